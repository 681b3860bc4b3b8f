/*
 * Lets the user choose, alarm type by alarm type, whether each alarm is shown or hidden, and
 * returns that choice to the calling screen. Each alarm has a show button and a hide button. While
 * the screen is open, the selected flag of the show button is the only record of the choice.
 * switchBtnBackground sets a pair from a numeric code, odd for show and even for hide. onCreate
 * seeds every pair from the show mask in the UserSetting passed in the intent, except five alarms
 * whose state is read from per-user SharedPreferences. The back button rebuilds the mask, saves
 * those five values, returns the updated UserSetting with result code 10001 and finishes.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.lantaria.data.EXData;
import cn.lantaria.model.UserSetting;
import cn.lantaria.util.AlarmType;
import cn.guangdong015.monitor.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 设置报警类型Activity
 */
public class SheZhiBaoJingActivity extends Activity implements View.OnClickListener {

	/**
	 * The only button whose click saves anything: its branch in onClick gathers the selection,
	 * writes part of it to preferences and closes the screen; every other button only changes
	 * which button of its pair is selected.
	 */
	@ViewInject(R.id.btn_back)
	private Button btn_back;
	// 超速
	@ViewInject(R.id.showALARM_OVERSPEEDBtn)
	private Button showALARM_OVERSPEEDBtn;
	/**
	 * Every alarm has a show/hide pair like this one. After onCreate exactly one button of each
	 * pair is selected, because onCreate calls switchBtnBackground for every pair and each call
	 * sets both buttons of a pair together.
	 */
	@ViewInject(R.id.hiddenALARM_OVERSPEEDBtn)
	private Button hiddenALARM_OVERSPEEDBtn;
	// 低速
	@ViewInject(R.id.showALARM_LOWSPEEDBtn)
	private Button showALARM_LOWSPEEDBtn;
	@ViewInject(R.id.hiddenALARM_LOWSPEEDBtn)
	private Button hiddenALARM_LOWSPEEDBtn;
	// SOS
	@ViewInject(R.id.showALARM_SOSBtn)
	private Button showALARM_SOSBtn;
	@ViewInject(R.id.hiddenALARM_SOSBtn)
	private Button hiddenALARM_SOSBtn;
	// 断电
	@ViewInject(R.id.showALARM_POWEROFFBtn)
	private Button showALARM_POWEROFFBtn;
	@ViewInject(R.id.hiddenALARM_POWEROFFBtn)
	private Button hiddenALARM_POWEROFFBtn;
	// 出区域
	@ViewInject(R.id.showALARM_OUTREGIONBtn)
	private Button showALARM_OUTREGIONBtn;
	@ViewInject(R.id.hiddenALARM_OUTREGIONBtn)
	private Button hiddenALARM_OUTREGIONBtn;
	// 进入区域
	@ViewInject(R.id.showALARM_INREGIONBtn)
	private Button showALARM_INREGIONBtn;
	@ViewInject(R.id.hiddenALARM_INREGIONBtn)
	private Button hiddenALARM_INREGIONBtn;
	// 疲劳驾驶
	@ViewInject(R.id.showALARM_TIREDDRIVEBtn)
	private Button  showALARM_TIREDDRIVEBtn;
	@ViewInject(R.id.hiddenALARM_TIREDDRIVEBtn)
	private Button  hiddenALARM_TIREDDRIVEBtn;
	//出线路
	@ViewInject(R.id.showALARM_LINEAWAYBtn)
	private Button showALARM_LINEAWAYBtn;
	@ViewInject(R.id.hiddenALARM_LINEAWAYBtn)
	private Button hiddenALARM_LINEAWAYBtn;
	//掉线
	@ViewInject(R.id.showALARM_LINEOFFBtn)
	private Button showALARM_LINEOFFBtn;
	@ViewInject(R.id.hiddenALARM_LINEOFFBtn)
	private Button hiddenALARM_LINEOFFBtn;
	//高温
	@ViewInject(R.id.showALARM_TEMPERATUREBtn)
	private Button showALARM_TEMPERATUREBtn;
	@ViewInject(R.id.hiddenALARM_TEMPERATUREBtn)
	private Button hiddenALARM_TEMPERATUREBtn;
	//非法开门
	@ViewInject(R.id.showALARM_UNLAWOPENDOORBtn)
	private Button showALARM_UNLAWOPENDOORBtn;
	@ViewInject(R.id.hiddenALARM_UNLAWOPENDOORBtn)
	private Button hiddenALARM_UNLAWOPENDOORBtn;
	//非法点火
	@ViewInject(R.id.showALARM_UNLAWFIREBtn)
	private Button showALARM_UNLAWFIREBtn;
	@ViewInject(R.id.hiddenALARM_UNLAWFIREBtn)
	private Button hiddenALARM_UNLAWFIREBtn;
	//停运
	@ViewInject(R.id.showALARM_STOPDEFBtn)
	private Button showALARM_STOPDEFBtn;
	@ViewInject(R.id.hiddenALARM_STOPDEFBtn)
	private Button hiddenALARM_STOPDEFBtn;
	//停车超时
	@ViewInject(R.id.showALARM_TINGCHECHAOSHIBtn)
	private Button showALARM_TINGCHECHAOSHIBtn;
	@ViewInject(R.id.hiddenALARM_TINGCHECHAOSHIBtn)
	private Button hiddenALARM_TINGCHECHAOSHIBtn;

	// 漏油量
	@ViewInject(R.id.showALARM_LOUYOU_VALBtn)
	private Button showALARM_LOUYOU_VALBtn;
	@ViewInject(R.id.hiddenALARM_LOUYOU_VALBtn)
	private Button hiddenALARM_LOUYOU_VALBtn;
	// 低电压指令
	@ViewInject(R.id.showALARM_LOWPOWER_ORDERBtn)
	private Button showALARM_LOWPOWER_ORDERBtn;
	@ViewInject(R.id.hiddenALARM_LOWPOWER_ORDERBtn)
	private Button hiddenALARM_LOWPOWER_ORDERBtn;
	// 熄火指令
	@ViewInject(R.id.showALARM_TURNOFF_ORDERBtn)
	private Button showALARM_TURNOFF_ORDERBtn;
	@ViewInject(R.id.hiddenALARM_TURNOFF_ORDERBtn)
	private Button hiddenALARM_TURNOFF_ORDERBtn;
	//防转指令
	@ViewInject(R.id.showALARM_FANZHUAN_ORDERBtn)
	private Button showALARM_FANZHUAN_ORDERBtn;
	@ViewInject(R.id.hiddenALARM_FANZHUAN_ORDERBtn)
	private Button hiddenALARM_FANZHUAN_ORDERBtn;
	//上线
	@ViewInject(R.id.showALARM_VHCONLINEBtn)
	private Button showALARM_VHCONLINEBtn;
	@ViewInject(R.id.hiddenALARM_VHCONLINEBtn)
	private Button hiddenALARM_VHCONLINEBtn;
	//下线
	@ViewInject(R.id.showALARM_VHCOFFLINEBtn)
	private Button showALARM_VHCOFFLINEBtn;
	@ViewInject(R.id.hiddenALARM_VHCOFFLINEBtn)
	private Button hiddenALARM_VHCOFFLINEBtn;
	//震动报警
	@ViewInject(R.id.showALARM_ZHENDONGBJBtn)
	private Button showALARM_ZHENDONGBJBtn;
	@ViewInject(R.id.hiddenALARM_ZHENDONGBJBtn)
	private Button hiddenALARM_ZHENDONGBJBtn;
	//非法拆除报警
	@ViewInject(R.id.showALARM_FEIFACHAICHUBtn)
	private Button showALARM_FEIFACHAICHUBtn;
	@ViewInject(R.id.hiddenALARM_FEIFACHAICHUBtn)
	private Button hiddenALARM_FEIFACHAICHUBtn;
	//脱落报警
	@ViewInject(R.id.showALARM_TUOLUOBtn)
	private Button showALARM_TUOLUOBtn;
	@ViewInject(R.id.hiddenALARM_TUOLUOBtn)
	private Button hiddenALARM_TUOLUOBtn;
	/**
	 * The five pairs from here on are seeded in onCreate from SharedPreferences, not from the
	 * UserSetting mask, but their flags are still added to the mask returned on back.
	 */
	@ViewInject(R.id.showALARM_DIANHUOBtn)
	private Button showALARM_DIANHUOBtn;
	@ViewInject(R.id.hiddenALARM_DIANHUOBtn)
	private Button hiddenALARM_DIANHUOBtn;
	@ViewInject(R.id.showALARM_DIANPINGCHAICHU)
	private Button showALARM_DIANPINGCHAICHU;
	@ViewInject(R.id.hiddenALARM_DIANPINGCHAICHU)
	private Button hiddenALARM_DIANPINGCHAICHU;
	@ViewInject(R.id.showALARM_TINGCHEDIANHUO)
	private Button showALARM_TINGCHEDIANHUO;
	@ViewInject(R.id.hiddenALARM_TINGCHEDIANHUO)
	private Button hiddenALARM_TINGCHEDIANHUO;
	@ViewInject(R.id.showALARM_YEJIANJIEBO)
	private Button showALARM_YEJIANJIEBO;
	@ViewInject(R.id.hiddenALARM_YEJIANJIEBO)
	private Button hiddenALARM_YEJIANJIEBO;
	@ViewInject(R.id.showALARM_YOULIANGXINHAO)
	private Button showALARM_YOULIANGXINHAO;
	@ViewInject(R.id.hiddenALARM_YOULIANGXINHAO)
	private Button hiddenALARM_YOULIANGXINHAO;
	/**
	 * Hidden in onCreate when EXData.kind is non-zero; hiding a view does not change any button's
	 * selected flag, so selections inside it still feed the mask built on back.
	 */
	@ViewInject(R.id.rl_mingling)
	private RelativeLayout rl_mingling;
	

