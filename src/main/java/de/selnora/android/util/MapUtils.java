/*
 * Converts between coordinates and map tiles and packs point lists into short strings.
 * encodeBounds and decodeBounds use the encoded-polyline scheme, with encodeValue packing each
 * number. The tile helpers look up tiles through MapDownloadUtils and compute tile edges with Web
 * Mercator formulas, and calculateMapTiles combines both to size a download.
 */
package de.selnora.android.util;

import android.content.Context;

import de.selnora.android.map.BoundData;
import de.selnora.android.map.MapLatLong;
import de.selnora.android.map.TileData;
import de.selnora.android.offlinemaps.OfflineTileInfo;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.BoundingBoxE6;

public class MapUtils {

	/**
	 * Encodes points as an encoded polyline (precision 1e5, latitude before longitude,
	 * each point as the difference to the one before). The result holds no comma.
	 */
	public static String encodeBounds(List<MapLatLong> points) {
		StringBuilder sb = new StringBuilder();
		long lastLat = 0;
		long lastLon = 0;
		for (MapLatLong point : points) {
			// Rounding each point before taking differences keeps rounding errors from adding up
			// along the list.
			long lat = Math.round(point.getLatitude() * 1E5);
			long lon = Math.round(point.getLongitude() * 1E5);
			encodeValue(lat - lastLat, sb);
			encodeValue(lon - lastLon, sb);
			lastLat = lat;
			lastLon = lon;
		}
		return sb.toString();
	}

	private static void encodeValue(long value, StringBuilder sb) {
		// Moves the sign into the lowest bit: 1 becomes 2 and -1 becomes ~(-2) = 1, so small
		// magnitudes stay short.
		value = value < 0 ? ~(value << 1) : value << 1;
		while (value >= 0x20) {
			// Five bits at a time, lowest first; 0x20 marks that more chunks follow and +63 keeps
			// each char printable, so 0 encodes as '?'.
			sb.append((char) ((0x20 | (value & 0x1f)) + 63));
			value >>= 5;
		}
		sb.append((char) (value + 63));
	}

	/**
	 * Decodes the points of an encoded polyline, the inverse of encodeBounds.
	 */
	public static List<MapLatLong> decodeBounds(String encoded) {
		List<MapLatLong> points = new ArrayList<MapLatLong>();
		int index = 0;
		long lat = 0;
		long lon = 0;
		while (index < encoded.length()) {
			long[] value = new long[2];
			for (int i = 0; i < 2; i++) {
				int shift = 0;
				int b;
				do {
					// A string cut inside a number runs past its end, and charAt throws
					// StringIndexOutOfBoundsException.
					b = encoded.charAt(index++) - 63;
					value[i] |= (long) (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				// Undoes the sign folding: 1 gives ~0 = -1, 2 gives 1.
				value[i] = (value[i] & 1) != 0 ? ~(value[i] >> 1) : value[i] >> 1;
			}
			// Values are differences, so summing them gives each absolute point.
			lat += value[0];
			lon += value[1];
			points.add(new MapLatLong(lat / 1E5, lon / 1E5));
		}
		return points;
	}

	public static TileData latLonToTile(double lat, double lon, float zoom) {
		// The zoom is cut to an int, so 12.7 looks up zoom 12.
		OfflineTileInfo tile = MapDownloadUtils.getMapTileFromCoordinates(lat, lon, (int) zoom, null);
		return new TileData(tile.x, tile.y);
	}

	/**
	 * the bounds of a tile in the XYZ scheme (y grows to the south)
	 */
	public static BoundData tileBounds(int tileX, int tileY, float zoom) {
		// Tiles per axis, 2^zoom; at zoom 1, n = 2 and tile x 0 spans longitude -180 to 0.
		double n = 1 << (int) zoom;
		// tileY + 1 is the southern edge because y grows southward; the arguments go south, west,
		// north, east.
		return new BoundData(tileLatitude(tileY + 1, n), tileX / n * 360 - 180,
				tileLatitude(tileY, n), (tileX + 1) / n * 360 - 180);
	}

	private static double tileLatitude(int tileY, double n) {
		// Inverse Mercator; tileY 0 gives the top edge, about 85.05 degrees north.
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * tileY / n))));
	}

	/**
	 * the number of tiles between the two points for all zoom levels from minZoom to maxZoom
	 */
	public static int calculateMapTiles(int minZoom, int maxZoom, IGeoPoint start, IGeoPoint end, Context context) {
		BoundingBoxE6 box = generateBoxFromPoints(start.getLatitudeE6() / 1E6, start.getLongitudeE6() / 1E6,
				end.getLatitudeE6() / 1E6, end.getLongitudeE6() / 1E6);
		int count = 0;
		for (int zoom = minZoom; zoom <= maxZoom; zoom++) {
			// The north-west and south-east corner tiles bound the range: first (10, 20) and last
			// (12, 21) add 3 * 2 = 6 tiles.
			OfflineTileInfo first = MapDownloadUtils.getMapTileFromCoordinates(box.getLatNorthE6() / 1E6,
					box.getLonWestE6() / 1E6, zoom, null);
			OfflineTileInfo last = MapDownloadUtils.getMapTileFromCoordinates(box.getLatSouthE6() / 1E6,
					box.getLonEastE6() / 1E6, zoom, null);
			count += (last.x - first.x + 1) * (last.y - first.y + 1);
		}
		return count;
	}

	public static BoundingBoxE6 generateBoxFromPoints(double lat1, double lon1, double lat2, double lon2) {
		// Sorts the two points into osmdroid's north, east, south, west order, so they may be
		// given in any order.
		return new BoundingBoxE6(Math.max(lat1, lat2), Math.max(lon1, lon2), Math.min(lat1, lat2), Math.min(lon1, lon2));
	}
}
