package de.selnora.android.util;

import de.selnora.android.offlinemaps.OfflineTileInfo;

public class MapDownloadUtils {
	/**
	 * Permits to get a tile for a given coordinate for a given zoom.
	 * @param aLat: Latitude
	 * @param aLon: Longitude
	 * @param zoom: zoom level
	 */
	public static OfflineTileInfo getMapTileFromCoordinates(double aLat, double aLon, int zoom, String mapStyle)
	{
		int y = (int) Math.floor((1 - Math.log(Math.tan(aLat * Math.PI / 180) + 1 / Math.cos(aLat * Math.PI / 180)) / Math.PI) / 2 * (1 << zoom));
		int x = (int) Math.floor((aLon + 180) / 360 * (1 << zoom));
		return new OfflineTileInfo(x, y, zoom, mapStyle);
	}
}
