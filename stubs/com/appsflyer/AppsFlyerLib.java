package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer attribution SDK (an ad service, not rebuilt here): only the members
 * GBAppsFlyer calls. It keeps what would be sent, as "event values", for the start example and tests.
 */
public class AppsFlyerLib {
	private static final AppsFlyerLib instance = new AppsFlyerLib();
	public final List<String> events = new ArrayList<String>();

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	// start and stop send nothing here: nothing reads the session state
	public void start(Context context, String devKey) {
	}

	public void stop(boolean shouldStop, Context context) {
	}

	/**
	 * Unlike AppsFlyer, which sends the event to its servers, this only stores it.
	 */
	public void logEvent(Context context, String eventName, Map<String, Object> values) {
		events.add(eventName + " " + values);
	}
}
