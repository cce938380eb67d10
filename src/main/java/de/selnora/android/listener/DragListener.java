/*
 * Callbacks for dragging a list item, covering start, movement and stop.
 */
package de.selnora.android.listener;

import android.view.View;
import android.widget.ListView;

public interface DragListener {
	void onDrag(int x, int y, ListView listView);

	void onStartDrag(View itemView);

	void onStopDrag(View itemView);

}
