package de.selnora.android.listener;

/**
 * Listener to watch EventLoading status
 */
public interface EventLoadingListener {

	void onEventFinished();

	void onLoadComplete();

	void onLoadFailed();

	void onLoadStart();
}
