// Stand-in for xUtils 3 ImageManager (not served by any registry): loads the image by HTTP and BitmapFactory
// on a background thread and hands it as a Drawable to the callback on the main thread, then onFinished.
package org.xutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageManager {
	public void loadDrawable(String url, ImageOptions options, Callback.CommonCallback<Drawable> callback) {
		x.task().run(() -> {
			try (InputStream in = new URL(url).openStream()) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap == null) throw new IOException("not an image: " + url);
				Drawable drawable = new BitmapDrawable(x.app() == null ? null : x.app().getResources(), bitmap);
				x.task().post(() -> {
					callback.onSuccess(drawable);
					callback.onFinished();
				});
			} catch (Exception e) {
				x.task().post(() -> {
					callback.onError(e, false);
					callback.onFinished();
				});
			}
		});
	}
}
