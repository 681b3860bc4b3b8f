/*
 * Two tabs of show/hide button pairs that edit one user's display settings. The settings are
 * loaded in onCreate from UserSettingDB for EXData.uid and EXData.kind, plus two ints from the
 * "shuangyouxiang" SharedPreferences. Each left-tab pair writes its value at once, through
 * UserSettingDB.updateUserSetting with a column name or through a SharedPreferences commit, and is
 * then repainted with switchBtnBackground. Right-tab pairs, except smooth, only change selection,
 * and the running count sumbtn caps them at seven shown buttons. On the back button or back key,
 * that selection is folded into the showInfoBtns bitmask, set on userSetting and returned to the
 * caller with result code 10000.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.model.UserSetting;
import cn.lantaria.util.ToastUtils;
import cn.guangdong015.monitor.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 车辆定位页面定位信息设置
 */
public class BubbleAcitivty extends Activity implements View.OnClickListener {


    /**
     * Tab buttons: leftBtn brings up qipaolinear and rightBtn brings up gongnenglinear.
     * switchBtnBackground(boolean) keeps exactly one of the two selected with white text.
     */
    @ViewInject(R.id.leftqipaoBtn)
    private Button leftBtn;
    @ViewInject(R.id.rightgongnengBtn)
    private Button rightBtn;

    /**
     * Containers swapped by the two tab buttons. After each tab click one is VISIBLE and the other
     * GONE.
     */
    @ViewInject(R.id.qipaolinear)
    private LinearLayout qipaolinear;
    @ViewInject(R.id.gongnenglinear)
    private LinearLayout gongnenglinear;
    @ViewInject(R.id.rl_mingling)
    private RelativeLayout rl_mingling;
    //SIM卡号
    @ViewInject(R.id.showsimBtn)
    private Button showsimBtn;
    /**
     * Pressing this stores sim = 1 on userSetting and in the database, and the matching show
     * button stores 0. The same 0-is-shown, 1-is-hidden rule holds for every left-tab pair backed
     * by UserSettingDB.
     */
    @ViewInject(R.id.hiddensimBtn)
    private Button hiddensimBtn;
    //GPS设备ID
    @ViewInject(R.id.showshebeiidBtn)
    private Button showshebeiidBtn;
    @ViewInject(R.id.hiddenshebeiidBtn)
    private Button hiddenshebeiidBtn;
    //GPS设备时间
    @ViewInject(R.id.showshebeitimeBtn)
    private Button showshebeitimeBtn;
    @ViewInject(R.id.hiddenshebeitimeBtn)
    private Button hiddenshebeitimeBtn;
    //当前转态
    @ViewInject(R.id.showstateBtn)
    private Button showstateBtn;
    /**
     * Label whose text has every ':' removed once in InitQiPaoView. No listener is set on it here.
     */
    @ViewInject(R.id.totalmileageview)
    private TextView totalmileageview;
    @ViewInject(R.id.hiddenstateBtn)
    private Button hiddenstateBtn;
    //时速度
    @ViewInject(R.id.showspeedBtn)
    private Button showspeedBtn;
    @ViewInject(R.id.hiddenspeedBtn)
    private Button hiddenspeedBtn;
    //第一路油量
    @ViewInject(R.id.showoilBtn)
    private Button showoilBtn;
    @ViewInject(R.id.hiddenoilBtn)
    private Button hiddenoilBtn;
    //第二路油量
    @ViewInject(R.id.showoil2Btn)
    private Button showoil2Btn;
    /**
     * The oil2 pair lives in SharedPreferences, not UserSettingDB, and uses the opposite encoding:
     * show writes 1 and hidden writes 0.
     */
    @ViewInject(R.id.hiddenoil2Btn)
    private Button hiddenoil2Btn;
    //车内温度
    @ViewInject(R.id.showtempBtn)
    private Button showtempBtn;
    @ViewInject(R.id.hiddentempBtn)
    private Button hiddentempBtn;
    //实时里程
    @ViewInject(R.id.showmilBtn)
    private Button showmilBtn;
    @ViewInject(R.id.hiddenmilBtn)
    private Button hiddenmilBtn;
    //设备分组
    @ViewInject(R.id.showfenzuBtn)
    private Button showfenzuBtn;
    @ViewInject(R.id.hiddenfenzuBtn)
    private Button hiddenfenzuBtn;
    //定位方式
    @ViewInject(R.id.showlocationBtn)
    private Button showlocationBtn;
    @ViewInject(R.id.hiddenlocationBtn)
    private Button hiddenlocationBtn;
    /**
     * Declared apart from showJieJingBtn but acts as its partner. switchGongNengBackground codes
     * 13 and 14 toggle the two together.
     */
    @ViewInject(R.id.hiddenJieJingBtn)
    private Button hiddenJieJingBtn;
    //经纬度
    @ViewInject(R.id.showlatlngBtn)
    private Button showlatlngBtn;
    @ViewInject(R.id.hiddenlatlngBtn)
    private Button hiddenlatlngBtn;
    //累计里程
    @ViewInject(R.id.showTotaldisBtn)
    private Button showTotaldisBtn;
    @ViewInject(R.id.hiddenTotaldisBtn)
    private Button hiddenTotaldisBtn;
    //顺利度
    @ViewInject(R.id.showsmoothBtn)
    private Button showsmoothBtn;
    @ViewInject(R.id.hiddensmoothBtn)
    private Button hiddensmoothBtn;
    /**
     * Saved liuliangka flag for this uid, or -1 when the key is missing. It is read once in
     * onCreate, only to choose the pair's starting state: 0 means shown, any other value means
     * hidden.
     */
    private int liuliangka = 0;
    /**
     * The "shuangyouxiang" preferences file, opened in onCreate. It holds both the syouxiang and
     * liuliangka keys, each suffixed with EXData.uid so every uid keeps its own value.
     */
    private SharedPreferences preferences;
    @ViewInject(R.id.showliuliangkaBtn)
    private Button showliuliangkaBtn;
    @ViewInject(R.id.hiddenliuliangkaBtn)
    private Button hiddenliuliangkaBtn;
    //轨迹
    @ViewInject(R.id.showGuiJiBtn)
    private Button showGuiJiBtn;
    @ViewInject(R.id.hiddenGuiJiBtn)
    private Button hiddenGuiJiBtn;
    //命令
    @ViewInject(R.id.showMingLingBtn)
    private Button showMingLingBtn;
    @ViewInject(R.id.hiddenMingLingBtn)
    private Button hiddenMingLingBtn;
    //图库
    @ViewInject(R.id.showTuKuBtn)
    private Button showTuKuBtn;
    @ViewInject(R.id.hiddenTuKuBtn)
    private Button hiddenTuKuBtn;
    //OBD诊断
    @ViewInject(R.id.showOBDBtn)
    private Button showOBDBtn;
    @ViewInject(R.id.hiddenOBDBtn)
    private Button hiddenOBDBtn;
    //导航
    @ViewInject(R.id.showDaoHangBtn)
    private Button showDaoHangBtn;
    /**
     * Running count of selected show buttons on the function tab. InitGongNengView seeds it and
     * the show/hidden clicks adjust it. A show click that would push it past 7 is refused with the
     * only7 toast.
     */
    private int sumbtn = 0;
    @ViewInject(R.id.hiddenDaoHangBtn)
    private Button hiddenDaoHangBtn;
    //追踪
    @ViewInject(R.id.showZhuiZongBtn)
    private Button showZhuiZongBtn;
    @ViewInject(R.id.hiddenZhuiZongBtn)
    private Button hiddenZhuiZongBtn;
    //接警
    @ViewInject(R.id.showJieJingBtn)
    private Button showJieJingBtn;
    //呼叫
    @ViewInject(R.id.showHuJiaoBtn)
    private Button showHuJiaoBtn;
    @ViewInject(R.id.hiddenHuJiaoBtn)
    private Button hiddenHuJiaoBtn;
    //管理
    @ViewInject(R.id.showGuanLiBtn)
    private Button showGuanLiBtn;
    @ViewInject(R.id.hiddenGuanLiBtn)
    private Button hiddenGuanLiBtn;
    /**
     * The one function-tab button whose selection sets a mask bit for being hidden: 1024 is added
     * at exit when this is selected. For every other pair the bit means shown.
     */
    @ViewInject(R.id.hiddentubiaoBtn)
    private Button hiddentubiaoBtn;
    //详情
    @ViewInject(R.id.showDetailsBtn)
    private Button showDetailsBtn;
    @ViewInject(R.id.hiddenDetailsBtn)
    private Button hiddenDetailsBtn;
    /**
     * Selecting showtubiaoBtn uses up one sumbtn slot, but when the mask is built at exit it adds
     * nothing to num or count.
     */
    @ViewInject(R.id.showtubiaoBtn)
    private Button showtubiaoBtn;
    /**
     * Back button. Its click runs the same mask-building exit as the hardware back key in
     * onKeyDown.
     */
    @ViewInject(R.id.btn_back)
    private Button btn_back;

