/*
 * Names the four kinds of callback that each Result carries in its type field.
 */
package com.nortalio.sdk.callback;

public class GBConstants {
	// 回调类型
	public enum GBCallbackType {
		INIT, LOGIN, LOGOUT, PAY
	}
}
