/*
 * Decides whether a free-text vehicle state string reports any alarm picked in an integer bit
 * mask. Each constant is one bit. outAlam tests the mask bit by bit against one or more fixed
 * label substrings. Callers combine alarm kinds with bitwise OR and pass the state text as they
 * received it.
 */
package cn.lantaria.util;

/**
 * 判断传入的状态字符串中是否含有所选类型的报警
 */
public class AlarmType {
	/**
	 * Each value is one power of two, and the trailing comment gives its bit position: 16384 is
	 * bit 14, and 1<<16 is 65536. The values are boxed Integers and are unboxed wherever they meet
	 * the & operator.
	 */
	public static final Integer ALARM_OVERSPEED     = 1;      //0
	public static final Integer ALARM_LOWSPEED      = 2;      //1
	public static final Integer ALARM_SOS           = 4;      //2
	public static final Integer ALARM_POWEROFF      = 8;      //3
	public static final Integer ALARM_OUTREGION     = 16;     //4
	public static final Integer ALARM_INREGION      = 32;     //5
	public static final Integer ALARM_TIREDDRIVE    = 64;     //6
	public static final Integer ALARM_LINEAWAY      = 128;    //7
	public static final Integer ALARM_LINEOFF       = 256;    //8
	public static final Integer ALARM_TEMPERATURE   = 512;    //9
	public static final Integer ALARM_UNLAWOPENDOOR =1024;    //10
	public static final Integer ALARM_UNLAWFIRE     =2048;    //11
	public static final Integer ALARM_STOPDEF       =4096;    //12
	public static final Integer ALARM_TINGCHECHAOSHI=8192;    //13
	public static final Integer ALARM_LOUYOU_VAL    =16384;   //14
	public static final Integer ALARM_LOWPOWER_ORDER=32768;   //15 低电压报警
	public static final Integer ALARM_TURNOFF_ORDER =1<<16;   //16 关机报警
	public static final Integer ALARM_FANZHUAN_ORDER=1<<17;   //17 反转报警
	public static final Integer ALARM_VHCONLINE     =1<<18;   //18 车辆上线报警
	public static final Integer ALARM_VHCOFFLINE    =1<<19;   //19 车辆掉线报警
	public static final Integer ALARM_ZHENDONGBJ    =1<<20;   //20 震动报警
	public static final Integer ALARM_FEIFACHAICHU  =1<<21;   //21 非法拆除报警
	public static final Integer ALARM_TUOLUO        =1<<22;   //22 脱落报警
	public static final Integer ALARM_DIANHUOBAOJING=1<<23;   //23 点火报警
	public static final Integer ALARM_DIANPINGCHAICHU=1<<24; //24 电瓶拆除报警
	public static final Integer ALARM_TINGCHEDIANHUO=1<<25;   //25 停车点火报警
	public static final Integer ALARM_YEJIANJIEBOBJ =1<<26;   //26 夜间接驳报警
	public static final Integer ALARM_YOULIANGXINHAO=1<<27;   //27 油量信号开路报警
	/**
	 * Returns false for a null state and true for a null mask, meaning no filter so any state
	 * passes. Otherwise it returns true as soon as one selected bit has its label found in the
	 * state. Example: mask 5 selects bits 0 and 2. For a state containing 防劫报警, the overspeed test
	 * fails, bit 1 is not set, then 5&4 is 4 and the label is found, giving true.
	 */
	public static boolean outAlam(String cstate,Integer t){
		boolean outAlam = false;
		if(cstate!=null){
			if(t==null){
				outAlam = true;
			}else{
				// Every branch sets the same true, so the else-if order only ends the search early
				// and never changes the answer. Matching is by plain substring, so a longer label
				// that contains a shorter one also passes the shorter label's test, as 停车点火报警
				// contains 点火报警.
				if((t&ALARM_OVERSPEED)>0 && cstate.indexOf("超速报警")>-1){
					outAlam = true;
				}else if((t&ALARM_LOWSPEED)>0 && cstate.indexOf("低速报警")>-1){
					outAlam = true;
				}else if((t&ALARM_SOS)>0 && cstate.indexOf("防劫报警")>-1){
					outAlam = true;
				}else if((t&ALARM_POWEROFF)>0 && (cstate.indexOf("断电报警")>-1 ||cstate.indexOf("电瓶拆除")>-1)){
					outAlam = true;
				}else if((t&ALARM_OUTREGION)>0 && (cstate.indexOf("出区域报警")>-1 || cstate.indexOf("驶出行政区域")>-1)){
					outAlam = true;
				}else if((t&ALARM_INREGION)>0 && (cstate.indexOf("进区域报警")>-1 || cstate.indexOf("入区域报警")>-1 ||cstate.indexOf("进入行政区域")>-1)){
					outAlam = true;
				}else if((t&ALARM_TIREDDRIVE)>0 && cstate.indexOf("疲劳驾驶")>-1){
					outAlam = true;
				}else if((t&ALARM_TINGCHECHAOSHI)>0 && cstate.indexOf("停车超时报警")>-1){
					outAlam = true;
				}else if((t&ALARM_LINEAWAY)>0 && cstate.indexOf("偏离路线报警")>-1){
					outAlam = true;
				}else if((t&ALARM_LINEOFF)>0 && cstate.indexOf("天线开路报警")>-1){
					outAlam = true;
				}else if((t&ALARM_TEMPERATURE)>0 && cstate.indexOf("温度报警")>-1){
					outAlam = true;
				}else if((t&ALARM_UNLAWOPENDOOR)>0 && cstate.indexOf("非法开门")>-1){
					outAlam = true;
				}else if((t&ALARM_UNLAWFIRE)>0 && cstate.indexOf("非法点火报警")>-1){
					outAlam = true;
				}else if((t&ALARM_STOPDEF)>0 && cstate.indexOf("原地设防报警")>-1){
					outAlam = true;
				}else if((t&ALARM_LOUYOU_VAL)>0 && cstate.indexOf("漏油报警")>-1){
					outAlam = true;
				}else if((t&ALARM_LOWPOWER_ORDER)>0 && cstate.indexOf("低电压报警")>-1){
					outAlam = true;
				}else if((t&ALARM_TURNOFF_ORDER)>0 && cstate.indexOf("关机报警")>-1){
					outAlam = true;
				}else if((t&ALARM_FANZHUAN_ORDER)>0 && cstate.indexOf("反转报警")>-1){
					outAlam = true;
				}else if((t&ALARM_VHCONLINE)>0 && cstate.indexOf("车辆上线报警")>-1){
					outAlam = true;
				}else if((t&ALARM_VHCOFFLINE)>0 && cstate.indexOf("车辆掉线报警")>-1){
					outAlam = true;
				}else if((t&ALARM_ZHENDONGBJ)>0 && cstate.indexOf("震动报警")>-1){
					outAlam = true;
					
				}else if((t&ALARM_FEIFACHAICHU)>0 && cstate.indexOf("非法拆除报警")>-1){
					outAlam = true;
				}else if((t&ALARM_TUOLUO)>0 && cstate.indexOf("脱落报警")>-1){
					outAlam = true;
				}else if((t&ALARM_DIANHUOBAOJING)>0 && cstate.indexOf("点火报警")>-1){
					outAlam = true;
				}else if((t&ALARM_DIANPINGCHAICHU)>0 && cstate.indexOf("电瓶拆除报警")>-1){
					outAlam = true;
				}else if((t&ALARM_TINGCHEDIANHUO)>0 && cstate.indexOf("停车点火报警")>-1){
					outAlam = true;
				}else if((t&ALARM_YEJIANJIEBOBJ)>0 && cstate.indexOf("夜间接驳报警")>-1){
					outAlam = true;
				}else if((t&ALARM_YOULIANGXINHAO)>0 && cstate.indexOf("油量信号开路报警")>-1){
					outAlam = true;
				}
			}
		}
		return outAlam;
	}
	/**
	 * Prints false whatever the mask, since the sample state contains none of the labels.
	 */
	public static void main(String[] args) {
		System.out.println(AlarmType.outAlam("不在线", 2097023));
	}
}
