/*
 * Fetches the logged-in user's vehicle tree and command definitions from the NBAPI endpoint on
 * EXData.sip port 89, and fills the shared static tables in UtilData. getLoginData and getExpData
 * each send an asynchronous POST and parse the reply later in a callback, so callers return before
 * any data arrives. Callers should read UtilData only after the response has been handled. Both
 * methods store groups in vhc_group and vehicles in vehicle__map, keyed by their ids as strings,
 * then set TOTAL_VEHICLE from the map size. Only getLoginData also records the server timestamp
 * and builds the command table order_show.
 */
package cn.lantaria.data;

import cn.lantaria.pojo.Group;
import cn.lantaria.pojo.Order;
import cn.lantaria.pojo.OrderParams;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.util.UtilData;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstLoginData {

	/**
	 * Delegates straight to getLoginData, so it also returns before the request finishes.
	 */
	public static void loginData() {
		getLoginData();
	}

	/**
	 * UtilData.serverVersion, id and key must be set beforehand, because they go out as the
	 * request's version, uid and key parameters.
	 */
	public static void getLoginData() {
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", UtilData.serverVersion + "");
		params.addBodyParameter("method", "loadVehicleTreeInUser");
		params.addBodyParameter("uid", UtilData.id + "");
		params.addBodyParameter("key", UtilData.key + "");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					// A network failure is ignored, and the shared tables keep whatever they held
					// before.
					@Override
					public void onFailure(HttpException exception, String str) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						String jsonstr = res.result;
						try {

							JSONObject jsonObject = new JSONObject(jsonstr);
							boolean suc = jsonObject.getBoolean("success");

							// The timestamp is read before the success flag is checked, so it is
							// kept even from a response that reports failure.
							if (jsonObject.has("timestamp")) {
								String timestamp = jsonObject
										.getString("timestamp");
								UtilData.TimeStamp = timestamp;
							}

							if (suc) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("groups");

								// Each group object must carry id, name, onlines, total and
								// vehicles. A missing key throws JSONException, which ends parsing
								// with the earlier groups and vehicles already stored.
								for (int i = 0; i < jsonArray.length(); i++) {

									JSONObject everyJsonObject = jsonArray
											.getJSONObject(i);

									int group_id = everyJsonObject.getInt("id");
									String group_name = everyJsonObject
											.getString("name");
									int group_onlines = everyJsonObject
											.getInt("onlines");

									int vhcInGroup_total = everyJsonObject
											.getInt("total");

									Group group = new Group();
									group.setId(group_id);
									group.setName(group_name);
									group.setOnlines(group_onlines);
									group.setTotal(vhcInGroup_total);

									UtilData.vhc_group.put(group.getId()
											.toString(), group);

									JSONArray vhcJsonObject = everyJsonObject
											.getJSONArray("vehicles");

									for (int k = 0; k < vhcJsonObject.length(); k++) {
										JSONObject everyVhcJsonObject = vhcJsonObject
												.getJSONObject(k);

										// UtilData.jsonObjToVhc parses each vehicle and receives
										// the owning group, so every vehicle is linked to the
										// group just stored.
										Vehicle vhc = UtilData.jsonObjToVhc(
												everyVhcJsonObject, group);

										UtilData.vehicle__map.put(vhc.getId()
												.toString(), vhc);
									}

								}
								// This counts every entry in vehicle__map, not just the vehicles
								// in this response, because nothing here clears the map first.
								// Vehicles added by getExpData are included too.
								UtilData.TOTAL_VEHICLE = UtilData.vehicle__map
										.size();

								JSONArray jsonArrayCMD = jsonObject
										.getJSONArray("cmd");

								for (int i = 0; i < jsonArrayCMD.length(); i++) {
									JSONObject obj = jsonArrayCMD
											.getJSONObject(i);
									JSONArray jsonArrayParams = obj
											.getJSONArray("params");

									// The length of the params array becomes the order's
									// paramsCount, so an order with an empty array gets 0 and an
									// empty parameter list.
									int paramsCount = jsonArrayParams.length();

									Order order = new Order();

									int orderId = obj.getInt("id");

									int mobileId = obj.getInt("mobileId");
									int mask = obj.getInt("mask");
									String pass = obj.getString("pass");
									String mean = obj.getString("mean");
									String description = obj
											.getString("description");

									order.setMobileId(mobileId);

									order.setId(orderId);
									order.setMean(mean);
									order.setPass(pass);
									order.setMask(mask);
									order.setDescription(description);
									order.setParamsCount(paramsCount);

									List<OrderParams> getParamsList = new ArrayList<OrderParams>();
									// 指令要求的设置参数数量
									for (int k = 0; k < paramsCount; k++) {

										OrderParams op = new OrderParams();

										JSONObject obj_params = jsonArrayParams
												.getJSONObject(k);

										String params_name = obj_params
												.getString("name");
										String params_size = obj_params
												.getString("size");
										String params_type = obj_params
												.getString("type");

										// Defaults to an empty string, so a parameter without a
										// value key still gets a non-null value.
										String params_value = "";

										if (obj_params.has("value")) {
											params_value = obj_params
													.getString("value");
										}

										// needPwd is set true for every type other than
										// "password", and false only for that exact,
										// case-sensitive type.
										if (!"password".equals(params_type)) {
											op.setNeedPwd(true);
										} else {
											op.setNeedPwd(false);
										}

										op.setParamsName(params_name);
										op.setSize(params_size);
										op.setType(params_type);
										op.setValue(params_value);
										// paramsId is the parameter's position in the params
										// array, starting at 0.
										op.setParamsId(k);
										getParamsList.add(op);
									}

									order.setParamsList(getParamsList);

									// 一级指令显示
									UtilData.order_show.put(
											String.valueOf(orderId),
											order);
								}
							}
						} catch (JSONException e) {
							// Parse errors are only printed, and nothing reports the failure to
							// the caller.
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * Sends only the method name, with no uid, key or version. It reads only groups and their
	 * vehicles, with no timestamp or commands.
	 */
	public static void getExpData() {
		String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
		RequestParams params = new RequestParams();
		// 传入的参数
		params.addBodyParameter("method", "experience");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String str) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						String result = res.result;
						try {
							JSONObject jsonObject = new JSONObject(result);
							boolean suc = jsonObject.getBoolean("success");

							if (suc) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("groups");

								for (int i = 0; i < jsonArray.length(); i++) {

									JSONObject everyJsonObject = jsonArray
											.getJSONObject(i);

									// Every group id from this response is raised by 2 before use.
									// For example, a group sent with id 1 is stored under key "3",
									// and its vehicles are linked to that shifted group.
									int group_id = everyJsonObject.getInt("id") + 2;
									String group_name = everyJsonObject
											.getString("name");

									// Only id and name are set here, so onlines and total keep
									// whatever a new Group starts with.
									Group group = new Group();
									group.setId(group_id);
									group.setName(group_name);

									UtilData.vhc_group.put(group.getId()
											.toString(), group);

									JSONArray vhcJsonObject = everyJsonObject
											.getJSONArray("vehicles");

									for (int k = 0; k < vhcJsonObject.length(); k++) {
										JSONObject everyVhcJsonObject = vhcJsonObject
												.getJSONObject(k);

										Vehicle vhc = UtilData.jsonObjToVhc(
												everyVhcJsonObject, group);

										UtilData.vehicle__map.put(vhc.getId()
												.toString(), vhc);

									}

								}
								UtilData.TOTAL_VEHICLE = UtilData.vehicle__map
										.size();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

}
