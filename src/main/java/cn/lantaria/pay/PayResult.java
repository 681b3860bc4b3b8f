/*
 * Keeps only the resultStatus entry of a raw result map; a null map leaves the status null.
 */
package cn.lantaria.pay;

import java.util.Map;

/**
 * 支付宝支付结果: 结果 Map 中的 resultStatus(9000 为支付成功).
 */
public class PayResult {

	private String resultStatus;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult != null) {
			resultStatus = rawResult.get("resultStatus");
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
