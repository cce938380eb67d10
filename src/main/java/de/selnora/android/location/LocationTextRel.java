package de.selnora.android.location;

public enum LocationTextRel {

	/**
	 * üblicher Detailtext
	 */
	details,
	
	/**
	 * Öffnungszeiten
	 */
	openings,
	
	/**
	 * Daten
	 */
	date,
	
	/**
	 * Ruhetag
	 */
	dayoff,
	
	/**
	 * Anreisebeschreibung
	 */
	directions
}
