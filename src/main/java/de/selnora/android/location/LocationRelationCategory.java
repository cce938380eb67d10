/*
 * Lists the kinds of item a LocationRelation can point to.
 */
package de.selnora.android.location;

public enum LocationRelationCategory {
	Hotel,
	Event,
	Gastro,
	Poi,
	Tour,
}
