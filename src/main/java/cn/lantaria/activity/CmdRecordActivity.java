/*
 * Shows the saved command records in a list and lets the user clear, select, copy or delete them.
 * onCreate fills the view fields through xUtils injection. InitData then prunes old records and
 * loads the list from the CmdRecordDB singleton, using the id and kind passed in the Intent, and
 * InitView binds that list to an EXCmdRecordAdapter. A long press shows the bottom menu and
 * switches the adapter to checkbox mode. Taps then add entries to, or remove them from, the
 * adapter's map of checked positions, which the copy and delete buttons read. Label changes are
 * posted to the UI thread, and list redraws go through the handler with message 0.
 */
package cn.lantaria.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.adapter.EXCmdRecordAdapter;
import cn.lantaria.data.EXData;
import cn.lantaria.db.CmdRecordDB;
import cn.lantaria.pojo.CmdRecord;
import cn.lantaria.util.ToastUtils;
import cn.guangdong015.monitor.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 命令记录
 */
@SuppressLint("NewApi") public class CmdRecordActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener
{

	/**
	 * 命令记录
	 */
	@ViewInject(R.id.cmdrecord_listview)
	private ListView cmdrecord_listview;

	/**
	 *  上下文
	 */
	public Context context;

	/**
	 * Loaded in InitData and handed to the adapter; delete removes entries and clear empties it,
	 * so its size drives the title count.
	 */
	private List<CmdRecord> cmdrecords = new ArrayList<CmdRecord>();

	/**
	 * Static, so every instance of this activity shares it; it is set in InitData before any click
	 * handler can use it.
	 */
	private static CmdRecordDB cmddb = null;

	private EXCmdRecordAdapter adapter;

	@ViewInject(R.id.ex_backBtn)
	private Button ex_backBtn;

	@ViewInject(R.id.clearBtn)
	private TextView clearbtn;

	@ViewInject(R.id.cmdrecorddownmenu)
	private LinearLayout cmdrecorddownmenu;

	@ViewInject(R.id.copycmdrecordbtn)
	private Button copycmdrecordbtn;

	@ViewInject(R.id.checkallbtn)
	private Button checkallbtn;

	@ViewInject(R.id.cancelbtn)
	private Button cancelbtn;

	@ViewInject(R.id.delcmdrecordbtn)
	private Button delcmdrecordbtn;

	@ViewInject(R.id.minglingtitle)
	private TextView minglingtitle;

	public TextView shebeinameview;

	public TextView tingchecishu;

	public TextView tingcheshichang;

	public TextView tingcheshezhi;

