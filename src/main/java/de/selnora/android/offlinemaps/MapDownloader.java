/*
 * Downloads queued map tiles on a background thread and writes them into osmdroid's tile cache
 * through a single TileWriter. A bound client hands a list to startDownload, which appends it to
 * the shared queue, stores the queue and starts the worker if none runs. The worker peeks at the
 * head tile and waits while the Wi-Fi setting is on and Wi-Fi is not active. Otherwise it fetches
 * the tile, and tileDone removes it, stores the queue and reports the counts to the observers. The
 * queue and a running flag are written to SharedSettings after each change, so onCreate can resume
 * an unfinished download.
 */
package de.selnora.android.offlinemaps;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

import de.selnora.android.AppConstants;
import de.selnora.android.MapConstants;
import de.selnora.android.R;
import de.selnora.android.SharedSettings;
import de.selnora.android.activity.MainActivity;
import de.selnora.android.map.tile.eContentMapsOnlineTileSource;
import de.selnora.android.util.CommonUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.modules.TileWriter;

/**
 * The service that downloads the queued tiles into osmdroid's tile cache, where the map reads them.
 */
public class MapDownloader extends Service implements Runnable {

	/**
	 * Every notification of the download uses this id, so each new one replaces the one shown
	 * before.
	 */
	private static final int NOTIFICATION_ID = 1;
	// how long a paused download waits before it looks for Wi-Fi again
	private static final long PAUSE_CHECK = 2000;

	/**
	 * onBind hands this out, so a client in the same process gets the running service and calls
	 * its methods directly.
	 */
	public class LocalBinder extends Binder {
		public MapDownloader getService() {
			return MapDownloader.this;
		}
	}

	private final IBinder binder = new LocalBinder();
	/**
	 * Tiles still to fetch, head first, guarded by this object's lock; the head stays queued while
	 * it downloads and tileDone removes it afterwards.
	 */
	private final LinkedList<OfflineTileInfo> queue = new LinkedList<OfflineTileInfo>();
	/**
	 * Copy-on-write, so tileDone can iterate outside the lock while addObserver adds from another
	 * thread.
	 */
	private final List<RemainingTilesChangeListener> observers = new CopyOnWriteArrayList<RemainingTilesChangeListener>();
	/**
	 * Cleared by nextTile under the lock once the queue is empty, so a later startDownload starts
	 * a fresh thread instead of counting on one that is exiting.
	 */
	private Thread worker = null;
	// each TileWriter starts a thread that measures the whole tile cache: one serves all tiles
	private TileWriter tileWriter = null;
	private int tilesStartCount = 0;
	/**
	 * Tiles at the current zoom when that zoom was reached; remainingZoom counts them down and
	 * zoom is the head tile's level.
	 */
	private int tilesStartZoom = 0;
	private int remainingZoom = 0;
	private int zoom = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		// a download that the system stopped goes on
		SharedSettings settings = SharedSettings.getInstance(this);
		// The flag stays true from a non-empty startDownload until finish, so here it marks a
		// download that did not end.
		if (settings.getMapDownloadRunning()) {
			ArrayList<OfflineTileInfo> tiles = new ArrayList<OfflineTileInfo>();
			try {
				JSONArray stored = new JSONArray(settings.getMapDownloadQueue());
				for (int i = 0; i < stored.length(); i++) {
					JSONArray tile = stored.getJSONArray(i);
					// Each entry is [x, y, zoom, mapStyle], the order saveQueue writes.
					tiles.add(new OfflineTileInfo(tile.getInt(0), tile.getInt(1), tile.getInt(2), tile.getString(3)));
				}
			} catch (JSONException e) {
				// no queue to go on with
			}
			// Tiles parsed before a JSON error are still queued; with none, startDownload finishes
			// at once and clears the flag.
			startDownload(tiles);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Has the system recreate the service after it is killed, which leads back to the resume
		// in onCreate.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public synchronized void startDownload(ArrayList<OfflineTileInfo> tiles) {
		queue.addAll(tiles);
		tilesStartCount = queue.size();
		// -1 matches no tile, so the next nextTile recounts the per-zoom numbers over the enlarged
		// queue.
		zoom = -1;
		saveQueue();
		if (queue.isEmpty()) {
			finish(R.drawable.map_download_finish, R.string.mapDownload_notification_finish, AppConstants.FROM_NOTIFICATION_FINISH);
			return;
		}
		SharedSettings.getInstance(this).setMapDownloadRunning(true);
		notify(R.drawable.map_download, R.string.mapDownload_notification_start, AppConstants.FROM_NOTIFICATION_START,
				Notification.FLAG_ONGOING_EVENT);
		if (worker == null) {
			worker = new Thread(this);
			worker.start();
		}
	}

	/**
	 * blocks until the queue is empty or the download is stopped
	 */
	public synchronized void waitEmpty() throws InterruptedException {
		// Loops because wait can return early; finish wakes it with notifyAll, and forceFinish
		// empties the queue first.
		while (!queue.isEmpty())
			wait();
	}

