/*
 * Static helpers shared across the app. They parse JSON text and pull typed values out of
 * JSONObjects and maps, format, parse, shift and compare dates, mostly in the "yyyy-MM-dd
 * HH:mm:ss" pattern, and round numbers with BigDecimal HALF_UP. They also handle Android chores
 * such as dialogs, toasts, the soft keyboard, activity launches, notifications, network checks and
 * WebView setup. Most converters swallow exceptions and return a sentinel (empty string, 0, -1,
 * -100 or null), so callers must test the returned value rather than catch. A few methods read or
 * write static fields in EXData (clientid, msgMode, onlinevhccount).
 */
package cn.lantaria.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.data.EXData;
import cn.guangdong015.monitor.R;

import com.igexin.sdk.PushManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint({ "ResourceAsColor", "SimpleDateFormat" })
public class HelpUtil {

	// Public formatter for the app's standard timestamp pattern. addDateYear declares a local
	// variable of the same name that shadows it.
	public static SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	// Returns the top-level JSON object parsed from the text. Returns null for null or blank
	// input, or when parsing or the cast fails: for example, text whose top level is an array
	// makes the JSONObject cast throw, and that is caught.
	public static JSONObject getJSONObject(String result) {
		try {
			if (result != null && result != "" && result.toString().trim().length() > 0) {
				JSONTokener jsonParser = new JSONTokener(result);

				if (jsonParser!=null){
					JSONObject objJson = (JSONObject) jsonParser.nextValue();
					if (objJson != null)
						return objJson;
					else {
						JSONObject parent = new JSONObject(result);
						return parent;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// Builds a cancelable spinner dialog without showing it; the caller decides when to call
	// show() and dismiss().
	public static ProgressDialog InitProgressDialog(Context context,String str,String title)
	{
		ProgressDialog proDialog;
		proDialog = new ProgressDialog(context);
		proDialog.setMessage(str);
		proDialog.setTitle(title);
		proDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		proDialog.setCancelable(true);
		return proDialog;
	}

	// Shows a dialog at once, with the fixed title "提示" and a single "确定" button that only closes
	// it.
	public static void showDialog(String info,Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(info).setTitle("提示").setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// Clears every notification this app posted through the given manager; a null manager is
	// ignored.
	public static void cancelNotification(NotificationManager mNotificationManager) {
		if (mNotificationManager != null) {
			mNotificationManager.cancelAll();
		}
	}

	// Hides the keyboard through the view's window token; a null view makes the call a no-op.
	public static void collapseSoftInputMethod(Context context, View v) {
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	public static void showSoftInputMethod(Context context, View v) {
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(v, 0);
		}
	}

	// True only when an active network exists, reports connected, and its state is CONNECTED; a
	// missing service or network gives false.
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	// Parses the date with the given pattern, adds the years (negative subtracts) and formats back
	// with the same pattern. For example "2020-02-29" plus 1 with "yyyy-MM-dd" is clamped by
	// Calendar to "2021-02-28". Returns "" on any failure.
	public static String addDateYear(String date, int year, String format) {
		String s = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Date d = sdf.parse(date);
			Calendar cd = Calendar.getInstance();
			cd.setTime(d);
			cd.add(Calendar.YEAR, year);
			s = sdf.format(cd.getTime());
		} catch (Exception e) {
		}
		return s;
	}

	// Formats epoch milliseconds in the standard pattern, using the device's default time zone.
	public static String convertToTime(long time) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(time);
		return df.format(date);
	}

	// A null date yields "" instead of an exception.
	public static String ConverDate(Date date, String format) {
		SimpleDateFormat df = new SimpleDateFormat(format);
		return date!=null?df.format(date):"";
	}
	
	// Never returns null: null input or a ParseException falls back to the current time, so
	// callers cannot tell a bad input from "now".
	public static Date ConverToDate(String date, String format) {
		SimpleDateFormat df = new SimpleDateFormat(format);
		Date date1 = null;
		if(date!=null)
			try {
				date1 = df.parse(date);
			} catch (ParseException e) {
				date1=new Date();
			}
		else
			date1=new Date();
		return date1;
	}

	// Normalises a date string by parsing and re-formatting it with one pattern. Because
	// SimpleDateFormat is lenient by default, "2021-13-01" with "yyyy-MM-dd" comes back as
	// "2022-01-01". Blank or unparseable input gives "".
	public static String ConverStrDate(String date,String format) {
		SimpleDateFormat df = new SimpleDateFormat(format);
		if(date!="" && date.trim().length()>0){
			Date date1;
			try {
				date1 = df.parse(date);
				return df.format(date1);
			} catch (ParseException e) {}
		}
		return "";
	}
	
	public static String convertTime(long time, String format) {
		SimpleDateFormat df = new SimpleDateFormat(format);
		Date date = new Date(time);
		return df.format(date);
	}

	// Blocking download that decodes the response body into a Bitmap, so it must run off the
	// Android main thread. Returns null for a malformed URL, on IOException, or when the stream
	// cannot be decoded.
	public static Bitmap returnBitMap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static void makeText(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}

	// Strips spaces from both odometer-style strings, then returns end minus start rounded to 2
	// places HALF_UP. For example "100.5" and "1 23.456" give 123.456 - 100.5 = 22.956, which
	// rounds to 22.96. Any parse failure yields 0.0.
	public static Double calculateDis(String startTotalDis,String endTotalDis){
		Double dis=0.0D;  
        try{  
             Double s=Double.parseDouble(startTotalDis.replace(" ", ""));  
             Double e=Double.parseDouble(endTotalDis.replace(" ", ""));  
             dis=e-s;  
             dis=new BigDecimal(dis).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();  
         }catch(Exception e){  
               
         }  
         return dis;  
	}
	
	// A null operand throws while unboxing, which is caught, so the method returns 0.0.
	public static Double calculateDis(Double startTotalDis,Double endTotalDis){
		Double dis=0.0D;
		try{  
             dis=endTotalDis-startTotalDis;  
             dis=new BigDecimal(dis).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();  
         }catch(Exception e){  
               
         }  
         return dis;  
	}
	
	// Converts two "HH:mm" strings to minutes since midnight and returns sign-out minus sign-in.
	// For example "08:30" and "17:45" give 1065 - 510 = 555. Only the sign-in value is trimmed,
	// the result is negative when sign-out is earlier, and malformed input throws to the caller.
	public static int workLong(Context context, String signintime, String signouttime) {
		String[] nArr = signouttime.split(":");
		int nm = Integer.parseInt(nArr[0]) * 60 + Integer.parseInt(nArr[1]);
		String[] iArr = signintime.trim().split(":");
		int im = Integer.parseInt(iArr[0]) * 60 + Integer.parseInt(iArr[1]);
		int dm = nm - im;
		return dm;
	}
	
	// Same minute arithmetic as workLong, but true only when sign-out is strictly later; malformed
	// input returns false instead of throwing.
	public static boolean checkSignTime(Context context, String signintime, String signouttime){
		boolean boo=false;
		try{
			String[] nArr = signouttime.split(":");
			int nm = Integer.parseInt(nArr[0]) * 60 + Integer.parseInt(nArr[1]);
			String[] iArr = signintime.trim().split(":");
			int im = Integer.parseInt(iArr[0]) * 60 + Integer.parseInt(iArr[1]);
			int dm = nm - im;
			if(dm>0)
				boo=true;
		}catch(Exception e){
			
		}
		return boo;
	}

	// Date.compareTo gives 1 when now is after the date, 0 when equal and -1 when before.
	public static int compareTo(Date date){
		return (new Date()).compareTo(date);
	}
	
	// Returns -100 when the string does not parse, a value Date.compareTo never produces, so it is
	// distinguishable from -1, 0 and 1.
	public static int compareTo(String date){
		int i=-100;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try{
			i=(new Date()).compareTo(df.parse(date));
		}catch(ParseException e){
			
		}
		return i;
	}

	// Compares end against start, so 1 means the end is later; -100 marks a parse failure.
	public static int compareTo(String startdate, String enddate){
		int i=-100;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try{
			i=df.parse(enddate).compareTo(df.parse(startdate));
		}catch(ParseException e){
			
		}
		return i;
	}
	
	// Compares now with date plus the given hours. A result of 1 means more than that many hours
	// have passed; -100 marks a parse failure.
	public static int compareTo(String date,int hour){
		int i=-100;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try{
			Date d=df.parse(date);
			Calendar cd = Calendar.getInstance();
			cd.setTime(d);
			cd.add(Calendar.HOUR_OF_DAY, hour);
			cd.getTime();
			i=(new Date()).compareTo(cd.getTime());
		}catch(ParseException e){
			
		}
		return i;
	}
	
	// Returns the gap as "h:m:s" with no zero padding and hours not wrapped at 24. For example
	// 01:00:00 to 02:05:07 is 3907 s, which gives "1:5:7". A non-positive gap or a parse failure
	// returns "".
	public static String calculateToTime(String starttime,String endtime){
		String time="";
		Long s,e,hour=0L,m=0L;
		s=e=hour=m=0L; 
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try{  
             Date stime=df.parse(starttime); 
             Date dtime=df.parse(endtime);  
             s=stime.getTime();
             e=(dtime.getTime()-s)/1000L; 
             if(e>0){
	              hour=e/3600L;//计算小时
	              e=e%3600L;
	              m=e/60L;//计算分钟
	              e=e%60L;
	          	  time+=hour+":";
	          	  time+=m+":";
	          	  time+=e;
              }
         }catch(Exception ex){  
               
         }  
         return time;  
	}
	
	// Same "h:m:s" rendering as calculateToTime, but for a millisecond duration: 3907000 gives
	// "1:5:7". Zero, negative or null input gives "".
	public static String formatTime(Long e){
		String time="";
		Long hour=0L,m=0L;
        try{  
            if(e>0){
            	e=e/1000L;
	            hour=e/3600L;//计算小时
	            e=e%3600L;
	            m=e/60L;//计算分钟
	            e=e%60L;
	          	time+=hour+":";
	          	time+=m+":";
	          	time+=e;
            }
         }catch(Exception ex){  
               
         }  
         return time;  
	}
	
	// Shifts the date by whole days (negative moves back) and formats it in the standard pattern;
	// a null date is caught and yields "".
	public static String addCurrdateDay(Date date, int day) {
		String currdate = "";
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Calendar cd = Calendar.getInstance();
			cd.setTime(date);
			cd.add(Calendar.DAY_OF_MONTH, day);
			currdate = df.format(cd.getTime());
		} catch (Exception e) {
		}
		return currdate;
	}

	public static String addCurrdateDay(Date date, int day,String format) {
		String currdate = "";
		SimpleDateFormat df = new SimpleDateFormat(format);
		try {
			Calendar cd = Calendar.getInstance();
			cd.setTime(date);
			cd.add(Calendar.DAY_OF_MONTH, day);
			currdate = df.format(cd.getTime());
		} catch (Exception e) {
		}
		return currdate;
	}
	
	// Parses with the same pattern used for output, so the result keeps the input's layout; a
	// parse failure gives "".
	public static String addorsubCurrdateDay(String date, int day,String format) {
		String currdate = "";
		SimpleDateFormat df = new SimpleDateFormat(format);
		try {
			Date d=df.parse(date);
			Calendar cd = Calendar.getInstance();
			cd.setTime(d);
			cd.add(Calendar.DAY_OF_MONTH, day);
			d=cd.getTime();
			currdate = df.format(d);
		} catch (Exception e) {
		}
		return currdate;
	}

	// Reads the device identifier from TelephonyManager, which needs the phone-state permission on
	// Android.
	public static String getIMEI(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		return imei;
	}

	// Replaces every CR and LF in content with "<br>". Each regex match replaces all occurrences
	// of that character in the original string, so "a\r\nb" becomes "a<br><br>b". The copy with
	// spaces removed only drives the matcher.
	public static String parseTxt(String content) {
		String regEx = "[\\n\\r]";
		Pattern p = Pattern.compile(regEx);
		String stripped = content;
		stripped = stripped.replace("//p{Punct}", "");
		stripped = stripped.replace("//pP", "");
		stripped = stripped.replace(" ", "");
		Matcher matcher = p.matcher(stripped);

		while (matcher.find()) {
			content = content.replace(matcher.group(), "<br>");
		}
		return content;
	}

	// Deletes every CR and LF character from the text.
	public static String parseTxt2(String content) {
		String regEx = "[\\n\\r]";
		Pattern p = Pattern.compile(regEx);
		Matcher matcher = p.matcher(content);

		while (matcher.find()) {
			content = content.replace(matcher.group(), "");
		}
		return content;
	}

	// Turns each "<br>" back into "\n". A "\r\n" that went through parseTxt therefore comes back
	// as "\n\n".
	public static String parseTxtEnter(String content) {
		String regEx = "<br>";
		Pattern p = Pattern.compile(regEx);
		Matcher matcher = p.matcher(content);

		while (matcher.find()) {
			content = content.replace(matcher.group(), "\n");
		}
		return content;
	}

	// Standalone check that parses a sample nested task payload through getJSONObject and prints
	// the result.
	public static void main(String[] args) {
		String jsonText = "{	\"state\":true,	\"data\":[{\"taskDate\":\"2014-07-22 16:00:11.0\",\"taskId\":\"5\",\"taskContent\":\"测试1\","
				+ " \"taskTitle\":\"测试1\",\"taskLevel\":\"0\",\"userId\":\"242\",\"userName\":\"赵一\",\"type\":1,"
				+ " \"shiftstr\":\"\",\"state\":3,\"finish\":\"0\",\"unfinish\":\"0\",\"userAllName\":\"钱二,孙三\","
				+ " \"mess\":[{\"content\":\"2014-07-22 16:00:11\",\"issueUserId\":242,\"repId\":11,"
				+ " \"replyTime\":\"2014-07-22 16:00:11.0\",\"sendId\":243,\"sendName\":\"钱二\",\"state\":3,\"taskId\":5},{\"content\":\"2014-07-22 16:00:11\","
				+ " \"issueUserId\":242,\"repId\":12,\"replyTime\":\"2014-07-22 16:00:11.0\",\"sendId\":248,"
				+ " \"sendName\":\"孙三\",\"state\":3,\"taskId\":5}]}]}";
		JSONObject json = HelpUtil.getJSONObject(jsonText);
		System.out.println(json);
	}

	// Returns "" when the key is missing, its value is null, or the object itself is null.
	public static String convertStrKey(JSONObject json,String key) {
		String paramkey="";
		try {
			paramkey= json.getString(key);
		} catch (Exception e) {
		}
		return paramkey;
	}

	// Returns null when the key is missing or its value is not an array.
	public static JSONArray convertArrayKey(JSONObject json,String key) {
		JSONArray array=null;
		try {
			array= json.getJSONArray(key);
		} catch (Exception e) {
		}
		return array;
	}
	
	// Defaults to -1 when the key is missing or not numeric.
	public static Integer convertIntKey(JSONObject json,String key) {
		Integer paramkey=-1;
		try {
			paramkey= json.getInt(key);
		} catch (Exception e) {
		}
		return paramkey;
	}
	
	// Same as above, but the fallback value is supplied by the caller.
	public static Integer convertIntKey(JSONObject json,String key,int daf) {
		Integer paramkey=daf;
		try {
			paramkey= json.getInt(key);
		} catch (Exception e) {
		}
		return paramkey;
	}

	public static Long convertLongKey(JSONObject json,String key,long daf) {
		Long paramkey=daf;
		try {
			paramkey= json.getLong(key);
		} catch (Exception e) {
		}
		return paramkey;
	}
	
	// Defaults to 0 on any failure, so a missing key reads the same as a stored 0.
	public static Long convertLongKey(JSONObject json,String key) {
		Long paramkey=0L;
		try {
			paramkey= json.getLong(key);
		} catch (Exception e) {
		}
		return paramkey;
	}

	// Defaults to false on any failure.
	public static boolean convertBooleanKey(JSONObject json,String key) {
		boolean paramkey=false;
		try {
			paramkey= json.getBoolean(key);
		} catch (Exception e) {
		}
		return paramkey;
	}
	
	public static boolean convertBooleanKey(JSONObject json,String key,boolean def) {
		boolean paramkey=def;
		try {
			paramkey= json.getBoolean(key);
		} catch (Exception e) {
		}
		return paramkey;
	}

	// Rounds to 2 places HALF_UP through convertDoubleFix, so 3.14159 gives 3.14; failure gives
	// 0.0.
	public static Double convertDoubleKey(JSONObject json,String key) {
		Double paramkey=0.0;
		try {
			double dnum=json.getDouble(key);
			paramkey=convertDoubleFix(dnum, 2);
		} catch (Exception e) {
		}
		return paramkey;
	}
	
	public static Double convertDoubleKey(JSONObject json,String key,int fix) {
		Double paramkey=0.0;
		try {
			double dnum=json.getDouble(key);
			paramkey=convertDoubleFix(dnum, fix);
		} catch (Exception e) {
		}
		return paramkey;
	}

	// The value is narrowed to float before rounding, so the rounding works on the float's binary
	// value, not the original double.
	public static Float convertFloatKey(JSONObject json, String key,int fix) {
		Float paramkey = 0.0f;
		try {
			double dnum = json.getDouble(key);
			paramkey = convertFloatFix(Float.valueOf((float) dnum), fix);
		} catch (Exception e) {
		}
		return paramkey;
	}
	
	// Narrows to float with no rounding, unlike the overload that takes a digit count.
	public static Float convertFloatKey(JSONObject json,String key) {
		Float paramkey=0.0f;
		try {
			double dnum=json.getDouble(key);
			paramkey=(float)dnum;
		} catch (Exception e) {
		}
		return paramkey;
	}

	// A missing key or null value throws on toString, which is caught and gives "".
	public static String convertMapStrKey(Map<String, Object> map, String key) {
		String paramkey = "";
		try {
			paramkey = map.get(key).toString();
		} catch (Exception e) {
		}
		return paramkey;
	}

	// Returns null when the key is missing or its value does not match the standard pattern.
	public static Date convertMapDateKey(Map<String, Object> map, String key) {
		Date paramkey = null;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			paramkey = df.parse(map.get(key).toString());
		} catch (Exception e) {
		}
		return paramkey;
	}

	// Parses the value's string form, so a stored "12.0" fails Long.parseLong and gives 0.
	public static Long convertMapLongKey(Map<String, Object> map, String key) {
		Long paramkey = 0L;
		try {
			paramkey = Long.parseLong(map.get(key).toString());
		} catch (Exception e) {
		}
		return paramkey;
	}

	// Parses the string form and rounds it to 2 places; failure gives 0.0.
	public static Double convertMapDoubleKey(Map<String, Object> map, String key) {
		Double paramkey = 0.0D;
		try {
			paramkey = Double.parseDouble(map.get(key).toString());
			paramkey=convertDoubleFix(paramkey, 2);
		} catch (Exception e) {
		}
		return paramkey;
	}
	
	// Null, blank or non-numeric text gives 0.0; otherwise the value is rounded to 2 places, so
	// "12.346" gives 12.35.
	public static Double convertDoubleVal(String val) {
		Double paramkey = 0.0D;
		try {
			paramkey = Double.parseDouble(val);
			paramkey=convertDoubleFix(paramkey, 2);
		} catch (Exception e) {
		}
		return paramkey;
	}
	
	public static Float convertFloatVal(String val) {
		Float paramkey = 0.0f;
		try {
			paramkey = Float.valueOf(val);
			paramkey=convertFloatFix(paramkey, 2);
		} catch (Exception e) {
		}
		return paramkey;
	}
	
	// Returns 0 for null or non-integer text, so "7.5" gives 0.
	public static Long convertLongVal(String val) {
		Long paramkey = 0L;
		try {
			paramkey = Long.valueOf(val);
		} catch (Exception e) {
		}
		return paramkey;
	}
	
	public static Integer convertIntegerVal(String val) {
		Integer paramkey = 0;
		try {
			paramkey = Integer.valueOf(val);
		} catch (Exception e) {
		}
		return paramkey;
	}
	
	// new BigDecimal(double) keeps the exact binary value, so 1.005 rounds to 1.0, not 1.01. A
	// null, NaN or infinite input throws inside the try and yields 0.0; a negative fix rounds left
	// of the point.
	public static Double convertDoubleFix(Double f,int fix) {
		Double paramkey = 0.0D;
		try {
			paramkey = new BigDecimal(f).setScale(fix, BigDecimal.ROUND_HALF_UP).doubleValue();
		} catch (Exception e) {
		}
		return paramkey;
	}
	
	// Float counterpart of convertDoubleFix: NaN or infinity yields 0.0f.
	public static float convertFloatFix(float f,int fix) {
		float paramkey = 0.0f;
		try {
			paramkey = new BigDecimal(f).setScale(fix, BigDecimal.ROUND_HALF_UP).floatValue();
		} catch (Exception e) {
		}
		return paramkey;
	}
	
	// Parses the map value and rounds it to 2 places HALF_UP; failure gives 0.0.
	public static Double convertMapDouble2Key(Map<String, Object> map, String key) {
		Double paramkey = 0.0D;
		try {
			paramkey = Double.parseDouble(map.get(key).toString());
			paramkey = new BigDecimal(paramkey).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		} catch (Exception e) {
		}
		return paramkey;
	}

	// Defaults to -1 when the key is missing or the value is not a plain integer string.
	public static Integer convertMapIntKey(Map<String, Object> map, String key) {
		Integer paramkey = -1;
		try {
			paramkey = Integer.parseInt(map.get(key).toString());
		} catch (Exception e) {
		}
		return paramkey;
	}

	// Boolean.parseBoolean is true only for "true" in any letter case; every other value, and a
	// missing key, gives false.
	public static boolean convertMapBooleanKey(Map<String, Object> map,String key) {
		boolean paramkey = false;
		try {
			paramkey = Boolean.parseBoolean(map.get(key).toString());
		} catch (Exception e) {
		}
		return paramkey;
	}
	
	// Removes duplicates in place, keeping the first occurrence and the original order. Two maps
	// holding equal entries count as duplicates because HashSet uses Map.equals and hashCode. The
	// list is cleared and refilled, so it must be mutable.
	@SuppressWarnings("unchecked")
	public static void removeRepetition(List<Map<String, Object>> arlList) {
		Set set = new HashSet();
		List newList = new ArrayList();
		if (arlList != null && arlList.size() > 0) {
			Iterator iter = arlList.iterator();
			while (iter.hasNext()) {
				Object element = iter.next();
				if (set.add(element))
					newList.add(element);
			}
			// The list is refilled only after the full scan, so iteration never sees a list that
			// is changing.
			arlList.clear();
			arlList.addAll(newList);
		}
	}

	// Starts the target activity with two int extras. Starting from a non-Activity context would
	// need FLAG_ACTIVITY_NEW_TASK, which none of these overloads set.
	public static void switchActivity(Context context,Class class1, String key, int value, String key2, int value2) {
		Intent intent = new Intent();
		intent.setClass(context, class1);
		intent.putExtra(key, value);
		intent.putExtra(key2, value2);
		context.startActivity(intent);
	}

	public static void switchActivity(Context context, Class class1) {
		Intent intent = new Intent();
		intent.setClass(context, class1);
		context.startActivity(intent);
	}
	
	public static void switchActivity(Context context,Class class1, String key, int value) {
		Intent intent = new Intent();
		intent.setClass(context, class1);
		intent.putExtra(key, value);
		context.startActivity(intent);
	}
	
	public static void switchActivity(Context context,Class class1, String key, String param, String key2, int value2) {
		Intent intent = new Intent();
		intent.setClass(context, class1);
		intent.putExtra(key, param);
		intent.putExtra(key2, value2);
		context.startActivity(intent);
	}
	
	// Writes the bitmap as PNG to IMGURL + photoname, creating the directory first. The two
	// strings are joined with no separator, so IMGURL must end with one. An existing file is left
	// untouched and its path is returned.
	public static String savephoto(Bitmap bitmap, String IMGURL,String photoname) {
		FileOutputStream out = null;
		File file=new File(IMGURL);
		if(!file.exists()) 
	    { 
			file.mkdirs();
	    }
		String imgpath=IMGURL+photoname;
		try {
			File isexists=new File(imgpath);
			if(!isexists.exists()){
				try {
					out = new FileOutputStream(imgpath);
				    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (out != null) {
						try {
							out.flush();
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// After writing, the file is checked again; if it still does not exist, "" is
				// returned so callers can detect a failed save.
				try{
					File cf=new File(imgpath);
					if(!cf.exists())
						imgpath="";
				}catch(Exception e){
					
				}
			}
		} catch (Exception e) {
			
		}
		return imgpath;
	}
	
	// Matches the fully qualified class name against at most 30 running services; a service beyond
	// those 30 is reported as not running.
	public static boolean isServiceRun(Context context, String servicename) {
	    boolean isRun = false;
	    ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningServiceInfo> lists = am.getRunningServices(30);
	    Iterator<ActivityManager.RunningServiceInfo> it = lists.iterator();
	    while(it.hasNext()) {
	          ActivityManager.RunningServiceInfo si = it.next();
	          if(si.service.getClassName().equals(servicename)) {
	                isRun = true;
	          }
	    }
	    return isRun;
	 }
	// Posts a custom-layout notification holding the given text and the current timestamp. It
	// always uses id 1, so each call replaces the previous one.
	public static void showNotification(Context con,String soonovertimevhc,NotificationManager mNotificationManager) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(con);
		String ns = Context.NOTIFICATION_SERVICE;

		NotificationManager mNotificationManager1 = (NotificationManager) con.getSystemService(ns);
		RemoteViews contentView = new RemoteViews(con.getPackageName(),
				R.layout.notificationbar);
		contentView.setTextViewText(R.id.soonovertimevhc, soonovertimevhc);
		contentView.setTextViewText(R.id.overtimecurrdate,ConverDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		mBuilder.setContent(contentView).setWhen(System.currentTimeMillis())
		.setTicker("车辆过期")
		.setOngoing(false).setSmallIcon(R.drawable.gps);
		Notification notification = mBuilder.getNotification();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;//点击通知后自动消失
		// Sound and vibration are added only when EXData.msgMode is 0; any other mode posts
		// silently.
		if (EXData.msgMode==0)
			notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		notification.contentView = contentView;
		// A launcher-category intent with RESET_TASK_IF_NEEDED brings the existing app task
		// forward instead of stacking a new root activity.
		Intent notificationIntent = new Intent(con, EXRootActivity.class);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		PendingIntent contentIntent = PendingIntent.getActivity(con, 0,
				notificationIntent, 0);
		notification.contentIntent = contentIntent;
		mNotificationManager1.notify(1, notification);
	}
	
	// Caches the push SDK's client id in EXData.clientid once. If the SDK returns null, the next
	// call asks again; exceptions are swallowed.
	public static void getClientid(Context context) {
		try {
			if (EXData.clientid == null) {
				EXData.clientid = PushManager.getInstance()
						.getClientid(context.getApplicationContext());
			} 
		}catch(Exception e){
			
		}
	}
	
	// Configures the given settings in place and returns the same object for chaining. It enables
	// JavaScript, popup windows, file access, DOM and database storage, geolocation and zoom, and
	// uses a wide viewport.
	public static WebSettings InitWebSetting(WebSettings ws)
	{
		ws.setJavaScriptEnabled(true);// 设置支持js脚本使能,true为允许,false为禁止
	    ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setAllowFileAccess(true);// 设置可以访问本地文件系统内容 
	    ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	    ws.setSupportZoom(true);
	    ws.setBuiltInZoomControls(true);
	    ws.setUseWideViewPort(true);
	    ws.setSupportMultipleWindows(true);
	    ws.setLoadWithOverviewMode(true);
	    ws.setDatabaseEnabled(true);
	    ws.setDomStorageEnabled(true);
	    ws.setGeolocationEnabled(true);
	    ws.setPluginState(WebSettings.PluginState.ON_DEMAND);
	    ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
	    // Page loads bypass the HTTP cache even though storage is enabled above.
	    ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
	    return ws;
	}
	
	// Estimates display lines from the UTF-8 byte count at 50 bytes per line, adding a line only
	// when more than 5 bytes are left over. For example 112 bytes gives 2 lines with 12 left over,
	// so 3; 53 bytes gives 1. If encoding fails, it uses 20 characters per line instead.
	public static int getMsgLines(String msg){
		int h=0;
		try{
			int c=msg.getBytes("UTF-8").length;
			h=c/50;
			int y=c%50;
			if(y>5)
				h++;
		}catch(Exception e){
			int c=msg.length();
			h=c/20;
			int y=c%20;
			if(y>5)
				h++;
		}
		return h;
	}
	
	// Removes every element equal to s. The == test also matches null entries when s is null. The
	// list's iterator must support remove().
	@SuppressWarnings("unchecked")
	public static void removeInteger(List<Integer> list, Integer s){  
        if (list!=null&&list.size()>0){  
            for (Iterator<Integer> it = list.iterator(); it.hasNext();){  
            	Integer id = it.next();  
                if (id == s || (id != null && id.equals(s))){  
                    it.remove();  
                }
            }  
        }  
    }
	
	// For each element equal to s, appends it to the shared EXData.onlinevhccount; the input list
	// is not changed, and each matching duplicate adds another entry.
	@SuppressWarnings("unchecked")
	public static void addOnlineId(List<Integer> list, Integer s){  
        if (list!=null&&list.size()>0){  
            for (Iterator<Integer> it = list.iterator(); it.hasNext();){  
            	Integer id =  it.next();  
                if (id == s || (id != null && id.equals(s))){  
                	EXData.onlinevhccount.add(id);
                }  
            }  
        }  
    }
	
	// Removes every element equal to s through the iterator, so the list must support removal.
	@SuppressWarnings("unchecked")
	public static void removeString(List<String> list, String s){  
        if (list!=null&&list.size()>0){  
            for (Iterator<String> it = list.iterator(); it.hasNext();){  
                String id = it.next();  
                if (id.equals(s)){  
                    it.remove();  
                }  
            }  
        }  
    }
	
	// Rounds half away from zero; a rounded value of 0, -127 or 127 shows "无", and any other value
	// returns the original text. For example "25.4" rounds to 25 and gives "25.4/", "126.6" rounds
	// to 127 and gives "无/", and unparseable text reads as 0 and gives "无".
	public static String CalcTemp(String temp,int index){
		String msg="无";
		try{
			int tp=0;
			Double tmp=HelpUtil.convertDoubleVal(temp);
			if(tmp>0){
				tp=(int)(tmp+0.5);
			}else if(tmp<0){
				tp=(int)(tmp-0.5);
			}
			if(tp==-127|| tp==127 ){
				msg="无";
			}else
			{
				if(tp==0)
					msg="无";
				else
					msg=temp+"";
			}
		}catch(Exception e){
			
		}
		// Every index except 4 gets a trailing "/" separator.
		if (index != 4)
			msg +="/";
		return msg;
	}
	
	// Float variant: null is treated as 0. A rounded ±127 shows "0.0", while 0 also prints "0.0"
	// through temp+"". For example 3.5f rounds to 4 and gives "3.5/".
	public static String CalcTemp(Float temp,int index){
		String msg="0.0";
		try{
			if(temp==null)
				temp=0.0f;
			int tp=0;
			if(temp>0){
				tp=(int)(temp+0.5);
			}else if(temp<0){
				tp=(int)(temp-0.5);
			}
			if(tp==-127|| tp==127 ){
				msg="0.0";
			}else
			{
				msg=temp+"";
			}
		}catch(Exception e){
			
		}
		if (index != 4)
			msg +="/";
		return msg;
	}
	
	// False only when the value rounds half away from zero to -127 or 127; null is treated as 0
	// and gives true.
	public static boolean CheckCalcTemp(Float temp){
		boolean boo=false;
		try{
			if(temp==null)
				temp=0f;
			int tp=0;
			if(temp>0){
				tp=(int)(temp+0.5);
			}else if(temp<0){
				tp=(int)(temp-0.5);
			}
			if(tp==-127|| tp==127 ){
				boo=false;
			}else
			{
				boo=true;
			}
		}catch(Exception e){
			
		}
		return boo;
	}
	
	// Splits minutes into days, hours and minutes, truncating fractions. For example 1505.9 gives
	// days 1, hours 1 and minutes 5, so "1天1时5分". Leading zero units are dropped, and the ",d"
	// format inserts grouping separators for large counts.
	public static String minConvertDayHourMin(Double min){
		String html = "0分";
		if (min != null)
		{
			Double m = min;
			Integer days = (int)(m / 1440);
			Integer hours = (int)((m / 60) - (days * 24));
			Integer minutes = (int)(m - (hours * 60) - (days * 24 * 60));
			if (days > 0)
				html = String.format("%1$,d天%2$,d时%3$,d分", days, hours, minutes);
			else if(hours>0)
				html = String.format("%1$,d时%2$,d分", hours, minutes);
			else
				html = String.format("%1$,d分", minutes);
		}
		return html;
	}

	// Plain int arithmetic with no overflow check: 1 day, 2 hours and 3 minutes give 1440 + 120 +
	// 3 = 1563.
	public static int dayHourMinConvertMin(int day,int hour,int min){
		int days=day * 24 * 60;
		int hours=hour * 60;
		return days + hours + min;
	}

	// Maps the two known codes to fixed messages; any other code gives "其他".
	public static String ErrorCodeToMessage(int code)
    {
		String error="";
        switch (code)
        {
            case 17026:
                error = "非平台卡";
                break;
            case 17027:
                error = "物联网卡不在续费周期内";
                break;
            default:
                error = "其他";
                break;
        }
        return error;
    }
}
