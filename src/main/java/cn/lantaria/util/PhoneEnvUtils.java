package cn.lantaria.util;

import android.content.Context;

public class PhoneEnvUtils {

	/** dp to whole pixels for this screen's density. */
	public static int dpTopx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
