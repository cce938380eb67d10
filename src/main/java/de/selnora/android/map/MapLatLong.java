/*
 * Holds a latitude and longitude pair that is fixed at construction and can be written with Java
 * serialization.
 */
package de.selnora.android.map;

import java.io.Serializable;

public class MapLatLong implements Serializable {

	private static final long serialVersionUID = 1L;

	private double latitude = 0.0;
	private double longitude = 0.0;

	public MapLatLong(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
