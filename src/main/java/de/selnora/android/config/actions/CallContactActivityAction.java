/*
 * Opens the contact-call screen from any other activity, forwarding the current intent's
 * "intent_string_extra" value as the number to call.
 */
package de.selnora.android.config.actions;

import android.app.Activity;
import android.content.Intent;

import de.selnora.android.activity.CallContactActivity;
import de.selnora.android.config.ActivityAction;

public class CallContactActivityAction extends ActivityAction {
	
	
	
	

	@Override
	public void execute(Activity activity) {
		
		if (activity.getClass() != CallContactActivity.class) {
			Intent callContactIntent = new Intent(activity, CallContactActivity.class);
			
			// If the starting intent lacks that extra, getStringExtra returns null and a null
			// number is passed on.
			callContactIntent.putExtra("call_contact_number", activity.getIntent().getStringExtra("intent_string_extra") );
			
			activity.startActivity(callContactIntent);
			
		}

	}
}
