/*
 * A singleton facade through which a game drives the SDK. It stores the configuration passed to
 * init, forwards login, payment, order checks and role reports to the shared GBHttpHelper, opens
 * the SDK's agreement, login and payment activities, and logs events to Facebook's AppEventsLogger
 * and GBAppsFlyer. Results reach the game through a static listener list that notifyChanged and
 * notifyChangeError walk. init must get past the user-agreement check before httpHelper, logger
 * and gbAppsFlyer exist, and most later methods use them directly. doEnterGame supplies the role
 * fields that pay copies into the order request, and onResume/onPause keep the floating window in
 * step with login state and overlay permission.
 */
package com.nortalio.sdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.nortalio.sdk.R;
import com.nortalio.sdk.callback.GBConstants;
import com.nortalio.sdk.callback.IGBCallback;
import com.nortalio.sdk.callback.LoginResult;
import com.nortalio.sdk.callback.PayResult;
import com.nortalio.sdk.callback.Result;
import com.nortalio.sdk.data.GBAppsFlyer;
import com.nortalio.sdk.data.GBStatisticsParames;
import com.nortalio.sdk.http.GBHttpHelper;
import com.nortalio.sdk.log.GBLog;
import com.nortalio.sdk.other.NortalioThirdPayActivity;
import com.nortalio.sdk.payment.NortalioPayActivity;
import com.nortalio.sdk.usersystem.AgreeActivity;
import com.nortalio.sdk.usersystem.BaseFragment;
import com.nortalio.sdk.usersystem.NortalioLoginActivity;
import com.nortalio.sdk.usersystem.floatwindow.FloatWindowManager;
import com.nortalio.sdk.util.CustomerToast;
import com.nortalio.sdk.util.PermissionFloatWindowUtils;
import com.nortalio.sdk.util.ResourceUtil;
import com.nortalio.sdk.util.ShareFileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SDK API 操作类
 *
 */
public class GBSdkAPI implements IGBSdkAPICore {
	
	/**
	 * Created lazily by getInstance; a private constructor keeps it the only instance.
	 */
	private static GBSdkAPI instance = null;						//SKDAPI实例
	/**
	 * Static, so listeners are shared by every caller; all access goes through synchronized blocks
	 * on this list.
	 */
	private static ArrayList<IGBCallback> mListeners = new ArrayList<IGBCallback>();		//注册对象列表
	private GBHttpHelper httpHelper;
	/**
	 * Overwritten by init, commonLogin, onPause and onResume, so toasts and activity launches
	 * always use the most recently passed activity.
	 */
	public Activity mActivity;
	/**
	 * Kept with the client id, secret and pay key so that logout can re-run initRequest with the
	 * same configuration.
	 */
	public String gameCode;
	public String payKey;
	public String mClientId;
	public String mClientSecret;
	public String roleID;
	public String serverId;
	public String roleName;
	public String roleLevel;
	/**
	 * Cached result of the overlay-permission check, set in init and refreshed on every onResume;
	 * the float-window methods act only when it is true.
	 */
	private boolean checkResult ;
	private GBAppsFlyer gbAppsFlyer;
	private AppEventsLogger logger;
	/**
	 * True sends pay through the Google Play order flow; false opens the third-party pay activity
	 * instead.
	 */
	private Boolean isGoogleMode = true;

	/**
	 * A daemon timer, so the pending gate reset never keeps the process alive.
	 */
	Timer timer = new Timer(true);
	/**
	 * Gate against repeated pay taps: pay clears it and PayGateTask sets it back five seconds
	 * later on the timer thread.
	 */
	Boolean isCnPay = true;

	public void setGoogleMode(Boolean isGoogleMode1){
		Log.d("CH_log","setGoogleMode : " + isGoogleMode1);
		isGoogleMode = isGoogleMode1;
	}

	public Boolean getGoogleMode(){
		return isGoogleMode;
	}
	
	private GBSdkAPI() {
	}

	public static synchronized GBSdkAPI getInstance() {
		if (instance == null) {
			instance = new GBSdkAPI();
		}
		Log.d("CH_log", "获得GBSdkAPI");
		return instance;
	}

