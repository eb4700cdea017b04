/*
 * Covers payment: the gates checked before paying, the billing flow with its one-time
 * verification, an order the server refuses, and third-party web pay. PlayBilling's willPay switch
 * decides whether a purchase completes. It is turned off before each test, so a test must turn it
 * on to get a paid order.
 */
package com.nortalio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.android.vending.billing.PlayBilling;
import com.nortalio.sdk.callback.GBConstants.GBCallbackType;
import com.nortalio.sdk.callback.PayResult;
import com.nortalio.sdk.data.GBStatisticsParames;
import com.nortalio.sdk.other.NortalioThirdPayActivity;
import com.nortalio.sdk.payment.NortalioPayActivity;
import com.nortalio.sdk.util.ShareFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends SdkTestBase {
	@Before
	public void billingUnpaid() {
		PlayBilling.setWillPay(false);
	}

	private static Bundle gems() {
		Bundle bundle = new Bundle();
		bundle.putString("sku", "gem_60");
		bundle.putString("amount", "30");
		return bundle;
	}

	/**
	 * Pay needs an entered role, whose name and server id are later checked on the order intent
	 * and the page URL.
	 */
	private void loggedInAsRole() {
		loggedIn();
		GBStatisticsParames role = new GBStatisticsParames();
		role.setRoleId("r1");
		role.setRoleName("勇者");
		role.setServerId("s1");
		api.doEnterGame(role);
	}

	@Test
	public void payNeedsInitLoginAndAnOpenGate() {
		api.pay(gems());
		assertEquals("尚未初始化", toast());
		initAgreed();
		api.pay(gems());
		assertEquals(text(R.string.nortalio_login_first), toast());
		// Clearing the toast record makes the null check meaningful: the repeat call shows no
		// toast at all.
		ShadowToast.reset();
		api.pay(gems());
		assertNull(toast());
	}

	@Test
	public void onlyAPaidOrderVerifiesAndOnlyOnce() {
		loggedInAsRole();
		api.pay(gems());
		NortalioPayActivity screen = next(NortalioPayActivity.class);
		Intent intent = screen.getIntent();
		assertEquals("勇者", intent.getStringExtra("roleName"));
		assertTrue(intent.getStringExtra("nortalio_orderId").startsWith("NT"));
		// With willPay off the purchase fails: the PAY code is non-zero, the fail toast shows and
		// the pay screen finishes.
		assertNotEquals(0, awaitResult(GBCallbackType.PAY).getCode());
		assertEquals(text(R.string.nortalio_pay_fail), toast());
		assertTrue(screen.isFinishing());

		PlayBilling.setWillPay(true);
		// Rebuilding the screen from the same intent replays the same order id. The first paid
		// pass returns code 0 with amount 30, and the second returns 104, so a paid order verifies
		// once.
		Robolectric.buildActivity(NortalioPayActivity.class, intent).setup();
		PayResult paid = (PayResult) awaitResult(GBCallbackType.PAY);
		assertEquals(0, paid.getCode());
		assertEquals("30", paid.getAmount());
		Robolectric.buildActivity(NortalioPayActivity.class, intent).setup();
		assertEquals(104, awaitResult(GBCallbackType.PAY).getCode());
	}

	@Test
	public void refusedOrderReportsTheServersCode() {
		loggedInAsRole();
		// An expired token makes the order request fail with code 102 and the order-id fail toast.
		ShareFileUtil.setSingerSting(game, "token", "expired");
		api.pay(gems());
		assertEquals(102, awaitResult(GBCallbackType.PAY).getCode());
		assertEquals(text(R.string.nortalio_get_heima_oriderid_fail), toast());
	}

	@Test
	public void thirdPartyPayOpensTheRolesPayPage() {
		// With Google mode off, pay first needs an entered role. It then opens a web page whose
		// query carries the role name, the server id and the stored token.
		api.setGoogleMode(false);
		api.pay(gems());
		assertEquals("尚未進入遊戲", toast());
		loggedInAsRole();
		api.pay(gems());
		WebView page = (WebView) next(NortalioThirdPayActivity.class).findViewById(R.id.nortalio_web);
		Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
		assertEquals("勇者", url.getQueryParameter("role_name"));
		assertEquals("s1", url.getQueryParameter("server_id"));
		assertEquals(ShareFileUtil.getSingerSting(game, "token"), url.getQueryParameter("token"));
	}
}
