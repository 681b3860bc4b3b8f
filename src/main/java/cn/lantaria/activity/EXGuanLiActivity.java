/*
 * Plays two roles. Without a "list" extra it is a menu of five management screens; with one it is
 * a list of clients, groups or users loaded from the server. Menu rows open SCREENS[position] with
 * the position as "list", so rows 0, 1 and 3 reopen this activity as a list, while rows 2 and 4
 * open their own screens. In list mode, load() always fetches clients first to refill
 * UtilData.clients_all, then chains to groups or users, and only the last response fills the
 * ListView and rows. Tapping a row opens the matching update screen, "Add" opens ADDS[list], and
 * any returned result reloads.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantaria.adapter.EXGuanLiListViewAdapter;
import cn.lantaria.data.EXData;
import cn.lantaria.layout.support.ModifyPwdActivity;
import cn.lantaria.manage.ClientAddActivity;
import cn.lantaria.manage.ClientUpdateActivity;
import cn.lantaria.manage.GroupAddActivity;
import cn.lantaria.manage.GroupUpdateActivity;
import cn.lantaria.manage.UserAddActivity;
import cn.lantaria.manage.UserUpdateActivity;
import cn.lantaria.manage.VehicleManageActivity;
import cn.lantaria.pojo.Client;
import cn.lantaria.pojo.User;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 管理: 客户, 分组, 设备, 用户, 密码. 行的顺序与适配器按位置给出的图标一致.
 * 带 "list"(0 客户, 1 分组, 3 用户)启动时是该列表: 右上角增加, 点行修改, 返回后重新加载.
 */
public class EXGuanLiActivity extends Activity {