    /**
     * Settings object for EXData.uid and EXData.kind. Left-tab clicks edit it and persist one
     * column at a time. The exit path stores the rebuilt mask on it before returning it in the
     * result intent.
     */
    private UserSetting userSetting;

    /**
     * Saved syouxiang flag for this uid, or -1 when missing. Unlike liuliangka, 0 here means
     * hidden and any other value, -1 included, means shown.
     */
    private int shuangyouxiangtype = 0;


    /**
     * Repaints one function-tab pair from a type code: the odd code selects the show button and
     * the next even code its hidden one. The pairs run 1/2 GuiJi, 3/4 MingLing, 5/6 TuKu, 7/8 OBD,
     * 9/10 DaoHang, 11/12 ZhuiZong, 13/14 JieJing, 15/16 HuJiao, 17/18 smooth, 19/20 GuanLi, 21/22
     * Details, 23/24 tubiao. Codes outside 1 to 24 change nothing. Only view state changes here;
     * callers adjust sumbtn or the database themselves.
     */
    public void switchGongNengBackground(int type) {
        Resources res = getResources();
        // Both colors are looked up on every call. The selected button of the pair gets white text
        // and its partner gets ex_login_ziti.
        int ex_selected = res.getColor(R.color.white);
        int ex_unselect = res.getColor(R.color.ex_login_ziti);
        if (type == 1) {
            // The selected flag set here is what onClick's isSelected guards and the exit mask
            // read. For the mask-backed pairs it is the only record of the choice until the
            // activity exits.
            showGuiJiBtn.setSelected(true);
            hiddenGuiJiBtn.setSelected(false);
            showGuiJiBtn.setTextColor(ex_selected);
            hiddenGuiJiBtn.setTextColor(ex_unselect);
        } else if (type == 2) {
            showGuiJiBtn.setSelected(false);
            hiddenGuiJiBtn.setSelected(true);
            showGuiJiBtn.setTextColor(ex_unselect);
            hiddenGuiJiBtn.setTextColor(ex_selected);
            ;
        } else if (type == 3) {
            showMingLingBtn.setSelected(true);
            hiddenMingLingBtn.setSelected(false);
            showMingLingBtn.setTextColor(ex_selected);
            hiddenMingLingBtn.setTextColor(ex_unselect);
        } else if (type == 4) {
            showMingLingBtn.setSelected(false);
            hiddenMingLingBtn.setSelected(true);
            showMingLingBtn.setTextColor(ex_unselect);
            hiddenMingLingBtn.setTextColor(ex_selected);
            ;
        } else if (type == 5) {
            showTuKuBtn.setSelected(true);
            hiddenTuKuBtn.setSelected(false);
            showTuKuBtn.setTextColor(ex_selected);
            hiddenTuKuBtn.setTextColor(ex_unselect);
        } else if (type == 6) {
            showTuKuBtn.setSelected(false);
            hiddenTuKuBtn.setSelected(true);
            showTuKuBtn.setTextColor(ex_unselect);
            hiddenTuKuBtn.setTextColor(ex_selected);
            ;
        } else if (type == 7) {
            showOBDBtn.setSelected(true);
            hiddenOBDBtn.setSelected(false);
            showOBDBtn.setTextColor(ex_selected);
            hiddenOBDBtn.setTextColor(ex_unselect);
        } else if (type == 8) {
            showOBDBtn.setSelected(false);
            hiddenOBDBtn.setSelected(true);
            showOBDBtn.setTextColor(ex_unselect);
            hiddenOBDBtn.setTextColor(ex_selected);
            ;
        } else if (type == 9) {
            showDaoHangBtn.setSelected(true);
            hiddenDaoHangBtn.setSelected(false);
            showDaoHangBtn.setTextColor(ex_selected);
            hiddenDaoHangBtn.setTextColor(ex_unselect);
        } else if (type == 10) {
            showDaoHangBtn.setSelected(false);
            hiddenDaoHangBtn.setSelected(true);
            showDaoHangBtn.setTextColor(ex_unselect);
            hiddenDaoHangBtn.setTextColor(ex_selected);
            ;
        } else if (type == 11) {
            showZhuiZongBtn.setSelected(true);
            hiddenZhuiZongBtn.setSelected(false);
            showZhuiZongBtn.setTextColor(ex_selected);
            hiddenZhuiZongBtn.setTextColor(ex_unselect);
        } else if (type == 12) {
            showZhuiZongBtn.setSelected(false);
            hiddenZhuiZongBtn.setSelected(true);
            showZhuiZongBtn.setTextColor(ex_unselect);
            hiddenZhuiZongBtn.setTextColor(ex_selected);
            ;
        } else if (type == 13) {
            showJieJingBtn.setSelected(true);
            hiddenJieJingBtn.setSelected(false);
            showJieJingBtn.setTextColor(ex_selected);
            hiddenJieJingBtn.setTextColor(ex_unselect);
        } else if (type == 14) {
            showJieJingBtn.setSelected(false);
            hiddenJieJingBtn.setSelected(true);
            showJieJingBtn.setTextColor(ex_unselect);
            hiddenJieJingBtn.setTextColor(ex_selected);
            ;
        } else if (type == 15) {
            showHuJiaoBtn.setSelected(true);
            hiddenHuJiaoBtn.setSelected(false);
            showHuJiaoBtn.setTextColor(ex_selected);
            hiddenHuJiaoBtn.setTextColor(ex_unselect);
        } else if (type == 16) {
            showHuJiaoBtn.setSelected(false);
            hiddenHuJiaoBtn.setSelected(true);
            showHuJiaoBtn.setTextColor(ex_unselect);
            hiddenHuJiaoBtn.setTextColor(ex_selected);
            ;
        } else if (type == 17) {
            showsmoothBtn.setSelected(true);
            hiddensmoothBtn.setSelected(false);
            showsmoothBtn.setTextColor(ex_selected);
            hiddensmoothBtn.setTextColor(ex_unselect);
        } else if (type == 18) {
            showsmoothBtn.setSelected(false);
            hiddensmoothBtn.setSelected(true);
            showsmoothBtn.setTextColor(ex_unselect);
            hiddensmoothBtn.setTextColor(ex_selected);
            ;
        } else if (type == 19) {
            showGuanLiBtn.setSelected(true);
            hiddenGuanLiBtn.setSelected(false);
            showGuanLiBtn.setTextColor(ex_selected);
            hiddenGuanLiBtn.setTextColor(ex_unselect);
        } else if (type == 20) {
            showGuanLiBtn.setSelected(false);
            hiddenGuanLiBtn.setSelected(true);
            showGuanLiBtn.setTextColor(ex_unselect);
            hiddenGuanLiBtn.setTextColor(ex_selected);
            ;
        } else if (type == 21) {
            showDetailsBtn.setSelected(true);
            hiddenDetailsBtn.setSelected(false);
            showDetailsBtn.setTextColor(ex_selected);
            hiddenDetailsBtn.setTextColor(ex_unselect);
        } else if (type == 22) {
            showDetailsBtn.setSelected(false);
            hiddenDetailsBtn.setSelected(true);
            showDetailsBtn.setTextColor(ex_unselect);
            hiddenDetailsBtn.setTextColor(ex_selected);
            ;
        } else if (type == 23) {
            showtubiaoBtn.setSelected(true);
            hiddentubiaoBtn.setSelected(false);
            showtubiaoBtn.setTextColor(ex_selected);
            hiddentubiaoBtn.setTextColor(ex_unselect);
        } else if (type == 24) {
            showtubiaoBtn.setSelected(false);
            hiddentubiaoBtn.setSelected(true);
            showtubiaoBtn.setTextColor(ex_unselect);
            hiddentubiaoBtn.setTextColor(ex_selected);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ViewUtils.inject, because the injected fields are looked
        // up in the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bubble);
        ViewUtils.inject(this);
        // Both flags default to -1 when absent, and they must be read before InitQiPaoView, which
        // branches on them. The key is the prefix plus the uid; for example, a uid of 42 gives
        // "syouxiang42".
        preferences = getSharedPreferences("shuangyouxiang", MODE_PRIVATE);
        shuangyouxiangtype = preferences.getInt("syouxiang" + EXData.uid, -1);
        liuliangka = preferences.getInt("liuliangka" + EXData.uid, -1);
        // InitData must come first because both Init*View methods read userSetting.
        // InitGongNengView also seeds sumbtn without resetting it, so it relies on running once
        // per activity instance, as it does here.
        InitData();
        InitQiPaoView();
        InitGongNengView();
    }

    //初始化数据
    public void InitData() {
        // Loads the row for the current EXData.uid and EXData.kind. Every later userSetting call
        // in this class works on this one object.
        userSetting = UserSettingDB.getInstance(
                getApplicationContext()).findUserSettingByUVId(
                EXData.uid, EXData.kind);
    }

    //初始化定位显示
    public void InitQiPaoView() {
        // Every left-tab button, the tab buttons and btn_back route to onClick with this activity
        // as listener.
        showsimBtn.setOnClickListener(this);
        hiddensimBtn.setOnClickListener(this);
        showshebeiidBtn.setOnClickListener(this);
        hiddenshebeiidBtn.setOnClickListener(this);
        showshebeitimeBtn.setOnClickListener(this);
        hiddenshebeitimeBtn.setOnClickListener(this);
        showstateBtn.setOnClickListener(this);
        hiddenstateBtn.setOnClickListener(this);
        showspeedBtn.setOnClickListener(this);
        hiddenspeedBtn.setOnClickListener(this);
        showoilBtn.setOnClickListener(this);
        hiddenoilBtn.setOnClickListener(this);
        showoil2Btn.setOnClickListener(this);
        hiddenoil2Btn.setOnClickListener(this);
        showtempBtn.setOnClickListener(this);
        hiddentempBtn.setOnClickListener(this);
        showmilBtn.setOnClickListener(this);
        hiddenmilBtn.setOnClickListener(this);
        showfenzuBtn.setOnClickListener(this);
        hiddenfenzuBtn.setOnClickListener(this);
        showlocationBtn.setOnClickListener(this);
        hiddenlocationBtn.setOnClickListener(this);
        showlatlngBtn.setOnClickListener(this);
        hiddenlatlngBtn.setOnClickListener(this);
        showTotaldisBtn.setOnClickListener(this);
        hiddenTotaldisBtn.setOnClickListener(this);
        showliuliangkaBtn.setOnClickListener(this);
        hiddenliuliangkaBtn.setOnClickListener(this);
        // Strips every ':' from the label. Any exception is swallowed so the rest of the setup
        // still runs.
        try {
            totalmileageview.setText(totalmileageview.getText().toString().replace(":", ""));
        } catch (Exception e) {

        }

        btn_back.setOnClickListener(this);
        // The left tab starts selected. Only the selection flags are set here, not the tab text
        // colors.
        leftBtn.setSelected(true);
        rightBtn.setSelected(false);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        // Each stored field is 0 for shown. For example, getSim() == 0 selects showsimBtn through
        // code 1, and any other value selects hiddensimBtn through code 2.
        if (userSetting.getSim() == 0) {
            switchBtnBackground(1);
        } else {
            switchBtnBackground(2);
        }
        if (userSetting.getShebeiid() == 0) {
            switchBtnBackground(3);
        } else {
            switchBtnBackground(4);
        }
        if (userSetting.getShebeitime() == 0) {
            switchBtnBackground(5);
        } else {
            switchBtnBackground(6);
        }
        if (userSetting.getState() == 0) {
            switchBtnBackground(7);
        } else {
            switchBtnBackground(8);
        }
        if (userSetting.getSpeed() == 0) {
            switchBtnBackground(9);
        } else {
            switchBtnBackground(10);
        }
        if (userSetting.getOil() == 0) {
            switchBtnBackground(11);
        } else {
            switchBtnBackground(12);
        }
        if (userSetting.getTemp() == 0) {
            switchBtnBackground(13);
        } else {
            switchBtnBackground(14);
        }
        if (userSetting.getMil() == 0) {
            switchBtnBackground(15);
        } else {
            switchBtnBackground(16);
        }
        if (userSetting.getFenzu() == 0) {
            switchBtnBackground(17);
        } else {
            switchBtnBackground(18);
        }
        if (userSetting.getLocation() == 0) {
            switchBtnBackground(19);
        } else {
            switchBtnBackground(20);
        }
        if (userSetting.getLatlng() == 0) {
            switchBtnBackground(21);
        } else {
            switchBtnBackground(22);
        }
        if (userSetting.getTotaldis() == 0) {
            switchBtnBackground(23);
        } else {
            switchBtnBackground(24);
        }


        // The oil2 pair reads the opposite way: 0 selects the hidden button (26), while 1 or a
        // missing key (-1) selects the shown one (25).
        if(shuangyouxiangtype==0){
            switchBtnBackground(26);
        }else{
            switchBtnBackground(25);
        }

        // liuliangka follows the 0-is-shown rule: 0 gives code 27, while 1 or a missing key (-1)
        // gives 28, the hidden state.
        if(liuliangka==0){
            switchBtnBackground(27);
        }else{
            switchBtnBackground(28);
        }
    }
    //初始化功能显示
    public void InitGongNengView() {
        // Registers every function-tab pair, smooth included, with onClick.
        showGuiJiBtn.setOnClickListener(this);
        hiddenGuiJiBtn.setOnClickListener(this);
        showMingLingBtn.setOnClickListener(this);
        hiddenMingLingBtn.setOnClickListener(this);
        showTuKuBtn.setOnClickListener(this);
        hiddenTuKuBtn.setOnClickListener(this);
        showOBDBtn.setOnClickListener(this);
        hiddenOBDBtn.setOnClickListener(this);
        showDaoHangBtn.setOnClickListener(this);
        hiddenDaoHangBtn.setOnClickListener(this);
        showZhuiZongBtn.setOnClickListener(this);
        hiddenZhuiZongBtn.setOnClickListener(this);
        showJieJingBtn.setOnClickListener(this);
        hiddenJieJingBtn.setOnClickListener(this);
        showHuJiaoBtn.setOnClickListener(this);
        hiddenHuJiaoBtn.setOnClickListener(this);
        showGuanLiBtn.setOnClickListener(this);
        hiddenGuanLiBtn.setOnClickListener(this);
        showDetailsBtn.setOnClickListener(this);
        hiddenDetailsBtn.setOnClickListener(this);
        showsmoothBtn.setOnClickListener(this);
        hiddensmoothBtn.setOnClickListener(this);
        showtubiaoBtn.setOnClickListener(this);
        hiddentubiaoBtn.setOnClickListener(this);


        // Bits 1 to 512 of showInfoBtns each mark one function as shown; each set bit selects that
        // pair's show code and adds one to sumbtn. Example: a mask of 21 (1 + 4 + 16) shows GuiJi,
        // TuKu and DaoHang and hides the other seven mask-backed pairs. That leaves sumbtn at 3
        // before the bit-1024 check, which adds one more when that bit is clear.
        if ((userSetting.getShowInfoBtns() & 1) == 1) {
            sumbtn++;
            switchGongNengBackground(1);
        } else {
            switchGongNengBackground(2);
        }
        if ((userSetting.getShowInfoBtns() & 2) == 2) {
            sumbtn++;
            switchGongNengBackground(3);
        } else {
            switchGongNengBackground(4);
        }
        if ((userSetting.getShowInfoBtns() & 4) == 4) {
            sumbtn++;
            switchGongNengBackground(5);
        } else {
            switchGongNengBackground(6);
        }
        if ((userSetting.getShowInfoBtns() & 8) == 8) {
            sumbtn++;
            switchGongNengBackground(7);
        } else {
            switchGongNengBackground(8);
        }
        if ((userSetting.getShowInfoBtns() & 16) == 16) {
            sumbtn++;
            switchGongNengBackground(9);
        } else {
            switchGongNengBackground(10);
        }
        if ((userSetting.getShowInfoBtns() & 32) == 32) {
            sumbtn++;
            switchGongNengBackground(11);
        } else {
            switchGongNengBackground(12);
        }
        if ((userSetting.getShowInfoBtns() & 64) == 64) {
            sumbtn++;
            switchGongNengBackground(13);
        } else {
            switchGongNengBackground(14);
        }
        if ((userSetting.getShowInfoBtns() & 128) == 128) {
            sumbtn++;
            switchGongNengBackground(15);
        } else {
            switchGongNengBackground(16);
        }
        // Bit 256 maps to GuanLi, codes 19/20, not to the smooth pair that owns codes 17/18.
        // Smooth has no bit in the mask.
        if ((userSetting.getShowInfoBtns() & 256) == 256) {
            sumbtn++;
            switchGongNengBackground(19);
        } else {
            switchGongNengBackground(20);
        }
        if ((userSetting.getShowInfoBtns() & 512) == 512) {
            sumbtn++;
            switchGongNengBackground(21);
        } else {
            switchGongNengBackground(22);
        }

        if ((userSetting.getShowInfoBtns() & 1024) == 1024) {
            // Bit 1024 is read in reverse to the other bits. When set, the tubiao pair lands on
            // its hidden button (24); when clear, on its show button (23), which is counted as the
            // show button's click counts it. This matches how onKeyDown writes the bit.
            switchGongNengBackground(24);
        } else {
            sumbtn++;
            switchGongNengBackground(23);
        }
        // Smooth comes from the separate jksmooth field, with 0 meaning shown, and never touches
        // sumbtn.
        if (userSetting.getJksmooth() == 0) {
            switchGongNengBackground(17);
        } else {
            switchGongNengBackground(18);
        }
    }


    /**
     * Repaints one left-tab pair from a type code, odd for the show button and even for the hidden
     * one. The pairs are 1/2 sim, 3/4 shebeiid, 5/6 shebeitime, 7/8 state, 9/10 speed, 11/12 oil,
     * 13/14 temp, 15/16 mil, 17/18 fenzu, 19/20 location, 21/22 latlng, 23/24 Totaldis, 25/26 oil2
     * and 27/28 liuliangka. Other codes change nothing. onClick writes the stored value before
     * calling this, and InitQiPaoView picks the code from the loaded value.
     */
    private void switchBtnBackground(int type) {
        // Colors are fetched per call: white for the selected button of the pair, ex_login_ziti
        // for its partner.
        Resources res = getResources();
        int ex_selected = res.getColor(R.color.white);
        int ex_unselect = res.getColor(R.color.ex_login_ziti);
        if (type == 1) {
            showsimBtn.setSelected(true);
            hiddensimBtn.setSelected(false);
            showsimBtn.setTextColor(ex_selected);
            hiddensimBtn.setTextColor(ex_unselect);
        } else if (type == 2) {
            showsimBtn.setSelected(false);
            hiddensimBtn.setSelected(true);
            showsimBtn.setTextColor(ex_unselect);
            hiddensimBtn.setTextColor(ex_selected);
            ;
        } else if (type == 3) {
            showshebeiidBtn.setSelected(true);
            hiddenshebeiidBtn.setSelected(false);
            showshebeiidBtn.setTextColor(ex_selected);
            hiddenshebeiidBtn.setTextColor(ex_unselect);
        } else if (type == 4) {
            showshebeiidBtn.setSelected(false);
            hiddenshebeiidBtn.setSelected(true);
            showshebeiidBtn.setTextColor(ex_unselect);
            hiddenshebeiidBtn.setTextColor(ex_selected);
            ;
        } else if (type == 5) {
            showshebeitimeBtn.setSelected(true);
            hiddenshebeitimeBtn.setSelected(false);
            showshebeitimeBtn.setTextColor(ex_selected);
            hiddenshebeitimeBtn.setTextColor(ex_unselect);
        } else if (type == 6) {
            showshebeitimeBtn.setSelected(false);
            hiddenshebeitimeBtn.setSelected(true);
            showshebeitimeBtn.setTextColor(ex_unselect);
            hiddenshebeitimeBtn.setTextColor(ex_selected);
            ;
        } else if (type == 7) {
            showstateBtn.setSelected(true);
            hiddenstateBtn.setSelected(false);
            showstateBtn.setTextColor(ex_selected);
            hiddenstateBtn.setTextColor(ex_unselect);
        } else if (type == 8) {
            showstateBtn.setSelected(false);
            hiddenstateBtn.setSelected(true);
            showstateBtn.setTextColor(ex_unselect);
            hiddenstateBtn.setTextColor(ex_selected);
            ;
        } else if (type == 9) {
            showspeedBtn.setSelected(true);
            hiddenspeedBtn.setSelected(false);
            showspeedBtn.setTextColor(ex_selected);
            hiddenspeedBtn.setTextColor(ex_unselect);
        } else if (type == 10) {
            showspeedBtn.setSelected(false);
            hiddenspeedBtn.setSelected(true);
            showspeedBtn.setTextColor(ex_unselect);
            hiddenspeedBtn.setTextColor(ex_selected);
            ;
        } else if (type == 11) {
            showoilBtn.setSelected(true);
            hiddenoilBtn.setSelected(false);
            showoilBtn.setTextColor(ex_selected);
            hiddenoilBtn.setTextColor(ex_unselect);
        } else if (type == 12) {
            showoilBtn.setSelected(false);
            hiddenoilBtn.setSelected(true);
            showoilBtn.setTextColor(ex_unselect);
            hiddenoilBtn.setTextColor(ex_selected);
            ;
        } else if (type == 13) {
            showtempBtn.setSelected(true);
            hiddentempBtn.setSelected(false);
            showtempBtn.setTextColor(ex_selected);
            hiddentempBtn.setTextColor(ex_unselect);
        } else if (type == 14) {
            showtempBtn.setSelected(false);
            hiddentempBtn.setSelected(true);
            showtempBtn.setTextColor(ex_unselect);
            hiddentempBtn.setTextColor(ex_selected);
            ;
        } else if (type == 15) {
            showmilBtn.setSelected(true);
            hiddenmilBtn.setSelected(false);
            showmilBtn.setTextColor(ex_selected);
            hiddenmilBtn.setTextColor(ex_unselect);
        } else if (type == 16) {
            showmilBtn.setSelected(false);
            hiddenmilBtn.setSelected(true);
            showmilBtn.setTextColor(ex_unselect);
            hiddenmilBtn.setTextColor(ex_selected);
            ;
        } else if (type == 17) {
            showfenzuBtn.setSelected(true);
            hiddenfenzuBtn.setSelected(false);
            showfenzuBtn.setTextColor(ex_selected);
            hiddenfenzuBtn.setTextColor(ex_unselect);
        } else if (type == 18) {
            showfenzuBtn.setSelected(false);
            hiddenfenzuBtn.setSelected(true);
            showfenzuBtn.setTextColor(ex_unselect);
            hiddenfenzuBtn.setTextColor(ex_selected);
            ;
        } else if (type == 19) {
            showlocationBtn.setSelected(true);
            hiddenlocationBtn.setSelected(false);
            showlocationBtn.setTextColor(ex_selected);
            hiddenlocationBtn.setTextColor(ex_unselect);
        } else if (type == 20) {
            showlocationBtn.setSelected(false);
            hiddenlocationBtn.setSelected(true);
            showlocationBtn.setTextColor(ex_unselect);
            hiddenlocationBtn.setTextColor(ex_selected);
        } else if (type == 21) {
            showlatlngBtn.setSelected(true);
            hiddenlatlngBtn.setSelected(false);
            showlatlngBtn.setTextColor(ex_selected);
            hiddenlatlngBtn.setTextColor(ex_unselect);
        } else if (type == 22) {
            showlatlngBtn.setSelected(false);
            hiddenlatlngBtn.setSelected(true);
            showlatlngBtn.setTextColor(ex_unselect);
            hiddenlatlngBtn.setTextColor(ex_selected);
        } else if (type == 23) {
            showTotaldisBtn.setSelected(true);
            hiddenTotaldisBtn.setSelected(false);
            showTotaldisBtn.setTextColor(ex_selected);
            hiddenTotaldisBtn.setTextColor(ex_unselect);
        } else if (type == 24) {
            showTotaldisBtn.setSelected(false);
            hiddenTotaldisBtn.setSelected(true);
            showTotaldisBtn.setTextColor(ex_unselect);
            hiddenTotaldisBtn.setTextColor(ex_selected);
        } else if (type == 25) {
            showoil2Btn.setSelected(true);
            hiddenoil2Btn.setSelected(false);
            showoil2Btn.setTextColor(ex_selected);
            hiddenoil2Btn.setTextColor(ex_unselect);
        } else if (type == 26) {
            showoil2Btn.setSelected(false);
            hiddenoil2Btn.setSelected(true);
            showoil2Btn.setTextColor(ex_unselect);
            hiddenoil2Btn.setTextColor(ex_selected);
        } else if (type == 27) {
            showliuliangkaBtn.setSelected(true);
            hiddenliuliangkaBtn.setSelected(false);
            showliuliangkaBtn.setTextColor(ex_selected);
            hiddenliuliangkaBtn.setTextColor(ex_unselect);
        } else if (type == 28) {
            showliuliangkaBtn.setSelected(false);
            hiddenliuliangkaBtn.setSelected(true);
            showliuliangkaBtn.setTextColor(ex_unselect);
            hiddenliuliangkaBtn.setTextColor(ex_selected);
        }
    }

    /**
     * Dispatches on view id. Left-tab clicks and smooth write their value at once. The other
     * function-tab clicks only move selection and sumbtn, and nothing of theirs is saved until the
     * back path builds the mask.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // num 为功能按钮的显示位掩码, count 为显示的按钮个数
                int num = 0;
                int count = 0;
                try {
                    // Each selected show button adds its bit. For example, GuiJi, TuKu and Details
                    // selected with tubiao hidden gives num = 1 + 4 + 512 + 1024 = 1541 and count
                    // = 3. Tubiao never raises count.
                    if (showGuiJiBtn.isSelected()) {num += 1;count++;}
                    if (showMingLingBtn.isSelected()) {num += 2;count++;}
                    if (showTuKuBtn.isSelected()) {num += 4;count++;}
                    if (showOBDBtn.isSelected()) {num += 8;count++;}
                    if (showDaoHangBtn.isSelected()) {num += 16;count++;}
                    if (showZhuiZongBtn.isSelected()) {num += 32;count++;}
                    if (showJieJingBtn.isSelected()) {num += 64;count++;}
                    if (showHuJiaoBtn.isSelected()) {num += 128;count++;}
                    if(showGuanLiBtn.isSelected()){num+=256;count++;}
                    if(showDetailsBtn.isSelected()){num+=512;count++;}
                    if(hiddentubiaoBtn.isSelected()){num+=1024;}
                    // count < 8 allows at most seven shown mask-backed functions. Only then is the
                    // mask stored on userSetting and the activity finished with result code 10000,
                    // carrying userSetting under "userSetting". No UserSettingDB call writes the
                    // mask here; the caller receives it through the result.
                    if(count<8) {
                        userSetting.setShowInfoBtns(num);
                        Intent intent = new Intent();
                        intent.putExtra("userSetting", userSetting);
                        setResult(10000, intent);
                        finish();
                    }else{
                        ToastUtils.show(getApplicationContext(), this
                                .getResources().getString(R.string.only7));
                    }
                }catch (Exception e){
                    // An exception ends the case silently, so whether a result was set and the
                    // activity closed depends on how far the try block got.
                    break;
                }
                break;
            // Tab switch: the boolean overload of switchBtnBackground repaints the two tab
            // buttons, then the matching container is shown and the other set GONE.
            case R.id.leftqipaoBtn:
                switchBtnBackground(true);
                qipaolinear.setVisibility(View.VISIBLE);
                gongnenglinear.setVisibility(View.GONE);
                break;
            // Mirror of the left tab: rightBtn is selected and only gongnenglinear stays visible.
            case R.id.rightgongnengBtn:
                switchBtnBackground(false);
                qipaolinear.setVisibility(View.GONE);
                gongnenglinear.setVisibility(View.VISIBLE);
                break;
            // Database-backed left-tab cases share one order: set the field on userSetting, call
            // updateUserSetting with the whole object and that field's column name, then repaint
            // with the pair's code.
            case R.id.showsimBtn:
                userSetting.setSim(0);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "sim");
                switchBtnBackground(1);
                break;
            case R.id.hiddensimBtn:
                userSetting.setSim(1);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "sim");
                switchBtnBackground(2);
                break;
            case R.id.showshebeiidBtn:
                userSetting.setShebeiid(0);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "shebeiid");

                switchBtnBackground(3);
                break;
            case R.id.hiddenshebeiidBtn:
                userSetting.setShebeiid(1);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "shebeiid");
                switchBtnBackground(4);
                break;
            case R.id.showshebeitimeBtn:
                userSetting.setShebeitime(0);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "shebeitime");
                switchBtnBackground(5);
                break;
            case R.id.hiddenshebeitimeBtn:
                userSetting.setShebeitime(1);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "shebeitime");
                switchBtnBackground(6);
                break;
            case R.id.showstateBtn:
                userSetting.setState(0);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "state");
                switchBtnBackground(7);
                break;
            case R.id.hiddenstateBtn:
                userSetting.setState(1);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "state");
                switchBtnBackground(8);
                break;
            case R.id.showspeedBtn:
                userSetting.setSpeed(0);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "speed");
                switchBtnBackground(9);
                break;
            case R.id.hiddenspeedBtn:
                userSetting.setSpeed(1);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "speed");
                switchBtnBackground(10);
                break;
            case R.id.showoilBtn:
                userSetting.setOil(0);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "oil");
                switchBtnBackground(11);
                break;
            case R.id.hiddenoilBtn:
                userSetting.setOil(1);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "oil");
                switchBtnBackground(12);
                break;
            // oil2 is kept in SharedPreferences rather than UserSettingDB. Show commits 1, the
            // reverse of the database-backed pairs, and onCreate reads it back under the same
            // uid-suffixed key.
            case R.id.showoil2Btn:
                SharedPreferences.Editor ed = preferences.edit();
                ed.putInt("syouxiang" + EXData.uid, 1);
                // commit() writes synchronously, so the value is stored before the pair is
                // repainted.
                ed.commit();
                switchBtnBackground(25);
                break;
            // Hidden commits 0 for oil2, which onCreate later reads as the hidden state.
            case R.id.hiddenoil2Btn:
                SharedPreferences.Editor ed1 = preferences.edit();
                ed1.putInt("syouxiang" + EXData.uid, 0);
                ed1.commit();
                switchBtnBackground(26);
                break;
            case R.id.showtempBtn:
                userSetting.setTemp(0);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "temp");
                switchBtnBackground(13);
                break;
            case R.id.hiddentempBtn:
                userSetting.setTemp(1);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "temp");
                switchBtnBackground(14);
                break;
            case R.id.showmilBtn:
                userSetting.setMil(0);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "mil");
                switchBtnBackground(15);
                break;
            case R.id.hiddenmilBtn:
                userSetting.setMil(1);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "mil");
                switchBtnBackground(16);
                break;
            case R.id.showfenzuBtn:
                userSetting.setFenzu(0);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "fenzu");
                switchBtnBackground(17);
                break;
            case R.id.hiddenfenzuBtn:
                userSetting.setFenzu(1);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "fenzu");
                switchBtnBackground(18);
                break;
            // latlng is handled before location here, but its codes are 21/22, while location owns
            // 19/20.
            case R.id.showlatlngBtn:
                userSetting.setLatlng(0);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "latlng");
                switchBtnBackground(21);
                break;
            case R.id.hiddenlatlngBtn:
                userSetting.setLatlng(1);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "latlng");
                switchBtnBackground(22);
                break;
            case R.id.showlocationBtn:
                userSetting.setLocation(0);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "location");
                switchBtnBackground(19);
                break;
            case R.id.hiddenlocationBtn:
                userSetting.setLocation(1);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "location");
                switchBtnBackground(20);
                break;
            case R.id.showTotaldisBtn:
                userSetting.setTotaldis(0);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "totaldis");
                switchBtnBackground(23);
                break;
            case R.id.hiddenTotaldisBtn:
                userSetting.setTotaldis(1);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "totaldis");
                switchBtnBackground(24);
                break;
            // liuliangka uses the database encoding instead: show commits 0 and hidden commits 1,
            // under the uid-suffixed key read in onCreate.
            case R.id.showliuliangkaBtn:
                SharedPreferences.Editor ed2 = preferences.edit();
                ed2.putInt("liuliangka" + EXData.uid, 0);
                ed2.commit();
                switchBtnBackground(27);
                break;
            case R.id.hiddenliuliangkaBtn:
                SharedPreferences.Editor ed3 = preferences.edit();
                ed3.putInt("liuliangka" + EXData.uid, 1);
                ed3.commit();
                switchBtnBackground(28);
                break;

            /*************************************功能显示*********************************************/
            case R.id.showsmoothBtn:
                // Smooth is the only function-tab pair saved at once, through the jksmooth column.
                // It is outside both sumbtn and the exit mask.
                userSetting.setJksmooth(0);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "jksmooth");

