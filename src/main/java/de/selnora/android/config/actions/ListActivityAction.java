/*
 * Opens the result list page with an empty title unless it is already showing. When started from
 * the main screen, it first resets the shared settings: all pin types enabled, and search, hidden
 * search and map bounding box set to empty strings.
 */
package de.selnora.android.config.actions;

import android.app.Activity;
import android.content.Intent;

import de.selnora.android.EcPinType;
import de.selnora.android.SharedSettings;
import de.selnora.android.activity.MainActivity;
import de.selnora.android.activity.ResultPageActivity;
import de.selnora.android.config.ActivityAction;

public class ListActivityAction extends ActivityAction {	
	
	
	@Override
	public void execute(Activity activity) {
		
		if (activity.getClass() != ResultPageActivity.class) {
		
			// From any other screen the stored filters and search are left as they are.
			if (activity.getClass() == MainActivity.class) {
				// cleanup settings
				SharedSettings.getInstance(activity).setEnabledPinTypes(EcPinType.All);
				SharedSettings.getInstance(activity).setHiddenSearch("");
				SharedSettings.getInstance(activity).setSearch("");
				SharedSettings.getInstance(activity).setMapBoundingBoxPoints("");
			}
			
			Intent i = new Intent(activity, ResultPageActivity.class);
			i.putExtra("result_page_title", "");
			activity.startActivity(i);
		}
	}

}