	/**
	 * SCREENS, ADDS and TITLES share one index. ADDS[2] is null, but this class never uses it,
	 * because row 2 opens VehicleManageActivity rather than a list here.
	 */
	private static final Class<?>[] SCREENS = { EXGuanLiActivity.class, EXGuanLiActivity.class,
			VehicleManageActivity.class, EXGuanLiActivity.class, ModifyPwdActivity.class };
	private static final Class<?>[] ADDS = { ClientAddActivity.class, GroupAddActivity.class, null,
			UserAddActivity.class };
	private static final int[] TITLES = { R.string.act_guanli_kehu, R.string.act_guanli_fenzu,
			R.string.vhcManage, R.string.act_guanli_yonghu, R.string.act_guanli_mima };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_list);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.guanli);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Defaults to -1, which means menu mode. The local ListView named list below hides this
		// int field only inside the rest of this method.
		list = getIntent().getIntExtra("list", -1);
		if (list >= 0) {
			showList();
			return;
		}
		EXGuanLiListViewAdapter adapter = new EXGuanLiListViewAdapter(this);
		// One map per title, in TITLES order, so each row's position matches SCREENS.
		for (int title : TITLES) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", getString(title));
			adapter.addData(map);
		}
		ListView list = (ListView) findViewById(R.id.lv_list);
		list.setEmptyView(findViewById(R.id.tv_empty));
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is also passed as "list"; that value picks the list type when the
				// target is this activity.
				startActivity(new Intent(EXGuanLiActivity.this, SCREENS[position]).putExtra("list", position));
			}
		});
	}

	/**
	 * -1 in menu mode, otherwise 0 clients, 1 groups or 3 users. The load callback reads it to
	 * decide whether to chain a second request.
	 */
	private int list;
	/**
	 * Rows are in the same order as the shown names, so a clicked position indexes straight into
	 * this list. It is replaced on every response.
	 */
	private List<JSONObject> rows = new ArrayList<JSONObject>();

	private void showList() {
		((TextView) findViewById(R.id.tv_title)).setText(TITLES[list]);
		TextView add = (TextView) findViewById(R.id.btn_finish);
		add.setText(R.string.Add);
		add.setVisibility(View.VISIBLE);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reached only for lists 0, 1 and 3, whose ADDS entries are set.
				startActivityForResult(new Intent(EXGuanLiActivity.this, ADDS[list]), 0);
			}
		});
		ListView lv = (ListView) findViewById(R.id.lv_list);
		lv.setEmptyView(findViewById(R.id.tv_empty));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject o = rows.get(position);
				// The client update screen is the default target; the user and group branches
				// replace it.
				Intent intent = new Intent(EXGuanLiActivity.this, ClientUpdateActivity.class);
				if (list == 0) {
					intent.putExtra("clientId", o.optInt("id"));
					intent.putExtra("client_name", o.optString("compyname"));
					intent.putExtra("client_phone", o.optString("phone"));
					intent.putExtra("client_address", o.optString("officeaddrs"));
				} else if (list == 3) {
					intent = new Intent(EXGuanLiActivity.this, UserUpdateActivity.class);
					intent.putExtra("userId", o.optInt("id"));
					// The User object comes from UtilData.users_all, keyed by the id string that
					// loadUsers stored.
					intent.putExtra("User", UtilData.users_all.get(o.optString("id")));
				} else {
					intent = new Intent(EXGuanLiActivity.this, GroupUpdateActivity.class);
					intent.putExtra("groupId", o.optInt("id"));
					intent.putExtra("group_clientId", o.optInt("cid"));
					intent.putExtra("group_name", o.optString("name"));
					intent.putExtra("group_vhcCount", o.optInt("vcount"));
					intent.putExtra("group_userCount", o.optInt("ucount"));
				}
				startActivityForResult(intent, 0);
			}
		});
		// Clients are loaded first even for group and user lists, because the add and update
		// screens choose a client from clients_all.
		load("loadClients");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result, including a cancel, triggers a full reload starting from clients.
		load("loadClients");
	}

	/** 加载客户(存入 UtilData.clients_all, 分组与用户的客户选择也用它), 分组列表再加载分组, 用户列表再加载用户(存入 UtilData.users_all). */
	private void load(final String method) {
		// Session fields come from UtilData; the host comes from EXData.sip.
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", UtilData.serverVersion + "");
		params.addBodyParameter("method", method);
		params.addBodyParameter("uid", UtilData.id + "");
		params.addBodyParameter("key", UtilData.key + "");
		params.addBodyParameter("sid", UtilData.serverId + "");
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://" + EXData.sip + ":89/gpsonline/NBAPI", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// Shows the library's failure message as is; the list keeps its previous
						// contents.
						Toast.makeText(EXGuanLiActivity.this, msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						JSONObject json = HelpUtil.getJSONObject(res.result);
						JSONArray data = json == null ? null : json.optJSONArray("data");
						// A reply that is not JSON, or has no data array, is ignored silently, and
						// the current list stays.
						if (data == null)
							return;
						// During a chained load, the client rows set here are replaced again by
						// the group or user response before anything is shown.
						rows = new ArrayList<JSONObject>();
						List<String> names = new ArrayList<String>();
						if (method.equals("loadClients"))
							UtilData.clients_all = new TreeMap<String, Client>();
						for (int i = 0; i < data.length(); i++) {
							JSONObject o = data.optJSONObject(i);
							rows.add(o);
							// Display text is "compyname" for clients and "name" for groups and
							// users.
							names.add(o.optString(method.equals("loadClients") ? "compyname" : "name"));
							if (method.equals("loadClients")) {
								Client c = new Client();
								c.setId(o.optInt("id"));
								c.setName(o.optString("compyname"));
								UtilData.clients_all.put(String.valueOf(c.getId()), c);
							} else if (method.equals("loadUsers")) {
								User u = new User();
								u.setUserName(o.optString("name"));
								u.setUserType(o.optInt("type"));
								u.setClientID(o.optInt("cid"));
								u.setUserCount(o.optInt("ucount"));
								u.setGroupCount(o.optInt("gcount"));
								u.setVhcCount(o.optInt("vcount"));
								UtilData.users_all.put(o.optString("id"), u);
							}
						}
						// List 1 chains to loadGroups and list 3 to loadUsers, while list 0 shows
						// the clients directly. The return skips the adapter, so only the final
						// response is displayed.
						if (list > 0 && method.equals("loadClients")) {
							load(list == 1 ? "loadGroups" : "loadUsers");
							return;
						}
						((ListView) findViewById(R.id.lv_list)).setAdapter(new ArrayAdapter<String>(
								EXGuanLiActivity.this, android.R.layout.simple_list_item_1, names));
					}
				});
	}
}
