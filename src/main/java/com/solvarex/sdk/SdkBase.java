/*
 * Base for channel adapters. At init it stores the application and reports that the SDK has
 * started. It turns host-supplied string maps into payment and role records by copying each entry
 * whose key matches a public field name. Subclasses override the default methods; the default
 * account centre forwards a notify with code 0 to the Unity context.
 */
package com.solvarex.sdk;

import android.app.Activity;

import com.solvarex.play.TQApplication;
import com.solvarex.play.TQUnityContext;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 渠道适配基类：宿主参数解析与默认实现
 */
public abstract class SdkBase {
	public static final String ROLE_REPORT_CREATE = "create";
	public static final String ROLE_REPORT_ENTER = "enter";
	public static final String ROLE_REPORT_LEVEL_UP = "levelup";
	protected TQApplication mApp;

	public static class PayParms {
		public String nPrice, nServerID, strRoleName, nRoleLevel, nProductID, strProductName, strOrderID;
	}

	public static class RoleExtraInfo {
		public String strOper, nRoleID, strRoleName, nServerID, nRoleLevel, strSex, nPartyID, strPartyName;
	}

	public boolean initApp(TQApplication app) {
		mApp = app;
		GetTargetGid.reportSdkStart(app);
		return true;
	}

	public Activity getActivity() {
		return TQUnityContext.getInstance().getActivity();
	}

	public PayParms ParsePayParms(HashMap<String, String> parms) {
		return parse(parms, new PayParms());
	}

	public RoleExtraInfo ParseRoleExtraInfo(HashMap<String, String> parms) {
		return parse(parms, new RoleExtraInfo(), "strSex", "nPartyID", "strPartyName");
	}

	// 按字段名取值；必填字段缺少时返回 null
	private static <T> T parse(HashMap<String, String> parms, T info, String... optional) {
		try {
			// getFields lists only public fields, so every String field in the record is looked
			// up. For example, a pay map without nPrice returns null, while a role map without
			// strSex sets that field to null and goes on.
			for (Field field : info.getClass().getFields()) {
				String value = parms.get(field.getName());
				if (value == null && !Arrays.asList(optional).contains(field.getName())) {
					return null;
				}
				field.set(info, value);
			}
		} catch (IllegalAccessException e) {
			return null;
		}
		return info;
	}

	public void showAccountCenter(HashMap<String, String> parms, int pfnCallback) {
		TQUnityContext.getInstance().CallNotify(0, parms, pfnCallback);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
