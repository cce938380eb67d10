/*
 * Receives connectivity broadcasts and copies the no-connectivity flag, the failover flag and the
 * current and other network info out of each intent into fields. It then passes the result to the
 * NetworkListener given at construction. The getters return whatever the latest onReceive stored,
 * so before any broadcast arrives isConnected returns true and both network infos are null.
 */
package de.selnora.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.selnora.android.listener.NetworkListener;

public class ConnectionReceiver extends BroadcastReceiver {
	private NetworkListener listener;
	private boolean noConnectivity;
	private boolean isFailOver;
	private NetworkInfo currentNetworkInfo;
	private NetworkInfo otherNetworkInfo;
	private boolean lastConnectivity;

	public ConnectionReceiver(NetworkListener listener) {
		this.listener = listener;
	}

	public boolean isConnected() {
		return !noConnectivity;
	}

	public boolean isFailOver() {
		return this.isFailOver;
	}

	public NetworkInfo getCurrentNetworkInfo() {
		return this.currentNetworkInfo;
	}

	public NetworkInfo getOtherNetworkInfo() {
		return this.otherNetworkInfo;
	}

	public boolean getLastConnected() {
		return lastConnectivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra reads as false, so an intent without these extras counts as connected
		// and not a failover.
		noConnectivity = intent.getBooleanExtra(
				ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		isFailOver = intent.getBooleanExtra(
				ConnectivityManager.EXTRA_IS_FAILOVER, false);
		currentNetworkInfo = (NetworkInfo) intent
				.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		otherNetworkInfo = (NetworkInfo) intent
				.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
		// The listener runs only after all four fields are set, so it can query this receiver's
		// getters for the same broadcast.
		listener.onConnectivityChanged(this.isConnected(), this.getCurrentNetworkInfo());
		// Stores the no-connectivity flag of the broadcast just handled, after the listener has
		// been called.
		lastConnectivity = noConnectivity;
	}
}
