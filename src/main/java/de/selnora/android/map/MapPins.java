/*
 * Holds a batch of MapPin objects together with a total pin count and a hash key.
 */
package de.selnora.android.map;

import java.util.ArrayList;
import java.util.List;

public class MapPins {

    //-----------------------------------
    // Variables
    //-----------------------------------
	private List<MapPin>  mapPins   = null;
	private int           pinCount  = 0;
	private String        hashKey   = null;
	
    //-----------------------------------
    // Constructors
    //-----------------------------------
    public MapPins(List<MapPin> mapPins, int pinCount, String hashKey){
    	this.setMapPins(mapPins);
    	this.setPinCount(pinCount);
    	this.setHashKey(hashKey);
    }

    //-----------------------------------
    // Getters / Setters
    //-----------------------------------
	public List<MapPin> getMapPins() {
		return mapPins;
	}

	public void setMapPins(List<MapPin> mapPins) {
		this.mapPins = mapPins;
	}
	
	public void addMapPinsOnTop(List<MapPin> mapPins)
	{
		// The old pins are copied first because the field is then replaced. Example: existing [a,
		// b] plus passed [c] gives [c, a, b]. The passed list itself becomes the backing list and
		// is extended, and pinCount is not updated.
		List<MapPin> temp = new ArrayList<MapPin>(this.mapPins);
		this.mapPins = mapPins;
		this.mapPins.addAll(temp);
	}

	public int getPinCount() {
		return pinCount;
	}
	
	public void setPinCount(int pinCount) {
		this.pinCount = pinCount;
	}
	
	public String getHashKey() {
		return hashKey;
	}

	public void setHashKey(String hashKey) {
		this.hashKey = hashKey;
	}
	
	/**
	 * Empties the held list only. pinCount and hashKey keep their values.
	 */
	public void clear(){
		this.mapPins.clear();
	}
}
