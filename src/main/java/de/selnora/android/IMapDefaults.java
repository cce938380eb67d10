/*
 * Declares the map settings an app supplies: start centre and zoom, available and default map
 * styles, pin types, offline download limits, and whether merklist pins always show.
 */
package de.selnora.android;

import de.selnora.android.mapstyle.MapStyle;

import java.util.List;

public interface IMapDefaults {

	public float getDefaultZoomLevel();

	public double getDefaultCenterLatitude();

	public double getDefaultCenterLongitude();
	
	public String getDefaultCenterZoom();
	
	public List<MapStyle> getMapStyles();

	public MapStyle getDefaultMapStyle();
	
	public int getDefaultPinTypes();

	public boolean isOfflineMapsActivated();

	public double getMapDownloadMaxTiles();

	public double getMapDownloadMaxZoom();

	public boolean showMerklistPinsAlways();


}
