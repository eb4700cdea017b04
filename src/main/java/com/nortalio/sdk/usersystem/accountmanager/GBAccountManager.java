/*
 * Member center: shows the saved user name and a bind-account link that swaps the details
 * container to the bind form.
 */
package com.nortalio.sdk.usersystem.accountmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortalio.sdk.usersystem.BaseFragment;
import com.nortalio.sdk.util.ResourceUtil;
import com.nortalio.sdk.util.ShareFileUtil;

/**
 * 会员中心：目前帐号与绑定帐号
 */
public class GBAccountManager extends BaseFragment {
	public static GBAccountManager getIntance() {
		return new GBAccountManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// User name saved by the last successful login.
		return inflateText("nortalio_account_center", ShareFileUtil.getSingerSting(getActivity(), "user_name"), "gb_bind_account");
	}

	@Override
	public void onClickRaw(View v) {
		super.onClickRaw(v);
		// Identity check against the link set up in inflateText; super handles the close button.
		if (v == nortalio_link) {
			// commitAllowingStateLoss lets the swap run even after state is saved, but the swap
			// can be lost on restore.
			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(ResourceUtil.getId(getActivity(), "nortalio_details"), GBBindAccountFragment.getInstance()).commitAllowingStateLoss();
		}
	}
}
