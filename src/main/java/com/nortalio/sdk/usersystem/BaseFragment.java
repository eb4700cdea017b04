/*
 * Base for SDK screens. It builds the shared text and form layouts by resource name and wires the
 * title and close button. Clicks are filtered so that onClickRaw runs only for clicks not within
 * half a second of the last accepted one. Subclasses override onClickRaw, call super for the close
 * button, and compare the view with the stored text, link or submit fields.
 */
package com.nortalio.sdk.usersystem;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.nortalio.sdk.callback.IGBCallback;
import com.nortalio.sdk.callback.Result;
import com.nortalio.sdk.util.ResourceUtil;

public class BaseFragment extends Fragment implements OnClickListener {
	/**
	 * Static, so the double-click window covers all fragments at once.
	 */
	private static long lastClickTime;
	/**
	 * Set by inflateText or inflateForm and null until one of them runs.
	 */
	protected TextView nortalio_text, nortalio_link, nortalio_submit;

	// 服务端文字（code 0）填入内容
	protected IGBCallback showText = new IGBCallback() {
		@Override
		public void onResponse(Result result) {
			if (result.getCode() == 0) {
				nortalio_text.setText(result.getMessage());
			}
		}

		@Override
		public void onError(Exception e) {
		}
	};

	/**
	 * 距上次有效点击不足 0.5 秒即为连点
	 */
	public static boolean isFastDoubleClick() {
		long time = SystemClock.uptimeMillis();
		long timeD = time - lastClickTime;
		// Only accepted clicks move lastClickTime: accepted at 1000 ms, a click at 1300 (300) is
		// dropped, and one at 1600 (600) is accepted. A gap of 0 counts as accepted.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	@Override
	public void onClick(View v) {
		if (!isFastDoubleClick()) {
			onClickRaw(v);
		}
	}

	// 关闭钮结束整个画面
	public void onClickRaw(View v) {
		if (v.getId() == ResourceUtil.getId(getActivity(), "nortalio_close")) {
			getActivity().finish();
		}
	}

	// 版面 layout，设定标题与关闭钮
	private View inflate(String layout, String titleName) {
		// Inflated with no parent; the fragment returns this root as its view.
		View root = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(getActivity(), layout), null);
		((TextView) find(root, "nortalio_title")).setText(ResourceUtil.getStrByRes(getActivity(), titleName));
		find(root, "nortalio_close").setOnClickListener(this);
		return root;
	}

	// 文字画面：标题、内容、链接（有文字时显示）与关闭钮
	protected View inflateText(String titleName, String text, String linkName) {
		View root = inflate("nortalio_fragment_text", titleName);
		nortalio_text = (TextView) find(root, "nortalio_text");
		nortalio_text.setText(text);
		nortalio_link = (TextView) find(root, "nortalio_link");
		if (linkName != null) {
			nortalio_link.setText(ResourceUtil.getStrByRes(getActivity(), linkName));
			nortalio_link.setVisibility(View.VISIBLE);
			nortalio_link.setOnClickListener(this);
		}
		return root;
	}

	// 表单画面（注册版面）：标题、按钮文字，隐藏不用的栏位
	protected View inflateForm(String titleName, String buttonName, String... hidden) {
		View root = inflate("nortalio_fragment_register", titleName);
		nortalio_submit = (TextView) find(root, "nortalio_register");
		nortalio_submit.setText(ResourceUtil.getStrByRes(getActivity(), buttonName));
		nortalio_submit.setOnClickListener(this);
		// Each hidden name must exist in the register layout; find returning null would throw
		// here.
		for (String name : hidden) {
			find(root, name).setVisibility(View.GONE);
		}
		return root;
	}

	protected View find(View root, String name) {
		return root.findViewById(ResourceUtil.getId(getActivity(), name));
	}

	// 表单栏位文字（去空白）
	protected String input(String name) {
		// Reads through getView(), so it only works after onCreateView has returned the root.
		return ((EditText) find(getView(), name)).getText().toString().trim();
	}
}
