/*
 * Shows a full-width dialog built from a custom layout and fills in its title and message text
 * views.
 */
package cn.lantaria.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.guangdong015.monitor.R;

public class DialogUtil implements View.OnClickListener{

	
	public void showChooseDialog(
			Activity activity,
			final String title, 
			final String content,
			final AlertDialog dlgd) {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		// show() runs before the window is touched, so the dialog has set up its own window before
		// the custom layout replaces the content view.
		dialog.show();
		Window window = dialog.getWindow();
		window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.shrew_choose_dialog);
		
		Button yesbtn = (Button) window.findViewById(R.id.btn_ok);
		Button nobtn = (Button) window.findViewById(R.id.btn_cancel);
		
		TextView show_message_name = (TextView)window.findViewById(R.id.show_message_name);
		// title and content must not be null, since toString() is called on each.
		show_message_name.setText(title.toString());
		TextView show_message_content = (TextView)window.findViewById(R.id.show_message_content);
		show_message_content.setText(content.toString());
	}


	@Override
	public void onClick(View arg0) {
		
	}
}
