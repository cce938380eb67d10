/*
 * Callback contract that receives both the previous and the new waypoint set.
 */
package de.selnora.android.listener;

import de.selnora.android.routing.WayPoints;

public interface WayPointListener {

	/**
	 * WayPoints have changed
	 */
	public void WayPointsChanged( WayPoints oldWps, WayPoints newWps );
}
