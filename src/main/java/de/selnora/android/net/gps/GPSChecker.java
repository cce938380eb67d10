/*
 * Records in AppContext.isGPSEnabled whether the GPS or network provider is on, and returns that
 * value. When neither is on, it shows a dialog that offers the location settings, but only if the
 * current context is an Activity and it has not asked since it was created or since the last
 * resetAndCheck.
 */
package de.selnora.android.net.gps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import de.selnora.android.AppContext;
import de.selnora.android.R;

/**
 * Checks whether a location provider is on, and asks the user once to switch one on when not.
 */
public class GPSChecker {

	private static GPSChecker instance = null;

	private Context context;
	private boolean asked = false;

	public static GPSChecker getInstance(Context context) {
		if (instance == null) {
			instance = new GPSChecker();
		}
		// The context is replaced on every getInstance, so the dialog and the settings intent use
		// the latest caller's context.
		instance.context = context;
		return instance;
	}

	public boolean checkProviders() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		AppContext.isGPSEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// asked is set only when the dialog is actually shown, so a check with a non-Activity
		// context does not use up the one question.
		if (!AppContext.isGPSEnabled && !asked && context instanceof Activity) {
			asked = true;
			new AlertDialog.Builder(context).setTitle(R.string.gps_off).setMessage(R.string.please_activate_gps)
					.setPositiveButton(R.string.btn_settings_yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					}).setNegativeButton(R.string.btn_settings_no, null).show();
		}
		return AppContext.isGPSEnabled;
	}

	/**
	 * checks again and asks the user again
	 */
	public boolean resetAndCheck() {
		asked = false;
		return checkProviders();
	}
}
