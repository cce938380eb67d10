/*
 * Brings the map activity forward from any other screen, passing no extras.
 */
package de.selnora.android.config.actions;

import android.app.Activity;
import android.content.Intent;

import de.selnora.android.activity.eContentMapsActivity;
import de.selnora.android.config.ActivityAction;

public class MapActivityAction extends ActivityAction {
	

	@Override
	public void execute(Activity activity) {
		
		
		if (activity.getClass() != eContentMapsActivity.class) {
			Intent i = new Intent(activity, eContentMapsActivity.class);
			// An existing map instance in the task is moved to the front rather than duplicated.
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(i);
		}
		
		
		
	}
	
	

}
