/*
 * Shows a titled list in which several rows can be checked, built in onCreate from the subclass's
 * titleRes and names, with checked giving each row's starting state. Back and Finish both close
 * the screen. Only Finish calls picked first, and picked reads the checked rows from lv_list and
 * sets the result. Leaving by Back gives the caller the default canceled result.
 */
package cn.lantaria.manage.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.guangdong015.monitor.R;

import java.util.List;

/**
 * 多选列表: 标题、返回键、确定键和一列可勾选项; 点确定时由子类读出所选并设好结果, 然后返回.
 */
public abstract class MultiPickerActivity extends Activity implements View.OnClickListener {

	protected ListView lv_list;

	protected abstract int titleRes();

	/** 每行的名称. */
	protected abstract List<String> names();

	/** 该行是否预先勾选. */
	protected boolean checked(int position) {
		return false;
	}

	/** 确定: 读出 lv_list 中所勾选的行并 setResult. */
	protected abstract void picked();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ex_list);
		((TextView) findViewById(R.id.tv_title)).setText(titleRes());
		List<String> names = names();
		lv_list = (ListView) findViewById(R.id.lv_list);
		// Multiple-choice mode makes the list keep a checked state for each row, and picked reads
		// those states back.
		lv_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv_list.setEmptyView(findViewById(R.id.tv_empty));
		lv_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		for (int i = 0; i < names.size(); i++) {
			lv_list.setItemChecked(i, checked(i));
		}
		findViewById(R.id.btn_back).setOnClickListener(this);
		// Made visible here because PickerActivity uses the same layout and never touches this
		// button.
		findViewById(R.id.btn_finish).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_finish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_finish) {
			picked();
		}
		finish();
	}
}
