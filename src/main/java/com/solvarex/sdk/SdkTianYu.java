/*
 * Bridges TQSDKInterface calls from the game to GBSdkAPI and routes GBSdkAPI results back through
 * TQUnityContext. login and logout store the caller's parameter map and callback id in fields,
 * then call GBSdkAPI. mGbCallback later reads those fields to answer with CallNotify or raise an
 * onLogout event. onCreate must run before the other calls, since it obtains the GBSdkAPI
 * instance, registers mGbCallback and initialises it with SdkConfig values. isEnterGame and
 * isLogoutGame record whether a role entered the game and whether the game itself asked for the
 * logout.
 */
package com.solvarex.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.nortalio.sdk.callback.IGBCallback;
import com.nortalio.sdk.callback.InitResult;
import com.nortalio.sdk.callback.LoginResult;
import com.nortalio.sdk.callback.PayResult;
import com.nortalio.sdk.callback.Result;
import com.nortalio.sdk.core.GBSdkAPI;
import com.nortalio.sdk.data.GBStatisticsParames;
import com.solvarex.play.TQApplication;
import com.solvarex.play.TQSDKError;
import com.solvarex.play.TQSDKInterface;
import com.solvarex.play.TQUnityContext;

import java.util.HashMap;

public class SdkTianYu extends SdkBase implements TQSDKInterface {

	GBSdkAPI gbSdkAPI;  
	boolean m_bInitSucceed = true;
	private HashMap<String,String> payParms;
	/**
	 * Set by login and filled with strLoginToken and strLoginUID when a LOGIN result arrives, so a
	 * LOGIN result assumes login() ran first.
	 */
	private HashMap<String,String> loginParms;
	private HashMap<String,String> logoutParms;
	/**
	 * Raw parameters of the last role report that parsed; defaults filled in by reportRoleInfo
	 * live on the parsed object, not in this map.
	 */
	private HashMap<String,String> roleinfoParm;
	Activity mActivity;
	String TAG ="TQSDK";
	private int paypfn;
	private int pfnLoginCallback;
	private int pfnLogoutCallback;
	Boolean isEnterGame = false;
	/**
	 * True only between a logout() call and the next LOGOUT result; false there means the logout
	 * did not come through logout().
	 */
	Boolean isLogoutGame = false;
	
	
	 IGBCallback mGbCallback = new IGBCallback() {

		  @Override
	      public void onError(Exception error) {
		  }
		  
		  @Override
	      public void onResponse(Result result) {
			  
	        switch (result.getType()) { 
	        
	            case INIT:
	                InitResult initResult = (InitResult) result; 
	                if (initResult.getCode() == 0) {
	                	Log.d(TAG,"~~~login init success");
	                }
	                break;
	            case LOGIN:
	                LoginResult loginresult = (LoginResult) result;
	                if (loginresult.getCode() == 0) {
	                    String userId = loginresult.getUserId();
	                    String token = loginresult.getToken();
	                    Log.d(TAG,"~~~login uid="+userId+','+token);
	                    loginParms.put("strLoginToken", token);
	    				loginParms.put("strLoginUID", userId);
	    				TQUnityContext.getInstance().CallNotify(0, loginParms, pfnLoginCallback);
	                } else {
	                	Log.d(TAG,"~~~login faild="+loginresult.toString());
	                	TQUnityContext.getInstance().CallNotify(TQSDKError.LoginFailed, loginParms, pfnLoginCallback);
	                }
	                break;
	            case PAY:
	                // On success the pay details go to doSubmitPayInfo2 with a fixed payment type,
	                // currency and count of one. The game is not notified here, because payProduct
	                // already answered it.
	                PayResult payResult = PayResult.getInStance();
	                if (payResult.getCode() == 0) {
	                	GBStatisticsParames payParams = new GBStatisticsParames();
	                	payParams.setPayOrderNumber(payResult.getNortalioOrderId());
	                	payParams.setPayAmount(payResult.getAmount());
	                	payParams.setPaymentType("Google pay");
	                	payParams.setCurrencyType("TWD");
	                	payParams.setProductNum(1);
	                	gbSdkAPI.doSubmitPayInfo2(payParams);
	                } else {
	                	Log.d(TAG,"~~~pay falid="+payResult.toString());
	                }
	                break;
	            case LOGOUT:
	                Log.d(TAG,"~~~sdk logout");
	                // GBSdkAPI is initialised again before any notification. If logout() asked and
	                // a role had entered, onLogout fires, then the logout callback; if it asked
	                // without entering, only the callback runs; if it did not ask, only onLogout
	                // fires. Both flags are then cleared.
	                gbSdkAPI.init(getActivity(), SdkConfig.clientId, SdkConfig.clientSecret, SdkConfig.gamecode, SdkConfig.paykey);
	            	if(isLogoutGame){
	            		if(isEnterGame){
	            			TQUnityContext.getInstance().EvtNotify("onLogout");
	            	    }
	            		TQUnityContext.getInstance().CallNotify(0, logoutParms, pfnLogoutCallback); 
	            	}else{
	            		TQUnityContext.getInstance().EvtNotify("onLogout"); 
	            	}
	            	isLogoutGame = false;
	            	isEnterGame = false;
	            	break;
	            default:
	                break;

	        }

	      }

	  };
	
