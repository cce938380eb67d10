/*
 * Starts the map activity with the boolean "map showort" extra set to true, from any other screen.
 */
package de.selnora.android.config.actions;

import android.app.Activity;
import android.content.Intent;

import de.selnora.android.activity.eContentMapsActivity;
import de.selnora.android.config.ActivityAction;

public class ShowMapActivityAction_Ort extends ActivityAction {
	

	@Override
	public void execute(Activity activity) {
		
		if (activity.getClass() != eContentMapsActivity.class) {
			// Unlike the other map actions, no REORDER_TO_FRONT flag is set here.
			Intent i = new Intent(activity, eContentMapsActivity.class);
			i.putExtra("map showort", true);
			activity.startActivity(i);
		}
	}
}
