/*
 * Bridges JavaScript in an Android WebView to app data through @JavascriptInterface methods. Each
 * method reads the static state held in EXData. The list and save methods also use a WeiZhangDB
 * instance obtained once from the constructor's context. Scripts can read a location string and a
 * JSON identity that depends on EXData.kind, fetch or save WeiZhangBean records as JSON, and look
 * up a vehicle id by name.
 */
package cn.lantaria.interfaces;

import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.lantaria.data.EXData;
import cn.lantaria.db.WeiZhangDB;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.pojo.WeiZhangBean;
import cn.lantaria.util.HelpUtil;

import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

public class GuangChangInterface {
	
	public Context context;
	public WeiZhangDB wzdb;
	
	/**
	 * With a null context wzdb stays null, so getWeiZhangListInfo returns "" and
	 * updateWeiZhangInfo saves nothing.
	 */
	public GuangChangInterface(Context context){
		this.context = context;
		if(context!=null)
			this.wzdb = WeiZhangDB.getInstance(context);
	}
	
	@JavascriptInterface
	public String updateLocation(){
		return EXData.zblatlng;
	}
	
	@JavascriptInterface
	public String getUserInfo(){
		// kind 1 reports vid as uid, kind 0 reports uid, and kind -1 reports uid with serverid
		// forced to -1. Any other kind returns "". For example, kind 0, uid 5 and sid 3 give
		// {"uid":5,"serverid":3}, with the values joined unquoted.
		if(EXData.kind==1){
			return  "{\"uid\":" +  EXData.vid + ",\"serverid\":" + EXData.sid + "}";
		}else if(EXData.kind==0){
			return "{\"uid\":" +  EXData.uid + ",\"serverid\":" + EXData.sid + "}";
		}else if(EXData.kind==-1){
			return "{\"uid\":" +  EXData.uid + ",\"serverid\":" + -1 + "}";
		}else{
			return "";
		}
	}
	
	
	@JavascriptInterface
	public String getWeiZhangListInfo(){
		String result = null;
		try{
			List<WeiZhangBean> wzs = null;
			// Because result is set to "" before any lookup, an exception or an empty list returns
			// "" rather than null.
			result = "";
			if(wzdb!=null){
				if(EXData.kind==1){
					wzs = wzdb.findWeiZhangyId(EXData.vid);
				}else if(EXData.kind==0){
					wzs = wzdb.findWeiZhangyId(EXData.uid);
				}else if(EXData.kind==-1){
					wzs = wzdb.findWeiZhangyId(EXData.uid);
				}
			}
			
			if(wzs!=null&&wzs.size()>0){
				result = new Gson().toJson(wzs);
				if(result==null) result="";
			}
			
		}catch(Exception e){
			
		}
		return result;
	}
	
	@JavascriptInterface
	public void updateWeiZhangInfo(String weizhang){
		
		try{
			Gson g = new Gson();
			WeiZhangBean wz = g.fromJson(weizhang, WeiZhangBean.class);
			if(wz!=null&&wzdb!=null){
			// Whatever createdate the JSON carried is replaced with the current time before
			// saving.
			wz.setCreatedate(HelpUtil.ConverDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
			wzdb.save(wz);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public int getVhcInfo(String name){
		// Returns 0 when the map is null or empty or no name matches case-insensitively. Otherwise
		// it returns the first match in the map's value iteration order.
		int id = 0;
		if(EXData.shebei_map!=null&&EXData.shebei_map.size()>0){
			for(Vehicle v:EXData.shebei_map.values()){
				if(name.equalsIgnoreCase(v.getName())){
					id = v.getId();
					break;
				}
			}
		}
		return id;
	}
	
	
}
