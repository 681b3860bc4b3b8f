/*
 * Lists marker groups, with each row showing the group's name, how many markers it holds and a
 * fixed group icon. The row at selectItem gets the _item colour as its background, and every other
 * row gets listview_item. selectItem starts at -1, so no row is highlighted until setSelectItem is
 * called, and the change shows once rows are rebound.
 */
package cn.lantaria.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantaria.pojo.MarkerGroup;
import cn.guangdong015.monitor.R;

import java.util.List;

/**
 * 标注分组适配器
 */
public class EXBiaoZhuFenZuAdapter extends BaseAdapter{
	private List<MarkerGroup> list;
	private LayoutInflater inflater;
	/**
	 * -1 matches no position, so nothing is highlighted at first.
	 */
	private int selectItem = -1; 
	public EXBiaoZhuFenZuAdapter(LayoutInflater layoutInflater,List<MarkerGroup> list){
		this.inflater=layoutInflater;
		this.list=list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	public List<MarkerGroup> getList() {
		return list;
	}
	public void setList(List<MarkerGroup> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View recycled, ViewGroup parent) {
		View convertView=inflater.inflate(R.layout.ex_list_item_common, null);
		TextView title =(TextView)convertView.findViewById(R.id.title);
		TextView countnumber =(TextView)convertView.findViewById(R.id.countnumber);
		title.setText(list.get(position).getName());
		// The count is the size of the group's marker list, turned into text by appending an empty
		// string.
		countnumber.setText(list.get(position).getList().size()+"");
		ImageView img=(ImageView)convertView.findViewById(R.id.leftImg);
		img.setBackgroundResource(R.drawable.ex_guanli_fenzu);
		// Every row gets one of the two backgrounds, so only the row at selectItem looks selected.
		if(position ==selectItem){  
			convertView.setBackgroundResource(R.color._item);
        }else{  
        	convertView.setBackgroundResource(R.color.listview_item);
        }
		return convertView;
	}
	public void setSelectItem(int selectItem) {  
        this.selectItem = selectItem;  
    }

}
