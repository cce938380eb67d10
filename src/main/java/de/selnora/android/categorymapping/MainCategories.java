/*
 * Lists the nine main categories that PinData and CategoryMappings key on.
 */
package de.selnora.android.categorymapping;

public enum MainCategories {
	Hotel,
	Event,
	Gastro,
	Tour,
	Poi,
	Ort,
	Gebiet,
	Pauschale,
	Artikel
}
