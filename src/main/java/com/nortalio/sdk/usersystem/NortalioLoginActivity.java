/*
 * Hosts the SDK's login-related screens in one container and picks the fragment to show from the
 * "login_key" string extra of the launching intent. Known keys map to the welcome, account
 * manager, notice, fans, personal info, personal info failure and password update fragments. Any
 * other key falls back to automatic login when a user name is stored, or to the login form when
 * none is. The back key is intercepted while this activity is in front.
 */
package com.nortalio.sdk.usersystem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;

import com.nortalio.sdk.other.NortalioFansFragment;
import com.nortalio.sdk.other.NortalioNoticeFragment;
import com.nortalio.sdk.other.NortalioPersonalInfoFragment;
import com.nortalio.sdk.other.NortalioPersonalInfoFragmentFail;
import com.nortalio.sdk.usersystem.accountmanager.GBAccountManager;
import com.nortalio.sdk.usersystem.common.AutoLoginFragment;
import com.nortalio.sdk.usersystem.common.CommonLoginFragment;
import com.nortalio.sdk.usersystem.common.NortalioUpdatePasswordFragment;
import com.nortalio.sdk.usersystem.welcome.NortalioWelcomeFragment;
import com.nortalio.sdk.util.ResourceUtil;
import com.nortalio.sdk.util.ShareFileUtil;

public class NortalioLoginActivity extends BaseActivity {
	private FragmentManager mFragmentManager;
	private String login_flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.d("CH_log", "onCreate NortalioLoginActivity");
		setContentView(ResourceUtil.getLayoutId(this, "nortalio_activity_login"));
		mFragmentManager = getSupportFragmentManager();
		// login_flag has to be read before judgeReplaceFragment, which compares it against each
		// key.
		login_flag = getIntent().getExtras().getString("login_key");
		judgeReplaceFragment();
		
		Log.d("CH_log", "login_flag " + login_flag);
		
	}

	// 更新fragment
	private void replaceFragment(Fragment fragment) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.replace(ResourceUtil.getId(this, "nortalio_details"), fragment);
		// commitAllowingStateLoss lets the swap go ahead even after the activity's state has been
		// saved, at the cost that the change may be lost on restore.
		transaction.commitAllowingStateLoss();
	}
	
	private void judgeReplaceFragment() {

		// The login form is placed first, and each branch below replaces it in the same container,
		// so the last replacement decides what is shown.
		replaceFragment(CommonLoginFragment.getInstance());
		
		if (login_flag.equals("welcome")) {
			String user_name = getIntent().getStringExtra("user_name");
			// The name from the intent is set on the shared welcome instance before that same
			// instance is passed to replaceFragment.
			NortalioWelcomeFragment.getInstance().setUserName(user_name);
			replaceFragment(NortalioWelcomeFragment.getInstance());
		} else if (login_flag.equals("account_manager")) {
			replaceFragment(GBAccountManager.getIntance());
		} else if (login_flag.equals("notice")) {
			replaceFragment(NortalioNoticeFragment.getInstance());
		} else if (login_flag.equals("fans")) {
			replaceFragment(NortalioFansFragment.getInstance());
		} else if (login_flag.equals("personal_info")) {
			replaceFragment(NortalioPersonalInfoFragment.getInstance(
					getIntent().getStringExtra("Uid"),
					getIntent().getStringExtra("AccID"),
					getIntent().getStringExtra("AccName"),
					getIntent().getStringExtra("AccBirthday"),
					getIntent().getStringExtra("AccEmail"),
					getIntent().getStringExtra("AccIDNo"),
					getIntent().getStringExtra("AccPhone")));
		} else if (login_flag.equals("personal_info_fail")) {
			replaceFragment(NortalioPersonalInfoFragmentFail.getInstance());
		} else if (login_flag.equals("update_password")) {
			replaceFragment(NortalioUpdatePasswordFragment.getInstance());
		} else if (ShareFileUtil.getSingerSting(this, "user_name").equals("")) {
			replaceFragment(CommonLoginFragment.getInstance());
		} else {
			replaceFragment(AutoLoginFragment.getInstance());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Returning false for back without calling super skips the default back handling, so
			// the back key does not close this screen.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
