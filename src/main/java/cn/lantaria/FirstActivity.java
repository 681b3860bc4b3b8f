/*
 * Runs the launch screen: it shows a splash image or a three-page guide, then opens LoginActivity.
 * onCreate reads counters and flags from several SharedPreferences files and picks what to show:
 * the splash container with a bundled drawable, the splash with a cached image from external
 * storage, or neither. With a network, httpGet asks the server for a version reply, and banbenhao
 * or banbenhao2 may reset login flags, download a new splash image to disk and store the version.
 * Both paths end in tiaoZhuanType, which either opens login or has initView build the ViewPager
 * guide. Guide images download into photoMap and are applied three seconds later by the handler's
 * message 0.
 */
package cn.lantaria;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.lantaria.adapter.ViewPagerAdapter;
import cn.lantaria.util.HelpUtil;
import cn.guangdong015.monitor.R;

import com.lidroid.xutils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

// APP第一次运行过渡界面与引导页
@SuppressLint("InflateParams")
public class FirstActivity extends Activity {
	private ViewPager viewPager;//页卡内容
	private ArrayList<View> views;//Tab页面列表
	private View view1, view2, view3;//各个页面
	/**
	 * Holds the dots in page order, so index i here must match page i in views for switchImageSrc
	 * to highlight the right dot.
	 */
	private List<ImageView> points;//小圆点图片的集合
	private ImageView pointImage0, pointImage1,pointImage2;
	private ViewPagerAdapter vpAdapter;//viewpager适配器
	
	private Button startBt, tiaoguo, tiaoguo2;
	private ImageView guide1,guide2,guide3;
	private int currIndex = 0;//记录当前选中位置
	/**
	 * These read the files "count", "data" and "qidong"; "data" only ever gets its isAutoLogin and
	 * islogin flags cleared here.
	 */
	private SharedPreferences preferences,spf,qiDongSharedPreferences;
	SharedPreferences sharedPreferences, newVerPreferences;
	/**
	 * isFirstRun comes from the "share" file and defaults to true. disabled keeps its initial true
	 * until httpGet overwrites it from the server reply.
	 */
	boolean isFirstRun,disabled=true;
	/**
	 * When count is above zero, initView skips the guide and opens login after three seconds;
	 * httpGet sets it to 1 when the server reply is not disabled. When qidong is 1, tiaoZhuanType
	 * goes straight to login.
	 */
	private int count,qidong = 0;
	public LinearLayout  ll;
	
	Handler qiDongHandler;
	private Handler handler;
	private static final String fileName = "cacheFile";
	 //网络上图片的地址
    private static final String imgUrl1 = "http://www.vendor.example/app/guide/guide1.png?t=" + new Date().getTime();
    private static final String imgUrl2 = "http://www.vendor.example/app/guide/guide2.png?t=" + new Date().getTime();
    private static final String imgUrl3 = "http://www.vendor.example/app/guide/guide3.png?t=" + new Date().getTime();
    
    private static final String imgQiDongUrl = "http://www.vendor.example/app/guide/startpage.png?t=" + new Date().getTime();
    public final static String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download_chaoyue/";
    //创建缓存路径
    public static  String imURi = ALBUM_PATH+"jsqidongye" ;
    //线上版本
    private static int newVer = 0;
    //本地版本
    private static int benDiNewVer = 0;
    
    private BitmapUtils bitmapUtils;
    private File bitmapFileFromDiskCache;
    private String cachePath;
    private RelativeLayout img;
    
    /**
     * Stays null when the cached splash file is missing, empty or cannot be decoded; in those
     * cases the bundled dialog drawable is shown instead.
     */
    private Bitmap mBitmap = null;
    private Drawable ImageDrawable = null;
    private Drawable ImageDrawable1 = null;
    private Drawable ImageDrawable2 = null;
    private Drawable ImageDrawable3 = null;
    /**
     * Keys "1", "2" and "3" hold the guide images that downloaded successfully. The map stays null
     * until xiaZaiPhto creates it.
     */
    Map<String, Drawable> photoMap = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		// All preference values are read before any branch below, because the display choice and
		// tiaoZhuanType depend on them.
		preferences = getSharedPreferences("count", MODE_PRIVATE);
		count = preferences.getInt("count", 0);
		spf = getSharedPreferences("data", MODE_PRIVATE);
		qiDongSharedPreferences = getSharedPreferences("qidong", MODE_PRIVATE);
		qidong = qiDongSharedPreferences.getInt("qidong", 0);
		sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
		isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
		newVerPreferences = getSharedPreferences("newVer", MODE_PRIVATE);
		//设置Handler
		myHandle();
		
