/*
 * Online osmdroid tile source that turns each tile into a query on the current MapConfig's tile
 * service URL. The query carries the map style, the app's experience string, tile X, tile Y, zoom
 * level and UsePNG=false. The package name serves as the source name.
 */
package de.selnora.android.map.tile;

import android.content.Context;

import de.selnora.android.R;
import de.selnora.android.map.MapConfig;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;

public class eContentMapsOnlineTileSource extends OnlineTileSourceBase {

	private static final String IMAGE_ENDING = "jpg";

	private Context context = null;
	private String mapStyle = null;

	public eContentMapsOnlineTileSource(Context context, int aMinZoomLevel, int aMaxZoomLevel, int aTileSizePixels, String mapStyle) {
		// Without a current config, the base URL passed here is the empty string.
		super(context.getPackageName(), ResourceProxy.string.online_mode, aMinZoomLevel, aMaxZoomLevel, aTileSizePixels, IMAGE_ENDING, (MapConfig.getCurrentConfig() != null) ? MapConfig.getCurrentConfig().getTileServiceUrl() : "");
		this.context = context;
		this.mapStyle = mapStyle;
	}

	@Override
	public String getTileURLString(MapTile aTile) {
		// The URL is read again for each tile, so a config set after construction still applies.
		// E.g. tile (3,5) at zoom 4 ends in "&TileX=3&TileY=5&ZoomLevel=4&UsePNG=false".
		return ((MapConfig.getCurrentConfig() != null) ? MapConfig.getCurrentConfig().getTileServiceUrl() : "") + "?MapStyle="
				+ this.mapStyle + "&experience="
				+ this.context.getString(R.string.experience) + "&TileX="
				+ aTile.getX() + "&TileY=" + aTile.getY() + "&ZoomLevel="
				+ aTile.getZoomLevel() + "&UsePNG=false";
	}

}
