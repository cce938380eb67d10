/*
 * Holds one autocomplete suggestion: a type string, compared with SearchType.geo.type() when the
 * suggestion is picked, the display term, a count and a location built from the given latitude and
 * longitude.
 */
package de.selnora.android.autocomplete;

import org.osmdroid.util.GeoPoint;

public class SearchResult {
    private String type = "";

    private String term = "";

    private int count = 0;

    private GeoPoint location;

    public SearchResult(String contentType, double latitude, double longitude, String displayTerm, int count) {
	type = contentType;
	location = new GeoPoint(latitude, longitude);
	term = displayTerm;
	this.count = count;
    }

    public String getType() {
	return type;
    }

    public GeoPoint getLocation() {
	return location;
    }

    public String getTerm() {
	return term;
    }

    public int getCount() {
	return count;
    }
}
