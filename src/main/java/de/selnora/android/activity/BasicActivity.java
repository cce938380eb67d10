/*
 * Shared base for the app's screens: it links the resumed activity to the connection and
 * event-loading observers, shows the title-bar spinner while events load, and hands options menus
 * and activity results to shared helper classes. onResume registers the activity and remembers it
 * in oldActivity. onPause and onStop unregister that remembered instance, so the registration
 * lasts only while the screen is in the foreground. Loading callbacks are passed to the main
 * thread before they touch the spinner, and isLoadingFeeds keeps the latest loading state for
 * callers.
 */
package de.selnora.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import de.selnora.android.R;
import de.selnora.android.config.ActivityActionConfig;
import de.selnora.android.listener.EventLoadingListener;
import de.selnora.android.listener.NetworkListener;
import de.selnora.android.map.EventLoadingStatus;
import de.selnora.android.service.ConnectionManager;
import de.selnora.android.util.CommonUtils;

abstract class BasicActivity extends Activity implements NetworkListener, EventLoadingListener {
	
	/**
	 * Starts true so the first connected report after startup does not reinitialize the app; only
	 * a change from offline to online does.
	 */
	private boolean wasConnected = true;
	private Menu menu;
	private boolean isLoadingFeeds = false;
	private BasicActivity oldActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content view is set, and subclasses set
		// theirs after calling this method.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		
		ConnectionManager.getInstance(this).removeObserver(oldActivity, oldActivity);
		EventLoadingStatus.getInstance().removeObserver(oldActivity);
	}

	@Override
	public void onStop() {
		super.onStop();
		
		ConnectionManager.getInstance(this).removeObserver(oldActivity, oldActivity);
		EventLoadingStatus.getInstance().removeObserver(oldActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		oldActivity = this;
		
		ConnectionManager.getInstance(this).addObserver(this, this);
		
		EventLoadingStatus.getInstance().addObserver(this);
		
		// Brings the spinner up to date with loads that started or ended while this screen was not
		// observing.
		setProgressBarIndeterminateVisibility(!EventLoadingStatus.getInstance().isAllLoaded());
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		ActivityResult.executeResult(this, requestCode, resultCode, intent);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		boolean success = ActivityActionConfig.prepareOptionsMenu(this, menu);
		
		// Kept so that connectivity changes can refresh the menu items outside the normal prepare
		// cycle.
		this.menu = menu;
		
		return success;
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return ActivityActionConfig.createOptionsMenu(this, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		ActivityActionConfig.executeAction(this, item.getItemId());
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onConnectivityChanged(boolean isConnected, NetworkInfo currentNetwork) {
		ActivityActionConfig.prepareOptionsMenu(this, menu);
		
		// The offline toast appears only when the manager's last recorded connectivity is also
		// offline.
		if (!isConnected && ConnectionManager.getInstance(this).getLastConnectivity() == isConnected) {
			Toast.makeText(this, R.string.app_offline, Toast.LENGTH_SHORT).show();
		} else if (!wasConnected && isConnected) {
			CommonUtils.initializeApp(this);
		}
		
		wasConnected = isConnected;
	}

	@Override
	public void onLoadFailed() {
		onLoadComplete();
	}
	
	@Override
	public void onLoadComplete() {
		isLoadingFeeds = false;
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				setProgressBarIndeterminateVisibility(false);
			}
		});
	}
	
	@Override
	public void onLoadStart() {
		isLoadingFeeds = true;
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				setProgressBarIndeterminateVisibility(true);
			}
		});
	}

	@Override
	public void onEventFinished() {
		
	}

	public boolean getIsLoadingFeeds() {
		return isLoadingFeeds;
	}
	
}
