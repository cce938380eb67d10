/*
 * Opens the photo gallery from any other activity with a plain intent carrying no flags or extras;
 * on the gallery itself it does nothing.
 */
package de.selnora.android.config.actions;

import android.app.Activity;
import android.content.Intent;

import de.selnora.android.activity.PhotoGalleryActivity;
import de.selnora.android.config.ActivityAction;

public class PhotoGalleryActivityAction extends ActivityAction {
	
	@Override
	public void execute(Activity activity) {
		if (activity.getClass() != PhotoGalleryActivity.class) {
			
			Intent intent = new Intent(activity, PhotoGalleryActivity.class);
			activity.startActivity(intent);
		}
		
	}
	
	

}
