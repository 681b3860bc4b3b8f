/*
 * Opens a given activity class for result as a detail screen, passing the device id and type as
 * extras.
 */
package cn.lantaria.util;

import android.app.Activity;
import android.content.Intent;

import cn.guangdong015.monitor.R;

public class JavaScriptInterface {
	private Activity context=null;
    private Class<? extends Activity> clazz = null;
    public JavaScriptInterface(Activity context,Class<? extends Activity> clazz) {
        this.context = context;
        this.clazz = clazz;
    }
    public void startDetail(int deviceID,int type) {
        System.out.println("JS Call Java Interface...");
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("id", deviceID);
        // whitch is always -1 here. Request code 1 means results return to the stored activity's
        // onActivityResult with that code.
        intent.putExtra("whitch", -1);
        intent.setClass(context, clazz);
        context.startActivityForResult(intent, 1);
        // Comes right after the start call so the slide animation applies to this transition.
        context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
