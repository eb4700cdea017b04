/*
 * Validates input formats with regex matches over the whole string; a null argument throws
 * NullPointerException.
 */
package com.nortalio.sdk.util;

public class StringUtil {
	public static boolean isEmail(String str) {
		return str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	// 密码：6 到 16 位英文或数字
	public static boolean checkPassword(String str) {
		return str.matches("[A-Za-z0-9]{6,16}");
	}
}
