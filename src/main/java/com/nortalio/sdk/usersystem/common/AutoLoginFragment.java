/*
 * Auto-login screen. It shows the saved user name and, 1.5 seconds after creation, logs in with
 * the saved account and password unless the fragment has been removed. The switch-account link
 * replaces it with the manual login form.
 */
package com.nortalio.sdk.usersystem.common;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortalio.sdk.core.GBSdkAPI;
import com.nortalio.sdk.usersystem.BaseFragment;
import com.nortalio.sdk.util.ResourceUtil;
import com.nortalio.sdk.util.ShareFileUtil;

/**
 * 自动登入：稍候以保存的帐号密码登入，可切换帐号
 */
public class AutoLoginFragment extends BaseFragment {
	private Runnable autoLogin = new Runnable() {
		@Override
		public void run() {
			// 已切换帐号或关闭画面则不登入
			if (isAdded()) {
				GBSdkAPI.getInstance().commonLogin(getActivity(), ShareFileUtil.getSingerSting(getActivity(), "user_name"),
						ShareFileUtil.getSingerSting(getActivity(), "password"));
			}
		}
	};

	public static AutoLoginFragment getInstance() {
		return new AutoLoginFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflateText("nortalio_auto_login", ShareFileUtil.getSingerSting(getActivity(), "user_name"), "nortalio_switch_account");
		// This post is never cancelled; the isAdded check is what stops a login after the screen
		// has gone.
		new Handler().postDelayed(autoLogin, 1500);
		return root;
	}

	@Override
	public void onClickRaw(View v) {
		super.onClickRaw(v);
		if (v == nortalio_link) {
			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(ResourceUtil.getId(getActivity(), "nortalio_details"), CommonLoginFragment.getInstance()).commitAllowingStateLoss();
		}
	}
}
