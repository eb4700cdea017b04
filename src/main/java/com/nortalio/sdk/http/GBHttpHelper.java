/*
 * Talks to the SDK server: each request posts form fields on a new background thread, parses the
 * reply as JSON and hands it to an Answer on the main thread, where toResult turns it into a
 * Result. Init stores the access token that login then sends, and login saves the token that the
 * member, role, bind, password and order requests read back from shared preferences. Pay requests
 * share the single PayResult: the order answer writes the order id, and verify sends it with the
 * purchase token. Outcomes reach the game through GBSdkAPI.notifyChanged or the caller's
 * IGBCallback.
 */
package com.nortalio.sdk.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nortalio.sdk.callback.GBConstants;
import com.nortalio.sdk.callback.IGBCallback;
import com.nortalio.sdk.callback.InitResult;
import com.nortalio.sdk.callback.LoginResult;
import com.nortalio.sdk.callback.PayResult;
import com.nortalio.sdk.callback.Result;
import com.nortalio.sdk.core.GBSdkAPI;
import com.nortalio.sdk.usersystem.NortalioLoginActivity;
import com.nortalio.sdk.util.CustomerToast;
import com.nortalio.sdk.util.ShareFileUtil;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 服务端请求：后台线程 POST 表单，JSON 应答在主线程处理
 */
public class GBHttpHelper {
	public static final String BASE_URL = "http://sdk.nortalio.example/";
	private static final String CONNECT_ERROR = "網路連線錯誤";
	private static GBHttpHelper instance;
	/**
	 * Public state that answers set on the main thread: isInit and accessToken after init, isLogin
	 * after a successful login, fansUlr after the fans request.
	 */
	public boolean isLogin;
	public boolean isInit;
	public String accessToken;
	/**
	 * Set by initRequest before its post; the fans, notice and order requests send it, so init has
	 * to be called first.
	 */
	public String gameCode;
	public String fansUlr;
	/**
	 * Application context taken in initRequest; it is null until then, and token() reads
	 * preferences through it.
	 */
	private Context mContext;
	/**
	 * Bound to the main looper, so every Answer runs on the UI thread and can show toasts and
	 * start activities.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private GBHttpHelper() {
	}

	/**
	 * Synchronized lazy singleton; every screen shares its state.
	 */
	public static synchronized GBHttpHelper getInstance() {
		if (instance == null) {
			instance = new GBHttpHelper();
		}
		return instance;
	}

	// 服务端应答
	private interface Answer {
		void onAnswer(JSONObject json);
	}

