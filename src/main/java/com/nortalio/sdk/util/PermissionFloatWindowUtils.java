/*
 * Checks for, and asks for, the permission to draw overlay windows, through one shared instance
 * created up front. A caller checks first and, on false, opens the system overlay settings page
 * for this app's own package.
 */
package com.nortalio.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限
 */
public class PermissionFloatWindowUtils {
	private static final PermissionFloatWindowUtils instance = new PermissionFloatWindowUtils();

	public static PermissionFloatWindowUtils getInstance() {
		return instance;
	}

	// 6.0 以下安装时即授权
	public boolean checkCanShowFloatWindow(Context context) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
	}

	// 打开本应用的悬浮窗授权页面
	public void grantShowFloatWindowPermission(Context context) {
		Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
		context.startActivity(intent);
	}
}