	/**
	 * Arrives as a Serializable extra in onCreate and goes back as the result extra under the same
	 * key, with its show mask replaced by the one built from the buttons.
	 */
	private UserSetting userSetting;
	
	/**
	 * Per-user values read from preferences in onCreate; for each field only its own AlarmType
	 * flag is tested, so other bits in the stored number are ignored, and 0, the default for a
	 * missing key, selects the hide button.
	 */
	private int dianhuoBaojing = 0;
	private int dianpingchaichuBaojing = 0;
	private int tingchedianhuoBaojing = 0;
	private int yejianjieboBaojing = 0;
	private int youliangxinhaoKailuBaojing = 0;
	/**
	 * Private preferences file named baojing; each key is a fixed name followed by EXData.uid, so
	 * each uid gets its own five values under the same file.
	 */
	private SharedPreferences preferences;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout set here must contain every id named in the @ViewInject fields above, since
		// the injection on the next line looks the views up in it.
		setContentView(R.layout.activity_she_zhi_bao_jing);
		// Fills every @ViewInject field from the layout just set; it must run after setContentView
		// and before any button is touched below.
		ViewUtils.inject(this);
		preferences = getSharedPreferences("baojing", MODE_PRIVATE);
		// A key never written reads as 0; the later flag test on 0 fails, so that alarm starts
		// with its hide button selected.
		dianhuoBaojing = preferences.getInt("dianhuoBaojing" + EXData.uid, 0);
		dianpingchaichuBaojing = preferences.getInt("dianpingchaichuBaojing" + EXData.uid, 0);
		tingchedianhuoBaojing = preferences.getInt("tingchedianhuoBaojing" + EXData.uid, 0);
		yejianjieboBaojing = preferences.getInt("yejianjieboBaojing" + EXData.uid, 0);
		youliangxinhaoKailuBaojing = preferences.getInt("youliangxinhaoKailuBaojing" + EXData.uid, 0);
		
		// This activity is the single listener for all 57 buttons, the back button plus 28
		// show/hide pairs; onClick tells them apart by view id.
		btn_back.setOnClickListener(this);

		// Pairs are registered in the same order as their codes in switchBtnBackground: overspeed
		// is 1 and 2, low speed 3 and 4, and so on down to 55 and 56.
		showALARM_OVERSPEEDBtn.setOnClickListener(this);
		hiddenALARM_OVERSPEEDBtn.setOnClickListener(this);

		showALARM_LOWSPEEDBtn.setOnClickListener(this);
		hiddenALARM_LOWSPEEDBtn.setOnClickListener(this);

		showALARM_SOSBtn.setOnClickListener(this);
		hiddenALARM_SOSBtn.setOnClickListener(this);

		showALARM_POWEROFFBtn.setOnClickListener(this);
		hiddenALARM_POWEROFFBtn.setOnClickListener(this);

		showALARM_OUTREGIONBtn.setOnClickListener(this);
		hiddenALARM_OUTREGIONBtn.setOnClickListener(this);

		showALARM_INREGIONBtn.setOnClickListener(this);
		hiddenALARM_INREGIONBtn.setOnClickListener(this);

		showALARM_TIREDDRIVEBtn.setOnClickListener(this);
		hiddenALARM_TIREDDRIVEBtn.setOnClickListener(this);

		showALARM_LINEAWAYBtn.setOnClickListener(this);
		hiddenALARM_LINEAWAYBtn.setOnClickListener(this);

		showALARM_LINEOFFBtn.setOnClickListener(this);
		hiddenALARM_LINEOFFBtn.setOnClickListener(this);

		showALARM_TEMPERATUREBtn.setOnClickListener(this);
		hiddenALARM_TEMPERATUREBtn.setOnClickListener(this);

		showALARM_UNLAWOPENDOORBtn.setOnClickListener(this);
		hiddenALARM_UNLAWOPENDOORBtn.setOnClickListener(this);

		showALARM_UNLAWFIREBtn.setOnClickListener(this);
		hiddenALARM_UNLAWFIREBtn.setOnClickListener(this);

		showALARM_STOPDEFBtn.setOnClickListener(this);
		hiddenALARM_STOPDEFBtn.setOnClickListener(this);

		showALARM_TINGCHECHAOSHIBtn.setOnClickListener(this);
		hiddenALARM_TINGCHECHAOSHIBtn.setOnClickListener(this);

		showALARM_LOUYOU_VALBtn.setOnClickListener(this);
		hiddenALARM_LOUYOU_VALBtn.setOnClickListener(this);

		showALARM_LOWPOWER_ORDERBtn.setOnClickListener(this);
		hiddenALARM_LOWPOWER_ORDERBtn.setOnClickListener(this);

		showALARM_TURNOFF_ORDERBtn.setOnClickListener(this);
		hiddenALARM_TURNOFF_ORDERBtn.setOnClickListener(this);

		showALARM_FANZHUAN_ORDERBtn.setOnClickListener(this);
		hiddenALARM_FANZHUAN_ORDERBtn.setOnClickListener(this);

		showALARM_VHCONLINEBtn.setOnClickListener(this);
		hiddenALARM_VHCONLINEBtn.setOnClickListener(this);

		showALARM_VHCOFFLINEBtn.setOnClickListener(this);
		hiddenALARM_VHCOFFLINEBtn.setOnClickListener(this);

		showALARM_ZHENDONGBJBtn.setOnClickListener(this);
		hiddenALARM_ZHENDONGBJBtn.setOnClickListener(this);

		showALARM_FEIFACHAICHUBtn.setOnClickListener(this);
		hiddenALARM_FEIFACHAICHUBtn.setOnClickListener(this);
		
