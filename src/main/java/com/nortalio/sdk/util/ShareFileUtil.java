/*
 * Keeps session strings in the private "GBSession" preferences file. A missing key reads back as
 * an empty string. Each write, and the full clear, uses commit, so it is on disk before the call
 * returns. Other preference files are not touched.
 */
package com.nortalio.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 会员会话存储；用户协议 user_agree 另存于 "GBDemo"，登出时不清除
 */
public class ShareFileUtil {
	private static final String FILE_NAME = "GBSession";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getSingerSting(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void setSingerSting(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void cleanValue(Context context) {
		prefs(context).edit().clear().commit();
	}
}
