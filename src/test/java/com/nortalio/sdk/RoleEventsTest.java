/*
 * Checks role reporting and analytics events. Enter-game calls pass guards in order (init, login,
 * role name, server id) before the server records a role. Event calls made after login are
 * compared with the lists that the Facebook and AppsFlyer stubs collect.
 */
package com.nortalio.sdk;

import static org.junit.Assert.assertEquals;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.nortalio.sdk.data.GBStatisticsParames;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

import server.StubServer;

public class RoleEventsTest extends SdkTestBase {
	private void enter(String roleId, String roleName, String serverId) {
		GBStatisticsParames role = new GBStatisticsParames();
		role.setRoleId(roleId);
		role.setRoleName(roleName);
		role.setServerId(serverId);
		role.setRoleLevel("5");
		api.doEnterGame(role);
	}

	@Test
	public void enterGameIsGuardedThenReported() {
		enter("r1", "勇者", "s1");
		assertEquals("尚未初始化", toast());
		initAgreed();
		enter("r1", "勇者", "s1");
		assertEquals(text(R.string.nortalio_login_first), toast());
		loggedIn();
		enter("r1", "", "s1");
		assertEquals(text(R.string.nortalio_role_name_error), toast());
		enter("r1", "勇者", "");
		assertEquals(text(R.string.nortalio_server_id_error), toast());
		enter("r1", "勇者", "s1");
		enter("r2", "法師", "s2");
		// Reports arrive asynchronously, so the test waits for both. Each record joins user id,
		// server, role id, name and level with bars, and the records are compared as a set because
		// arrival order may vary.
		await(() -> StubServer.roles.size() == 2);
		assertEquals(new HashSet<>(Arrays.asList("10001|s1|r1|勇者|5", "10001|s2|r2|法師|5")), new HashSet<>(StubServer.roles));
	}

	@Test
	public void gameEventsReachFacebookAndAppsFlyer() {
		initAgreed();
		api.logCreateRoleEvent();
		assertEquals(text(R.string.nortalio_login_first), toast());
		loggedIn();
		// Clearing both lists drops events sent during init and login, so only this test's calls
		// remain.
		AppEventsLogger.events.clear();
		AppsFlyerLib.getInstance().events.clear();
		api.logCreateRoleEvent();
		api.logAchievedLevelEvent("10");
		api.logFirstUserTypeEvent(2);
		api.logFirstUserTypeEvent(3);
		api.logPurchase("TWD", 150);
		api.logFirstPurchase();
		api.logFirstPurchase5000();
		api.logFirstPurchase10000();
		// User type 3 adds nothing to either list, and logPurchase reaches only AppsFlyer,
		// carrying its currency and revenue. Type 2 is sent as the facebook user type on both.
		assertEquals(Arrays.asList("FBSDKAppEventNameCreateRole", "FBSDKAppEventNameAchievedLevel_10", "FBSDKAppEventNameFirstUserType_Facebook",
				"FBSDKAppEventNameFirstPurchase", "FBSDKAppEventNamePurchase5000", "FBSDKAppEventNamePurchase10000"), AppEventsLogger.events);
		assertEquals(Arrays.asList("af_create_role {}", "af_level_achieved {af_level=10}", "af_first_user_type {af_user_type=facebook}",
				"af_purchase {af_currency=TWD, af_revenue=150}", "af_first_purchase {}", "af_purchase_5000 {}", "af_purchase_10000 {}"),
				AppsFlyerLib.getInstance().events);
	}
}
