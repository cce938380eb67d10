package de.selnora.android.listener;

public interface LocationListener {
	/**
	 * Will be called if all locations are loaded
	 */
	public void onFinish(boolean initial);
}
