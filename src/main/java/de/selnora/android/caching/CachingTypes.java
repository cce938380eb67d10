package de.selnora.android.caching;

/**
 * Enum for CachingTypes
 *
 */
public enum CachingTypes {
	Pin,
	Tile,
	Image;
}
