/*
 * Contract for layout options, with one flag for the merklist.
 */
package de.selnora.android;

public interface ILayoutConfig {

	boolean isMerklistActivated();

}
