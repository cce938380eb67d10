/*
 * Lists the states a LocationSeason can hold for its month.
 */
package de.selnora.android.location;

public enum LocationSeasonState {
	
	undefined, unqualified, dependent, qualified;
}
