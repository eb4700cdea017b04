/*
 * Manages a floating ball overlay and its pop-up menu through the WindowManager. The ball sits at
 * the left middle of the screen and opens the menu when tapped. Each menu item removes the menu;
 * account center and fans also start NortalioLoginActivity with the matching login_key. The static
 * view fields double as shown flags, so create calls do nothing while a window exists and remove
 * calls do nothing when none is shown.
 */
package com.nortalio.sdk.usersystem.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortalio.sdk.usersystem.NortalioLoginActivity;
import com.nortalio.sdk.util.ResourceUtil;

/**
 * 悬浮球与其选单（悬浮窗）
 */
public class FloatWindowManager {
	/**
	 * Set when the view is added and cleared when it is removed.
	 */
	private static View smallWindow, bigWindow;

	private static WindowManager getWindowManager(Context context) {
		return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}

	private static WindowManager.LayoutParams getParams(int gravity) {
		// Wrap-content and translucent. Not focusable, so key input and touches outside go to the
		// app beneath. The overlay type depends on the API level: TYPE_APPLICATION_OVERLAY from
		// Android O, TYPE_PHONE before that. Adding either one needs the draw-over-other-apps
		// permission.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
						? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = gravity;
		return params;
	}

	public static void createSmallWindow(final Context context) {
		if (smallWindow != null) {
			return;
		}
		TextView ball = new TextView(context);
		ball.setText(ResourceUtil.getStringId(context, "nortalio_float_ball"));
		ball.setTextColor(Color.WHITE);
		ball.setBackgroundColor(0xFF1E88E5);
		// Padding is in pixels, so the ball's size varies with screen density.
		ball.setPadding(24, 24, 24, 24);
		ball.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				createBigWindow(context);
			}
		});
		smallWindow = ball;
		getWindowManager(context).addView(ball, getParams(Gravity.START | Gravity.CENTER_VERTICAL));
	}

	// 选单：会员中心、粉丝团、关闭
	private static void createBigWindow(Context context) {
		if (bigWindow != null) {
			return;
		}
		LinearLayout menu = new LinearLayout(context);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(Color.WHITE);
		addMenuItem(menu, "nortalio_account_center", "account_manager");
		addMenuItem(menu, "nortalio_fans", "fans");
		// A null key means this item only removes the menu.
		addMenuItem(menu, "nortalio_close", null);
		bigWindow = menu;
		getWindowManager(context).addView(menu, getParams(Gravity.CENTER));
	}

	private static void addMenuItem(LinearLayout menu, String textName, final String loginKey) {
		final Context context = menu.getContext();
		Button item = new Button(context);
		item.setText(ResourceUtil.getStringId(context, textName));
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu is removed first, so it never stays open over the screen being started.
				removeBigWindow(context);
				if (loginKey != null) {
					Intent intent = new Intent(context, NortalioLoginActivity.class);
					intent.putExtra("login_key", loginKey);
					context.startActivity(intent);
				}
			}
		});
		menu.addView(item);
	}

	public static void removeSmallWindow(Context context) {
		if (smallWindow != null) {
			getWindowManager(context).removeView(smallWindow);
			smallWindow = null;
		}
	}

	public static void removeBigWindow(Context context) {
		if (bigWindow != null) {
			getWindowManager(context).removeView(bigWindow);
			bigWindow = null;
		}
	}
}
