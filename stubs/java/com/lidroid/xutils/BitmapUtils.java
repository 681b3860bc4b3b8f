// Stand-in for xUtils 2 BitmapUtils (not served by any registry): loads the image by HTTP and BitmapFactory
// on a background thread and reports to the callback on the main thread (no cache).
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
	public BitmapUtils(Context context) {
	}

	public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
		HttpUtils.POOL.execute(() -> {
			Bitmap bitmap = null;
			try (InputStream in = new URL(uri).openStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
			}
			Bitmap b = bitmap;
			new Handler(Looper.getMainLooper()).post(() -> {
				if (b != null) callBack.onLoadCompleted(container, uri, b, new BitmapDisplayConfig(), BitmapLoadFrom.URI);
				else callBack.onLoadFailed(container, uri, null);
			});
		});
	}
}
