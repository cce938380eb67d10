/*
 * Tracks device connectivity from system connectivity broadcasts and passes each change to
 * registered NetworkListener observers. One shared instance comes from getInstance, and its
 * starting state comes from CommonUtils.isOnline. The receiver is registered when the first
 * observer is added and unregistered when the last one is removed.
 */
package de.selnora.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.selnora.android.listener.NetworkListener;
import de.selnora.android.util.CommonUtils;

import java.util.ArrayList;

public class ConnectionManager {
	private static ConnectionManager manager;
	private boolean noConnectivity;
	private boolean isFailOver;
	private NetworkInfo otherNetworkInfo;
	private boolean lastConnectivity;
	private NetworkInfo currentNetworkInfo;

	
	public ConnectionManager(Context context) {
		noConnectivity = !CommonUtils.isOnline(context);
		// Holds the no-connectivity flag (true means offline) from before the latest broadcast; it
		// starts equal to the initial state.
		lastConnectivity = noConnectivity;
		this.observers = new ArrayList<NetworkListener>();
	}
	
	public static ConnectionManager getInstance(Context context) {
		// The context is used only on the first call; later calls return the cached instance
		// whatever context they pass.
		if(manager == null)
			manager = new ConnectionManager(context);
		
		return manager;
	}
	
	public boolean isConnected() {
		return !noConnectivity;
	}
	
	public boolean isFailOver() {
		return this.isFailOver;
	}
	
	public NetworkInfo getOtherNetworkInfo() {
		return this.otherNetworkInfo;
	}
	
	public boolean getLastConnectivity() {
		return lastConnectivity;
	}
	
	public void registerReceiver(Context context) {
		context.getApplicationContext().registerReceiver(this.mConnReceiver,
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		
	}
	
	public void unregisterReceiver(Context context) {
		context.getApplicationContext().unregisterReceiver(this.mConnReceiver);
	}
	
	private ArrayList<NetworkListener> observers;

	private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
				// Missing extras default to false, so a broadcast without EXTRA_NO_CONNECTIVITY
				// counts as connected.
				noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
	            isFailOver = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
	            currentNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
	            otherNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
	            notifyObservers();
	            // Set after notifying, so listeners that call getLastConnectivity inside
	            // onConnectivityChanged still see the state from before this broadcast.
	            lastConnectivity = noConnectivity;
		}

	};
	
	public NetworkInfo addObserver(NetworkListener observer, Context context) {
		if(!observers.contains(observer)) {
			// one registration while there are observers
			if (observers.isEmpty())
				registerReceiver(context);
			this.observers.add(observer);
		}
		// Null until a broadcast arrives after registration; it is returned even when the observer
		// was already present.
		return currentNetworkInfo;
	}
	
	public void removeObserver(NetworkListener observer, Context context) {
		if(observers.contains(observer)) {
			this.observers.remove(observer);
			if (observers.isEmpty())
				unregisterReceiver(context);
		}
	}

	
	public void notifyObserver(NetworkListener observer) {
		observer.onConnectivityChanged(!noConnectivity, currentNetworkInfo);
	}
	
	public void notifyObservers() {
		for(NetworkListener observer: this.observers) {
			this.notifyObserver(observer);
		}
	}
}
