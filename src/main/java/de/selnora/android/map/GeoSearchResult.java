/*
 * Holds the result of a geo search: the geoCoded flag, latitude and longitude, plus altitude and
 * quality values. All are fixed by the constructor, and only the flag and the coordinates have
 * getters.
 */
package de.selnora.android.map;

public class GeoSearchResult {

	private boolean geoCoded = false;
	private double latitude = 0.0;
	private double longitude = 0.0;
	private int altitude = 0;
	private int quality = 0;

	public GeoSearchResult(boolean isGeoCoded, double latitude, double longitude, int altitude, int quality) {
		this.geoCoded = isGeoCoded;
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.quality = quality;
	}

	public boolean isGeoCoded() {
		return geoCoded;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