	@Override
	public String getSdkName() {
		return "tianyu";
	}

	@Override
	public boolean hasExitWindow() {
		return false;
	}

	@Override
	public boolean hasSwitchLogin() {
		return false;
	}

	@Override
	public boolean initApp(TQApplication app) {
		super.initApp(app);	
		
        return true;
	}

	@Override
	public void submitExtraData(HashMap<String, String> parms, int pfnCallback) {

	}
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Log.d(TAG,"~~~oncreate");
    	mActivity = getActivity();
		String[] permissions = new String[] {  
				Manifest.permission.WRITE_EXTERNAL_STORAGE,  
				Manifest.permission.READ_EXTERNAL_STORAGE  
		}; 
        // The callback is registered before init, so results that init reports are routed to
        // mGbCallback.
        gbSdkAPI = GBSdkAPI.getInstance();
        gbSdkAPI.registeredCallback(mGbCallback);
        gbSdkAPI.init(getActivity(), SdkConfig.clientId, SdkConfig.clientSecret, SdkConfig.gamecode, SdkConfig.paykey);
    }

	/**
	 * The answer comes later from the LOGIN case; a second call before then replaces the stored
	 * map and callback id.
	 */
	@Override
	public void login(HashMap<String, String> parms, int pfnCallback) {
		Log.d(TAG,"~~~login");
		loginParms = parms;
		pfnLoginCallback = pfnCallback;
		gbSdkAPI.login();
	}

	@Override
	public void logout(HashMap<String, String> parms, int pfnCallback) {
		Log.d(TAG,"~~~logout");
		isLogoutGame = true;
		logoutParms = parms;
		pfnLogoutCallback = pfnCallback;
		gbSdkAPI.logout();
	}

	@Override
	public void exit(HashMap<String, String> parms, int pfnCallback) {
		Log.d(TAG,"~~~exit");
		 if(roleinfoParm != null){
			 ParseRoleExtraInfo(roleinfoParm);
		 }
		 
	}

	/**
	 * Answers success at once without calling GBSdkAPI.
	 */
	@Override
	public void switchLogin(HashMap<String, String> parms, int pfnCallback) {
		TQUnityContext.getInstance().CallNotify(0, parms, pfnCallback);
	}

	@Override
	public void payProduct(HashMap<String, String> parms, int pfnCallback) {
		// A null parse result is answered with TQSDKError.ErrorParm and nothing reaches GBSdkAPI.
		PayParms payParms = ParsePayParms(parms);
		if(payParms == null){
			TQUnityContext.getInstance().CallNotify(TQSDKError.ErrorParm, parms, pfnCallback);
			return;
		}
		Log.d(TAG,"~~~payProduct="+parms.toString());
		// The local PayParms variable shadows this field, hence the explicit this.
		this.payParms = parms;
		paypfn = pfnCallback;
		Bundle bundle = new Bundle();
		bundle.putString("amount", payParms.nPrice);
		bundle.putString("serverId", payParms.nServerID);
		bundle.putString("roleName", payParms.strRoleName);
		bundle.putString("roleLevel", payParms.nRoleLevel);
		bundle.putBoolean("debug_mode", false);
		bundle.putString("sku", payParms.nProductID);
		bundle.putString("productName", payParms.strProductName);
		bundle.putString("orderNumber", payParms.strOrderID); 
		// orderNumber and payextinfo both carry strOrderID.
		bundle.putString("payextinfo", payParms.strOrderID); 
		gbSdkAPI.pay(bundle);  
		// Success is reported right after pay() is called, without waiting for the PAY result in
		// mGbCallback.
		TQUnityContext.getInstance().CallNotify(0, parms, pfnCallback);
	}

	@Override
	public void reportRoleInfo(HashMap<String, String> parms, int pfnCallback) { 
		RoleExtraInfo roleInfo = ParseRoleExtraInfo(parms);
		if(roleInfo == null){
			TQUnityContext.getInstance().CallNotify(TQSDKError.ErrorParm, parms, pfnCallback);
			return;
		}
		
		Log.d(TAG,"~~~reportRoleInfo="+roleInfo.strOper);
		// Missing sex, party id and party name get defaults on the parsed object only;
		// roleinfoParm keeps the raw values.
		if(roleInfo.strSex == null){
			roleInfo.strSex = "无";
		}
		if(roleInfo.nPartyID == null){
			roleInfo.nPartyID = "0";
		}
		if(roleInfo.strPartyName == null){
			roleInfo.strPartyName = "无";
		}		
		roleinfoParm = parms;

		if(roleInfo.strOper.equals(ROLE_REPORT_CREATE)) {
			gbSdkAPI.logCreateRoleEvent();
		}
		else if(roleInfo.strOper.equals(ROLE_REPORT_ENTER)){
			// Makes a later requested logout raise onLogout before the logout callback.
			isEnterGame = true;
			GBStatisticsParames params = new GBStatisticsParames();
			params.setRoleName(roleInfo.strRoleName);
			params.setRoleId(roleInfo.nRoleID);
			params.setServerId(roleInfo.nServerID);
			params.setRoleLevel(roleInfo.nRoleLevel);
			gbSdkAPI.doEnterGame(params);
		}
		else if(roleInfo.strOper.equals(ROLE_REPORT_LEVEL_UP)){
			// Only the exact strings "3" and "10" are logged, so "03" or "4" is skipped.
			if(roleInfo.nRoleLevel.equals("3") ||roleInfo.nRoleLevel.equals("10") ){
			gbSdkAPI.logAchievedLevelEvent(roleInfo.nRoleLevel); //帐号角色完成成就的统计
			}
		}
		// Every report that parsed is answered with success, including operations matching none of
		// the branches.
		TQUnityContext.getInstance().CallNotify(0, parms, pfnCallback);
	}

	@Override
	public void showAccountCenter(HashMap<String, String> parms, int pfnCallback) {
		super.showAccountCenter(parms, pfnCallback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onPause() {
		// Uses mActivity and gbSdkAPI from onCreate, so it relies on onCreate having run.
		gbSdkAPI.onPause(mActivity);
	}

	@Override
	public void onResume() {
		gbSdkAPI.onResume(mActivity);
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {
		// The null check covers an instance destroyed before onCreate set gbSdkAPI.
		if(gbSdkAPI != null){
			gbSdkAPI.unregisteredCallback(mGbCallback);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {

	}
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		String[] permissions1 = new String[] {  
				Manifest.permission.WRITE_EXTERNAL_STORAGE,  
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.RECORD_AUDIO
		}; 
	}

}