		showALARM_TUOLUOBtn.setOnClickListener(this);
		hiddenALARM_TUOLUOBtn.setOnClickListener(this);
		
		showALARM_DIANHUOBtn.setOnClickListener(this);
		hiddenALARM_DIANHUOBtn.setOnClickListener(this);
		
		showALARM_DIANPINGCHAICHU.setOnClickListener(this);
		hiddenALARM_DIANPINGCHAICHU.setOnClickListener(this);
		
		showALARM_TINGCHEDIANHUO.setOnClickListener(this);
		hiddenALARM_TINGCHEDIANHUO.setOnClickListener(this);
		
		showALARM_YEJIANJIEBO.setOnClickListener(this);
		hiddenALARM_YEJIANJIEBO.setOnClickListener(this);
		
		showALARM_YOULIANGXINHAO.setOnClickListener(this);
		hiddenALARM_YOULIANGXINHAO.setOnClickListener(this);

		// The caller must put a UserSetting under the key userSetting whose show mask is non-null,
		// because the checks below call intValue on it with no null guard.
		userSetting = (UserSetting) getIntent().getSerializableExtra("userSetting");

		// A flag counts as on only when all its bits are present: mask & flag == flag. With a
		// hypothetical flag of 4, a mask of 6 gives 6 & 4 = 4, so code 1 selects show; a mask of 2
		// gives 0, so code 2 selects hide.
		if ((userSetting.getShowAlarmBtns().intValue() & AlarmType.ALARM_OVERSPEED.intValue()) == AlarmType.ALARM_OVERSPEED.intValue()) {
			switchBtnBackground(1);// 超速
		} else {
			switchBtnBackground(2);
		}

		// Each block below reads the same mask again and decides one pair; the blocks are
		// independent, so their order only matters for the two codes passed.
		if ((userSetting.getShowAlarmBtns().intValue() & AlarmType.ALARM_LOWSPEED.intValue()) == AlarmType.ALARM_LOWSPEED.intValue()) {
			switchBtnBackground(3);// 低速
		} else {
			switchBtnBackground(4);
		}

		if ((userSetting.getShowAlarmBtns().intValue() & AlarmType.ALARM_SOS.intValue()) == AlarmType.ALARM_SOS.intValue()) {
			switchBtnBackground(5);// SOS
		} else {
			switchBtnBackground(6);
		}

		if ((userSetting.getShowAlarmBtns().intValue() & AlarmType.ALARM_POWEROFF.intValue()) == AlarmType.ALARM_POWEROFF.intValue()) {
			switchBtnBackground(7);// 断电
		} else {
			switchBtnBackground(8);
		}

		if ((userSetting.getShowAlarmBtns().intValue() & AlarmType.ALARM_OUTREGION.intValue()) == AlarmType.ALARM_OUTREGION.intValue()) {
			switchBtnBackground(9);// 出区域
		} else {
			switchBtnBackground(10);
		}

		if ((userSetting.getShowAlarmBtns().intValue() & AlarmType.ALARM_INREGION.intValue()) == AlarmType.ALARM_INREGION.intValue()) {
			switchBtnBackground(11);// 进区域
		} else {
			switchBtnBackground(12);
		}

		// Codes 13 and 14 are the seventh pair; each block passes the odd code of its pair when
		// the flag is set and the even code otherwise.
		if ((userSetting.getShowAlarmBtns().intValue() & AlarmType.ALARM_TIREDDRIVE.intValue()) == AlarmType.ALARM_TIREDDRIVE.intValue()) {
			switchBtnBackground(13);// 疲劳驾驶
		} else {
			switchBtnBackground(14);
		}

		if ((userSetting.getShowAlarmBtns().intValue() & AlarmType.ALARM_LINEAWAY.intValue()) == AlarmType.ALARM_LINEAWAY.intValue()) {
			switchBtnBackground(15);// 出线路
		} else {
			switchBtnBackground(16);
		}

		if ((userSetting.getShowAlarmBtns().intValue() & AlarmType.ALARM_LINEOFF.intValue()) == AlarmType.ALARM_LINEOFF.intValue()) {
			switchBtnBackground(17);// 掉线
		} else {
			switchBtnBackground(18);
		}

		if ((userSetting.getShowAlarmBtns().intValue() & AlarmType.ALARM_TEMPERATURE.intValue()) == AlarmType.ALARM_TEMPERATURE.intValue()) {
			switchBtnBackground(19);// 高温
		} else {
			switchBtnBackground(20);
		}

		if ((userSetting.getShowAlarmBtns().intValue() & AlarmType.ALARM_UNLAWOPENDOOR.intValue()) == AlarmType.ALARM_UNLAWOPENDOOR.intValue()) {
			switchBtnBackground(21);// 非法开门
		} else {
			switchBtnBackground(22);
		}

		if ((userSetting.getShowAlarmBtns().intValue() & AlarmType.ALARM_UNLAWFIRE.intValue()) == AlarmType.ALARM_UNLAWFIRE.intValue()) {
			switchBtnBackground(23);// 非法点火
		} else {
			switchBtnBackground(24);
		}

		if ((userSetting.getShowAlarmBtns().intValue() & AlarmType.ALARM_STOPDEF.intValue()) == AlarmType.ALARM_STOPDEF.intValue()) {
			switchBtnBackground(25);// 停运
		} else {
			switchBtnBackground(26);
		}

		if ((userSetting.getShowAlarmBtns().intValue() & AlarmType.ALARM_TINGCHECHAOSHI.intValue()) == AlarmType.ALARM_TINGCHECHAOSHI.intValue()) {
			switchBtnBackground(27);// 停车超时
		} else {
			switchBtnBackground(28);
		}

		if ((userSetting.getShowAlarmBtns().intValue() & AlarmType.ALARM_LOUYOU_VAL.intValue()) == AlarmType.ALARM_LOUYOU_VAL.intValue()) {
			switchBtnBackground(29);// 漏油量
		} else {
			switchBtnBackground(30);
		}

		if ((userSetting.getShowAlarmBtns().intValue() & AlarmType.ALARM_LOWPOWER_ORDER.intValue()) == AlarmType.ALARM_LOWPOWER_ORDER.intValue()) {
			switchBtnBackground(31);// 低电压指令
		} else {
			switchBtnBackground(32);
		}

		if ((userSetting.getShowAlarmBtns().intValue() & AlarmType.ALARM_TURNOFF_ORDER.intValue()) == AlarmType.ALARM_TURNOFF_ORDER.intValue()) {
			switchBtnBackground(33);// 熄火指令
		} else {
			switchBtnBackground(34);
		}

		if ((userSetting.getShowAlarmBtns().intValue() & AlarmType.ALARM_FANZHUAN_ORDER.intValue()) == AlarmType.ALARM_FANZHUAN_ORDER.intValue()) {
			switchBtnBackground(35);// 防转指令
		} else {
			switchBtnBackground(36);
		}

		if ((userSetting.getShowAlarmBtns().intValue() & AlarmType.ALARM_VHCONLINE.intValue()) == AlarmType.ALARM_VHCONLINE.intValue()) {
			switchBtnBackground(37);// 上线
		} else {
			switchBtnBackground(38);
		}

		if ((userSetting.getShowAlarmBtns().intValue() & AlarmType.ALARM_VHCOFFLINE.intValue()) == AlarmType.ALARM_VHCOFFLINE.intValue()) {
			switchBtnBackground(39);// 下线
		} else {
			switchBtnBackground(40);
		}

		if ((userSetting.getShowAlarmBtns().intValue() & AlarmType.ALARM_ZHENDONGBJ.intValue()) == AlarmType.ALARM_ZHENDONGBJ.intValue()) {
			switchBtnBackground(41);// 震动报警
		} else {
			switchBtnBackground(42);
		}

