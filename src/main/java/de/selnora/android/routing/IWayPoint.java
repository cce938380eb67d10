package de.selnora.android.routing;

public interface IWayPoint
{
	/**
	 * Returns the longitude of this POI.
	 */
	public double getLongitude();
	
	/**
	 * Sets the longitude.
	 *
	 * @param longitude Longitude of the POI
	 */
	public void setLongitude(double longitude);
	
	/**
	 * Returns the latitude of this POI.
	 */
	public double getLatitude();
	
	/**
	 * Sets the latitude.
	 *
	 * @param latitude Latitude of the POI
	 */
	public void setLatitude(double latitude);
	
	/**
	 * Returns the title of this POI.
	 */
	public String getTitle();
	
	/**
	 * Sets the title.
	 *
	 * @param title Title of this POI
	 */
	public void setTitle(String title);
	
	/**
	 * Returns the category (Type) of this POI.
	 */
	public String getCategory();
	
	/**
	 * Sets the category (Type).
	 *
	 * @param category Category of this POI
	 */
	public void setCategory(String category);
}
