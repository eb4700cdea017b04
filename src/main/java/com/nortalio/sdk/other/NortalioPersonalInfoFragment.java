/*
 * Shows member details by formatting the seven values from the member reply into one text, using a
 * format string resource.
 */
package com.nortalio.sdk.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortalio.sdk.usersystem.BaseFragment;
import com.nortalio.sdk.util.ResourceUtil;

/**
 * 会员资料
 */
public class NortalioPersonalInfoFragment extends BaseFragment {
	/**
	 * Given to String.format in this order (uid, account id, name, birthday, email, id number,
	 * phone), so the placeholders are filled by position.
	 */
	private Object[] values;

	public static NortalioPersonalInfoFragment getInstance(String uid, String accId, String accName, String accBirthday,
			String accEmail, String accIdNo, String accPhone) {
		NortalioPersonalInfoFragment fragment = new NortalioPersonalInfoFragment();
		// Set only here, not through fragment arguments.
		fragment.values = new Object[] { uid, accId, accName, accBirthday, accEmail, accIdNo, accPhone };
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflateText("nortalio_personal_info", String.format(ResourceUtil.getStrByRes(getActivity(), "nortalio_personal_info_format"), values), null);
	}
}
