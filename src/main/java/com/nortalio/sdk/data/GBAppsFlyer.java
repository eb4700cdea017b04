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
		logEvent("af_create_role", null, null);
	}

	public void doGBFirstUserType(String type) {
		logEvent("af_first_user_type", "af_user_type", type);
	}

	public void doGBAchievedLevel(String level) {
		logEvent("af_level_achieved", "af_level", level);
	}

	public void doGBPurchase(String currency, int amount) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("af_currency", currency);
		values.put("af_revenue", amount);
		AppsFlyerLib.getInstance().logEvent(mContext, "af_purchase", values);
	}

	public void doGBFirstPurchase() {
		logEvent("af_first_purchase", null, null);
	}

	public void doGBFirstPurchase5000() {
		logEvent("af_purchase_5000", null, null);
	}

	public void doGBFirstPurchase10000() {
		logEvent("af_purchase_10000", null, null);
	}

	private void logEvent(String event, String key, Object value) {
		Log.d("CH_log", "GBAppsFlyer_" + event + ":" + value);
		Map<String, Object> values = new HashMap<String, Object>();
		if (key != null) {
			values.put(key, value);
		}
		AppsFlyerLib.getInstance().logEvent(mContext, event, values);
	}
}
