/*
 * Edits an existing sub-user account. onCreate reads the user id and a serialized User from the
 * launching intent, fills the form from it, and starts a background lookup of the user's assigned
 * groups. Group names come from getGroupId, which matches server group ids against the shared
 * UtilData.vhc_group map; if that map is empty, it triggers getGroupData, which fills the map and
 * calls getGroupId again. Picker screens for type, groups and client report back through
 * onActivityResult, which updates the static selection fields. Update validates the form, then
 * saveOrUpdateUser posts everything to the NBAPI endpoint, including one gid per chosen group.
 */
package cn.lantaria.manage;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.manage.other.ClientShowActivity;
import cn.lantaria.manage.other.GroupShowActivity;
import cn.lantaria.manage.other.UserTypeShowActivity;
import cn.lantaria.pojo.Client;
import cn.lantaria.pojo.Group;
import cn.lantaria.pojo.GroupInUser;
import cn.lantaria.pojo.User;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.ToastUtils;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Most selection state lives in static fields, so it is shared by every instance of this screen;
 * onCreate, initMainView and getGroupId overwrite the parts they set.
 */
public class UserUpdateActivity extends Activity implements View.OnClickListener {
	public Intent intentToManage;
	private View oldView;// 旧视图
	private int lastItem = -1;
	/**userType**/
	private static int USER_TYPE_ID;
	/**分配车组**/
	private static int USER_GROUP_ID;
	/**所属分组名称**/
	private static String USER_GROUP;
	/**所属客户**/
	private static int USER_CLIENT_ID;
	private static String USER_CLIENT_NAME;
	/**
	 * Id of the user being edited, taken from the userId extra, or -1 when that extra is missing.
	 * It is sent as suid when loading groups and as id when saving.
	 */
	private static int USER_ID;
	/**
	 * Never assigned in this class, so it keeps the int default 0. All three picker screens are
	 * started with it.
	 */
	private static int REQUEST_CODE;
	private ProgressDialog pd;
	/**用户修改的数据**/
	private static User UPDATE_USER =null;
	private static int deviceId;
	private static int vhcTypeId;
	private static int backGroupId;
	/**遮罩层**/
	private Dialog dialog;
	private TextView btn_finish,tv_titles,tv_showOwnType,tv_showOwnnClient,tv_showOwnnGroup;
	private EditText etUserName,etUserPwd,etTwiceUserPwd,etUserCount,etGroupCount,etVhcCount;
	private RelativeLayout rl003,rl002,rl001,rl_twicePwd,rl_pwd;
	private Button btn_back;
	private Button btnUserType,btnUserGroup,btnOwnClient;
	/**
	 * True only after the type picker returns -1. In that case saveOrUpdateUser sends 0 for all
	 * three counts instead of the text of the hidden fields.
	 */
	private static boolean ISLEVEL_1=false;
	private static boolean IS_UPDATE_SUC=false;
	/**
	 * Group ids sent as repeated gid parameters on save. getGroupId fills it from the loaded
	 * groups and the group picker replaces it. It is null when the picker returns nothing checked,
	 * and then no gid is sent.
	 */
	List<Integer> groupIntArray=null;
	private TextView textView3;
	/**
	 * Holds the last failure message built in saveOrUpdateUser.
	 */
	private static String MSG="";
	private Context context;
	/**
	 * Shared client created in onCreate and used by the save and group requests; getClientsData
	 * uses its own local instance.
	 */
	private static HttpUtils http =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_manage_user_add);
		context=UserUpdateActivity.this;
		http = new HttpUtils();
		this.intentToManage=new Intent();
		USER_ID=this.getIntent().getIntExtra("userId", -1);
		// initMainView dereferences UPDATE_USER without a null check, so the launching intent must
		// carry a User extra.
		UPDATE_USER=(User) this.getIntent().getSerializableExtra("User");
		// Cleared before the groups load so ids from a previous screen are not kept; getGroupId
		// replaces the list when its response arrives.
		UtilData.ownGroupIds=new ArrayList<Integer>();
		initMainView();
		// The group lookup is started through x.task() rather than inline. Its response later
		// fills tv_showOwnnGroup and groupIntArray.
		x.task().run(new Runnable() {
			@Override
			public void run() {
				getGroup();
			}
		});
	}

	/**
	 * Binds the views and hides both password rows, then fills the form from UPDATE_USER. The
	 * client name is looked up in the cached UtilData.clients_all map. Only when that map is empty
	 * does it fall back to getClientsData, which sets the label when the response arrives.
	 */
	private void initMainView() {
		btn_back=(Button) this.findViewById(R.id.btn_back);
		btn_finish=(TextView) this.findViewById(R.id.btn_finish);
		btnUserType=(Button) this.findViewById(R.id.btnUserType);
		btnUserGroup=(Button) this.findViewById(R.id.btnUserGroup);
		btnOwnClient=(Button) this.findViewById(R.id.btnOwnClient);
		btnUserType.setOnClickListener(UserUpdateActivity.this);
		btnUserGroup.setOnClickListener(UserUpdateActivity.this);
		btnOwnClient.setOnClickListener(UserUpdateActivity.this);
		//返回界面的标题textView中添内容
		this.tv_titles=(TextView) this.findViewById(R.id.tv_titles);
		this.tv_titles.setText(this.getResources().getString(R.string.userUpdate));
		this.rl_pwd=(RelativeLayout) this.findViewById(R.id.rl_pwd);
		this.rl_twicePwd=(RelativeLayout) this.findViewById(R.id.rl_twicePwd);
		this.rl003=(RelativeLayout) this.findViewById(R.id.rl003);
		this.rl002=(RelativeLayout) this.findViewById(R.id.rl002);
		this.rl001=(RelativeLayout) this.findViewById(R.id.rl001);
		this.rl_pwd.setVisibility(View.GONE);
		this.rl_twicePwd.setVisibility(View.GONE);
		this.tv_showOwnType=(TextView) this.findViewById(R.id.tv_showOwnType);
		this.tv_showOwnnClient=(TextView) this.findViewById(R.id.tv_showOwnnClient);
		this.tv_showOwnnGroup=(TextView) this.findViewById(R.id.tv_showOwnnGroup);
		this.etVhcCount=(EditText)this.findViewById(R.id.etVhcCount);
		this.etGroupCount=(EditText)this.findViewById(R.id.etGroupCount);
		this.etUserCount=(EditText) this.findViewById(R.id.etUserCount);
		// The three count fields can't be focused by touch, so their values stay as loaded from
		// UPDATE_USER.
		this.etUserCount.setFocusableInTouchMode(false);
		this.etGroupCount.setFocusableInTouchMode(false);
		this.etVhcCount.setFocusableInTouchMode(false);
		this.etTwiceUserPwd=(EditText) this.findViewById(R.id.etTwiceUserPwd);
		this.etUserPwd=(EditText) this.findViewById(R.id.etUserPwd);
		this.etUserName=(EditText) this.findViewById(R.id.etUserName);
		this.etVhcCount.setText(UPDATE_USER.getVhcCount()+"");
		this.etGroupCount.setText(UPDATE_USER.getGroupCount()+"");
		this.etUserCount.setText(UPDATE_USER.getUserCount()+"");
		this.etUserName.setText(UPDATE_USER.getUserName());
		String userTypeName = "";
		USER_TYPE_ID = UPDATE_USER.getUserType();
		// Reset whatever the loaded type is; only a type chosen through onActivityResult sets it
		// to true.
		ISLEVEL_1 = false;
		// Type ids 1, 2 and -1 map to label strings. Any other id leaves the label empty, which
		// Update then rejects with userTypeEmpty.
		if(USER_TYPE_ID == 1){
			userTypeName=this.getResources().getString(R.string.managerLevel1);
		}else if(USER_TYPE_ID == 2){
			userTypeName=this.getResources().getString(R.string.managerLevel2);
		}else if(USER_TYPE_ID == -1){
			userTypeName=this.getResources().getString(R.string.managerLevel_1);
		}
		this.tv_showOwnType.setText(userTypeName);
		USER_CLIENT_ID = UPDATE_USER.getClientID();
		USER_CLIENT_NAME = null;
		List<Client>clients = new ArrayList<Client>(UtilData.clients_all.values());
		if(clients.size() != 0){
			// Scans every cached client; if several share the id, the last one wins. With no match
			// the name becomes empty, which makes Update refuse with ownClientEmpty.
			for (Client client : clients) {
				int id = client.getId();
				if(id == USER_CLIENT_ID){
					USER_CLIENT_NAME = client.getName();
				}
			}
			if(USER_CLIENT_NAME == null){
				USER_CLIENT_NAME = "";
			}
			this.tv_showOwnnClient.setText(""+USER_CLIENT_NAME);
		}else{
			// The request is asynchronous, so the map is normally still empty right after this
			// call, and the label is set later in the callback.
			getClientsData();
			clients = new ArrayList<Client>(UtilData.clients_all.values());
		}
		//返回按钮的点击事件
		this.btn_back.setOnClickListener(UserUpdateActivity.this);
		//完成按钮的点击事件
		this.btn_finish.setOnClickListener(UserUpdateActivity.this);
	}
	
	
	/**
	 * 客户数据
	 */
	private void getClientsData() {
		// Loads the client list with the loadClients method. It authenticates with the EXData uid,
		// key and sid values rather than the UtilData ones the other requests use.
		String url="http://"+EXData.sip+":89/gpsonline/NBAPI";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", EXData.version+"");
		params.addBodyParameter("method", "loadClients".trim());
		params.addBodyParameter("uid", EXData.uid+"".trim());
		params.addBodyParameter("key", EXData.key+"".trim());
		params.addBodyParameter("sid", EXData.sid+"".trim());
		// On success, each returned client is cached in UtilData.clients_all under its id as a
		// string. After each insertion the whole cache is rescanned, so the label shows
		// USER_CLIENT_NAME as soon as the matching client has arrived.
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtils.show(UserUpdateActivity.this,context.getString(R.string.requesterror));
			}
			@Override
			public void onSuccess(ResponseInfo<String> res) {
				String result = res.result;
				if(result != null) {
					JSONObject json = HelpUtil.getJSONObject(result);
					try{
						// A missing success, data or client field throws JSONException, which
						// shows requesterror; a false success changes nothing.
						boolean success = json.getBoolean("success");
						if(success){
							JSONArray jsonArrayClient = json.getJSONArray("data");
							for(int i=0;i<jsonArrayClient.length();i++){
								JSONObject everyJsonObject = jsonArrayClient.getJSONObject(i);
								Client client = new Client();
								int clientId = everyJsonObject.getInt("id");
								String compyname = everyJsonObject.getString("compyname");
								String compyperson = everyJsonObject.getString("compyperson");
								String officeaddrs = everyJsonObject.getString("officeaddrs");
								String phone = everyJsonObject.getString("phone");
								client.setId(clientId);
								client.setName(compyname);
								client.setCompyperson(compyperson);
								client.setPhone(phone);
								client.setOfficeAddr(officeaddrs);
								UtilData.clients_all.put(clientId+"", client);
								List<Client>clients = new ArrayList<Client>(UtilData.clients_all.values());
								for (Client clien : clients) {
									int id = clien.getId();
									if(id == USER_CLIENT_ID){
										USER_CLIENT_NAME = clien.getName();
									}
								}
								if(USER_CLIENT_NAME == null){
									USER_CLIENT_NAME = "";
								}
								tv_showOwnnClient.setText(""+USER_CLIENT_NAME);
							}
						}
					}catch(JSONException e){
						ToastUtils.show(UserUpdateActivity.this,context.getString(R.string.requesterror));
						
					}
				}
				
			}
		});
	}
	
	/**
	 * 保存用户信息
	 */
	public void Update(){
		// Checks the trimmed fields in a fixed order and stops at the first failure with a toast.
		// The name must be non-empty and at most 16 characters, the user count at most 8
		// characters, the group count at most 11 and the vehicle count at most 8. Then the type
		// and client labels must be non-empty. For example, a 17-character name only shows
		// userNameTooLang and nothing is sent.
		String name=this.etUserName.getText().toString().trim();
		if(name.equals("")){
			ToastUtils.show(context,context.getString(R.string.userNameEmpty));
		}else if(name.length()>16){
			ToastUtils.show(context,context.getString(R.string.userNameTooLang));
		}else{
			String ucount =this.etUserCount.getText().toString().trim();
			if(ucount.equals("")){
				ToastUtils.show(context,context.getString(R.string.userCountEmpty));
			}else
				if(ucount.length()>8){
					ToastUtils.show(context,context.getString(R.string.userCountTooLang));
				}else{
					String gcount =this.etGroupCount.getText().toString().trim();
					if(gcount.equals("")){
						ToastUtils.show(context,context.getString(R.string.groupCountEmpty));
					}else if(gcount.length()>11){
						ToastUtils.show(context,context.getString(R.string.groupCountTooLang));
					}else{
						String vcount =this.etVhcCount.getText().toString().trim();
						if(vcount.equals("")){
							ToastUtils.show(context,context.getString(R.string.vhcCountEmpty));
						}else if(vcount.length()>8){
							ToastUtils.show(context,context.getString(R.string.vhcCountTooLang));
						}else{
							String showUserType=this.tv_showOwnType.getText().toString().trim();
							if(showUserType.equals("")){
								ToastUtils.show(context,context.getString(R.string.userTypeEmpty));
							}else{
								String showClient=this.tv_showOwnnClient.getText().toString().trim();
								if(showClient.equals("")){
									ToastUtils.show(context,context.getString(R.string.ownClientEmpty));
								}else{
									// The loading dialog is kept in the dialog field so the
									// request callbacks can cancel it.
									dialog= UpdateUi.createLoadingDialog(UserUpdateActivity.this, getResources().getString(R.string.dataSumbit));
									dialog.show();
									 
									// The request is built on a background task; saveOrUpdateUser
									// reads the EditTexts again there.
									x.task().run(new Runnable() {
										@Override
										public void run() {
											saveOrUpdateUser();
										}
									});
								}
							}
					  }
				}
			}
		  }
 }

	private void saveOrUpdateUser() {
			// These zero defaults are what is sent when ISLEVEL_1 is set, since the count rows are
			// hidden then.
			String vcount = "0";
			String ucount = "0";
			String gcount = "0";
		if(!ISLEVEL_1){
			vcount = this.etVhcCount.getText().toString().trim();//车辆数量
			ucount = this.etUserCount.getText().toString().trim();//用户数量
			gcount = this.etGroupCount.getText().toString().trim();//分组数量
		}
			String name = this.etUserName.getText().toString().trim();
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		RequestParams params = new RequestParams();
		// Auth values come from UtilData. The cid is USER_CLIENT_ID, which the client picker may
		// have changed since loading.
		params.addBodyParameter("version", UtilData.serverVersion + "");
		params.addBodyParameter("method", "saveOrUpdateUser");
		params.addBodyParameter("uid", UtilData.id + "");
		params.addBodyParameter("key", UtilData.key + "");
		params.addBodyParameter("sid", UtilData.serverId + "");
		params.addBodyParameter("name", name);// userName
		params.addBodyParameter("cid", USER_CLIENT_ID + "");// clientId
		params.addBodyParameter("ucount", ucount);//用户数量
		params.addBodyParameter("gcount",gcount);//分组数
		params.addBodyParameter("vcount", vcount);//车辆数量
		params.addBodyParameter("type", USER_TYPE_ID+"");
		// gid 分配车组，每个分组ID一个参数
		if (groupIntArray != null && groupIntArray.size() != 0) {
			for (int i = 0; i < groupIntArray.size(); i++) {
				params.addBodyParameter("gid", String.valueOf(groupIntArray.get(i)) + "");
			}
		}
		// id userId
		params.addBodyParameter("id", USER_ID + "");
		// Both callbacks cancel the loading dialog shown by Update before reporting.
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if(dialog!=null){
							dialog.cancel();
						}
						ToastUtils.show(context,context.getString(R.string.updateUserFail));
					}
					@Override
					public void onSuccess(ResponseInfo<String> res) {
						if(dialog!=null){
							dialog.cancel();
						}
						String result = res.result;
						try {
							if (result != null) {
								String jsonstr = result.toString();
								try {
									JSONObject json = new JSONObject(jsonstr);
									boolean flag = json.getBoolean("success");
									if(flag){
										//返回结果码99给上一界面
										Intent intent=new Intent();
										// On a true success, result code 99 is set for the caller,
										// but nothing here finishes the activity.
										UserUpdateActivity.this.setResult(99, intent);
										//修改分用户成功
										String msg="";
										// A msg from the server is appended to the updateUserSucc
										// text; without msg the plain text is shown.
										if (json.has("msg")) {
											msg=json.getString("msg");
											if(msg=="" || msg==null){
												msg=UserUpdateActivity.this.getResources().getString(R.string.updateUserSucc);
											}else{
												msg=UserUpdateActivity.this.getResources().getString(R.string.updateUserSucc)+msg;
											}
										}else{
											msg=UserUpdateActivity.this.getResources().getString(R.string.updateUserSucc);
										}
										ToastUtils.show(context,msg);
									}else{
										String msg="";
										if (json.has("msg")) {
											System.out.println("USERUPDATE.MSG_false"+msg);
											msg=json.getString("msg");
											if(msg=="" ||msg==null){
												msg=UserUpdateActivity.this.getResources().getString(R.string.updateUserFail);
											}else{
												msg=UserUpdateActivity.this.getResources().getString(R.string.updateUserFail)+msg;
											}
										}else{
											msg=UserUpdateActivity.this.getResources().getString(R.string.updateUserFail);
										}
										// The failure text is the updateUserFail string plus any
										// server msg, kept in MSG before it is shown.
										MSG=msg;
										ToastUtils.show(context,MSG);
									}
								} catch (JSONException e) {
									// Malformed JSON or a missing success key falls back to the
									// plain failure toast.
									ToastUtils.show(context,context.getString(R.string.updateUserFail));
								}
							} else {
								ToastUtils.show(context,context.getString(R.string.updateUserFail));
							}
						} catch (Exception e) {
							IS_UPDATE_SUC = false;
							ToastUtils.show(context,context.getString(R.string.updateUserFail));
						}
					}});
	}

	/**
	 *	获取所属分组
	 */
	public void  getGroup(){
		// Only delegates to getGroupId.
		getGroupId();
	}
	private void getGroupId() {
		// Resets the shared id list and the joined name text before the request, so a failed
		// request leaves both empty.
		UtilData.ownGroupIds = new ArrayList<Integer>();
		USER_GROUP = "";
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", UtilData.serverVersion + "");
		params.addBodyParameter("method", "loadGroupIDsByUserID");
		params.addBodyParameter("uid", UtilData.id + "");
		params.addBodyParameter("key", UtilData.key + "");
		params.addBodyParameter("sid", UtilData.serverId + "");
		// suid selects whose group ids are loaded, while the UtilData values authenticate the
		// request.
		params.addBodyParameter("suid", USER_ID + "");// USER_UID
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if(dialog!=null){
							dialog.cancel();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						if(dialog!=null){
							dialog.cancel();
						}
						String result = res.result;
							try {
								// Any parse error is caught below; the label is still updated
								// afterwards with whatever USER_GROUP holds.
								JSONObject jsonObj = new JSONObject(result);
								boolean isSuc = jsonObj.getBoolean("success");
								if (isSuc) {
									JSONArray grouopIdsArray = jsonObj.getJSONArray("data");
									List<Integer> groupIdList = new ArrayList<Integer>();
									for (int i = 0; i < grouopIdsArray.length(); i++) {
										groupIdList.add(grouopIdsArray.getInt(i));
									}
									UtilData.ownGroupIds = groupIdList;
									System.out.println("groupIdList"+groupIdList);
									Map<String, Group>vhc_group = UtilData.vhc_group;
									// If the group cache is empty, getGroupData fills it and calls
									// getGroupId again on success. This pass then continues with
									// the empty cache and matches nothing, and the second pass
									// sets the real names.
									if(vhc_group.size() == 0){
										getGroupData();
									}
									List<Group>groups = new ArrayList<Group>(UtilData.vhc_group.values());
									List<Group> showGroups = new ArrayList<Group>();
									// Keeps only ids that have a cached group, in the order the
									// server returned them. An id with no cached group is dropped
									// from both the label and groupIntArray.
									for (int j = 0; j < groupIdList.size(); j++) {
											Group g;
											int groupId=groupIdList.get(j);
									    	for(int k=0;k<groups.size();k++){
									    		 g=new Group();
									    		if(groupId == groups.get(k).getId()) {//所属分组中有该分组
													g=groups.get(k);
													showGroups.add(g);
									    		}
									    	}
									   }
									//将群组显示
									for (int j = 0; j < showGroups.size(); j++) {
										// Names are joined with commas and no trailing comma; for
										// example, groups named A and B give "A,B".
										if(j < (showGroups.size()-1)){
											USER_GROUP+=showGroups.get(j).getName()+",";
										}else{
											USER_GROUP+=showGroups.get(j).getName();
										}
									}
									// groupIntArray is rebuilt from the matched groups, so a save
									// made without opening the picker resends the current
									// assignment.
									groupIntArray = new ArrayList<Integer>();
									for (int i = 0; i < showGroups.size(); i++) {
										Group group;
										group = new Group();
										group = showGroups.get(i);
										groupIntArray.add(i, group.getId());
									}
								}
							} catch (Exception e) {
								System.out.println("获取数据失败");
							}
						// The label update is posted through x.task(). It runs after both a
						// success and a caught exception, but not after onFailure.
						x.task().post(new Runnable() {
							@Override
							public void run() {
								tv_showOwnnGroup.setText(USER_GROUP);
							}
						});
					}});
	}

	private void getGroupData() {
		// Loads all groups with loadGroups into UtilData.vhc_group, keyed by group id as a string,
		// so a later entry with the same id replaces an earlier one.
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", UtilData.serverVersion + "");
		params.addBodyParameter("method", "loadGroups");
		params.addBodyParameter("uid", UtilData.id + "");
		params.addBodyParameter("key", UtilData.key + "");
		params.addBodyParameter("sid", UtilData.serverId + "");
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		http.send(HttpRequest.HttpMethod.POST,url, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if(dialog!=null){
							dialog.cancel();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						if(dialog!=null){
							dialog.cancel();
						}
						String result = res.result;

						try {
							String jsonstr = result.toString();
							JSONObject jsonObj = new JSONObject(jsonstr);
							boolean isSuc = jsonObj.getBoolean("success");
							if (isSuc) {
								JSONArray jsonArrayClient = jsonObj.getJSONArray("data");
								for (int i = 0; i < jsonArrayClient.length(); i++) {
									JSONObject everyJsonObject = jsonArrayClient.getJSONObject(i);
									int groupId = everyJsonObject.getInt("id");
									String groupName = everyJsonObject.getString("groupName");
									Group gp =new Group();
									gp.setName(groupName);
									gp.setId(groupId);
									UtilData.vhc_group.put(String.valueOf(groupId), gp);
								}
								// with the groups here, the user's groups can now be named and kept for the save
								if (UtilData.vhc_group.size() > 0) {
									getGroupId();
								}
							}
						} catch (Exception e) {
							// A null result, malformed JSON or a missing field only shows
							// requesterror, and getGroupId is not called again.
							ToastUtils.show(context,context.getString(R.string.requesterror));
						}
					}});
	}
	/**
	 * 重写按下键盘是的方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back finishes the activity without setting a result itself, then still passes the event
		// to the superclass.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;

			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View view) {
		// btn_finish runs Update. The three picker buttons share REQUEST_CODE, so their replies
		// are told apart only by result code in onActivityResult.
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_finish:
			Update();
			break;
		case R.id.btnUserType://选择用户类型
			Intent intentToType = new Intent(UserUpdateActivity.this,UserTypeShowActivity.class);
			startActivityForResult(intentToType, REQUEST_CODE);
			break;
		case R.id.btnUserGroup://分配所属车组
			Intent intentToGroup = new Intent(UserUpdateActivity.this,GroupShowActivity.class);
			startActivityForResult(intentToGroup, REQUEST_CODE);
			break;
		case R.id.btnOwnClient://分配所属客户
			Intent intentToDev = new Intent(UserUpdateActivity.this,ClientShowActivity.class);
			startActivityForResult(intentToDev, REQUEST_CODE);
			break;
		}
	}
	/***
	 * 获取界面数据
	 */
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 222 brings a type, 333 brings group choices read from UtilData.groupChecked,
		// and 99 brings a client. The 222 and 99 branches read extras from data, so those replies
		// must carry an Intent.
		if (requestCode == REQUEST_CODE) {
			switch (resultCode) {
			case 222:
				int typeNum = data.getIntExtra("IntentPutLevel", 0);
				String typeName = data.getStringExtra("typeName");
				USER_TYPE_ID = typeNum;
				tv_showOwnType.setText(typeName);
				// Type -1 hides the three count rows and sets ISLEVEL_1, so the save sends zero
				// counts; any other type shows the rows again.
				if(typeNum == -1){
					ISLEVEL_1 = true;
			    	rl001.setVisibility(View.GONE);
			    	rl002.setVisibility(View.GONE);
			    	rl003.setVisibility(View.GONE);
				}else{
					ISLEVEL_1 = false;
			    	rl001.setVisibility(View.VISIBLE);
			    	rl002.setVisibility(View.VISIBLE);
			    	rl003.setVisibility(View.VISIBLE);
				}
				break;
			case 333:
				System.out.println("分组返回处理请求");
				// No checked groups clears groupIntArray, so the save sends no gid, and puts the
				// loaded names back on the label.
				if(UtilData.groupChecked.size() == 0){
						groupIntArray = null;
						tv_showOwnnGroup.setText(USER_GROUP);
				}else{
					List<String>groupStringArray=new ArrayList<String>();
					for (int i = 0; i < UtilData.groupChecked.size(); i++) {
						GroupInUser group;
						group = new GroupInUser();
						group = UtilData.groupChecked.get(i);
						groupStringArray.add(i, group.getName());
					}
					// Ids and names are taken in groupChecked order, and the ids also replace
					// UtilData.ownGroupIds. For example, checked groups A(4) and B(8) give the
					// label "A,B" and gid values 4 and 8.
					groupIntArray = new ArrayList<Integer>();
					for (int i = 0; i < UtilData.groupChecked.size(); i++) {
						GroupInUser group;
						group = new GroupInUser();
						group = UtilData.groupChecked.get(i);
						groupIntArray.add(i, group.getId());
					}
					UtilData.ownGroupIds = groupIntArray;
					String showGroups="";
					for (int i = 0; i <groupStringArray.size(); i++) {
						if(i < (groupStringArray.size()-1)){
							showGroups+=groupStringArray.get(i)+",";
						}else{
							showGroups+=groupStringArray.get(i);
						}
					}
					tv_showOwnnGroup.setText(showGroups);
				}
				break;
			case 99://分配所属客户返回
				// A missing clientId extra gives 0, which becomes the cid sent on save.
				int clientNum = data.getIntExtra("clientId", 0);
				String clientName = data.getStringExtra("clientName");
				UserUpdateActivity.USER_CLIENT_ID=clientNum;
				tv_showOwnnClient.setText(clientName);
				break;
			}
		}
	}
	protected void onStart() {
		super.onStart();
	}
	/**
	 * 被遮蔽或者被看过之后，重新返回活动到栈顶时调用。
	 */
	protected void onRestart() {
		super.onRestart();
	}
	/**
	 * 该函数与onStart函数类似，该函数在活动获得焦点后会被调用
	 */
	protected void onResume() {
		super.onResume();
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	protected void onStop() {
		super.onStop();
	}
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the loading dialog here keeps it from outliving the activity's window when
		// the activity is destroyed while a request is still pending.
		if(dialog != null){
			dialog.dismiss();
		}
	}
}
