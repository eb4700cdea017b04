package com.android.vending.billing;

import java.util.UUID;

/**
 * Stand-in for Google Play billing (a billing service, not rebuilt here). It answers unpaid: buy
 * gives no purchase token unless a test's own call has set willPay.
 */
public class PlayBilling {
	private static boolean willPay;

	public static void setWillPay(boolean pay) {
		willPay = pay;
	}

	// 购买 sku：付款时返回购买凭证，未付款返回 null
	public static String buy(String sku, String orderId) {
		return willPay ? "gp." + orderId + "." + UUID.randomUUID() : null;
	}
}
