/*
 * Describes an osmdroid bitmap tile source for offline use, with a fixed source name and jpg file
 * ending, while the caller sets the zoom range and tile size.
 */
package de.selnora.android.map.tile;

import android.content.Context;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.tilesource.BitmapTileSourceBase;

public class eContentMapsCachedTileSource extends BitmapTileSourceBase {

	/**
	 * Name passed to the base class to identify this tile source.
	 */
	private static final String MY_NAME = "eContentMapsCachedTileSource";
	private static final String IMAGE_ENDING = "jpg";

	private Context context = null;
	private String mapStyle = null;

	public eContentMapsCachedTileSource(Context context, int aMinZoomLevel, int aMaxZoomLevel, int aTileSizePixels, String mapStyle) {
		super(MY_NAME, ResourceProxy.string.offline_mode, aMinZoomLevel,
				aMaxZoomLevel, aTileSizePixels, IMAGE_ENDING);
		this.context = context;
		this.mapStyle = mapStyle;
	}

}
