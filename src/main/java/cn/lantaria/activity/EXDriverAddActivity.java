/*
 * Opens a screen that only shows the driver-add layout, with no behavior wired to it.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.guangdong015.monitor.R;

public class EXDriverAddActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exdriver_add);
	}

}
