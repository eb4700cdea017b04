/*
 * Reads the default display's size in pixels from the activity's window manager and returns it as
 * a width-then-height pair.
 */
package com.nortalio.sdk.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class UIUtil {
	// 屏幕宽高
	public static int[] getXY(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
