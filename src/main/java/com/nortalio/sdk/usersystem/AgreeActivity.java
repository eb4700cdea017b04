/*
 * Shows the user agreement screen. On creation it fetches two agreement texts over HTTP into two
 * text views. The agree button records consent in shared preferences, starts SDK initialization
 * with settings held on the GBSdkAPI singleton, and closes the screen. The decline button only
 * shows a toast, so the screen stays open until the user agrees.
 */
package com.nortalio.sdk.usersystem;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.nortalio.sdk.R;
import com.nortalio.sdk.callback.IGBCallback;
import com.nortalio.sdk.callback.Result;
import com.nortalio.sdk.core.GBSdkAPI;
import com.nortalio.sdk.http.GBHttpHelper;
import com.nortalio.sdk.util.CustomerToast;

/**
 * 用户协议页面
 * 
 */
public class AgreeActivity extends BaseActivity implements OnClickListener{
	Button btn_no_agree, btn_agree;
	TextView agreebook1,agreebook2;
	GBSdkAPI gbSdkAPI;
	GBHttpHelper httpHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_agree_license);
		Log.d("CH_log", "進入AgreeActivity");
		btn_no_agree = findViewById(R.id.btn_no_agree);
		btn_agree = findViewById(R.id.btn_agree);
		btn_no_agree.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
		agreebook1 = findViewById(R.id.textView_agree_book_1);
		agreebook2 = findViewById(R.id.textView_agree_book_2);
		Log.d("CH_log", "開始agreeBookRequest");

		// Requests 1 and 2 run independently, and each callback writes only its own view, so the
		// order in which they complete does not matter. A nonzero code or an error leaves that
		// view's text unchanged.
		GBHttpHelper
		.getInstance()
		.agreeBookRequest(this, 1,
				new IGBCallback() {
					@Override
					public void onResponse(Result result) {
						if (result.getCode() == 0) {
							agreebook1.setText(result
									.getMessage().toString());
						}

					}
					@Override
					public void onError(Exception e) {}
		});
	GBHttpHelper
			.getInstance()
			.agreeBookRequest(this, 2,
					new IGBCallback() {
						@Override
						public void onResponse(Result result) {
							if (result.getCode() == 0) {
								agreebook2.setText(result
										.getMessage().toString());
							}


						}

						@Override
						public void onError(Exception e) {

						}
					});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_agree) {
			// 接受Gameboss-User data Agreement存入shared preference
			SharedPreferences agreelic = getSharedPreferences(
					"GBDemo", MODE_PRIVATE);
			// commit writes synchronously, so the consent flag is stored before init runs and the
			// activity finishes.
			agreelic.edit().putBoolean("user_agree", true)
					.commit();
			// 開始init遊戲
			gbSdkAPI = GBSdkAPI.getInstance();
			// init receives whatever activity, client credentials, game code and pay key the
			// singleton's fields hold at this moment.
			gbSdkAPI.init(gbSdkAPI.mActivity,
					gbSdkAPI.mClientId,
					gbSdkAPI.mClientSecret,
					gbSdkAPI.gameCode,
					gbSdkAPI.payKey);
			finish();
		} else if (id == R.id.btn_no_agree) {
			CustomerToast.showToast(AgreeActivity.this, "玩家須同意後才可進行遊戲");
		}

	}
    
}
