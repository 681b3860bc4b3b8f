/*
 * Holds the app's session state in public static fields and provides static helpers that talk to
 * the tracking server. HTTP helpers build URLs from the shared address field, which search and
 * searchForPlayBack set as a side effect and later calls reuse. UDP helpers lazily create one
 * shared UdpClientSocket, post sends to an xUtils background task, and parse replies into shared
 * message lists and counters. JSON and XML helpers turn server payloads into Vehicle objects,
 * handler callbacks or a "##"-joined string. clearData resets most of this state between sessions,
 * and because everything is static, every caller sees the same values.
 */
package cn.lantaria.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.lantaria.application.GlobalApplication;
import cn.lantaria.pojo.Client;
import cn.lantaria.pojo.Group;
import cn.lantaria.pojo.GroupInUser;
import cn.lantaria.pojo.MapMarker;
import cn.lantaria.pojo.MarkerGroup;
import cn.lantaria.pojo.MobileType;
import cn.lantaria.pojo.Order;
import cn.lantaria.pojo.OrderParams;
import cn.lantaria.pojo.Permission;
import cn.lantaria.pojo.User;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.pojo.VhcMsg;
import cn.lantaria.pojo.VhcPhoto;
import cn.lantaria.pojo.VhcType;
import cn.lantaria.tool.map.EXMapTool;
import cn.guangdong015.monitor.R;

import com.amap.api.maps.model.Marker;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xutils.x;

/**
 * Every field and method is static, so the class is used without instances and its fields act as
 * process-wide globals: a write from one screen is visible to every other caller.
 */
public class UtilData {
    // 地球半径（米）
    private static final double EARTH_RADIUS = 6.378137E06;
    /**
     * Raw response of the last login() call, stored before login() returns it.
     */
    public static String loginResult;
    /**
     * search(String, String) sets this to false when its request runs out of memory.
     */
    public static boolean isLogined = false;
    public static List<Vehicle> all_vehicles_login;
    /**
     * clearData replaces this with a new empty list rather than clearing the old one.
     */
    public static List<Vehicle> all_vehicles;
    public static Vehicle vehicle_personal = new Vehicle();
    public static List<Vehicle> track_vehicles = new ArrayList<Vehicle>();
    public static List<Marker> track_marker = new ArrayList<Marker>();

    /**
     * Host for every HTTP URL built here and the target of UDP sends. search and searchForPlayBack
     * overwrite it, and clearData sets it to "".
     */
    public static String address;// 地址
    /**
     * UDP port used together with address by the send helpers and by getMsgByService. clearData
     * sets it to 0.
     */
    public static int port;// 端口
    public static String key;// 秘钥
    public static List<GroupInUser> groupList;
    public static List<Client> clientList;
    public static String personal_xml;
    public static String mark_addbygid_xml;
    public static MapMarker marker;
    public static List<MapMarker> selected_marker;
    public static String groups_marker_xml;
    public static String groups_vehicles_xml;
    /**
     * Sent by login() together with loginPass and serverId. clearData leaves all three unchanged,
     * so they survive a session reset.
     */
    public static String loginName;
    public static String loginPass;
    public static int userType; // 0：经销商 1：个人
    public static int groupId = 0;
    public static int version;
    public static boolean isPersonalLogined = false;
    public static boolean isChangeProgress = false;

    public static Double lat;
    public static Double lng;
    public static int serverId; // 服务器ID
    public static boolean isGotGroupIds = false;
    public static List<Integer> USER_OWN_GROUPS_NUMS;
    public static List<Integer> ownGroupIds;
    public static List<Bitmap> bitmap_vhcPhotos = new ArrayList<Bitmap>();

    public static List<Activity> activityList = new LinkedList<Activity>();
    public static int track_id;

    public static int click = 0;
    public static int listener = 0;
    /**
     * Sender id in the LOC message built by sendUDPToServer, unless userType is 1, in which case
     * vid is sent instead.
     */
    public static int id = 0;
    public static int vid = 0;
    public static int vhcOrderId = 0;
    public static String vname = "";
    /**
     * Last command text built by sendUDPToServerForOrder. It is still held after the send.
     */
    public static String msgUDP = "";

    public static double locationLat = 0.0D;
    public static double locationLng = 0.0D;

    public static int TOTAL_VEHICLE = 0;
    public static String TimeStamp = "0";

    public static Map<Integer, List<Bitmap>> maps;

    public static boolean isTrackThreadRun = false;
    public static boolean isDialogShowed = false;
    public static Map<String, Group> vhc_group = new HashMap<String, Group>();
    /**
     * Vehicles keyed by id as a decimal string. jsonObjToVhc(JSONObject) looks entries up with
     * vhc_id + "" and updates them in place, so keys must use the same format.
     */
    public static Map<String, Vehicle> vehicle__map = new HashMap<String, Vehicle>();
    public static List<Vehicle> vehicles_track = new ArrayList<Vehicle>();
    public static List<Vehicle> vehicles_alarm = new ArrayList<Vehicle>();
    public static List<Vehicle> vehicles_dis = new ArrayList<Vehicle>();
    public static Map<String, Vehicle> vehicle_newData = new HashMap<String, Vehicle>();
    public static Map<String, Vehicle> vhc_now_map = new HashMap<String, Vehicle>();
    public static Map<String, MapMarker> marker__map = new HashMap<String, MapMarker>();
    /**
     * Pattern for the send-time field of UDP replies, shared by getMsg and getMsgByService. A
     * reply whose time field does not match makes parse throw, and that message is dropped.
     */
    public static DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static int page = 0;

