/*
 * Opens the third-party top-up page in a WebView. It passes the saved login token, the current
 * server id and the role name as query parameters, and closes on the close button.
 */
package com.nortalio.sdk.other;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nortalio.sdk.core.GBSdkAPI;
import com.nortalio.sdk.http.GBHttpHelper;
import com.nortalio.sdk.usersystem.BaseActivity;
import com.nortalio.sdk.util.ResourceUtil;
import com.nortalio.sdk.util.ShareFileUtil;

/**
 * 第三方储值网页：目前角色、伺服器与会员
 */
public class NortalioThirdPayActivity extends BaseActivity implements OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the text screen layout, with its web view made visible.
		setContentView(ResourceUtil.getLayoutId(this, "nortalio_fragment_text"));
		((TextView) findViewById(ResourceUtil.getId(this, "nortalio_title"))).setText(ResourceUtil.getStringId(this, "nortalio_third_pay"));
		findViewById(ResourceUtil.getId(this, "nortalio_close")).setOnClickListener(this);
		GBSdkAPI api = GBSdkAPI.getInstance();
		// Uri.Builder encodes each value, so a role name with spaces or symbols stays a single
		// parameter in thirdpay?token=…&server_id=…&role_name=….
		String url = Uri.parse(GBHttpHelper.BASE_URL + "thirdpay").buildUpon()
				.appendQueryParameter("token", ShareFileUtil.getSingerSting(this, "token"))
				.appendQueryParameter("server_id", api.serverId)
				.appendQueryParameter("role_name", api.roleName).build().toString();
		WebView webView = findViewById(ResourceUtil.getId(this, "nortalio_web"));
		webView.setVisibility(View.VISIBLE);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	/**
	 * Only the close button has this listener, so any click here ends the page.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}
