/*
 * Covers the session life cycle: first init with the agreement screen, init with a wrong client,
 * login failures and the welcome screen, auto login from a saved account, logout with re-init, and
 * removing callbacks. Results are read through the base recorder and screens through next(), so
 * each step waits for its asynchronous outcome before the next action.
 */
package com.nortalio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.nortalio.sdk.callback.GBConstants.GBCallbackType;
import com.nortalio.sdk.callback.IGBCallback;
import com.nortalio.sdk.callback.LoginResult;
import com.nortalio.sdk.callback.Result;
import com.nortalio.sdk.core.GBSdkAPI;
import com.nortalio.sdk.usersystem.AgreeActivity;
import com.nortalio.sdk.usersystem.NortalioLoginActivity;
import com.nortalio.sdk.usersystem.common.AutoLoginFragment;
import com.nortalio.sdk.usersystem.common.CommonLoginFragment;
import com.nortalio.sdk.util.ShareFileUtil;
import com.solvarex.sdk.SdkConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class SessionTest extends SdkTestBase {
	@Test
	public void firstInitShowsAgreementAndAgreeingInits() {
		api.init(game, SdkConfig.clientId, SdkConfig.clientSecret, SdkConfig.gamecode, SdkConfig.paykey);
		AgreeActivity agree = next(AgreeActivity.class);
		TextView book2 = (TextView) agree.findViewById(R.id.textView_agree_book_2);
		// The second agreement text loads later, so the test waits for it; the first is checked
		// directly.
		await(() -> book2.getText().toString().startsWith("隱私權政策"));
		assertTrue(((TextView) agree.findViewById(R.id.textView_agree_book_1)).getText().toString().startsWith("會員條款"));

		// Declining keeps the agreement screen up with a toast. Agreeing closes it, and init then
		// finishes with code 0, a token, a fans URL and a showing dialog.
		agree.findViewById(R.id.btn_no_agree).performClick();
		assertEquals("玩家須同意後才可進行遊戲", toast());
		assertFalse(agree.isFinishing());

		agree.findViewById(R.id.btn_agree).performClick();
		assertTrue(agree.isFinishing());
		assertEquals(0, awaitResult(GBCallbackType.INIT).getCode());
		assertNotNull(http.accessToken);
		await(() -> http.fansUlr != null);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void wrongClientFailsInitAndLogin() {
		game.getSharedPreferences("GBDemo", Context.MODE_PRIVATE).edit().putBoolean("user_agree", true).commit();
		// A client id the server does not know fails init, and a login afterwards shows the
		// connect-error toast.
		api.init(game, "other", "secret", SdkConfig.gamecode, SdkConfig.paykey);
		assertNotEquals(0, awaitResult(GBCallbackType.INIT).getCode());
		api.login();
		assertEquals(text(R.string.nortalio_http_connect_error), toast());
	}

	@Test
	public void loginWelcomesThePlayer() {
		api.login();
		assertEquals("尚未初始化", toast());
		initAgreed();
		// An empty password produces a toast. A wrong password returns LOGIN code 101 with its own
		// toast.
		NortalioLoginActivity screen = login("player1", "");
		assertEquals(text(R.string.nortalio_please_input_account_or_password), toast());
		type(screen, R.id.nortalio_pwd, "wrong1");
		click(view(screen, R.id.nortalio_register));
		assertEquals(101, awaitResult(GBCallbackType.LOGIN).getCode());
		assertEquals("帳號或密碼錯誤", toast());

		type(screen, R.id.nortalio_pwd, "pass1234");
		click(view(screen, R.id.nortalio_register));
		// Success carries user id 10001 and a token, finishes the login screen and opens the
		// welcome screen.
		LoginResult result = (LoginResult) awaitResult(GBCallbackType.LOGIN);
		assertEquals(0, result.getCode());
		assertEquals("10001", result.getUserId());
		assertNotNull(result.getToken());
		assertTrue(api.isLogin() && screen.isFinishing());
		NortalioLoginActivity welcome = next(NortalioLoginActivity.class);
		assertEquals("player1，歡迎回來", ((TextView) view(welcome, R.id.nortalio_text)).getText().toString());
		// Idling past the welcome fragment's two-second delay lets it finish its activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(welcome.isFinishing());
		// A second login while logged in shows a toast.
		api.login();
		assertEquals("會員已登入", toast());
	}

	@Test
	public void savedAccountLogsInAgainUnlessSwitched() {
		initAgreed();
		// A saved user_name and password in GBSession make login open the auto-login fragment.
		ShareFileUtil.setSingerSting(game, "user_name", "player2");
		ShareFileUtil.setSingerSting(game, "password", "word5678");
		api.login();
		NortalioLoginActivity screen = next(NortalioLoginActivity.class);
		assertTrue(shownFragment(screen) instanceof AutoLoginFragment);
		// Switching to the common form stops the automatic login, so after two seconds the API is
		// still logged out.
		click(view(screen, R.id.nortalio_link));
		assertTrue(shownFragment(screen) instanceof CommonLoginFragment);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(api.isLogin());

		// Left alone, the auto-login fragment logs player2 in as user 10002 once the delay passes.
		api.login();
		assertTrue(shownFragment(next(NortalioLoginActivity.class)) instanceof AutoLoginFragment);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("10002", ((LoginResult) awaitResult(GBCallbackType.LOGIN)).getUserId());
	}

	@Test
	public void logoutClearsTheSessionAndAnotherAccountLogsIn() {
		initAgreed();
		login("player1", "pass1234");
		awaitResult(GBCallbackType.LOGIN);
		// Logout clears GBSession but keeps user_agree in GBDemo, then inits again, so the next
		// login shows the common form.
		api.logout();
		assertEquals(0, awaitResult(GBCallbackType.LOGOUT).getCode());
		assertFalse(api.isLogin());
		assertEquals("", ShareFileUtil.getSingerSting(game, "user_name"));
		assertTrue(game.getSharedPreferences("GBDemo", Context.MODE_PRIVATE).getBoolean("user_agree", false));
		assertEquals(0, awaitResult(GBCallbackType.INIT).getCode());

		NortalioLoginActivity screen = login("player2", "word5678");
		assertTrue(shownFragment(screen) instanceof CommonLoginFragment);
		assertEquals("10002", ((LoginResult) awaitResult(GBCallbackType.LOGIN)).getUserId());
	}

	@Test
	public void unregisteredCallbackHearsNothingMore() {
		List<Object> heard = new ArrayList<>();
		IGBCallback other = new IGBCallback() {
			@Override
			public void onResponse(Result result) {
				heard.add(result);
			}

			@Override
			public void onError(Exception e) {
				heard.add(e);
			}
		};
		// With the recorder removed, one result and one error reach the other callback and nothing
		// reaches the recorder.
		api.registeredCallback(other);
		api.unregisteredCallback(recorder);
		GBSdkAPI.notifyChanged(new Result());
		GBSdkAPI.notifyChangeError(new Exception("x"));
		api.unregisteredCallback(other);
		assertTrue(results.isEmpty());
		assertEquals(2, heard.size());
	}
}
