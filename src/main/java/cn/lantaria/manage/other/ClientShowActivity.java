/*
 * Offers the clients in UtilData.clients_all as a single-choice list and returns the picked
 * client's name and id with result 99, through the PickerActivity hooks.
 */
package cn.lantaria.manage.other;

import android.content.Intent;
import android.widget.ListAdapter;

import cn.lantaria.pojo.Client;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择所属客户(UtilData.clients_all): 以 99 带 clientName, clientId 返回.
 */
public class ClientShowActivity extends PickerActivity {

	/**
	 * Copied when the activity is built, so the adapter rows and the picked positions index one
	 * fixed order, the map's value order.
	 */
	private List<Client> clients = new ArrayList<Client>(UtilData.clients_all.values());

	@Override
	protected int titleRes() {
		return R.string.act_pick_client;
	}

	@Override
	protected ListAdapter adapter() {
		List<String> names = new ArrayList<String>();
		for (Client c : clients) {
			names.add(c.getName());
		}
		return names(names);
	}

	@Override
	protected int picked(int position, Intent intent) {
		intent.putExtra("clientName", clients.get(position).getName());
		intent.putExtra("clientId", clients.get(position).getId());
		return 99;
	}
}
