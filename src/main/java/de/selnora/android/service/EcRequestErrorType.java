/*
 * Classifies a failed request as default, session timeout or offline, with fixed indexes 1 to 3.
 */
package de.selnora.android.service;

public enum EcRequestErrorType {

	EcRequestErrorTypeDefault(1), EcRequestErrorTypeSessionTimeout(2), EcRequestErrorTypeOffline(
			3);

	private int index = 0;
	
	EcRequestErrorType(int x) {
		index = x;
	}

	public int getIndex() {
		return index;
	}
}
