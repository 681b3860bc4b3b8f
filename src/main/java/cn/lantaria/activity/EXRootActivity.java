/*
 * Builds the main tabbed screen shown after login. It picks the first-tab fragment from the stored
 * map provider and adds a group or track tab depending on EXData.kind, then the statistics, square
 * and more tabs, all wired to the radio group through FragmentTabAdapter. onCreate also sends
 * several asynchronous HTTP requests to the NBAPI endpoint on port 89, which fill static state in
 * EXData, UtilData and GlobalApplication, and it logs other stored accounts out on their servers.
 * Results from child screens are routed by resultCode to whichever first-tab fragment exists, so
 * userSetting must be set in onCreate before any of those dispatch methods run. A static instance
 * lets other code reach the live activity, and a second back press within two seconds ends the
 * process.
 */
package cn.lantaria.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.lantaria.LoginActivity;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.db.LantariaDB;
import cn.lantaria.db.UserDAO;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.fragment.EXTabFenZuFm;
import cn.lantaria.fragment.EXTabGengDuoFm;
import cn.lantaria.fragment.EXTabGuangChangFm;
import cn.lantaria.fragment.EXTabGuiJiFm;
import cn.lantaria.fragment.EXTabJianKongBaiduFm;
import cn.lantaria.fragment.EXTabJianKongFm;
import cn.lantaria.fragment.EXTabTongJiFm;
import cn.lantaria.fragment.FragmentTabAdapter;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pojo.Color;
import cn.lantaria.pojo.QuanXianBean;
import cn.lantaria.pojo.User;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.pojo.Vehicle_Overduetime;
import cn.lantaria.pojo.Vehicle_hpzl;
import cn.lantaria.pojo.Vehicle_rylb;
import cn.lantaria.pojo.VhcPhoto;
import cn.lantaria.pojo.VhcTypes;
import cn.lantaria.service.UdpService;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.MD5;
import cn.lantaria.util.ToastUtils;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xutils.x;

/**
 * Acts as the dispatcher between result-returning screens and the first-tab fragment. Only one of
 * jianKongFm and jianKongBaiduFm is created, chosen by the map provider in userSetting.
 */