	// fields 为成对的表单键值；连线失败时应答为空，即 code -1
	private void post(final String path, final Answer answer, final String... fields) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Starts empty and is replaced only when the body parses. On any exception
				// (connection failure, timeout, a body that is not JSON, an odd field count) the
				// answer still gets this empty object, so optInt reads code -1.
				JSONObject json = new JSONObject();
				try {
					HttpPost httpRequest = new HttpPost(BASE_URL + path);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					for (int i = 0; i < fields.length; i += 2) {
						params.add(new BasicNameValuePair(fields[i], fields[i + 1]));
					}
					httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
					HttpClient client = new DefaultHttpClient();
					// Connection timeout of 6000 ms; a timeout lands in the catch below.
					client.getParams().setParameter("http.connection.timeout", 6000);
					HttpResponse httpResponse = client.execute(httpRequest);
					json = new JSONObject(EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8));
				} catch (Exception e) {
					Log.d("CH_log", "GBHttpHelper_" + path + " error:" + e);
				}
				// Final copy so that the main-thread Runnable can capture it.
				final JSONObject result = json;
				Log.d("CH_log", "GBHttpHelper_" + path + ":" + result);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						answer.onAnswer(result);
					}
				});
			}
		}).start();
	}

	/**
	 * Copies code and message from the answer and derives status from them:
	 * {"code":0,"message":"ok"} gives code 0 and status success, while an empty answer gives code
	 * -1, status fail and the connection-error text. It changes and returns the object it was
	 * given, which matters for the shared PayResult.
	 */
	private static <T extends Result> T toResult(T result, JSONObject json, GBConstants.GBCallbackType type) {
		result.setCode(json.optInt("code", -1));
		result.setMessage(json.optString("message", CONNECT_ERROR));
		result.setStatus(result.getCode() == 0 ? "success" : "fail");
		result.setType(type);
		return result;
	}

	/**
	 * Token saved by the last successful login.
	 */
	private String token() {
		return ShareFileUtil.getSingerSting(mContext, "token");
	}

	/**
	 * NortalioLoginActivity picks its screen from the login_key extra; any extras already on the
	 * intent go along with it.
	 */
	private void openLoginScreen(Activity activity, Intent intent, String loginKey) {
		intent.setClass(activity, NortalioLoginActivity.class);
		intent.putExtra("login_key", loginKey);
		activity.startActivity(intent);
	}

	/**
	 * 初始化：取得 access token
	 */
	public void initRequest(Activity activity, String clientId, String clientSecret, String gameCode, String payKey) {
		mContext = activity.getApplicationContext();
		this.gameCode = gameCode;
		post("init", new Answer() {
			@Override
			public void onAnswer(JSONObject json) {
				InitResult result = toResult(new InitResult(), json, GBConstants.GBCallbackType.INIT);
				// isInit and accessToken are set before notifyChanged, so listeners that react to
				// INIT see them; a failed init clears the token.
				isInit = result.getCode() == 0;
				accessToken = isInit ? json.optString("access_token") : null;
				GBSdkAPI.notifyChanged(result);
			}
		}, "client_id", clientId, "client_secret", clientSecret, "game_code", gameCode);
	}

	/**
	 * No callback; fansUlr keeps its old value when the request fails.
	 */
	public void getFansUrl() {
		post("fans", new Answer() {
			@Override
			public void onAnswer(JSONObject json) {
				if (json.optInt("code", -1) == 0) {
					fansUlr = json.optString("url");
				}
			}
		}, "game_code", gameCode);
	}

	/**
	 * 协议条款 n，内容在 message
	 */
	public void agreeBookRequest(Context context, int n, IGBCallback callback) {
		// The context is not used; n is sent as its decimal text, e.g. 2 becomes "2".
		textRequest("agree", callback, "type", "" + n);
	}

	/**
	 * 公告，内容在 message
	 */
	public void noticeRequest(IGBCallback callback) {
		textRequest("notice", callback, "game_code", gameCode);
	}

	private void textRequest(String path, final IGBCallback callback, String... fields) {
		post(path, new Answer() {
			@Override
			public void onAnswer(JSONObject json) {
				// These plain text replies keep a null type.
				callback.onResponse(toResult(new Result(), json, null));
			}
		}, fields);
	}

	public void commonLoginRequest(final Activity activity, final String username, final String password) {
		post("login", new Answer() {
			@Override
			public void onAnswer(JSONObject json) {
				// Account-password login always uses login type 1.
				LoginResult result = toResult(new LoginResult(), json, GBConstants.GBCallbackType.LOGIN);
				result.setLoginType(1);
				// On success the account, password and token are saved for auto login and for
				// later token() calls. The game is then told, the welcome screen opens with the
				// user name, and the current activity closes.
				if (result.getCode() == 0) {
					isLogin = true;
					result.setUserId(json.optString("user_id"));
					result.setToken(json.optString("token"));
					ShareFileUtil.setSingerSting(activity, "user_name", username);
					ShareFileUtil.setSingerSting(activity, "password", password);
					ShareFileUtil.setSingerSting(activity, "token", result.getToken());
					GBSdkAPI.notifyChanged(result);
					Intent intent = new Intent();
					intent.putExtra("user_name", username);
					openLoginScreen(activity, intent, "welcome");
					activity.finish();
				} else {
					// A failed login shows the message, and the game still receives the failed
					// LOGIN result.
					CustomerToast.showToast(activity, result.getMessage());
					GBSdkAPI.notifyChanged(result);
				}
			}
		}, "access_token", accessToken, "account", username, "password", password);
	}

	/**
	 * 会员资料，成功时显示 personal_info，否则 personal_info_fail
	 */
	public void PersonalInfoRequest(final Activity activity) {
		post("member", new Answer() {
			@Override
			public void onAnswer(JSONObject json) {
				Intent intent = new Intent();
				// A non-zero or missing code, including a connection failure, opens the failure
				// screen.
				if (json.optInt("code", -1) != 0) {
					openLoginScreen(activity, intent, "personal_info_fail");
					return;
				}
				// Copies each field as an extra under the same key; a missing key becomes an empty
				// string.
				for (String key : new String[] { "Uid", "AccID", "AccName", "AccBirthday", "AccEmail", "AccIDNo", "AccPhone" }) {
					intent.putExtra(key, json.optString(key));
				}
				openLoginScreen(activity, intent, "personal_info");
			}
		}, "token", token());
	}

	/**
	 * 进入游戏角色上报
	 */
	public void pushServerIdRequest(String serverId) {
		// Role fields are read from GBSdkAPI when the request is built; the answer is ignored.
		GBSdkAPI api = GBSdkAPI.getInstance();
		post("role", new Answer() {
			@Override
			public void onAnswer(JSONObject json) {
			}
		}, "token", token(), "server_id", serverId, "role_id", api.roleID, "role_name", api.roleName, "role_level", api.roleLevel);
	}

	public void bindAccountRequest(Activity activity, String mail, String password) {
		accountRequest(activity, "bind", "token", token(), "mail", mail, "password", password);
	}

	public void updatePasswordRequest(Activity activity, String oldPassword, String newPassword) {
		accountRequest(activity, "password", "token", token(), "old_password", oldPassword, "new_password", newPassword);
	}

	// 提示服务端讯息，成功时关闭画面
	private void accountRequest(final Activity activity, String path, String... fields) {
		post(path, new Answer() {
			@Override
			public void onAnswer(JSONObject json) {
				// The message is shown either way; with no reply it is the connection-error text.
				CustomerToast.showToast(activity, json.optString("message", CONNECT_ERROR));
				if (json.optInt("code", -1) == 0) {
					activity.finish();
				}
			}
		}, fields);
	}

	/**
	 * 取得订单号，结果写入 PayResult
	 */
	public void getGooglePlayOrderIdRequest(Bundle bundle, final IGBCallback callback) {
		post("order", new Answer() {
			@Override
			public void onAnswer(JSONObject json) {
				// Writes into the shared PayResult so that verifyOrderRequest can read the order
				// id later; this sets the type to null.
				PayResult result = toResult(PayResult.getInStance(), json, null);
				result.setNortalioOrderId(json.optString("order_id"));
				result.setAmount(json.optString("amount"));
				callback.onResponse(result);
			}
		}, "token", token(), "game_code", gameCode, "sku", bundle.getString("sku"), "amount", bundle.getString("amount"));
	}

	/**
	 * 验单：订单号与购买凭证
	 */
	public void verifyOrderRequest(final IGBCallback callback) {
		// The order id and purchase token are read now, as the request is built, so they must
		// already be set in PayResult.
		final PayResult payResult = PayResult.getInStance();
		post("verify", new Answer() {
			@Override
			public void onAnswer(JSONObject json) {
				// The same PayResult, now tagged PAY, carries the verify outcome.
				callback.onResponse(toResult(payResult, json, GBConstants.GBCallbackType.PAY));
			}
		}, "token", token(), "order_id", payResult.getNortalioOrderId(), "purchase_token", payResult.getPurchaseToken());
	}
}