		if ((userSetting.getShowAlarmBtns().intValue() & AlarmType.ALARM_FEIFACHAICHU.intValue()) == AlarmType.ALARM_FEIFACHAICHU.intValue()) {
			switchBtnBackground(43);// 非法拆除
		} else {
			switchBtnBackground(44);
		}
		
		// Last alarm seeded from the UserSetting mask; the five after it take their state from the
		// preferences fields and ignore their flags in this mask.
		if ((userSetting.getShowAlarmBtns().intValue() & AlarmType.ALARM_TUOLUO.intValue()) == AlarmType.ALARM_TUOLUO.intValue()) {
			switchBtnBackground(45);// 脱落
		} else {
			switchBtnBackground(46);
		}
		
		if (dianhuoBaojing == 0) {
			switchBtnBackground(47);
		} else {
			switchBtnBackground(48);
		}
		
		// onClick saves a number that includes this flag when show was chosen and 0 when hide was
		// chosen, so this test restores the last saved choice for the current uid.
		if ((dianhuoBaojing & AlarmType.ALARM_DIANHUOBAOJING.intValue()) == AlarmType.ALARM_DIANHUOBAOJING.intValue()) {
			switchBtnBackground(47);// 点火报警
		} else {
			switchBtnBackground(48);
		}
		
		// Same pattern for the next four alarms; each saved number may also carry flags added
		// before it on back, but only the alarm's own flag is tested here.
		if ((dianpingchaichuBaojing & AlarmType.ALARM_DIANPINGCHAICHU.intValue()) == AlarmType.ALARM_DIANPINGCHAICHU.intValue()) {
			switchBtnBackground(49);// 电瓶拆除
		} else {
			switchBtnBackground(50);
		}
		
		if ((tingchedianhuoBaojing & AlarmType.ALARM_TINGCHEDIANHUO.intValue()) == AlarmType.ALARM_TINGCHEDIANHUO.intValue()) {
			switchBtnBackground(51);// 停车点火
		} else {
			switchBtnBackground(52);
		}
		
		if ((yejianjieboBaojing & AlarmType.ALARM_YEJIANJIEBOBJ.intValue()) == AlarmType.ALARM_YEJIANJIEBOBJ.intValue()) {
			switchBtnBackground(53);// 夜间劫波
		} else {
			switchBtnBackground(54);
		}
		
		if ((youliangxinhaoKailuBaojing & AlarmType.ALARM_YOULIANGXINHAO.intValue()) == AlarmType.ALARM_YOULIANGXINHAO.intValue()) {
			switchBtnBackground(55);// 油量信号开路
		} else {
			switchBtnBackground(56);
		}
		
