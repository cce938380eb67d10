/*
 * Tile provider that serves no tiles. getMapTile returns null for every tile, detach does nothing,
 * and both zoom limits report 0, because nothing in this class changes those fields.
 */
package de.selnora.android.map.tile;

import android.graphics.drawable.Drawable;

import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.tileprovider.tilesource.ITileSource;

public class eContentMapTileProviderBase extends MapTileProviderBase {

	private String mapStyle = null;

	private int minZoomLevel = 0;
	private int maxZoomLevel = 0;

	public eContentMapTileProviderBase(ITileSource pTileSource) {
		super(pTileSource);
	}

	@Override
	public void detach() {
	}

	@Override
	public Drawable getMapTile(MapTile tile) {
		return null;
	}

	@Override
	public int getMaximumZoomLevel() {
		return maxZoomLevel;
	}

	@Override
	public int getMinimumZoomLevel() {
		return minZoomLevel;
	}

}
