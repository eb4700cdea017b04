/*
 * Core SDK entry points: init with the game's credentials, account login, and a check for whether
 * init has finished.
 */
package com.nortalio.sdk.core;

import android.app.Activity;

public interface IGBSdkAPICore {
	void init(Activity activity, String clientId, String clientSecret, String gameCode, String payKey);

	void commonLogin(Activity activity, String username, String password);

	boolean isInit();
}
