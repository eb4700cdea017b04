/*
 * Writes info messages to logcat under the GBLog tag.
 */
package com.nortalio.sdk.log;

import android.util.Log;

public class GBLog {
	public static void i(String msg) {
		Log.i("GBLog", msg);
	}
}
