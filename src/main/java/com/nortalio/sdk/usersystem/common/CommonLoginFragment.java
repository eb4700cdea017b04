/*
 * Account-password login form built from the register layout, with the confirm, ll1 and back-login
 * views hidden.
 */
package com.nortalio.sdk.usersystem.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nortalio.sdk.core.GBSdkAPI;
import com.nortalio.sdk.usersystem.BaseFragment;
import com.nortalio.sdk.util.CustomerToast;
import com.nortalio.sdk.util.ResourceUtil;

/**
 * 帐号密码登入
 */
public class CommonLoginFragment extends BaseFragment {
	public static CommonLoginFragment getInstance() {
		return new CommonLoginFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The mail field serves as the account field; only its hint changes.
		View root = inflateForm("nortalio_login_title", "nortalio_login", "nortalio_pwd_confirm", "nortalio_ll1", "nortalio_backlogin");
		((EditText) find(root, "nortalio_mail")).setHint(ResourceUtil.getStringId(getActivity(), "nortalio_account_hint"));
		return root;
	}

	@Override
	public void onClickRaw(View v) {
		super.onClickRaw(v);
		if (v == nortalio_submit) {
			// input trims, so entries that are only spaces count as empty and show the prompt
			// instead of sending a request.
			if (input("nortalio_mail").equals("") || input("nortalio_pwd").equals("")) {
				CustomerToast.showToast(getActivity(), ResourceUtil.getStringId(getActivity(), "nortalio_please_input_account_or_password"));
			} else {
				GBSdkAPI.getInstance().commonLogin(getActivity(), input("nortalio_mail"), input("nortalio_pwd"));
			}
		}
	}
}
