/*
 * One queued download tile: x and y at a zoom level, plus its map style.
 */
package de.selnora.android.offlinemaps;

public class OfflineTileInfo {

	public int x;
	public int y;
	public int zoom;
	public String mapStyle;

	public OfflineTileInfo(int x, int y, int zoom, String mapStyle) {
		this.x = x;
		this.y = y;
		this.zoom = zoom;
		this.mapStyle = mapStyle;
	}
}
