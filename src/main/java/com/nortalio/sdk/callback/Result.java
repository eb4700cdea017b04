/*
 * Base outcome passed to callbacks: a numeric code, a status text, the server message and the
 * callback kind.
 */
package com.nortalio.sdk.callback;

/**
 * 回调结果：code 0 为成功
 */
public class Result {
	private int code;
	private String status;
	private String message;
	private GBConstants.GBCallbackType type;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public GBConstants.GBCallbackType getType() {
		return type;
	}

	public void setType(GBConstants.GBCallbackType type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Uses the runtime subclass name, e.g. LoginResult{code=0, status=success, ...}, so log
		// lines show which kind of result they are.
		return getClass().getSimpleName() + "{code=" + code + ", status=" + status + ", message=" + message + ", type=" + type + "}";
	}
}
