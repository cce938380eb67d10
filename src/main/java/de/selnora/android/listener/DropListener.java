/*
 * Callbacks for dragging a list item between two positions, reported while moving and on drop.
 */
package de.selnora.android.listener;

public interface DropListener {
	int onMove(int from, int to);
	
	void onDrop(int from, int to);
	
}
