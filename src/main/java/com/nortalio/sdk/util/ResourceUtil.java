/*
 * Looks up resource ids by name at run time with getIdentifier in the app's own package, so no
 * generated R class is needed. getStrByRes goes one step further and returns the string text;
 * getIdentifier returns 0 for an unknown name.
 */
package com.nortalio.sdk.util;

import android.content.Context;

/**
 * 按名称取资源 id
 */
public class ResourceUtil {
	public static int getLayoutId(Context context, String name) {
		return getResId(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getResId(context, name, "id");
	}

	public static int getStringId(Context context, String name) {
		return getResId(context, name, "string");
	}

	public static String getStrByRes(Context context, String name) {
		return context.getString(getStringId(context, name));
	}

	private static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
