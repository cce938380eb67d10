/*
 * Lets the user drag a rectangle over the map and reports its corners in view pixels to a
 * SelectionDoneListener, on release or when a box is set from code.
 */
package de.selnora.android.offlinemaps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import de.selnora.android.R;
import de.selnora.android.listener.SelectionDoneListener;

/**
 * The view over the map in which the user drags the rectangle of the area to download.
 */
public class SelectionOverlayView extends View {

	private SelectionDoneListener listener;
	private Paint paint = new Paint();
	private float startX, startY, endX, endY;
	/**
	 * False until the first touch or drawBoxFromPoints; until then onDraw shows a hint instead of
	 * a box.
	 */
	private boolean hasBox = false;

	public SelectionOverlayView(Context context, SelectionDoneListener listener) {
		super(context);
		this.listener = listener;
		paint.setColor(Color.BLUE);
		// Set after setColor, which would otherwise reset the alpha to the opaque blue's.
		paint.setAlpha(60);
		paint.setTextSize(24);
	}

	/**
	 * shows the given box as the selection
	 */
	public void drawBoxFromPoints(Point upperLeft, Point bottomRight) {
		startX = upperLeft.x;
		startY = upperLeft.y;
		endX = bottomRight.x;
		endY = bottomRight.y;
		hasBox = true;
		invalidate();
		listener.onSelectionFinish(startX, startY, endX, endY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Start and end coincide on touch down, so the first frame draws an empty box.
			startX = endX = event.getX();
			startY = endY = event.getY();
			hasBox = true;
			break;
		case MotionEvent.ACTION_MOVE:
			endX = event.getX();
			endY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			endX = event.getX();
			endY = event.getY();
			// Corners are reported as touched, so start may lie right of or below end.
			listener.onSelectionFinish(startX, startY, endX, endY);
			break;
		}
		invalidate();
		// the map does not move while the area is chosen
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// min and max order the corners, since a drag may go in any direction.
		if (hasBox)
			canvas.drawRect(Math.min(startX, endX), Math.min(startY, endY), Math.max(startX, endX), Math.max(startY, endY), paint);
		else
			canvas.drawText(getContext().getString(R.string.drag_to_choose), 10, 40, paint);
	}
}
