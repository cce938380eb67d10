/*
 * Declares a callback that receives the two points, x1/y1 and x2/y2, of a finished selection.
 */
package de.selnora.android.listener;

public interface SelectionDoneListener {
	public void onSelectionFinish( float x1, float y1, float x2, float y2);
}