		// Runs after every pair has been set and only changes visibility, so the selections made
		// above stay in effect either way.
		if (EXData.kind != 0) {//隐藏车断油电
			rl_mingling.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returning true with no items added leaves the options menu empty.
		return true;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id: the back id saves and closes, each show id passes the odd code of
		// its pair and each hide id the even code; an id not listed does nothing.
		switch (v.getId()) {
		case R.id.btn_back: {
			// Starts at 0, meaning every alarm hidden, and gains a flag only for each show button
			// whose selected flag is set; a selected hide button adds nothing.
			int showBtnParas = 0;
			if (showALARM_OVERSPEEDBtn.isSelected()) {// 超速
				// Flags are added with +=, which gives the same mask as a bitwise OR while each
				// flag is added once and no two flags share bits; each show button is checked
				// exactly once here.
				showBtnParas += AlarmType.ALARM_OVERSPEED.intValue();
			}
			if (showALARM_LOWSPEEDBtn.isSelected()) {// 低速
				showBtnParas += AlarmType.ALARM_LOWSPEED.intValue();
			}
			if (showALARM_SOSBtn.isSelected()) {// SOS
				showBtnParas += AlarmType.ALARM_SOS.intValue();
			}
			if (showALARM_POWEROFFBtn.isSelected()) {// 断电
				showBtnParas += AlarmType.ALARM_POWEROFF.intValue();
			}
			if (showALARM_OUTREGIONBtn.isSelected()) {// 出区域
				showBtnParas += AlarmType.ALARM_OUTREGION.intValue();
			}
			if (showALARM_INREGIONBtn.isSelected()) {// 进区域
				showBtnParas += AlarmType.ALARM_INREGION.intValue();
			}
			if (showALARM_TIREDDRIVEBtn.isSelected()) {// 疲劳驾驶
				showBtnParas += AlarmType.ALARM_TIREDDRIVE.intValue();
			}
			if (showALARM_LINEAWAYBtn.isSelected()) {// 出线路
				showBtnParas += AlarmType.ALARM_LINEAWAY.intValue();
			}
			if (showALARM_LINEOFFBtn.isSelected()) {// 掉线
				showBtnParas += AlarmType.ALARM_LINEOFF.intValue();
			}
			if (showALARM_TEMPERATUREBtn.isSelected()) {// 高温
				showBtnParas += AlarmType.ALARM_TEMPERATURE.intValue();
			}
			if (showALARM_UNLAWOPENDOORBtn.isSelected()) {// 非法开门
				showBtnParas += AlarmType.ALARM_UNLAWOPENDOOR.intValue();
			}
			if (showALARM_UNLAWFIREBtn.isSelected()) {// 非法点火
				showBtnParas += AlarmType.ALARM_UNLAWFIRE.intValue();
			}
			if (showALARM_STOPDEFBtn.isSelected()) {// 停运
				showBtnParas += AlarmType.ALARM_STOPDEF.intValue();
			}
			if (showALARM_TINGCHECHAOSHIBtn.isSelected()) {// 停车超时
				showBtnParas += AlarmType.ALARM_TINGCHECHAOSHI.intValue();
			}
			if (showALARM_LOUYOU_VALBtn.isSelected()) {// 漏油量
				showBtnParas += AlarmType.ALARM_LOUYOU_VAL.intValue();
			}
			if (showALARM_LOWPOWER_ORDERBtn.isSelected()) {// 低电压指令
				showBtnParas += AlarmType.ALARM_LOWPOWER_ORDER.intValue();
			}
			if (showALARM_TURNOFF_ORDERBtn.isSelected()) {// 熄火指令
				showBtnParas += AlarmType.ALARM_TURNOFF_ORDER.intValue();
			}
			if (showALARM_FANZHUAN_ORDERBtn.isSelected()) {// 防转指令
				showBtnParas += AlarmType.ALARM_FANZHUAN_ORDER.intValue();
			}
			if (showALARM_VHCONLINEBtn.isSelected()) {// 上线
				showBtnParas += AlarmType.ALARM_VHCONLINE.intValue();
			}
			if (showALARM_VHCOFFLINEBtn.isSelected()) {// 下线
				showBtnParas += AlarmType.ALARM_VHCOFFLINE.intValue();
			}
			if (showALARM_ZHENDONGBJBtn.isSelected()) {// 震动报警
				showBtnParas += AlarmType.ALARM_ZHENDONGBJ.intValue();
			}
			if (showALARM_FEIFACHAICHUBtn.isSelected()) {// 非法拆除
				showBtnParas += AlarmType.ALARM_FEIFACHAICHU.intValue();
			}
			// End of the alarms kept only in the UserSetting mask; the five below are also written
			// to preferences as they are added.
			if (showALARM_TUOLUOBtn.isSelected()) {// 脱落
				showBtnParas += AlarmType.ALARM_TUOLUO.intValue();
			}
			
			// One editor per write: each of the five alarms below gets its own edit and
			// synchronous commit, so each key is stored before the next check runs.
			SharedPreferences.Editor ed;
			if (showALARM_DIANHUOBtn.isSelected()) {// 点火
				// The value stored below is the running total at this point, every flag selected
				// above plus this one; onCreate later reads back only this flag's bit. With
				// hypothetical flags 1 selected above and 8 for this alarm, 9 is stored and 9 & 8
				// = 8 restores show.
				showBtnParas += AlarmType.ALARM_DIANHUOBAOJING.intValue();
				
				ed = preferences.edit();
				ed.putInt("dianhuoBaojing" + EXData.uid, showBtnParas);
				ed.commit();
			} else {
				// Storing 0 for a hidden choice makes the flag test in onCreate fail, so the next
				// opening selects hide for this alarm.
				ed = preferences.edit();
				ed.putInt("dianhuoBaojing" + EXData.uid, 0);
				ed.commit();
			}
			if (showALARM_DIANPINGCHAICHU.isSelected()) {// 电瓶拆除
				// The total saved here may already contain the point-of-fire flag and every
				// earlier flag, in addition to this alarm's own.
				showBtnParas += AlarmType.ALARM_DIANPINGCHAICHU.intValue();
				
				ed = preferences.edit();
				ed.putInt("dianpingchaichuBaojing" + EXData.uid, showBtnParas);
				ed.commit();
			} else {
				ed = preferences.edit();
				ed.putInt("dianpingchaichuBaojing" + EXData.uid, 0);
				ed.commit();
			}
			if (showALARM_TINGCHEDIANHUO.isSelected()) {// 停车点火
				// Saved value includes every flag accumulated so far; onCreate tests it only
				// against ALARM_TINGCHEDIANHUO.
				showBtnParas += AlarmType.ALARM_TINGCHEDIANHUO.intValue();
				
				ed = preferences.edit();
				ed.putInt("tingchedianhuoBaojing" + EXData.uid, showBtnParas);
				ed.commit();
			} else {
				ed = preferences.edit();
				ed.putInt("tingchedianhuoBaojing" + EXData.uid, 0);
				ed.commit();
			}
			if (showALARM_YEJIANJIEBO.isSelected()) {// 夜间劫波
				// The saved number grows with each alarm further down this list, because every
				// save uses the total so far rather than this flag alone.
				showBtnParas += AlarmType.ALARM_YEJIANJIEBOBJ.intValue();
				
				ed = preferences.edit();
				ed.putInt("yejianjieboBaojing" + EXData.uid, showBtnParas);
				ed.commit();
			} else {
				ed = preferences.edit();
				ed.putInt("yejianjieboBaojing" + EXData.uid, 0);
				ed.commit();
			}
			if (showALARM_YOULIANGXINHAO.isSelected()) {// 油量信号开路
				// Last of the five saves; if show is chosen here the stored value equals the full
				// mask handed back to the caller.
				showBtnParas += AlarmType.ALARM_YOULIANGXINHAO.intValue();
				
				ed = preferences.edit();
				ed.putInt("youliangxinhaoKailuBaojing" + EXData.uid, showBtnParas);
				ed.commit();
			} else {
				ed = preferences.edit();
				ed.putInt("youliangxinhaoKailuBaojing" + EXData.uid, 0);
				ed.commit();
			}

			// Replaces the whole show mask, including the five locally saved flags, so the caller
			// receives every choice in one number.
			userSetting.setShowAlarmBtns(showBtnParas);

			// A fresh intent carries only the updated UserSetting back under the same key it
			// arrived with.
			Intent intent = new Intent();
			intent.putExtra("userSetting", userSetting);
			
			// The caller gets the updated UserSetting through its result callback under code
			// 10001; leaving by the system back key skips this branch, so no result is set and
			// nothing is written to preferences.
			setResult(10001, intent);
			// setResult must run before finish for the result to reach the caller.
			finish();
		}
			// The break sits after the closing brace of the case block and still ends this case.
			break;

		// Choosing show or hide only changes selection and text color; nothing is stored or
		// returned until the back button is pressed.
		case R.id.showALARM_OVERSPEEDBtn:// 超速
			switchBtnBackground(1);
			break;
		// Choosing hide clears the show button's selected flag, which is what keeps this alarm's
		// flag out of the mask built on back.
		case R.id.hiddenALARM_OVERSPEEDBtn:
			switchBtnBackground(2);
			break;

		case R.id.showALARM_LOWSPEEDBtn:// 低速
			switchBtnBackground(3);
			break;
		case R.id.hiddenALARM_LOWSPEEDBtn:
			switchBtnBackground(4);
			break;

		case R.id.showALARM_SOSBtn:// SOS
			switchBtnBackground(5);
			break;
		case R.id.hiddenALARM_SOSBtn:
			switchBtnBackground(6);
			break;

		case R.id.showALARM_POWEROFFBtn:// 断电
			switchBtnBackground(7);
			break;
		case R.id.hiddenALARM_POWEROFFBtn:
			switchBtnBackground(8);
			break;

		case R.id.showALARM_OUTREGIONBtn:// 出区域
			switchBtnBackground(9);
			break;
		case R.id.hiddenALARM_OUTREGIONBtn:
			switchBtnBackground(10);
			break;

		case R.id.showALARM_INREGIONBtn:// 进区域
			switchBtnBackground(11);
			break;
		case R.id.hiddenALARM_INREGIONBtn:
			switchBtnBackground(12);
			break;

		case R.id.showALARM_TIREDDRIVEBtn:// 疲劳驾驶
			switchBtnBackground(13);
			break;
		case R.id.hiddenALARM_TIREDDRIVEBtn:
			switchBtnBackground(14);
			break;

		case R.id.showALARM_LINEAWAYBtn:// 出线路
			switchBtnBackground(15);
			break;
		case R.id.hiddenALARM_LINEAWAYBtn:
			switchBtnBackground(16);
			break;

		case R.id.showALARM_LINEOFFBtn:// 掉线
			switchBtnBackground(17);
			break;
		case R.id.hiddenALARM_LINEOFFBtn:
			switchBtnBackground(18);
			break;

		case R.id.showALARM_TEMPERATUREBtn:// 高温
			switchBtnBackground(19);
			break;
		case R.id.hiddenALARM_TEMPERATUREBtn:
			switchBtnBackground(20);
			break;

		case R.id.showALARM_UNLAWOPENDOORBtn:// 非法开门
			switchBtnBackground(21);
			break;
		case R.id.hiddenALARM_UNLAWOPENDOORBtn:
			switchBtnBackground(22);
			break;

		case R.id.showALARM_UNLAWFIREBtn:// 非法点火
			switchBtnBackground(23);
			break;
		case R.id.hiddenALARM_UNLAWFIREBtn:
			switchBtnBackground(24);
			break;

		case R.id.showALARM_STOPDEFBtn:// 停运
			switchBtnBackground(25);
			break;
		case R.id.hiddenALARM_STOPDEFBtn:
			switchBtnBackground(26);
			break;

		case R.id.showALARM_TINGCHECHAOSHIBtn:// 停车超时
			switchBtnBackground(27);
			break;
		case R.id.hiddenALARM_TINGCHECHAOSHIBtn:
			switchBtnBackground(28);
			break;

		case R.id.showALARM_LOUYOU_VALBtn:// 漏油量
			switchBtnBackground(29);
			break;
		case R.id.hiddenALARM_LOUYOU_VALBtn:
			switchBtnBackground(30);
			break;

		case R.id.showALARM_LOWPOWER_ORDERBtn:// 低电压指令
			switchBtnBackground(31);
			break;
		case R.id.hiddenALARM_LOWPOWER_ORDERBtn:
			switchBtnBackground(32);
			break;

		case R.id.showALARM_TURNOFF_ORDERBtn:// 熄火指令
			switchBtnBackground(33);
			break;
		case R.id.hiddenALARM_TURNOFF_ORDERBtn:
			switchBtnBackground(34);
			break;

		case R.id.showALARM_FANZHUAN_ORDERBtn:// 防转指令
			switchBtnBackground(35);
			break;
		case R.id.hiddenALARM_FANZHUAN_ORDERBtn:
			switchBtnBackground(36);
			break;

		case R.id.showALARM_VHCONLINEBtn:// 上线
			switchBtnBackground(37);
			break;
		case R.id.hiddenALARM_VHCONLINEBtn:
			switchBtnBackground(38);
			break;

		case R.id.showALARM_VHCOFFLINEBtn:// 下线
			switchBtnBackground(39);
			break;
		case R.id.hiddenALARM_VHCOFFLINEBtn:
			switchBtnBackground(40);
			break;

		case R.id.showALARM_ZHENDONGBJBtn:// 震动报警
			switchBtnBackground(41);
			break;
		case R.id.hiddenALARM_ZHENDONGBJBtn:
			switchBtnBackground(42);
			break;

		case R.id.showALARM_FEIFACHAICHUBtn:// 非法拆除
			switchBtnBackground(43);
			break;
		case R.id.hiddenALARM_FEIFACHAICHUBtn:
			switchBtnBackground(44);
			break;
		case R.id.showALARM_TUOLUOBtn:// 脱落
			switchBtnBackground(45);
			break;
		case R.id.hiddenALARM_TUOLUOBtn:
			switchBtnBackground(46);
			break;
		// These five pairs behave like the others while the screen is open; only the back branch
		// treats them differently, by also writing their preferences keys.
		case R.id.showALARM_DIANHUOBtn:// 点火
			switchBtnBackground(47);
			break;
		case R.id.hiddenALARM_DIANHUOBtn:
			switchBtnBackground(48);
			break;
		case R.id.showALARM_DIANPINGCHAICHU:// 电瓶拆除
			switchBtnBackground(49);
			break;
		case R.id.hiddenALARM_DIANPINGCHAICHU:
			switchBtnBackground(50);
			break;
		case R.id.showALARM_TINGCHEDIANHUO:// 停车点火
			switchBtnBackground(51);
			break;
		case R.id.hiddenALARM_TINGCHEDIANHUO:
			switchBtnBackground(52);
			break;
		case R.id.showALARM_YEJIANJIEBO:// 夜间劫波
			switchBtnBackground(53);
			break;
		case R.id.hiddenALARM_YEJIANJIEBO:
			switchBtnBackground(54);
			break;
		case R.id.showALARM_YOULIANGXINHAO:// 油量信号开路
			switchBtnBackground(55);
			break;
		case R.id.hiddenALARM_YOULIANGXINHAO:
			switchBtnBackground(56);
			break;
		}
	}

