/*
 * Binds Msgs to item_message rows and keeps a per-row checkbox in step with a shared selection
 * held in GlobalApplication's msglist. Each bind sets the icon from the right flag, then the text
 * from the message content (replaced when the locale is en-US), the time and the vehicle number.
 * It then shows or hides the checkbox from GlobalApplication.IsCheckAbl. Checking a box adds that
 * message to msglist and unchecking removes it, so the selection survives scrolling and row
 * recycling.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantaria.application.GlobalApplication;
import cn.lantaria.pojo.Msgs;
import cn.lantaria.util.AttrToEnglish;
import cn.guangdong015.monitor.R;

import java.util.List;

public class MsgAdapter extends BaseAdapter {
    
    private LayoutInflater layoutInflater; 
    private List<Msgs> list;
    private boolean Check = false;
	private Resources res;
	private boolean right = false;
	private int index = -1;//要改变的项 ;
	private Context context;
    public MsgAdapter(LayoutInflater layoutInflater,Context context_ , List<Msgs> list,Resources res,boolean right) {
        this.layoutInflater = layoutInflater;
        this.list = list;
        this.res = res;
        this.right = right;
		this.context = context_;
    }
   
	public void changeViewShow(int position){
		index = position;
	}
    @Override
    public int getCount() {
        return list.size();
    }
 
    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }
 
    @Override
    public long getItemId(int arg0) {
        return arg0;
    }
 
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final Msgs msg = list.get(position);
        // Any exception while binding the text is swallowed, leaving those views as they were.
        try{
        
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_message, null);
			viewHolder = new ViewHolder();

			viewHolder.message = (TextView) convertView.findViewById(R.id.message);
			viewHolder.msg_time = (TextView) convertView.findViewById(R.id.msg_time);
			viewHolder.vhc_code = (TextView)convertView.findViewById(R.id.vhc_code);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb);
			viewHolder.imageViewmsg=(ImageView)convertView.findViewById(R.id.imageViewmsg);
			convertView.setTag(viewHolder);
				
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
			
		}
        String state = msg.getContent(); 
		// Only the exact value "en-US" triggers stateReplace; any other value shows the content
		// unchanged.
		if ("en-US".equals(AttrToEnglish.getLocaleLanguage())) {
			state = AttrToEnglish.stateReplace(state);
		}
		
		// right picks the same icon for every row: xitong when true, baojing when false.
		if(right){
			viewHolder.imageViewmsg.setBackgroundResource(R.drawable.xitong);
		}else{
			viewHolder.imageViewmsg.setBackgroundResource(R.drawable.baojing);
		}
		viewHolder.message.setText(new StringBuilder(String.valueOf(context.getString(R.string.msgdetail))).append(
				state).toString());
		viewHolder.msg_time.setText(msg.getTime());
		// A vehicle number of "0" is shown as the msgtalk string instead of a plate. A null number
		// throws and is caught above.
		if(list.get(position).getVhcnumber().equalsIgnoreCase("0")){
			viewHolder.vhc_code.setText(context.getString(R.string.msgtalk));
		}else{
			viewHolder.vhc_code.setText(msg.getVhcnumber());
		}
        }
        catch(Exception ex){
        	
        }
		//这里根据全局变量来确定checkBox是否显示,true时显示,false时隐藏
        // Visibility follows the global flag on every bind, so toggling it needs a refresh of the
        // list.
        if(GlobalApplication.IsCheckAbl==true){
        	viewHolder.checkBox.setVisibility(CheckBox.VISIBLE);
        } else {
        	viewHolder.checkBox.setVisibility(CheckBox.GONE);   //view.GONE表示不占空间
        } 

		// Check whether this message is already in the selected list
    	Msgs data = null;
    	boolean flag = false;
    	// Matches by id rather than by object, so a separate Msgs instance with the same id still
    	// shows as checked.
    	for(int i = 0; i < GlobalApplication.getInstance().msglist.size();i++){
    		data = GlobalApplication.getInstance().msglist.get(i);
    		if(msg.getId() == data.getId()){
    			flag = true;
    			break;
    		}
    	}
    	//这里是checkBox状态变化触发的事件
    	viewHolder.checkBox.setOnCheckedChangeListener(null);
    	viewHolder.checkBox.setChecked(flag);
    	viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			  @Override
			public void onCheckedChanged(CompoundButton buttonView, boolean IsCheck) {
				  
				  if(IsCheck){  //如果被选中
					  buttonView.setChecked(IsCheck);
						GlobalApplication.getInstance().msglist.add(list.get(position));
						
						
				  } else {
					  buttonView.setChecked(IsCheck);
						if(GlobalApplication.getInstance().msglist != null && GlobalApplication.getInstance().msglist.size() > 0){
							try{
								// List.remove(Object) drops the first element equal to this Msgs;
								// any exception is ignored.
								GlobalApplication.getInstance().msglist.remove(list.get(position));
							}
							catch(Exception exp){
							
							}
						}
				  }
			} 
		});
		return convertView;
	}

	class ViewHolder {
		public ImageView imageViewmsg;
		public TextView message;//消息内容
		public TextView msg_time;//消息发送时间
		public TextView vhc_code;//车牌
		public CheckBox checkBox;
		}

}
