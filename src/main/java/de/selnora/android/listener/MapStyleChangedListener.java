/*
 * Declares a callback that receives the new MapStyle whenever the map style changes.
 */
package de.selnora.android.listener;

import de.selnora.android.mapstyle.MapStyle;

public interface MapStyleChangedListener {
	public void onMapStyleChanged(MapStyle newMapStyle);
}
