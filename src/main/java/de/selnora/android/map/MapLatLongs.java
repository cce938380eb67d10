/*
 * Wraps a list of MapLatLong points; the list is held by reference, so changes the caller makes to
 * it show up here.
 */
package de.selnora.android.map;

import java.util.List;

public class MapLatLongs{

    //-----------------------------------
    // Variables
    //-----------------------------------
	private List<MapLatLong> latLongs = null;

    //-----------------------------------
    // Constructors
    //-----------------------------------
    public MapLatLongs(List<MapLatLong> latLongs){
	    // Goes through the setter, so a null list is kept as null.
	    this.setLatLongs(latLongs);
	}

    //-----------------------------------
    // Getters / Setters
    //-----------------------------------
	public List<MapLatLong> getLatLongs() {
		return latLongs;
	}

	public void setLatLongs(List<MapLatLong> latLongs) {
		this.latLongs = latLongs;
	}
}
