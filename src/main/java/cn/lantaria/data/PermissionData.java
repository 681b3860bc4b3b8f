/*
 * Loads the current user's permission list from the NBAPI endpoint into UtilData.permission_all, a
 * map from permission id to Permission, and answers whether a given id is present. permissionData
 * queues the load on an xUtils task thread. The POST itself is asynchronous, so the map is
 * replaced only when the response arrives. isEnabled starts that load whenever the map is empty.
 */
package cn.lantaria.data;

import android.os.Handler;

import cn.lantaria.pojo.Permission;
import cn.lantaria.util.UtilData;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class PermissionData {

	/**
	 * Receives the empty message 0 posted after the request is sent, and defines no handling of
	 * its own.
	 */
	static Handler handler = new Handler() {
	};

	public static void permissionData() {

		x.task().post(new Runnable() {
			public void run() {

				getPermissionData();

				// Sent as soon as getPermissionData returns, which is after the request is queued,
				// not after the response is parsed.
				handler.sendEmptyMessage(0);
			}
		});

	}

	private static void getPermissionData() {
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", UtilData.serverVersion + "");
		params.addBodyParameter("method", "loadPermission");
		params.addBodyParameter("uid", UtilData.id + "");
		params.addBodyParameter("key", UtilData.key + "");
		params.addBodyParameter("sid", UtilData.serverId + "");

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						String result = res.result;

						try {
							JSONObject jsonObj = new JSONObject(result);
							boolean suc = jsonObj.getBoolean("success");

							if (suc) {

								// A new map is built and assigned whole, so readers never see a
								// half-filled one. A failed or unsuccessful response leaves the
								// previous map in place.
								HashMap<Integer, Permission> pmsMap = new HashMap<Integer, Permission>();
								JSONArray jsonArrayClient = jsonObj
										.getJSONArray("data");

								for (int i = 0; i < jsonArrayClient.length(); i++) {
									Permission pms = new Permission();
									JSONObject everyJsonObject = jsonArrayClient
											.getJSONObject(i);
									int permission_id = everyJsonObject
											.getInt("id");

									String permission_name = everyJsonObject
											.getString("name");
									pms.setId(permission_id);
									pms.setName(permission_name);
									pmsMap.put(permission_id,
											pms);

								}
								UtilData.permission_all = pmsMap;

							}

						} catch (JSONException e) {
						}

					}
				});

	}

	/**
	 * Returns false while permission_all is empty and starts a reload, so a call made before the
	 * first response arrives answers false even for a granted id. Otherwise it scans every key and
	 * returns true when one equals id. For keys {3, 7}, id 7 gives true and id 5 gives false.
	 */
	public static boolean isEnabled(int id) {
		List<Integer> pmsIds = new ArrayList<Integer>(
				UtilData.permission_all.keySet());
		if (pmsIds == null || pmsIds.size() == 0) {
			permissionData();
			return false;
		}
		boolean found = false;
		int pmsId;
		for (int i = 0; i < pmsIds.size(); i++) {
			pmsId = pmsIds.get(i);
			if (pmsId == id) {
				found = true;
			}
		}
		return found;
	}
}
