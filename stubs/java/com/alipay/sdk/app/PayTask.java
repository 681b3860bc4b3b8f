// Stand-in for the Alipay SDK PayTask (not served by any registry): no payment is made, so every payment
// answers unpaid (resultStatus 6001, not the 9000 of success) unless a test sets paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	/** False by default; a test may set it to have payments answer paid (resultStatus 9000). */
	public static boolean paid;

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", paid ? "9000" : "6001");
		result.put("result", "");
		result.put("memo", paid ? "" : "未支付");
		return result;
	}

	public String getVersion() {
		return "stand-in";
	}
}
