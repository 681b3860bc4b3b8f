/*
 * Stores WeiZhangBean records in a local xUtils SQLite database through one shared instance. Each
 * getInstance call rebuilds the static DbUtils handle, so it must run before save, find or delete;
 * save merges into any row with the same vid and uid.
 */
package cn.lantaria.db;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.lantaria.pojo.WeiZhangBean;
import cn.lantaria.util.HelpUtil;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.Date;
import java.util.List;

@SuppressLint("NewApi") public class WeiZhangDB {

	public static final int DB_VERSION = 2;
	
	private static DbUtils db;
	
	private static WeiZhangDB weizhangdb = null;
	
	public static WeiZhangDB getInstance(Context context){
		// When the stored version differs from DB_VERSION, the listener drops the whole database,
		// so saved rows are lost.
		db = DbUtils.create(context, "WeiZhangBean", DB_VERSION, new DbUtils.DbUpgradeListener() {
			
			@Override
			public void onUpgrade(DbUtils dbutil, int oldVersion, int newVersion) {
				
				try {
					dbutil.dropDb();
				} catch (DbException e) {
					e.printStackTrace();
				}
				
			}
		});
		
		if(weizhangdb == null){
			weizhangdb = new WeiZhangDB();
		}
		
		return weizhangdb;
	}
	
	public void save(WeiZhangBean weizhangbean){
		try {
			WeiZhangBean w = db.findFirst(Selector.from(WeiZhangBean.class).where("vid","=",weizhangbean.getVid()).and("uid", "=", weizhangbean.getUid()));
			
			if(w != null){
				
				w.setCity(weizhangbean.getCity());
				w.setParam(weizhangbean.getParam());
				w.setVhcname(weizhangbean.getVhcname());
				
				// Saving the found row keeps its id, so saveOrUpdate updates it rather than adding
				// a duplicate.
				weizhangbean = w;
				
			}
			// The timestamp is reset on every save, new or merged.
			weizhangbean.setCreatedate(HelpUtil.ConverDate(new Date(),"yyyy-MM-dd HH:mm:ss"));
			db.saveOrUpdate(weizhangbean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public List<WeiZhangBean> findWeiZhangyId(Integer uid){
		List<WeiZhangBean> weizhangbeans = null;
		try {
			weizhangbeans = db.findAll(Selector.from(WeiZhangBean.class).where("uid","=",uid));
		} catch (DbException e) {
		}
		// Stays null if the query throws.
		return weizhangbeans;
	}
	
	public void  delete(WeiZhangBean weizhangbean){
		try {
			db.delete(weizhangbean);
		} catch (DbException e) {
		}
	}
	
}