		img = (RelativeLayout) findViewById(R.id.img);
		ll = (LinearLayout)findViewById(R.id.ll);
		
		//获取硬盘中的图片
		if (isFirstRun) {
			// First run: hide the guide and show the splash with the bundled image, since nothing
			// has been cached yet.
			if (ll.getVisibility() == View.VISIBLE) {
				ll.setVisibility(View.GONE);
			}
			if (img.getVisibility() == View.GONE) {
				img.setVisibility(View.VISIBLE);
			}
			img.setBackground(getResources().getDrawable(R.drawable.dialog));
		} else if (qidong == 0) {
			// Later run with qidong 0: show the splash, preferring the image cached at imURi.
			if (ll.getVisibility() == View.VISIBLE) {
				ll.setVisibility(View.GONE);
			}
			if (img.getVisibility() == View.GONE) {
				img.setVisibility(View.VISIBLE);
			}
			// getDiskByte returns null on any exception, such as a missing file, and Bytes2Bimap
			// returns null for an empty or undecodable array. Either case leaves mBitmap null.
			if (getDiskByte(imURi) != null) {
				mBitmap = Bytes2Bimap(getDiskByte(imURi));
			}
			if (mBitmap == null) {
				img.setBackground(getResources().getDrawable(R.drawable.dialog));
			} else {
				System.out.println("加载本地图片");
				ImageDrawable = new BitmapDrawable(mBitmap);
				img.setBackground(ImageDrawable);
			}

		} else {
			// When qidong is set, both containers are hidden, because tiaoZhuanType will jump
			// straight to login.
			if (ll.getVisibility() == View.VISIBLE) {
				ll.setVisibility(View.GONE);
			}
			if (img.getVisibility() == View.VISIBLE) {
				img.setVisibility(View.GONE);
			}
		}

