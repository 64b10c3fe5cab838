package net.jp.sorairo.billing.util;

/**
 * The outcome of an in-app billing operation: a response code and a readable message.
 */
public class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}
	public boolean isFailure() {
		return !isSuccess();
	}
	/** True when the buyer cancelled the purchase. */
	public boolean isCancel() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED;
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
