/*
 * Reuses the registration layout as an account-binding form. It hides the logo and the
 * back-to-login link, retitles the screen and submit button for binding, and sizes the root view
 * from the screen dimensions according to orientation. Tapping submit validates the email,
 * password and confirmation locally, and only when every check passes does it send the trimmed
 * email and password through the HTTP helper's bind request. The close button finishes the hosting
 * activity, and the header area swaps in the member fragment inside the activity's
 * "nortalio_details" container.
 */
package com.nortalio.sdk.usersystem.accountmanager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortalio.sdk.http.GBHttpHelper;
import com.nortalio.sdk.usersystem.BaseFragment;
import com.nortalio.sdk.usersystem.common.CommonLoginFragment;
import com.nortalio.sdk.usersystem.common.NortalioMemberFragment;
import com.nortalio.sdk.util.CustomerToast;
import com.nortalio.sdk.util.ResourceUtil;
import com.nortalio.sdk.util.StringUtil;
import com.nortalio.sdk.util.UIUtil;

public class GBBindAccountFragment extends BaseFragment {
	public static GBBindAccountFragment mFragment;
	private FragmentManager mFragmentManager;
	private Activity mActivity;
	private GBHttpHelper httpHelper;
	private ImageButton nortalio_close;
	private EditText nortalio_mail, nortalio_pwd, nortalio_pwd_confirm;
	private TextView nortalio_register, nortalio_backlogin, nortalio_title;
	private LinearLayout nortalio_ll1;
	private ImageView nortalio_logo;
	/**
	 * Creates a new fragment on every call and overwrites the static reference, so mFragment
	 * always points at the most recently created instance.
	 */
	public static GBBindAccountFragment getInstance() {
		mFragment = new GBBindAccountFragment();
		return mFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		mFragmentManager = getActivity().getSupportFragmentManager();
		httpHelper = GBHttpHelper.getInstance();
		// The layout is inflated without a parent, so its XML root layout params are not applied.
		// The explicit params set below supply the size instead.
		View RootView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayoutId(mActivity, "nortalio_fragment_register"), null);
		nortalio_close = RootView.findViewById(ResourceUtil.getId(mActivity, "nortalio_close"));
		nortalio_mail = RootView.findViewById(ResourceUtil.getId(mActivity, "nortalio_mail"));
		nortalio_pwd = RootView.findViewById(ResourceUtil.getId(mActivity, "nortalio_pwd"));
		nortalio_pwd_confirm = RootView.findViewById(ResourceUtil.getId(mActivity, "nortalio_pwd_confirm"));
		nortalio_register = RootView.findViewById(ResourceUtil.getId(mActivity, "nortalio_register"));
		nortalio_backlogin = RootView.findViewById(ResourceUtil.getId(mActivity, "nortalio_backlogin"));
		nortalio_logo = RootView.findViewById(ResourceUtil.getId(mActivity, "nortalio_logo"));
		nortalio_title = RootView.findViewById(ResourceUtil.getId(mActivity, "nortalio_title"));
		nortalio_ll1 = RootView.findViewById(ResourceUtil.getId(mActivity, "nortalio_ll1"));
		nortalio_ll1.setOnClickListener(this);
		nortalio_logo.setVisibility(View.GONE);
		nortalio_backlogin.setVisibility(View.GONE);
		nortalio_title.setText(mActivity.getString(ResourceUtil.getStringId(mActivity, "gb_account_bind")));
		nortalio_register.setText(mActivity.getString(ResourceUtil.getStringId(mActivity, "gb_bind_account")));
		nortalio_close.setOnClickListener(this);
		nortalio_register.setOnClickListener(this);
		nortalio_backlogin.setOnClickListener(this);
		//横竖屏
		if (getActivity().getWindowManager().getDefaultDisplay().getOrientation() != Surface.ROTATION_0) {
			RootView.setLayoutParams(new LayoutParams(UIUtil.getXY(getActivity())[0] * 4 / 7, UIUtil.getXY(getActivity())[1] * 15 / 16));
		} else {
			RootView.setLayoutParams(new LayoutParams(UIUtil.getXY(getActivity())[0] * 3 / 6, UIUtil.getXY(getActivity())[1] * 15 / 16));
		}
		return RootView;
	}

	@Override
	public void onClickRaw(View v) {
		super.onClickRaw(v);
		if (v == nortalio_close) {
			mActivity.finish();
		} else if (v == nortalio_register) {
			if (checkParams()) {
				// Runs only when checkParams passes, since checkParams already toasts the reason
				// for each failure. The request receives trimmed values.
				httpHelper.bindAccountRequest(mActivity, nortalio_mail.getText().toString().trim(), nortalio_pwd.getText().toString().trim());
			}
		} else if (v == nortalio_backlogin) {
			replaceFragment(CommonLoginFragment.getInstance());
		} else if (v == nortalio_ll1) {
			replaceFragment(NortalioMemberFragment.getmFagment("1"));
		}
	}

	// 更新fragment
	private void replaceFragment(Fragment fragment) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.replace(ResourceUtil.getId(mActivity, "nortalio_details"), fragment);
		transaction.commitAllowingStateLoss();
	}

	private boolean checkParams() {
		// The emptiness check uses the untrimmed text, so whitespace-only input passes here and is
		// left to the later checks. An empty confirmation is caught only by the mismatch test
		// below.
		if (!nortalio_mail.getText().toString().equals("") && !nortalio_pwd.getText().toString().equals("")) {
			// The checks run in order and stop at the first failure, each with its own toast.
			// Email format is checked on the trimmed address, then the password rule on the
			// untrimmed password, then equality of the trimmed password and confirmation.
			if (!StringUtil.isEmail(nortalio_mail.getText().toString().trim())) {
				CustomerToast.showToast(mActivity, ResourceUtil.getStringId(mActivity, "nortalio_mail_error"));
				return false;
			}
			if (!StringUtil.checkPassword(nortalio_pwd.getText().toString())) {
				CustomerToast.showToast(mActivity, ResourceUtil.getStringId(mActivity, "nortalio_pwd_error"));
				return false;
			}
			if (!nortalio_pwd.getText().toString().trim().equals(nortalio_pwd_confirm.getText().toString().trim())) {
				CustomerToast.showToast(mActivity, ResourceUtil.getStringId(mActivity, "nortalio_two_pwd_error"));
				return false;
			}
		} else {
			CustomerToast.showToast(mActivity, ResourceUtil.getStringId(mActivity, "nortalio_please_input_account_or_password"));
			return false;
		}
		return true;
	}

}
