package com.nortalio.sdk.usersystem.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortalio.sdk.http.GBHttpHelper;
import com.nortalio.sdk.usersystem.BaseFragment;

/**
 * 会员条款：服务端的协议条款 type
 */
public class NortalioMemberFragment extends BaseFragment {
	private String type;

	public static NortalioMemberFragment getmFagment(String type) {
		NortalioMemberFragment fragment = new NortalioMemberFragment();
		fragment.type = type;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflateText("nortalio_member_terms", "", null);
		// type must hold an integer: "2" sends type=2, and text that is not a number throws
		// NumberFormatException.
		GBHttpHelper.getInstance().agreeBookRequest(getActivity(), Integer.parseInt(type), showText);
		return root;
	}
}
