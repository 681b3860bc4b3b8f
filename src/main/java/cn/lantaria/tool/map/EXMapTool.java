/*
 * Builds AMap markers, marker icons and info-window text for tracked vehicles, photos and saved
 * points. A vehicle's icon is chosen by name: getIconState reduces its state text, fix flag and
 * speed to a code, and getVhcIcon turns that code plus the heading into a drawable name such as
 * "green_90". An "a_" prefix selects the alternate set, and convertDrawable2BitmapByCanvas
 * enlarges the drawable before it is placed in the item_vhc_marker layout. Display text comes from
 * the same Vehicle fields, filtered by UserSetting flags where 0 means show, either as one marker
 * snippet (getMapVhcShowmsg) or spread over info-window rows (InitWindowInfo). Several results are
 * kept in public static fields, so each call overwrites what the previous one left there.
 */
package cn.lantaria.tool.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pojo.MapMarker;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.pojo.VhcPhoto;
import cn.lantaria.util.AttrToEnglish;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.Map;

public class EXMapTool {
	/**
	 * Last bitmap produced by bigDouble; each call replaces it, so it only holds the most recent
	 * enlarged icon.
	 */
	public static Bitmap resizeBmp;
	/**
	 * Info-window row views, reassigned by every InitWindowInfo call; between calls they point at
	 * the rows of the last view bound.
	 */
	public static TextView name;
	public static TextView group;
	public static TextView gpsid;
	public static TextView sim;
	public static TextView recvtime;
	public static TextView stateview;
	public static TextView speedoil;
	public static TextView statetemp;
	public static TextView disview;
	public static TextView latlngdir;
	public static TextView addressview;
	public static TextView oil1;
	public static TextView wulianka;
	public static TextView liuliang;

