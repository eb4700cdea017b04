/*
 * Password change form built on the register layout, with the mail field reused for the old
 * password. Submit checks the inputs and only then asks the server to change the password.
 */
package com.nortalio.sdk.usersystem.common;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nortalio.sdk.http.GBHttpHelper;
import com.nortalio.sdk.usersystem.BaseFragment;
import com.nortalio.sdk.util.CustomerToast;
import com.nortalio.sdk.util.ResourceUtil;
import com.nortalio.sdk.util.StringUtil;

/**
 * 修改密码：旧密码、新密码、确认密码
 */
public class NortalioUpdatePasswordFragment extends BaseFragment {
	public static NortalioUpdatePasswordFragment getInstance() {
		return new NortalioUpdatePasswordFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflateForm("nortalio_update_password", "nortalio_confirm_update", "nortalio_logo", "nortalio_ll1", "nortalio_backlogin");
		EditText oldPwd = (EditText) find(root, "nortalio_mail");
		oldPwd.setHint(ResourceUtil.getStringId(getActivity(), "nortalio_old_pwd_hint"));
		// Masks the reused mail field like a password field.
		oldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		return root;
	}

	@Override
	public void onClickRaw(View v) {
		super.onClickRaw(v);
		if (v != nortalio_submit) {
			return;
		}
		// Checks run in order and the first one that fails picks the prompt: empty old or new
		// password, then checkPassword on the new one, then a mismatch with the confirm field.
		String name = null;
		if (input("nortalio_mail").equals("") || input("nortalio_pwd").equals("")) {
			name = "nortalio_please_input_account_or_password";
		} else if (!StringUtil.checkPassword(input("nortalio_pwd"))) {
			name = "nortalio_pwd_error";
		} else if (!input("nortalio_pwd").equals(input("nortalio_pwd_confirm"))) {
			name = "nortalio_two_pwd_error";
		}
		if (name != null) {
			CustomerToast.showToast(getActivity(), ResourceUtil.getStringId(getActivity(), name));
		} else {
			// The helper shows the server's message and closes the activity on success.
			GBHttpHelper.getInstance().updatePasswordRequest(getActivity(), input("nortalio_mail"), input("nortalio_pwd"));
		}
	}
}