	/**
	 * Built on the main thread with no explicit Looper, so its messages run there; only what 0 is
	 * handled, and it makes the adapter redraw.
	 */
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					if (adapter != null)
					{
						adapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
			}
		}

	};

	/**
	 * Injection must fill the view fields before InitView sets listeners on them, and InitData
	 * must load cmdrecords before InitView builds the adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cmdrecord);
		ViewUtils.inject(this);
		context = this;
		InitData();
		InitView();

	}

	public void InitData()
	{
		if (cmdrecord_listview == null)
		{
			cmdrecord_listview = (ListView) findViewById(R.id.cmdrecord_listview);
		}

		cmddb = CmdRecordDB.getInstance("exliveapp");
		// 清除过时命令记录
		try
		{

			// Old records are pruned per owner: kind 1 keys them by vehicle id and any other kind
			// by user id; a failure is swallowed so loading still goes ahead.
			if (EXData.kind == 1)
			{
				cmddb.DelMonthAgeCmdRecord(EXData.vid);
			}
			else
			{
				cmddb.DelMonthAgeCmdRecord(EXData.uid);
			}

		}
		catch (Exception e)
		{
		}

		// 命令记录id处理位置
		int id = getIntent().getIntExtra("id", 0);
		// Without extras the id defaults to 0 and the kind to -1, and both go straight to the
		// query.
		int kind = getIntent().getIntExtra("kind", -1);

		// 根据ID查询数据
		cmdrecords = cmddb.findCmdRecordId(id, kind);

	}

	public void InitView()
	{

		adapter = new EXCmdRecordAdapter(this, cmdrecords);
		cmdrecord_listview.setAdapter(adapter);

		cmdrecord_listview.setOnItemLongClickListener(this);
		cmdrecord_listview.setOnItemClickListener(this);

		ex_backBtn.setOnClickListener(this);
		clearbtn.setOnClickListener(this);
		checkallbtn.setOnClickListener(this);
		copycmdrecordbtn.setOnClickListener(this);
		delcmdrecordbtn.setOnClickListener(this);
		cancelbtn.setOnClickListener(this);

		// With no records the title keeps its layout text instead of showing a zero count.
		if (cmdrecords != null && cmdrecords.size() > 0)
		{
			updateCmdTitle(cmdrecords.size());
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ex_backBtn:
				finish();
				break;
			// Clears stored records for the same owner key as InitData, then empties the list and
			// the checked map, sets the counts to 0 and redraws; an exception skips the rest.
			case R.id.clearBtn:

				if (cmddb != null)
				{
					try
					{

						if (EXData.kind == 1)
						{
							cmddb.ClearCmdRecord(EXData.vid);
						}
						else
						{
							cmddb.ClearCmdRecord(EXData.uid);
						}

						cmdrecords.clear();
						if (adapter != null)
						{
							adapter.getCheckedindexs().clear();
							updateBtn();
						}
						updateCmdTitle(0);
						handler.sendEmptyMessage(0);

					}
					catch (Exception e)
					{
					}
				}
				break;
			case R.id.checkallbtn:

				// The button's selected state acts as the toggle: the first press checks all and
				// relabels it 全清, and the next press unchecks all, empties the map and relabels it
				// 全选.
				if (!checkallbtn.isSelected())
				{
					checkallbtn.setSelected(true);
					checkallbtn.setText("全清");
					if (adapter != null)
					{
						adapter.setCheckall(true);
						handler.sendEmptyMessage(0);
					}
				}
				else
				{
					checkallbtn.setSelected(false);
					checkallbtn.setText("全选");
					if (adapter != null)
					{
						adapter.setCheckall(false);
						// 全部清空已选项
						adapter.getCheckedindexs().clear();
						handler.sendEmptyMessage(0);
					}
				}
				updateBtn();
				break;
			case R.id.delcmdrecordbtn:
				if (adapter != null)
				{
					// 选中索引
					Map<Integer, CmdRecord> m = adapter.getCheckedindexs();
					// Each checked record is deleted from the database, then removed from the list
					// by object, and the map is cleared after the loop; if an exception stops the
					// loop, earlier deletions stay and the map is kept.
					if (m != null && m.size() > 0)
					{
						try
						{
							// 数据库删除
							for (int ix : m.keySet())
							{
								// 同步删除数据库
								cmddb.delete(m.get(ix));

								// 从数据源中删除
								cmdrecords.remove(m.get(ix));
							}
							// 删除所有存在的
							adapter.getCheckedindexs().clear();
						}
						catch (Exception e)
						{

						}
					}
					adapter.setList(cmdrecords);

					ToastUtils.show(context, context.getString(R.string.msgdelete));
					handler.sendEmptyMessage(0);

				}
				updateBtn();
				// Shows the remaining count: 5 records with 2 checked leaves 命令记录(3).
				updateCmdTitle(cmdrecords.size());
				break;
			// Joins one text block per checked record, each ending in a dashed line, and sets it
			// through the text-only ClipboardManager API; with nothing checked, no copy and no
			// toast happen.
			case R.id.copycmdrecordbtn:
				Map<Integer, CmdRecord> m = adapter.getCheckedindexs();
				if (m != null && m.size() > 0)
				{
					// 取得剪切板
					ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

					String con = "";
					for (CmdRecord p : m.values())
					{
						con += "发送人：" + p.getUsername() + "\n" + "车牌号码：" + p.getVhcname() + "\n" + "GPRS号码："
								+ p.getGprs() + "\n" + "发送时间：" + p.getCreatedate() + "\n" + "命令名称："
								+ p.getCmdname() + "\n" + p.getCmdcontent() + "\n" + "发送位置：" + p.getAddress()
								+ "\n----------------------------------------------------------------------\n";
					}

					// 设置内容到剪切板
					copy.setText(con);

					ToastUtils.show(context, context.getString(R.string.msgcopy));
				}
				break;
			// Hides the menu and leaves checkbox mode; the checked map is not cleared here.
			case R.id.cancelbtn:
				ViewVisibility(cmdrecorddownmenu, View.GONE);
				if (adapter != null)
				{
					adapter.setCheckboo(false);
					handler.sendEmptyMessage(0);
				}
				break;
		}
	}

	/**
	 * Returning false leaves the long press unconsumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		ViewVisibility(cmdrecorddownmenu, View.VISIBLE);
		if (adapter != null)
		{
			adapter.setCheckboo(true);
			handler.sendEmptyMessage(0);
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		if (adapter != null && adapter.isCheckboo())
		{

			EXCmdRecordAdapter.ViewHolder holder = (EXCmdRecordAdapter.ViewHolder) view.getTag();

			if (holder != null && cmdrecords != null)
			{
				// The map is keyed by list position, so position must index cmdrecords the same
				// way the adapter's rows do.
				CmdRecord crd = cmdrecords.get(position);
				if (crd != null)
				{

					holder.item_checkbox.toggle();
					// If the map holds this position with the same record id, the tap unchecks it;
					// a different record there is replaced, and an empty slot is filled, so
					// tapping one row twice checks and then unchecks it.
					CmdRecord c = adapter.getCheckedindexs().get(position);
					if (c != null)
					{
						if (c.getId() == crd.getId())
						{
							adapter.getCheckedindexs().remove(position);
						}
						else
						{
							adapter.getCheckedindexs().put(position, crd);
						}
					}
					else
					{
						adapter.getCheckedindexs().put(position, crd);
					}
				}
			}
			updateBtn();
		}
	}

	/**
	 * Posts the change to the UI thread through xUtils' task controller, so any thread may call
	 * it; a null view is ignored.
	 */
	public void ViewVisibility(final View view, final int flag)
	{
		x.task().post(new Runnable()
		{

			@Override
			public void run()
			{
				if (view != null)
				{
					view.setVisibility(flag);
				}

			}
		});
	}

	public void updateCmdTitle(final int size)
	{
		x.task().post(new Runnable()
		{

			@Override
			public void run()
			{
				minglingtitle.setText("命令记录(" + size + ")");
			}
		});
	}

	/**
	 * Writes the checked count on both buttons, so 2 checked gives 复制(2) and 删除(2); the count is
	 * read when the runnable runs.
	 */
	public void updateBtn()
	{

		x.task().post(new Runnable()
		{

			@Override
			public void run()
			{
				copycmdrecordbtn.setText("复制(" + adapter.getCheckedindexs().size() + ")");
				delcmdrecordbtn.setText("删除(" + adapter.getCheckedindexs().size() + ")");

			}
		});

	}

}
