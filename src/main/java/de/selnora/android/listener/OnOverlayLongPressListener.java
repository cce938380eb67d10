/*
 * Declares a callback that receives the MotionEvent of a long press on an overlay.
 */
package de.selnora.android.listener;

import android.view.MotionEvent;

public interface OnOverlayLongPressListener {

	public void onOverlayLongPress( MotionEvent point );
}