    public static List<MarkerGroup> markerGroups = new ArrayList<MarkerGroup>();

    public static boolean isFirstLogin = true;
    public static Map<Integer, View> vhcInfoView = new HashMap<Integer, View>();

    public static int serverVersion = 2;
    public static Map<String, JSONArray> cmdMap = new HashMap<String, JSONArray>();

    public static boolean isGetMsg = false;
    /**
     * getMsg appends here, giving each new entry the id size() + 1.
     */
    public static List<VhcMsg> msgList = new ArrayList<VhcMsg>();
    public static List<VhcMsg> msgListForService = new ArrayList<VhcMsg>();

    /**
     * getMsg increments this once for each accepted reply and returns it. clearData sets it back
     * to 0.
     */
    public static int msgCount = 0;
    public static int msgCountForService = 0;
    public static VhcMsg vhcMsgForService = new VhcMsg();
    public static Map<String, Order> order_show = new HashMap<String, Order>();
    public static VhcMsg vhcMsg = new VhcMsg();
    // 用于保存车辆拍照
    public static LinkedList<VhcPhoto> vhcPhotoItems = new LinkedList<VhcPhoto>();

    // 刷新订单次数
    public static int refreshCount = 10;

    // 订单参数：
    public static Map<String, OrderParams> order_params = new HashMap<String, OrderParams>();

    // 存放用户的数据
    public static Map<String, User> users_all = new HashMap<String, User>();
    public static TreeMap<String, Client> clients_all = new TreeMap<String, Client>();
    // 存放组和用户的绑定关系数据
    public static Map<String, GroupInUser> GroupInUsers = new HashMap<String, GroupInUser>();
    // 存放车辆营运数据
    public static Map<String, Vehicle> vehicle_op = new HashMap<String, Vehicle>();

    public static List<GroupInUser> groupChecked;
    // 存放车辆类型
    public static Map<String, VhcType> vehicle_type = new HashMap<String, VhcType>();
    // 存放手机类型数据
    public static Map<String, MobileType> mobileType = new HashMap<String, MobileType>();

    // 用户的权限数据
    public static Map<Integer, Permission> permission_all = new HashMap<Integer, Permission>();

    public static Bitmap imageInPopview = null;
    public static VhcPhoto vhcPhotoOnmap = null;

    public static int SENDUDPLOC_INTERVAL = 0;
    public static boolean ISJUSTLOGIN = true;// 是否刚刚登陆

    public static int alarmType = 2; // 1 行驶报警，2 实时报警
    /**
     * Created lazily by the first UDP send, and closed and set to null by clearData. While it is
     * null, getMsg and getMsgByService receive nothing and only return the current count.
     */
    public static UdpClientSocket Udp_client;

    // 存储被过滤过的所有的车
    public static List<Vehicle> all_oilCpt_vehicles;

    /**
     * 所有标注的集合
     */
    public static List<MapMarker> all_markers;

    /**
     * Minimum server version. checkStatVerSion returns true when the version reported by the
     * server is greater than or equal to this.
     */
    public static int STAT_VERVSION = 20140708;
    /**
     * Holds the result of the last checkStatVerSion call. If JSON parsing fails, that method
     * returns this value unchanged, so it starts as true.
     */
    public static boolean retuBool = true;

    /**
     * 清空数据
     */
    public static void clearData() {
        // Fields are reassigned to new collections rather than cleared, so any object still
        // holding an old list or map keeps its old contents. loginName, loginPass, serverId, id,
        // vid and isLogined are not touched here and keep their values.
        SENDUDPLOC_INTERVAL = 0;
        ISJUSTLOGIN = true;
        vhc_now_map = new HashMap<String, Vehicle>();
        permission_all = new HashMap<Integer, Permission>();
        vehicle_op = new HashMap<String, Vehicle>();
        GroupInUsers = new HashMap<String, GroupInUser>();
        users_all = new HashMap<String, User>();
        clients_all = new TreeMap<String, Client>();
        vehicle__map = new HashMap<String, Vehicle>();
        vhc_group = new HashMap<String, Group>();
        vehicle_newData = new HashMap<String, Vehicle>();
        marker__map = new HashMap<String, MapMarker>();
        all_vehicles = new ArrayList<Vehicle>();
        track_vehicles = new ArrayList<Vehicle>();
        markerGroups = new ArrayList<MarkerGroup>();
        vhcInfoView = new HashMap<Integer, View>();
        groupChecked = new ArrayList<GroupInUser>();
        serverVersion = 2;
        address = "";
        port = 0;
        key = "";
        page = 0;
        TOTAL_VEHICLE = 0;
        cmdMap = new HashMap<String, JSONArray>();
        isGetMsg = false;
        msgList = new ArrayList<VhcMsg>();
        msgListForService = new ArrayList<VhcMsg>();
        msgCount = 0;
        msgCountForService = 0;
        order_show = new HashMap<String, Order>();
        vhcPhotoItems = new LinkedList<VhcPhoto>();
        order_params = new HashMap<String, OrderParams>();
        refreshCount = 10;
        // Closing and nulling the socket makes the next UDP send create a fresh UdpClientSocket
        // through the lazy null checks in the send helpers.
        if (Udp_client != null) {
            Udp_client.close();
            Udp_client = null;
        }
        vehicles_alarm = new ArrayList<Vehicle>();
        vehicles_dis = new ArrayList<Vehicle>();
        alarmType = 2;
        all_oilCpt_vehicles = new ArrayList<Vehicle>();

    }

