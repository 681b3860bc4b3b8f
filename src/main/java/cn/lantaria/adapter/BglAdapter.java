/*
 * Drives the outer list of a mileage and fuel report: one row per vehicle plate, each holding an
 * inner ListView backed by a BglSonAdapter built from that row's entries in the parallel lists.
 * Index i of car and of every column list belongs to the same vehicle. After binding a row,
 * getView stretches the inner list to its full content height so it shows every record without
 * scrolling, then passes that height to the hosting Context through the nested OnClickListener
 * interface.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.guangdong015.monitor.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 里程油耗balloon项适配器
 */
public class BglAdapter extends BaseAdapter {

	private Context context = null;

	private LayoutInflater inflater = null;

	/**
	 * Parallel to car: entry i holds the inner-list column values for vehicle i, and getView reads
	 * every list at the same index, so each must be at least as long as car.
	 */
	private List<List<String>> alldistanceList = null;
	private List<List<String>> oilList = null, addoilList = null,
			leakoilList = null, boilList = null;
	private List<String> baiGongLiCount = null;
	private BglSonAdapter bglSonAdapter1;
	private List<String> car = null;
	private List<List<String>> dayDateList = null;
	/**
	 * Height in pixels last computed by setListViewHeightBasedOnChildren; reported to the listener
	 * after each row is bound.
	 */
	private int h;
	OnClickListener mOnClickListener;

	public BglAdapter(Context context, List<String> car,
			List<List<String>> alldistanceList, List<List<String>> oilList,
			List<List<String>> addoilList, List<List<String>> leakoilList,
			List<List<String>> dayDateList, List<List<String>> boilList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.car = car;// 车牌
		this.alldistanceList = alldistanceList;
		this.oilList = oilList;
		this.addoilList = addoilList;
		this.leakoilList = leakoilList;
		this.dayDateList = dayDateList;
		this.boilList = boilList;
		// The context must implement BglAdapter.OnClickListener, otherwise this cast throws a
		// ClassCastException.
		mOnClickListener = ((OnClickListener) context);
		
		
	}

	public List<String> getItems() {
		return car;
	}

	/**
	 * 设置数据
	 */

	public void setItems(List<String> car, List<List<String>> alldistanceList,
			List<List<String>> oilList, List<List<String>> addoilList,
			List<List<String>> leakoilList, List<List<String>> dayDateList,
			List<List<String>> boilList) {
		// Replaces the list references only; nothing here refreshes the view.
		this.car = car;
		this.alldistanceList = alldistanceList;
		this.oilList = oilList;
		this.addoilList = addoilList;
		this.leakoilList = leakoilList;
		this.dayDateList = dayDateList;
		this.boilList = boilList;
	}

	@Override
	public int getCount() {
		// Row count comes from car alone, which must be non-null.
		return car.size();
	}

	@Override
	public Object getItem(int position) {

		// Packs five of the parallel entries for the row under fixed keys; dayDateList and
		// boilList are not included.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("car", car.get(position));
		map.put("alldistance", alldistanceList.get(position));
		map.put("oilList", oilList.get(position));
		map.put("addoilList", addoilList.get(position));
		map.put("leakoil", leakoilList.get(position));
		return map;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates once per recycled row and caches the plate text and inner list in a tag, so
		// later binds skip findViewById.
		if(convertView == null)
		{
			convertView=LayoutInflater.from(context).inflate(R.layout.item_baigongli,null);
			holder= new ViewHolder();
			//获得控件，例如：
			holder.bgltv1 =(TextView) convertView.findViewById(R.id.bgltv1);
			holder.bglv1 =(ListView) convertView.findViewById(R.id.bglv1);
			convertView.setTag(holder);
		}else{
			 holder=(ViewHolder) convertView.getTag();
		}

		if (null != holder) {
			holder.bgltv1.setText(car.get(position));// 车牌
			// A new inner adapter is built on each bind. boilList feeds its bglitems column, and
			// alldistanceList feeds its items, which sets how many inner rows it has.
			bglSonAdapter1 = new BglSonAdapter(
					context, boilList.get(position),
					alldistanceList.get(position), oilList.get(
							position), addoilList.get(position),
					leakoilList.get(position), dayDateList.get(position));
			holder.bglv1.setAdapter(bglSonAdapter1);
			//使得listview无法滑动
			holder.bglv1.setFocusable(false);
			holder.bglv1.setClickable(false);
			holder.bglv1.setPressed(false);
			holder.bglv1.setEnabled(false);
			
			// Must come after setAdapter, since the measurement walks the inner adapter; it leaves
			// the new height in h for the call below.
			setListViewHeightBasedOnChildren(holder.bglv1);
			mOnClickListener.setSelectedNum(h);
			// More than 10 inner rows pins the plate text to the top with 20px padding, so it
			// stays near the first record; for example, 12 rows take this branch and 10 rows are
			// centred.
			if (alldistanceList.get(position).size() >10) {
				//水平居中并靠上
				holder.bgltv1.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
				holder.bgltv1.setPadding(0, 20, 0, 0);
			}else{
				//居中
				holder.bgltv1.setGravity(Gravity.CENTER);
				holder.bgltv1.setPadding(0, 0, 0, 0);
			}
			
			
		}
		return convertView;
	}
	
	//提供一个接口
	public interface OnClickListener{
	    public void setSelectedNum(int count);
	}
	
	
	
	/**
	
	* 设置ListView的高度

	* @param listView

	*/
	public void setListViewHeightBasedOnChildren(ListView listView) {
		 // 获取ListView对应的Adapter
	     ListAdapter listAdapter = listView.getAdapter(); 
	     // With no adapter the method returns early and h keeps its previous value.
	     if (listAdapter == null) {
	         return;
	     }
	     int totalHeight = 0;
	     // measure(0,0) passes UNSPECIFIED for both dimensions, so each row reports its natural
	     // height.
	     for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
	    	 View listItem = listAdapter.getView(i, null, listView);
	         listItem.measure(0,0); //计算子项View 的宽高
	         totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
	       
	     }

	     ViewGroup.LayoutParams params = listView.getLayoutParams();
	     // Adds one divider between each pair of rows: 3 rows of 40px with a 1px divider give 120
	     // + 2 = 122.
	     params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	     //listView.getDividerHeight()获取子项间分隔符占用的高度
	     //params.height最后得到整个ListView完整显示需要的高度
	     listView.setLayoutParams(params);
	     h=params.height;
	}

	
	

	/**
	 * Caches the plate label and inner list of one outer row; setId gives both views the same id.
	 */
	class ViewHolder {
		public TextView bgltv1;
		public ListView bglv1;

		/**
		 * 为行布局设置标识
		 * 
		 * @param rowId
		 *            行标识
		 */
		void setId(int rowId) {
			bgltv1.setId(rowId);
			bglv1.setId(rowId);
		}
	}
}