	/**
	 * 切换警号的显示和隐藏按钮的选中状态和文字颜色
	 */
	public void switchBtnBackground(int which) {
		// Colors are looked up on every call: white goes to the selected button of the pair and
		// ex_login_ziti to the other one.
		Resources res = getResources();
		int ex_selected = res.getColor(R.color.white);
		int ex_unselect = res.getColor(R.color.ex_login_ziti);

		// Codes come in pairs in declaration order: 2k-1 selects show and 2k selects hide for the
		// k-th pair, e.g. 13 and 14 for the seventh, tired driving. Any code outside 1 to 56, such
		// as 0 or 57, matches no branch and changes nothing.
		if (which == 1) {// 显示超速
			// Both buttons of the pair are set in the same call, which keeps exactly one of them
			// selected; the back branch in onClick reads only the show button's flag.
			showALARM_OVERSPEEDBtn.setSelected(true);
			hiddenALARM_OVERSPEEDBtn.setSelected(false);

			// Text color follows selection so the chosen button of the pair reads white.
			showALARM_OVERSPEEDBtn.setTextColor(ex_selected);
			hiddenALARM_OVERSPEEDBtn.setTextColor(ex_unselect);
		} else if (which == 2) {// 隐藏超速
			showALARM_OVERSPEEDBtn.setSelected(false);
			hiddenALARM_OVERSPEEDBtn.setSelected(true);

			showALARM_OVERSPEEDBtn.setTextColor(ex_unselect);
			hiddenALARM_OVERSPEEDBtn.setTextColor(ex_selected);
		} else if (which == 3) {// 显示低速
			showALARM_LOWSPEEDBtn.setSelected(true);
			hiddenALARM_LOWSPEEDBtn.setSelected(false);

			showALARM_LOWSPEEDBtn.setTextColor(ex_selected);
			hiddenALARM_LOWSPEEDBtn.setTextColor(ex_unselect);
		} else if (which == 4) {// 隐藏低速
			showALARM_LOWSPEEDBtn.setSelected(false);
			hiddenALARM_LOWSPEEDBtn.setSelected(true);

			showALARM_LOWSPEEDBtn.setTextColor(ex_unselect);
			hiddenALARM_LOWSPEEDBtn.setTextColor(ex_selected);
		} else if (which == 5) {// 显示SOS
			showALARM_SOSBtn.setSelected(true);
			hiddenALARM_SOSBtn.setSelected(false);

			showALARM_SOSBtn.setTextColor(ex_selected);
			hiddenALARM_SOSBtn.setTextColor(ex_unselect);
		} else if (which == 6) {// 隐藏SOS
			showALARM_SOSBtn.setSelected(false);
			hiddenALARM_SOSBtn.setSelected(true);

			showALARM_SOSBtn.setTextColor(ex_unselect);
			hiddenALARM_SOSBtn.setTextColor(ex_selected);
		} else if (which == 7) {// 显示断电
			showALARM_POWEROFFBtn.setSelected(true);
			hiddenALARM_POWEROFFBtn.setSelected(false);

			showALARM_POWEROFFBtn.setTextColor(ex_selected);
			hiddenALARM_POWEROFFBtn.setTextColor(ex_unselect);
		} else if (which == 8) {// 隐藏断电
			showALARM_POWEROFFBtn.setSelected(false);
			hiddenALARM_POWEROFFBtn.setSelected(true);

			showALARM_POWEROFFBtn.setTextColor(ex_unselect);
			hiddenALARM_POWEROFFBtn.setTextColor(ex_selected);
		} else if (which == 9) {// 显示出区域
			showALARM_OUTREGIONBtn.setSelected(true);
			hiddenALARM_OUTREGIONBtn.setSelected(false);

			showALARM_OUTREGIONBtn.setTextColor(ex_selected);
			hiddenALARM_OUTREGIONBtn.setTextColor(ex_unselect);
		} else if (which == 10) {// 隐藏出区域
			showALARM_OUTREGIONBtn.setSelected(false);
			hiddenALARM_OUTREGIONBtn.setSelected(true);

			showALARM_OUTREGIONBtn.setTextColor(ex_unselect);
			hiddenALARM_OUTREGIONBtn.setTextColor(ex_selected);
		} else if (which == 11) {// 显示进区域
			showALARM_INREGIONBtn.setSelected(true);
			hiddenALARM_INREGIONBtn.setSelected(false);

			showALARM_INREGIONBtn.setTextColor(ex_selected);
			hiddenALARM_INREGIONBtn.setTextColor(ex_unselect);
		} else if (which == 12) {// 隐藏进区域
			showALARM_INREGIONBtn.setSelected(false);
			hiddenALARM_INREGIONBtn.setSelected(true);

			showALARM_INREGIONBtn.setTextColor(ex_unselect);
			hiddenALARM_INREGIONBtn.setTextColor(ex_selected);
		} else if (which == 13) {// 显示疲劳驾驶
			showALARM_TIREDDRIVEBtn.setSelected(true);
			hiddenALARM_TIREDDRIVEBtn.setSelected(false);

			showALARM_TIREDDRIVEBtn.setTextColor(ex_selected);
			hiddenALARM_TIREDDRIVEBtn.setTextColor(ex_unselect);
		} else if (which == 14) {// 隐藏疲劳驾驶
			showALARM_TIREDDRIVEBtn.setSelected(false);
			hiddenALARM_TIREDDRIVEBtn.setSelected(true);

			showALARM_TIREDDRIVEBtn.setTextColor(ex_unselect);
			hiddenALARM_TIREDDRIVEBtn.setTextColor(ex_selected);
		} else if (which == 15) {// 显示出线路
			showALARM_LINEAWAYBtn.setSelected(true);
			hiddenALARM_LINEAWAYBtn.setSelected(false);

			showALARM_LINEAWAYBtn.setTextColor(ex_selected);
			hiddenALARM_LINEAWAYBtn.setTextColor(ex_unselect);
		} else if (which == 16) {// 隐藏出线路
			showALARM_LINEAWAYBtn.setSelected(false);
			hiddenALARM_LINEAWAYBtn.setSelected(true);

			showALARM_LINEAWAYBtn.setTextColor(ex_unselect);
			hiddenALARM_LINEAWAYBtn.setTextColor(ex_selected);
		} else if (which == 17) {// 显示掉线
			showALARM_LINEOFFBtn.setSelected(true);
			hiddenALARM_LINEOFFBtn.setSelected(false);

			showALARM_LINEOFFBtn.setTextColor(ex_selected);
			hiddenALARM_LINEOFFBtn.setTextColor(ex_unselect);
		} else if (which == 18) {// 隐藏掉线
			showALARM_LINEOFFBtn.setSelected(false);
			hiddenALARM_LINEOFFBtn.setSelected(true);

			showALARM_LINEOFFBtn.setTextColor(ex_unselect);
			hiddenALARM_LINEOFFBtn.setTextColor(ex_selected);
		} else if (which == 19) {// 显示高温
			showALARM_TEMPERATUREBtn.setSelected(true);
			hiddenALARM_TEMPERATUREBtn.setSelected(false);

			showALARM_TEMPERATUREBtn.setTextColor(ex_selected);
			hiddenALARM_TEMPERATUREBtn.setTextColor(ex_unselect);
		} else if (which == 20) {// 隐藏高温
			showALARM_TEMPERATUREBtn.setSelected(false);
			hiddenALARM_TEMPERATUREBtn.setSelected(true);

			showALARM_TEMPERATUREBtn.setTextColor(ex_unselect);
			hiddenALARM_TEMPERATUREBtn.setTextColor(ex_selected);
		} else if (which == 21) {// 显示非法开门
			showALARM_UNLAWOPENDOORBtn.setSelected(true);
			hiddenALARM_UNLAWOPENDOORBtn.setSelected(false);

			showALARM_UNLAWOPENDOORBtn.setTextColor(ex_selected);
			hiddenALARM_UNLAWOPENDOORBtn.setTextColor(ex_unselect);
		} else if (which == 22) {// 隐藏非法开门
			showALARM_UNLAWOPENDOORBtn.setSelected(false);
			hiddenALARM_UNLAWOPENDOORBtn.setSelected(true);

			showALARM_UNLAWOPENDOORBtn.setTextColor(ex_unselect);
			hiddenALARM_UNLAWOPENDOORBtn.setTextColor(ex_selected);
		} else if (which == 23) {// 显示非法点火
			showALARM_UNLAWFIREBtn.setSelected(true);
			hiddenALARM_UNLAWFIREBtn.setSelected(false);

			showALARM_UNLAWFIREBtn.setTextColor(ex_selected);
			hiddenALARM_UNLAWFIREBtn.setTextColor(ex_unselect);
		} else if (which == 24) {// 隐藏非法点火
			showALARM_UNLAWFIREBtn.setSelected(false);
			hiddenALARM_UNLAWFIREBtn.setSelected(true);

			showALARM_UNLAWFIREBtn.setTextColor(ex_unselect);
			hiddenALARM_UNLAWFIREBtn.setTextColor(ex_selected);
		} else if (which == 25) {// 显示停运
			showALARM_STOPDEFBtn.setSelected(true);
			hiddenALARM_STOPDEFBtn.setSelected(false);

			showALARM_STOPDEFBtn.setTextColor(ex_selected);
			hiddenALARM_STOPDEFBtn.setTextColor(ex_unselect);
		} else if (which == 26) {// 隐藏停运
			showALARM_STOPDEFBtn.setSelected(false);
			hiddenALARM_STOPDEFBtn.setSelected(true);

			showALARM_STOPDEFBtn.setTextColor(ex_unselect);
			hiddenALARM_STOPDEFBtn.setTextColor(ex_selected);
		} else if (which == 27) {// 显示停车超时
			showALARM_TINGCHECHAOSHIBtn.setSelected(true);
			hiddenALARM_TINGCHECHAOSHIBtn.setSelected(false);

			showALARM_TINGCHECHAOSHIBtn.setTextColor(ex_selected);
			hiddenALARM_TINGCHECHAOSHIBtn.setTextColor(ex_unselect);
		} else if (which == 28) {// 隐藏停车超时
			showALARM_TINGCHECHAOSHIBtn.setSelected(false);
			hiddenALARM_TINGCHECHAOSHIBtn.setSelected(true);

			showALARM_TINGCHECHAOSHIBtn.setTextColor(ex_unselect);
			hiddenALARM_TINGCHECHAOSHIBtn.setTextColor(ex_selected);
		} else if (which == 29) {// 显示漏油量
			showALARM_LOUYOU_VALBtn.setSelected(true);
			hiddenALARM_LOUYOU_VALBtn.setSelected(false);

			showALARM_LOUYOU_VALBtn.setTextColor(ex_selected);
			hiddenALARM_LOUYOU_VALBtn.setTextColor(ex_unselect);
		} else if (which == 30) {// 隐藏漏油量
			showALARM_LOUYOU_VALBtn.setSelected(false);
			hiddenALARM_LOUYOU_VALBtn.setSelected(true);

			showALARM_LOUYOU_VALBtn.setTextColor(ex_unselect);
			hiddenALARM_LOUYOU_VALBtn.setTextColor(ex_selected);
		} else if (which == 31) {// 显示低电压指令
			showALARM_LOWPOWER_ORDERBtn.setSelected(true);
			hiddenALARM_LOWPOWER_ORDERBtn.setSelected(false);

			showALARM_LOWPOWER_ORDERBtn.setTextColor(ex_selected);
			hiddenALARM_LOWPOWER_ORDERBtn.setTextColor(ex_unselect);
		} else if (which == 32) {// 隐藏低电压指令
			showALARM_LOWPOWER_ORDERBtn.setSelected(false);
			hiddenALARM_LOWPOWER_ORDERBtn.setSelected(true);

			showALARM_LOWPOWER_ORDERBtn.setTextColor(ex_unselect);
			hiddenALARM_LOWPOWER_ORDERBtn.setTextColor(ex_selected);
		} else if (which == 33) {// 显示熄火指令
			showALARM_TURNOFF_ORDERBtn.setSelected(true);
			hiddenALARM_TURNOFF_ORDERBtn.setSelected(false);

			showALARM_TURNOFF_ORDERBtn.setTextColor(ex_selected);
			hiddenALARM_TURNOFF_ORDERBtn.setTextColor(ex_unselect);
		} else if (which == 34) {// 隐藏熄火指令
			showALARM_TURNOFF_ORDERBtn.setSelected(false);
			hiddenALARM_TURNOFF_ORDERBtn.setSelected(true);

			showALARM_TURNOFF_ORDERBtn.setTextColor(ex_unselect);
			hiddenALARM_TURNOFF_ORDERBtn.setTextColor(ex_selected);
		} else if (which == 35) {// 显示防转指令
			showALARM_FANZHUAN_ORDERBtn.setSelected(true);
			hiddenALARM_FANZHUAN_ORDERBtn.setSelected(false);

			showALARM_FANZHUAN_ORDERBtn.setTextColor(ex_selected);
			hiddenALARM_FANZHUAN_ORDERBtn.setTextColor(ex_unselect);
		} else if (which == 36) {// 隐藏防转指令
			showALARM_FANZHUAN_ORDERBtn.setSelected(false);
			hiddenALARM_FANZHUAN_ORDERBtn.setSelected(true);

			showALARM_FANZHUAN_ORDERBtn.setTextColor(ex_unselect);
			hiddenALARM_FANZHUAN_ORDERBtn.setTextColor(ex_selected);
		} else if (which == 37) {// 显示上线
			showALARM_VHCONLINEBtn.setSelected(true);
			hiddenALARM_VHCONLINEBtn.setSelected(false);

			showALARM_VHCONLINEBtn.setTextColor(ex_selected);
			hiddenALARM_VHCONLINEBtn.setTextColor(ex_unselect);
		} else if (which == 38) {// 隐藏上线
			showALARM_VHCONLINEBtn.setSelected(false);
			hiddenALARM_VHCONLINEBtn.setSelected(true);

			showALARM_VHCONLINEBtn.setTextColor(ex_unselect);
			hiddenALARM_VHCONLINEBtn.setTextColor(ex_selected);
		} else if (which == 39) {// 显示下线
			showALARM_VHCOFFLINEBtn.setSelected(true);
			hiddenALARM_VHCOFFLINEBtn.setSelected(false);

			showALARM_VHCOFFLINEBtn.setTextColor(ex_selected);
			hiddenALARM_VHCOFFLINEBtn.setTextColor(ex_unselect);
		} else if (which == 40) {// 隐藏下线
			showALARM_VHCOFFLINEBtn.setSelected(false);
			hiddenALARM_VHCOFFLINEBtn.setSelected(true);

			showALARM_VHCOFFLINEBtn.setTextColor(ex_unselect);
			hiddenALARM_VHCOFFLINEBtn.setTextColor(ex_selected);
		} else if (which == 41) {// 显示震动报警
			showALARM_ZHENDONGBJBtn.setSelected(true);
			hiddenALARM_ZHENDONGBJBtn.setSelected(false);

			showALARM_ZHENDONGBJBtn.setTextColor(ex_selected);
			hiddenALARM_ZHENDONGBJBtn.setTextColor(ex_unselect);
		} else if (which == 42) {// 隐藏震动报警
			showALARM_ZHENDONGBJBtn.setSelected(false);
			hiddenALARM_ZHENDONGBJBtn.setSelected(true);

			showALARM_ZHENDONGBJBtn.setTextColor(ex_unselect);
			hiddenALARM_ZHENDONGBJBtn.setTextColor(ex_selected);
		} else if (which == 43) {// 显示非法拆除
			showALARM_FEIFACHAICHUBtn.setSelected(true);
			hiddenALARM_FEIFACHAICHUBtn.setSelected(false);

			showALARM_FEIFACHAICHUBtn.setTextColor(ex_selected);
			hiddenALARM_FEIFACHAICHUBtn.setTextColor(ex_unselect);
		} else if (which == 44) {// 隐藏非法拆除
			showALARM_FEIFACHAICHUBtn.setSelected(false);
			hiddenALARM_FEIFACHAICHUBtn.setSelected(true);

			showALARM_FEIFACHAICHUBtn.setTextColor(ex_unselect);
			hiddenALARM_FEIFACHAICHUBtn.setTextColor(ex_selected);
		} else if (which == 45) {// 显示脱落
			showALARM_TUOLUOBtn.setSelected(true);
			hiddenALARM_TUOLUOBtn.setSelected(false);

			showALARM_TUOLUOBtn.setTextColor(ex_selected);
			hiddenALARM_TUOLUOBtn.setTextColor(ex_unselect);
		} else if (which == 46) {// 隐藏脱落
			showALARM_TUOLUOBtn.setSelected(false);
			hiddenALARM_TUOLUOBtn.setSelected(true);

			showALARM_TUOLUOBtn.setTextColor(ex_unselect);
			hiddenALARM_TUOLUOBtn.setTextColor(ex_selected);
		} else if (which == 47) {// 显示点火
			showALARM_DIANHUOBtn.setSelected(true);
			hiddenALARM_DIANHUOBtn.setSelected(false);

			showALARM_DIANHUOBtn.setTextColor(ex_selected);
			hiddenALARM_DIANHUOBtn.setTextColor(ex_unselect);
		} else if (which == 48) {// 隐藏点火
			showALARM_DIANHUOBtn.setSelected(false);
			hiddenALARM_DIANHUOBtn.setSelected(true);

			showALARM_DIANHUOBtn.setTextColor(ex_unselect);
			hiddenALARM_DIANHUOBtn.setTextColor(ex_selected);
		} else if (which == 49) {// 显示电瓶拆除
			showALARM_DIANPINGCHAICHU.setSelected(true);
			hiddenALARM_DIANPINGCHAICHU.setSelected(false);

			showALARM_DIANPINGCHAICHU.setTextColor(ex_selected);
			hiddenALARM_DIANPINGCHAICHU.setTextColor(ex_unselect);
		} else if (which == 50) {// 隐藏电瓶拆除
			showALARM_DIANPINGCHAICHU.setSelected(false);
			hiddenALARM_DIANPINGCHAICHU.setSelected(true);

			showALARM_DIANPINGCHAICHU.setTextColor(ex_unselect);
			hiddenALARM_DIANPINGCHAICHU.setTextColor(ex_selected);
		} else if (which == 51) {// 显示停车点火
			showALARM_TINGCHEDIANHUO.setSelected(true);
			hiddenALARM_TINGCHEDIANHUO.setSelected(false);

			showALARM_TINGCHEDIANHUO.setTextColor(ex_selected);
			hiddenALARM_TINGCHEDIANHUO.setTextColor(ex_unselect);
		} else if (which == 52) {// 隐藏停车点火
			showALARM_TINGCHEDIANHUO.setSelected(false);
			hiddenALARM_TINGCHEDIANHUO.setSelected(true);

			showALARM_TINGCHEDIANHUO.setTextColor(ex_unselect);
			hiddenALARM_TINGCHEDIANHUO.setTextColor(ex_selected);
		} else if (which == 53) {// 显示夜间劫波
			showALARM_YEJIANJIEBO.setSelected(true);
			hiddenALARM_YEJIANJIEBO.setSelected(false);

			showALARM_YEJIANJIEBO.setTextColor(ex_selected);
			hiddenALARM_YEJIANJIEBO.setTextColor(ex_unselect);
		} else if (which == 54) {// 隐藏夜间劫波
			showALARM_YEJIANJIEBO.setSelected(false);
			hiddenALARM_YEJIANJIEBO.setSelected(true);

			showALARM_YEJIANJIEBO.setTextColor(ex_unselect);
			hiddenALARM_YEJIANJIEBO.setTextColor(ex_selected);
		} else if (which == 55) {// 显示油量信号开路
			showALARM_YOULIANGXINHAO.setSelected(true);
			hiddenALARM_YOULIANGXINHAO.setSelected(false);

			showALARM_YOULIANGXINHAO.setTextColor(ex_selected);
			hiddenALARM_YOULIANGXINHAO.setTextColor(ex_unselect);
		} else if (which == 56) {// 隐藏油量信号开路
			showALARM_YOULIANGXINHAO.setSelected(false);
			hiddenALARM_YOULIANGXINHAO.setSelected(true);

			showALARM_YOULIANGXINHAO.setTextColor(ex_unselect);
			hiddenALARM_YOULIANGXINHAO.setTextColor(ex_selected);
		}
	}

}
