package com.solvarex.play;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

/**
 * Stand-in for the game's TQ play framework (the host program, not rebuilt here): the channel
 * adapter interface the host loads and calls, with the methods SdkTianYu overrides.
 */
public interface TQSDKInterface {
	String getSdkName();
	boolean hasExitWindow();
	boolean hasSwitchLogin();
	boolean initApp(TQApplication app);
	void submitExtraData(HashMap<String, String> parms, int pfnCallback);
	void onCreate(Bundle savedInstanceState);
	void login(HashMap<String, String> parms, int pfnCallback);
	void logout(HashMap<String, String> parms, int pfnCallback);
	void exit(HashMap<String, String> parms, int pfnCallback);
	void switchLogin(HashMap<String, String> parms, int pfnCallback);
	void payProduct(HashMap<String, String> parms, int pfnCallback);
	void reportRoleInfo(HashMap<String, String> parms, int pfnCallback);
	void showAccountCenter(HashMap<String, String> parms, int pfnCallback);
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onStart();
	void onRestart();
	void onPause();
	void onResume();
	void onStop();
	void onDestroy();
	void onNewIntent(Intent intent);
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