                switchGongNengBackground(17);
                break;
            case R.id.hiddensmoothBtn:
                userSetting.setJksmooth(1);
                UserSettingDB.getInstance(getApplicationContext())
                        .updateUserSetting(userSetting, "jksmooth");
                switchGongNengBackground(18);
                break;
            case R.id.showGuiJiBtn:
                // A click on an already selected show button is ignored, so sumbtn counts each
                // shown function only once.
                if (v.isSelected()) break;
                // The count is raised first; if that takes it past 7, it is lowered again and the
                // only7 toast shown, leaving the pair unchanged. Example: with seven shown, sumbtn
                // goes from 7 to 8, back to 7, and no repaint happens.
                sumbtn++;
                if (sumbtn > 7) {
                    sumbtn--;
                    ToastUtils.show(getApplicationContext(), this
                            .getResources().getString(R.string.only7));
                } else {
                    switchGongNengBackground(1);
                }
                break;
            case R.id.hiddenGuiJiBtn:
                // Re-clicking the selected hidden button is ignored, so one hide cannot lower the
                // count twice.
                if (v.isSelected()) break;
                // The count never goes below 0.
                if (sumbtn > 0) {
                    sumbtn--;
                }
                // The pair is repainted as hidden even when sumbtn was already 0.
                switchGongNengBackground(2);
                break;
            // The remaining function cases repeat the GuiJi pattern: a guarded increment with the
            // seven cap on show, a guarded decrement on hide, and each pair using its own code.
            case R.id.showMingLingBtn:
                if (v.isSelected()) break;
                sumbtn++;
                if (sumbtn > 7) {
                    sumbtn--;
                    ToastUtils.show(getApplicationContext(), this
                            .getResources().getString(R.string.only7));
                } else {
                    switchGongNengBackground(3);
                }
                break;
            case R.id.hiddenMingLingBtn:
                if (v.isSelected()) break;
                if (sumbtn > 0) {
                    sumbtn--;
                }
                switchGongNengBackground(4);
                break;
            case R.id.showTuKuBtn:
                if (v.isSelected()) break;
                sumbtn++;
                if (sumbtn > 7) {
                    sumbtn--;
                    ToastUtils.show(getApplicationContext(), this
                            .getResources().getString(R.string.only7));
                } else {
                    switchGongNengBackground(5);
                }
                break;
            case R.id.hiddenTuKuBtn:
                if (v.isSelected()) break;
                if (sumbtn > 0) {
                    sumbtn--;
                }
                switchGongNengBackground(6);
                break;
            case R.id.showOBDBtn:
                if (v.isSelected()) break;
                sumbtn++;
                if (sumbtn > 7) {
                    sumbtn--;
                    ToastUtils.show(getApplicationContext(), this
                            .getResources().getString(R.string.only7));
                } else {
                    switchGongNengBackground(7);
                }
                break;
            case R.id.hiddenOBDBtn:
                if (v.isSelected()) break;
                if (sumbtn > 0) {
                    sumbtn--;
                }
                switchGongNengBackground(8);
                break;
            case R.id.showDaoHangBtn:
                if (v.isSelected()) break;
                sumbtn++;
                if (sumbtn > 7) {
                    sumbtn--;
                    ToastUtils.show(getApplicationContext(), this
                            .getResources().getString(R.string.only7));
                } else {
                    switchGongNengBackground(9);
                }
                break;
            case R.id.hiddenDaoHangBtn:
                if (v.isSelected()) break;
                if (sumbtn > 0) {
                    sumbtn--;
                }
                switchGongNengBackground(10);
                break;
            case R.id.showZhuiZongBtn:
                if (v.isSelected()) break;
                sumbtn++;
                if (sumbtn > 7) {
                    sumbtn--;
                    ToastUtils.show(getApplicationContext(), this
                            .getResources().getString(R.string.only7));
                } else {
                    switchGongNengBackground(11);
                }
                break;
            case R.id.hiddenZhuiZongBtn:
                if (v.isSelected()) break;
                if (sumbtn > 0) {
                    sumbtn--;
                }
                switchGongNengBackground(12);
                break;
            case R.id.showJieJingBtn:
                if (v.isSelected()) break;
                sumbtn++;
                if (sumbtn > 7) {
                    sumbtn--;
                    ToastUtils.show(getApplicationContext(), this
                            .getResources().getString(R.string.only7));
                } else {
                    switchGongNengBackground(13);
                }
                break;
            case R.id.hiddenJieJingBtn:
                if (v.isSelected()) break;
                if (sumbtn > 0) {
                    sumbtn--;
                }
                switchGongNengBackground(14);
                break;
            case R.id.showHuJiaoBtn:
                if (v.isSelected()) break;
                sumbtn++;
                if (sumbtn > 7) {
                    sumbtn--;
                    ToastUtils.show(getApplicationContext(), this
                            .getResources().getString(R.string.only7));
                } else {
                    switchGongNengBackground(15);

                }
                break;
            case R.id.hiddenHuJiaoBtn:
                if (v.isSelected()) break;
                if (sumbtn > 0) {
                    sumbtn--;
                }
                switchGongNengBackground(16);
                break;
            // Details uses codes 21/22 and GuanLi 19/20, matching bits 512 and 256 in the exit
            // mask.
            case R.id.showDetailsBtn:
                if (v.isSelected()) break;
                sumbtn++;
                if (sumbtn > 7) {
                    sumbtn--;
                    ToastUtils.show(getApplicationContext(), this
                            .getResources().getString(R.string.only7));
                } else {
                    switchGongNengBackground(21);
                }
                break;
            case R.id.hiddenDetailsBtn:
                if (v.isSelected()) break;
                if (sumbtn > 0) {
                    sumbtn--;
                }
                switchGongNengBackground(22);
                break;
            case R.id.showGuanLiBtn:
                if (v.isSelected()) break;
                sumbtn++;
                if (sumbtn > 7) {
                    sumbtn--;
                    ToastUtils.show(getApplicationContext(), this
                            .getResources().getString(R.string.only7));
                } else {
                    switchGongNengBackground(19);
                }
                break;
            case R.id.hiddenGuanLiBtn:
                if (v.isSelected()) break;
                if (sumbtn > 0) {
                    sumbtn--;
                }
                switchGongNengBackground(20);
                break;
            // Showing tubiao spends one of the seven sumbtn slots, even though at exit it adds
            // nothing to count.
            case R.id.showtubiaoBtn:
                if (v.isSelected()) break;
                sumbtn++;
                if (sumbtn > 7) {
                    sumbtn--;
                    ToastUtils.show(getApplicationContext(), this
                            .getResources().getString(R.string.only7));
                } else {
                    switchGongNengBackground(23);
                }
                break;
            // Hiding tubiao frees its slot, and its selected hidden button is what sets bit 1024
            // at exit.
            case R.id.hiddentubiaoBtn:
                if (v.isSelected()) break;
                if (sumbtn > 0) {
                    sumbtn--;
                }
                switchGongNengBackground(24);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back go straight to the framework handler.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // num 为功能按钮的显示位掩码, count 为显示的按钮个数
        int num = 0;
        int count = 0;
        try {
            // Same mask build as the btn_back case: bits 1 to 512 for selected show buttons and
            // 1024 for a hidden tubiao, with count leaving tubiao out.
            if (showGuiJiBtn.isSelected()) {num += 1;count++;}
            if (showMingLingBtn.isSelected()) {num += 2;count++;}
            if (showTuKuBtn.isSelected()) {num += 4;count++;}
            if (showOBDBtn.isSelected()) {num += 8;count++;}
            if (showDaoHangBtn.isSelected()) {num += 16;count++;}
            if (showZhuiZongBtn.isSelected()) {num += 32;count++;}
            if (showJieJingBtn.isSelected()) {num += 64;count++;}
            if (showHuJiaoBtn.isSelected()) {num += 128;count++;}
            if(showGuanLiBtn.isSelected()){num+=256;count++;}
            if(showDetailsBtn.isSelected()){num+=512;count++;}
            if(hiddentubiaoBtn.isSelected()){num+=1024;}
            // Under the limit, the result is set and finish() called before the default back
            // handling below runs.
            if(count<8) {
                userSetting.setShowInfoBtns(num);
                Intent intent = new Intent();
                intent.putExtra("userSetting", userSetting);
                setResult(10000, intent);
                finish();
            }else{
                // Over the limit only the toast is shown here, and control still reaches
                // super.onKeyDown below.
                ToastUtils.show(getApplicationContext(),this.getResources().getString(R.string.only7));
            }
        }catch (Exception e){

        }

        // Every back-key press ends here, with the framework's handling, whether or not a result
        // was set above.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Repaints the two tab buttons: true selects leftBtn and false selects rightBtn, with white
     * text on the selected one and ex_login_ziti on the other. Overloading the private int version
     * means the argument type decides which method runs.
     */
    public void switchBtnBackground(boolean type) {
        Resources res = getResources();
        int ex_selected = res.getColor(R.color.white);
        int ex_unselect = res.getColor(R.color.ex_login_ziti);
        if (type) {
            leftBtn.setSelected(true);
            rightBtn.setSelected(false);
            leftBtn.setTextColor(ex_selected);
            rightBtn.setTextColor(ex_unselect);
        } else {
            rightBtn.setSelected(true);
            leftBtn.setSelected(false);
            rightBtn.setTextColor(ex_selected);
            leftBtn.setTextColor(ex_unselect);
        }
    }

}
