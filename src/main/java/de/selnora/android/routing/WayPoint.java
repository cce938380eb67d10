/*
 * A route point with longitude, latitude, title and category, serializable so it can be saved or
 * passed with Java serialization.
 */
package de.selnora.android.routing;

import java.io.Serializable;

public class WayPoint implements IWayPoint, Serializable {

	private static final long serialVersionUID = 1L;

	private double longitude = 0.0;
	private double latitude = 0.0;
	private String title = null;
	private String category = null;

	/**
	 * Longitude comes before latitude, unlike MapLatLong; the category defaults to an empty
	 * string, not null.
	 */
	public WayPoint(double longitude, double latitude, String title) {
		this(longitude, latitude, title, "");
	}

	public WayPoint(double longitude, double latitude, String title, String category) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.title = title;
		this.category = category;
	}

	@Override
	public double getLongitude() {
		return longitude;
	}

	@Override
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@Override
	public double getLatitude() {
		return latitude;
	}

	@Override
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getCategory() {
		return category;
	}

	@Override
	public void setCategory(String category) {
		this.category = category;
	}
}
