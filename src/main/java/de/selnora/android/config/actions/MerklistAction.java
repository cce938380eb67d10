/*
 * Shows the result page limited to merklist pins and titled with the merklist string resource,
 * unless the result page is already showing.
 */
package de.selnora.android.config.actions;

import android.app.Activity;
import android.content.Intent;

import de.selnora.android.EcPinType;
import de.selnora.android.R;
import de.selnora.android.SharedSettings;
import de.selnora.android.activity.ResultPageActivity;
import de.selnora.android.config.ActivityAction;

public class MerklistAction extends ActivityAction {

	@Override
	public void execute(Activity activity) {
		
		if (activity.getClass() != ResultPageActivity.class) {
			Intent i = new Intent(activity, ResultPageActivity.class);
			// The filter goes into shared settings, not the intent, so it stays in effect after
			// this page closes.
			SharedSettings.getInstance(activity).setEnabledPinTypes(EcPinType.Merklist);
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			i.putExtra("result_page_title", activity.getString(R.string.merklist_title));
			activity.startActivity(i);
		}
	}
}