	public synchronized void forceFinish() {
		// With the queue empty, tileDone ignores the tile still being fetched and the worker ends
		// at its next nextTile.
		queue.clear();
		// finish gets a null extra and posts nothing, so the ongoing notification is removed here.
		getNotificationManager().cancel(NOTIFICATION_ID);
		finish(0, 0, null);
	}

	public void addObserver(RemainingTilesChangeListener listener) {
		observers.add(listener);
	}

	public int getTilesStartCount() {
		return tilesStartCount;
	}

	public synchronized int getTilesRemainingCount() {
		return queue.size();
	}

	public int getTilesStartZoom() {
		return tilesStartZoom;
	}

	public int getRemainingZoom() {
		return remainingZoom;
	}

	public int getZoom() {
		return zoom;
	}

	@Override
	public void run() {
		OfflineTileInfo tile;
		boolean paused = false;
		while ((tile = nextTile()) != null) {
			// The head tile is not taken while waiting; the loop sleeps and checks again.
			if (SharedSettings.getInstance(this).getMapDownloadWifiPause() && !isOnWifi()) {
				// The pause notice is posted once per pause, not on every check.
				if (!paused)
					notify(R.drawable.map_download_fail, R.string.mapDownload_notification_pause,
							AppConstants.FROM_NOTIFICATION_PAUSE, 0);
				paused = true;
				try {
					Thread.sleep(PAUSE_CHECK);
				} catch (InterruptedException e) {
					// An interrupt ends the thread with the queue left as stored.
					return;
				}
				continue;
			}
			if (paused)
				notify(R.drawable.map_download, R.string.mapDownload_notification_start, AppConstants.FROM_NOTIFICATION_START,
						Notification.FLAG_ONGOING_EVENT);
			paused = false;
			download(tile);
			// Runs even when download failed, so an unreachable tile is dropped rather than
			// retried forever.
			tileDone();
		}
	}

	private synchronized OfflineTileInfo nextTile() {
		OfflineTileInfo tile = queue.peek();
		if (tile == null) {
			worker = null;
		} else if (tile.zoom != zoom) {
			zoom = tile.zoom;
			tilesStartZoom = 0;
			for (OfflineTileInfo queued : queue)
				tilesStartZoom += queued.zoom == zoom ? 1 : 0;
			remainingZoom = tilesStartZoom;
		}
		return tile;
	}

	private void download(OfflineTileInfo tile) {
		try {
			eContentMapsOnlineTileSource source = new eContentMapsOnlineTileSource(this, 0, 30,
					MapConstants.TILE_PIXEL, tile.mapStyle);
			MapTile mapTile = new MapTile(tile.zoom, tile.x, tile.y);
			InputStream in = new URL(source.getTileURLString(mapTile)).openStream();
			try {
				if (tileWriter == null)
					tileWriter = new TileWriter();
				// The stream is closed in finally even when saving throws.
				tileWriter.saveFile(source, mapTile, in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// the tile is left out, the map loads it when it is shown
		}
	}

	private void tileDone() {
		int remaining;
		synchronized (this) {
			// After forceFinish the queue is empty, so the fetched tile is neither removed nor
			// reported.
			if (queue.isEmpty())
				return;
			// The head is the tile just fetched, since startDownload only appends.
			queue.poll();
			remainingZoom--;
			remaining = queue.size();
			saveQueue();
			// finish runs inside the lock because its notifyAll needs this monitor.
			if (remaining == 0)
				finish(R.drawable.map_download_finish, R.string.mapDownload_notification_finish,
						AppConstants.FROM_NOTIFICATION_FINISH);
		}
		// Listeners are called outside the lock, so a slow one does not hold up startDownload or
		// the getters.
		for (RemainingTilesChangeListener listener : observers)
			listener.onCountChanged(tilesStartCount, remaining, zoom, tilesStartZoom, remainingZoom);
	}

	/**
	 * Callers must hold this object's lock, or notifyAll throws IllegalMonitorStateException; a
	 * null extra posts no notification.
	 */
	private void finish(int iconResId, int textId, String extra) {
		SharedSettings.getInstance(this).setMapDownloadRunning(false);
		// The queue is empty for every caller here, so onCreate finds nothing to resume.
		saveQueue();
		if (extra != null)
			notify(iconResId, textId, extra, Notification.FLAG_AUTO_CANCEL);
		notifyAll();
		stopSelf();
	}

	private void saveQueue() {
		JSONArray stored = new JSONArray();
		for (OfflineTileInfo tile : queue)
			stored.put(new JSONArray().put(tile.x).put(tile.y).put(tile.zoom).put(tile.mapStyle));
		SharedSettings.getInstance(this).setMapDownloadQueue(stored.toString());
	}

	private boolean isOnWifi() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Only the active network counts: Wi-Fi that is present but not active reads as false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * posts the notification that opens MainActivity with the given extra
	 */
	private void notify(int iconResId, int textId, String extra, int flags) {
		Notification notification = CommonUtils.generateNotification(iconResId, textId, System.currentTimeMillis(), flags, this);
		Intent intent = new Intent(this, MainActivity.class);
		// The extra string is used as the name of a boolean extra set to true.
		intent.putExtra(extra, true);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, its extras replaced
		// by the latest ones.
		notification.contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		getNotificationManager().notify(NOTIFICATION_ID, notification);
	}

	private NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
