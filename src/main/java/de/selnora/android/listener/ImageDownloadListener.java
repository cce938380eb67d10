/*
 * Callbacks reporting the outcome of an image download, each passing its data as a String-keyed
 * map.
 */
package de.selnora.android.listener;

import java.util.Map;

public interface ImageDownloadListener {
	public abstract void onDownloadComplete(Map<String, Object> img);

	public abstract void onDownloadFailure(Map<String, Object> error);
}
