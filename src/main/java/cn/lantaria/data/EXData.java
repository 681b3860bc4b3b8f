/*
 * Holds the app's session-wide state as public static fields, plus helpers that turn server JSON
 * into Vehicle and MapMarker objects. The static state covers login values, tracked vehicles with
 * their AMap and Baidu map markers, user map markers, message filter maps and lookup lists.
 * jsonObjToVhc builds a fresh Vehicle that carries its group's id and name. jsonObjToVhcByKind
 * instead updates a Vehicle already stored in shebei_map, so that map must be filled before live
 * updates are applied. clearData resets much of this state. The constructor only overwrites the
 * static kind, which also decides how much jsonObjToVhcByKind copies.
 */
package cn.lantaria.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import cn.lantaria.application.GlobalApplication;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pojo.Color;
import cn.lantaria.pojo.Group;
import cn.lantaria.pojo.MapMarker;
import cn.lantaria.pojo.MarkerGroup;
import cn.lantaria.pojo.Park;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.pojo.Vehicle_Overduetime;
import cn.lantaria.pojo.Vehicle_hpzl;
import cn.lantaria.pojo.Vehicle_rylb;
import cn.lantaria.pojo.VhcTypes;
import cn.lantaria.util.HelpUtil;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EXData {

    /**
     * Shared mode value written by the constructor and by clearData. While it is nonzero,
     * jsonObjToVhcByKind also copies name, mobile, gprs, phone and owner.
     */
    public static int kind = 0;
    public static boolean sendsms = false;
    public static boolean simPermissions = true;
    public static boolean timeLoop = true;
    public static boolean shefang = true;
    public static boolean chefang = true;
    public static String simString = "";
    public static String baiDuSimString = "";

    public static TextView wulianka = null;
    public static List<NaviLatLng> sList = new ArrayList<NaviLatLng>();
    public static List<NaviLatLng>  eList = new ArrayList<NaviLatLng>();

    public static TextView exGongNeng;

    /**
     * Every construction overwrites the static kind for the whole process; the instance itself
     * holds no state of its own.
     */
    public EXData (int kind_) {
        kind = kind_;
    }

    // tracker data **************************************************************
    public static ArrayList<Integer> shebeiId_list = new ArrayList<Integer>();
    public static ArrayList<Group> shebei_tree_data = new ArrayList<Group>();
    /**
     * Keyed by the vehicle id as a decimal string, e.g. id 1024 under "1024", because
     * jsonObjToVhcByKind looks entries up with ""+id. A key stored in any other form makes that
     * lookup return null.
     */
    public static Map<String, cn.lantaria.pojo.Vehicle> shebei_map = new HashMap<String, cn.lantaria.pojo.Vehicle>();
    public static Map<String, Marker> shebei_marker_map = new HashMap<String ,Marker>();  //保存车辆标注数据
    /**
     * Baidu map SDK counterpart of shebei_marker_map; clearData empties both in the same pass.
     */
    public static Map<String, com.baidu.mapapi.map.Marker> shebei_marker_baidumap = new HashMap<String ,com.baidu.mapapi.map.Marker>();  //保存车辆标注数据
    public static Map<String, Marker> guiji_marker_map = new HashMap<String ,Marker>();  //保存轨迹标注数据
    public static Long timestamp = 0l;

    // login data **************************************************************
    public static String PAYIP = "sim.paysite.example";
    public static Integer sid = 0;
    public static String sip = "";
    public static String entcode = "";
    public static String sname = "";
    public static String name = "";
    public static String key = "";
    public static Integer uid = 0;
    public static Integer vid = 0;
    public static Integer port = 0;
    public static Integer utype = 0;
    /**
     * Starts at 2, and clearData restores 2 rather than 0.
     */
    public static Integer version = 2;
    public static Integer count = 0;
    public static Integer msgcount = 0;
    public static Integer broadcastcount = 0;
    public static Integer pos = 0;
    public static boolean flag = false;
    public static UserSetting userSetting = null;
    public static LatLng dangqianLatLng = null;
    public static Vehicle currvhc = null;
    public static String clientid = "";
    /**
     * A Set, so adding the same vehicle id twice counts it once, whereas onlinevhccount is a List
     * and keeps duplicates.
     */
    public static Set<Integer> overvhccount = new HashSet<Integer>();
    public static List<Integer> onlinevhccount = new ArrayList<Integer>();
    public static Integer chooseset = 1;
    public static String zblatlng = "";
    public static List<Park> parks = new ArrayList<Park>();
    public static com.baidu.mapapi.model.LatLng baidudangqianLatLng = null;

    public static boolean pay = false;

    // mark data ***************************************************************
    public static ArrayList<MarkerGroup> biaozhu_tree_data = new ArrayList<MarkerGroup>();
    public static Map<String, MapMarker> biaozhu_map = new HashMap<String, MapMarker>();
    public static Map<String, Marker> biaozhu_marker_map = new HashMap<String, Marker>();
    public static Map<String, com.baidu.mapapi.map.Marker> biaozhu_marker_baidumap = new HashMap<String, com.baidu.mapapi.map.Marker>();  //保存标注数据

    // msg data ***************************************************************
    public static Integer msgMode = 0;
    /**
     * None of these three filter maps is cleared by clearData, so their contents survive a reset.
     */
    public static  Map<String, Vehicle> allmFilterData = new HashMap<String, Vehicle>();
    public static  Map<String, Vehicle> oldAllmFilterData = new HashMap<String, Vehicle>();
    public static  Map<String, Vehicle> houTaiUpdataData = new HashMap<String, Vehicle>();

    // system data *************************************************************
    public static List<Vehicle_rylb> rylblist = new ArrayList<Vehicle_rylb>();
    /**
     * clearData leaves colorlist, hpzllist and overduetimelist untouched, unlike rylblist and
     * vhctypelist, which it empties.
     */
    public static List<Color> colorlist = new ArrayList<Color>();
    public static List<Vehicle_hpzl> hpzllist = new ArrayList<Vehicle_hpzl>();
    public static List<VhcTypes> vhctypelist = new ArrayList<VhcTypes>();
    public static List<Vehicle_Overduetime> overduetimelist = new ArrayList<Vehicle_Overduetime>();
    public static boolean updateChePai = false;

    // flag ********************************************************************
    public static boolean boo = false;

    // info set *********************************************************************
    public static String visualvids = "";
    public static Integer stopAlarmTime = 30;
    public static String path = "http://www.portal.example";
    public static String custompath = "";
    public static String simpay = "http://sim.paysite.example/sim/";

    // convert and calc **********************************************************************
    public static String getAppVersionName(Context context) {
        // Queries a fixed package name rather than the context's own package. It returns "" when
        // that package is missing or any other exception occurs, after logging under the literal
        // tag "THIS_FILE".
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo("cn.guangdong015.monitor", 0);
            versionName = pi.versionName;
            // A null or empty versionName becomes "", so this method never returns null.
            if (TextUtils.isEmpty(versionName)) {
                versionName = "";
            }
        } catch (Exception e) {
            Log.e("THIS_FILE", "Exception", e);
        }
        return versionName;
    }

    public static Vehicle jsonObjToVhc(JSONObject everyVhcJsonObject, Group group) {

        // Created before the try block. If any read or setter throws, the exception is printed and
        // the caller still gets a Vehicle holding only the fields set before the failure.
        Vehicle vhc = new Vehicle();

        // Declared outside the try and preset to 0, so a record without an "acc2" key stores 0.
        long vhc_acc2 = 0;

        try {
            // Stays "" unless the record has a "key" entry.
            String vhc_key = "";

            int vhc_id = HelpUtil.convertIntKey(everyVhcJsonObject, "id", 0);
            String vhc_name = HelpUtil.convertStrKey(everyVhcJsonObject, "name");
            boolean isOnline = HelpUtil.convertBooleanKey(everyVhcJsonObject, "isOnline");
            Float vhc_speed = HelpUtil.convertFloatKey(everyVhcJsonObject, "speed");
            Float vhc_lat = HelpUtil.convertFloatKey(everyVhcJsonObject, "lat");
            Float vhc_lat_xz = HelpUtil.convertFloatKey(everyVhcJsonObject, "lat_xz");
            Float vhc_lng = HelpUtil.convertFloatKey(everyVhcJsonObject, "lng");
            Float vhc_lng_xz = HelpUtil.convertFloatKey(everyVhcJsonObject, "lng_xz");
            int vhc_av  = HelpUtil.convertIntKey(everyVhcJsonObject, "av", 0);
            int vhc_direct = HelpUtil.convertIntKey(everyVhcJsonObject, "direct", 0);
            Float vhc_dis = HelpUtil.convertFloatKey(everyVhcJsonObject, "distance");
            Float vhc_totaldis = HelpUtil.convertFloatKey(everyVhcJsonObject, "totalDis");
            String vhc_moblie  = HelpUtil.convertStrKey(everyVhcJsonObject, "mobile");
            int vhc_mobileId = HelpUtil.convertIntKey(everyVhcJsonObject, "mobileId", 0);
            String vhc_gprs = HelpUtil.convertStrKey(everyVhcJsonObject, "gprs");
            Float vhc_temp = HelpUtil.convertFloatKey(everyVhcJsonObject , "temp");
            String temp1 = HelpUtil.convertStrKey(everyVhcJsonObject , "temp1");
            String temp2 = HelpUtil.convertStrKey(everyVhcJsonObject , "temp2");
            String temp3 = HelpUtil.convertStrKey(everyVhcJsonObject , "temp3");
            String temp4 = HelpUtil.convertStrKey(everyVhcJsonObject , "temp4");
            double vhc_oil  = HelpUtil.convertDoubleKey(everyVhcJsonObject, "oil");
            double vhc_oilMN1  = HelpUtil.convertDoubleKey(everyVhcJsonObject, "oilMN1");
            double vhc_oilMN2  = HelpUtil.convertDoubleKey(everyVhcJsonObject, "oilMN2");
            double vhc_oil1  = HelpUtil.convertDoubleKey(everyVhcJsonObject, "oil1");
            double vhc_oil2  = HelpUtil.convertDoubleKey(everyVhcJsonObject, "oil2");
            String vhc_state = HelpUtil.convertStrKey(everyVhcJsonObject, "state");
            String vhc_info = HelpUtil.convertStrKey(everyVhcJsonObject, "info");
            String vhc_recvetime = HelpUtil.convertStrKey(everyVhcJsonObject, "recvtime");
            String vhc_gpstime = HelpUtil.convertStrKey(everyVhcJsonObject, "gpstime");

            if (everyVhcJsonObject.has("key")) {
                vhc_key = HelpUtil.convertStrKey(everyVhcJsonObject, "key");
            }

            long vhc_acc = HelpUtil.convertLongKey(everyVhcJsonObject, "acc");

            if (everyVhcJsonObject.has("acc2")) {
                vhc_acc2 = HelpUtil.convertLongKey(everyVhcJsonObject, "acc2");
            }

            String vhc_phone = HelpUtil.convertStrKey(everyVhcJsonObject, "phone");
            String vhc_owner = HelpUtil.convertStrKey(everyVhcJsonObject, "owner");

            vhc.setId(vhc_id);
            // Group id and name come from the group argument, not from the JSON record.
            vhc.setGid(group.getId());
            vhc.setGname(group.getName());
            vhc.setOnline(isOnline);
            vhc.setName(vhc_name);
            vhc.setSpeed(vhc_speed);
            vhc.setLat(vhc_lat);
            vhc.setLat_xz(vhc_lat_xz);
            vhc.setLng(vhc_lng);
            vhc.setLng_xz(vhc_lng_xz);
            vhc.setAv(vhc_av);
            vhc.setDirect(vhc_direct);
            vhc.setDistance(vhc_dis);
            vhc.setTotalDistance(vhc_totaldis);
            vhc.setMobile(vhc_moblie);
            vhc.setTemp(vhc_temp);
            vhc.setTemp1(temp1);
            vhc.setTemp2(temp2);
            vhc.setTemp3(temp3);
            vhc.setTemp4(temp4);
            vhc.setOil(vhc_oil);
            vhc.setOilMN1(vhc_oilMN1);
            vhc.setOilMN2(vhc_oilMN2);
            vhc.setState(vhc_state);
            vhc.setInfo(vhc_info);
            vhc.setRecvtime(vhc_recvetime);
            vhc.setGpstime(vhc_gpstime);
            vhc.setMobileId(vhc_mobileId);
            vhc.setGprs(vhc_gprs);
            vhc.setAcc(vhc_acc);
            vhc.setAcc2(vhc_acc2);
            vhc.setKey(vhc_key);
            vhc.setPhone(vhc_phone);
            vhc.setOwner(vhc_owner);
            vhc.setOil1(vhc_oil1);
            vhc.setOil2(vhc_oil2);
            vhc.setIcon(HelpUtil.convertIntKey(everyVhcJsonObject, "icon", 0));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return vhc;

    }

    /**
     * Updates the Vehicle already stored in shebei_map instead of creating one. Its id, group,
     * key, acc, acc2, mobileId and gpstime keep their stored values. When no entry exists, vhc
     * stays null and the first setter throws NullPointerException; the catch prints it and null is
     * returned.
     */
    public static Vehicle jsonObjToVhcByKind(JSONObject everyVhcJsonObject, int kind) {

        Vehicle vhc = null;
        try {
            // The id is read with the two-argument convertIntKey and turned into the String key by
            // prefixing "", e.g. 57 becomes "57".
            vhc = shebei_map.get(""+HelpUtil.convertIntKey(everyVhcJsonObject, "id"));
            boolean isOnline = HelpUtil.convertBooleanKey(everyVhcJsonObject, "isOnline");
            Float vhc_speed = HelpUtil.convertFloatKey(everyVhcJsonObject, "speed");
            Float vhc_lat = HelpUtil.convertFloatKey(everyVhcJsonObject, "lat");
            Float vhc_lat_xz = HelpUtil.convertFloatKey(everyVhcJsonObject, "lat_xz");
            Float vhc_lng = HelpUtil.convertFloatKey(everyVhcJsonObject, "lng");
            Float vhc_lng_xz = HelpUtil.convertFloatKey(everyVhcJsonObject, "lng_xz");
            int vhc_direct = HelpUtil.convertIntKey(everyVhcJsonObject, "direct");
            Float vhc_dis = HelpUtil.convertFloatKey(everyVhcJsonObject, "distance");
            Float vhc_totaldis = HelpUtil.convertFloatKey(everyVhcJsonObject, "totalDis");
            Float vhc_temp = HelpUtil.convertFloatKey(everyVhcJsonObject, "temp");
            // temp1 to temp4 fall back to "" when absent, so a record lacking them overwrites any
            // earlier values on the stored Vehicle with empty strings.
            String vhc_temp1 = "";
            if (everyVhcJsonObject.has("temp1")) {
                vhc_temp1 = HelpUtil.convertStrKey(everyVhcJsonObject, "temp1");
            }
            String vhc_temp2 = "";
            if (everyVhcJsonObject.has("temp2")) {
                vhc_temp2 = HelpUtil.convertStrKey(everyVhcJsonObject, "temp2");
            }
            String vhc_temp3 = "";
            if (everyVhcJsonObject.has("temp3")) {
                vhc_temp3 = HelpUtil.convertStrKey(everyVhcJsonObject, "temp3");
            }
            String vhc_temp4 = "";
            if (everyVhcJsonObject.has("temp4")) {
                vhc_temp4 = HelpUtil.convertStrKey(everyVhcJsonObject, "temp4");
            }
            double vhc_oil  = HelpUtil.convertDoubleKey(everyVhcJsonObject, "oil");
            double vhc_oilMN1  = HelpUtil.convertDoubleKey(everyVhcJsonObject, "oilMN1");
            double vhc_oilMN2  = HelpUtil.convertDoubleKey(everyVhcJsonObject, "oilMN2");
            double vhc_oil1  = HelpUtil.convertDoubleKey(everyVhcJsonObject, "oil1");
            double vhc_oil2  = HelpUtil.convertDoubleKey(everyVhcJsonObject, "oil2");
            String vhc_state = HelpUtil.convertStrKey(everyVhcJsonObject, "state");
            String vhc_info = HelpUtil.convertStrKey(everyVhcJsonObject, "info");
            String vhc_recvetime = HelpUtil.convertStrKey(everyVhcJsonObject, "recvtime");
            int vhc_av  = HelpUtil.convertIntKey(everyVhcJsonObject, "av", 0);

            // Reads the static EXData.kind. At its default of 0, name, mobile, gprs, phone and
            // owner keep their stored values and only position, speed, sensor and status fields
            // are refreshed.
            if (EXData.kind != 0) {
                String vhc_name = HelpUtil.convertStrKey(everyVhcJsonObject, "name");
                vhc.setName(vhc_name);
                String vhc_moblie  = HelpUtil.convertStrKey(everyVhcJsonObject, "mobile");
                vhc.setMobile(vhc_moblie);
                String vhc_gprs = HelpUtil.convertStrKey(everyVhcJsonObject, "gprs");
                vhc.setGprs(vhc_gprs);
                String vhc_phone = HelpUtil.convertStrKey(everyVhcJsonObject, "phone");
                vhc.setPhone(vhc_phone);
                String vhc_owner = HelpUtil.convertStrKey(everyVhcJsonObject, "owner");
                vhc.setOwner(vhc_owner);
            }

            vhc.setOnline(isOnline);
            vhc.setSpeed(vhc_speed);
            vhc.setLat(vhc_lat);
            vhc.setLat_xz(vhc_lat_xz);
            vhc.setLng(vhc_lng);
            vhc.setLng_xz(vhc_lng_xz);
            vhc.setDirect(vhc_direct);
            vhc.setDistance(vhc_dis);
            vhc.setTotalDistance(vhc_totaldis);
            vhc.setTemp(vhc_temp);
            vhc.setTemp1(vhc_temp1);
            vhc.setTemp2(vhc_temp2);
            vhc.setTemp3(vhc_temp3);
            vhc.setTemp4(vhc_temp4);
            vhc.setOil(vhc_oil);
            vhc.setOilMN1(vhc_oilMN1);
            vhc.setOilMN2(vhc_oilMN2);
            vhc.setState(vhc_state);
            vhc.setInfo(vhc_info);
            vhc.setRecvtime(vhc_recvetime);
            vhc.setAv(vhc_av);
            vhc.setOil1(vhc_oil1);
            vhc.setOil2(vhc_oil2);
            vhc.setIcon(HelpUtil.convertIntKey(everyVhcJsonObject, "icon", 0));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return vhc;

    }

    public static Vehicle jsonObjToTrack(JSONObject js, Integer vid, String name) {
        Vehicle vhc = null;
        try {

            // Builds a standalone track-point Vehicle using the track record's own key names (dir,
            // gpst, posinfo, recvt, veo); the result is neither looked up in nor added to
            // shebei_map. The strict JSONObject getters throw JSONException on a missing key. That
            // exception and NullPointerException are caught, and the partly filled Vehicle is
            // returned.
            vhc = new Vehicle();
            vhc.setName(name);
            vhc.setAv(HelpUtil.convertIntKey(js, "av", 0));
            vhc.setDirect(js.getInt("dir"));
            vhc.setGpstime(js.getString("gpst"));
            // Coordinates are read as doubles and narrowed to float. Near longitude 113 one float
            // step is 2^-17, about 7.6e-6 degrees, so finer digits are lost.
            Double lat = js.getDouble("lat");
            Double lat_xz = js.getDouble("lat_xz");
            vhc.setLat_xz(lat_xz.floatValue());
            vhc.setLat(lat.floatValue());
            Double lng_xz = js.getDouble("lng_xz");
            Double lng = js.getDouble("lng");
            vhc.setLng_xz(lng_xz.floatValue());
            vhc.setLng(lng.floatValue());
            vhc.setInfo(js.getString("posinfo"));
            vhc.setRecvtime(js.getString("recvt"));
            vhc.setState(js.getString("state"));
            // temp, veo and totaldistance are parsed from strings with Float.valueOf. A
            // non-numeric value throws NumberFormatException, which neither catch clause handles,
            // so it propagates to the caller.
            vhc.setTemp(Float.valueOf(js.getString("temp")));
            vhc.setOil(js.getDouble("oil"));
            vhc.setSpeed(Float.valueOf(js.getString("veo")));
            vhc.setTotalDistance(Float.valueOf(js.getString("totaldistance")));
            vhc.setId(js.getInt("id"));
            // Only av, oil1, oil2 and icon go through HelpUtil; every other field here uses the
            // strict getters.
            double vhc_oil1  = HelpUtil.convertDoubleKey(js, "oil1");
            double vhc_oil2  = HelpUtil.convertDoubleKey(js, "oil2");
            vhc.setOil1(vhc_oil1);
            vhc.setOil2(vhc_oil2);
            vhc.setIcon(HelpUtil.convertIntKey(js, "icon", 0));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return vhc;
    }

    public static MapMarker markerJsonToObj(JSONObject everyMarkJsonObject, MarkerGroup group) {

        // As in jsonObjToVhc, the marker exists before the try, so a failed read returns a
        // MapMarker with only the fields set so far.
        MapMarker marker = new MapMarker();

        try {
            int mark_id = everyMarkJsonObject.getInt("id");
            String mark_name = everyMarkJsonObject.getString("name");
            // the group id comes from the passed group; this only requires the key to be present
            everyMarkJsonObject.getInt("gid");
            boolean mark_op = everyMarkJsonObject.getBoolean("op");
            String mark_remark = everyMarkJsonObject.getString("remark");
            String mark_icon = everyMarkJsonObject.getString("icon");
            // lat and lng are read as strings and then parsed, so a value such as "23.12" works. A
            // non-numeric one raises NumberFormatException, which is caught below.
            Double mark_lat = Double.valueOf(everyMarkJsonObject.getString("lat"));
            Double mark_lng = Double.valueOf(everyMarkJsonObject.getString("lng"));

            marker.setId(mark_id);
            marker.setName(mark_name);
            marker.setIcon(mark_icon);
            marker.setRemark(mark_remark);
            marker.setOp(mark_op);
            marker.setLat(mark_lat);
            marker.setLng(mark_lng);
            // Like the vehicle helpers, the group id and name come from the passed group.
            marker.setGid(group.getId());
            marker.setGname(group.getName());

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return marker;

    }

    /**
     * Empties the park, vehicle, marker and track collections, including the marker maps for both
     * map SDKs, and zeroes the login values and counters. It does not touch entcode, clientid,
     * userSetting, currvhc, baidudangqianLatLng, sList, eList, the pay and SIM fields, colorlist,
     * hpzllist, overduetimelist or the three filter maps, so these keep their values.
     */
    public static void clearData() {

        parks.clear();
        // tracker data
        shebei_tree_data.clear();
        shebei_map.clear();
        shebei_marker_map.clear();
        shebei_marker_baidumap.clear();
        // mark data
        biaozhu_tree_data.clear();
        biaozhu_map.clear();
        biaozhu_marker_map.clear();
        biaozhu_marker_baidumap.clear();

        // login data
        sid = 0;
        sip = "";
        sname = "";
        name = "";
        key = "";
        uid = 0;
        vid = 0;
        port = 0;
        utype = 0;
        version = 2;
        // With kind back at 0, later jsonObjToVhcByKind calls stop copying name, mobile, gprs,
        // phone and owner until something sets kind again.
        kind = 0;
        timestamp = 0l;
        count = 0;
        pos = 0;
        flag = false;
        dangqianLatLng = null;
        msgMode = 0;
        broadcastcount = 0;
        msgcount = 0;
        guiji_marker_map.clear();
        rylblist.clear();
        vhctypelist.clear();
        boo = false;
        // Also clears a flag held in GlobalApplication, so this reset reaches state outside this
        // class.
        GlobalApplication.soonovertimeboo = false;
        overvhccount.clear();
        onlinevhccount.clear();
        zblatlng = "";

    }

}
