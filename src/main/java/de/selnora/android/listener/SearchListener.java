/*
 * Declares a callback that receives the GeoSearchResult once a search finishes.
 */
package de.selnora.android.listener;

import de.selnora.android.map.GeoSearchResult;

public interface SearchListener {

	public void onSearchFinish( GeoSearchResult results );
}
