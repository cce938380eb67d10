/*
 * Starts an activity chosen by this action's name, turned into an intent action string by
 * CommonUtils.createActivityName, and passes on the current "intent_string_extra" value.
 */
package de.selnora.android.config.actions;

import android.app.Activity;
import android.content.Intent;

import de.selnora.android.config.ActivityAction;
import de.selnora.android.util.CommonUtils;

public class DefaultActivityAction extends ActivityAction {

	@Override
	public void execute(Activity activity) {		
		// A null activity or name makes this a no-op.
		if( activity != null && getName() != null ) {
			Intent intent = new Intent();
			
			intent.setAction(CommonUtils.createActivityName(activity, getName()));
			
			intent.putExtra("intent_string_extra", activity.getIntent().getStringExtra("intent_string_extra"));
			
			activity.startActivity(intent);
		}
	}
}
