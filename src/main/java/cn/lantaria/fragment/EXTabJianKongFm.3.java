package cn.lantaria.fragment;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import cn.lantaria.activity.EXGuiJiActivity;
import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.activity.HuoyuActivity;
import cn.lantaria.activity.SimSelectActivity;
import cn.lantaria.activity.VhcDetailActivity;
import cn.lantaria.activity.WeiZhangActivity;
import cn.lantaria.adapter.EXGongNengListViewAdapter;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.data.OrderViewActivty;
import cn.lantaria.layout.VhcDriverActivity;
import cn.lantaria.layout.VhcInfoActivity;
import cn.lantaria.layout.VhcPhotosActivity;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pay.SimRenewActivity;
import cn.lantaria.pay.SmsRenewActivity;
import cn.lantaria.pojo.Msgs;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.tool.sliding.SlidingMenu;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.JsonUitl;
import cn.lantaria.util.ToastUtils;
import cn.lantaria.util.UtilData;
import cn.guangdong015.monitor.R;
import com.amap.api.maps.AMap;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * 监控界面
 *
 */
@SuppressLint("UseSparseArrays")
public class EXTabJianKongFm extends Fragment implements AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
        AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener, AMap.OnMapLongClickListener,
        AMap.OnMarkerDragListener,View.OnClickListener,AMap.OnMapClickListener{

    private static int REQUEST_CODE;
    //popuptwindow
    private PopupWindow popupWindow;
    private View popupWindow_view;
    public AutoCompleteTextView sousuoTxt;//搜索输入框

    public TextView tv_title;//車牌號

    private Context context;

    public SlidingMenu ex_tab_jiankong;// 滑动菜单
    
    private Button rightBtn;

    public UserSetting userSetting;//用戶設置

    public EXGongNengListViewAdapter listViewAdapter;
    public TextView ex_gongneng;

    public Vehicle selectVehicle;
    
	private NotificationManager nm;//系统消息通知

    private List<Vehicle> soonovertime = new ArrayList<Vehicle>();
    private List<Vehicle> overtime = new ArrayList<Vehicle>();

    public Timer autoRefreshTimer;//自动刷新定时器

    
    public void initRight(View rightFm){
        //功能
        ex_gongneng = (TextView) rightFm.findViewById(R.id.ex_gongneng);
        // A shared static reference lets other classes update this label.
        EXData.exGongNeng = ex_gongneng;
        //切换到地图
        Button backBtn = (Button)rightFm.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // After a plate change the marker is re-added and centred before the info is
                // shown, and the flag is then cleared so later taps only show the info.
                if(EXData.updateChePai){
                    // This requires selectVehicle to be set and its id to be a key in shebei_map,
                    // or v is null and the next line throws.
                    Vehicle v = EXData.shebei_map.get(selectVehicle.getId()+"");
                    addSheBeiToMap(context,v);
                    centerVhcMark(v);
                    showSheBeiInfo(v.getId());
                    EXData.updateChePai = false;
                }else{
                    Vehicle v = EXData.shebei_map.get(selectVehicle.getId()+"");
                    showSheBeiInfo(v.getId());
                }
                // The center view is shown on every tap, whichever branch ran.
                ex_tab_jiankong.showCenterView();
            }
        });
        //功能菜单Listview
        listViewAdapter = new EXGongNengListViewAdapter(getActivity());
        ListView ex_gongnengListView = (ListView)rightFm.findViewById(R.id.ex_gongnengListView);
        ex_gongnengListView.setAdapter(listViewAdapter);
        
        HashMap<String,Object> hashMap = new HashMap<String,Object>();
        // Spaces are stripped from this title only.
        hashMap.put("title",getResources().getString(R.string.guijihuifang).replace(" ",""));
        hashMap.put("id",R.string.guijihuifang);
        listViewAdapter.addData(hashMap);
        
        HashMap<String,Object> hashMap1 = new HashMap<String,Object>();
        hashMap1.put("title",getResources().getString(R.string.fasongmingling));
        hashMap1.put("id",R.string.fasongmingling);
        listViewAdapter.addData(hashMap1);

        HashMap<String,Object> hashMap3 = new HashMap<String,Object>();
        hashMap3.put("title",getResources().getString(R.string.weizhangselect));
        hashMap3.put("id",R.string.weizhangselect);
        listViewAdapter.addData(hashMap3);

        //设备详情
        HashMap<String,Object> hashMap4 = new HashMap<String,Object>();
        hashMap4.put("title",getResources().getString(R.string.vhcdetail));
        hashMap4.put("id",R.string.vhcdetail);
        listViewAdapter.addData(hashMap4);
        
        // Kind 0 accounts see the management item, and kinds 0 and 1 see the SIM item; other kinds
        // get only the four items above.
        if(EXData.kind==0){
            HashMap<String,Object> hashMap5 = new HashMap<String,Object>();
            hashMap5.put("title",getResources().getString(R.string.vhcManage));
            hashMap5.put("id",R.string.vhcManage);
            listViewAdapter.addData(hashMap5);
        }
        if(EXData.kind==0||EXData.kind==1){
            HashMap<String,Object> hashMap6 = new HashMap<String,Object>();
            hashMap6.put("title",getResources().getString(R.string.simselect));
            hashMap6.put("id",R.string.simselect);
            listViewAdapter.addData(hashMap6);
        }
        listViewAdapter.notifyDataSetChanged();
        // Rows must not take focus, or row clicks would not reach the item listener.
        ex_gongnengListView.setItemsCanFocus(false);
        ex_gongnengListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            Intent intent = null;
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                // Every menu action reads selectVehicle, so with no vehicle chosen the tap only
                // shows a toast.
                if(selectVehicle!=null){
                    HashMap<String,Object> HashMap = (HashMap<String, Object>)listViewAdapter.getDatas().get(arg2);
                    // The "id" value is the string resource id stored when the menu was built, and
                    // itemClick switches on it, so titles can change but ids must stay the same.
                    itemClick(intent,Integer.parseInt(HashMap.get("id").toString()));
                }else{
                    ToastUtils.show(context,context.getString(R.string.wushuju));
                }
            }
        });
        // Message codes: 0 refreshes groups and markers, 3 shows the chosen vehicle, 4 refreshes
        // label groups, 6 shows the expiry notice, 7 calls UserDis. The handler is created in
        // initRight, so no message can be handled before initRight runs.
        mainHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0://刷新设备分组
                        EXRootActivity rootActivity = (EXRootActivity)getActivity();
                        if(rootActivity!=null&&rootActivity.fenzuFm!=null){
                            rootActivity.fenzuFm.refreshSheBeiFenZu();
                        }
                        // Markers are loaded here only when the map provider setting is 0.
                        if(userSetting.getMapProvider()==0){
                            loadMarkerTreeInUser(0);
                        }
                        // The timer is started on the first group refresh only; later refreshes
                        // reuse it.
                        if(autoRefreshTimer==null){
                            //开启定时器
                            openAutoRefreshTimer();
                        }
                        break;
                    case 3://選擇車輛一辆
                        // This case reads selectVehicle, so it must be assigned before a message
                        // with what 3 is sent.
                        sousuoTxt.setHint(selectVehicle.getName());
                        sousuoTxt.clearFocus();
                        if(EXData.kind==1){
                            tv_title.setText(selectVehicle.getName());
                        }
                        if(EXData.kind==0){
                            rightBtn.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        rootActivity = (EXRootActivity)getActivity();
                        if(rootActivity!=null&&rootActivity.fenzuFm!=null){
                            rootActivity.fenzuFm.refreshBiaoZhuFenZu();
                        }
                        break;
                    case 6://过期提醒展示
                        GlobalApplication.getInstance();
                        // The flag lives on the application, so once it is set, later messages
                        // with what 6 skip the expiry notice until something outside this class
                        // clears it.
                        if(!GlobalApplication.soonovertimeboo){//判断标志
                            if((soonovertime!=null&&soonovertime.size()>0)||(overtime!=null&&overtime.size()>0)){
                                String content = "您有"+soonovertime.size()+"辆车即将过期,"+overtime.size()+"辆车已经过期";
                                HelpUtil.showNotification(context,content,nm);
                                GlobalApplication.getInstance();
                                GlobalApplication.soonovertimeboo = true;
                                //本地保存消息
                                Msgs msgs = new Msgs();
                                // A vhcid of -1 marks a message that belongs to no vehicle; the
                                // delete above matches on the same value, so both must change
                                // together.
                                msgs.setVhcid(-1);
                                msgs.setTime(HelpUtil.ConverDate(new Date(),"yyyy-MM-dd HH:mm:ss"));
                                msgs.setVhcnumber("");
                                msgs.setContent(content);
                                msgs.setMsgtype("BROADCAST");
                                // Accounts with kind 0 file the message under the user id, and
                                // every other kind files it under the vehicle id.
                                if(EXData.kind==0){
                                    msgs.setUid(EXData.uid);
                                }else{
                                    msgs.setUid(EXData.vid);
                                }
                                // Database errors are swallowed; the system notification has
                                // already been shown and the flag set, so a failed save is not
                                // retried.
                                try{
                                    DbUtils db = DbUtils.create(context,"msg.db");
                                    db.configAllowTransaction(true);
                                    db.configDebug(true);
                                    // Earlier rows with vhcid -1 are deleted before saving, so the
                                    // message store keeps just one expiry notice, the latest.
                                    db.delete(Msgs.class, WhereBuilder.b("vhcid", "=", -1));
                                    db.save(msgs);
                                }catch (Exception e){
                                }
                            }
                        }
                        break;
                    case 7:
                        UserDis();
                        break;
                }
            }
        };
    }
    
    private Handler mainHandler;
    //-----------------------------------------------监控页展示---------------------------------------
    
    /**
     * 获取用户可以使用的功能
     */
    public void getPayFunState(){
        String url = "http://"+EXData.sip+":89/gpsonline/NBAPI";
        // The request times out after 10 seconds, and a timeout goes to onFailure, which still
        // adds the renewal items.
        HttpUtils http = new HttpUtils(10*1000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("method","getPayFunState");
        // The renewal menu items are added on failure, on a null body, on unparsable JSON and when
        // "pay" is true; only a parsed "pay" of false leaves them out.
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                addSimrenew();
            }
            @Override
            public void onSuccess(ResponseInfo<String> res) {
                String result = res.result;
                if(result!=null){
                    boolean pay;
                    try {
                        pay = HelpUtil.getJSONObject(result).getBoolean("pay");
                        EXData.pay = pay;
                        if(pay){
                            addSimrenew();
                        }
                    } catch (Exception e) {
                        addSimrenew();
                    }
                }else{
                    addSimrenew();
                }
            }
        });
    }

    /**
     * 添加GPRS流量续费和短信条数续费菜单
     */
    public void addSimrenew(){
        // Each call appends two more entries and does not check for existing ones, so calling it
        // twice shows the renewal items twice.
        if(listViewAdapter!=null){
            HashMap<String,Object> hashMap5 = new HashMap<String,Object>();
            // Only kind 0 accounts get the renewal items, even when the server reports pay as
            // true.
            if(EXData.kind==0){
                hashMap5.put("title",context.getResources().getString(R.string.simrenew));
                hashMap5.put("id",R.string.simrenew);
                listViewAdapter.addData(hashMap5);
                HashMap<String,Object> hashMap6 = new HashMap<String,Object>();
                hashMap6.put("title",context.getResources().getString(R.string.smsrenew));
                hashMap6.put("id",R.string.smsrenew);
                listViewAdapter.addData(hashMap6);
                listViewAdapter.notifyDataSetChanged();
            }

        }
    }
    
    /**
     * 点击菜单进行实际操作的功能
     * @param intent
     * @param id 菜单项的字符串资源id
     */
    public void itemClick(Intent intent, int id) {
        switch (id) {
            case R.string.vhcManage:
                sheBeiGuanLi();
                break;
            case R.string.guijihuifang:// 轨迹回放
                intent = new Intent(getActivity(), EXGuiJiActivity.class);
                intent.putExtra("id", selectVehicle.getId());
                intent.putExtra("name", selectVehicle.getName());
                getActivity().startActivity(intent);
                break;
            case R.string.fasongmingling:// 发送命令
                intent = new Intent(getActivity(), OrderViewActivty.class);
                intent.putExtra("vhcId", selectVehicle.getId());
                UtilData.vhcOrderId = selectVehicle.getId();
                intent.putExtra("vhc_mobileId", selectVehicle.getMobileId());
                intent.putExtra("vhc_gprs", selectVehicle.getGprs());
                intent.putExtra("vhc_name", selectVehicle.getName());
                intent.putExtra("vhc_lat", selectVehicle.getLat().doubleValue());
                intent.putExtra("vhc_lng", selectVehicle.getLng().doubleValue());
                // The result code comes back through the activity, not this fragment, because the
                // activity starts the request.
                getActivity().startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.string.shebeituku://设备图库
                intent = new Intent(getActivity(), VhcPhotosActivity.class);
                intent.putExtra("vhcId",selectVehicle.getId());
                intent.putExtra("vhcGprs",selectVehicle.getGprs());
                intent.putExtra("vhcName",selectVehicle.getName());
                getActivity().startActivityForResult(intent,10002);
                break;
            case R.string.cheliangziliao://车辆资料
                intent = new Intent(getActivity(), VhcInfoActivity.class);
                intent.putExtra("vhcId",selectVehicle.getId());
                intent.putExtra("vhcName",selectVehicle.getName());
                getActivity().startActivity(intent);
                break;
            case R.string.jiashiyuanziliao://驾驶员资料
                intent = new Intent(getActivity(), VhcDriverActivity.class);
                intent.putExtra("vhcId",selectVehicle.getId());
                intent.putExtra("vhcName",selectVehicle.getName());
                getActivity().startActivity(intent);
                break;
            case R.string.weizhangselect://违章查询
                intent = new Intent(context, WeiZhangActivity.class);
                intent.putExtra("userSetting",userSetting);
                intent.putExtra("vehicle",selectVehicle);
                context.startActivity(intent);
                break;
            case R.string.huoyun://货运
                intent = new Intent(getActivity(), HuoyuActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.string.simselect://SIM卡信息
                if(EXData.kind==0){
                    // Users with utype -1 or 10 also need the JsonUitl.is check to pass; utype 0,
                    // 1 and 2 open the SIM screen directly, and any other utype does nothing.
                    if(EXData.utype==-1||EXData.utype==10){
                        Boolean flag = JsonUitl.is(991030);
                        if(flag){
                            intent = new Intent(getActivity(), SimSelectActivity.class);
                            intent.putExtra("vehicle",selectVehicle);
                            context.startActivity(intent);
                        }else{
                            ToastUtils.show(context,getResources().getString(R.string.powersim));
                        }
                    }else if(EXData.utype==0||EXData.utype==1||EXData.utype==2){
                        intent = new Intent(getActivity(), SimSelectActivity.class);
                        intent.putExtra("vehicle",selectVehicle);
                        context.startActivity(intent);
                    }
                }else if (EXData.kind==1){
                    // Kind 1 accounts depend only on the simPermissions flag.
                    if(EXData.simPermissions){
                        intent = new Intent(getActivity(), SimSelectActivity.class);
                        intent.putExtra("vehicle",selectVehicle);
                        context.startActivity(intent);
                    }else{
                        ToastUtils.show(context,getResources().getString(R.string.powersim));
                    }
                }
                break;
            case R.string.simrenew://GPRS流量续费
                intent = new Intent(getActivity(), SimRenewActivity.class);
                intent.putExtra("vehicle",selectVehicle);
                context.startActivity(intent);
                break;
            case R.string.smsrenew://短信条数续费
                intent = new Intent(getActivity(), SmsRenewActivity.class);
                intent.putExtra("vehicle",selectVehicle);
                intent.putExtra("huoqu",true);
                context.startActivity(intent);
                break;
            case R.string.vhcdetail://设备详情
                intent = new Intent(getActivity(), VhcDetailActivity.class);
                intent.putExtra("vehicle",selectVehicle);
                context.startActivity(intent);
                break;
        }
    }
    
    //关键词查询
    protected void initPopuptWindow() {
    	// The popup is as wide as the search box, 400 px tall and not focusable. getWidth is 0 if
    	// the box has not been laid out yet.
    	popupWindow = new PopupWindow(popupWindow_view,sousuoTxt.getWidth(), 400,false);
		// Any touch on the popup content closes it.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
				return true;
			}
		});
    	//设置搜索输入框无焦点的时候
    	sousuoTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
    		@Override
    		public void onFocusChange(View arg0, boolean arg1) {
    			// Losing focus dismisses the popup and drops it, so the next getPopupWindow call
    			// builds a new one.
    			if(!arg1 && popupWindow != null){
    				popupWindow.dismiss();
    				popupWindow = null;
    			}
    		}
    	});
    }
    
    private void getPopupWindow() {
    	// An open popup is dismissed but kept. When there is none, one is built but not shown
    	// here.
    	if (popupWindow != null) {
    		popupWindow.dismiss();
    	} else {
    		initPopuptWindow();
    	}
    }
}
