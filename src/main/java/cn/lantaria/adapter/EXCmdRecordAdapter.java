/*
 * Feeds command records into a list view, one row per record showing the user, vehicle, GPRS
 * number, send date, command name and content, send state and address. Each inflated row keeps a
 * ViewHolder in its tag, so recycled rows skip the view lookups. Two flags and a map control the
 * row checkboxes. checkboo shows or hides them, checkall marks every drawn row as selected, and
 * checkedindexs records which positions are checked. The flags take effect the next time getView
 * draws a row.
 */
package cn.lantaria.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.lantaria.pojo.CmdRecord;
import cn.guangdong015.monitor.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class EXCmdRecordAdapter extends BaseAdapter {

	private Context context;
	private List<CmdRecord> list;

	private boolean checkboo = false;
	/**
	 * Maps a list position to the record checked there. A row is checked exactly when its position
	 * has an entry, so removing an entry unchecks that row when it is next drawn.
	 */
	private Map<Integer, CmdRecord> checkedindexs = new HashMap<Integer, CmdRecord>();
	/**
	 * While true, every row that getView draws is added to checkedindexs. Setting it back to false
	 * does not remove entries that were already added.
	 */
	private boolean checkall = false;

	public EXCmdRecordAdapter(Context context, List<CmdRecord> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the child views of one inflated row so findViewById runs once per row rather than on
	 * every bind.
	 */
	public class ViewHolder {
		public TextView username;
		public TextView vhcname;
		public TextView gprsno;
		public TextView senddate;
		public TextView cmdname;
		public TextView cmdcontent;
		public TextView sendstate;
		public TextView sendaddress;

		public CheckBox item_checkbox;

	}

	public boolean isCheckboo() {
		return checkboo;
	}

	public void setCheckboo(boolean checkboo) {
		this.checkboo = checkboo;
	}

	public Map<Integer, CmdRecord> getCheckedindexs() {
		return checkedindexs;
	}

	public void setCheckedindexs(Map<Integer, CmdRecord> checkedindexs) {
		this.checkedindexs = checkedindexs;
	}

	public boolean isCheckall() {
		return checkall;
	}

	public void setCheckall(boolean checkall) {
		this.checkall = checkall;
	}

	public List<CmdRecord> getList() {
		return list;
	}

	public void setList(List<CmdRecord> list) {
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ex_item_cmdrecord, null);

			holder.username = (TextView) convertView.findViewById(R.id.username);
			holder.vhcname = (TextView) convertView.findViewById(R.id.vhcname);
			holder.gprsno = (TextView) convertView.findViewById(R.id.gprsno);
			holder.senddate = (TextView) convertView.findViewById(R.id.senddate);
			holder.cmdname = (TextView) convertView.findViewById(R.id.cmdname);
			holder.cmdcontent = (TextView) convertView.findViewById(R.id.cmdcontent);
			holder.sendstate = (TextView) convertView.findViewById(R.id.sendstate);
			holder.sendaddress = (TextView) convertView.findViewById(R.id.sendaddress);

			holder.item_checkbox = (CheckBox) convertView.findViewById(R.id.item_checkbox);

			// Storing the holder in the tag lets the else branch reuse it when the list hands back
			// a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any exception while binding is swallowed, so the row keeps whatever text and checkbox
		// state its recycled views already held.
		try {
			CmdRecord p = (CmdRecord) getItem(position);
			if (p != null) {
				holder.username.setText(p.getUsername());
				holder.vhcname.setText(p.getVhcname());
				holder.gprsno.setText(p.getGprs());
				holder.senddate.setText(p.getCreatedate());
				holder.cmdname.setText(p.getCmdname());
				holder.cmdcontent.setText(p.getCmdcontent());
				holder.sendstate.setText(p.getSendstate());
				holder.sendaddress.setText(p.getAddress());

				if (isCheckboo() == true) {
					holder.item_checkbox.setVisibility(View.VISIBLE);
				} else {
					holder.item_checkbox.setVisibility(View.GONE);
				}

				// This must run before the map lookup below. With checkall true at position 3,
				// put(3, p) makes get(3) non-null, so the box stays checked; without the put, the
				// next block would reset it to unchecked.
				if (isCheckall() == true) {
					holder.item_checkbox.setChecked(true);
					checkedindexs.put(position, p);
				}

				// The map alone sets the checkbox for each row, which clears a stale check on a
				// recycled row that was checked at another position.
				if (checkedindexs != null) {
					CmdRecord cmdre = checkedindexs.get(position);
					if (cmdre != null) {
						holder.item_checkbox.setChecked(true);
					} else {
						holder.item_checkbox.setChecked(false);
					}
				} else {
					holder.item_checkbox.setChecked(false);
				}

			}
		} catch (Exception e) {

		}

		return convertView;
	}

}
