/*
 * Member info screen that shows a fixed failure text from string resources.
 */
package com.nortalio.sdk.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortalio.sdk.usersystem.BaseFragment;
import com.nortalio.sdk.util.ResourceUtil;

/**
 * 会员资料取得失败
 */
public class NortalioPersonalInfoFragmentFail extends BaseFragment {
	public static NortalioPersonalInfoFragmentFail getInstance() {
		return new NortalioPersonalInfoFragmentFail();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Same title as the success screen; only the text differs.
		return inflateText("nortalio_personal_info", ResourceUtil.getStrByRes(getActivity(), "nortalio_personal_info_fail"), null);
	}
}
