/*
 * Describes a latitude and longitude rectangle by its minimum and maximum corners. The constructor
 * stores the four values as given, without checking that each minimum is below its maximum, and
 * there are no setters.
 */
package de.selnora.android.map;

public class BoundData {

	private double minLat = 0.0;
	private double minLon = 0.0;
	private double maxLat = 0.0;
	private double maxLon = 0.0;

	public BoundData(double minLat, double minLon, double maxLat, double maxLon) {
		this.minLat = minLat;
		this.minLon = minLon;
		this.maxLat = maxLat;
		this.maxLon = maxLon;
	}

	public double getMinLat() {
		return minLat;
	}

	public double getMinLon() {
		return minLon;
	}

	public double getMaxLat() {
		return maxLat;
	}

	public double getMaxLon() {
		return maxLon;
	}
}
