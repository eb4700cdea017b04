/*
 * Shows the fans page in a WebView inside the shared text layout, loading the address that
 * GBHttpHelper.getFansUrl stored earlier.
 */
package com.nortalio.sdk.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortalio.sdk.http.GBHttpHelper;
import com.nortalio.sdk.usersystem.BaseFragment;

/**
 * 粉丝团网页
 */
public class NortalioFansFragment extends BaseFragment {
	public static NortalioFansFragment getInstance() {
		return new NortalioFansFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Empty text and no link; only the web view matters here.
		View root = inflateText("nortalio_fans", "", null);
		WebView webView = (WebView) find(root, "nortalio_web");
		webView.setVisibility(View.VISIBLE);
		webView.setWebViewClient(new WebViewClient());
		// fansUlr is read once, when the view is created; an answer that arrives later does not
		// reload the page.
		webView.loadUrl(GBHttpHelper.getInstance().fansUlr);
		return root;
	}
}
