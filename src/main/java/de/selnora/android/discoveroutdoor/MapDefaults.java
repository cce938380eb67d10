/*
 * Supplies the map's starting view, offline-download limits, default pin-type mask and selectable
 * map styles. The default style is picked from getMapStyles by its default flag, and the center
 * string is built from the separate latitude, longitude and zoom getters.
 */
package de.selnora.android.discoveroutdoor;

import de.selnora.android.EcPinType;
import de.selnora.android.IMapDefaults;
import de.selnora.android.mapstyle.MapStyle;

import java.util.ArrayList;
import java.util.List;

public class MapDefaults implements IMapDefaults {

	@Override
	public float getDefaultZoomLevel() {
		return 5.0f;
	}

	@Override
	public double getDefaultCenterLatitude() {
		// Germany
		return 50.336634;
	}

	@Override
	public double getDefaultCenterLongitude() {
		return 11.74305;
	}

	@Override
	public MapStyle getDefaultMapStyle() {
		// getMapStyles builds a new list on each call, so the loop and the fallback each get a
		// fresh one. With the current list the first entry is flagged and is returned here.
		for (MapStyle mapStyle : getMapStyles()) {
			if (mapStyle.isDefault()) {
				return mapStyle;
			}
		}

		// If no style is flagged, the first one is used; this relies on the list never being
		// empty.
		return getMapStyles().get(0);
	}

	@Override
	public String getDefaultCenterZoom() {
		// Yields "50.336634;11.74305;5.0" from the current getter values.
		return getDefaultCenterLatitude() + ";" + getDefaultCenterLongitude()
				+ ";" + getDefaultZoomLevel();
	}

	@Override
	public boolean isOfflineMapsActivated() {
		return true;
	}

	@Override
	public double getMapDownloadMaxTiles() {
		return 5000.0;
	}

	@Override
	public double getMapDownloadMaxZoom() {
		return 17.0;
	}

	@Override
	public int getDefaultPinTypes() {
		// The pin-type constants are combined with bitwise OR into one int mask.
		return EcPinType.Hotel | EcPinType.Event | EcPinType.Gastro
				| EcPinType.Tour | EcPinType.Poi;
	}

	@Override
	public List<MapStyle> getMapStyles() {
		ArrayList<MapStyle> list = new ArrayList<MapStyle>();
		// The order matters, because index 0 is the fallback default.
		list.add(new MapStyle("KOMPASS", R.string.label_kompass, true, 15, 5.0));
		list.add(new MapStyle("Falk", R.string.label_falk, false, 16, 5.0));
		list.add(new MapStyle("h", R.string.label_hybrid, false, 17, 5.0));
		return list;
	}

	@Override
	public boolean showMerklistPinsAlways() {
		return false;
	}

}
