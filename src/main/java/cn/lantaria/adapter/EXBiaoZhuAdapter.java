/*
 * Lists map markers, each with its name, remark and an icon loaded asynchronously by xUtils
 * BitmapUtils. When type is 2, a group-name header appears above the first marker of each run of
 * equal gid, so a group's header appears once only when its markers sit next to each other. For
 * any other type the header block is hidden on every row.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantaria.pojo.MapMarker;
import cn.guangdong015.monitor.R;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.List;

/**
 * 全部标注适配器
 */
public class EXBiaoZhuAdapter extends BaseAdapter{
	private List<MapMarker> list;
	private Context context;
	/**
	 * 2 turns on group headers; any other value hides them.
	 */
	private int type;
	
	public EXBiaoZhuAdapter(Context context,List<MapMarker> list,int type){
		this.context=context;
		this.list=list;
		this.type=type;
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
	public List<MapMarker> getList() {
		return list;
	}
	public void setList(List<MapMarker> list) {
		this.list = list;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	@Override
	public View getView(int position, View recycled, ViewGroup parent) {
		// A fresh row is inflated on every call, so the header visibility set below never carries
		// over from another position.
		View convertView=LayoutInflater.from(context).inflate(R.layout.ex_item_biaozhu, null);
		LinearLayout ll_group=(LinearLayout)convertView.findViewById(R.id.ll_group);
		if(type==2){
			TextView tv_groupName=(TextView)convertView.findViewById(R.id.tv_groupName);
			// position==0 is tested first so position-1 is never -1. For gids [1,1,2], rows 0 and
			// 2 show headers and row 1 hides its header block.
			if(position==0||list.get(position).getGid().intValue()!=list.get(position-1).getGid().intValue()){
				tv_groupName.setText(list.get(position).getGname());
			}else{
				ll_group.setVisibility(View.GONE);
			}
		}else{
			ll_group.setVisibility(View.GONE);
		}
		ImageView vhc_ico =(ImageView)convertView.findViewById(R.id.marker_ico);
		TextView tv_name=(TextView)convertView.findViewById(R.id.tv_vhcname);
		TextView tv_info=(TextView)convertView.findViewById(R.id.tv_info);
		MapMarker mapMarker = list.get(position);
		tv_name.setText(mapMarker.getName());
		tv_info.setText(mapMarker.getRemark());
		try {
			// display starts the icon load from the marker's icon URI; on success the callback
			// puts the bitmap into the row's ImageView.
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(vhc_ico, mapMarker.getIcon(), new BitmapLoadCallBack<ImageView>(){
				@Override
				public void onLoadCompleted(ImageView imgview, String uri,Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					imgview.setImageBitmap(bitmap);
				}

				// On failure the image view keeps whatever the layout gave it.
				@Override
				public void onLoadFailed(ImageView imgview, String uri,Drawable errorDrawable) {
					
				} });
		} catch (Exception e) {
			
		}
		return convertView;
	}

}
