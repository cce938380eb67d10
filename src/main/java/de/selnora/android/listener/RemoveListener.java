/*
 * Declares a callback that is told the position of the item being removed.
 */
package de.selnora.android.listener;

public interface RemoveListener {
	public void onRemove(int position);
}
