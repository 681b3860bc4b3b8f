/*
 * Lists the user accounts loaded through UserDAO, in reverse of selectAll order. Tapping a row
 * returns that account's type, name, password and server fields to the caller with result code 1
 * and closes the page. The delete button toggles the adapter's delete icons. The back button
 * returns del_items with result code 2 when that list is non-empty.
 */
package cn.lantaria.layout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.lantaria.adapter.AccountAdapter;
import cn.lantaria.db.LantariaDB;
import cn.lantaria.db.UserDAO;
import cn.lantaria.pojo.User;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用户账户管理页面
 * 
 */
public class AccountManageActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {

	private Button btnBack = null;
	private Button btnDel = null;
	/**
	 * Starts true, is flipped by button_del and is pushed to the adapter on each flip.
	 */
	private Boolean showDelImg=true;
	private ListView lvAllUsers = null;
	private List<User> allUsers = null;
	/**
	 * The same list object is handed to AccountAdapter, and whatever it holds when btnBack is
	 * pressed is returned to the caller.
	 */
	private ArrayList<String> del_items=new ArrayList<String>();
	private AccountAdapter accountAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.layout_acctout_manage);
		initView();
		allUsers = new UserDAO(new LantariaDB(this)).selectAll();
		// 集合反序
		Collections.reverse(allUsers);
		setAdapter(allUsers);
	}

	/**
	 * 找控件、设置监听器等
	 */
	private void initView() {
		btnBack = (Button) super.findViewById(R.id.btnBack);
		btnDel = (Button) super.findViewById(R.id.button_del);
		lvAllUsers = (ListView) super.findViewById(R.id.lvAllUsers);
		btnBack.setOnClickListener(this);
		btnDel.setOnClickListener(this);
		lvAllUsers.setOnItemClickListener(this);

	}

	/**
	 * 添加适配器
	 * 
	 * @param allUsers 所有登录使用过本程序的用户
	 */
	private void setAdapter(List<User> allUsers) {
		// With no users, no adapter is created and accountAdapter stays null. The delete toggle's
		// call then throws and lands in its empty catch.
		if (allUsers == null || allUsers.size() == 0)
			return;
		accountAdapter = new AccountAdapter(this, allUsers,del_items,true,showDelImg);
		lvAllUsers.setAdapter(accountAdapter);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnBack:
			// A result is set only when del_items has entries; otherwise the page just finishes.
			if (del_items!=null&&del_items.size()>0) {
				Intent intent = new Intent();  
	            intent.putStringArrayListExtra("del_items",del_items);
	            this.setResult(2, intent);  
			}
			finish();
			overridePendingTransition(0, R.anim.pull_left_in);
			break;
		case R.id.button_del:
			try {
				showDelImg=showDelImg?false:true;
				accountAdapter.setShowDelImg(showDelImg);
				accountAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (allUsers == null)
			return;
		User selecetUser = allUsers.get(position);
		if (selecetUser == null)
			return;
		// 获取选中记录的信息
		int selectedUserType = selecetUser.getUserType();
		String selectedUserName = selecetUser.getUserName();
		String selectedUserPass = selecetUser.getUserPass();
		String selectedServerName = selecetUser.getServerName();
		// The server id is stored as text, and parseInt throws on a non-numeric value.
		Integer selectedServerId = Integer.parseInt(selecetUser.getServerId());
		String selectedServerIp = selecetUser.getServerIp();

		Intent intent = new Intent();
		intent.putExtra("userType", selectedUserType);
		intent.putExtra("selectedUserName", selectedUserName);
		intent.putExtra("selectedUserPass", selectedUserPass);
		intent.putExtra("selectedServerName", selectedServerName);
		intent.putExtra("selectedServerId", selectedServerId);
		intent.putExtra("selectedServerIp", selectedServerIp);
		//有选中记录时本页面事件
		this.setResult(1, intent);
		finish();
		// 渐变效果
		overridePendingTransition(0, R.anim.pull_left_in);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Unlike btnBack, the hardware back key sets no result, so del_items is not passed back on
		// this path.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(0, R.anim.pull_left_in);
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
