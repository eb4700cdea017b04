package com.facebook.appevents;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Facebook app events (an ad service, not rebuilt here): newLogger and logEvent.
 * Every logger keeps its events in one shared list, for the start example and tests.
 */
public class AppEventsLogger {
	public static final List<String> events = new ArrayList<String>();

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	/**
	 * Nothing is sent, unlike Facebook's logger; the name is only stored.
	 */
	public void logEvent(String eventName) {
		events.add(eventName);
	}
}
