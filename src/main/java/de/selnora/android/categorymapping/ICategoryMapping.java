/*
 * Declares an interface with no methods or constants of its own.
 */
package de.selnora.android.categorymapping;

public interface ICategoryMapping {

}
