/*
 * Declares a callback for a tap on a balloon, passing the item's index and its osmdroid
 * OverlayItem.
 */
package de.selnora.android.listener;

import org.osmdroid.views.overlay.OverlayItem;

public interface OnBallonTapListener {
	public void OnTap(int index, OverlayItem item);
}
