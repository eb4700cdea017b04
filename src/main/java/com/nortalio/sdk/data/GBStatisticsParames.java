/*
 * Holds role details (id, name, server, level) and payment details (order number, amount, payment
 * type, currency, product count) for statistics. The payment fields have setters only and are read
 * back only through toString.
 */
package com.nortalio.sdk.data;

/**
 * 角色与付费统计参数
 */
public class GBStatisticsParames {
	private String roleId;
	private String roleName;
	private String serverId;
	private String roleLevel;
	private String payOrderNumber;
	private String payAmount;
	private String paymentType;
	private String currencyType;
	/**
	 * Product count kept as an int; it stays 0 unless set.
	 */
	private int productNum;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setPayOrderNumber(String payOrderNumber) {
		this.payOrderNumber = payOrderNumber;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public void setProductNum(int productNum) {
		this.productNum = productNum;
	}

	/**
	 * Prints every field for logs, and prints unset strings as "null".
	 */
	@Override
	public String toString() {
		return "GBStatisticsParames{roleId=" + roleId + ", roleName=" + roleName + ", serverId=" + serverId
				+ ", roleLevel=" + roleLevel + ", payOrderNumber=" + payOrderNumber + ", payAmount=" + payAmount
				+ ", paymentType=" + paymentType + ", currencyType=" + currencyType + ", productNum=" + productNum + "}";
	}
}
