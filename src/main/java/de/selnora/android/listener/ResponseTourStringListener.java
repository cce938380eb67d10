/*
 * Declares a callback that either gets a downloaded tour string with its PinData or is told the
 * tour does not exist.
 */
package de.selnora.android.listener;

import de.selnora.android.map.PinData;

public interface ResponseTourStringListener {
	public void onDownloadComplete(String result, PinData pinData);
	public void onTourNotExist();
}
