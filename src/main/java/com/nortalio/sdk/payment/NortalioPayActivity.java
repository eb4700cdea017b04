/*
 * Runs a Google purchase for the sku and order id in the extras. It then either reports a failed
 * PAY result or stores the purchase token and asks the server to verify the order. The activity
 * finishes right after starting either path, and the verify answer reaches the game later through
 * GBSdkAPI.notifyChanged.
 */
package com.nortalio.sdk.payment;

import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.PlayBilling;
import com.nortalio.sdk.callback.GBConstants;
import com.nortalio.sdk.callback.IGBCallback;
import com.nortalio.sdk.callback.PayResult;
import com.nortalio.sdk.callback.Result;
import com.nortalio.sdk.core.GBSdkAPI;
import com.nortalio.sdk.usersystem.BaseActivity;
import com.nortalio.sdk.util.CustomerToast;
import com.nortalio.sdk.util.ResourceUtil;

/**
 * Google 储值：购买 sku，付款后向服务端验单
 */
public class NortalioPayActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		PayResult payResult = PayResult.getInStance();
		// A null token is treated as a failed purchase.
		String purchaseToken = PlayBilling.buy(bundle.getString("sku"), bundle.getString("nortalio_orderId"));
		Log.d("CH_log", "NortalioPayActivity_purchase:" + purchaseToken);
		if (purchaseToken == null) {
			// The failure is filled into the shared PayResult by hand with code 1, since there is
			// no server answer.
			payResult.setCode(1);
			payResult.setStatus("fail");
			payResult.setMessage(ResourceUtil.getStrByRes(this, "nortalio_pay_fail"));
			payResult.setType(GBConstants.GBCallbackType.PAY);
			CustomerToast.showToast(this, payResult.getMessage());
			GBSdkAPI.notifyChanged(payResult);
		} else {
			payResult.setPurchaseToken(purchaseToken);
			GBSdkAPI.getInstance().verifyOrder(new IGBCallback() {
				@Override
				public void onResponse(Result result) {
					GBSdkAPI.notifyChanged(result);
				}

				@Override
				public void onError(Exception e) {
					GBSdkAPI.notifyChangeError(e);
				}
			});
		}
		// Finishing does not stop the verify request; its callback uses only static GBSdkAPI
		// methods.
		finish();
	}
}
