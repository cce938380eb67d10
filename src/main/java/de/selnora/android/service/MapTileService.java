/*
 * Declares a class with no fields or methods, only an empty no-argument constructor.
 */
package de.selnora.android.service;

public class MapTileService {

	public MapTileService() {
		
	}
}
