/*
 * Only constructs a QRConnector for the activity, keeps no reference, and checks no current
 * screen.
 */
package de.selnora.android.config.actions;

import android.app.Activity;

import de.selnora.android.config.ActivityAction;
import de.selnora.android.qr.QRConnector;

public class QRActivityAction extends ActivityAction {
	
	@Override
	public void execute(Activity activity) {
		
		new QRConnector(activity);
			
		
	}

}