    /**
     * 获取APP版本名字
     * 
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        // Looks up a fixed package name instead of the context's own package. It returns "" when
        // the version name is null or empty, or when the lookup throws (the exception is logged).
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo("cn.guangdong015.monitor", 0);
            versionName = pi.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            Log.e("THIS_FILE", "Exception", e);
        }
        return versionName;
    }

    /**
     * 解析车辆通用
     * 
     * @param strXml
     * @param sh
     */
    public static void parseXML(String strXml, DefaultHandler sh) {
        // Does nothing for null or empty XML or a null handler. Results reach the caller only
        // through the handler's callbacks. Parse errors are printed and swallowed, so the handler
        // may hold partial data collected before the error.
        if (strXml != null && !"".equals(strXml)) {
            if (sh != null) {
                StringReader read = new StringReader(strXml);
                InputSource source = new InputSource(read);
                SAXParserFactory spf = SAXParserFactory.newInstance();
                try {
                    SAXParser sp = spf.newSAXParser();
                    XMLReader xr = sp.getXMLReader();
                    xr.setContentHandler(sh);
                    xr.parse(source);
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 请求调用后台数据
     * 
     * @param params
     * @param address
     * @return
     */
    public static String search(String params, String address) {
        // Stores address globally before the request, so later calls that take no address
        // (search(List), checkStatVerSion, the UDP sends) reach the same host. params is appended
        // after "version=" as is, with no encoding. Any exception returns null, and an
        // OutOfMemoryError also clears isLogined.
        String strXml = null;
        try {
            UtilData.address = address;
            Log.i("TAG", UtilData.address + ":89/gpsonline/NBAPI?version="
                    + params);
            String url = "http://" + address + ":89/gpsonline/NBAPI?version="
                    + params;
            strXml = HttpUtil.queryStringForPost(url);

        } catch (Exception e) {
            System.out.println("search:" + e.getMessage());
        } catch (OutOfMemoryError e) {
            isLogined = false;
        }
        return strXml;
    }

    /**
     * 用post方法请求后台数据
     * 
     * @param list
     *            ，参数列表
     * @param address
     *            ,地址
     * @return 返回的数据
     */
    public static String search(List<NameValuePair> list, String address) {
        // Works like search(String, String) but posts list as form fields to the fixed NBAPI path.
        // It also overwrites address and returns null on any exception.
        String strXml = null;
        try {
            UtilData.address = address;
            String url = "http://" + address + ":89/gpsonline/NBAPI";
            strXml = HttpUtil.post(url, list);
        } catch (Exception e) {
            System.out.println("search:" + e.getMessage());
        }
        return strXml;
    }

    /**
     * 调用其他数据接口
     * 
     * @param list
     *            ,属性列表
     * @param address
     *            ,地址
     * @return 返回的数据
     */
    public static String searchOther(List<NameValuePair> list, String address,
            String msg) {
        // The path segment after the port comes from GlobalApplication's report_method, followed
        // by msg, and address is not changed. The loop builds a query string used only for the
        // printed log line; the request itself posts list. For example, [a=1, b=2] logs
        // "...?a=1&b=2". A null list throws inside the try block, and null is returned.
        try {
            String url = "http://" + address + ":89/"
                    + GlobalApplication.getInstance().report_method + "/" + msg;
            String params = "";
            for (int i = 0; i < list.size(); i++) {
                System.out.println(list.get(i).getValue());
                System.out.println(list.get(i).getName());
                if (i == 0) {
                    params = "?" + list.get(i).getName() + "="
                            + list.get(i).getValue();
                } else {
                    params += "&" + list.get(i).getName() + "="
                            + list.get(i).getValue();
                }
            }
            System.out.println("UtilData.searchOther.URL: " + url + params);
            String resultStr = HttpUtil.post(url, list);
            return resultStr;
        } catch (Exception e) {
            System.out.println("search:" + e.getMessage());
            return null;
        }
    }

    /**
     * 用post方法请求后台数据
     * 
     * @param list
     *            ，参数列表
     * @return 返回的数据
     */
    public static String search(List<NameValuePair> list) {
        // Uses whatever address was stored last, so a call that sets address must come first. As
        // in searchOther, the assembled query string serves only the log output, and any exception
        // returns null.
        try {
            String params = "";
            for (int i = 0; i < list.size(); i++) {
                System.out.println(list.get(i).getValue());
                System.out.println(list.get(i).getName());
                if (i == 0) {
                    params = "?" + list.get(i).getName() + "="
                            + list.get(i).getValue();
                } else {
                    params += "&" + list.get(i).getName() + "="
                            + list.get(i).getValue();
                }
            }
            String url = "http://" + address + ":89/gpsonline/NBAPI";
            System.out.println(url + params);
            String resultStr = HttpUtil.post(url, list);
            return resultStr;
        } catch (Exception e) {
            System.out.println("search:" + e.getMessage());
            return null;
        }
    }

    /**
     * 轨迹回放请求后台数据
     * 
     * @param params
     * @return
     */
    public static String searchForPlayBack(String params, String address) {
        // The UTF-8 bytes of params are encoded with Base64.encode and appended as the sid value,
        // and address is stored globally. Any exception returns null.
        System.out.println("进入UtilData.searchForPlayBack");
        String strXml = null;
        try {
            UtilData.address = address;
            String encrypt_param = Base64.encode(params.getBytes("UTF-8"));
            String url = "http://" + address
                    + ":89/gpsonline/GpsMobileInterface?sid=";
            url += encrypt_param;
            System.out.println("轨迹回放接口地址" + "UtilData.address:" + url);
            strXml = HttpUtil.queryStringForPost(url);
        } catch (Exception e) {
            System.out.println("search:" + e.getMessage());
        }
        return strXml;
    }

    /**
     * 主界面其他操作请求后台
     * 
     * @param params
     * @param address
     * @return
     */
    public static String access(String params, String address) {
        // The URL is Path.GPSONLINE followed by params. There is no try block, so exceptions from
        // HttpUtil reach the caller.
        String url = Path.GPSONLINE + params;
        System.out.println("access.url:" + url);
        String resultStr = HttpUtil.queryStringForPost(url);
        return resultStr;
    }

    public static Drawable loadImage(String imgName) throws Exception {
        // Returns null for a null or empty name. getInputStream yields null for any status other
        // than 200. The stream is closed in the finally block even when decoding throws.
        if (imgName != null && !imgName.equals("")) {// 获取服务器上的图片
            InputStream in = getInputStream(imgName);
            try {
                return Drawable.createFromStream(in, "iamge");
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } else
            return null;
    }

    /**
     * Returns null when the server answers with a status other than 200.
     * BitmapFactory.decodeByteArray also returns null when the bytes cannot be decoded as an
     * image.
     */
    public static Bitmap getBitmapFromUrl(String path) throws Exception {
        byte[] data = getbyte(path);
        if (data == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private static byte[] getbyte(String path) throws Exception {
        // Sends a GET with a 5-second connect timeout. Any status other than 200, redirects
        // included, yields null. Otherwise the whole body is read into memory by readInputStream,
        // which also closes the stream.
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(5 * 1000);
        if (conn.getResponseCode() == 200) {
            InputStream inputStream = conn.getInputStream();
            byte[] bt = readInputStream(inputStream);
            return bt;
        }
        return null;
    }

    // get请求获取inputStream
    public static InputStream getInputStream(String path) throws Exception {
        // The caller owns the returned stream and must close it. Any status other than 200 returns
        // null.
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(5000);
        if (conn.getResponseCode() == 200)
            return conn.getInputStream();
        return null;
    }

    /**
     * Copies 4096-byte chunks until read returns -1, then closes both streams, including the
     * caller's input stream.
     */
    static byte[] readInputStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        inStream.close();
        return outSteam.toByteArray();
    }

    public static boolean getConnection(Context context) {
        // Returns true only when an active network exists, reports itself connected and is in
        // state CONNECTED. A missing service or any exception gives false.
        boolean flag = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        flag = true;
                    }
                }
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public static String login() {
        // Credentials come from the static fields loginName, loginPass and serverId, so these must
        // be set before calling, and pt is fixed at "0". The response is stored in loginResult and
        // returned. There is no exception handling here.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("puser.userName", UtilData.loginName));
        list.add(new BasicNameValuePair("puser.userPwd", UtilData.loginPass));
        list.add(new BasicNameValuePair("pt", "0"));
        list.add(new BasicNameValuePair("puser.serverId", String
                .valueOf(UtilData.serverId)));
        String url = "http://app.vendor.example/synthReports/reports_to_synth/zdyloginAction_autologin.action";
        System.out.println("UtilDatea.login.url:" + url);
        UtilData.loginResult = HttpUtil.post(url, list);
        return UtilData.loginResult;
    }

    /**
     * 上传图片
     */
    public static String upLoadImage(String urlStr, byte[] img, String[] fileName)
            throws IOException {
        // Sends img as the raw request body and puts fileName[0] into a Content-Disposition
        // request header, so img must be non-null and fileName must have at least one element. On
        // status 200 only the first line of the response is returned; any other status returns
        // null.
        String str = null;
        URL url = new URL(urlStr);
        HttpURLConnection conn = null;
        BufferedReader responseReader = null;
        conn = (HttpURLConnection) url.openConnection();
        conn.setRequestProperty("Content-length", "" + img.length);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", "multipart/form-data");
        conn.setRequestProperty("Content-Disposition", "filename=" + fileName[0]);
        conn.setRequestProperty("Connection", "Keep-Alive");// 在请求头部设置conntion域属性为keep-alive
        conn.connect(); // 让connection open
        OutputStream out = conn.getOutputStream();// 获取conection得到一个out对象
        out.write(img); // 向服务器发送数据
        out.close();
        if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
            responseReader = new BufferedReader(new InputStreamReader(
                    conn.getInputStream(), "UTF-8"));
            str = responseReader.readLine();
            responseReader.close();
        }
        return str;
    }

    /**
     * 通过图标样式、车的在线状态还有车辆的停运状态，来得到在地图上显示图标的名称
     */
    public static String getDrawableName(Vehicle vehicle) {
        // Starts from "gray_0", which is kept when EXMapTool throws. A nonzero icon adds the
        // prefix "a_", so icon 3 with an EXMapTool result "X" gives "a_X".
        int iconState = 0;
        String vhcIcon = "gray_0";
        try {
            iconState = EXMapTool.getIconState(vehicle);
            vhcIcon = EXMapTool.getVhcIcon(iconState, vehicle);
        } catch (Exception ex) {
        }
        if (vehicle.getIcon() != 0) {
            vhcIcon = "a_" + vhcIcon;
        }
        return vhcIcon;
    }

    public static String parseXML(URL url) {
        // Reads the root's "app" child and its children appID, newVerison, newVerisonName and
        // newVerisonURL (spelled as in the code), trims each and joins them with "##". For
        // example, the values 7, 12, v1.2 and U give "7##12##v1.2##U". A missing element causes a
        // NullPointerException that the outer Throwable catch absorbs, so any failure returns
        // null.
        String str = null;
        SAXBuilder builder = new SAXBuilder();
        try {
            try {
                Document document = builder.build(url);
                Element app = document.getRootElement().getChild("app");
                Element appID = app.getChild("appID");
                Element currVerison = app.getChild("newVerison");
                Element currVerisonName = app.getChild("newVerisonName");
                Element currVerisonURL = app.getChild("newVerisonURL");
                String appIDValue = appID.getTextTrim();
                String verison = currVerison.getTextTrim();
                String verisonName = currVerisonName.getTextTrim();
                String verisonURL = currVerisonURL.getTextTrim();
                str = appIDValue + "##" + verison + "##" + verisonName + "##"
                        + verisonURL;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (JDOMException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return str;
    }

    public static Vehicle jsonObjToVhc(JSONObject everyVhcJsonObject, Group group) {
        // Builds a new Vehicle whose gid and gname come from group. Most fields are read through
        // HelpUtil converters. mobile, mobileId, state, info, recvtime and gpstime use getString
        // or getInt, which throw JSONException when the key is missing, and the method then
        // returns null. key defaults to "", acc2 to 0, and av and icon to 0. Only JSONException is
        // caught, so a null group throws NullPointerException out of the method.
        Vehicle vhc = new Vehicle();
        try {
            int vhc_id = HelpUtil.convertIntKey(everyVhcJsonObject, "id");
            String vhc_name = HelpUtil
                    .convertStrKey(everyVhcJsonObject, "name");
            boolean isOnline = HelpUtil.convertBooleanKey(everyVhcJsonObject,
                    ("isOnline"));
            Float vhc_speed = HelpUtil.convertFloatKey(everyVhcJsonObject,
                    "speed");
            Float vhc_lat = HelpUtil
                    .convertFloatKey(everyVhcJsonObject, "lat");
            Float vhc_lat_xz = HelpUtil.convertFloatKey(everyVhcJsonObject,
                    "lat_xz");
            Float vhc_lng = HelpUtil
                    .convertFloatKey(everyVhcJsonObject, "lng");
            Float vhc_lng_xz = HelpUtil.convertFloatKey(everyVhcJsonObject,
                    "lng_xz");
            int vhc_direct = HelpUtil.convertIntKey(everyVhcJsonObject,
                    "direct");
            Float vhc_dis = HelpUtil.convertFloatKey(everyVhcJsonObject,
                    ("distance"));
            Float vhc_totaldis = HelpUtil.convertFloatKey(everyVhcJsonObject,
                    ("totalDis"));
            String vhc_moblie = everyVhcJsonObject.getString("mobile");
            int vhc_mobileId = everyVhcJsonObject.getInt("mobileId");
            String vhc_gprs = HelpUtil
                    .convertStrKey(everyVhcJsonObject, "gprs");
            Float vhc_temp = HelpUtil.convertFloatKey(everyVhcJsonObject,
                    "temp");
            double vhc_oil = HelpUtil.convertDoubleKey(everyVhcJsonObject,
                    "oil");
            double vhc_oilMN1 = HelpUtil.convertDoubleKey(everyVhcJsonObject,
                    "oilMN1");
            double vhc_oilMN2 = HelpUtil.convertDoubleKey(everyVhcJsonObject,
                    "oilMN2");
            double vhc_oil1 = HelpUtil.convertDoubleKey(everyVhcJsonObject,
                    "oil1");
            double vhc_oil2 = HelpUtil.convertDoubleKey(everyVhcJsonObject,
                    "oil2");
            String vhc_state = everyVhcJsonObject.getString("state");
            String vhc_info = everyVhcJsonObject.getString("info");
            String vhc_recvetime = everyVhcJsonObject.getString("recvtime");
            String vhc_gpstime = everyVhcJsonObject.getString("gpstime");
            String vhc_key = "";
            if (everyVhcJsonObject.has("key")) {
                vhc_key = HelpUtil.convertStrKey(everyVhcJsonObject, "key");
            }
            long vhc_acc = HelpUtil.convertLongKey(everyVhcJsonObject, "acc");
            long vhc_acc2 = 0;
            if (everyVhcJsonObject.has("acc2")) {
                vhc_acc2 = HelpUtil.convertLongKey(everyVhcJsonObject, "acc2");
            }
            int av = HelpUtil.convertIntKey(everyVhcJsonObject, "av", 0);
            vhc.setId(vhc_id);
            vhc.setGid(group.getId());
            vhc.setGname(group.getName());
            vhc.setOnline(isOnline);
            vhc.setName(vhc_name);
            vhc.setSpeed(vhc_speed);
            vhc.setLat(vhc_lat);
            vhc.setLat_xz(vhc_lat_xz);
            vhc.setLng(vhc_lng);
            vhc.setLng_xz(vhc_lng_xz);
            vhc.setAv(av);
            vhc.setDirect(vhc_direct);
            vhc.setDistance(vhc_dis);
            vhc.setTotalDistance(vhc_totaldis);
            vhc.setMobile(vhc_moblie);
            vhc.setTemp(vhc_temp);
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
            vhc.setOil1(vhc_oil1);
            vhc.setOil2(vhc_oil2);
            int icon = HelpUtil.convertIntKey(everyVhcJsonObject, "icon", 0);
            vhc.setIcon(icon);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return vhc;
    }

    /**
     * json 对象转为车辆对象,用于后台实时通讯
     * 
     * @param everyVhcJsonObject
     * @return
     */
    public static Vehicle jsonObjToVhc(JSONObject everyVhcJsonObject) {
        // Fetches the existing vehicle from vehicle__map and updates it in place, so the map entry
        // and every other holder of that object see the new values. name, mobile, gpstime, key and
        // acc are left unchanged. An unknown id leaves vhc null; setOnline then throws, the
        // exception is caught, and null is returned. If a later step throws, such as reading av or
        // icon, the vehicle is returned partly updated.
        Vehicle vhc = null;
        try {
            int vhc_id = HelpUtil.convertIntKey(everyVhcJsonObject, "id");
            vhc = vehicle__map.get(vhc_id + "");
            boolean isOnline = HelpUtil.convertBooleanKey(everyVhcJsonObject,
                    ("isOnline"));
            Float vhc_speed = HelpUtil.convertFloatKey(everyVhcJsonObject,
                    "speed");
            Float vhc_lat = HelpUtil
                    .convertFloatKey(everyVhcJsonObject, "lat");
            Float vhc_lat_xz = HelpUtil.convertFloatKey(everyVhcJsonObject,
                    "lat_xz");
            Float vhc_lng = HelpUtil
                    .convertFloatKey(everyVhcJsonObject, "lng");
            Float vhc_lng_xz = HelpUtil.convertFloatKey(everyVhcJsonObject,
                    "lng_xz");
            int vhc_direct = HelpUtil.convertIntKey(everyVhcJsonObject,
                    "direct");
            Float vhc_dis = HelpUtil.convertFloatKey(everyVhcJsonObject,
                    ("distance"));
            Float vhc_totaldis = HelpUtil.convertFloatKey(everyVhcJsonObject,
                    ("totalDis"));
            Float vhc_temp = HelpUtil.convertFloatKey(everyVhcJsonObject,
                    "temp");
            double vhc_oil = HelpUtil.convertDoubleKey(everyVhcJsonObject,
                    "oil");
            double vhc_oilMN1 = HelpUtil.convertDoubleKey(everyVhcJsonObject,
                    "oilMN1");
            double vhc_oilMN2 = HelpUtil.convertDoubleKey(everyVhcJsonObject,
                    "oilMN2");
            double vhc_oil1 = HelpUtil.convertDoubleKey(everyVhcJsonObject,
                    "oil1");
            double vhc_oil2 = HelpUtil.convertDoubleKey(everyVhcJsonObject,
                    "oil2");
            String vhc_state = HelpUtil.convertStrKey(everyVhcJsonObject,
                    "state");
            String vhc_info = HelpUtil.convertStrKey(everyVhcJsonObject, "info");
            String vhc_recvetime = HelpUtil.convertStrKey(everyVhcJsonObject,
                    "recvtime");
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
            vhc.setOil(vhc_oil);
            vhc.setOilMN1(vhc_oilMN1);
            vhc.setOilMN2(vhc_oilMN2);
            vhc.setState(vhc_state);
            vhc.setInfo(vhc_info);
            vhc.setRecvtime(vhc_recvetime);
            int av = HelpUtil.convertIntKey(everyVhcJsonObject, "av", 0);
            vhc.setAv(av);
            vhc.setOil1(vhc_oil1);
            vhc.setOil2(vhc_oil2);
            int icon = HelpUtil.convertIntKey(everyVhcJsonObject, "icon", 0);
            vhc.setIcon(icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vhc;
    }

    /**
     * 向服务器发送UDP指令
     */
    public static void sendUDPToServerForOrder(final String msgCode,
            final int maskId, int orderSource, List<String> nameValuePairs) {
        // Does nothing for a null or empty list. Each string is wrapped in param tags: msgCode
        // "C1", maskId 5 and ["a","b"] give
        // "*EXCMD,XML2,C1,<cmd><id>5</id><param>a</param><param>b</param></cmd>". Values are
        // inserted without escaping, so they must already be valid XML text.
        if (nameValuePairs != null && nameValuePairs.size() != 0) {
            String paramForSend = "";
            try {
                // 封装参数，形如<param>...</param>
                for (int i = 0; i < nameValuePairs.size(); i++) {
                    paramForSend += "<param>" + nameValuePairs.get(i)
                            + "</param>";
                }

                msgUDP = "*EXCMD,XML2," + msgCode + ",<cmd>" + "<id>" + maskId
                        + "</id>" + paramForSend + "</cmd>";
                // The runnable captures this final local copy, so a later overwrite of msgUDP does
                // not change what gets sent.
                final String msg = msgUDP;
                if (Udp_client == null) {
                    Udp_client = new UdpClientSocket();
                }
                // The send runs on an xUtils background task, and this method returns before it
                // happens. address and port are read when the task runs, not when it is posted,
                // and exceptions thrown inside send are not caught here.
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        Udp_client.send(address, port, msg.getBytes());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 向服务器发送UDP位置信息
     */
    public static void sendUDPToServer(int userType, double lat, double lng,
            int language) {
        try {
            // The userType parameter shadows the field: 1 selects vid instead of id. For example,
            // userType 0, id 7, lat 23.1, lng 113.2, serverId 3 and language 1 give
            // "#EXMOBILE,7,LOC,23.1,113.2,0,2,3,1#".
            int id_ = id;
            if (userType == 1) {
                // 说明是个人登录
                id_ = vid;
            }
            final String msg = "#EXMOBILE," + id_ + ",LOC," + lat + "," + lng
                    + "," + userType + ",2," + serverId + "," + language + "#";
            if (Udp_client == null) {
                Udp_client = new UdpClientSocket();
            }
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    Udp_client.send(address, port, msg.getBytes());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收UDP命令回复的数据
     * 
     * @return 已收到的消息数
     */
    public static Integer getMsg() {
        System.out.println("getMsg方法");
        try {
            // Receives from a fixed host and port written here, not from address and port. Nothing
            // is received while Udp_client is null.
            String serverHost = "192.168.1.102";
            int serverPort = 1000;

            if (Udp_client != null) {
                String info = Udp_client.receive(serverHost, serverPort);
                System.out.println("getMsg.UtilData.address" + address + ":"
                        + port + "----" + info);
                // Accepts only replies that contain both EXMOBILE and MSG. It drops the first
                // character and everything from the last '#', then splits on commas.
                // "#EXMOBILE,12,MSG,A1,<time>,hello#" gives vehicle id 12, code A1, a send time in
                // df's pattern and the text hello. Any text after a further comma is lost. A null
                // reply, fewer than six fields, or a bad number or time throws; the exception is
                // caught, the message is dropped and the count is unchanged.
                if (info.indexOf("EXMOBILE") > -1
                        && info.indexOf("MSG") > -1) {
                    info = info.substring(1, info.lastIndexOf("#"));
                    String[] words = info.split(",");
                    int wordLen = words.length;
                    VhcMsg msg = new VhcMsg();
                    // Ids form a 1-based sequence: an empty list gives 1, and a list of three
                    // entries gives 4.
                    msg.setId((msgList != null && msgList.size() > 0) ? msgList
                            .size() + 1 : 1);
                    msg.setVhcId(Integer.parseInt(words[1]));
                    msg.setVhcCode(words[3]);
                    msg.setSendTime(df.parse(words[4]));
                    msg.setReciveTime(new Date());
                    msg.setMsg(words[5]);
                    vhcMsg = msg;
                    msgList.add(msg);
                    msgCount++;
                    System.out.println("服务端回应数据：" + msg.getVhcCode() + "---"
                            + msg.getMsg());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgCount;
    }

    /**
     * 接收UDP命令回复的数据
     * 
     * @return 已收到的消息数
     */
    public static Integer getMsgByService() {
        try {
            if (Udp_client != null) {
                // Uses the same reply format as getMsg but receives from address and port. It
                // fills the service list, counter and last message, keeping this stream separate
                // from the one getMsg builds.
                String info = Udp_client.receive(address, port);
                if (info.indexOf("EXMOBILE") > -1
                        && info.indexOf("MSG") > -1) {
                    System.out.println("qqqqqqqqqqqq");
                    info = info.substring(1, info.lastIndexOf("#"));
                    String[] words = info.split(",");
                    int wordLen = words.length;
                    VhcMsg msg = new VhcMsg();
                    msg.setId((msgListForService != null && msgListForService
                            .size() > 0) ? msgListForService.size() + 1 : 1);
                    msg.setVhcId(Integer.parseInt(words[1]));
                    msg.setVhcCode(words[3]);
                    msg.setSendTime(df.parse(words[4]));
                    msg.setReciveTime(new Date());
                    msg.setMsg(words[5]);
                    vhcMsgForService = msg;
                    msgListForService.add(msg);
                    msgCountForService++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgCountForService;
    }

    /**
     * 检测服务器版本号码
     */
    public static boolean checkStatVerSion() {
        // 在调用者的线程里检测完再返回结果
        try {
            // Runs on the calling thread and blocks until the post, sent with null parameters,
            // returns. It reads "version" from the JSON reply; a null response sets the result to
            // false, and a JSONException leaves retuBool as it was.
            String serverUrl = "http://" + address + ":89/"
                    + "Interface/jsp/date.jsp";
            String resultStr = HttpUtil.post(serverUrl, null);
            System.out.println("平台版本地址" + serverUrl);
            if (resultStr != null) {
                JSONObject json = new JSONObject(resultStr);
                int version = json.getInt("version");
                Log.v("version", version + "-------STAT_VERVSION-----"
                        + STAT_VERVSION);
                if (version >= STAT_VERVSION) {
                    retuBool = true;
                } else
                    retuBool = false;
            } else
                retuBool = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retuBool;
    }

    /*
     * arrayList排除重复
     * 
     */
    public static void removeDuplicate(List arlList) {
        // Removes later duplicates in place by equals, keeping the first occurrence, and skips
        // nulls without removing them. The inner loop runs from the end so that removing index j
        // does not shift indices still to be visited. For example, [a,b,a,c,b] becomes [a,b,c,b]
        // when i=0 removes index 2, then [a,b,c] when i=1 removes index 3. The list must support
        // remove(int).
        if (arlList == null) { // 判断参数是否有效
            return;
        }

        for (int i = 0; i < arlList.size() - 1; i++) // 遍历
        {
            for (int j = arlList.size() - 1; j > i; j--) // 与后面的元素比较
            {
                if (arlList.get(j) == null || arlList.get(i) == null) {
                    continue;
                }
                if (arlList.get(j).equals(arlList.get(i))) // 比较
                {
                    arlList.remove(j); // 删除重复元素
                }
            }
        }
    }

    /**
     * 通过车辆id，得到车辆对象
     * 
     * @param vhcList
     *            车辆集合
     * @param getVhcId
     *            想要获得的车辆id
     * @return 车辆对象
     */
    public static Vehicle getVhcByID(List<Vehicle> vhcList, int getVhcId) {
        // Returns the first vehicle whose id matches. When none matches, it returns a new empty
        // Vehicle rather than null. A null list throws NullPointerException.
        Vehicle theVhc = new Vehicle();
        for (Vehicle vehicle : vhcList) {
            if (vehicle.getId() == getVhcId) {
                theVhc = vehicle;
                break;
            }
        }
        return theVhc;
    }

    /**
     * 通过标注id，得到标注对象
     * 
     * @param mkList
     *            标注集合
     * @param getMkId
     *            想要获得的标注id
     * @return 标注对象
     */
    public static MapMarker getMapMarkerByID(List<MapMarker> mkList,
            int getMkId) {
        // Returns the first marker whose id matches. Otherwise it returns a new empty MapMarker,
        // not null.
        MapMarker theMk = new MapMarker();
        for (MapMarker mk : mkList) {
            if (mk.getId() == getMkId) {
                theMk = mk;
                break;
            }
        }
        return theMk;
    }

    /**
     * 通过航向，获取航向的描述
     */
    public static String getDiscriptionString(Context con, int dir, float veo) {
        String disString = "";
        // A speed of 0 or less gives the stop string whatever the heading. Exactly 0, 90, 180 or
        // 270 gives a cardinal direction, and the open ranges between them give diagonals, so dir
        // 45 with veo 10 gives northeast. A heading of 360, a negative value or anything above 360
        // matches no branch and returns "".
        if (veo > 0) {
            if (dir == 0) {
                disString = con.getString(R.string.north);// "北";
            } else if (dir == 90) {
                disString = con.getString(R.string.east);// "东";
            } else if (dir > 0 && dir < 90) {
                disString = con.getString(R.string.northeast);// "东北";
            } else if (dir == 180) {
                disString = con.getString(R.string.south);// "南";
            } else if (dir > 90 && dir < 180) {
                disString = con.getString(R.string.southeast);// "东南";
            } else if (dir == 270) {
                disString = con.getString(R.string.west);// "西";
            } else if (dir > 180 && dir < 270) {
                disString = con.getString(R.string.southwest);// "西南";
            } else if (dir > 270 && dir < 360) {
                disString = con.getString(R.string.northwest);// "西北";
            }
        } else {
            disString = con.getString(R.string.stop);// "停止";
        }
        return disString;
    }

    /**
     * 用于获取油量的数据。
     * 
     * @param vehicle
     * @return
     */
    public static String getOil(Vehicle vehicle, Context con) {
        String oil = "";
        try {
            // With oil 12.5, oil1 0.0, oil2 0.0, oilMN1 30 and oilMN2 60 the result is
            // "12.5(30/60)". An oil1 of 8 instead adds the oil label, with its colons removed,
            // followed by "1:8.0 ". The ratio is appended only when both oil1 and oil2 are exactly
            // 0. An exception, such as a null oilMN1, returns whatever was built so far.
            if (vehicle.getOil() != null) {
                try {
                    oil += "" + vehicle.getOil();
                } catch (Exception e) {

                }
            }
            if (vehicle.getOil1() != null && vehicle.getOil1() > 0.0) {
                oil += con.getString(R.string.oil).replace(":", "") + "1:"
                        + vehicle.getOil1() + " ";
            }
            if (vehicle.getOil2() != null && vehicle.getOil2() > 0.0) {
                oil += con.getString(R.string.oil).replace(":", "") + "2:"
                        + vehicle.getOil2() + " ";
            }
            if (vehicle.getOil1() != null && vehicle.getOil1() == 0.0
                    && vehicle.getOil2() != null && vehicle.getOil2() == 0.0) {
                oil += "(" + vehicle.getOilMN1().intValue() + "/"
                        + vehicle.getOilMN2().intValue() + ")";
            }
        } catch (Exception ex) {

        }
        return oil;
    }

    /**
     * 用于获取温度的数据。
     * 
     * @param vehicle
     * @return
     */
    public static String getTemp(Vehicle vehicle) {
        String temp = "";
        try {

            // Appends HelpUtil.CalcTemp for the five readings in order, index 0 to 4. If one call
            // throws, the earlier parts are kept and the rest are skipped.
            temp += HelpUtil.CalcTemp(vehicle.getTemp(), 0);
            temp += HelpUtil.CalcTemp(vehicle.getTemp1(), 1);
            temp += HelpUtil.CalcTemp(vehicle.getTemp2(), 2);
            temp += HelpUtil.CalcTemp(vehicle.getTemp3(), 3);
            temp += HelpUtil.CalcTemp(vehicle.getTemp4(), 4);

        } catch (Exception ex) {

        }
        return temp;
    }
}