		// Without a network, the version check is skipped entirely and the stored flags alone
		// decide where to go.
		if (isNetworkAvailable(FirstActivity.this)) {
			x.task().post(new Runnable() {
				public void run() {
					httpGet();
				}
			});
		} else {
			tiaoZhuanType();
		}
	}
	
	//设置handler处理图片
	public void myHandle() {
		// Created with no looper argument inside onCreate, so it is bound to the main thread; that
		// lets xiaZaiPhto's worker thread post to it and still update views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// Message 0 swaps the splash out for the guide pager.
					if (ll.getVisibility() == View.GONE	) {
						ll.setVisibility(View.VISIBLE);
					}
					if (img.getVisibility() == View.VISIBLE) {
						img.setVisibility(View.GONE);
					}
					
					String size = "图片张数" + photoMap.size();
					System.out.println(size);
					// Remote images are used only as a complete set. If, say, two of three
					// downloads finished, size is 2 and all three pages get the bundled drawables.
					if (photoMap.size() == 3) {
						if (photoMap.get("1") != null) {
							ImageDrawable1 = photoMap.get("1");
							System.out.println("网络第一张");
						}
						if (photoMap.get("2") != null) {
							ImageDrawable2 = photoMap.get("2");
							System.out.println("网络第二张");
						}
						if (photoMap.get("3") != null) {
							ImageDrawable3 = photoMap.get("3");
							System.out.println("网络第三张");
						}
						
					}else {//界面不是三张图片则加载默认图片
						ImageDrawable1 = getResources().getDrawable(R.drawable.yemian1);
						ImageDrawable2 = getResources().getDrawable(R.drawable.yemian2);
						ImageDrawable3 = getResources().getDrawable(R.drawable.yemian3);
					}
					// guide1 to guide3 are assigned in initView before xiaZaiPhto starts, so they
					// exist by the time this message arrives.
					guide1.setBackground(ImageDrawable1);
					guide2.setBackground(ImageDrawable2);
					guide3.setBackground(ImageDrawable3);
					
					break;
				}
			}
		};

	}
	
	@SuppressLint("WorldReadableFiles")
	private void initView() {
		// count was read from preferences or set to 1 by httpGet; a value above zero means no
		// guide, only a three-second wait before login.
		if (count > 0) {
			Handler handlers = new Handler();
			handlers.postDelayed(new Runnable() {

				@Override
				public void run() {// 当计时结束时，跳转至登录界面
					Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
					startActivity(intent);// 打开新Activity
					finish();// 关闭此页面
				}
			}, 3000);

		} else {
			LayoutInflater mLi = LayoutInflater.from(this);
			view1 = mLi.inflate(R.layout.guide_view01, null);
			view2 = mLi.inflate(R.layout.guide_view02, null);
			// The third guide page uses the guide_view05 layout and holds the start button instead
			// of a skip button.
			view3 = mLi.inflate(R.layout.guide_view05, null);

			guide1 = (ImageView) view1.findViewById(R.id.guide1);
			guide2 = (ImageView) view2.findViewById(R.id.guide2);
			guide3 = (ImageView) view3.findViewById(R.id.guide3);

			// Only the first two pages get skip buttons, and each one goes straight to login.
			tiaoguo = (Button) view1.findViewById(R.id.tiaoguo);
			tiaoguo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
					startActivity(intent);
					finish();

				}
			});

			tiaoguo2 = (Button) view2.findViewById(R.id.tiaoguo2);

			tiaoguo2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
					startActivity(intent);
					finish();
				}
			});

			viewPager = (ViewPager) findViewById(R.id.viewpager);
			views = new ArrayList<View>();

			// 底部小点的图片
			pointImage0 = (ImageView) findViewById(R.id.page0);
			// Dot 0 starts selected to match the pager's first page.
			pointImage0.setSelected(true);
			pointImage1 = (ImageView) findViewById(R.id.page1);
			pointImage2 = (ImageView) findViewById(R.id.page2);

			// 立即体验按钮
			startBt = (Button) view3.findViewById(R.id.startBtn);

			// 初始化BitmapUtils
			bitmapUtils = new BitmapUtils(this);
			// Both branches keep the splash on screen for about three seconds. Online,
			// xiaZaiPhto's delayed message swaps in the guide; offline, the runnable below shows
			// the bundled images after the same delay.
			if (isNetworkAvailable(FirstActivity.this)) {
				xiaZaiPhto();

			} else {
				Handler wuWangHandler = new Handler();
				wuWangHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (ll.getVisibility() == View.GONE) {
							ll.setVisibility(View.VISIBLE);
						}
						if (img.getVisibility() == View.VISIBLE) {
							img.setVisibility(View.GONE);
						}
						guide1.setBackground(getResources().getDrawable(R.drawable.yemian1));
						guide2.setBackground(getResources().getDrawable(R.drawable.yemian2));
						guide3.setBackground(getResources().getDrawable(R.drawable.yemian3));
					}
				}, 3000);
			}

			// Runs at once, so the pager is ready behind the splash while the images arrive later.
			initData();
		}

	}

	// 初始化页面
	private void initData() {

		// The order added here is the page order that the dots in points must follow.
		views.add(view1);
		views.add(view2);
		views.add(view3);
		vpAdapter = new ViewPagerAdapter(views);

		// The listener is attached before the adapter, so page selection events are caught from
		// the start.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setAdapter(vpAdapter);

		points = new ArrayList<ImageView>();
		points.add(pointImage0);
		points.add(pointImage1);
		points.add(pointImage2);

		startBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startbutton();
			}

		});

	}

	// 点击立即体验按钮跳转
	private void startbutton() {
		Intent intent = new Intent();
		intent.setClass(FirstActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	// 显示这张图片的选中
	private void switchImageSrc(final int position) {
		// Positions outside the points list are ignored. For position 2, dots 0 and 1 are
		// deselected and dot 2 is selected, so exactly one dot is ever highlighted.
		x.task().post(new Runnable() {

			@Override
			public void run() {
				if (points == null || points.size() <= 0 || points.size() <= position) {
					return;
				}
				for (int i = 0; i < points.size(); i++) {
					if (i == position) {
						ImageView p = points.get(position);
						if (p != null) {
							p.setSelected(true);
						}
					} else {
						ImageView p = points.get(i);
						if (p != null) {
							p.setSelected(false);
						}
					}
				}

			}
		});

	}

	// 图片下载 第一张
	private void loadImageMethodThree1(String URl, final ImageView iv) {
		// A success only stores the image in photoMap and the handler applies it later. An error
		// sets the bundled page image on the view directly, but message 0 still reassigns every
		// page's background afterwards.
		ImageOptions imageOptions = new ImageOptions.Builder().setFadeIn(true).build();
		x.image().loadDrawable(URl, imageOptions, new Callback.CommonCallback<Drawable>() {
			@Override
			public void onSuccess(Drawable result) {
				System.out.println("第一张图片下载完成" + result);
				if (result != null) {
					photoMap.put("1", result);
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				iv.setBackground(getResources().getDrawable(R.drawable.yemian1));
				System.out.println("onError");
			}

			@Override
			public void onCancelled(CancelledException cex) {
				System.out.println("onCancelled");
			}

			@Override
			public void onFinished() {
				System.out.println("onFinished");
			}
		});
	}

	// 图片下载 第二张
	private void loadImageMethodThree2(String URl, final ImageView iv) {
		// Same flow as the first download, storing under key "2".
		ImageOptions imageOptions = new ImageOptions.Builder().setFadeIn(true).build();
		x.image().loadDrawable(URl, imageOptions, new Callback.CommonCallback<Drawable>() {
			@Override
			public void onSuccess(Drawable result) {
				System.out.println("第二张图片下载完成");
				if (result != null) {					
					photoMap.put("2", result);
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				iv.setBackground(getResources().getDrawable(R.drawable.yemian2));
			}

			@Override
			public void onCancelled(CancelledException cex) {}

			@Override
			public void onFinished() {
			}
		});
	}

	// 图片下载 第三张
	private void loadImageMethodThree3(String URl, final ImageView iv) {
		// Same flow as the first download, storing under key "3".
		ImageOptions imageOptions = new ImageOptions.Builder().setFadeIn(true).build();
		x.image().loadDrawable(URl, imageOptions, new Callback.CommonCallback<Drawable>() {
			@Override
			public void onSuccess(Drawable result) {
				System.out.println("第三张图片下载完成");
				if (result != null) {
					photoMap.put("3", result);
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				iv.setBackground(getResources().getDrawable(R.drawable.yemian3));
			}

			@Override
			public void onCancelled(CancelledException cex) {}

			@Override
			public void onFinished() {
			}
		});
	}

	// 启动页的图片下载
	private void loadImageMethodThreeQiDong(String URl) {
		
		// No image options are passed. A result that converts to a bitmap is written as PNG to
		// ALBUM_PATH plus "jsqidongye", which is imURi. If drawable2Bitmap returns null,
		// Bitmap2Bytes throws, the catch below absorbs it and nothing is written.
		x.image().loadDrawable(URl, null, new Callback.CommonCallback<Drawable>() {
			@Override
			public void onSuccess(Drawable result) {
				System.out.println("启动图片下载完成");
				if (result != null) {
					try {
						//把网络图片缓存到本地
						writeImageToDisk(Bitmap2Bytes(drawable2Bitmap(result)), "jsqidongye");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out.println("启动页下载失败");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}

		});
	}

	// 将drawable图片转换成bitmap
	public Bitmap drawable2Bitmap(Drawable drawable) {
		// Handles only two drawable types and returns null for any other type.
		Bitmap bitmap = null;
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			bitmap = bitmapDrawable.getBitmap();
		} else if (drawable instanceof NinePatchDrawable) {
			// A nine-patch is rendered at its intrinsic size: ARGB_8888 keeps transparency, and
			// RGB_565 is used only when the drawable reports itself opaque.
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
					drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}

	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	// 把图片写入到磁盘
	public static void writeImageToDisk(byte[] img, String fileName) {
		try {
			// mkdir creates only the last directory level. Any failure, including a missing
			// parent, ends in the catch below, so callers get no signal that the write failed.
			File dirFile = new File(ALBUM_PATH);
			if (!dirFile.exists()) {
				dirFile.mkdir();
			}
			File myCaptureFile = new File(ALBUM_PATH + fileName);
			FileOutputStream fops = new FileOutputStream(myCaptureFile);
			try {
				fops.write(img);
				fops.flush();

				System.out.println("图片保存成功");
			} finally {
				fops.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//将数据转换成bitmap
	public static Bitmap Bytes2Bimap(byte[] b) {
		// A null array would throw here, which is why callers check getDiskByte's result first;
		// decodeByteArray itself returns null for bytes it cannot decode.
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else {
			return null;
		}
	}
	//从磁盘获取更新数据
	public static byte[] getDiskByte(String pathString) {
		byte[] bytes = null;
		try {
			File file = new File(pathString);
			InputStream in = new FileInputStream(file);
			try {
				// The buffer is sized from available() and filled with one read call. Any
				// exception, such as a missing file, leaves bytes null for the caller.
				bytes = new byte[in.available()];
				in.read(bytes);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bytes;
	}

	// 获取服务器上面的app版本号
	public void httpGet() {
		// The timestamp parameter makes each request URL unique, and the connect timeout is five
		// seconds.
		RequestParams requestParams = new RequestParams("http://app.vendor.example/synthReports/home/appVersion.jsp?t=" + new Date().getTime());
		requestParams.setConnectTimeout(5000);
		x.http().get(requestParams, new Callback.CacheCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					// A reply whose flag is false, or that is missing a field, falls through to
					// tiaoZhuanType with the stored flags unchanged.
					boolean success = result.getBoolean("flag");
					if (success) {
						newVer = result.getInt("newVer");
						System.out.println("版本" + newVer);
						// true is passed as the third argument, matching disabled's initial value.
						disabled = HelpUtil.convertBooleanKey(result, "disabled", true);
						if (!disabled) {
							// On first run the server version is stored as the local one, so the
							// first launch never counts as an update.
							if (isFirstRun) {
								Editor ed = newVerPreferences.edit();
								ed.putInt("benDiNewVer", newVer);
								ed.commit();
							}
							// This makes initView send the user to login after three seconds
							// instead of showing the guide.
							count = 1;
							banbenhao2();
						} else {
							if (isFirstRun) {
								Editor ed = newVerPreferences.edit();
								ed.putInt("benDiNewVer", newVer);
								ed.commit();
								
							}
							banbenhao();
						}
					
					} else {
						tiaoZhuanType();
					}
				} catch (JSONException e) {
					tiaoZhuanType();

				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				System.out.println("请求版本失败");
				tiaoZhuanType();
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public boolean onCache(JSONObject result) {
				// Returning false means any cached reply is not used as the result, so the network
				// request decides.
				return false;
			}

		});
	}

	public static boolean isNetworkAvailable(Context context) {
		// Reports a network only when the manager exists, an active network is present, it is
		// connected, and its state is CONNECTED.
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

	public void xiaZaiPhto() {
		// A fresh map is created each call, so only downloads from this round count toward the
		// three images.
		photoMap = new HashMap<String, Drawable>();

		new Thread(new Runnable() {

			@Override
			public void run() {
				loadImageMethodThree1(imgUrl1, guide1);
				loadImageMethodThree2(imgUrl2, guide2);
				loadImageMethodThree3(imgUrl3, guide3);
				
				// The message is sent three seconds after the loads start, whether or not they
				// have finished; any image still pending then is left out, and the bundled set is
				// used.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						handler.sendEmptyMessage(0);
					}
				}, 3000);

			}
		}).start();
		
	}
	
	//进入相应的界面
	public void tiaoZhuanType() {
		// qidong is 1 only when read that way from preferences and not cleared by banbenhao; in
		// that case no guide or splash wait is shown.
		if (qidong == 1) {//判断是否执行过更新
			if (ll.getVisibility() == View.VISIBLE) {
				ll.setVisibility(View.GONE);
			}
			Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			initView();
		}

	}
	public void banbenhao() {
		// First run: log the user out in "data" and clear isFirstRun, so later launches take the
		// version comparison branch.
		if (isFirstRun) {//是否第一次运行
			Editor editor2 = spf.edit();
			editor2.putBoolean("isAutoLogin", false);
			editor2.putBoolean("islogin", false);
			editor2.commit();

			Editor editor3 = sharedPreferences.edit();
			editor3.putBoolean("isFirstRun", false);
			editor3.commit();
		} else {//是否有更新

			benDiNewVer = newVerPreferences.getInt("benDiNewVer", 0);//判断本地版本与线上版本比较
			// For example, stored 3 and server 4 takes this branch; stored 4 and server 4 goes
			// straight to tiaoZhuanType.
			if (newVer > benDiNewVer) {
				if (count > 0) {
					// Clearing count only in memory makes initView show the guide for this launch.
					count = 0;
				}
				if (qidong ==1) {
					// Clearing qidong stops tiaoZhuanType from skipping to login, so the cached
					// splash is shown here first.
					qidong = 0;
					if (ll.getVisibility() == View.VISIBLE) {
						ll.setVisibility(View.GONE);
					}
					if (img.getVisibility() == View.GONE   ) {
						img.setVisibility(View.VISIBLE);
					}
					if (getDiskByte(imURi) != null) {
						mBitmap = Bytes2Bimap(getDiskByte(imURi));
					}
					if (mBitmap == null) {
						img.setBackground(getResources().getDrawable(R.drawable.dialog));
					}else {
						System.out.println("加载本地图片");
						ImageDrawable = new BitmapDrawable(mBitmap);
						img.setBackground(ImageDrawable);
					}
				
				}
				Editor editor = spf.edit();
				editor.putBoolean("isAutoLogin", false);
				editor.putBoolean("islogin", false);
				editor.commit();

				// 下载图片
				x.task().post(new Runnable() {

					@Override
					public void run() {
						loadImageMethodThreeQiDong(imgQiDongUrl);

					}
				});
				

				// Storing the new version right away means this update branch runs once per server
				// version.
				Editor ed = newVerPreferences.edit();
				ed.putInt("benDiNewVer", newVer);
				ed.commit();

			}
		}
		tiaoZhuanType();

	}

	public void banbenhao2() {
		// Unlike banbenhao, an update here clears neither the login flags, count nor qidong. With
		// count set to 1 by httpGet, tiaoZhuanType leads to login rather than the guide.
		if (isFirstRun) {//是否第一次运行

			Editor editor2 = spf.edit();
			editor2.putBoolean("isAutoLogin", false);
			editor2.putBoolean("islogin", false);
			editor2.commit();

			Editor editor3 = sharedPreferences.edit();
			editor3.putBoolean("isFirstRun", false);
			editor3.commit();
		} else {
			benDiNewVer = newVerPreferences.getInt("benDiNewVer", 0);

			// Same version comparison as banbenhao: only a newer server version triggers a splash
			// download and an update of the stored version.
			if (newVer > benDiNewVer) {

				// 下载图片
				x.task().post(new Runnable() {

					@Override
					public void run() {
						loadImageMethodThreeQiDong(imgQiDongUrl);

					}
				});

				Editor ed = newVerPreferences.edit();
				ed.putInt("benDiNewVer", newVer);
				ed.commit();

			}
		}
		tiaoZhuanType();
	}

	// 监听viewPager改变事件
	public class MyOnPageChangeListener implements OnPageChangeListener {

		// 当前页面被滑动时调用
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		// 当新的页面被选中时调用
		@Override
		public void onPageSelected(int position) {
			// 更新图片
			switchImageSrc(position);
			// Kept in step with the selected page after the dots are updated.
			currIndex = position;

		}

		// 当滑动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}
}
