/*
 * Brings the routing screen forward from any other activity, reusing an existing instance through
 * REORDER_TO_FRONT; does nothing when routing is already showing.
 */
package de.selnora.android.config.actions;

import android.app.Activity;
import android.content.Intent;

import de.selnora.android.activity.RoutingActivity;
import de.selnora.android.config.ActivityAction;

public class RoutingActivityAction extends ActivityAction {
	
	@Override
	public void execute(Activity activity) {
		
		if (activity.getClass() != RoutingActivity.class) {
			Intent i = new Intent(activity, RoutingActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(i);
		}
	}
}
