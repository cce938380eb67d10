/*
 * Wires buttons on a details screen to one shared click listener. Each click reads the PinData
 * stored in the activity's intent under "result object" and acts on it by button id. It either
 * adds the pin as a route waypoint and opens routing, opens the map centered on it, or toggles it
 * on the Merkliste and updates the button icon. enableOnClickListeners looks the buttons up, so
 * the activity's layout must already be set.
 */
package de.selnora.android.listener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import de.selnora.android.R;
import de.selnora.android.activity.RoutingActivity;
import de.selnora.android.activity.eContentMapsActivity;
import de.selnora.android.map.PinData;
import de.selnora.android.merkliste.MerklistData;
import de.selnora.android.merkliste.MerklistManager;
import de.selnora.android.routing.CalculateRoute;
import de.selnora.android.routing.WayPoint;
import de.selnora.android.routing.WayPoints;
import de.selnora.android.util.CommonUtils;

/**
 * Custom clicklisteners which should be added to different buttons
 */
public class DetailsTabActionsListeners {
	/**
	 * All actions use this activity's intent, views and resources; it is set once in the
	 * constructor.
	 */
	private Activity activity = null;

	// clicklistener for 3 buttons
	View.OnClickListener onBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The extra is read afresh on every click, and every branch dereferences pd, so the
			// intent must carry it.
			PinData pd = (PinData) activity.getIntent().getSerializableExtra(
					"result object");
			if (v.getId() == R.id.btnAddWayPoint) {
				WayPoints wayPoints = CalculateRoute.getInstance(activity)
						.getWayPoints();
				// The result of addWayPoint is forwarded to RoutingActivity as
				// "was_waypoint_added", so that screen can tell whether the pin was actually
				// added.
				boolean wasWaypointAdded = wayPoints
						.addWayPoint(new WayPoint(pd.getLongitude(), pd
								.getLatitude(), // longitude, latitude
								pd.getTitle(), // title
								pd.getCity() + ", " + pd.getCategory())); // addressline
				// The list is stored back on the CalculateRoute instance before routing starts.
				CalculateRoute.getInstance(activity).setWayPoints(wayPoints);

				// Call Navigation Tab
				Intent calculateRouteInt = new Intent(activity,
						RoutingActivity.class);
				calculateRouteInt.putExtra("was_waypoint_added",
						wasWaypointAdded);
				activity.startActivity(calculateRouteInt);

			} else if (v.getId() == R.id.mapBtn) {
				Intent mapWhole = new Intent(activity,
						eContentMapsActivity.class);

				// REORDER_TO_FRONT brings an already running map activity forward instead of
				// stacking a new one.
				mapWhole.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				mapWhole.putExtra("from details", true);
				mapWhole.putExtra("latitude", pd.getLat()); // pass the Map
															// center
				mapWhole.putExtra("longitude", pd.getLon()); // pass the Map
																// center
				mapWhole.putExtra("contentId", pd.getContentId()); // pass the content id
				activity.startActivity(mapWhole);
			} else if (v.getId() == R.id.btnAddToMerkliste) {
				MerklistData merklistPin = new MerklistData(pd);
				Button button = (Button) activity
						.findViewById(R.id.btnAddToMerkliste);
				Drawable image = activity.getResources().getDrawable(
						R.drawable.star);
				// The icon is 24 dp square; at density 2.0 it is 48 by 48 pixels.
				float density = activity.getResources().getDisplayMetrics().density;
				// This toggles membership. A pin not yet listed is added and shows the star in
				// color; a listed pin is removed and shows a gray star. Bounds must be set before
				// setCompoundDrawables, which is why each branch sizes the image.
				if (!MerklistManager.getInstance(activity).isAlreadyAdded(
						merklistPin)) {
					MerklistManager.getInstance(activity).addData(merklistPin);
					if (button != null) {
						image.setBounds(0, 0,
								(int) (24.0F * density),
								(int) (24.0F * density));
						button.setCompoundDrawables(image, null, null, null);
					}
				} else {
					MerklistManager.getInstance(activity).removeData(
							merklistPin);
					if (button != null) {
						image = CommonUtils.setColorFilterGray(image,
								(int) (24.0F * density));
						button.setCompoundDrawables(image, null, null, null);
					}
				}
			}
		}
	};

	public DetailsTabActionsListeners(Activity activity) {
		this.activity = activity;
	}

	public void enableOnClickListeners() {
		activity.findViewById(R.id.btnAddWayPoint).setOnClickListener(
				onBtnClickListener);
		activity.findViewById(R.id.mapBtn)
				.setOnClickListener(onBtnClickListener);
		// The Merkliste button only gets the listener when that feature is activated.
		if (MerklistManager.getInstance(activity).isMerklistActivated()) {
			activity.findViewById(R.id.btnAddToMerkliste).setOnClickListener(
					onBtnClickListener);
		}

	}

}