	/**
	 * 添加车辆的标注到地图上
	 *
	 * @param showvhcname 是否显示车辆名称
	 */
	public static MarkerOptions addVhcMarker(Context context, AMap aMap, Vehicle vhc, boolean showvhcname) {
		// 加载标注
		MarkerOptions markerOptions = new MarkerOptions();
		// Position is the raw coordinate plus the per-vehicle correction (_xz); the getters are
		// unboxed directly here, so a null part throws, whereas addTrackVhcMarker counts null
		// parts as 0.
		markerOptions.position(new LatLng(
				vhc.getLat() + vhc.getLat_xz(),
				vhc.getLng() + vhc.getLng_xz()));
		// Title is "s" followed by the vehicle id; the other builders in this class use "z" and
		// "m" as their leading letter.
		markerOptions.title("s" + vhc.getId());
		String mt = "gray_0";
		// Any exception while classifying the vehicle, such as a null fix flag or a null speed
		// being unboxed, falls back to the gray icon facing 0.
		try {
			mt = getVhcIcon(getIconState(vhc), vhc);

		} catch (Exception e) {
			mt = "gray_0";
		}
		// A non-zero icon setting switches to the drawable family whose names start with "a_",
		// e.g. "green_90" becomes "a_green_90".
		if (vhc.getIcon() != 0) {
			mt = "a_" + mt;
		}
		// Resolves the drawable by name at runtime; an unknown name gives id 0, and getDrawable(0)
		// throws Resources.NotFoundException, which nothing here catches.
		int resID = context.getResources().getIdentifier(mt, "drawable",
				"cn.guangdong015.monitor");
		Drawable marker = context.getResources().getDrawable(resID);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.item_vhc_marker, null);
		ImageView vhcState_v = (ImageView) view.findViewById(R.id.vhcState);
		TextView vhcName_v = (TextView) view.findViewById(R.id.vhcName);
		// Mark 0 selects the larger enlargement: 2x for the default set, 1.5x for the "a_" set.
		vhcState_v.setImageBitmap(convertDrawable2BitmapByCanvas(marker, 0, vhc));
		vhcName_v.setText(vhc.getName().trim());
		if (showvhcname)
			vhcName_v.setVisibility(View.VISIBLE);
		else
			vhcName_v.setVisibility(View.GONE);
		// The inflated layout is rendered into the descriptor at this point, so the icon and name
		// are combined into one marker image.
		BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(view);
		markerOptions.icon(markerIcon);
		// Anchor sits near the left edge at mid-height, where the icon lies before the name text.
		markerOptions.anchor(0.1f, 0.5f);
		markerOptions.draggable(false);
		// Shifts the info window left by half the name view's width plus 5 pixels, with integer
		// division; e.g. a width of 60 gives -35.
		markerOptions.setInfoWindowOffset(0 - vhcName_v.getWidth() / 2 - 5, 0);
		return markerOptions;
	}

	/**
	 * 创建一个车辆标注的图标
	 */
	@SuppressLint("InflateParams")
	public static BitmapDescriptor createVhcIcon(Context context, boolean showvhcname, Vehicle vhc, Drawable movedraw) {
		// Builds only a descriptor, for swapping the icon of a marker that already exists; with
		// names shown the icon and name go through item_vhc_marker, otherwise the enlarged
		// drawable alone is used.
		BitmapDescriptor markerIcon;
		// Any failure in the layout path, e.g. a null vehicle name, falls back to the bare icon;
		// an exception inside that fallback, such as from a null drawable, propagates.
		try {
			if (showvhcname) {
				LayoutInflater inflater = LayoutInflater.from(context);
				View view = inflater.inflate(R.layout.item_vhc_marker, null);
				ImageView vhcState_v = (ImageView) view.findViewById(R.id.vhcState);
				TextView vhcName_v = (TextView) view.findViewById(R.id.vhcName);
				vhcState_v.setImageBitmap(convertDrawable2BitmapByCanvas(movedraw, 0, vhc));
				vhcName_v.setText(vhc.getName().trim());
				markerIcon = BitmapDescriptorFactory.fromView(view);
			} else
				markerIcon = BitmapDescriptorFactory.fromBitmap(convertDrawable2BitmapByCanvas(movedraw, 0, vhc));
		} catch (Exception e) {
			markerIcon = BitmapDescriptorFactory.fromBitmap(convertDrawable2BitmapByCanvas(movedraw, 0, vhc));
		}
		return markerIcon;
	}

	/**
	 * 添加或更新单独的车辆名称标注
	 */
	public static void addVhcNameMarker(Context context, Vehicle vhc, Map<Integer, Marker> namemarkers, AMap aMap) {
		// namemarkers is a caller-owned cache keyed by vehicle id: the first call creates and
		// registers the marker, later calls move it and redraw its text, so one name marker exists
		// per id.
		Marker namemarker = namemarkers.get(vhc.getId());
		if (namemarker == null) {
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(new LatLng(
					vhc.getLat() + vhc.getLat_xz(),
					vhc.getLng() + vhc.getLng_xz()));
			// Flat markers lie on the map surface instead of always facing the screen.
			markerOptions.setFlat(true);
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.item_vhc_marker, null);
			ImageView vhcState_v = (ImageView) view.findViewById(R.id.vhcState);
			// The icon slot is hidden so this marker shows only the name text.
			vhcState_v.setVisibility(View.GONE);
			TextView vhcName_v = (TextView) view.findViewById(R.id.vhcName);
			vhcName_v.setText(vhc.getName().trim());
			BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(view);
			markerOptions.icon(markerIcon);
			markerOptions.draggable(false);
			// Anchor (0, 0.5) puts the text's left edge, at mid-height, on the vehicle point.
			markerOptions.anchor(0, 0.5f);
			namemarkers.put(vhc.getId(), aMap.addMarker(markerOptions));
		} else {
			// The icon is rebuilt on every update so a renamed vehicle shows its new name along
			// with the new position.
			namemarker.setPosition(new LatLng(
					vhc.getLat() + vhc.getLat_xz(),
					vhc.getLng() + vhc.getLng_xz()));
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.item_vhc_marker, null);
			ImageView vhcState_v = (ImageView) view.findViewById(R.id.vhcState);
			vhcState_v.setVisibility(View.GONE);
			TextView vhcName_v = (TextView) view.findViewById(R.id.vhcName);
			vhcName_v.setText(vhc.getName().trim());
			BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(view);
			namemarker.setIcon(markerIcon);
		}
	}

	/**
	 * 添加追踪的标注
	 */
	public static MarkerOptions addZhuiZongMarker(Context context, AMap aMap, Vehicle vhc, boolean showvhcname) {
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(new LatLng(
				vhc.getLat() + vhc.getLat_xz(),
				vhc.getLng() + vhc.getLng_xz()));
		// No icon is set here; the title starts with "z" and carries name, device id and group
		// over two lines, while the snippet is the full status text from getMapVhcShowmsg.
		markerOptions.title("z" + vhc.getName() + "  [" + vhc.getGprs() + "] \n"
				+ context.getString(R.string.group) + ":" + vhc.getGname()
				+ " \n");
		markerOptions.snippet(getMapVhcShowmsg(context, vhc));
		// Anchor (0.5, 1) puts the bottom centre of the marker on the point.
		markerOptions.anchor(0.5f, 1);
		markerOptions.draggable(false);
		return markerOptions;
	}

	/**
	 * 添加图片标注
	 */
	public static MarkerOptions addPhotoMarker(Context context, AMap aMap, VhcPhoto vhcPhoto) {
		// Missing coordinates stay 0, so a photo without a position is placed at 0,0; present
		// values pass through float before widening back to double.
		double lat = 0;
		double lng = 0;
		if (vhcPhoto.getLat() != null)
			lat = vhcPhoto.getLat().floatValue();
		if (vhcPhoto.getLng() != null)
			lng = vhcPhoto.getLng().floatValue();
		String s = "";
		// A null creation time leaves the title empty; otherwise the time is formatted with the
		// shared UtilData.df formatter.
		if (vhcPhoto.getCreatetime() == null)
			s = "";
		else
			s = UtilData.df.format(vhcPhoto.getCreatetime());
		String state = vhcPhoto.getStates();
		// Text longer than 20 characters gets a single line break after the 20th; e.g. a
		// 45-character state becomes 20 characters, a newline, then the other 25, with no further
		// breaks.
		if (state.length() > 20) {
			state = state.substring(0, 20) + "\n" + state.substring(20, state.length());
		}
		String getPosin = vhcPhoto.getPosinfo();
		if (getPosin.length() > 20) {
			getPosin = getPosin.substring(0, 20) + "\n" + getPosin.substring(20, getPosin.length());
		}
		MarkerOptions markerOptions = new MarkerOptions();

		markerOptions.position(new LatLng(lat, lng));
		markerOptions.title(s);
		markerOptions.snippet(state + "\n" + getPosin);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = null;
		view = inflater.inflate(R.layout.item_photo_marker, null);
		ImageView vhcPic = (ImageView) view.findViewById(R.id.vhcPic);
		// The thumbnail is the shared UtilData.imageInPopview bitmap, so it must already hold this
		// photo's image when the method is called.
		vhcPic.setImageBitmap(UtilData.imageInPopview);
		BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(view);
		markerOptions.icon(markerIcon);
		markerOptions.anchor(0.2f, 0.3f);
		markerOptions.draggable(false);
		return markerOptions;
	}


	/**
	 * 将 Drawable 转成 Bitmap
	 *
	 * @param mark 0 时放大倍数更大
	 */
	public static Bitmap convertDrawable2BitmapByCanvas(Drawable drawable, int mark, Vehicle vhc) {
		// The bitmap is sized to the drawable's intrinsic size, and Bitmap.createBitmap rejects a
		// width or height of 0 or less, so a drawable without an intrinsic size throws here;
		// non-opaque drawables get ARGB_8888 to keep transparency, opaque ones the smaller
		// RGB_565.
		Bitmap bitmap = Bitmap
				.createBitmap(
						drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(),
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// Bounds must be set before draw; a drawable's default bounds are empty, which would leave
		// the bitmap blank.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		Bitmap theBitm;
		// Mark 0 scales by 1.5 for the "a_" set and by 2 otherwise, any other mark by 1.2; e.g. a
		// 32x32 default icon with mark 0 becomes 64x64, with mark 1 about 38 pixels square.
		if (vhc.getIcon() != 0) {
			if (mark == 0)
				theBitm = bigDouble(bitmap, 1.5f);
			else
				theBitm = bigDouble(bitmap, 1.2f);
		} else {
			if (mark == 0)
				theBitm = bigDouble(bitmap, 2f);
			else
				theBitm = bigDouble(bitmap, 1.2f);
		}
		return theBitm;
	}

	/**
	 * Scales the bitmap by the same factor on both axes with filtering, stores the result in the
	 * static resizeBmp, replacing its previous value, and returns it.
	 */
	public static Bitmap bigDouble(Bitmap b, float beishu) {
		int w = b.getWidth();
		int h = b.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(beishu, beishu);
		resizeBmp = Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
		return resizeBmp;
	}

	/**
	 * 添加一个标注点在地图上
	 */
	public static Marker addMarkerForMarker(Context context, AMap aMap, MapMarker mk) {
		MarkerOptions markerOptions = new MarkerOptions();
		// Unlike the vehicle builders, this uses the stored coordinates without correction and
		// adds the marker itself, returning the live Marker.
		markerOptions.position(new LatLng(mk.getLat(), mk.getLng()));
		markerOptions.title("m" + mk.getId());
		String name = context.getString(R.string.MarkerName) + ":";
		String remark = context.getString(R.string.MarkerRemark) + ":";
		String latlng = context.getString(R.string.latlng) + ":";
		// The snippet has three lines, name, coordinates and remark, each behind its localized
		// label.
		markerOptions.snippet(name + mk.getName() + "\n" + latlng + mk.getLat() + "," + mk.getLng() + "\n" + remark + mk.getRemark());

		// Saved points always use the history_point drawable at its natural size, without the
		// enlargement applied to vehicle icons.
		String mt = "history_point";
		int resID = context.getResources().getIdentifier(mt, "drawable",
				"cn.guangdong015.monitor");
		Drawable marker = context.getResources().getDrawable(resID);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.item_vhc_marker, null);
		ImageView vhcState_v = (ImageView) view.findViewById(R.id.vhcState);
		TextView vhcName_v = (TextView) view.findViewById(R.id.vhcName);
		vhcState_v.setImageDrawable(marker);
		vhcName_v.setText(mk.getName());
		BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(view);
		markerOptions.icon(markerIcon);

		markerOptions.anchor(0.1f, 0.2f);
		markerOptions.draggable(false);
		markerOptions.setInfoWindowOffset(0 - vhcName_v.getWidth() / 2 - 5, 0);
		Marker aMarker = aMap.addMarker(markerOptions);
		return aMarker;
	}

	/**
	 * 添加标注(type:0 车辆标注,1 轨迹开始点标注，2 轨迹结束点标注)
	 *
	 * @param showvhcname 是否显示车辆名称
	 */
	public static Marker addTrackVhcMarker(Context context, AMap aMap, Vehicle vhc, boolean showvhcname, int type) {
		// Each coordinate part that is null counts as 0, so a vehicle with no position still gets
		// a marker at 0,0 instead of throwing.
		double lat = 0;
		double lng = 0;
		if (vhc.getLat() != null)
			lat = lat + vhc.getLat();
		if (vhc.getLng() != null)
			lng = lng + vhc.getLng();
		if (vhc.getLat_xz() != null)
			lat = lat + vhc.getLat_xz();
		if (vhc.getLng_xz() != null)
			lng = lng + vhc.getLng_xz();
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(new LatLng(lat, lng));
		markerOptions.title(vhc.getName());
		markerOptions.snippet(getMapVhcShowmsg(context, vhc));
		String mt = "gray_0";
		// Types 0 and 4 both give the state icon, 1 and 2 the start and end flags, 3 the blue
		// history point; any other value keeps gray_0.
		switch (type) {
			case 0:
				try {
					mt = getVhcIcon(getIconState(vhc), vhc);
				} catch (Exception e) {
					mt = "gray_0";
				}
				if (vhc.getIcon() != 0) {
					mt = "a_" + mt;
				}
				break;
			case 1:
				mt = "marker_start";
				break;
			case 2:
				mt = "marker_end";
				break;
			case 3:
				mt = "history_point_blue";
				break;
			case 4:
				try {
					mt = getVhcIcon(getIconState(vhc), vhc);
				} catch (Exception e) {
					mt = "gray_0";
				}
				if (vhc.getIcon() != 0) {
					mt = "a_" + mt;
				}
			// Case 4 runs on into default, which only breaks, so it ends the same way as case 0.
			default:
				break;
		}
		int resID = context.getResources().getIdentifier(mt, "drawable",
				"cn.guangdong015.monitor");
		Drawable marker = context.getResources().getDrawable(resID);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.item_vhc_marker, null);
		ImageView vhcState_v = (ImageView) view.findViewById(R.id.vhcState);
		TextView vhcName_v = (TextView) view.findViewById(R.id.vhcName);
		// Mark 1 gives a 1.2x enlargement whichever icon set is used.
		vhcState_v.setImageBitmap(convertDrawable2BitmapByCanvas(marker, 1, vhc));
		vhcName_v.setText(vhc.getName().trim());
		if (!showvhcname)
			vhcName_v.setVisibility(View.GONE);
		BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(view);

		markerOptions.icon(markerIcon);
		markerOptions.anchor(0.5f, 1);
		markerOptions.draggable(false);
		// The marker is added here and returned, so the caller holds the only reference for later
		// updates or removal.
		return aMap.addMarker(markerOptions);
	}

	/**
	 * Builds the multi-line status snippet section by section; each section is gated by a
	 * UserSetting flag where 0 means show, GPS state and direction are always included, and
	 * sections end with spaces or newlines so neighbouring ones share a line.
	 */
	public static String getMapVhcShowmsg(Context context, Vehicle vhc) {
		if (vhc == null)
			return "";
		String msg1 = "";
		// Settings are looked up for the current EXData.uid and EXData.kind on every call.
		UserSetting userSetting = UserSettingDB.getInstance(context.getApplicationContext()).findUserSettingByUVId(EXData.uid, EXData.kind);
		// 时间
		String showRevtime = vhc.getRecvtime() == null ? null : vhc.getRecvtime().trim();
		if (userSetting.getShebeitime() == 0) {
			if ((showRevtime == null) || ("".equals(showRevtime))) {
				msg1 = msg1 + context.getString(R.string.time)
						+ context.getString(R.string.noTimeInfo) + "\n";//暂时无定位时间
			} else {
				// 当时间不对的时候不返回
				if ((showRevtime.substring(0, 4).contains("1900"))
						|| (showRevtime.substring(0, 4).contains("1989")))
					msg1 = msg1 + "";
				else
					try {
						msg1 = msg1 + context.getString(R.string.time)
								+ showRevtime + "\n";
					} catch (Exception ex) {
					}
			}
		}

		if (userSetting.getState() == 0) {
			String state = vhc.getState();// 车辆状态
			// State text is replaced with an English or Traditional Chinese version only for those
			// two locales; any other locale shows it unchanged.
			if ("en-US".equals(AttrToEnglish.getLocaleLanguage())) {
				state = AttrToEnglish.stateReplace(state);
			} else if ("zh-TW".equals(AttrToEnglish.getLocaleLanguage())) {
				state = AttrToEnglish.stateReplaceTw(state);
			}
			msg1 = msg1 + context.getString(R.string.state) + state + "\n";
		}
		// Speed and oil share one line: speed ends with two spaces and the oil section ends the
		// line.
		if (userSetting.getSpeed() == 0) {
			if (vhc.getSpeed() != null)
				msg1 = msg1 + context.getString(R.string.speed) + vhc.getSpeed()
						+ "  ";
			else
				msg1 = msg1 + context.getString(R.string.speed)
						+ context.getString(R.string.noVeoInfo) + "  ";
		}
		if (userSetting.getOil() == 0) {
			// The oil section is the total followed by tank 1 and tank 2 only when their values
			// are above 0; tank labels reuse the oil label with its colon removed, plus "1:" or
			// "2:".
			msg1 = msg1 + context.getString(R.string.oil);
			// 油量
			if (vhc.getOil() != null)

				msg1 = msg1 + vhc.getOil() + " ";
			// 一个油箱有值
			if (vhc.getOil1() != null && vhc.getOil1() > 0)
				msg1 = msg1 + context.getString(R.string.oil).replace(":", "") + "1:"
						+ vhc.getOil1() + " ";
			// 二个油箱有值
			if (vhc.getOil2() != null && vhc.getOil2() > 0)
				msg1 = msg1 + context.getString(R.string.oil).replace(":", "") + "2:"
						+ vhc.getOil2() + " ";
			// When both tanks report exactly 0, the integer parts of oilMN1 and oilMN2 are shown
			// instead, e.g. 35.7 and 40.2 give "(35/40)".
			if (vhc.getOil1() != null && vhc.getOil1() == 0
					&& vhc.getOil2() != null && vhc.getOil2() == 0) {
				msg1 = msg1 + "(" + vhc.getOilMN1().intValue() + "/" + vhc.getOilMN2().intValue() + ")";
			}
			msg1 = msg1 + " \n";
		}
		// Only when speed is shown and the oil flag is exactly 1 does this close the speed line.
		if (userSetting.getSpeed() == 0 && userSetting.getOil() == 1)
			msg1 = msg1 + " \n";
		msg1 = msg1 + context.getString(R.string.gpsstate);
		// GPS validity is always labelled: av 0 reads invalid, 1 effective, and null or any other
		// value leaves just the label.
		if (vhc.getAv() != null && vhc.getAv() == 0) {
			msg1 = msg1 + context.getString(R.string.gpsinvalid) + "  ";
		} else if (vhc.getAv() != null && vhc.getAv() == 1) {
			msg1 = msg1 + context.getString(R.string.gpseffective) + "  ";
		}
		// Five probes are appended in order, with the probe index 0 to 4 passed to
		// HelpUtil.CalcTemp; with temperatures hidden, a newline still closes the GPS line.
		if (userSetting.getTemp() == 0) {
			// 温度
			msg1 = msg1 + context.getString(R.string.temp);
			msg1 = msg1 + HelpUtil.CalcTemp(vhc.getTemp(), 0);
			msg1 = msg1 + HelpUtil.CalcTemp(vhc.getTemp1(), 1);
			msg1 = msg1 + HelpUtil.CalcTemp(vhc.getTemp2(), 2);
			msg1 = msg1 + HelpUtil.CalcTemp(vhc.getTemp3(), 3);
			msg1 = msg1 + HelpUtil.CalcTemp(vhc.getTemp4(), 4) + "\n";
		} else {
			msg1 = msg1 + "\n";
		}

		if (userSetting.getMil() == 0) {
			// 日里程
			msg1 = msg1 + context.getString(R.string.dayMileage);
			// Negative mileage is shown as 0.0; in that case the day value has no trailing spaces,
			// so the total-mileage label follows it directly.
			if (vhc.getDistance() < 0)
				msg1 = msg1 + "0.0";
			else
				msg1 = msg1 + vhc.getDistance() + "  ";

			msg1 = msg1 + context.getString(R.string.totalMileage);
			// 总里程
			if (vhc.getTotalDistance() < 0)
				msg1 = msg1 + "0.0\n";
			else
				msg1 = msg1 + vhc.getTotalDistance() + "\n";
		}

		// Coordinates here are the uncorrected values, without the _xz offsets added for marker
		// positions.
		if (userSetting.getLatlng() == 0) {
			msg1 = msg1 + context.getString(R.string.latlng) + ":";
			msg1 = msg1 + vhc.getLat() + "," + vhc.getLng() + "  ";
		}
		// Direction text is derived from heading and speed by UtilData and is included whatever
		// the settings.
		String dirstr = UtilData.getDiscriptionString(context, vhc.getDirect(), vhc
				.getSpeed());
		msg1 = msg1 + context.getString(R.string.dir) + dirstr + "\n";

		// Location comes last with no trailing newline; a null or blank address shows the
		// no-position text.
		if (userSetting.getLocation() == 0) {
			String posinfo = context.getString(R.string.position);
			// 位置
			String getPosin = vhc.getInfo() == null ? null : vhc.getInfo().trim();
			if ((getPosin == null) || ("".equals(getPosin))) {

				posinfo = posinfo + context.getString(R.string.noPosInfo);
			} else {

				posinfo = posinfo + getPosin;
			}
			msg1 = msg1 + posinfo;
		}
		return msg1;
	}

	/**
	 * 获取车辆在marker上的图标名称
	 */
	public static String getDrawableName(Vehicle vhc) {
		// Same icon-name rules as addVhcMarker, returned rather than loaded; e.g. a moving vehicle
		// heading 100 in the alternate set gives "a_green_90".
		String markname = "gray_0";
		try {
			markname = getVhcIcon(getIconState(vhc), vhc);
		} catch (Exception e) {
			markname = "gray_0";
		}
		if (vhc.getIcon() != 0) {
			markname = "a_" + markname;
		}
		return markname;
	}

	/**
	 * Turns a state code and heading into a drawable name. Overrides apply in order: codes above
	 * 200 are divided by 100, an offline vehicle becomes 5, and an invalid fix becomes -1 with
	 * heading 0, so an invalid fix wins over offline.
	 */
	public static String getVhcIcon(int state, Vehicle vhc) {
		String pngicon;
		int direct = vhc.getDirect();
		// Integer division floors a non-negative heading to a multiple of 45: 100 gives 90, 359
		// gives 315; negative headings truncate toward zero, e.g. -10 gives 0.
		int dir = direct / 45 * 45;

		// e.g. 305 becomes 3; codes from getIconState lie between -1 and 6 and pass unchanged.
		if (state > 200)
			state = state / 100;
		if (!vhc.isOnline()) {
			state = 5;
		}
		// getAv is unboxed here, so a null fix flag throws; the callers in this class catch that
		// and use gray_0.
		if (vhc.getAv() == 0) {// 无效定位
			state = -1;
			dir = 0;
		}

		if (state == -1) {
			pngicon = "av_";
		} else if (state == 0) {// 行驶
			pngicon = "green_";
		} else if (state == 1) {// 停车
			pngicon = "red_";
		} else if (state == 2) {// 报警
			pngicon = "yellow_";
		} else if (state == 3) {// 速报警
			pngicon = "pink_";
		} else if (state == 4) {
			pngicon = "blue_";
		} else if (state == 5) {// 掉线
			pngicon = "gray_";
		} else if (state == 6) {// 停车超时
			// Code 6 maps to "stopalarm" with no direction suffix, since the check below skips
			// IconDir for it.
			pngicon = "stopalarm";
		} else {// 其它
			// Any other code, below -1 or above 6 after the division, uses the red set.
			pngicon = "red_";
		}

		if (state != 6) {
			pngicon = IconDir(pngicon, dir);
		}
		return pngicon;
	}

	/**
	 * Appends the heading suffix to a caller-given prefix, with the same 45-degree flooring as
	 * getVhcIcon and no state overrides.
	 */
	public static String getTrackVhcIcon(String s, Vehicle vhc) {
		int direct = vhc.getDirect();
		int dir = direct / 45 * 45;
		return IconDir(s, dir);
	}


	/**
	 * Buckets a heading into eight suffixes by ranges around each 45-degree step: 28 to 72 give
	 * "45", and values above 342, up to 27, or negative give "0". Headings floored by the callers
	 * land exactly on a step, so 45 gives "45" and 360 gives "0".
	 */
	public static String IconDir(String pngicon, int dir) {
		if (dir > 27 && dir <= 72) {
			pngicon = pngicon + "45";
		} else if (dir > 72 && dir <= 117) {
			pngicon = pngicon + "90";
		} else if (dir > 117 && dir <= 162) {
			pngicon = pngicon + "135";
		} else if (dir > 162 && dir <= 207) {
			pngicon = pngicon + "180";
		} else if (dir > 207 && dir <= 252) {
			pngicon = pngicon + "225";
		} else if (dir > 252 && dir <= 297) {
			pngicon = pngicon + "270";
		} else if (dir > 297 && dir <= 342) {
			pngicon = pngicon + "315";
		} else {
			pngicon = pngicon + "0";
		}
		return pngicon;
	}

	// 根据车辆的状态返回图标状态的编号
	public static int getIconState(Vehicle vhc) {
		String state = vhc.getState();// 车辆状态
		// Speed is unboxed up front, so a null speed throws even when the state text would decide
		// the result.
		float veo = vhc.getSpeed();// 0.5的误差
		int s;
		// Only av 1 is classified further; 0 or any other value gives -1, and a null av throws.
		if (vhc.getAv() == 1) {
			if (state != null) {
				// Keyword checks run in priority order: offline or invalid-fix text gives 5,
				// parking timeout 6, speed alarm 3, other alarm 2. The speed-alarm keyword
				// contains the general alarm keyword, so it must be tested first or it would map
				// to 2.
				if (state.contains("不在线") || state.contains("掉线")
						|| state.contains("无效定位")) {
					s = 5;
				} else if (state.contains("停车超时")) {
					s = 6;
				} else {
					if (state.contains("速报警")) {
						s = 3;
					} else {
						if (state.contains("报警")) {// 报警优先于行驶和停车状态
							s = 2;
						} else {
							// Without a matching keyword the speed decides: above 0.5 is moving
							// (0), 0.5 or less is parked (1), treating up to 0.5 as measurement
							// noise.
							if (veo > 0.5) {
								s = 0;
							} else {
								s = 1;

							}
						}
					}
				}
			} else {
				if (veo > 0.5) {
					s = 0;
				} else {
					s = 1;

				}
			}
		} else {
			s = -1;
		}
		return s;
	}

	// 信息窗口显示
	public static void InitWindowInfo(Context context, Vehicle v, View view, UserSetting userSetting) {
		// Fills an info-window view whose rows are looked up by id; each row's text is built into
		// msg and the row is shown only if that text is non-empty, otherwise set GONE. A null
		// vehicle leaves the view untouched.
		if (v != null) {
			//获取双油箱和流量卡状态
			SharedPreferences preferences = context.getSharedPreferences("shuangyouxiang", Context.MODE_PRIVATE);
			// Dual-tank and data-card switches are stored per user id in the "shuangyouxiang"
			// preferences; both default to 0 when unset, which hides the tank row and shows the
			// card rows.
			int shuangyouxiangtype = preferences.getInt("syouxiang" + EXData.uid, 0);
			int liuliangka = preferences.getInt("liuliangka"
					+ EXData.uid, 0);
			//标题部分
			//车名
			name = (TextView) view.findViewById(R.id.marker_message);
			//组名
			group = (TextView) view.findViewById(R.id.marker_message0);
			//设备编号
			gpsid = (TextView) view.findViewById(R.id.marker_message1);
			//sim卡号
			sim = (TextView) view.findViewById(R.id.marker_message2);
			//时间
			recvtime = (TextView) view.findViewById(R.id.marker_message3);
			//车辆状态
			stateview = (TextView) view.findViewById(R.id.marker_message4);
			//速度和油量
			speedoil = (TextView) view.findViewById(R.id.marker_message5);
			//gps状态和温度
			statetemp = (TextView) view.findViewById(R.id.marker_message6);
			//里程
			disview = (TextView) view.findViewById(R.id.marker_message7);
			//经纬度和方向
			latlngdir = (TextView) view.findViewById(R.id.marker_message8);
			//地址
			addressview = (TextView) view.findViewById(R.id.marker_address);
			//双油箱
			oil1 = (TextView) view.findViewById(R.id.marker_oil1);
			//物联卡找控件
			wulianka = (TextView) view.findViewById(R.id.marker_message9);
			//流量卡找控件
			liuliang = (TextView) view.findViewById(R.id.liuliang);
			// The data-card view is also stored in EXData.wulianka, so it stays reachable after
			// this call returns.
			EXData.wulianka = wulianka;
			String msg = "";
			Vehicle vhc = v;
			if (vhc != null) {
				String vhcname = vhc.getName();
				name.setText(vhcname);
				// The group row is handled only when EXData.kind is not 1; for kind 1 its text and
				// visibility are left as they were.
				if (EXData.kind != 1) {
					//组
					if (userSetting.getFenzu() == 0) {
						msg = msg + context.getString(R.string.group) + ":"
								+ vhc.getGname();
					}
					if (!msg.isEmpty()) {
						group.setText(msg);
						group.setVisibility(View.VISIBLE);
					} else {
						group.setVisibility(View.GONE);
					}

				}
				//GPS编码
				msg = "";
				if (userSetting.getShebeiid() == 0) {
					msg = msg + context.getString(R.string.deviceID)
							+ vhc.getGprs();
				}
				if (!msg.isEmpty()) {
					gpsid.setVisibility(View.VISIBLE);
					gpsid.setText(msg);
				} else {
					gpsid.setVisibility(View.GONE);
				}
				//sim卡
				msg = "";
				if (userSetting.getSim() == 0) {
					msg = msg + "sim:"
							+ vhc.getMobile();
				}
				if (!msg.isEmpty()) {
					sim.setVisibility(View.VISIBLE);
					sim.setText(msg);
				} else {
					sim.setVisibility(View.GONE);
				}
			}
			//设备时间
			msg = "";
			// Same time filtering as getMapVhcShowmsg, including the four-character requirement,
			// but with the shorter time label followed by a colon.
			String showRevtime = vhc.getRecvtime() == null ? null : vhc.getRecvtime().trim();
			if (userSetting.getShebeitime() == 0) {
				if ((showRevtime == null) || ("".equals(showRevtime))) {
					msg = msg + context.getString(R.string.timeOnly) + ":"
							+ context.getString(R.string.noTimeInfo);//暂时无定位时间
				} else {
					// 当时间不对的时候不返回
					if ((showRevtime.substring(0, 4).contains("1900"))
							|| (showRevtime.substring(0, 4).contains("1989")))
						msg = msg + "";
					else
						try {
							msg = msg + context.getString(R.string.timeOnly) + ":"
									+ showRevtime;
						} catch (Exception ex) {
						}
				}
			}
			if (!msg.isEmpty()) {
				recvtime.setText(msg);
				recvtime.setVisibility(View.VISIBLE);
			} else {
				recvtime.setVisibility(View.GONE);
			}
			//车辆状态
			msg = "";
			if (userSetting.getState() == 0) {
				String state = vhc.getState();// 车辆状态
				if ("en-US".equals(AttrToEnglish.getLocaleLanguage())) {
					state = AttrToEnglish.stateReplace(state);
				} else if ("zh-TW".equals(AttrToEnglish.getLocaleLanguage())) {
					state = AttrToEnglish.stateReplaceTw(state);
				}
				msg = msg + context.getString(R.string.state) + state;
			}
			if (!msg.isEmpty()) {
				stateview.setText(msg);
				stateview.setVisibility(View.VISIBLE);
				// The row's line count is set from HelpUtil.getMsgLines for this text, so longer
				// state text gets more lines.
				stateview.setLines(HelpUtil.getMsgLines(msg));
			} else {
				stateview.setVisibility(View.GONE);
			}
			//速度和燃油
			msg = "";
			if (userSetting.getSpeed() == 0) {
				if (vhc.getSpeed() != null)
					msg = msg + context.getString(R.string.speed) + vhc.getSpeed()
							+ "   ";
				else
					msg = msg + context.getString(R.string.speed)
							+ context.getString(R.string.noVeoInfo) + "   ";
			}
			// Only the total oil appears in this row; per-tank values have their own row below.
			if (userSetting.getOil() == 0) {
				msg = msg + context.getString(R.string.oil);
				// 油量
				if (vhc.getOil() != null) {
					msg = msg + vhc.getOil() + " ";
				}
			}
			if (!msg.isEmpty()) {
				speedoil.setText(msg);
				speedoil.setVisibility(View.VISIBLE);
			} else {
				speedoil.setVisibility(View.GONE);
			}
			//双油箱
			msg = "";
			// The tank row appears only when the dual-tank switch is 1; if either tank value is
			// null both show as 0(0), otherwise each value is shown with its oilMN integer part in
			// brackets.
			if (shuangyouxiangtype == 1) {
				if (vhc.getOil1() != null && vhc.getOil2() != null) {
					msg = msg + "双油箱:" + "\t" + "油箱1:" + vhc.getOil1() + "(" + vhc.getOilMN1().intValue() + ")" + "\t" + "油箱2:" + vhc.getOil2() + "(" + vhc.getOilMN2().intValue() + ")";
				} else {
					msg = msg + "双油箱:" + "\t" + "油箱1:0(0)" + "\t" + "油箱2:0(0)";
				}
			}
			if (!msg.isEmpty()) {
				oil1.setText(msg);
				oil1.setVisibility(View.VISIBLE);
			} else {
				oil1.setVisibility(View.GONE);
			}
			//gps状态和温度
			msg = "";
			// The GPS label is always appended, so this row always ends up visible.
			msg = msg + context.getString(R.string.gpsstate);
			if (vhc.getAv() != null && vhc.getAv() == 0) {
				msg = msg + context.getString(R.string.gpsinvalid) + "   ";
			} else if (vhc.getAv() != null && vhc.getAv() == 1) {
				msg = msg + context.getString(R.string.gpseffective) + "   ";
			}
			if (userSetting.getTemp() == 0) {
				// 温度
				msg = msg + context.getString(R.string.temp);
				msg = msg + HelpUtil.CalcTemp(vhc.getTemp(), 0);
				msg = msg + HelpUtil.CalcTemp(vhc.getTemp1(), 1);
				msg = msg + HelpUtil.CalcTemp(vhc.getTemp2(), 2);
				msg = msg + HelpUtil.CalcTemp(vhc.getTemp3(), 3);
				msg = msg + HelpUtil.CalcTemp(vhc.getTemp4(), 4);
			}
			if (!msg.isEmpty()) {
				statetemp.setText(msg);
				statetemp.setVisibility(View.VISIBLE);
			} else {
				statetemp.setVisibility(View.GONE);
			}
			//里程
			msg = "";
			if (userSetting.getMil() == 0) {
				// 日里程
				msg = msg + context.getString(R.string.dayMileage);
				if (vhc.getDistance() < 0)
					msg = msg + "0.0";
				else
					msg = msg + vhc.getDistance() + "  ";

			}
			// Unlike the snippet text, total mileage here has its own flag, getTotaldis, separate
			// from day mileage.
			if (userSetting.getTotaldis() == 0) {
				msg = msg + context.getString(R.string.totalMileage);
				// 总里程
				if (vhc.getTotalDistance() < 0)
					msg = msg + "0.0\n";
				else
					msg = msg + vhc.getTotalDistance() + "\n";
			}
			if (!msg.isEmpty()) {
				disview.setText(msg);
				disview.setVisibility(View.VISIBLE);
			} else {
				disview.setVisibility(View.GONE);
			}
			//经纬度和方向
			msg = "";
			if (userSetting.getLatlng() == 0) {
				msg = msg + context.getString(R.string.latlng) + ":";
				msg = msg + vhc.getLat() + "," + vhc.getLng() + "   ";
			}
			// Direction is always appended, so this row stays visible even with coordinates turned
			// off.
			String dirstr = UtilData.getDiscriptionString(context, vhc.getDirect(), vhc
					.getSpeed());// 方向
			msg = msg + context.getString(R.string.dir) + dirstr;
			if (!msg.isEmpty()) {
				latlngdir.setText(msg);
				latlngdir.setVisibility(View.VISIBLE);
			} else {
				latlngdir.setVisibility(View.GONE);
			}
			//位置
			msg = "";
			if (userSetting.getLocation() == 0) {
				String posinfo = context.getString(R.string.position);
				// 位置
				String getPosin = vhc.getInfo() == null ? null : vhc.getInfo().trim();
				if ((getPosin == null) || ("".equals(getPosin))) {
					posinfo = posinfo + context.getString(R.string.noPosInfo);
				} else {
					posinfo = posinfo + getPosin;
				}
				msg = msg + posinfo;
			}
			if (!msg.isEmpty()) {
				addressview.setText(msg);
				addressview.setVisibility(View.VISIBLE);
				addressview.setLines(HelpUtil.getMsgLines(msg));
			} else {
				addressview.setVisibility(View.GONE);
			}
			// Card switch 0 shows both data-card views; the text is EXData.simString when
			// non-empty, else a fixed placeholder saying used, remaining and expiry are still
			// being fetched.
			if (liuliangka == 0) {
				liuliang.setVisibility(View.VISIBLE);
				wulianka.setVisibility(View.VISIBLE);
				if (EXData.simString.length() > 0) {
					msg = EXData.simString;
				} else {
					msg = "已用:获取中  剩余:获取中 过期:获取中";
				}
				wulianka.setText(msg);
			} else {
				liuliang.setVisibility(View.GONE);
				wulianka.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Returns the oil figures without a leading label: the total, then each tank value above 0,
	 * then the (oilMN1/oilMN2) pair when both tanks are 0. Any exception stops the build and
	 * returns what was collected; e.g. total 50, tank 1 at 30, tank 2 at 0 gives "50", then the
	 * tank-1 label and "30 ", with no space after the total.
	 */
	public static String getOil(Vehicle vhc,Context context){
		String oil ="";
		// 油量
		try{
	      if(vhc.getOil() != null){
	      		try{
			      oil=oil+vhc.getOil() ; 
	        	}catch(Exception ex){}
			}
			         
			// 一个油箱有值
			if (vhc.getOil1() != null && vhc.getOil1() > 0)
				oil = oil + context.getString(R.string.oil).replace(":", "")+"1:"
			            + vhc.getOil1() + " ";
			//二个油箱有值
			if (vhc.getOil2() != null && vhc.getOil2() > 0)
		        oil = oil + context.getString(R.string.oil).replace(":", "")+"2:"
						+ vhc.getOil2() + " ";
			if (vhc.getOil1() != null && vhc.getOil1() == 0
							&& vhc.getOil2()!= null && vhc.getOil2() == 0) {
						oil = oil + "(" + vhc.getOilMN1().intValue()+ "/" + vhc.getOilMN2().intValue() + ")";
			} 
		}catch(Exception ex){}
		return oil;
	}
	
	
	/**
	 * Concatenates the five probe readings through HelpUtil.CalcTemp; an exception keeps whatever
	 * readings were already added.
	 */
	public static String getTemp(Vehicle vhc){
		String temp="";
		try{
	       temp=temp+HelpUtil.CalcTemp(vhc.getTemp(),0);
			temp=temp+HelpUtil.CalcTemp(vhc.getTemp1(),1);
			temp=temp+HelpUtil.CalcTemp(vhc.getTemp2(),2);
			temp=temp+HelpUtil.CalcTemp(vhc.getTemp3(),3);
			temp=temp+HelpUtil.CalcTemp(vhc.getTemp4(),4);
		}catch(Exception ex){}
		return temp;
	}

}
