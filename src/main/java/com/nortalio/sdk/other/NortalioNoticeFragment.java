/*
 * Notice screen whose text is filled from the server's notice reply.
 */
package com.nortalio.sdk.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortalio.sdk.http.GBHttpHelper;
import com.nortalio.sdk.usersystem.BaseFragment;

/**
 * 公告：服务端的公告内容
 */
public class NortalioNoticeFragment extends BaseFragment {
	public static NortalioNoticeFragment getInstance() {
		return new NortalioNoticeFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflateText("nortalio_notice", "", null);
		// showText fills the text only on code 0; on failure the text stays empty.
		GBHttpHelper.getInstance().noticeRequest(showText);
		return root;
	}
}
