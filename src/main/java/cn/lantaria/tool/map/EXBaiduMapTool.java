/*
 * Builds Baidu map marker options and info text for vehicles, tracking points, photos and
 * user-defined points, and fills a vehicle info window. In three of the builders, vehicle or
 * marker coordinates (plus any correction offsets) pass through Convert_GCJ02_To_BD09 before
 * becoming the marker position. Icon names come from getIconState, which maps GPS validity, state
 * text and speed to a state code, then getVhcIcon, which turns that code into a colour prefix and
 * a 45-degree heading suffix via IconDir. The named drawable is scaled by
 * convertDrawable2BitmapByCanvas and rendered into an inflated view. Text sections are gated by
 * per-user UserSetting flags, where 0 means show.
 */
package cn.lantaria.tool.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * Stateless static helpers, except for the TextView fields that InitWindowInfo overwrites on each
 * call.
 */
public class EXBaiduMapTool {
	/*
	 * 百度地图相关的一些工具方法
	 */
	private static final double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
	 
	/**GCJ02（火星坐标系）转为百度坐标系BD09*/
	public static LatLng Convert_GCJ02_To_BD09(double wgLat, double wgLon) {
		// Works in polar form: the radius is perturbed by a sine term and the angle by a cosine
		// term, then fixed offsets are added to longitude and latitude.
		double x = wgLon, y = wgLat;  
	    double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);  
	    double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);  
	    double bd_lng = z * Math.cos(theta) + 0.0065;  
	    double bd_lat = z * Math.sin(theta) + 0.006;  
	    LatLng ll=new LatLng(bd_lat, bd_lng);
	    return ll;
	}
	/** BD坐标系转GCJ02坐标系*/
	public static void Convert_BD09_To_GCJ02(double wgLat, double wgLon) {  
	    // Applies the steps of Convert_GCJ02_To_BD09 in reverse order: it removes the offsets
	    // first, then subtracts the perturbations.
	    double x = wgLon - 0.0065, y = wgLat - 0.006;  
	    double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);  
	    double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);  
	    double gg_lng = z * Math.cos(theta);  
	    double gg_lat = z * Math.sin(theta);  
	} 
	/**地图添加车辆标注*/
	public static MarkerOptions addVhcMarker(Context context,Vehicle vhc,boolean isShowVhcName){
		MarkerOptions options = new MarkerOptions();
		// The raw position plus its correction values is the input to the conversion; lng, lat,
		// lng_xz and lat_xz are unboxed here, so all four must be non-null.
		double wlng=vhc.getLng().doubleValue()+vhc.getLng_xz().doubleValue();
		double wlat=vhc.getLat().doubleValue()+vhc.getLat_xz().doubleValue();
		LatLng ll = Convert_GCJ02_To_BD09(wlat, wlng);
		options.position(ll);
		// The title is not display text. It is the prefix 's', the vehicle id and a trailing '&',
		// e.g. id 42 gives "s42&"; other builders here use 'z' and 'm' prefixes.
		String title="s"+vhc.getId()+"&";
		options.title(title);
		String drawername = "gray_0";
		// If either icon lookup throws, the gray heading-0 icon is kept as the fallback.
		try {
			drawername = EXBaiduMapTool.getVhcIcon(EXBaiduMapTool.getIconState(vhc), vhc);
		} catch (Exception e) {
		}
		// A non-zero icon type selects the "a_" drawable set, and this also applies to the
		// fallback, which becomes "a_gray_0".
		if(vhc.getIcon()!=0){
			drawername="a_"+drawername;
		}
		int id = context.getResources().getIdentifier(drawername, "drawable", "cn.guangdong015.monitor");
		Drawable marker = context.getResources().getDrawable(id);
		// The view is inflated without a parent, so layout params are set explicitly before
		// fromView renders it into the marker bitmap.
		View view = LayoutInflater.from(context).inflate(R.layout.item_vhc_marker, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		ImageView vhcState_v=(ImageView)view.findViewById(R.id.vhcState);
		TextView vhcName_v=(TextView)view.findViewById(R.id.vhcName);
		// resType 0 gives the larger scale: 2x for icon type 0 and 1.5x otherwise.
		vhcState_v.setImageBitmap(EXBaiduMapTool.convertDrawable2BitmapByCanvas(marker,0,vhc));
		vhcName_v.setText(vhc.getName().trim());
		if(!isShowVhcName){
			vhcName_v.setVisibility(View.GONE);
		}
		int w = view.getWidth();
		BitmapDescriptor bd = BitmapDescriptorFactory.fromView(view);
		options.icon(bd);
		// The anchor sits near the left edge at the top of the rendered view.
		options.anchor(0.1f, 0f);
		options.draggable(false);
		return options;
	}
	/**地图添加追踪标注*/
	public static MarkerOptions addZhuiZongMarker(Context context,Vehicle vhc,boolean isShowVhcName){
		BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.history_point);
		MarkerOptions options = new MarkerOptions();
		double wlng=vhc.getLng().doubleValue()+vhc.getLng_xz().doubleValue();
		double wlat=vhc.getLat().doubleValue()+vhc.getLat_xz().doubleValue();
		LatLng ll = Convert_GCJ02_To_BD09(wlat, wlng);
		options.position(ll);
		// The 'z' prefix is followed by the name, the GPRS id in brackets, a line break and the
		// same multi-line status text used elsewhere.
		String title="z"+vhc.getName()+"  ["+vhc.getGprs()+"]\n"+getMapVhcShowmsg(context,vhc);
		options.title(title);
		// The anchor is the bottom centre, so the point image sits above the position.
		options.anchor(0.5f, 1f);
		options.icon(bd);
		options.draggable(false);
		return options;
	}
	public static MarkerOptions addPhotoMarker(Context context, VhcPhoto vhcPhoto) {
		// A missing latitude or longitude becomes 0. The photo's coordinates are placed as they
		// are, with no conversion.
		double lat = 0;
		if (vhcPhoto.getLat() != null) {
			lat = vhcPhoto.getLat().floatValue();
		}
		double lng = 0;
		if (vhcPhoto.getLng() != null) {
			lng = vhcPhoto.getLng().floatValue();
		}
		String times = "";
		if (vhcPhoto.getCreatetime() != null) {
			times = UtilData.df.format(vhcPhoto.getCreatetime());
		}

		String states = vhcPhoto.getStates();
		String getPosin = "";

		// getStates and getPosinfo must be non-null. A string longer than 20 characters gets a
		// single break after character 20; for example, a 25-character string becomes 20
		// characters, a newline, then 5.
		if (states.length() > 20) {
			states = states.substring(0, 20) + "\n"
					+ states.substring(20, states.length());
		}
		getPosin = vhcPhoto.getPosinfo();
		if (getPosin.length() > 20) {
			getPosin = getPosin.substring(0, 20) + "\n"
					+ getPosin.substring(20, getPosin.length());
		}
		MarkerOptions options = new MarkerOptions();
		options.position(new LatLng(lat, lng));
		String title=times+"\n"+states+"\n"+getPosin;
		options.title(title);
	
		View view = LayoutInflater.from(context).inflate(R.layout.item_photo_marker, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		ImageView vhcName_v=(ImageView)view.findViewById(R.id.vhcPic);
		// The image comes from the shared UtilData.imageInPopview bitmap, so that must be set
		// before this is called.
		vhcName_v.setImageBitmap(UtilData.imageInPopview);
		BitmapDescriptor bd = BitmapDescriptorFactory.fromView(view);
		options.icon(bd);
		options.anchor(0.2f, 0.3f);
		options.draggable(false);
		return options;
	}
	
	/**将Drawable绘制为位图，并按图标类型放大*/
	public static Bitmap convertDrawable2BitmapByCanvas(Drawable drawable,int resType,Vehicle vhc) {
		// The bitmap takes the drawable's intrinsic size, which must be positive. A translucent
		// drawable gets ARGB_8888 to keep alpha, and an opaque one gets the smaller RGB_565.
		Bitmap bitmap = Bitmap.createBitmap(
				drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ?
						Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);


		Canvas canvas = new Canvas(bitmap);


		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		Bitmap theBitm = null;
		// Scale choice: icon type 0 with resType 0 gives 2x, a non-zero icon type with resType 0
		// gives 1.5x, and any other resType gives 1.2x. For example, a 32x32 drawable becomes
		// 64x64 in the first case.
		if (vhc.getIcon() == 0) {

			if (resType == 0) {
				theBitm = bigDouble(bitmap, 2);
			} else {
				theBitm = bigDouble(bitmap, 1.2f);
			}
		} else {
			if (resType == 0) {
				theBitm = bigDouble(bitmap, 1.5f);
			} else {
				theBitm = bigDouble(bitmap, 1.2f);
			}
		}



		return theBitm;
	}
	/**
	 * Returns a new bitmap scaled uniformly by beishu with filtering. For example, 40x30 at 1.5
	 * gives 60x45.
	 */
	public static Bitmap bigDouble(Bitmap b, float beishu) {
		int w = b.getWidth();
		int h = b.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = beishu, scaleHeight = beishu;
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap resizeBmp = Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
		return resizeBmp;
	}
	
	/**地图添加自定义标注点*/
	public static Marker addMarkerForMarker(Context context, BaiduMap mBaiduMap, MapMarker mk) {
		MarkerOptions options = new MarkerOptions();
		double wlng=mk.getLng();
		double wlat=mk.getLat();
		LatLng ll = Convert_GCJ02_To_BD09(wlat, wlng);
		options.position(ll);
		String name=context.getString(R.string.MarkerName)+":";
		String remark=context.getString(R.string.MarkerRemark)+":";
		String latlng=context.getString(R.string.latlng)+":";
		// The title carries the 'm' prefix and marker id before the '&', followed by three
		// labelled lines: name, raw lat,lng and remark.
		String title="m"+mk.getId()+"&"+name+mk.getName()+"\n"
				+latlng+mk.getLat()+","+mk.getLng()+"\n"
				+remark+mk.getRemark();
		options.title(title);
	
		String drawername = "history_point";
		int id = context.getResources().getIdentifier(drawername, "drawable", "cn.guangdong015.monitor");
		Drawable marker = context.getResources().getDrawable(id);
		View view = LayoutInflater.from(context).inflate(R.layout.item_vhc_marker, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		ImageView vhcState_v=(ImageView)view.findViewById(R.id.vhcState);
		TextView vhcName_v=(TextView)view.findViewById(R.id.vhcName);
		// The default point drawable is set unscaled here, unlike the vehicle markers.
		vhcState_v.setImageDrawable(marker);
		vhcName_v.setText(mk.getName());
		BitmapDescriptor bd = BitmapDescriptorFactory.fromView(view);
		options.icon(bd);
		options.anchor(0.1f, 0.2f);
		options.draggable(false);
		// Unlike the other builders, this one adds the overlay to the map itself and returns the
		// resulting Marker.
		Marker aMarker = (Marker) mBaiduMap.addOverlay(options);
		return aMarker;
	}
	/**地图添加轨迹标注*/
	public static Marker addTrackVhcMarker(Context context, BaiduMap mBaiduMap, Vehicle vhc,
                                           boolean isShowVhcName,int resType) {
		// Each component is added only if present, so a null latitude or longitude contributes 0.
		// The summed values are used as the position directly.
		double wlng=0.0;
		double wlat=0.0;
		if(vhc.getLat()!=null){
		 wlat = vhc.getLat();
		}
		if (vhc.getLng() != null) {
			wlng+= (double) vhc.getLng();
		}
		if (vhc.getLat_xz() != null) {
			wlat += (double) vhc.getLat_xz();
		}
		if (vhc.getLng_xz() != null) {
			wlng += (double) vhc.getLng_xz();
		}
		MarkerOptions options = new MarkerOptions();
		options.position(new LatLng(wlat, wlng));
		options.title(vhc.getName()+"\n"+getMapVhcShowmsg(context, vhc));
		String drawername="gray_0";
		// resType 0 and 4 both use the state icon, but only 0 applies the "a_" prefix. Types 1 to
		// 3 use fixed start, end and blue-point drawables, and any other value keeps "gray_0".
		switch (resType) {
		case 0:
			try {
				drawername = EXBaiduMapTool.getVhcIcon(EXBaiduMapTool.getIconState(vhc), vhc);
			} catch (Exception e) {
			}
			if(vhc.getIcon()!=0){
				drawername="a_"+drawername;
			}
			break;
		case 1:
		drawername="marker_start";
			break;
		case 2:
		drawername="marker_end";
			break;
		case 3:
			drawername="history_point_blue";
			break;
		case 4:
			try {
				drawername = EXBaiduMapTool.getVhcIcon(EXBaiduMapTool.getIconState(vhc), vhc);
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	
		int id = context.getResources().getIdentifier(drawername, "drawable", "cn.guangdong015.monitor");
		Drawable marker = context.getResources().getDrawable(id);
		View view = LayoutInflater.from(context).inflate(R.layout.item_vhc_marker, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		ImageView vhcState_v=(ImageView)view.findViewById(R.id.vhcState);
		TextView vhcName_v=(TextView)view.findViewById(R.id.vhcName);
		// The scale argument is fixed at 1, so track icons are always scaled by 1.2x whatever the
		// icon type.
		vhcState_v.setImageBitmap(EXBaiduMapTool.convertDrawable2BitmapByCanvas(marker,1,vhc));
		vhcName_v.setText(vhc.getName().trim());
		if(!isShowVhcName){
			vhcName_v.setVisibility(View.GONE);
		}
		BitmapDescriptor bd = BitmapDescriptorFactory.fromView(view);
		options.icon(bd);
		options.anchor(0.2f, 0.3f);
		options.draggable(false);
		Marker aMarker = (Marker) mBaiduMap.addOverlay(options);
		return aMarker;
	}
	
	/** 地图上车辆显示属性方法*/
	public static String getMapVhcShowmsg(Context context,Vehicle vhc){
		// A null vehicle gives an empty string. Otherwise the user's settings are read from
		// UserSettingDB for EXData.uid and EXData.kind, and that lookup must return a non-null
		// setting.
		if(vhc==null){
			return "";
		}
		String msg = "";
		/*个性化设置*/
		UserSetting userSetting=UserSettingDB.getInstance(context.getApplicationContext()).findUserSettingByUVId(EXData.uid,EXData.kind);
		String showRevtime = vhc.getRecvtime() == null ? null : vhc.getRecvtime().trim();
		if (userSetting.getShebeitime() == 0) {
			// A non-empty receive time must have at least four characters. Times whose first four
			// characters contain 1900 or 1989 are left out entirely rather than shown.
			if (showRevtime != null && !"".equals(showRevtime)) {
				if (showRevtime.substring(0, 4).contains("1900")||showRevtime.substring(0, 4).contains("1989")) {
					msg+="";
				} else {
					try {
						msg += context.getString(R.string.time) + showRevtime + "\n";
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				msg += context.getString(R.string.time) + context.getString(R.string.noTimeInfo) + "\n";
			}
		}
		
		if(userSetting.getState()==0){//包含车辆状态
			String state = vhc.getState();
			if ("en-US".equals(AttrToEnglish.getLocaleLanguage())) {
				state = AttrToEnglish.stateReplace(state);
			} else if ("zh-TW".equals(AttrToEnglish.getLocaleLanguage())) {
				state = AttrToEnglish.stateReplaceTw(state);
			}
			msg+=context.getString(R.string.state)+state+"\n";
		}
		// The speed entry ends with spaces rather than a newline, so it shares a line with the oil
		// entry.
		if(userSetting.getSpeed()==0){//包含车辆速度
			if(vhc.getSpeed()!=null){
				msg += context.getString(R.string.speed) + vhc.getSpeed() + "  ";
			}else{
				msg += context.getString(R.string.speed) + context.getString(R.string.noVeoInfo) + "  ";
			}
		}
		if(userSetting.getOil()==0){//包含油量
			msg += context.getString(R.string.oil);
			if(vhc.getOil()!=null){
				msg += vhc.getOil()+" ";
			}
			// Each numbered tank is listed only when positive. When both are exactly 0, the
			// oilMN1/oilMN2 values are shown instead in the form "(a/b)", and those must then be
			// non-null.
			if(vhc.getOil1()!=null&&vhc.getOil1()>0){
				msg += context.getString(R.string.oil).replace(":", "")+"1:"+vhc.getOil1()+" ";
			}
			if(vhc.getOil2()!=null&&vhc.getOil2()>0){
				msg += context.getString(R.string.oil).replace(":", "")+"2:"+vhc.getOil2()+" ";
			}
			if(vhc.getOil1()!=null&&vhc.getOil1()==0&&vhc.getOil2()!=null&&vhc.getOil2()==0){
				msg += "("+vhc.getOilMN1().intValue()+"/"+vhc.getOilMN2().intValue()+")";
			}
			msg +=" \n";
		}
		
		// With speed shown but oil hidden, this supplies the line break that the oil block would
		// otherwise have added.
		if(userSetting.getSpeed()==0&&userSetting.getOil()==1){
			msg +=" \n";
		}
		// The GPS label is always appended. The validity text follows only for av 0 or 1, so a
		// null or other value leaves just the label.
		msg += context.getString(R.string.gpsstate);
		if (vhc.getAv()!=null&&vhc.getAv() == 0) {
			msg += context.getString(R.string.gpsinvalid) + "  ";
		} else if(vhc.getAv()!=null&&vhc.getAv() == 1){
			msg += context.getString(R.string.gpseffective) + "  ";
		}
		
		// Both branches end the GPS/temperature line, so the next section always starts on a new
		// line.
		if(userSetting.getTemp()==0){ //包含温度
			msg += context.getString(R.string.temp);
			msg += HelpUtil.CalcTemp(vhc.getTemp(), 0);
			msg += HelpUtil.CalcTemp(vhc.getTemp1(), 1);
			msg += HelpUtil.CalcTemp(vhc.getTemp2(), 2);
			msg += HelpUtil.CalcTemp(vhc.getTemp3(), 3);
			msg += HelpUtil.CalcTemp(vhc.getTemp4(), 4);
			msg += "\n";
		}else{
			msg += "\n";
		}
		
		if(userSetting.getMil()==0){//mil
			msg += context.getString(R.string.dayMileage);
			// A negative day mileage is shown as "0.0" without the spacing that follows a real
			// value, so the total label then follows immediately.
			if(vhc.getDistance()<0){
				msg += "0.0";
			}else{
				msg += vhc.getDistance()+"  ";
			}
			msg += context.getString(R.string.totalMileage);
			if(vhc.getTotalDistance()<0){
				msg += "0.0\n";
			}else{
				msg += vhc.getTotalDistance()+"\n";
			}
			
		}
		
		if(userSetting.getLatlng()==0){//经纬度
			msg += context.getString(R.string.latlng)+":";
			msg+=vhc.getLat()+","+vhc.getLng()+"  ";
		}
		// The direction description is always appended, whatever the settings, and it ends its
		// line.
		String dirstr= UtilData.getDiscriptionString(context, vhc.getDirect(), vhc.getSpeed());
		msg += context.getString(R.string.dir) + dirstr + "\n";
		
		if(userSetting.getLocation()==0){//位置
			String posinfo = context.getString(R.string.position);
			String getPosin = vhc.getInfo();
			// A null or blank address falls back to the no-position text. The address is the last
			// section, so the message has no trailing newline.
			getPosin = getPosin == null ? null : getPosin.trim();
			if (getPosin != null && !"".equals(getPosin)) {
				posinfo += getPosin;
			} else {
				posinfo += context.getString(R.string.noPosInfo);
			}
			msg+=posinfo;
		}
		
		return msg;
	}
	/** 动态获取图标*/
	public static String getDrawableName(Vehicle vhc){
		// Uses the same icon rule as addVhcMarker: it falls back to "gray_0" when the lookup
		// throws, then prefixes "a_" for non-zero icon types.
		String drawername = "gray_0";
		try {
			drawername =getVhcIcon(getIconState(vhc), vhc);
		} catch (Exception e) {
		}
		if(vhc.getIcon()!=0){
			drawername="a_"+drawername;
		}
		return drawername;
	}
	/** 获取车辆图标名称*/
	public static String getVhcIcon(int runstate,Vehicle vhc) {

		int state = runstate;
		// Integer division snaps the heading down to a multiple of 45. For example, 100 becomes 90
		// and 359 becomes 315.
		int dir = vhc.getDirect().intValue()/45 * 45;
		// Codes above 200 are reduced by integer division by 100. For example, 301 becomes 3,
		// which is pink.
		if (state > 200) {
			state /= 100;
		}
		// The checks run in order: an offline vehicle becomes gray, but invalid GPS (av 0) then
		// overrides it to the "av_" icon with heading 0. A null av throws on unboxing.
		if (!vhc.isOnline()) {
			state = 5;
		}
		if(vhc.getAv()==0){
			state=-1;
			dir=0;
		}
		String pngicon = "";
		if(state==-1){//GPS无效
			pngicon = "av_";
		}else if (state == 0) {
			pngicon = "green_";
		} else if (state == 1) {
			pngicon = "red_";
		} else if (state == 2) {
			pngicon = "yellow_";
		} else if (state == 3) {
			pngicon = "pink_";
		} else if (state == 4) {
			pngicon = "blue_";
		} else if (state == 5) {
			pngicon = "gray_";
		} else if (state == 6) {
			// Code 6 names a single "stopalarm" drawable with no heading suffix. Any code not
			// listed falls back to red.
			pngicon = "stopalarm";
		}  else {
			pngicon = "red_";
		}
		if (state != 6) {
			pngicon=IconDir(pngicon, dir);	
		}
		return pngicon;

	}
	/** 判断车辆图标方向*/
	public static String IconDir(String pngicon, int dir) {
		String direction = "";
		// Each band is centred on a multiple of 45, and anything outside 28 to 342 maps to "0".
		// The headings from getVhcIcon are already multiples of 45, so 360 also gives "0".
		if (dir > 27 && dir <= 72) {
			direction = pngicon + "45";
		}else  if (dir > 72 && dir <= 117) {
			direction = pngicon + "90";
		}else  if (dir > 117 && dir <= 162) {
			direction = pngicon + "135";
		}else  if (dir > 162 && dir <= 207) {
			direction = pngicon + "180";
		}else  if (dir > 207 && dir <= 252) {
			direction = pngicon + "225";
		}else  if (dir > 252 && dir <= 297) {
			direction = pngicon + "270";
		}else  if (dir > 297 && dir <= 342) {
			direction = pngicon + "315";
		}else {
			direction = pngicon + "0";
		}
		return direction;
	}

	/** 获取车辆状态*/
	public static int getIconState(Vehicle vhc) {
		int state;
		String vhcstate=vhc.getState();
		// Speed is unboxed here, so a null speed throws. Callers catch this and fall back to the
		// gray icon.
		float vhcspeed=vhc.getSpeed();
		if(vhc.getAv()==1){//gps有效情况为1
			if(vhcstate!=null){
				// The specific "速报警" test comes before the general "报警" one, because any text
				// containing the former also contains the latter. Without this order, code 3 would
				// never be reached.
				if (vhcstate.contains("不在线") || vhcstate.contains("掉线")  ) {
					state = 5;
				} else if (vhcstate.contains("停车超时")) {
					state = 6;
				}  else if (vhcstate.contains("速报警")) {
					state = 3;
				}  else if (vhcstate.contains("报警")) {
					state = 2;
				} else if (vhcspeed > 0.5) {
					state = 0;
				} else {
					state = 1;
				}
			}else{
				if (vhcspeed > 0.5) {
					state = 0;
				} else {
					state = 1;
				}
			}
		}else{
			// Any av other than 1 gives -1, which getVhcIcon reaches through its own av check.
			state=-1;
		}
		
		return state;
	}
	public static LatLng ConvertLatLng(BaiduMap mBaiduMap,LatLng mapLatLng,int xpri,int ypri) {
		// Shifts a map point by pixels. It projects the point to the screen, moves it xpri pixels
		// left and ypri pixels down (screen y grows downward), then projects it back.
		Point p = mBaiduMap.getProjection().toScreenLocation(mapLatLng);
		p.x -= xpri;
		p.y += ypri;
		LatLng ll = mBaiduMap.getProjection().fromScreenLocation(p);
		return ll;
	}

	/**
	 * These hold the views of the most recently filled info window. They are reassigned on every
	 * InitWindowInfo call.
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
	public static void InitWindowInfo(Context context,Vehicle vhc,View views, UserSetting userSetting) {
		if (vhc != null) {
			// Per-user flags are stored under the user id: syouxiang set to 1 shows the dual-tank
			// row, and liuliangka set to 0 shows the data-card rows.
			SharedPreferences sp = context.getSharedPreferences("shuangyouxiang", 0);
			int shuangyouxiangtype = sp.getInt("syouxiang" + EXData.uid, 0);
			int liuliangka = sp.getInt("liuliangka" + EXData.uid, 0);
			name = (TextView)views.findViewById(R.id.marker_message);
			group = (TextView)views.findViewById(R.id.marker_message0);
			gpsid = (TextView)views.findViewById(R.id.marker_message1);
			sim = (TextView)views.findViewById(R.id.marker_message2);
			recvtime = (TextView)views.findViewById(R.id.marker_message3);
			stateview = (TextView)views.findViewById(R.id.marker_message4);
			speedoil = (TextView)views.findViewById(R.id.marker_message5);
			statetemp = (TextView)views.findViewById(R.id.marker_message6);
			disview = (TextView)views.findViewById(R.id.marker_message7);
			latlngdir = (TextView)views.findViewById(R.id.marker_message8);
			addressview = (TextView)views.findViewById(R.id.marker_address);
			oil1 = (TextView)views.findViewById(R.id.marker_oil1);
			wulianka = (TextView)views.findViewById(R.id.marker_message9);
			liuliang=(TextView)views.findViewById(R.id.liuliang);
			// The data-card view is also published through EXData, so code outside this method can
			// update the same view.
			EXData.wulianka=wulianka;
			String msg = "";
			if (vhc != null) {
				msg = vhc.getName();
				
				
				

				name.setText(msg);
				// When EXData.kind is 1, the group row's visibility is not touched, so it keeps
				// whatever state the layout or an earlier call left it in.
				if(EXData.kind!=1){
					msg="";
					if(userSetting.getFenzu()==0){//分组
						msg += context.getString(R.string.group) + ":" + vhc.getGname();
					}
					if (!msg.isEmpty()) {
						group.setText(msg);
						group.setVisibility(View.VISIBLE);
					}else{
						group.setVisibility(View.GONE);
					}
				}
				msg="";
				if(userSetting.getShebeiid()==0){//设备ID gprs
					msg += context.getString(R.string.deviceID) + vhc.getGprs();
				}
				if (!msg.isEmpty()) {
					gpsid.setVisibility(View.VISIBLE);
					gpsid.setText(msg);
				}else{
					gpsid.setVisibility(View.GONE);
				}
				
				msg="";
				if(userSetting.getSim()==0){//sim
					msg += "sim:" + vhc.getMobile();
				}
				if (!msg.isEmpty()) {
					sim.setVisibility(View.VISIBLE);
					sim.setText(msg);
				}else{
					sim.setVisibility(View.GONE);
				}
			}

			msg="";
			// The same rules as the map message apply: a receive time needs at least four
			// characters, and a 1900 or 1989 prefix hides the row.
			String showRevtime = vhc.getRecvtime() == null ? null : vhc.getRecvtime().trim();
			if (userSetting.getShebeitime() == 0) {
				if (showRevtime != null && !"".equals(showRevtime)) {
					if (showRevtime.substring(0, 4).contains("1900")||showRevtime.substring(0, 4).contains("1989")) {
						msg += "";
					} else {
						try {
							msg += context.getString(R.string.timeOnly) + ":" + showRevtime;
						} catch (Exception e) {
						}
					}
				} else {
					msg += context.getString(R.string.timeOnly) + ":" + context.getString(R.string.noTimeInfo);
				}
			}
			
			if (!msg.isEmpty()) {
				recvtime.setText(msg);
				recvtime.setVisibility(View.VISIBLE);
			}else{
				recvtime.setVisibility(View.GONE);
			}
			
			msg="";
			
			if(userSetting.getState()==0){//包含车辆状态
				String state = vhc.getState();
				if ("en-US".equals(AttrToEnglish.getLocaleLanguage())) {
					state = AttrToEnglish.stateReplace(state);
				} else if ("zh-TW".equals(AttrToEnglish.getLocaleLanguage())) {// 台湾
					state = AttrToEnglish.stateReplaceTw(state);
				}
				msg+=context.getString(R.string.state)+state;
			}
			if (!msg.isEmpty()) {
				stateview.setText(msg);
				stateview.setVisibility(View.VISIBLE);
				// The state and address rows size their line count to the text through
				// HelpUtil.getMsgLines.
				stateview.setLines(HelpUtil.getMsgLines(msg));
			}else{
				stateview.setVisibility(View.GONE);
			}
			
			msg="";
			if(userSetting.getSpeed()==0){//包含车辆速度
				if(vhc.getSpeed()!=null){
					msg += context.getString(R.string.speed) + vhc.getSpeed() + "   ";
				}else{
					msg += context.getString(R.string.speed) + context.getString(R.string.noVeoInfo) + "   ";
				}
			}
			if(userSetting.getOil()==0){//包含油量
				msg += context.getString(R.string.oil);
				if(vhc.getOil()!=null){
					msg += vhc.getOil()+" ";
				}
			}
			
			if (!msg.isEmpty()) {
				speedoil.setText(msg);
				speedoil.setVisibility(View.VISIBLE);
			}else{
				speedoil.setVisibility(View.GONE);
			}
			
			msg="";
			
			if(shuangyouxiangtype==1){
				// When either tank value is missing, zeros are shown for both tanks instead of a
				// partial row.
				if (vhc.getOil1() != null && vhc.getOil2() != null) {
					msg += "双油箱:" + "\t"+"油箱1:" + vhc.getOil1()+"("+vhc.getOilMN1().intValue()+")" +"\t"+ "油箱2:" + vhc.getOil2()+"("+vhc.getOilMN2().intValue()+")";
				} else {
					msg += "双油箱:" + "\t"+"油箱1:" + "0"+"(0)" +"\t"+ "油箱2:" + "0"+"(0)";
				}
			}
			
			if (!msg.isEmpty()) {
				oil1.setText(msg);
				oil1.setVisibility(View.VISIBLE);
			}else{
				oil1.setVisibility(View.GONE);
			}
			
			msg="";
			
			// The GPS label is added unconditionally, so this row is hidden only if that label and
			// everything after it come out empty.
			msg += context.getString(R.string.gpsstate);	
			if (vhc.getAv()!=null&&vhc.getAv() == 0) {
				msg += context.getString(R.string.gpsinvalid) + "   ";
			} else if(vhc.getAv()!=null&&vhc.getAv() == 1){
				msg += context.getString(R.string.gpseffective) + "   ";
			}
			
			if(userSetting.getTemp()==0){//包含温度
				msg += context.getString(R.string.temp);
				msg += HelpUtil.CalcTemp(vhc.getTemp(), 0);
				msg += HelpUtil.CalcTemp(vhc.getTemp1(), 1);
				msg += HelpUtil.CalcTemp(vhc.getTemp2(), 2);
				msg += HelpUtil.CalcTemp(vhc.getTemp3(), 3);
				msg += HelpUtil.CalcTemp(vhc.getTemp4(), 4);
			}
			
			if (!msg.isEmpty()) {
				statetemp.setText(msg);
				statetemp.setVisibility(View.VISIBLE);
			}else{
				statetemp.setVisibility(View.GONE);
			}
			
			msg="";
			
			if(userSetting.getMil()==0){//mil
				msg += context.getString(R.string.dayMileage);
				if(vhc.getDistance()<0){
					msg += "0.0";
				}else{
					msg += vhc.getDistance()+"  ";
				}
			}
			
			// Here total mileage has its own flag, getTotaldis, unlike the map message, which
			// shows it under the mileage flag.
			if(userSetting.getTotaldis()==0){//totaldis
				msg += context.getString(R.string.totalMileage);
				if(vhc.getTotalDistance()<0){
					msg += "0.0\n";
				}else{
					msg += vhc.getTotalDistance()+"\n";
				}
			}
			
			if (!msg.isEmpty()) {
				disview.setText(msg);
				disview.setVisibility(View.VISIBLE);
			}else{
				disview.setVisibility(View.GONE);
			}
			
			msg="";
			
			if(userSetting.getLatlng()==0){//经纬度
				msg += context.getString(R.string.latlng)+":";
				msg+=vhc.getLat()+","+vhc.getLng()+"   ";
			}
	
			// The direction text is always appended, so the lat/lng/direction row is shown
			// whenever the direction label is non-empty.
			String dirstr= UtilData.getDiscriptionString(context, vhc.getDirect(), vhc.getSpeed());
			msg += context.getString(R.string.dir)+dirstr;
			
			if (!msg.isEmpty()) {
				latlngdir.setText(msg);
				latlngdir.setVisibility(View.VISIBLE);
			}else{
				latlngdir.setVisibility(View.GONE);
			}
			
			msg="";
			
			if(userSetting.getLocation()==0){//位置
				String posinfo = context.getString(R.string.position);
				String getPosin = vhc.getInfo();
				getPosin = getPosin == null ? null : getPosin.trim();
				if (getPosin != null && !"".equals(getPosin)) {
					posinfo += getPosin;
				} else {
					posinfo += context.getString(R.string.noPosInfo);
				}
				msg+=posinfo;
			}
			
			if (!msg.isEmpty()) {
				addressview.setText(msg);
				addressview.setVisibility(View.VISIBLE);
				addressview.setLines(HelpUtil.getMsgLines(msg));
			}else{
				addressview.setVisibility(View.GONE);
			}
			
			if(liuliangka==0){
				liuliang.setVisibility(View.VISIBLE);
				wulianka.setVisibility(View.VISIBLE);
				// Shows the cached data-card summary once EXData.baiDuSimString has content. Until
				// then it shows fixed placeholder text.
				if(EXData.baiDuSimString.length()>0){
					msg=EXData.baiDuSimString;
				}else{
					msg="已用:获取中  剩余:获取中 过期:获取中";
				}
				wulianka.setText(msg);
			}else{
				liuliang.setVisibility(View.GONE);
				wulianka.setVisibility(View.GONE);
			}
		}
	}




}
