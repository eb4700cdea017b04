/*
 * Drives member features end to end through real views and clicks: the agreement and notice
 * screens, password change, personal info, the overlay ball and its menu, the permission prompt
 * after init, and the exit dialog. Each test starts from SdkTestBase's reset state and checks
 * toasts, the screens that are started, and stored session values.
 */
package com.nortalio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.nortalio.sdk.callback.GBConstants.GBCallbackType;
import com.nortalio.sdk.usersystem.AgreeActivity;
import com.nortalio.sdk.usersystem.NortalioLoginActivity;
import com.nortalio.sdk.usersystem.accountmanager.GBBindAccountFragment;
import com.nortalio.sdk.util.ShareFileUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.stream.Collectors;

public class MemberTest extends SdkTestBase {
	/** The overlay windows (float ball and menu) on screen. */
	private static List<View> floats() {
		// Idling first lets any pending window adds and removes run before the views are counted;
		// only overlay-type views are kept, so the game's own window is ignored.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ShadowWindowManagerImpl windowManager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		return windowManager.getViews().stream()
				.filter(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
				.collect(Collectors.toList());
	}

	private static String shownText(NortalioLoginActivity screen) {
		return ((TextView) view(screen, R.id.nortalio_text)).getText().toString();
	}

	/**
	 * The three fields serve password change (old, new, confirm) and binding (mail, password,
	 * confirm) alike; the register button submits either form.
	 */
	private static void fill(NortalioLoginActivity screen, String first, String password, String confirm) {
		type(screen, R.id.nortalio_mail, first);
		type(screen, R.id.nortalio_pwd, password);
		type(screen, R.id.nortalio_pwd_confirm, confirm);
		click(view(screen, R.id.nortalio_register));
	}

	@Test
	public void agreementAndNoticeScreens() {
		api.agreeShow();
		next(AgreeActivity.class);
		api.readNotice();
		NortalioLoginActivity notice = next(NortalioLoginActivity.class);
		await(() -> shownText(notice).startsWith("公告："));
		click(view(notice, R.id.nortalio_close));
		assertTrue(notice.isFinishing());
	}

	@Test
	public void passwordChangeChecksItsFieldsAndTakesEffect() {
		loggedIn();
		api.updatePassword();
		NortalioLoginActivity screen = next(NortalioLoginActivity.class);
		// A five-letter new password gets the format toast, and mismatched new passwords get the
		// confirmation toast. The wrong old password is answered asynchronously, hence the await.
		fill(screen, "pass1234", "short", "short");
		assertEquals(text(R.string.nortalio_pwd_error), toast());
		fill(screen, "pass1234", "newpass99", "newpass98");
		assertEquals(text(R.string.nortalio_two_pwd_error), toast());
		fill(screen, "wrong999", "newpass99", "newpass99");
		await(() -> "舊密碼錯誤".equals(toast()));
		fill(screen, "pass1234", "newpass99", "newpass99");
		await(screen::isFinishing);

		// After logout, the old password gets code 101 and the new one logs in, which shows the
		// change was kept.
		api.logout();
		login("player1", "pass1234");
		assertEquals(101, awaitResult(GBCallbackType.LOGIN).getCode());
		login("player1", "newpass99");
		assertEquals(0, awaitResult(GBCallbackType.LOGIN).getCode());
	}

	@Test
	public void personalInfoFromTheServerOrItsFailScreen() {
		loggedIn();
		api.getPersonalInfo();
		String info = shownText(next(NortalioLoginActivity.class));
		assertTrue(info.contains("10001") && info.contains("A123456789") && info.contains("0912345678"));
		// Replacing the stored token with one the server refuses makes the second request show the
		// fail text on a fresh screen.
		ShareFileUtil.setSingerSting(game, "token", "expired");
		api.getPersonalInfo();
		assertEquals(text(R.string.nortalio_personal_info_fail), shownText(next(NortalioLoginActivity.class)));
	}

	@Test
	public void floatMenuLeadsToAccountCentreBindAndFans() {
		ShadowSettings.setCanDrawOverlays(true);
		loggedIn();
		api.onResume(game);
		// With overlay permission granted, resume shows one window, the ball. Clicking the ball
		// adds the menu as the second window, and picking the menu's first child closes the menu
		// again.
		assertEquals(1, floats().size());
		click(floats().get(0));
		click(((ViewGroup) floats().get(1)).getChildAt(0));
		assertEquals(1, floats().size());
		NortalioLoginActivity centre = next(NortalioLoginActivity.class);
		assertEquals("player1", shownText(centre));
		click(view(centre, R.id.nortalio_link));
		assertTrue(shownFragment(centre) instanceof GBBindAccountFragment);
		// A value without @ fails the mail check, and mismatched passwords fail the confirmation,
		// before a valid bind is sent.
		fill(centre, "player1.example", "mailpass1", "mailpass1");
		assertEquals(text(R.string.nortalio_mail_error), toast());
		fill(centre, "p1@mail.example", "mailpass1", "mailpass2");
		assertEquals(text(R.string.nortalio_two_pwd_error), toast());
		fill(centre, "p1@mail.example", "mailpass1", "mailpass1");
		await(centre::isFinishing);
		assertEquals("綁定成功", toast());

		// Reopening the centre, then following its link and first row, loads a text starting with
		// the expected heading.
		click(floats().get(0));
		click(((ViewGroup) floats().get(1)).getChildAt(0));
		NortalioLoginActivity terms = next(NortalioLoginActivity.class);
		click(view(terms, R.id.nortalio_link));
		click(view(terms, R.id.nortalio_ll1));
		await(() -> shownText(terms).startsWith("會員條款"));
		click(floats().get(0));
		// The menu's second child opens a web screen loading the fans URL that GBHttpHelper holds;
		// pausing then removes every overlay window.
		click(((ViewGroup) floats().get(1)).getChildAt(1));
		WebView fans = (WebView) view(next(NortalioLoginActivity.class), R.id.nortalio_web);
		assertEquals(http.fansUlr, shadowOf(fans).getLastLoadedUrl());
		api.onPause(game);
		assertTrue(floats().isEmpty());

		// Logging in with the bound mail and its password succeeds, which shows the bind was
		// stored.
		api.logout();
		login("p1@mail.example", "mailpass1");
		assertEquals(0, awaitResult(GBCallbackType.LOGIN).getCode());
	}

	@Test
	public void initDialogOpensTheOverlayPermissionScreen() {
		initAgreed();
		// initAgreed leaves a dialog up; its positive button must start the overlay permission
		// intent for this app's package.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
		assertEquals("package:com.nortalio.sdk", intent.getDataString());
	}

	@Test
	public void exitDialogNoKeepsTheGameAndItsBall() {
		ShadowSettings.setCanDrawOverlays(true);
		loggedIn();
		api.onResume(game);
		// Showing the exit dialog hides the ball; the negative button brings it back while the
		// game stays.
		api.exampleExitDialog(game);
		assertTrue(floats().isEmpty());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(1, floats().size());
		api.onPause(game);
	}
}
