/*
 * Callback contract that receives the new connection state and its NetworkInfo.
 */
package de.selnora.android.listener;

import android.net.NetworkInfo;

public interface NetworkListener {
	/**
	 * Call if network changes
	 */
	public void onConnectivityChanged( boolean isConnected, NetworkInfo networkInfo );
}
