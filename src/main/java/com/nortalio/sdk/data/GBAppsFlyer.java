/*
 * Reports game events to AppsFlyer. The getter binds the application context, init and onResume
 * start the SDK, and onPause stops it. Each doGB method logs one named event through logEvent,
 * with optional name-value parameters.
 */
package com.nortalio.sdk.data;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

/**
 * AppsFlyer 事件上报
 */
public class GBAppsFlyer {
	private static final String AF_DEV_KEY = "YOUR_AF_DEV_KEY";
	private static GBAppsFlyer instance;
	private Context mContext;

	/**
	 * Lazy singleton with no locking; every call replaces the stored context with the application
	 * context, so no passed activity is kept.
	 */
	public static GBAppsFlyer getIntance(Context context) {
		if (instance == null) {
			instance = new GBAppsFlyer();
		}
		instance.mContext = context.getApplicationContext();
		return instance;
	}

	public void init() {
		AppsFlyerLib.getInstance().start(mContext, AF_DEV_KEY);
	}

	public void onResume() {
		AppsFlyerLib.getInstance().start(mContext, AF_DEV_KEY);
	}

	public void onPause() {
		AppsFlyerLib.getInstance().stop(true, mContext);
	}

	public void doGBCreateRole() {
		logEvent("af_create_role");
	}

	public void doGBFirstUserType(String type) {
		logEvent("af_first_user_type", "af_user_type", type);
	}

	public void doGBAchievedLevel(String level) {
		logEvent("af_level_achieved", "af_level", level);
	}

	/**
	 * The revenue goes into the map as an Integer, not as text.
	 */
	public void doGBPurchase(String currency, int amount) {
		logEvent("af_purchase", "af_currency", currency, "af_revenue", amount);
	}

	public void doGBFirstPurchase() {
		logEvent("af_first_purchase");
	}

	public void doGBFirstPurchase5000() {
		logEvent("af_purchase_5000");
	}

	public void doGBFirstPurchase10000() {
		logEvent("af_purchase_10000");
	}

	// pairs 为成对的参数名与值
	private void logEvent(String event, Object... pairs) {
		Map<String, Object> values = new HashMap<String, Object>();
		// Reads the arguments two at a time: ("af_currency", "USD", "af_revenue", 300) gives
		// {af_currency=USD, af_revenue=300}. An odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < pairs.length; i += 2) {
			values.put((String) pairs[i], pairs[i + 1]);
		}
		Log.d("CH_log", "GBAppsFlyer_" + event + ":" + values);
		AppsFlyerLib.getInstance().logEvent(mContext, event, values);
	}
}
