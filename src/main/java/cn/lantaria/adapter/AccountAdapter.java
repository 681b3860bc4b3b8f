/*
 * Lists saved login accounts, one inflated row per User, showing its name and server name. The
 * name gets a personal or business tag when showType is set. The delete icon shows while
 * showDelImg is true. Tapping it appends "usertype:username" to the caller's delItems, removes the
 * User from the shared users list and refreshes, so both lists are changed in place for the caller
 * to act on.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantaria.pojo.User;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved login accounts: name (with its kind when showType), server, and a delete icon while
 * showDelImg. Deleting removes the row from the shown list and records it in delItems as
 * "usertype:username", for the caller to delete from user_log.
 */
public class AccountAdapter extends BaseAdapter {
	private Context context;
	private List<User> users;
	private ArrayList<String> delItems;
	private boolean showType;
	/**
	 * Must be non-null whenever rows are drawn, because getView unboxes it.
	 */
	private Boolean showDelImg;

	public AccountAdapter(Context context, List<User> users, ArrayList<String> delItems,
			boolean showType, Boolean showDelImg) {
		this.context = context;
		this.users = users;
		this.delItems = delItems;
		this.showType = showType;
		this.showDelImg = showDelImg;
	}

	public void setShowDelImg(Boolean showDelImg) {
		this.showDelImg = showDelImg;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.core_item_account, parent, false);
		TextView name = (TextView) view.findViewById(R.id.core_account_name);
		TextView server = (TextView) view.findViewById(R.id.core_account_server);
		ImageView del = (ImageView) view.findViewById(R.id.core_account_del);
		final User user = users.get(position);
		String text = user.getUserName();
		if (showType) {
			// User type 1 is tagged as personal, and any other type as business.
			text = "[" + context.getString(user.getUserType() == 1 ? R.string.core_kind_personal
					: R.string.core_kind_business) + "] " + text;
		}
		name.setText(text);
		server.setText(user.getServerName());
		del.setVisibility(showDelImg ? View.VISIBLE : View.GONE);
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A type 2 user named "abc" is recorded as "2:abc".
				delItems.add(user.getUserType() + ":" + user.getUserName());
				users.remove(user);
				notifyDataSetChanged();
			}
		});
		return view;
	}
}
