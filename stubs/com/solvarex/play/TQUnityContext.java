package com.solvarex.play;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the game's TQ play framework (the host program, not rebuilt here): the host's
 * current Activity and device id, and CallNotify / EvtNotify, which print and keep what the game
 * would receive.
 */
public class TQUnityContext {
	private static final TQUnityContext instance = new TQUnityContext();
	public final List<String> notices = new ArrayList<String>();
	private Activity activity;

	public static TQUnityContext getInstance() {
		return instance;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void CallNotify(int code, HashMap<String, String> parms, int pfnCallback) {
		notice("CallNotify " + pfnCallback + " " + code + " " + parms);
	}

	public void EvtNotify(String event) {
		notice("EvtNotify " + event);
	}

	private void notice(String text) {
		System.out.println("[game] " + text);
		notices.add(text);
	}
}
