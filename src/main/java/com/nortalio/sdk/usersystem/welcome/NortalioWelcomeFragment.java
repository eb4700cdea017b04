/*
 * Shows a welcome line built from a stored user name, then finishes its host activity two seconds
 * after the view is created. Callers fetch the one shared instance through getInstance and call
 * setUserName before the view is built, because the name is formatted into the text inside
 * onCreateView.
 */
package com.nortalio.sdk.usersystem.welcome;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortalio.sdk.usersystem.BaseFragment;
import com.nortalio.sdk.util.ResourceUtil;

/**
 * 欢迎画面，稍候自动关闭
 */
public class NortalioWelcomeFragment extends BaseFragment {
	private static NortalioWelcomeFragment mFragment;
	private String userName;

	public static NortalioWelcomeFragment getInstance() {
		if (mFragment == null) {
			mFragment = new NortalioWelcomeFragment();
		}
		return mFragment;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Activity activity = getActivity();
		// The Handler is bound to the looper of the thread that creates the view, and it finishes
		// the activity that was captured at that moment.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		}, 2000);
		return inflateText("nortalio_welcome", String.format(ResourceUtil.getStrByRes(activity, "nortalio_welcome_user"), userName), null);
	}
}
