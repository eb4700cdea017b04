/*
 * Drives SdkTianYu through the TQSDKInterface calls a host makes and checks what the game gets
 * back as notices in TQUnityContext, where "CallNotify id code params" pairs a call's callback id
 * with its result code. Each test starts from a fresh adapter that has reached a successful INIT,
 * with the agreement flag already stored, and ends with onDestroy. Logins go to StubServer's
 * player1.
 */
package com.solvarex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.nortalio.sdk.R;
import com.nortalio.sdk.SdkTestBase;
import com.nortalio.sdk.callback.GBConstants.GBCallbackType;
import com.nortalio.sdk.callback.LoginResult;
import com.nortalio.sdk.core.GBSdkAPI;
import com.nortalio.sdk.usersystem.NortalioLoginActivity;
import com.solvarex.play.TQApplication;
import com.solvarex.play.TQUnityContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

import server.StubServer;

/** SdkTianYu driven as the game's host drives it. */
@Config(application = TQApplication.class)
public class TianYuTest extends SdkTestBase {
	private final SdkTianYu sdk = new SdkTianYu();
	/**
	 * The context is a singleton, so this list outlives each test and is cleared before each one.
	 */
	private final List<String> notices = TQUnityContext.getInstance().notices;

	@Before
	public void hostStarts() {
		notices.clear();
		TQUnityContext.getInstance().setActivity(game);
		// commit writes the flag synchronously, before initApp runs.
		game.getSharedPreferences("GBDemo", Context.MODE_PRIVATE).edit().putBoolean("user_agree", true).commit();
		sdk.initApp((TQApplication) RuntimeEnvironment.getApplication());
		sdk.onCreate(null);
		sdk.onResume();
		assertEquals(0, awaitResult(GBCallbackType.INIT).getCode());
	}

	@After
	public void hostEnds() {
		sdk.onDestroy();
	}

	/**
	 * Takes alternating keys and values, e.g. ("nPrice", "30") gives {nPrice=30}; an odd count
	 * throws on pairs[i + 1].
	 */
	private static HashMap<String, String> parms(String... pairs) {
		HashMap<String, String> parms = new HashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			parms.put(pairs[i], pairs[i + 1]);
		}
		return parms;
	}

	/**
	 * Waits for a notice with both the prefix and the text. For example, ("CallNotify 7 2 ", "{}")
	 * is callback 7 with code 2, TQSDKError.LoginFailed, and no fields.
	 */
	private void awaitNotice(String start, String part) {
		await(() -> notices.stream().anyMatch(n -> n.startsWith(start) && n.contains(part)));
	}

	private static HashMap<String, String> role(String oper, String level) {
		return parms("strOper", oper, "nRoleID", "r1", "strRoleName", "勇者", "nServerID", "s1", "nRoleLevel", level);
	}

	/**
	 * Submits player1 with the given password on the login screen and returns that screen, so a
	 * failed try can be retyped on it.
	 */
	private NortalioLoginActivity hostLogin(String password) {
		sdk.login(parms(), 7);
		NortalioLoginActivity screen = next(NortalioLoginActivity.class);
		type(screen, R.id.nortalio_mail, "player1");
		type(screen, R.id.nortalio_pwd, password);
		click(view(screen, R.id.nortalio_register));
		return screen;
	}

	@Test
	public void startReportLoginAndLogout() {
		await(() -> !StubServer.sdkStarts.isEmpty());
		String start = StubServer.sdkStarts.get(0);
		assertTrue(start.contains("gid=1429") && start.contains("package=com.nortalio.sdk") && start.contains("status=1"));

		NortalioLoginActivity screen = hostLogin("wrong1");
		awaitNotice("CallNotify 7 2 ", "{}");
		type(screen, R.id.nortalio_pwd, "pass1234");
		click(view(screen, R.id.nortalio_register));
		awaitNotice("CallNotify 7 0 ", "strLoginUID=10001");

		sdk.reportRoleInfo(role(SdkBase.ROLE_REPORT_ENTER, "5"), 4);
		sdk.logout(parms(), 8);
		// Checked without waiting, so logout must notify the game before it returns.
		assertTrue(notices.contains("EvtNotify onLogout") && notices.contains("CallNotify 8 0 {}"));
		assertFalse(GBSdkAPI.getInstance().isLogin());
		assertEquals(0, awaitResult(GBCallbackType.INIT).getCode());
	}

	@Test
	public void payAndRoleReportsCheckTheirFields() {
		sdk.payProduct(parms("nPrice", "30"), 3);
		sdk.reportRoleInfo(parms("strOper", SdkBase.ROLE_REPORT_CREATE), 4);
		// Notices come in call order, each call answering at once. Index 0 is the first pay and
		// index 1 is this report, both with code 3, TQSDKError.ErrorParm.
		assertEquals("CallNotify 4 3 {strOper=create}", notices.get(1));
		sdk.payProduct(parms("nPrice", "30", "nServerID", "s1", "strRoleName", "勇者", "nRoleLevel", "5", "nProductID", "gem_60",
				"strProductName", "60 gems", "strOrderID", "o1"), 3);
		assertEquals(text(R.string.nortalio_login_first), toast());
		assertTrue(notices.get(0).startsWith("CallNotify 3 3 ") && notices.get(2).startsWith("CallNotify 3 0 "));

		hostLogin("pass1234");
		awaitNotice("CallNotify 7 0 ", "strLoginToken=");
		// Cleared so that only the events of the four role reports below are compared.
		AppEventsLogger.events.clear();
		sdk.reportRoleInfo(role(SdkBase.ROLE_REPORT_CREATE, "1"), 4);
		sdk.reportRoleInfo(role(SdkBase.ROLE_REPORT_LEVEL_UP, "3"), 4);
		sdk.reportRoleInfo(role(SdkBase.ROLE_REPORT_LEVEL_UP, "4"), 4);
		sdk.reportRoleInfo(role(SdkBase.ROLE_REPORT_ENTER, "4"), 4);
		// Of the four reports, only the create and the first level-up are expected to log a
		// Facebook event.
		assertEquals("[FBSDKAppEventNameCreateRole, FBSDKAppEventNameAchievedLevel_3]", AppEventsLogger.events.toString());
		await(() -> StubServer.roles.contains("10001|s1|r1|勇者|4"));
	}

	@Test
	public void hostCallsAnswerAndDestroyUnregisters() {
		sdk.switchLogin(parms(), 5);
		sdk.showAccountCenter(parms(), 6);
		assertEquals("[CallNotify 5 0 {}, CallNotify 6 0 {}]", notices.toString());
		sdk.onDestroy();
		LoginResult failed = new LoginResult();
		failed.setType(GBCallbackType.LOGIN);
		// After onDestroy, a LOGIN result from the SDK must add no notice; hostEnds then calls
		// onDestroy a second time.
		GBSdkAPI.notifyChanged(failed);
		assertEquals(2, notices.size());
	}
}
