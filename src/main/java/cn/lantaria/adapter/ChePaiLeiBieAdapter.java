/*
 * Lists plate categories by name and highlights the entry whose position equals currindex. The
 * selected row gets white text on ex_server_select, and every other row gets the ex_server_left
 * colour on ex_server_left_bg. currindex starts at 0, so the first row is highlighted until
 * setCurrindex changes it, and the new highlight shows once rows are rebound.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantaria.pojo.ChePaiLeiBie;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.List;

public class ChePaiLeiBieAdapter extends BaseAdapter{
	/**
	 * Replaced by the constructor argument, which then backs getCount, getItem and getView.
	 */
	private List<ChePaiLeiBie> chepaileibielist=new ArrayList<ChePaiLeiBie>();
	private Context context;
	/**
	 * Position of the highlighted row; Java's default of 0 selects the first entry.
	 */
	private int currindex;
	public ChePaiLeiBieAdapter(Context context_,List<ChePaiLeiBie> chepaileibielist_){
		this.chepaileibielist=chepaileibielist_;
		this.context=context_;
	}
	@Override
	public int getCount() {		
		return chepaileibielist.size();
	}

	@Override
	public Object getItem(int position) {
		return chepaileibielist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public int getCurrindex() {
		return currindex;
	}

	/**
	 * Changes only the stored index; row colours update when getView runs again.
	 */
	public void setCurrindex(int currindex) {
		this.currindex = currindex;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater=LayoutInflater.from(context);
		ViewHolder holder= null;
		if(convertView == null)
		{				
		holder= new ViewHolder();
		convertView=inflater.inflate(R.layout.item_chepaileibie, null);		
			
			//获得控件，例如：
			 holder.chepaileibiename=(TextView)convertView.findViewById(R.id.chepaileibiename);
			 holder.ll_chepaileibie_linear=(LinearLayout)convertView.findViewById(R.id.ll_chepaileibie_linear);
			convertView.setTag(holder);
		}else{
			 holder=(ViewHolder) convertView.getTag();
		}
		//给控件赋值
			ChePaiLeiBie chepaileibie=chepaileibielist.get(position);
			Resources resource =context.getResources();
			// Both branches set the text colour and the background, so a recycled row never keeps
			// the highlight from its last position.
			if(currindex==position){
				holder.chepaileibiename.setTextColor(resource.getColor(R.color.white));
				holder.ll_chepaileibie_linear.setBackgroundResource(R.drawable.ex_server_select);
			}else{
				holder.chepaileibiename.setTextColor(resource.getColor(R.color.ex_server_left));
				holder.ll_chepaileibie_linear.setBackgroundResource(R.drawable.ex_server_left_bg);
			}
			holder.chepaileibiename.setText(chepaileibie.getName());
		return convertView;
	}
	class ViewHolder{
		public TextView chepaileibiename;
		private LinearLayout ll_chepaileibie_linear;
	}
}
