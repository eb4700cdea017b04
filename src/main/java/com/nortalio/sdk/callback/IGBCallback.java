/*
 * Receives each SDK outcome as a Result; onError receives an Exception instead.
 */
package com.nortalio.sdk.callback;

/**
 * SDK 结果回调
 */
public interface IGBCallback {
	void onResponse(Result result);

	void onError(Exception e);
}
