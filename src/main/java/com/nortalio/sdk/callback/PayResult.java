/*
 * One shared payment outcome: the order request writes the order id and amount, the pay screen
 * adds the purchase token, and the verify request reads both and then reuses the same object for
 * its reply.
 */
package com.nortalio.sdk.callback;

/**
 * 支付结果，全局共用一个实例
 */
public class PayResult extends Result {
	/**
	 * Created eagerly; every getInStance call returns this object, so each new purchase overwrites
	 * the fields of the one before.
	 */
	private static final PayResult instance = new PayResult();
	private String nortalioOrderId;
	private String amount;
	private String purchaseToken;

	public static PayResult getInStance() {
		return instance;
	}

	public String getNortalioOrderId() {
		return nortalioOrderId;
	}

	public void setNortalioOrderId(String nortalioOrderId) {
		this.nortalioOrderId = nortalioOrderId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public void setPurchaseToken(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

}
