package de.selnora.android.offlinemaps;

public interface RemainingTilesChangeListener {

	/**
	 * Called by the MapDownloader after each tile: the counts of the whole download
	 * and of the zoom level that is being downloaded.
	 */
	public void onCountChanged(int sumStart, int sumRemaining, int zoom, int zoomStart, int zoomRemaining);
}