	/**
	 * 注册callback对象
	 *
	 * @param callback
	 */
	public void registeredCallback(IGBCallback callback) {
		Log.d("CH_log", "GBSdkAPI_registeredCallback");
		// No duplicate check, so a callback registered twice receives every notification twice.
		synchronized (mListeners) {
			mListeners.add(callback);
		}
	}

	/**
	 * 删除callback对象
	 *
	 * @param callback
	 */
	public void unregisteredCallback(IGBCallback callback) {
		synchronized (mListeners) {
			Iterator<IGBCallback> it = mListeners.iterator();
			while (it.hasNext()) {
				IGBCallback callback1 = it.next();
				// Compares by reference and stops after the first match, so one call removes a
				// single registration.
				if (callback1 == callback) {
					it.remove();
					break;
				}

			}
		}
	}

	/**
	 * 此方法用于登出
	 */
	public void logout() {
		GBLog.i("invoke:logout");
		Log.d("CH_log", "GBSdkAPI_logout");
		// Does nothing before an activity is known. isLogin is cleared before listeners hear
		// LOGOUT with code 0, so a listener that calls isLogin sees false.
		if (mActivity != null) {
			if(httpHelper!=null){
				httpHelper.isLogin = false;
			}
			ShareFileUtil.cleanValue(mActivity);
			Result result = new Result();
			result.setMessage("logout success");
			result.setStatus("success");
			result.setType(GBConstants.GBCallbackType.LOGOUT);
			result.setCode(0);
			notifyChanged(result);
			//重新获取 httpHelper 的instance
			httpHelper = GBHttpHelper.getInstance();
			// Re-initialises with the credentials saved by init, leaving the helper ready for a
			// fresh login.
			httpHelper.initRequest(mActivity, mClientId, mClientSecret, gameCode, payKey);
		}
	}

	/**
	 * 此方法用于通知所有callback对象
	 */
	public static void notifyChanged(Result result) {
		// Each listener is called in registration order while the list lock is held.
		synchronized (mListeners) {
			for (IGBCallback c : mListeners) {
				c.onResponse(result);
				Log.d("CH_log", "GBSdkAPI_result:" + result);
			}
		}
	}

	/**
	 * 此方法用于通知所有callback对象错误
	 */
	public static void notifyChangeError(Exception e) {
		synchronized (mListeners) {
			for (IGBCallback c : mListeners) {
				c.onError(e);
				Log.d("CH_log", "GBSdkAPI_error:" + e);
			}
		}
	}




	/**
	 * Reopens the pay gate; scheduled once per accepted pay call.
	 */
	private class PayGateTask extends TimerTask {

		@Override
		public void run() {
			Log.d("CH_log", "Time's up");
			isCnPay = true;
		}
	}

