/*
 * Loads further result pages as a list view nears its end. Each time the item count grows, it
 * counts one more page. When the end comes within the threshold, it asks the ResultPageActivity to
 * load the next page and then waits for the count to grow again. On the Merkliste list it never
 * requests more.
 */
package de.selnora.android.listener;

import android.util.Log;
import android.widget.AbsListView;

import de.selnora.android.EcPinType;
import de.selnora.android.MapConstants;
import de.selnora.android.SharedSettings;
import de.selnora.android.activity.ResultPageActivity;
import de.selnora.android.merkliste.MerklistManager;

/**
 *         Listens to scrolling of listview in single ResultPage view
 */
public class EndlessScrollListener implements AbsListView.OnScrollListener {

	private int visibleThreshold = 5;
	private int currentPage = 0;
	private int previousTotal = 0;
	/**
	 * Starting as true makes the first growth of the list count as page 1 before any request is
	 * made.
	 */
	private boolean loading = true;
	private ResultPageActivity activity;
	// it's a special listview if user is on merkliste page
	private boolean isMerkliste;

	public EndlessScrollListener() {
	}

	public EndlessScrollListener(int visibleThreshold, ResultPageActivity act) {
		this.visibleThreshold = visibleThreshold;
		this.activity = act;
		// Merkliste mode is decided once, at construction: the Merkliste is shown and it is the
		// only enabled pin type.
		isMerkliste = (MerklistManager.getInstance(act).showMerklist() && SharedSettings
				.getInstance(act).getEnabledPinTypes() == EcPinType.Merklist);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int page) {
		this.currentPage = page;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (loading) {
			// loading clears only when the count rises above the last recorded total. A load that
			// adds no items leaves loading true, so no further requests are made.
			if (totalItemCount > previousTotal) {
				loading = false;
				previousTotal = totalItemCount;
				currentPage++;
			}
		}
		// For example, with 50 items in total, 10 visible and a threshold of 5, a request is made
		// once firstVisibleItem reaches 35.
		if (!loading
				&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
			if (!isMerkliste) {
				// For Merkliste, we don't want to do any additional loading
				Log.i("EndlessScrollListener", "Currentpage is " + currentPage);
				// The page counter and the fixed page size are passed to a new PinDataLoader, an
				// inner class of the activity.
				activity.new PinDataLoader().execute(currentPage,
						MapConstants.pinDataPageSize);
				loading = true;
			}
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
