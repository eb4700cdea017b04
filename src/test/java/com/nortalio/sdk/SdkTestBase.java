/*
 * Gives each test a fresh stub server, reset SDK fields, a game activity and a callback recorder,
 * plus helpers that step the main looper and the simulated clock. await polls a condition while
 * idling the looper. awaitResult and next build on await, initAgreed builds on awaitResult, and
 * loggedIn builds on initAgreed and login.
 */
package com.nortalio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.nortalio.sdk.callback.GBConstants.GBCallbackType;
import com.nortalio.sdk.callback.IGBCallback;
import com.nortalio.sdk.callback.Result;
import com.nortalio.sdk.core.GBSdkAPI;
import com.nortalio.sdk.http.GBHttpHelper;
import com.nortalio.sdk.usersystem.NortalioLoginActivity;
import com.solvarex.sdk.SdkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Runs the SDK as a game does, against the stub server; the SDK's singletons are set back before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	/**
	 * A copy-on-write list, so callbacks from other threads can add results while the test thread
	 * streams and clears it.
	 */
	protected final List<Result> results = new CopyOnWriteArrayList<>();
	protected final IGBCallback recorder = new IGBCallback() {
		@Override
		public void onResponse(Result result) {
			results.add(result);
		}

		@Override
		public void onError(Exception e) {
		}
	};
	protected final GBSdkAPI api = GBSdkAPI.getInstance();
	protected final GBHttpHelper http = GBHttpHelper.getInstance();
	protected Activity game;

	@Before
	public void setUpSdk() throws Exception {
		StubServer.start();
		// GBSdkAPI and GBHttpHelper are process-wide singletons, so login and init flags, tokens
		// and role fields are cleared by hand to keep one test's state out of the next.
		http.isLogin = http.isInit = false;
		http.accessToken = http.gameCode = http.fansUlr = null;
		api.roleID = api.roleName = api.serverId = api.roleLevel = null;
		api.setGoogleMode(true);
		// The private isCnPay gate is forced on by reflection so that pay reaches its flows.
		Field payGate = GBSdkAPI.class.getDeclaredField("isCnPay");
		payGate.setAccessible(true);
		payGate.set(api, true);
		game = Robolectric.buildActivity(Activity.class).setup().get();
		api.onResume(game);
		api.registeredCallback(recorder);
	}

	@After
	public void tearDownSdk() {
		api.unregisteredCallback(recorder);
	}

	protected static void await(BooleanSupplier done) {
		// The 20-second limit uses real time because server replies come from real threads. After
		// each 10 ms sleep the looper is idled, so posted results get delivered.
		long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.nanoTime() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits for a callback of this type and returns the newest. */
	protected Result awaitResult(GBCallbackType type) {
		await(() -> results.stream().anyMatch(r -> r.getType() == type));
		// reduce keeps the last match; for example, INIT, LOGIN, LOGIN returns the second LOGIN.
		// The whole list is then cleared, other types included.
		Result found = results.stream().filter(r -> r.getType() == type).reduce((first, last) -> last).get();
		results.clear();
		return found;
	}

	protected void initAgreed() {
		// Presetting user_agree in GBDemo lets init proceed without the agreement screen.
		game.getSharedPreferences("GBDemo", Context.MODE_PRIVATE).edit().putBoolean("user_agree", true).commit();
		api.init(game, SdkConfig.clientId, SdkConfig.clientSecret, SdkConfig.gamecode, SdkConfig.paykey);
		assertEquals(0, awaitResult(GBCallbackType.INIT).getCode());
	}

	/** Waits until the program starts an Activity of this type (passing over others) and builds it. */
	protected static <T extends Activity> T next(Class<T> type) {
		Intent[] found = new Intent[1];
		// Each poll pops one started intent, so screens of other types are consumed and lost
		// rather than kept for later.
		await(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& found[0].getComponent() != null && type.getName().equals(found[0].getComponent().getClassName()));
		return Robolectric.buildActivity(type, found[0]).setup().get();
	}

	protected static Object shownFragment(FragmentActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.nortalio_details);
	}

	protected static View view(Activity activity, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		return activity.findViewById(id);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) view(activity, id)).setText(text);
	}

	/** Inits, logs player1 in, takes the welcome screen off the queue of started screens and lets a second pass. */
	protected void loggedIn() {
		initAgreed();
		login("player1", "pass1234");
		assertEquals(0, awaitResult(GBCallbackType.LOGIN).getCode());
		// The popped intent is the welcome screen. It is never built here, so its delayed finish
		// never runs.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
	}

	/** Logs in on the login screen that init and login() open; leaves the welcome screen up. */
	protected NortalioLoginActivity login(String account, String password) {
		api.login();
		NortalioLoginActivity screen = next(NortalioLoginActivity.class);
		type(screen, R.id.nortalio_mail, account);
		type(screen, R.id.nortalio_pwd, password);
		click(view(screen, R.id.nortalio_register));
		return screen;
	}

	/** Clicks as a player does, later than the double-click guard's half second. */
	protected static void click(View v) {
		// A 600 ms advance before each click puts clicks 1.2 s apart on the simulated clock.
		ShadowSystemClock.advanceBy(Duration.ofMillis(600));
		v.performClick();
	}

	protected static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null if no toast has been shown since the last reset.
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String text(int resId) {
		return RuntimeEnvironment.getApplication().getString(resId);
	}
}
