/*
 * Edits an existing vehicle group. onCreate copies the group's id, name, counts and owning client
 * id from the launching Intent into static fields, and initMainView fills the form and looks up
 * the owner's display name in the shared UtilData client map. The owner button opens a client
 * picker, and a result code of 99 replaces the owner id and the label. The finish button runs
 * Update, which validates the fields and only then shows a loading dialog and posts the edit
 * through UpdateFromInterface. A success reply writes the group back into UtilData.vhc_group, sets
 * result code 100 and closes the screen; a failure keeps the screen open and shows a toast.
 */
package cn.lantaria.manage;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.manage.other.ClientShowActivity;
import cn.lantaria.pojo.Client;
import cn.lantaria.pojo.Group;
import cn.lantaria.pojo.GroupInUser;
import cn.lantaria.ui.UpdateUi;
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
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class GroupUpdateActivity extends Activity implements View.OnClickListener
{
	private TextView btn_finish;
	private Button btn_back;

	private Button btnOwnClient;
	private EditText etGroupName;
	private EditText etClientCount;
	private EditText etVhcCount;
	private TextView tv_showOwnClient;
	private TextView tv_titles;

	private View oldView;
	private int lastItem = -1;

	private TextView textView1;
	private TextView textView2;
	private TextView textView3;

	private Context context;
	private Dialog dialog;
	private ProgressDialog pd;

	/**
	 * Static, so every instance shares it; each onCreate replaces it with a new HttpUtils before
	 * any request can be sent.
	 */
	private static HttpUtils http = null;

	/**
	 * Nothing here assigns it, so it keeps the int default of zero; the picker launch and
	 * onActivityResult compare against this same value.
	 */
	private static int REQUEST_CODE;
	/**
	 * These static fields are shared by all instances and hold what the most recently created
	 * instance read from its Intent; -1 marks a missing int extra.
	 */
	private static int groupId;
	private static String group_name;
	private static int group_vhcCount;
	private static int group_userCount;
	private static int group_clientId;
	/**
	 * Starts equal to group_clientId and changes only through a picker result; it is the value
	 * sent as cid on save.
	 */
	private static int ownClientId;
	private static String ownClientName;
	private static boolean IS_ADD_SUC = false;
	private static String MSG = "";
	public Intent intentToManage;
	GroupInUser theGroup = new GroupInUser();

	/**
	 * A snapshot copy of the client map taken when the activity is constructed; if it is empty,
	 * initMainView starts a background reload.
	 */
	List<Client> clients = new ArrayList<Client>(UtilData.clients_all.values());

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_manage_group_add);
		context = this;
		http = new HttpUtils();
		intentToManage = new Intent();
		Intent intent = getIntent();
		groupId = intent.getIntExtra("groupId", -1);
		group_clientId = intent.getIntExtra("group_clientId", -1);
		// The owner starts as the group's current client, so saving without using the picker keeps
		// that owner.
		ownClientId = group_clientId;
		System.out.println("所属用户ID：" + group_clientId);
		group_name = intent.getStringExtra("group_name");
		group_vhcCount = intent.getIntExtra("group_vhcCount", -1);
		group_userCount = intent.getIntExtra("group_userCount", -1);
		initMainView();
	}

	private void initMainView()
	{
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_finish = (TextView) findViewById(R.id.btn_finish);
		btnOwnClient = (Button) findViewById(R.id.btnOwnClient);
		tv_titles = (TextView) findViewById(R.id.tv_titles);
		tv_titles.setText(getResources().getString(R.string.groupUpdate));
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.txtvhcId);
		textView3 = (TextView) findViewById(R.id.textView3);
		tv_showOwnClient = (TextView) findViewById(R.id.tv_showOwnClient);
		etGroupName = (EditText) findViewById(R.id.etGroupName);
		etClientCount = (EditText) findViewById(R.id.etClientCount);
		etVhcCount = (EditText) findViewById(R.id.etVhcCount);
		etGroupName.setText(group_name);
		// The counts are shown as plain text, so a missing extra appears as -1.
		etClientCount.setText("" + group_userCount);
		etVhcCount.setText("" + group_vhcCount);
		// The owner name is looked up only when an owner id was passed; otherwise the label is
		// left as it is.
		if (group_clientId != -1)
		{
			String showClientName = "";
			if (clients.size() == 0)
			{
				// getClient only posts background work and returns at once, so the re-read below
				// may still find the old empty map; handlerGetClient sets the label again after
				// loading ends.
				getClient();
				clients = new ArrayList<Client>(UtilData.clients_all.values());
				for (Client client : clients)
				{
					if (client.getId() == group_clientId)
					{
						showClientName = client.getName();
						break;
					}
				}
			}
			else
			{
				clients = new ArrayList<Client>(UtilData.clients_all.values());
				for (Client client : clients)
				{
					if (client.getId() == group_clientId)
					{
						showClientName = client.getName();
						break;
					}
				}
			}
			ownClientName = showClientName;
			tv_showOwnClient.setText(showClientName);
		}

		btn_back.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
		btnOwnClient.setOnClickListener(this);
	}

	/**
	 * 修改分组
	 */
	public void Update()
	{
		//分组名称
		String groupName = etGroupName.getText().toString().trim();

		// Checks run in order and stop at the first failure, each with its own toast: empty name,
		// name over 16 characters, user count text over 11 characters, vehicle count text over 50
		// characters, then an empty owner label. For example, a 17-character name shows
		// groupNameTooLang and sends nothing. Lengths are measured on the trimmed text, and the
		// counts are never parsed as numbers.
		if (groupName.equals(""))
		{
			ToastUtils.show(context,context.getString(R.string.groupNameEmpty));
		}
		else
		{
			int length = groupName.length();
			if (length > 16)
			{
				ToastUtils.show(context,context.getString(R.string.groupNameTooLang));
			}
			else
			{
				String userCount = etClientCount.getText().toString().trim();
				int lengthUserCount = userCount.length();
				if (lengthUserCount > 11)
				{
					ToastUtils.show(context,context.getString(R.string.userCountTooLang));
				}
				else
				{
					String vhcCount = etVhcCount.getText().toString().trim();
					int lengthVhcCount = vhcCount.length();
					if (lengthVhcCount > 50)
					{
						ToastUtils.show(context,context.getString(R.string.vhcCountTooLang));
					}
					else
					{
						if (tv_showOwnClient.getText().toString().equals(""))
						{
							ToastUtils.show(context,context.getString(R.string.ownClientEmpty));
						}
						else
						{
							// The dialog is shown before the request starts, and both callbacks
							// cancel it.
							dialog = UpdateUi.createLoadingDialog(this, getResources().getString(R.string.dataSumbit));
							dialog.show();
							UpdateFromInterface();
						}
					}
				}
			}

		}
	}

	private void UpdateFromInterface()
	{
		// The fields are read again here and kept final so that the success callback can use
		// groupName.
		final String groupName = etGroupName.getText().toString().trim();
		final String ucount = etClientCount.getText().toString().trim();
		final String vcount = etVhcCount.getText().toString().trim();

		// The request carries groupId as id and ownClientId as cid, along with the session's uid,
		// key and sid taken from UtilData.
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", UtilData.serverVersion + "");
		params.addBodyParameter("method", "saveOrUpdateGroup");
		params.addBodyParameter("uid", UtilData.id + "");
		params.addBodyParameter("key", UtilData.key + "");
		params.addBodyParameter("sid", UtilData.serverId + "");
		params.addBodyParameter("name", groupName);
		params.addBodyParameter("ucount", ucount + "");
		params.addBodyParameter("vcount", vcount + "");
		params.addBodyParameter("cid", "" + ownClientId);
		params.addBodyParameter("id", "" + groupId);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>()
		{
			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				// A transport failure only cancels the dialog and shows a toast, and the form
				// stays open for another try.
				if (dialog != null)
				{
					dialog.cancel();
				}
				ToastUtils.show(context,context.getString(R.string.updateGroupFail));
			}

			@Override
			public void onSuccess(ResponseInfo<String> res)
			{
				String result = res.result;
				try
				{
					if (result != null)
					{
						String jsonstr = result.toString();
						JSONObject json;
						try
						{
							json = new JSONObject(jsonstr);
							// getBoolean throws JSONException when success is missing, and the
							// catch below turns that into the failure toast.
							boolean flag = json.getBoolean("success");
							if (flag)
							{
								IS_ADD_SUC = true;
								Intent intent = new Intent();
								// Result code 100 tells the caller that the group changed.
								setResult(100, intent);
								// Mirrors the edit locally: a new Group with the saved name
								// replaces the entry under this id in UtilData.vhc_group, with
								// total and onlines reset to zero.
								Group theTreeGroup = new Group();
								theTreeGroup.setId(groupId);
								theTreeGroup.setName(groupName);
								theTreeGroup.setTotal(0);
								theTreeGroup.setOnlines(0);
								UtilData.vhc_group.put(String.valueOf(groupId), theTreeGroup);
								ToastUtils.show(context,context.getString(R.string.updateGroupSucc));
								finish();
							}
							else
							{
								IS_ADD_SUC = false;
								// If the server sent a msg, it is appended to the failure text;
								// with no msg key, the plain failure text is used.
								if (json.has("msg"))
								{
									String msg = json.getString("msg");
									if (msg != "" && msg != null)
									{
										MSG = getResources().getString(R.string.updateGroupFail) + msg;
									}
								}
								else
								{
									MSG = getResources().getString(R.string.updateGroupFail);
								}
								ToastUtils.show(context,MSG);
							}
						}
						catch (JSONException e)
						{
							IS_ADD_SUC = false;
							ToastUtils.show(context,context.getString(R.string.updateGroupFail));
						}
					}
					else
					{
						ToastUtils.show(context,context.getString(R.string.updateGroupFail));
					}
				}
				catch (Exception e)
				{
					// Catches anything else thrown while the reply is handled, so every outcome
					// ends with a toast.
					ToastUtils.show(context,context.getString(R.string.updateGroupFail));
					IS_ADD_SUC = false;
				}
				// Runs after every outcome of the reply, including the success path, which has
				// already called finish().
				if (dialog != null)
				{
					dialog.cancel();
				}
			}
		});
	}

	/**
	 * This handler is created during field initialization on the main thread, so handleMessage
	 * runs there and may touch the view. It scans the reloaded map for group_clientId; if no
	 * client matches, the label becomes empty, and Update then refuses to save.
	 */
	Handler handlerGetClient = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			String showClientName = "";
			clients = new ArrayList<Client>(UtilData.clients_all.values());
			for (Client client : clients)
			{
				if (client.getId() == group_clientId)
				{
					showClientName = client.getName();
					break;
				}
			}
			tv_showOwnClient.setText(showClientName);
		}
	};

	public void getClient()
	{
		// getClientData runs on the xUtils background task pool, which keeps the blocking network
		// call off the UI thread; the empty message is sent only after it returns.
		x.task().post(new Runnable()
		{
			@Override
			public void run()
			{
				getClientData();
				handlerGetClient.sendEmptyMessage(0);
			}
		});
	}

	private void getClientData()
	{
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("version", UtilData.serverVersion + ""));
		list.add(new BasicNameValuePair("method", "loadClients"));
		list.add(new BasicNameValuePair("uid", UtilData.id + ""));
		list.add(new BasicNameValuePair("key", UtilData.key + ""));
		list.add(new BasicNameValuePair("sid", UtilData.serverId + ""));
		// UtilData.search is called synchronously and returns the raw reply, or null, in which
		// case only a console message is printed.
		String result = UtilData.search(list);
		if (result != null)
		{
			String jsonstr = result.toString();
			JSONObject jsonObj;
			try
			{
				jsonObj = new JSONObject(jsonstr);
				boolean suc = jsonObj.getBoolean("success");
				if (suc)
				{
					// The map is replaced before parsing begins, and only when success is true.
					// Every entry must have id, compyname, compyperson, officeaddrs and phone; a
					// missing key throws JSONException, which is printed and leaves the entries
					// parsed so far.
					UtilData.clients_all = new TreeMap<String, Client>();
					JSONArray jsonArrayClient = jsonObj.getJSONArray("data");
					for (int i = 0; i < jsonArrayClient.length(); i++)
					{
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
						// Entries are keyed by the client id as a string, the same key form that
						// vhc_group uses for groups.
						UtilData.clients_all.put(String.valueOf(clientId), client);
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			System.out.println("数据异常");
		}
	}

	/**
	 * 按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			// 返回键,关闭当前页面
			case KeyEvent.KEYCODE_BACK:
				// The back key closes the screen without saving, and the event still goes on to
				// super.
				finish();
				break;
			case KeyEvent.KEYCODE_MENU:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_finish:
				Update();
				break;
			case R.id.btnOwnClient:
				// groupChecked is reset to a new empty list before the picker opens.
				UtilData.groupChecked = new ArrayList<>();
				Intent intentToAdd = new Intent(GroupUpdateActivity.this, ClientShowActivity.class);
				startActivityForResult(intentToAdd, REQUEST_CODE);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE)
		{
			switch (resultCode)
			{
				// Only result 99 is handled, so any other code, such as a cancelled picker, leaves
				// the owner as it was. For example, if the group is owned by client 5 and the
				// picker returns 8, ownClientId becomes 8 and the label shows the picked name; if
				// it returns 5, ownClientId stays 5.
				case 99:
					String ownClient = data.getStringExtra("clientName");
					int clientId = data.getIntExtra("clientId", -1);
					if (group_clientId != clientId)
					{
						ownClientId = clientId;
						ownClientName = ownClient;
					}
					else
					{
						ownClientId = group_clientId;
					}
					tv_showOwnClient.setText(ownClient);
					break;

				default:
					break;
			}
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The loading dialog is dismissed here so that it does not outlive the activity if the
		// screen closes while a save is still running.
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}
}