@SuppressLint("HandlerLeak")
public class EXRootActivity extends FragmentActivity {
    private Context context;
    private Broadcast broadcast;
    private Dialog dialog;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this object, so
     * destroying an older instance does not wipe a newer one's reference.
     */
    private static EXRootActivity mInstance;
    /**
     * The list order is the tab order given to FragmentTabAdapter: first-tab fragment at index 0,
     * group or track at 1, then statistics, square and more. dispatchKeyEvent relies on indexes 0
     * and 1 meaning exactly this.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * At most one of these two is non-null, matching a map provider of 0 or 1. For any other
     * provider value neither is created and the dispatch methods below do nothing.
     */
    public EXTabJianKongFm jianKongFm;
    public EXTabJianKongBaiduFm jianKongBaiduFm;
    /**
     * Created only when EXData.kind is 0 or -1. It stays null for other kinds, which
     * dispatchKeyEvent checks before using it.
     */
    public EXTabFenZuFm fenzuFm;
    public EXTabTongJiFm tongjiFm;
    /**
     * Filled by initDirs. It stays null when external storage is not mounted, and then navigation
     * initialisation is skipped.
     */
    private String mSDCardPath = null;
    /**
     * Receives the text of the navigation engine's key-check outcome from the callback in
     * initNavi.
     */
    private String authinfo;
    /**
     * Folder created under the external storage root and handed to the navigation engine as its
     * working folder.
     */
    private static final String APP_FOLDER_NAME = "EXMonitor_2_4";
    /**
     * Checked by hasBasePhoneAuth, which needs both of these permissions granted to return true.
     */
    private static final String[] authBaseArr = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION };
    // 建立时读出的设置; 地图服务商以它为准(设置中改的服务商到下次建立才生效)
    public UserSetting userSetting;
    public FragmentTabAdapter tabAdapter;
    public RadioGroup rgs;
    /**
     * These four buttons are filled by ViewUtils.inject in onCreate, so they are null until that
     * call has run.
     */
    @ViewInject(R.id.tab_rb_b) public RadioButton tab_rb_b;
    @ViewInject(R.id.tab_rb_c) public RadioButton tab_rb_c;
    @ViewInject(R.id.tab_rb_d) public RadioButton tab_rb_d;
    @ViewInject(R.id.tab_rb_e) public RadioButton tab_rb_e;
    /**
     * Top drawable for the second tab button. Its bounds are set before setCompoundDrawables
     * because that call draws with whatever bounds the drawable already has.
     */
    public Drawable img_off;
    public String hello = "hello ";
    /**
     * The quanxian preferences file, holding the cached permission JSON per uid. saveQuanXian
     * writes it, and initPower reads it when the server returns an empty list.
     */
    SharedPreferences sp;
    SupportMapFragment map;
    /**
     * Shared client used by initReport and visitMethod. geRenSim and getshefangType each replace
     * it with a new instance when they run.
     */
    HttpUtils http;
    /**
     * Service intent created by bindService and reused by stopService. It is only set when
     * EXData.kind is above -1.
     */
    Intent intent = null;
    // 返回按钮点击间隔时间
    long firstTime = 0;
    private String jsessionid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The map SDK is initialised before setContentView, as the Baidu map SDK needs this before
        // any map view in the layout is inflated.
        GlobalApplication.getInstance().addActivity(this);
        SDKInitializer.initialize(getApplicationContext());//地图初始化

        setContentView(R.layout.activity_exroot);
        // Injection must come before any use of tab_rb_b to tab_rb_e further down in this method.
        ViewUtils.inject(this); // 这行代码显示注入ui，可以不使用findViewById //注入view
        context = EXRootActivity.this;
        // Published here, so getInstance returns this activity even before the rest of onCreate
        // has finished.
        mInstance = this;

        //个人是否发送sim卡查询并作处理
        geRenSim();

        // Cleared on each creation so entries from an earlier session do not carry over.
        EXData.houTaiUpdataData.clear();

        sp = getSharedPreferences("quanxian", 0);

        // Any exception from the push SDK is swallowed so screen setup continues. The msgMode read
        // here is the value EXData held before this activity started; the stored setting is copied
        // into EXData only further down.
        try {
            if (EXData.msgMode == 2) {//启用不接受消息功能
                PushManager.getInstance().turnOffPush(getApplicationContext());
            } else {
                PushManager.getInstance().turnOnPush(getApplicationContext());
            }
        } catch (Exception e1) {

        }


        http = new HttpUtils();
        // Asks the server for its static-report version. The callback decides
        // GlobalApplication.report_method.
        initReport("http://" + EXData.sip + ":89/exstatic/exstatic_ver.jsp");

        // UdpService runs only for kind values above -1. Exit, logout and onDestroy stop it under
        // the same condition.
        if (EXData.kind > -1) {
            bindService();
        }

        // For one specific pair of server address and account name, the third tab button is
        // hidden.
        if (EXData.sip.equals("203.0.113.10") && EXData.name.equals("示例企业")) {
            tab_rb_c.setVisibility(View.GONE);
        }
        // This receiver refreshes the message badge when the apply action arrives. It is
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.lantaria.chache.msgapplybroadcast");
        broadcast = new Broadcast();
        registerReceiver(broadcast, filter);

        // Shows a loading dialog and loads the dictionary lists asynchronously.
        getZidDianData();

        // Permissions are requested only for kind 0.
        if (EXData.kind == 0) {
            initPower();
        }

        // 查询用户配置
        Resources res = getResources();
        // The returned setting is dereferenced right away, so a setting must exist for the current
        // uid and kind.
        userSetting = UserSettingDB.getInstance(getApplicationContext())
                .findUserSettingByUVId(EXData.uid, EXData.kind);
        // Shared through EXData so other screens read the same settings object.
        EXData.userSetting = userSetting;
        EXData.msgMode = userSetting.getMsgMode();

        // The provider picks which first-tab fragment is built. Each one gets the same settings
        // object.
        if (userSetting.getMapProvider() == 0) {
            jianKongFm = new EXTabJianKongFm();
            jianKongFm.userSetting = userSetting;
            fragments.add(jianKongFm);
        } else if (userSetting.getMapProvider() == 1) {
            jianKongBaiduFm = new EXTabJianKongBaiduFm();
            jianKongBaiduFm.userSetting = userSetting;
            fragments.add(jianKongBaiduFm);
        }

        // Kind 0 or -1 gets the group tab with the track-style selector icon. Any other kind,
        // including 1, gets the track tab.
        if (EXData.kind == 0 || EXData.kind == -1) {// 分组显示
            img_off = res.getDrawable(R.drawable.ex_selector_tab_guiji);
            img_off.setBounds(0, 0, img_off.getMinimumWidth(),
                    img_off.getMinimumHeight());

            tab_rb_b.setCompoundDrawables(null, img_off, null, null);
            tab_rb_b.setText(res.getString(R.string.ex_fenzu));
            fenzuFm = new EXTabFenZuFm();
            fragments.add(fenzuFm);
        } else {

            // 轨迹
            img_off = res.getDrawable(R.drawable.ex_selector_tab_guijip);
            img_off.setBounds(0, 0, img_off.getMinimumWidth(),
                    img_off.getMinimumHeight());

            tab_rb_b.setCompoundDrawables(null, img_off, null, null);
            tab_rb_b.setText(res.getString(R.string.ex_guiji));
            fragments.add(new EXTabGuiJiFm());
        }
        // 统计
        tongjiFm = new EXTabTongJiFm();
        // Statistics sits at index 2 and is kept in a field. Square and more follow at indexes 3
        // and 4.
        fragments.add(tongjiFm);
        //广场
        fragments.add(new EXTabGuangChangFm());
        // 更多
        fragments.add(new EXTabGengDuoFm());

        // Tab radio group passed to the adapter. onActivityResult also checks its first button
        // directly.
        rgs = (RadioGroup) findViewById(R.id.tabs_rg);
        // The adapter swaps the fragment at the checked index into tab_content. The index follows
        // the order of the fragments list.
        tabAdapter = new FragmentTabAdapter(EXRootActivity.this, fragments,
                R.id.tab_content, rgs);
        tabAdapter
                .setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {

                    @Override
                    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
                                                         int checkedId, int index) {
                        // Records the selected tab index in EXData for other code to read.
                        EXData.pos = index;
                        // The badge refresh is posted through the xUtils task runner. A count
                        // above zero gives tab_rb_d the badged background, and zero or less the
                        // plain one.
                        x.task().post(new Runnable() {
                            @Override
                            public void run() {
                                if (EXData.count > 0) {
                                    tab_rb_d
                                            .setBackgroundResource(R.drawable.ex_menu_normal_msg);
                                } else {
                                    tab_rb_d
                                            .setBackgroundResource(R.drawable.ex_menu_normal);
                                }
                            }
                        });


                    }
                });

        // The navigation engine starts only when the storage folder exists or mkdir ran without
        // throwing.
        if (initDirs()) {
            initNavi();
        }

        // Each stored account of type 0 or 1 whose name differs from the current login name is
        // logged in on its own server and then logged out for this device's client id. Database
        // errors are swallowed so startup continues.
        try {
            UserDAO userDAO = new UserDAO(new LantariaDB(context));
            List<User> qiyeusers = userDAO.selectAll();
            if (qiyeusers != null && qiyeusers.size() > 0) {
                for (User user : qiyeusers) {
                    // Both user types take the same path here; CheckLogin picks the login method
                    // by type.
                    if (user.getUserType() == 0) {
                        if (!user.getUserName().equals(EXData.name)) {
                            CheckLogin(user);
                        }//end if
                    } else if (user.getUserType() == 1) {
                        if (!user.getUserName().equals(EXData.name)) {
                            CheckLogin(user);
                        }//end if
                    }//end if
                }
            }
        } catch (Exception e) {
        }

        // The request for the shefang and chefang flags is posted as a task rather than sent
        // inline.
        x.task().post(new Runnable() {
            @Override
            public void run() {
                getshefangType();
            }
        });

        // Seeds per-uid default preference values the first time a uid is seen. Values that
        // already exist are left untouched.
        try {
            SharedPreferences preshuangyouxiang = getSharedPreferences("shuangyouxiang", 0);
            int shuang = preshuangyouxiang.getInt("syouxiang" + EXData.uid, -1);
            // A value of -1 marks a missing key. Both the syouxiang and liuliangka keys are
            // written as 0 only when syouxiang is missing.
            if (shuang == -1) {
                SharedPreferences.Editor ed1 = preshuangyouxiang.edit();
                ed1.putInt("syouxiang" + EXData.uid, 0);
                ed1.putInt("liuliangka" + EXData.uid, 0);
                ed1.commit();
            }

            // A preferences file named by the uid stores a string under the same key. A missing or
            // empty value becomes "0".
            SharedPreferences preferences = getSharedPreferences("" + EXData.uid, 0);
            String s = preferences.getString("" + EXData.uid, "");
            if (s == null || s.equals("")) {
                SharedPreferences.Editor ed = preferences.edit();
                ed.putString("" + EXData.uid, "0");
                ed.commit();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Requests the getAntiState values and sets EXData.shefang and chefang. Both become true on
     * network failure, when success is false, or on unparsable JSON. On success each is read
     * through HelpUtil.convertBooleanKey with true passed as the fallback argument.
     */
    private void getshefangType() {
        //建立请求
        http = new HttpUtils();
        String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
        RequestParams params = new RequestParams();
        params.addBodyParameter("method", "getAntiState");
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    public void onFailure(HttpException arg0, String arg1) {
                        EXData.shefang = true;
                        EXData.chefang = true;
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> res) {
                        String jsonstr = res.result;
                        System.out.println("设防参数==" + jsonstr);
                        try {
                            JSONObject jsonObj = new JSONObject(jsonstr);
                            if (jsonObj.getBoolean("success")) {
                                EXData.shefang = HelpUtil.convertBooleanKey(jsonObj, "shefang", true);
                                EXData.chefang = HelpUtil.convertBooleanKey(jsonObj, "chefang", true);
                            } else {
                                EXData.shefang = true;
                                EXData.chefang = true;
                            }
                        } catch (JSONException e) {
                            EXData.shefang = true;
                            EXData.chefang = true;
                        }
                    }
                });
    }

    /**
     * Logs a stored account into its own server. When the reply carries a positive uid, it calls
     * ClearCid to log that id out. Failures and parse errors are ignored. A null user returns
     * before anything is sent.
     */
    protected void CheckLogin(final User user) {
        HttpUtils http = new HttpUtils(10000);
        if (user == null) {
            return;
        }
        String url = "http://" + user.getServerIp() + ":89/gpsonline/NBAPI";
        RequestParams params = new RequestParams();
        MD5 md5 = new MD5();
        // The request key is the MD5 of a fixed prefix joined with the account's user name.
        String key = md5.md5String("LANTARIA_NBAPI" + user.getUserName());
        // Body parameters are added only when UtilData.address is non-empty. Otherwise the POST
        // goes out with an empty parameter set.
        if (UtilData.address != null && !"".equals(UtilData.address)) {
            params.addBodyParameter("version", "2");
            // Type 0 uses the user login method; any other type uses the vehicle one.
            if (user.getUserType() == 0) {
                params.addBodyParameter("method", "loginSystemInUser");
            } else {
                params.addBodyParameter("method", "loginSystemInVehicle");
            }
            params.addBodyParameter("name", user.getUserName());
            params.addBodyParameter("pwd", user.getUserPass());
            params.addBodyParameter("key", key);
            params.addBodyParameter("m", "1");

        }
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    System.out.println("检验账号" + jsonObject);
                    if (user.getUserType() == 0) {
                        // Both branches read the uid field of the reply. The kind passed to
                        // ClearCid decides whether it is sent as uid or vid.
                        int userid = HelpUtil.convertIntKey(jsonObject, "uid");
                        if (userid > 0) {
                            ClearCid(userid, 0, user.getServerIp());
                        }
                    } else if (user.getUserType() == 1) {
                        int vid = HelpUtil.convertIntKey(jsonObject, "uid");
                        if (vid > 0) {
                            ClearCid(vid, 1, user.getServerIp());
                        }
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Sends LoginOut for the given id together with this device's client id and version. Kind 0
     * sends the id as uid with type 0, kind 1 sends it as vid with type 1, and any other kind
     * sends no parameters. Neither callback changes any state.
     */
    protected void ClearCid(Integer id, Integer kind, String ip) {
        String url = "http://" + ip + ":89/gpsonline/NBAPI";
        HttpUtils http = new HttpUtils(10000);
        RequestParams params = new RequestParams();
        if (kind == 0) {
            params.addBodyParameter("version", "" + EXData.version);
            params.addBodyParameter("method", "LoginOut");
            params.addBodyParameter("uid", "" + id);
            params.addBodyParameter("clientid", "" + EXData.clientid);
            params.addBodyParameter("m", "1");
            params.addBodyParameter("type", "0");
        } else if (kind == 1) {
            params.addBodyParameter("version", "" + EXData.version);
            params.addBodyParameter("method", "LoginOut");
            params.addBodyParameter("vid", "" + id);
            params.addBodyParameter("clientid", "" + EXData.clientid);
            params.addBodyParameter("m", "1");
            params.addBodyParameter("type", "1");
        }
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
            }
        });
    }


    /**
     * 初始化导航
     */
    private void initNavi() {

        // Initialises the navigation engine with the storage path and folder. initSuccess applies
        // the defaults through initSetting, initFailed shows a toast, and the auth callback only
        // sets authinfo.
        BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                // The code treats status 0 as a passed key check and appends the engine's message
                // on any other status.
                if (0 == status) {
                    authinfo = "key校验成功!";
                } else {
                    authinfo = "key校验失败, " + msg;
                }
            }

            @Override
            public void initSuccess() {
                initSetting();
            }

            @Override
            public void initStart() {

            }

            @Override
            public void initFailed() {
                Toast.makeText(EXRootActivity.this, "百度导航引擎初始化失败", Toast.LENGTH_SHORT).show();
            }
        }, null, null, null);

    }

    /**
     * Runs only from initSuccess, once the engine is ready. It turns on the total road condition
     * bar and real-time road conditions, sets voice mode to 1, and hides the customised layer.
     */
    private void initSetting() {
        BNaviSettingManager.setShowTotalRoadConditionBar(1);
        BNaviSettingManager.setVoiceMode(1);
        BNaviSettingManager.setRealRoadCondition(1);
        BNRouteGuideManager.getInstance().showCustomizedLayer(false);

    }

    /**
     * Returns true when the folder already existed or mkdir did not throw. Returns false when
     * storage is unmounted or mkdir throws.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;

    }

    /**
     * Returns false at the first permission in authBaseArr not granted to this package, and true
     * only when both are granted.
     */
    private boolean hasBasePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Acts only on the release of the back key, so the down event still goes to super. A press
     * more than two seconds after the last exit toast first lets the first-tab or group fragment
     * leave its inner tab 2 for its centre view. If neither did, the exit toast appears and the
     * two-second window opens. A press inside the window stops the service, clears static data and
     * ends the process.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 是否触发按键为back键
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
            // 如果两次按键时间间隔大于2秒，则不退出
            long secondTime = System.currentTimeMillis();
            // Example: a toast at 10000 ms and the next press at 11500 ms gives 1500, which is not
            // over 2000, so the app exits. A press at 12500 ms gives 2500 and restarts the cycle.
            if (secondTime - firstTime > 2000) {
                boolean b = true;
                if (userSetting.getMapProvider() == 0) {

                    if (tabAdapter != null && tabAdapter.getCurrentTab() == 0 && jianKongFm != null) {

                        if (jianKongFm.ex_tab_jiankong.getCurrentTab() == 2) {
                            jianKongFm.ex_tab_jiankong.showCenterView();
                            b = false;
                        }
                    }
                } else if (userSetting.getMapProvider() == 1) {
                    if (tabAdapter != null && tabAdapter.getCurrentTab() == 0 && jianKongBaiduFm != null) {

                        if (jianKongBaiduFm.ex_tab_jiankong.getCurrentTab() == 2) {
                            jianKongBaiduFm.ex_tab_jiankong.showCenterView();
                            b = false;
                        }
                    }
                }

                // Index 1 holds the group fragment only when fenzuFm exists. For kind 1 and other
                // kinds it holds the track fragment, and the checks skip it.
                if (tabAdapter.getCurrentTab() == 1 && EXData.kind != 1 && fenzuFm != null) {
                    if (fenzuFm.ex_tab_fenzu.getCurrentTab() == 2) {
                        fenzuFm.ex_tab_fenzu.showCenterView();
                        b = false;
                    }

                }
                // firstTime moves only when the toast is shown, so a press that closed an inner
                // view does not open the exit window.
                if (b) {
                    Toast toast = Toast.makeText(this, getResources().getString(R.string.exitsys),
                            Toast.LENGTH_LONG);
                    toast.show();
                    firstTime = secondTime;
                }
            } else { // 两次按键小于2秒时，退出应用
                // Stops the service only under the same kind condition that started it in
                // onCreate.
                if (EXData.kind > -1) {
                    stopService();

                }
                EXData.clearData();
                UtilData.clearData();
                // System.exit ends the process directly, so onDestroy is not reached on this path.
                System.exit(0);
            }
            // A back release is consumed in every case, so the default finish never happens.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Starts UdpService with startService and keeps the intent so stopService can stop the same
     * service later.
     */
    private void bindService() {
        intent = new Intent(EXRootActivity.this, UdpService.class);
        startService(intent);
    }

    /**
     * The shown callers invoke this only when kind is above -1, the same condition under which
     * bindService set the intent.
     */
    public void stopService() {
        stopService(intent);
    }

    /**
     * Stops the service under the same kind check, clears the static instance if it still refers
     * to this activity, and unregisters the receiver added in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (EXData.kind > -1) {
            try {
                stopService();
            } catch (Exception e) {

            }
        }
        super.onDestroy();
        if (mInstance == this) {
            mInstance = null;
        }

        if (broadcast != null)
            unregisterReceiver(broadcast);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode, not requestCode, so any child screen returning one of these
        // codes triggers the matching action.
        switch (resultCode) {
            // 1099 calls sheFang with 0. 99 passes distanceForAll, which defaults to 1000 when the
            // extra is missing.
            case 1099:
                sheFang(0);
                break;
            case 99:
                int distance = data.getIntExtra("distanceForAll", 1000);
                sheFang(distance);
                break;
            case 10000:
                // A result carrying doAlarm is ignored. Otherwise the returned settings go to the
                // first-tab fragment, are saved under the showInfoBtns field name, and are shared
                // through EXData; the userSetting field itself is not replaced.
                if (data.hasExtra("doAlarm")) break;
                UserSetting userSetting = (UserSetting) data
                        .getSerializableExtra("userSetting");
                refreshUserSetting(userSetting);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "showInfoBtns");
                EXData.userSetting = userSetting;
                break;
            case 10001:
                // mid defaults to 0 when the extra is missing.
                int mid = data.getIntExtra("mid", 0);
                reLoadMarkerTreeInUser(mid);
                break;
            case 10002:
                VhcPhoto photo = (VhcPhoto) data.getSerializableExtra("photo");
                showPhoto(photo);
                break;
            // Clears the dialog flag, stops the service, clears static data, opens LoginActivity
            // with islogin set, then finishes this activity.
            case 10003:
                UtilData.isDialogShowed = false;
                if (EXData.kind > -1) {
                    stopService();
                }
                EXData.clearData();
                UtilData.clearData();
                Intent intent = new Intent(EXRootActivity.this,
                        LoginActivity.class);
                intent.putExtra("islogin", true);
                startActivity(intent);
                finish();
                break;
            case 10010:
                // A value of -1 marks a missing vehicle id. The first tab button is checked before
                // the fragment is asked to show the device.
                int vhcId = data.getIntExtra("vhcId", -1);
                if (vhcId != -1 && rgs != null) {
                    rgs.check(R.id.tab_rb_a);
                    showSheBei(vhcId);
                }
                break;
        }
    }

    /**
     * Returns null before onCreate has run or after this activity has been destroyed.
     */
    public static EXRootActivity getInstance() {
        return mInstance;
    }

    /**
     * Forwards to the first-tab fragment that matches the provider read at creation, as do
     * sheFang, refreshUserSetting and reLoadMarkerTreeInUser below. For provider values other than
     * 0 or 1 they do nothing.
     */
    public void showPhoto(VhcPhoto photo) {
        if (userSetting.getMapProvider() == 0) {
            jianKongFm.showPhoto(photo);
        } else if (userSetting.getMapProvider() == 1) {
            jianKongBaiduFm.showPhoto(photo);
        }
    }

    public void sheFang(int dis) {
        if (userSetting.getMapProvider() == 0) {
            jianKongFm.sheFang(dis);
        } else if (userSetting.getMapProvider() == 1) {
            jianKongBaiduFm.sheFang(dis);
        }
    }

    public void refreshUserSetting(UserSetting userSetting) {

        // The branch uses the provider stored at creation, not the one in the incoming setting,
        // since only the fragment built then exists.
        if (this.userSetting.getMapProvider() == 0) {
            jianKongFm.refreshUserSetting(userSetting);
        } else if (this.userSetting.getMapProvider() == 1) {
            jianKongBaiduFm.refreshUserSetting(userSetting);
        }
    }

    /**
     * For provider 1 the fragment's inner tab is first returned to its centre view and then asked
     * for the device info.
     */
    public void showSheBei(Integer id) {

        if (userSetting.getMapProvider() == 0) {
            jianKongFm.showSheBeiInfo(id);
        } else if (userSetting.getMapProvider() == 1) {
            jianKongBaiduFm.ex_tab_jiankong.showCenterView();
            jianKongBaiduFm.showSheBeiInfo(id);
        }
    }

    /**
     * Returns null for provider values other than 0 or 1. Otherwise it returns the fragment's
     * current selectVehicle field.
     */
    public Vehicle selectedSheBei() {
        Vehicle selectVehicle = null;

        if (userSetting.getMapProvider() == 0) {
            selectVehicle = jianKongFm.selectVehicle;
        } else if (userSetting.getMapProvider() == 1) {
            selectVehicle = jianKongBaiduFm.selectVehicle;
        }
        return selectVehicle;
    }

    public void reLoadMarkerTreeInUser(int mid) {
        if (userSetting.getMapProvider() == 0) {
            jianKongFm.loadMarkerTreeInUser(mid);
        } else if (userSetting.getMapProvider() == 1) {
            jianKongBaiduFm.loadMarkerTreeInUser(mid);
        }
    }


    /**
     * 获取sdcard路径
     *
     * @return
     */
    private String getSdcardDir() {
        // Returns the external storage root only when the state is mounted. Read-only or removed
        // storage gives null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * For type 0, refreshes the message badge on tab_rb_d from EXData.count and relays a detail
     * broadcast. Other types, and a missing type (read as -1), are ignored.
     */
    public class Broadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            int type = intent.getIntExtra("type", -1);
            if (type == 0) {
                try {
                    x.task().post(new Runnable() {
                        public void run() {
                            if (EXData.count > 0) {
                                tab_rb_d
                                        .setBackgroundResource(R.drawable.ex_menu_normal_msg);
                            } else {
                                tab_rb_d
                                        .setBackgroundResource(R.drawable.ex_menu_normal);
                            }
                        }
                    });
                    // Relays the update to listeners of the detail action after the badge refresh
                    // has been queued.
                    Intent itent = new Intent();
                    itent.setAction("cn.lantaria.chache.msgbroadcastdetail");
                    sendBroadcast(itent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts to url and scans the XML reply for a newVerison tag. If the installed versionCode is
     * lower than the tag's integer text, EXData.boo is set true. Parse and number errors are
     * swallowed.
     */
    private void visitMethod(final String url) {
        http.send(HttpRequest.HttpMethod.POST, url, null,
                new RequestCallBack<String>() {
                    private InputStream tInputStringStream;

                    @Override
                    public void onFailure(HttpException ex, String res) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> res) {
                        String result = res.result;
                        try {
                            tInputStringStream = new ByteArrayInputStream(result.getBytes());
                            XmlPullParser parser = Xml.newPullParser();
                            parser.setInput(tInputStringStream, "UTF-8");
                            int eventType = parser.getEventType();
                            // Advances with parser.next() until END_DOCUMENT. Example: with
                            // versionCode 5, tag text 7 sets boo, while text 5 leaves it
                            // unchanged.
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                switch (eventType) {
                                    //文档开始事件,可以初始化一些数据
                                    case XmlPullParser.START_DOCUMENT:
                                        break;
                                    case XmlPullParser.START_TAG:
                                        String name = parser.getName();
                                        if (name.equalsIgnoreCase("newVerison")) {
                                            PackageManager packageManager = getPackageManager();
                                            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
                                            int code = packInfo.versionCode;
                                            // nextText consumes the tag's text and end tag, so the
                                            // next call to next() continues after this element.
                                            if (code < Integer.parseInt(parser.nextText())) {
                                                EXData.boo = true;
                                            }
                                        }
                                        break;
                                    case XmlPullParser.END_TAG:
                                        break;
                                }
                                //进入下一个元素并触发相应事件
                                eventType = parser.next();
                            }
                            tInputStringStream.close();
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * report_method becomes exstatic/json when the reply's ver is at least the threshold in the
     * code. It becomes Interface on network or JSON failure, and is left as it was when ver is
     * lower.
     */
    private void initReport(String url) {
        http.send(HttpRequest.HttpMethod.POST, url, null,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException ex, String res) {
                        GlobalApplication.getInstance(EXRootActivity.this.getApplicationContext()).report_method = "Interface";
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> res) {
                        try {
                            JSONObject json = new JSONObject(res.result);
                            int ver = json.getInt("ver");
                            if (ver >= 20150603) {
                                GlobalApplication.getInstance(EXRootActivity.this.getApplicationContext()).report_method = "exstatic/json";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            GlobalApplication.getInstance(EXRootActivity.this.getApplicationContext()).report_method = "Interface";
                        }
                    }
                });
    }

    /**
     * 获取字典数据
     */
    private void getZidDianData() {
        // Loads dictionary lists into EXData behind a loading dialog. On success it refills the
        // rylb, color, hpzl and vehicle type lists, then builds overduetimelist as three computed
        // entries followed by the server's entries. A network failure or parse error shows the
        // requestback toast; a reply whose success is false only dismisses the dialog.
        dialog = UpdateUi.createLoadingDialog(EXRootActivity.this,
                getResources().getString(R.string.dataSumbit));
        dialog.show();
        String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI";
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("version", "2");
        params.addBodyParameter("method", "loadDictionary");
        params.addBodyParameter("uid", "" + EXData.uid);
        params.addBodyParameter("key", EXData.key);
        params.addBodyParameter("sid", "" + EXData.sid);
        // The key is masked in this log line; the other parameters are printed as sent.
        System.out.println("aaa," + url + "?version=" + "2" + "&" + "method="
                + "loadDictionary" + "&" + "uid=" + EXData.uid + "&"
                + "key=" + "***" + "&" + "sid=" + EXData.sid);
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    public void onFailure(HttpException arg0, String arg1) {
                        dialog.dismiss();
                        ToastUtils.show(EXRootActivity.this,
                                getResources().getString(R.string.requestback));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> res) {
                        dialog.dismiss();
                        String result = res.result;
                        if (result != null) {
                            // If json is null, the getBoolean call below throws and the catch
                            // handles it with the same toast as a network failure.
                            JSONObject json = HelpUtil.getJSONObject(result);
                            try {
                                if (json.getBoolean("success")) {//成功
                                    JSONArray rylbarr = json.getJSONArray("rylb");
                                    JSONArray colorarr = json.getJSONArray("color");
                                    JSONArray hpzlarr = json.getJSONArray("hpzl");
                                    JSONArray vehicleTypearr = json.getJSONArray("vehicleType");
                                    JSONArray vhcoverduetimearr = json.getJSONArray("vhcoverduetime");
                                    // The five lists are cleared only after every array has been
                                    // read, so a missing key throws first and leaves the old data
                                    // in place.
                                    EXData.rylblist.clear();
                                    EXData.colorlist.clear();
                                    EXData.hpzllist.clear();
                                    EXData.overduetimelist.clear();
                                    EXData.vhctypelist.clear();
                                    Vehicle_rylb rylb = null;
                                    Color color = null;
                                    Vehicle_hpzl hpzl = null;
                                    VhcTypes vhcTypes = null;
                                    Vehicle_Overduetime overduetime = null;
                                    Vehicle_Overduetime vo1 = null;
                                    Vehicle_Overduetime vo6 = null;
                                    Vehicle_Overduetime vo12 = null;
                                    for (int i = 0; i < rylbarr.length(); i++) {
                                        rylb = new Gson().fromJson(rylbarr.get(i).toString(), Vehicle_rylb.class);
                                        EXData.rylblist.add(rylb);
                                    }
                                    for (int i = 0; i < colorarr.length(); i++) {
                                        color = new Gson().fromJson(colorarr.get(i).toString(), Color.class);
                                        EXData.colorlist.add(color);
                                    }
                                    for (int i = 0; i < hpzlarr.length(); i++) {
                                        hpzl = new Gson().fromJson(hpzlarr.get(i).toString(), Vehicle_hpzl.class);
                                        EXData.hpzllist.add(hpzl);
                                    }
                                    for (int i = 0; i < vehicleTypearr.length(); i++) {
                                        vhcTypes = new Gson().fromJson(vehicleTypearr.get(i).toString(), VhcTypes.class);
                                        EXData.vhctypelist.add(vhcTypes);
                                    }
                                    // Three fixed entries come first: now plus 31, 182 and 365
                                    // days, as yyyy-MM-dd HH:mm:ss strings from daysUp with
                                    // showType 1.
                                    vo1 = new Vehicle_Overduetime();
                                    vo1.setName("一个月");
                                    vo1.setValue(daysUp(31, 1));
                                    EXData.overduetimelist.add(vo1);
                                    vo6 = new Vehicle_Overduetime();
                                    vo6.setName("半年");
                                    vo6.setValue(daysUp(182, 1));
                                    EXData.overduetimelist.add(vo6);
                                    vo12 = new Vehicle_Overduetime();
                                    vo12.setName("一年");
                                    vo12.setValue(daysUp(365, 1));
                                    EXData.overduetimelist.add(vo12);
                                    // Server entries are appended after the three computed ones,
                                    // so list positions 0 to 2 always hold the fixed entries.
                                    for (int i = 0; i < vhcoverduetimearr.length(); i++) {
                                        overduetime = new Gson().fromJson(vhcoverduetimearr.get(i).toString(), Vehicle_Overduetime.class);
                                        EXData.overduetimelist.add(overduetime);
                                    }
                                    dialog.dismiss();
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                dialog.dismiss();
                                ToastUtils.show(EXRootActivity.this,
                                        getResources().getString(R.string.requestback));
                                return;
                            }
                        }
                    }
                });
    }

    /**
     * Skips the request when GlobalApplication.intlist already holds ids, so permissions load once
     * per process. It uses UtilData.address and UtilData.id rather than EXData.sip and uid.
     * Network failure shows the requestback toast; a reply whose success is false shows the
     * failure toast.
     */
    private void initPower() {
        if (GlobalApplication.getInstance().intlist.size() == 0) {
            String url = "http://" + UtilData.address + ":89/gpsonline/NBAPI";
            HttpUtils http = new HttpUtils();
            RequestParams params = new RequestParams();
            // Appending "".trim() adds nothing; each value is just turned into a string.
            params.addBodyParameter("version", UtilData.serverVersion + "" + "".trim());
            params.addBodyParameter("method", "loadPermission" + "".trim());
            params.addBodyParameter("uid", UtilData.id + "" + "".trim());
            params.addBodyParameter("key", UtilData.key + "" + "".trim());
            params.addBodyParameter("sid", EXData.sid + "" + "".trim());
            String urls = url + "?version=" + UtilData.serverVersion + "&"
                    + "method=" + "loadPermission" + "&" + "uid=" + UtilData.id + "&"
                    + "key=" + "***" + "&" + "sid=" + EXData.sid;
            System.out.println("aaa,权限==" + urls);
            http.send(HttpRequest.HttpMethod.POST, url, params,
                    new RequestCallBack<String>() {
                        public void onFailure(HttpException arg0, String arg1) {
                            ToastUtils.show(EXRootActivity.this,
                                    getResources().getString(R.string.requestback));
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> res) {
                            String result = res.result;
                            System.out.println("权限结果：" + result);
                            if (result != null) {
                                JSONObject json = HelpUtil.getJSONObject(result);
                                try {
                                    if (json.getBoolean("success")) {//成功
                                        // A non-empty array adds each item's id to intlist and
                                        // caches the raw array under the uid. An empty array falls
                                        // back to the cached copy.
                                        JSONArray data = json.getJSONArray("data");
                                        if (data.length() > 0) {
                                            for (int i = 0; i < data.length(); i++) {
                                                JSONObject jsonobject = HelpUtil.getJSONObject(data.get(i).toString());
                                                int id = jsonobject.getInt("id");
                                                GlobalApplication.getInstance().intlist.add(id);
                                            }
                                            // The concatenated uid string is never null and has at
                                            // least one character, so the cache is written
                                            // whenever data was non-empty.
                                            if (EXData.uid + "".trim() != null && (EXData.uid + "".trim()).length() > 0) {
                                                saveQuanXian(EXData.uid + "".trim(), data.toString());
                                            }
                                        } else {
                                            // An empty string means nothing was cached for this
                                            // uid, which leads to the failure toast.
                                            String datas = sp.getString(EXData.uid + "".trim(), "");
                                            if (datas.length() > 0) {
                                                Gson gson = new Gson();
                                                List<QuanXianBean> rs = new ArrayList<QuanXianBean>();
                                                Type type = new TypeToken<ArrayList<QuanXianBean>>() {
                                                }.getType();
                                                // Parses the cached array back into QuanXianBean
                                                // items and adds each id to intlist, matching what
                                                // the live branch stores.
                                                rs = gson.fromJson(datas, type);
                                                for (QuanXianBean o : rs) {
                                                    GlobalApplication.getInstance().intlist.add(o.getId());
                                                }
                                            } else {
                                                Toast.makeText(context, "读取权限失败", 2000).show();
                                            }
                                        }
                                    } else {
                                        Toast.makeText(context, "读取权限失败", 2000).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Overwrites the cached permission JSON under the given uid key. commit writes it
     * synchronously before returning.
     */
    private void saveQuanXian(String Uid, String data) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(Uid, data);
        editor.commit();
    }

    /**
     * Returns now plus days as a string. showType 0 gives yyyy-MM-dd; any other value gives
     * yyyy-MM-dd HH:mm:ss. Calendar.add rolls over months and years, so 31 days from 10:00 on the
     * 15th of a 30-day month gives 10:00 on the 16th of the next month.
     */
    public String daysUp(int days, int showType) {
        Date date = new Date();
        System.out.println("当前日期" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
        String getDate = "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);
        if (showType == 0) {
            getDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
            return getDate;
        } else {
            getDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime());
            return getDate;
        }
    }

    /**
     * Reads the getSendSmsState values by GET and stores sendsms and simPermissions in EXData. On
     * network or JSON failure it sets sendsms false and simPermissions true. When success is
     * false, both keep their previous values. It replaces the shared http field first.
     */
    public void geRenSim() {
        //建立请求
        http = new HttpUtils();
        String url = "http://" + EXData.sip + ":89/gpsonline/NBAPI?method=getSendSmsState";
        http.send(HttpRequest.HttpMethod.GET, url, null,
                new RequestCallBack<String>() {
                    public void onFailure(HttpException arg0, String arg1) {
                        EXData.sendsms = false;
                        EXData.simPermissions = true;
                        System.out.println("个人SIM卡查询服务器异常");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> res) {
                        String jsonstr = res.result;
                        System.out.println("个人SIM卡查询结果==" + jsonstr);
                        try {
                            JSONObject jsonData = new JSONObject(jsonstr);
                            if (jsonData.getBoolean("success")) {
                                EXData.sendsms = jsonData.getBoolean("sendsms");
                                EXData.simPermissions = jsonData.getBoolean("simPermissions");
                            }
                        } catch (JSONException e) {
                            EXData.sendsms = false;
                            EXData.simPermissions = true;
                        }
                    }
                });
    }
}
