/*
 * Opens the map activity in search mode from any other screen, reordering an existing instance to
 * the front.
 */
package de.selnora.android.config.actions;

import android.app.Activity;
import android.content.Intent;

import de.selnora.android.activity.eContentMapsActivity;
import de.selnora.android.config.ActivityAction;

public class SearchActivityAction extends ActivityAction {
	
	
	
	

	@Override
	public void execute(Activity activity) {
		
		if (activity.getClass() != eContentMapsActivity.class) {
			Intent searchIntent = new Intent(activity, eContentMapsActivity.class);
			searchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// The "map search" extra marks the search request; when already on the map screen
			// nothing is sent.
			searchIntent.putExtra("map search", "map search");
			activity.startActivity(searchIntent);
			
		}

	}
}
