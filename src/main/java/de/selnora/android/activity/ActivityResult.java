/*
 * On a non-cancelled result for the QR code request, passes the scan text from the returned intent
 * to a new QRConnector and starts it.
 */
package de.selnora.android.activity;

import android.app.Activity;
import android.content.Intent;

import de.selnora.android.AppConstants;
import de.selnora.android.qr.QRConnector;

public class ActivityResult {
	
	public static void executeResult(final Activity activity, final int requestCode, final int resultCode, final Intent intent) {
		if (resultCode != Activity.RESULT_CANCELED) {
			if (requestCode == AppConstants.QR_CODE_REQUEST) {
				Thread t = new Thread(new Runnable() {
					
					@Override
					public void run() {
						new QRConnector(activity, intent.getStringExtra("SCAN_RESULT")).start();
					}
				});
				// run() executes the Runnable on the calling thread, so no separate thread is
				// started here.
				t.run();
			}
		}
	}

}