	/**
	 * 充值
	 */
	public void pay(final Bundle bundle) {

        // The gameCode check returns before the gate is touched, but once past it the gate closes
        // for five seconds even if the user turns out not to be logged in.
        if(getInstance().getGoogleMode()){
			if(GBHttpHelper.getInstance().gameCode==null){
				CustomerToast.showToast(mActivity,"尚未初始化");
				return;
			}

			if(!isCnPay){
				return;
			}

			isCnPay = false;

			Log.d("CH_log", "GBSdkAPI_pay");

			timer.schedule(new PayGateTask(), 5000L);
			if (mActivity != null) {
				// 判断用户是否登录
				if (!httpHelper.isLogin) {
					Log.d("CH_log", "httpHelper is not login");
					CustomerToast.showToast(mActivity,ResourceUtil.getStringId(mActivity, "nortalio_login_first"));
				} else {
					// Receives the outcome of the order-id request. The result is read from the
					// PayResult singleton, not from resp.
					IGBCallback gbPayRequestCallback = new IGBCallback() {
						@Override
						public void onResponse(Result resp) {
							Log.d("CH_log", "getGooglePlayOrderIdRequest onResponse");
							PayResult result = PayResult.getInStance();
							if (result.getCode() == 0) {
								Intent intent = new Intent();
								// On code 0 the server order id joins the caller's bundle and the
								// whole bundle goes to NortalioPayActivity. Any other code shows a
								// toast and reports the result to listeners as a PAY callback.
								bundle.putString("nortalio_orderId",result.getNortalioOrderId());
								intent.putExtras(bundle);
								intent.setClass(mActivity, NortalioPayActivity.class);
								mActivity.startActivity(intent);
							} else {
								CustomerToast.showToast(mActivity,ResourceUtil.getStringId(mActivity, "nortalio_get_heima_oriderid_fail"));
								result.setType(GBConstants.GBCallbackType.PAY);
								notifyChanged(result);
							}
						}

						@Override
						public void onError(Exception e) {
							e.printStackTrace();
							Log.d("CH_log", "getGooglePlayOrderIdRequest onError");
							CustomerToast.showToast(mActivity,ResourceUtil.getStringId(mActivity, "nortalio_get_heima_oriderid_fail"));
							notifyChangeError(e);
						}
					};
					// Role fields come from the last doEnterGame call and are null if it never
					// ran.
					bundle.putString("roleId", roleID);
					bundle.putString("roleName", roleName);
					bundle.putString("serverId", serverId);
					bundle.putString("roleLevel", roleLevel);
					Log.d("CH_log", "getGooglePlayOrderIdRequest");
					httpHelper.getGooglePlayOrderIdRequest(bundle,gbPayRequestCallback);
				}
			}
		}else{
			// Only a null roleName blocks this path; an empty name still opens the third-party pay
			// screen.
			if (getInstance().roleName != null) {
				if (!BaseFragment.isFastDoubleClick()){
					Intent intent = new Intent(mActivity, NortalioThirdPayActivity.class);
					mActivity.startActivity(intent);
				}
			} else {
				CustomerToast.showToast(mActivity,"尚未進入遊戲");
			}
		}
	}

	/**
	 * 最终订单验单
	 * 
	 * @param callback
	 */
	public void verifyOrder(IGBCallback callback) {
		// Delegates directly, so it needs init to have created httpHelper.
		httpHelper.verifyOrderRequest(callback);
	}

	/**
	 * 常规登陆
	 */
	@Override
	public void commonLogin(Activity activity, String username, String password) {
		Log.d("CH_log", "GBSdkAPI_Login");
		// Stored even if the login then fails, so later toasts use this activity.
		mActivity = activity;
		if (mActivity != null) {
			try {
				// httpHelper stays null until init completes past the agreement check; the
				// NullPointerException, like one from trimming a null username or password, and a
				// missing access token land in the catch and are reported as code 2.
				if (httpHelper.accessToken != null) {
					httpHelper.commonLoginRequest(mActivity, username.trim(), password.trim());
				} else {
					Log.d("CH_log", "GBSdkAPI_error:尚未INIT");
					throw new IllegalStateException("尚未INIT");
				}
			} catch (Exception e) {
				// loginType 1 marks an account-and-password login in the failure result.
				LoginResult loginResult = new LoginResult();
				loginResult.setType(GBConstants.GBCallbackType.LOGIN);
				loginResult.setLoginType(1);
				loginResult.setStatus("fail");
				loginResult.setCode(2);// 2: 尚未認證
				loginResult.setMessage("尚未認證");
				notifyChanged(loginResult);
				Log.d("CH_log", "GBSdkAPI_error:" + e);
			}
		}
	}

	/**
	 * 进入登入界面
	 */
	public void login() {
		GBLog.i("invoke:login");
		Log.d("CH_log", "GBSdkAPI_login");
		if (mActivity != null) {
			// Checks run in order: already logged in, not initialised (no gameCode), then helper
			// init not finished. Only when all pass does the login screen open.
			if (GBHttpHelper.getInstance().isLogin) {
				CustomerToast.showToast(mActivity,"會員已登入");
				return;
			}
			if(GBHttpHelper.getInstance().gameCode==null){
				CustomerToast.showToast(mActivity,"尚未初始化");
				return;
			}
			if (!httpHelper.isInit) {
				CustomerToast.showToast(mActivity,ResourceUtil.getStringId(mActivity, "nortalio_http_connect_error"));
			} else {
				Intent intent = new Intent();
				intent.setClass(mActivity, NortalioLoginActivity.class);
				// readNotice and updatePassword start the same activity and differ only in this
				// login_key value.
				intent.putExtra("login_key", "login");
				mActivity.startActivity(intent);
			}
		}
	}

