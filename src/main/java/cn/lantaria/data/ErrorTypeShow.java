/*
 * Maps a numeric server error code to display text for an Activity. Codes 0 to 14 each get a
 * message. Four of them (0, 5, 10 and 11) are read from the app's string resources through the
 * Activity, and the rest are fixed Chinese literals. Any other code yields an empty string.
 */
package cn.lantaria.data;

import android.app.Activity;

import cn.guangdong015.monitor.R;

/**
 * 将服务端返回的错误码转换为提示信息
 */
public class ErrorTypeShow {


    /**
     * Plain private statics rather than final constants, compared with == against the incoming
     * code; their values run without gaps from 0 to 14.
     */
    private static int ERROR_SYSTEM = 0;
    private static int ERROR_METHOD = 1;
    private static int ERROR_VERSION = 2;
    private static int ERROR_PARAMNOTNULL = 3;
    private static int ERROR_PARAMFORMAT = 4;
    private static int ERROR_PASS = 5;
    private static int ERROR_RIGHT = 6;
    private static int ERROR_OVERHOURMAXNUM = 7;
    private static int ERROR_BTIMEOVERETIME = 8;
    private static int ERROR_PERMISSION = 9;
    private static int ERROR_MOBILE_PERMISSION = 10;
    private static int ERROR_USER_DISABLE = 11;
    private static int ERROR_SYSTEMADMIN_DISABLE = 12;
    private static int ERROR_USER_EXPIRED = 13;
    private static int ERROR_NOT_OPENED = 14;

    /**
        * 显示错误信息
        * @param act
        * @param errorType
        * @return String showErrorMsg
        */
    public static String showErrorType(Activity act,int errorType){

        // Stays "" when the code matches no constant, e.g. 15 or -1, so callers get empty text
        // rather than null.
        String showErrorMsg = "";

        // Only codes 0, 5, 10 and 11 touch act. A null Activity therefore throws
        // NullPointerException only for those codes.
        if (errorType == ERROR_SYSTEM){
            showErrorMsg = act.getResources().getString(R.string.SYS_FAIL);
        } else if (errorType == ERROR_METHOD){
            showErrorMsg = "方法名不存在";
        } else if (errorType == ERROR_VERSION){
            showErrorMsg = "版本号不存在";
        } else if (errorType == ERROR_PARAMNOTNULL){
            showErrorMsg = "参数不能为空";
        } else if (errorType == ERROR_PARAMFORMAT){
            showErrorMsg = "参数格式错误";
        } else if (errorType == ERROR_PASS){
            showErrorMsg = act.getResources().getString(R.string.nameOrPassError);
        } else if (errorType == ERROR_RIGHT){
            showErrorMsg = "授权码无效";
        } else if (errorType == ERROR_OVERHOURMAXNUM){
            showErrorMsg = "超过一小时最大访问次数";
        } else if (errorType == ERROR_BTIMEOVERETIME){
            showErrorMsg = "起始时间大于结束时间";
        } else if (errorType == ERROR_PERMISSION){
            showErrorMsg = "无权限";
        } else if (errorType == ERROR_MOBILE_PERMISSION){
            showErrorMsg = act.getResources().getString(R.string.mobileNoPermission);
        } else if (errorType == ERROR_USER_DISABLE){
            showErrorMsg = act.getResources().getString(R.string.userStopped);
        } else if (errorType == ERROR_SYSTEMADMIN_DISABLE){
            showErrorMsg = "系统管理员禁止使用";
        }else if (errorType == ERROR_USER_EXPIRED){
            showErrorMsg = "用户已过期";
        }else if (errorType == ERROR_NOT_OPENED){
            showErrorMsg = "未开通";
        }

        return showErrorMsg;
    }

}
