/*
 * Describes one map marker: either a single item or a cluster of pinCount items, with a main
 * category, coordinates and a hash key. getPinUrl works out the icon to draw. It uses the
 * server-side POI category list for single POI pins. Otherwise it builds a file name from the
 * configured icon path and the category's ordinal. getCategory reuses that result to name the pin
 * when no POI category applies. The class is Serializable, so it can be passed whole between
 * components.
 */
package de.selnora.android.map;

import de.selnora.android.AppContext;
import de.selnora.android.caching.CachingUtils;
import de.selnora.android.categorymapping.MainCategories;
import de.selnora.android.util.EnumHelper;

import java.io.Serializable;
import java.util.List;

public class MapPin implements Serializable{

    //-----------------------------------
    // Variables
    //-----------------------------------
    private static final long serialVersionUID = 1005623026843328388L;
    private List<MapLatLong>  mapLatLong    = null;
    private MapLatLong        location      = null;
    private MainCategories    mainCategory  = null;
    private int               pinCount      = 0;
    private boolean           isSinglePin   = false;
    /**
     * Not a link. It is the key passed to AppContext.poiCategories.get to find this pin's POI
     * category.
     */
    private int               url           = 0;
	private String            hashKey       = null;
	private String            pinUrl        = null;
	private float             zoomLevel;

    //-----------------------------------
    // Constructors
    //-----------------------------------
    public MapPin(List<MapLatLong> mapLatLong, String mainCategory, int pinCount, boolean isSinglePin, int url){
	    this.setMapLatLong(mapLatLong);
	    // The category arrives as a string and is turned into a MainCategories constant by
	    // EnumHelper.
	    this.setMainCategory(EnumHelper.getEnum(MainCategories.class, mainCategory));
	    this.setPinCount(pinCount);
	    this.setSinglePin(isSinglePin);
	    this.setUrl(url);
	}
    public MapPin(List<MapLatLong> mapLatLong, String mainCategory, int pinCount, boolean isSinglePin, int url, String hashKey){
	    this.setMapLatLong(mapLatLong);
	    this.setMainCategory(EnumHelper.getEnum(MainCategories.class, mainCategory));
	    this.setPinCount(pinCount);
	    this.setSinglePin(isSinglePin);
	    this.setUrl(url);
	    this.setHashKey(hashKey);
	}
    public MapPin(List<MapLatLong> mapLatLong, String mainCategory, int pinCount, boolean isSinglePin, int url, String pinUrl, String hashKey){
	    this.setMapLatLong(mapLatLong);
	    this.setMainCategory(EnumHelper.getEnum(MainCategories.class, mainCategory));
	    this.setPinCount(pinCount);
	    this.setSinglePin(isSinglePin);
	    this.setUrl(url);
	    this.setPinUrl(pinUrl);
	    this.setHashKey(hashKey);
	}

    //-----------------------------------
    // Getters / Setters
    //-----------------------------------
	public List<MapLatLong> getMapLatLong() {
		return mapLatLong;
	}
	
	public void setMapLatLong(List<MapLatLong> mapLatLong) {
		this.mapLatLong = mapLatLong;
	}
	
	public MapLatLong getLocation() {
		return location;
	}
	
	public void setLocation(MapLatLong location) {
		this.location = location;
	}
	
	/**
	 * The POI branch uses poiCategories for any pin count. The fallback takes the file name from
	 * getPinUrl's computed value, not from the stored field.
	 */
	public String getCategory() {
		// If it is a Poi and the categories have been downloaded server side (depends on config)
		// then take the name from that list. Otherwise if it is not a POI or the categories
		// could not be downloaded take the name from the filename of the pin url.
		if (mainCategory.equals(MainCategories.Poi) && AppContext.poiCategories != null){
			return AppContext.poiCategories.get(url).getName();
		}
		else{
			
			return CachingUtils.getFileNameFromURL(this.getPinUrl());
		}
	}

	public MainCategories getMainCategory() {
		return mainCategory;
	}

	public void setMainCategory(MainCategories mainCategory) {
		this.mainCategory = mainCategory;
	}

	public int getPinCount() {
		return pinCount;
	}

	public void setPinCount(int pinCount) {
		this.pinCount = pinCount;
	}	
	
	public boolean isSinglePin() {
		return isSinglePin;
	}

	public void setSinglePin(boolean isSinglePin) {
		this.isSinglePin = isSinglePin;
	}
	
	public void setPinUrl(String pinUrl) {
		this.pinUrl = pinUrl;
	}
	public String getPinUrl() {
		String pinUrl = this.pinUrl;
		// If there is just one pin of a POi category and the categories have been downloaded server 
		// side (depends on config) then use these pin images. Otherwise generate the pin names and 
		// return it.
		if (pinCount<2 && mainCategory.equals(MainCategories.Poi) && AppContext.poiCategories != null){
			pinUrl = AppContext.poiCategories.get(url).getPinImage();
		}
		else{
			
			// With no current map config, the stored pinUrl from the constructor or setter is
			// returned unchanged. It may be null.
			if (MapConfig.getCurrentConfig() != null)
			{
			String pinUrlPath = MapConfig.getCurrentConfig().getPinIconPath();
				
				int catIndex = getMainCategory().ordinal();
				// Icon files are numbered from 1, so the zero-based ordinal is shifted by one.
				catIndex++;
				
				// Example: ordinal 2 with path "icons/" gives "icons/pin3.png" for a count of 5,
				// and "icons/pin3_icon.png" for a count of 0 or 1.
				if ( pinCount > 1 ) {
					pinUrl = pinUrlPath+"pin"+catIndex+".png";
				}
				else{
					pinUrl = pinUrlPath+"pin"+catIndex+"_icon"+".png";
				}
			}
		}
		
		return pinUrl;
	}
	
	public int getUrl() {
		return url;
	}

	public void setUrl(int url) {
		this.url = url;
	}
	
	
	public void setZoomLevel(float zoom)
	{
		this.zoomLevel = zoom;
	}
	
	public float getZoomLevel()
	{
		return zoomLevel;
	}
	
	public void setHashKey(String key)
	{
		hashKey = key;
	}
	
	public String getHashKey()
	{
		return hashKey;
	}
}