	/**
	 * 进入公约界面
	 */
	public void agreeShow() {
		GBLog.i("invoke:agree");
		Log.d("CH_log", "GBSdkAPI_agree");
		if (mActivity != null) {
			Intent intent = new Intent();
			intent.setClass(mActivity, AgreeActivity.class);
			mActivity.startActivity(intent);
		}
	}

	
	/**
	 * 进入公告界面
	 */
	public void readNotice() {
		// Uses mActivity without a null check, so an activity must already have been passed in.
		Intent intent = new Intent(mActivity, NortalioLoginActivity.class);
		intent.putExtra("login_key", "notice");
		mActivity.startActivity(intent);
	}


	/**
	 * 获取个人信息
	 */
	public void getPersonalInfo() {
		// Passes the current activity to the helper's profile request.
		httpHelper.PersonalInfoRequest(mActivity);
	}


	/**
	 * 更新密码
	 */
	public void updatePassword() {
		Intent intent = new Intent(mActivity, NortalioLoginActivity.class);
		intent.putExtra("login_key", "update_password");
		mActivity.startActivity(intent);
	}
	
	@Override
	public boolean isInit() {
		
		return false;
	}

	/**
	 * 初始化公司配置信息
	 */
	@Override
	public void init(Activity activity, String clientId,
					 String clientSecret, String gameCode, String payKey) {
		Log.d("CH_log", "GBSdkAPI_init");
		mActivity = activity;

		if (mActivity != null) {
			// Configuration is saved before the agreement check, so it is kept even when init
			// returns early below.
			this.gameCode = gameCode;
			this.mClientId = clientId;
			this.mClientSecret = clientSecret;
			this.payKey = payKey;
			// The "user_agree" flag in the "GBDemo" preferences decides whether init continues.
			// When it is false, only the agreement screen opens and httpHelper, logger and
			// gbAppsFlyer stay unset.
			SharedPreferences sharedPreferences= mActivity.getSharedPreferences("GBDemo",Context.MODE_PRIVATE);
			boolean isAgreed = sharedPreferences.getBoolean("user_agree", false);
			if (!isAgreed) {// 尚未同意用户协议时先显示协议界面
				Intent intent = new Intent();
				intent.setClass(mActivity, AgreeActivity.class);
				mActivity.startActivity(intent);
				return;
			}

			httpHelper = GBHttpHelper.getInstance();
			httpHelper.initRequest(mActivity, clientId, clientSecret, gameCode, payKey);
			// The fan-page URL is fetched only when the helper does not already hold one.
			if(GBHttpHelper.getInstance().fansUlr == null){
				httpHelper.getFansUrl();
			}else{
				Log.d("CH_log", GBHttpHelper.getInstance().fansUlr);
			}
			logger = AppEventsLogger.newLogger(mActivity);
			gbAppsFlyer = GBAppsFlyer.getIntance(mActivity);
			gbAppsFlyer.init();
			// The overlay check runs before the version branch; below Android N the branch then
			// forces checkResult to true.
			checkResult = PermissionFloatWindowUtils.getInstance().checkCanShowFloatWindow(mActivity);
			if(checkResult){
				Log.d("CH_log","浮标已授权，无需提示授权");
			}
			if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
				if (!checkResult) {
					// Not cancellable by the back key or an outside touch, so the user must choose
					// to grant now or to grant it themselves.
					AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
							.setMessage(ResourceUtil.getStrByRes(mActivity, "nortalio_dialog_alert_window_please_open"))
							.setPositiveButton(ResourceUtil.getStrByRes(mActivity, "nortalio_dialog_alert_window_to_grant"), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Log.d("CH_log", "GBSdkAPI_立即授权");
									PermissionFloatWindowUtils.getInstance().grantShowFloatWindowPermission(mActivity);
								}
							})
							.setNegativeButton(ResourceUtil.getStrByRes(mActivity, "nortalio_dialog_alert_window_do_self"), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Log.d("CH_log", "GBSdkAPI_自行授权");
								}
							}).setCancelable(false).create();
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.show();
				}
			}else{
				checkResult = true;
			}
		}

	}

	/**
	 * 获取是否登入成功
	 */
	public boolean isLogin() {
		// Reports false before init has created the helper.
		if (httpHelper != null) {
			return httpHelper.isLogin;
		}
		return false;
	}


	public void logAchievedAppEvent() {

	}
	/**
	 * 此方法用于暂停app
	 */
	public void onPause(Activity activity) {
		Log.d("CH_log", "GBSdkAPI_onPause");
		// Hides both floating windows only when overlay permission was granted.
		mActivity = activity;
		if(gbAppsFlyer!=null){
			gbAppsFlyer.onPause();
		}
		if(checkResult){
			hideFloatView(activity);
		}
	}


	/**
	 * 角色上报
	 */
	public void doEnterGame(GBStatisticsParames params) {
		GBLog.i("invoke:doEnterGame");
		Log.d("CH_log", "GBSdkAPI_doEnterGame");
		// Role fields are stored before any validation, so pay sees them even when this report is
		// rejected. The server-id report runs only when logged in and both roleName and serverId
		// are non-empty.
		roleID = params.getRoleId();
		roleName = params.getRoleName();
		serverId = params.getServerId();
		roleLevel = params.getRoleLevel();

		if(GBHttpHelper.getInstance().gameCode==null){
			CustomerToast.showToast(mActivity,"尚未初始化");
			return;
		}

		// 判断用户是否登录
		if (!httpHelper.isLogin) {
			Log.d("CH_log", "httpHelper is not login");
			CustomerToast.showToast(mActivity,ResourceUtil.getStringId(mActivity, "nortalio_login_first"));
		} else if (roleName == null||roleName.equals("")) {
			CustomerToast.showToast(mActivity,ResourceUtil.getStringId(mActivity, "nortalio_role_name_error"));
		} else if (serverId == null||serverId.equals("")) {
			CustomerToast.showToast(mActivity,ResourceUtil.getStringId(mActivity, "nortalio_server_id_error"));
		} else {
			// 进入游戏上报
			httpHelper.pushServerIdRequest(serverId);
		}
	}




	/**
	 * 角色创建上报
	 */
	public void logCreateRoleEvent() {
		if(GBHttpHelper.getInstance().gameCode==null){
			CustomerToast.showToast(mActivity,"尚未初始化");
			return;
		}
		// 判断用户是否登录
		if (!httpHelper.isLogin) {
			Log.d("CH_log", "httpHelper is not login");
			CustomerToast.showToast(mActivity,ResourceUtil.getStringId(mActivity, "nortalio_login_first"));
		} else {
			// A new logger is built for the current activity on each call.
			logger = AppEventsLogger.newLogger(mActivity);
			logger.logEvent("FBSDKAppEventNameCreateRole");
			gbAppsFlyer.doGBCreateRole();

		}
	}

	/**
	 * 角色首次登录上报
	 *
	 * @param userType 1: normal, 2: facebook, 4: guest
	 */
	public void logFirstUserTypeEvent(int userType) {

			// Values other than 1, 2 and 4 log nothing. Unlike the other reports, there is no init
			// or login check, so logger and gbAppsFlyer must already exist.
			switch (userType) {
				case 1:
					logger.logEvent("FBSDKAppEventNameFirstUserType_Normal");
					gbAppsFlyer.doGBFirstUserType("normal");
					break;
				case 2:
					logger.logEvent("FBSDKAppEventNameFirstUserType_Facebook");
					gbAppsFlyer.doGBFirstUserType("facebook");
					break;
				case 4:
					logger.logEvent("FBSDKAppEventNameFirstUserType_Guest");
					gbAppsFlyer.doGBFirstUserType("guest");
					break;
			}

	}

	/**
	 * 角色等级上报
	 *
	 * @param level
	 */
	public void logAchievedLevelEvent(String level) {
		if(GBHttpHelper.getInstance().gameCode==null){
			CustomerToast.showToast(mActivity,"尚未初始化");
			return;
		}
		// 判断用户是否登录
		if (!httpHelper.isLogin) {
			Log.d("CH_log", "httpHelper is not login");
			CustomerToast.showToast(mActivity,ResourceUtil.getStringId(mActivity, "nortalio_login_first"));
		} else {
			logger = AppEventsLogger.newLogger(mActivity);
			// The level string is appended to the event name, e.g. level "12" logs
			// FBSDKAppEventNameAchievedLevel_12.
			logger.logEvent("FBSDKAppEventNameAchievedLevel_"+level);
			gbAppsFlyer.doGBAchievedLevel(level);

		}
	}

	/**
	 * 角色付费上报
	 */
	public void logPurchase(String currency, int amount) {
			// Reports only to GBAppsFlyer and makes no init or login check.
			gbAppsFlyer.doGBPurchase(currency,amount);
	}

	/**
	 * 角色首次付费上报
	 */
	public void logFirstPurchase() {
			// The first-purchase and purchase-threshold reports send one Facebook event and one
			// GBAppsFlyer event each, with no checks.
			logger.logEvent("FBSDKAppEventNameFirstPurchase");
			gbAppsFlyer.doGBFirstPurchase();

	}

	/**
	 * 根据角色首次付费金额上报
	 *
	 *
	 */
	public void logFirstPurchase5000() {
			logger.logEvent("FBSDKAppEventNamePurchase5000");
			gbAppsFlyer.doGBFirstPurchase5000();

	}

	public void logFirstPurchase10000() {
			logger.logEvent("FBSDKAppEventNamePurchase10000");
			gbAppsFlyer.doGBFirstPurchase10000();
	}
	
	public void doSubmitPayInfo2(GBStatisticsParames params) {
		// Writes the parameters to the log only.
		Log.d("CH_log", "GBSdkAPI_doSubmitPayInfo: " + params.toString());
		
	}


	public void hideFloatView(Activity activity){
		// Removes both the small and the big window.
		FloatWindowManager.removeSmallWindow(activity);
		FloatWindowManager.removeBigWindow(activity);
	}



	public void showFloatView2(Activity activity){
		Log.d("CH_log","showFloatView2");
		// Only the small window is created; it is skipped when overlay permission is missing.
		if(checkResult){
			FloatWindowManager.createSmallWindow(activity);
		}
	}



	/**
	 * The parameter shadows the mActivity field, so the dialog and float calls use the activity
	 * passed here.
	 */
	public void exampleExitDialog(final Activity mActivity){
		if(isLogin()){
			hideFloatView(mActivity);
		}
		AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
				.setTitle("是否退出遊戲？")
				.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// From API 18 on, the process is killed by its own pid; older versions
						// call System.exit(0).
						if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
							android.os.Process.killProcess(android.os.Process.myPid()); //针对4.3以上的版本
						} else {
							System.exit(0);
						}
					}
				})
				.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Choosing NO brings back the small window hidden when the dialog opened,
						// if still logged in.
						if(isLogin()){
							showFloatView2(mActivity);
						}
					}
				}).setCancelable(false).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();

	}

	/**
	 * 此方法用于恢复app
	 */
	public void onResume(Activity activity) {
		Log.d("CH_log", "GBSdkAPI_onResume");
		Log.d("CH_log","SDK Version : " + activity.getResources().getString(R.string.nortalio_sdk_version));
		mActivity = activity;
		// Permission is rechecked on each resume, since the user may have changed it in system
		// settings while the app was away.
		checkResult = PermissionFloatWindowUtils.getInstance().checkCanShowFloatWindow(activity);
		if (isLogin()) {
			// Runs only when logged in, which needs init to have completed and created
			// gbAppsFlyer.
			gbAppsFlyer.onResume();
			Log.d("CH_log","this.checkResult : " + checkResult);
			if(checkResult){
				Log.d("CH_log","VERSION.SDK_INT : " + android.os.Build.VERSION.SDK_INT);
				showFloatView2(activity);
			}else{
				Log.d("CH_log","this.checkResult = false");
			}

		}

	}

}
