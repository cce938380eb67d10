package de.selnora.android.autocomplete;

public enum SearchType {
	/**
	 * search in the content: the text becomes the pin filter
	 */
	content,
	/**
	 * search for a place: GeoSearch
	 */
	geo;

	/**
	 * the type string that the AutoComplete answers carry for this kind of search
	 */
	public String type() {
		return name();
	}
}
