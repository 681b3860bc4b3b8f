/*
 * Keeps command records in an xUtils3 database and queries or prunes them by user or vehicle.
 * getInstance must be called before any instance method, because all of them use the static db it
 * opens. The database name is fixed by whichever call first opens it.
 */
package cn.lantaria.db;

import android.annotation.SuppressLint;

import cn.lantaria.data.EXData;
import cn.lantaria.pojo.CmdRecord;
import cn.lantaria.util.HelpUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

@SuppressLint("NewApi")
public class CmdRecordDB {
	private static CmdRecordDB cmdrecorddb = null;
	public static DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
	public static final int DB_VERSION = 4;
	public static DbManager db = null;
    /**
     * dbName is used only while db is still null; names passed to later calls are ignored.
     */
    public static CmdRecordDB getInstance(String dbName){
        if(cmdrecorddb == null){
        	cmdrecorddb = new CmdRecordDB();
        }
        if(db==null){
    		daoConfig.setDbName(dbName);
    		daoConfig.setDbVersion(DB_VERSION);
    		daoConfig.setDbOpenListener(new DbManager.DbOpenListener() {
    			@Override
    			public void onDbOpened(DbManager db) {
    				// 开启WAL
    				db.getDatabase().enableWriteAheadLogging();
    			}
    		});
    		daoConfig.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
    			@Override
    			public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
    				// Any version increase drops the whole database, so every stored record is
    				// lost on upgrade.
    				if (newVersion > oldVersion) {
    					try {
    						db.dropDb();
    					} catch (DbException e) {
    						e.printStackTrace();
    					}
    				}
    			}
    		});
    		db = x.getDb(daoConfig);
    	}
        return cmdrecorddb;
    }
    // 保存数据
 	public void save(CmdRecord cmdrecord) {
 		try {
 			// The fixed-width "yyyy-MM-dd HH:mm:ss" stamp sorts as text in time order, which lets
 			// the <= cutoff in DelMonthAgeCmdRecord compare it as a string.
 			cmdrecord.setCreatedate(HelpUtil.ConverDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
 			db.save(cmdrecord);
 		} catch (DbException e) {
 			e.printStackTrace();
 		}
 	}
 	/**
 	 * With kind 0, type 0 treats id as a user id and type 1 treats it as a vehicle id for user
 	 * EXData.uid; any other kind matches id against both vid and userid. Results come newest first
 	 * by id.
 	 */
 	public List<CmdRecord> findCmdRecordId(Integer id,Integer type) {	
 		List<CmdRecord> cmdrecords = null;
 		try {
 			if(EXData.kind==0){
 				if(type==0){
 					cmdrecords = db.selector(CmdRecord.class).where("userid","=",id).orderBy("id",true).findAll();
 				}else if(type==1){
 					cmdrecords = db.selector(CmdRecord.class).where("vid","=",id).and("userid","=",EXData.uid).orderBy("id",true).findAll();
 				} 
 			}else{
 				cmdrecords = db.selector(CmdRecord.class).where("vid","=",id).and("userid","=",id).orderBy("id",true).findAll();
 			}
 		} catch (DbException e) {
 			e.printStackTrace();
 		}
 		// Errors and unmatched type values give an empty list, so callers never receive null.
 		if(cmdrecords==null){
 			cmdrecords = new ArrayList<CmdRecord>();
 		}
 		return cmdrecords;
 	}
	public void DelMonthAgeCmdRecord(Integer id){
 		try {
			// Deletes this user's records stamped 30 or more days before now; exceptions are
			// swallowed.
			db.delete(CmdRecord.class, WhereBuilder.b("userid", "=", id).and("createdate", "<=", HelpUtil.addCurrdateDay(new Date(), -30, "yyyy-MM-dd HH:mm:ss")));
		} catch (DbException e) { 
		}
 	}
 	public void ClearCmdRecord(Integer id){
 		try {
			// Removes every record for the user regardless of age; failures are silent.
			db.delete(CmdRecord.class, WhereBuilder.b("userid", "=", id));
		} catch (DbException e) { 
		} 
 	}
 	// 删除数据
 	public void delete(CmdRecord cmdrecord) {
 		try {
 			db.delete(cmdrecord);
 		} catch (DbException e) {
 		}
 	}
}
