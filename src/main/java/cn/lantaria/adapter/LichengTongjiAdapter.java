/*
 * Renders one row per statistics entry as a strip of 31 text cells. Cell 0 holds a total or single
 * figure, and cells 1 to 30 hold per-day figures; each entry's "drCount" value picks how many
 * cells are shown. getView inflates item_tongji_table once per recycled row and caches the cells
 * in a ViewHolder in ridTv order. On every bind it rewrites text and visibility from the entry's
 * "daydis" list and "totaldis" value. getViewHeight is a separate helper that measures any view
 * without size limits.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LichengTongjiAdapter extends BaseAdapter{
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<Map<String, Object>> items = null;
	private List<TextView> tvList = null;
	private List<String> drlistsdaydis = null;
	private List<String> dete = null;
	private List<TextView> textList = null;
	int drcount = 0;
	/**
	 * Cell ids in display order: index 0 is the total cell and index k (1 to 30) is the k-th daily
	 * cell. The loops in getView rely on this length of 31.
	 */
	public Integer[] ridTv = { R.id.Lv_tv2, R.id.Lv_tv3, R.id.Lv_tv4,R.id.Lv_tv5, R.id.Lv_tv6, R.id.Lv_tv7, R.id.Lv_tv8, R.id.Lv_tv9, R.id.Lv_tv10, R.id.Lv_tv11, R.id.Lv_tv12, R.id.Lv_tv13, R.id.Lv_tv14, R.id.Lv_tv15, R.id.Lv_tv16,
		R.id.Lv_tv17, R.id.Lv_tv18, R.id.Lv_tv19, R.id.Lv_tv20, R.id.Lv_tv21, R.id.Lv_tv22, R.id.Lv_tv23, R.id.Lv_tv24, R.id.Lv_tv25, R.id.Lv_tv26, R.id.Lv_tv27, R.id.Lv_tv28, R.id.Lv_tv29, R.id.Lv_tv30, R.id.Lv_tv31, R.id.Lv_tv32 };
	public LichengTongjiAdapter(Context context,List<Map<String, Object>> itms) {
		this.context=context;
		this.inflater = LayoutInflater.from(context);
		this.items = itms;
	}
	
	public List<Map<String, Object>> getItems() {
		return items;
	}



	/**
	 * Replaces the backing list without calling notifyDataSetChanged, so rows are rebound only
	 * after the list is notified.
	 */
	public void setItems(List<Map<String, Object>> items) {
		this.items = items;
	}



	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position,  View convertView, ViewGroup parent) {
		textList = new ArrayList<TextView>();
		drlistsdaydis = new ArrayList<String>();
		dete = new ArrayList<String>();
		drlistsdaydis.clear();
    	ViewHolder holder=null;
    	// Cells are looked up only when a row is first inflated; recycled rows reuse the
    	// ViewHolder stored in the tag.
    	if(convertView == null) {  
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tongji_table, null);  
             
            holder = new ViewHolder();
            for (int i = 0; i < ridTv.length; i++) {
				holder.holderTv[i] = (TextView)convertView.findViewById(ridTv[i]);
			}
            convertView.setTag(holder);  
    	}else{
    		holder=(ViewHolder)convertView.getTag(); 
    	}
    	if (holder!=null)
		{
    		// Integer.valueOf throws NumberFormatException if "drCount" is not numeric. Values
    		// other than 1, 3, 7 and 30 match no branch, so the row keeps whatever text and
    		// visibility it had from inflation or its previous bind.
    		drcount = Integer.valueOf((String) items.get(position).get("drCount"));
    		drlistsdaydis = (List<String>)items.get(position).get("daydis");
    		dete = (List<String>)items.get(position).get("date");
    		if (drcount==1)
    		{
    			
    			// With one day, cell 0 shows the first daily figure rather than "totaldis", and
    			// every other cell is hidden.
    			holder.holderTv[0].setText(""+drlistsdaydis.get(0)+"");
    			holder.holderTv[0].setVisibility(View.GONE);
    			holder.holderTv[0].setVisibility(View.VISIBLE);
    			for (int i = 1; i < ridTv.length; i++) {
    				holder.holderTv[i].setVisibility(View.GONE);
				}
				return convertView;
			}
    		else if (drcount==3)
			{
    			// A recycled row may have had cells hidden by an earlier bind with a smaller
    			// count, so the needed cells are shown again first. For example, a row last bound
    			// with drCount 3 has cells 4 to 30 hidden; rebinding it with 7 makes cells 4 to 7
    			// visible before writing daydis.get(0) to daydis.get(6) into cells 1 to 7.
    			for (int i = 1; i < 1+drcount; i++) {
    				if (holder.holderTv[i].getVisibility() == View.GONE) {
    					holder.holderTv[i].setVisibility(View.VISIBLE);
					}
				}
    			holder.holderTv[0].setText(items.get(position).get("totaldis").toString());
    			for (int i = 1; i < 1+drcount; i++) {
    				// daydis must hold at least drCount entries; cell i shows entry i-1.
    				holder.holderTv[i].setText(""+drlistsdaydis.get(i-1));
				}   
    			// Cells past the used range are hidden so stale figures from a longer earlier bind
    			// do not stay on screen.
    			for (int i = 1+drcount; i < ridTv.length; i++) {
    				holder.holderTv[i].setVisibility(View.GONE);
				}
        		return convertView;
			}
    		else if (drcount==7)
    		{
    			for (int i = 1; i < 1+drcount; i++) {
    				if (holder.holderTv[i].getVisibility() == View.GONE) {
    					holder.holderTv[i].setVisibility(View.VISIBLE);
    				}
    			}
    			holder.holderTv[0].setText(items.get(position).get("totaldis").toString());
    			for (int i = 1; i < 1+drcount; i++) {
    				holder.holderTv[i].setText(""+drlistsdaydis.get(i-1));
    			}   
    			for (int i = 1+drcount; i < ridTv.length; i++) {
    				holder.holderTv[i].setVisibility(View.GONE);
    			}
    			return convertView;
    		}
    		else if (drcount==30)
    		{
    			// Thirty days fill every daily cell, so daydis needs at least 30 entries and no
    			// cell is hidden.
    			for (int i = 1; i < ridTv.length; i++) {
    				if (holder.holderTv[i].getVisibility() == View.GONE) {
    					holder.holderTv[i].setVisibility(View.VISIBLE);
    				}
    			}
    			holder.holderTv[0].setText(items.get(position).get("totaldis").toString());
    			for (int i = 1; i < ridTv.length; i++) {
    				holder.holderTv[i].setText(""+drlistsdaydis.get(i-1));
    			}   
    			return convertView;
    		}
		}
		return convertView;
	}

    /**
     * Holds the 31 cells of one row; getView fills holderTv in ridTv order.
     */
    class ViewHolder {
    	public TextView Lv_tv2;
    	public TextView Lv_tv3;
    	public TextView Lv_tv4; 
    	public TextView Lv_tv5;
    	public TextView Lv_tv6;
    	public TextView Lv_tv7;
    	public TextView Lv_tv8;
    	public TextView Lv_tv9;
    	public TextView Lv_tv10;
    	public TextView Lv_tv11;
    	public TextView Lv_tv12;
    	public TextView Lv_tv13;
    	public TextView Lv_tv14;
    	public TextView Lv_tv15;
    	public TextView Lv_tv16;
    	public TextView Lv_tv17;
    	public TextView Lv_tv18;
    	public TextView Lv_tv19;
    	public TextView Lv_tv20;
    	public TextView Lv_tv21;
    	public TextView Lv_tv22;
    	public TextView Lv_tv23;
    	public TextView Lv_tv24;
    	public TextView Lv_tv25;
    	public TextView Lv_tv26;
    	public TextView Lv_tv27;
    	public TextView Lv_tv28;
    	public TextView Lv_tv29;
    	public TextView Lv_tv30;
    	public TextView Lv_tv31;
    	public TextView Lv_tv32;
    	public TextView[] holderTv = {Lv_tv2,Lv_tv3,Lv_tv4,Lv_tv5,Lv_tv6,Lv_tv7,Lv_tv8,Lv_tv9,Lv_tv10,Lv_tv11,Lv_tv12,
    			Lv_tv13,Lv_tv14,Lv_tv15,Lv_tv16,Lv_tv17,Lv_tv18,Lv_tv19,Lv_tv20,Lv_tv21
    			,Lv_tv22,Lv_tv23,Lv_tv24,Lv_tv25,Lv_tv26,Lv_tv27,Lv_tv28,Lv_tv29,Lv_tv30,Lv_tv31,Lv_tv32};
        /**
         * Gives every cell the same view id, the passed position.
         */
        void setId(int position){
             for (int i = 0; i < holderTv.length; i++){
            	 holderTv[i].setId(position);
             }
        } 
        
        
  }
    /**
	 * 手动测量listview子条目的高宽
	 * */
	public static int getViewHeight(View view, boolean isHeight) {
		int result = 0;
		if (view == null) {
			return result;
		}
		if (isHeight) {
			// A raw 0 spec equals UNSPECIFIED with size 0. Both branches therefore measure with no
			// limits in either direction and differ only in which measured size they return; a
			// null view gives 0.
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(h, 0);
			result = view.getMeasuredHeight();
		} else {
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(0, w);
			result = view.getMeasuredWidth();
		}
		return result;
	}
}
