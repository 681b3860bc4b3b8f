package cn.lantaria.tool.cameraUtil;

import java.io.File;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

/** Intents for taking a photo or picking one, and the file paths they lead to. */
public class CameraUtil {

	/** File that the camera intent writes its photo to. */
	public static String getRealFilePath() {
		return Environment.getExternalStorageDirectory() + "/lantaria/camera.jpg";
	}

	public static Intent getCameraIntent() {
		File file = new File(getRealFilePath());
		file.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	public static Intent getAlbumIntent() {
		return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	}

	/** File path of a picked image uri (file: or content: uri), or null if it has none. */
	public static String urifilePath(Uri uri, Context context) {
		if (uri == null)
			return null;
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				path = cursor.getString(0);
			cursor.close();
		}
		return path;
	}
}
