/*
 * Login outcome that adds the server's user id, token and a login type to Result; GBHttpHelper
 * fills it from the login answer and always sets the type to 1.
 */
package com.nortalio.sdk.callback;

public class LoginResult extends Result {
	private int loginType;
	private String userId;
	private String token;

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
