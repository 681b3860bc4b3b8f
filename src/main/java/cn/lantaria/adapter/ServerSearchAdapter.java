/*
 * Supplies a search list of servers that starts empty and fills only through its Filter.
 * performFiltering matches the typed text against each server's name and address on the filter's
 * worker thread. publishResults then swaps the matches into results on the UI thread and refreshes
 * the list. getCount, getItem and getView read only results, never the full servers list.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import cn.lantaria.pojo.Server;
import cn.guangdong015.monitor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerSearchAdapter extends BaseAdapter implements Filterable {
	private List<Server> results = new ArrayList<Server>();
	private List<Server> servers = new ArrayList<Server>();

	private Context context;

	public ServerSearchAdapter(Context context_, List<Server> servers_) {
		this.context = context_;
		this.servers = servers_;
	}

	@Override
	public int getCount() {
		return (results != null && results.size() > 0) ? results.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With no results, getItem returns an empty String rather than a Server.
		return (results != null && results.size() > 0) ? results.get(position)
				: "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row.
		View view = LayoutInflater.from(context).inflate(R.layout.item_search_server, null);
		TextView servername = (TextView) view.findViewById(R.id.tvServerName);
		TextView serverip = (TextView) view.findViewById(R.id.tvServerIP);
		if (results != null && results.size() > 0) {
			Server rs = results.get(position);
			if (rs != null) {
				servername.setText(rs.getName());
				serverip.setText(rs.getAddress());
			}
		}
		return view;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults res) {
				results = (List<Server>) res.values;
				// An empty result invalidates the list instead of just reporting a change.
				if (res.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				try {
					// Waits half a second before each filtering pass; an interruption only ends
					// the wait early.
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				FilterResults result = new FilterResults();
				List<Server> newdata = new ArrayList<Server>();
				// Keyed by id, so servers sharing an id keep only the last one seen, and results
				// follow HashMap order rather than the order of servers.
				Map<Integer, Server> data = new HashMap<Integer, Server>();
				if (servers != null && servers.size() > 0) {
					for (Server sv : servers) {
						// The size is checked before each server, so at most 81 matches are kept:
						// once the 81st is stored, the next pass breaks.
						if (data != null && data.size() > 80) {
							break;
						}
						// Case-insensitive substring match on name or address; an empty constraint
						// matches every server, up to the same cap.
						if (sv.getName().toUpperCase().contains(constraint.toString().toUpperCase())
								|| sv.getAddress().toUpperCase()
										.contains(constraint.toString().toUpperCase())) {
							data.put(sv.getId(), sv);
						}
					}
					newdata = new ArrayList<Server>(data.values());
					if (newdata == null) {
						newdata = new ArrayList<Server>();
					}
				}
				result.values = newdata;
				result.count = newdata.size();

				return result;
			}
		};
		return filter;
	}

	public List<Server> getData() {
		return results;
	}
}
