/*
 * Returns to the main screen from any other activity, first clearing the stored map bounding box
 * through SettingUtils.
 */
package de.selnora.android.config.actions;

import android.app.Activity;
import android.content.Intent;

import de.selnora.android.activity.MainActivity;
import de.selnora.android.config.ActivityAction;
import de.selnora.android.util.SettingUtils;

public class MainActivityAction extends ActivityAction {
	
	@Override
	public void execute(Activity activity) {
		
		if (activity.getClass() != MainActivity.class) {
			SettingUtils.setMapBoundingBoxPoints(null, activity);
			
			Intent i = new Intent(activity, MainActivity.class);
			// REORDER_TO_FRONT brings an existing main activity forward instead of creating
			// another.
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(i);
		}
	}
}
