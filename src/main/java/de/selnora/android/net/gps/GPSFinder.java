/*
 * Runs one position search. startSearching checks the providers, shows a cancelable progress
 * dialog, subscribes to GPSData and starts a 30-second timer. The search ends on the first fix
 * within 50 m, on the timeout or on cancel, and finish does its work once per search. On a timeout
 * with no fix, GPSData's best location is used. The listener receives onFinish(true) only after a
 * cancel.
 */
package de.selnora.android.net.gps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Handler;
import android.widget.Toast;

import de.selnora.android.R;
import de.selnora.android.listener.LocationListener;

/**
 * A one-shot search for the current position, with its dialog.
 */
public class GPSFinder implements GPSData.GPSLocationListener {

	// a fix this good ends the search at once
	private static final float ACCURACY = 50;
	private static final long TIMEOUT = 30 * 1000;

	private Activity activity;
	private LocationListener listener;
	private boolean searching = false;
	private Location location = null;
	private ProgressDialog dialog;
	/**
	 * Created on the thread that builds the finder, so the timeout runs on that thread's looper.
	 */
	private Handler handler = new Handler();

	private Runnable timeout = new Runnable() {
		public void run() {
			finish(false);
		}
	};

	public GPSFinder(Activity activity) {
		this.activity = activity;
	}

	public void setLocationListener(LocationListener listener) {
		this.listener = listener;
	}

	public boolean isAlreadySearching() {
		return searching;
	}

	public Location getLocation() {
		return location;
	}

	public void startSearching() {
		// With the providers off, nothing starts and the listener is never called.
		if (!GPSChecker.getInstance(activity).checkProviders())
			return;
		searching = true;
		dialog = ProgressDialog.show(activity, "", activity.getString(R.string.searching_gps), true, true,
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface d) {
						Toast.makeText(activity, R.string.force_gps_end_noLocation, Toast.LENGTH_LONG).show();
						// Clearing the location means a cancelled search reports no position, even
						// one received before the cancel.
						location = null;
						finish(true);
					}
				});
		GPSData.getInstance(activity).addObserver(this);
		handler.postDelayed(timeout, TIMEOUT);
	}

	@Override
	public void onGPSLocationChanged(Location fix) {
		// Every fix is kept, so a timeout ends with the latest one even if it never reached 50 m.
		location = fix;
		if (fix.getAccuracy() <= ACCURACY)
			finish(false);
	}

	private void finish(boolean messageShown) {
		// Ignores a second end, such as a timeout arriving after a good fix or a cancel.
		if (!searching)
			return;
		searching = false;
		handler.removeCallbacks(timeout);
		GPSData.getInstance(activity).removeObserver(this);
		// After a cancel the fallback is skipped, so the location stays null.
		if (location == null && !messageShown)
			location = GPSData.getInstance(activity).getLocation();
		// The dialog may already be gone after a cancel.
		if (dialog.isShowing())
			dialog.dismiss();
		if (listener != null)
			listener.onFinish(messageShown);
	}
}
