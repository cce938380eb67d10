/*
 * Drives the offline-map download flow on an osmdroid MapView. The user drags a rectangle on a
 * selection overlay and picks a highest zoom on a bottom panel. The tiles covering that rectangle,
 * from the map's zoom up to the chosen one, are then queued in the MapDownloader service.
 * getInstance hands out one shared instance and refreshes the static activity, map view and
 * minimum zoom on every call. Starting or cancelling first binds to the service, and the pending
 * request is carried out in onServiceConnected.
 */
package de.selnora.android.offlinemaps;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import de.selnora.android.MapDefaults;
import de.selnora.android.R;
import de.selnora.android.SharedSettings;
import de.selnora.android.caching.CachingManager;
import de.selnora.android.caching.CachingTypes;
import de.selnora.android.caching.CachingUtils;
import de.selnora.android.listener.SelectionDoneListener;
import de.selnora.android.util.CommonUtils;
import de.selnora.android.util.MapDownloadUtils;
import de.selnora.android.util.MapUtils;

import java.util.ArrayList;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

/**
 * Manager to initiate offline maps
 */
public class MapDownloadManager {
	private static final String LOG_TAG = "MapDownloadManager";
	// singleton instance
	private static MapDownloadManager manager;
	/**
	 * Static so that getInstance can swap them for a new activity or map. defaultZoomLevel is the
	 * map's zoom at that call, and it serves both as the lowest downloaded zoom and as the seek
	 * bar's lower bound.
	 */
	private static MapView mapView;
	private IGeoPoint startPoint, endPoint;
	private static int defaultZoomLevel;
	private static Activity mActivity;
	private SelectionOverlayView selectionView;
	private MapDownloadView mapDownloadView;
	private boolean isSelectionShown = false;
	private int currentZoom = 0;
	private double cacheSize;
	private ServiceConnection mConnection;
	private MapDownloader downloadService;
	/**
	 * Holds the result of bindService, which means a binding was requested, not that
	 * onServiceConnected has run, so downloadService can still be null while this is true.
	 */
	private boolean isBound;
	/**
	 * Pending requests that onServiceConnected replays. When both flags are set, startDownload is
	 * handled and cancelRequest is left for later.
	 */
	private boolean startDownload = false;
	private RelativeLayout maps;
	private boolean cancelRequest = false;
	private int tileCount;
	private boolean isActivated = false;
	private ServiceConnection mServiceConnection = new ServiceConnection() {
		
		public void onServiceDisconnected(ComponentName name) {
			downloadService = null;
			isBound = false;
		}
		
		public void onServiceConnected(ComponentName name, IBinder service) {
			downloadService = ((MapDownloader.LocalBinder) service).getService();
			// startDownload runs on its own thread because it ends in waitEmpty, which can block
			// and be interrupted.
			if (startDownload){
				startDownload = false;
				new Thread(){
					public void run() {
						startDownload();
					};
				}.start();
			} else if (cancelRequest){
				// Calling cancelDownload again now finds the service bound, so it calls
				// forceFinish and clears cancelRequest.
				cancelDownload();
			}
		}
	};
	private SelectionDoneListener mSelectionListener = new SelectionDoneListener() {		
		@Override
		public void onSelectionFinish(float startX, float startY, float endX, float endY) {
			// The screen pixels of the dragged rectangle become geo points. Which corner is
			// north-west is worked out later by generateBoxFromPoints in startDownload.
			startPoint = mapView.getProjection().fromPixels(startX, startY);
			endPoint = mapView.getProjection().fromPixels(endX, endY);
			// create information overlay			
			Animation anim = AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_in);
			anim.setStartTime(-1);
			mapDownloadView = new MapDownloadView(mActivity, mOnButtonClickListener, mOnSeekBarChangeListener, 
					mOnCheckedChanged);
			mapDownloadView.setAnimation(anim);
			cacheSize = CachingManager.getInstance(mActivity).getTileCacheSize();
			updateInformations();
			// The panel goes into a different layout from the selection overlay and is pinned to
			// the bottom at full width. Once this field is set, cancelDownloadDialog starts
			// acting.
			maps = (RelativeLayout)mActivity.findViewById(R.id.eContentMapsViewLayout);
			RelativeLayout.LayoutParams params =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			maps.addView(mapDownloadView, params);
		}
	};
	private BoundingBoxE6 boxToDraw;
	private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			currentZoom = progress;
			// correct value
			if (progress < defaultZoomLevel) {
				currentZoom = defaultZoomLevel;
				seekBar.setProgress(currentZoom);
			}
			updateInformations();
		}
	};
	private View.OnClickListener mOnButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnCancelMapDownload) {
				cancelDownloadDialog();
				cancelSelectionOverlay();
			} else if (v.getId() == R.id.btnFinishMapDownload) {
				// Both views are closed before the checks run, so a refused download also ends the
				// selection and the alert is the only feedback.
				cancelDownloadDialog();
				cancelSelectionOverlay();
				// check dependencies
				if (checkDependencies()){
					mConnection = mServiceConnection;
					startDownload = true;
					// The stored queue is cleared and the service started before binding. The
					// download itself begins in onServiceConnected because startDownload is set.
					SharedSettings.getInstance(mActivity).setMapDownloadQueue(null);
					mActivity.startService(new Intent(mActivity, MapDownloader.class));
					doBindService(mConnection);
				}
			} else if (v.getId() == R.id.btnDeleteCacheMapDownload) {
				// delete cache
				CachingManager.getInstance(mActivity).deleteCache(CachingTypes.Tile);
				cacheSize = CachingManager.getInstance(mActivity).getTileCacheSize();
				updateInformations();
			}
		}
	};
	private CompoundButton.OnCheckedChangeListener mOnCheckedChanged = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SharedSettings setting = SharedSettings.getInstance(mActivity);
			setting.setMapDownloadWifiPause(isChecked);
		}
	};
	public boolean isActivated() {
		return isActivated;
	}
	/**
	 * set the box to draw after the map is visible again.
	 * @param e6Box - the offline box to draw
	 */
	public void setBoxToDraw(BoundingBoxE6 e6Box){
		boxToDraw = e6Box;
	}
	public BoundingBoxE6 getBoxToDraw(){
		return boxToDraw;
	}
	/**
	 * Every call overwrites the static activity and map view, so defaultZoomLevel follows the zoom
	 * of the most recently passed map.
	 */
	public static MapDownloadManager getInstance(Activity activity, MapView view) {
		if ( manager == null )
			manager = new MapDownloadManager(activity);
		updateVariables(activity, view);
		return manager;
	}
	public static void updateVariables(Activity activity, MapView view) {
		if (view != null){
			mapView = view;
			defaultZoomLevel = mapView.getZoomLevel();
		}
		if (activity != null)
			mActivity = activity;
	}
	public boolean isManagerBoundedToService(){
		return isBound;
	}
	/**
	 * Binding completes later on the main thread, so after a rebind this returns whatever
	 * downloadService already held, possibly null. Only the default connection fills that field.
	 */
	public MapDownloader getDownloadService(ServiceConnection customConnection) {
		if (isBound && downloadService!=null){
			return downloadService;
		} else {
			// Unbinding uses the previous mConnection, which is why mConnection is replaced only
			// after this call.
			doUnbindService();
			mConnection = customConnection;
			if (mConnection == null)
				mConnection = mServiceConnection;
			doBindService(mConnection);
			return downloadService;
		}
	}
	public void showSelectionOverlay() {
		if (!isSelectionShown) {
			currentZoom = mapView.getZoomLevel();
			FrameLayout maps = (FrameLayout) mActivity
					.findViewById(R.id.frameLayoutMaps);
			selectionView = new SelectionOverlayView(mActivity,
					mSelectionListener);
			maps.addView(selectionView);
			isSelectionShown = true;
		}
	}
	public void showSelectionBoxFromPoints(BoundingBoxE6 box){
		if (box != null){
			currentZoom = mapView.getZoomLevel();
			FrameLayout maps = (FrameLayout) mActivity
					.findViewById(R.id.frameLayoutMaps);
			selectionView = new SelectionOverlayView(mActivity,
					mSelectionListener);
			MapView.Projection proj = mapView.getProjection();
			Point bR = new Point(),
				  uL = new Point();
			// bR receives the box's north-west corner and uL its south-east corner.
			GeoPoint mBR = new GeoPoint(box.getLatNorthE6(), box.getLonWestE6()), // bottom right
					 mUL = new GeoPoint(box.getLatSouthE6(), box.getLonEastE6()); //upper left
			Rect rec = mapView.getScreenRect(new Rect());
			proj.toPixels(mBR, bR);
			proj.toPixels(mUL, uL);
			// Projected pixels are shifted by the map's screen rectangle so the overlay gets
			// coordinates relative to the visible map. For example, (500, 300) with left 0 and top
			// 75 becomes (500, 225).
			int relativeX = bR.x-rec.left,
				relativeY = bR.y-rec.top;
			bR.set(relativeX, relativeY);
			relativeX = uL.x-rec.left;
			relativeY = uL.y-rec.top;
			uL.set(relativeX, relativeY);
			selectionView.drawBoxFromPoints(uL, bR);
			maps.addView(selectionView);
			isSelectionShown = true;
		}
	}
	public void cancelSelectionOverlay() {
		FrameLayout maps = (FrameLayout) mActivity
				.findViewById(R.id.frameLayoutMaps);
		maps.removeView(selectionView);
		isSelectionShown = false;
	}

	/**
	 * Does nothing until a selection has finished once, because maps is only set then. After that
	 * it removes the most recently created panel.
	 */
	public void cancelDownloadDialog() {
		if (maps != null) {
			Animation anim = AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_out);
			anim.setStartTime(-1);
			mapDownloadView.setAnimation(anim);
			maps.removeView(mapDownloadView);
		}
	}
	
	public boolean isSelectionShown(){
		return isSelectionShown;
	}

	/**
	 * When the service is not bound, the cancel is remembered and a fresh binding is requested,
	 * and onServiceConnected then calls back here.
	 */
	public void cancelDownload() {
		cancelRequest = true;
		if (isBound && downloadService!=null){
			downloadService.forceFinish();
			cancelRequest = false;
		} else {
			doUnbindService();
			mConnection = mServiceConnection;
			doBindService(mConnection);
		}
		
	}

	/**
	 * Needs startPoint and endPoint from a finished selection. Counts the tiles from the map's
	 * zoom up to the selected zoom at 35 kB each, in megabytes, so 300 tiles give 300 × 35 / 1024
	 * ≈ 10.25 before roundDouble. This also keeps tileCount current for checkDependencies.
	 */
	public void updateInformations() {
		//Calculate Map elements
		int minZoom = defaultZoomLevel;
		tileCount = MapUtils.calculateMapTiles(minZoom, currentZoom,
				startPoint, endPoint, mActivity);
		// 35kB per tile
		double size = CommonUtils.roundDouble(tileCount * 35.0 / 1024, 100);
		if (mapDownloadView != null) {
			mapDownloadView.setInformations(tileCount, minZoom, currentZoom,
					size, currentZoom, cacheSize);
		}
	}
	private void doBindService(ServiceConnection connection) {
		// doUnbindService unbinds with mConnection, so mConnection must hold the connection passed
		// here.
		isBound = mActivity.bindService(new Intent(mActivity, MapDownloader.class), connection,
				Context.BIND_AUTO_CREATE);
	}

	private void doUnbindService() {
		if (isBound) {
			mActivity.unbindService(mConnection);
			isBound = false;
		}
	}
	public MapDownloadManager(Activity activity){
		mActivity = activity;
		// Read once, when the shared instance is created.
		isActivated = MapDefaults.getInstance(activity).isOfflineMapsActivated();
	}
	/**
	 * convert selection dialog to tiles, add them to the service queue and start download on service
	 */
	private void startDownload(){
		ArrayList<OfflineTileInfo> downloadList = new ArrayList<OfflineTileInfo>();
		// Each zoom adds every tile between the tile under the box's north-west corner and the one
		// under its south-east corner, inclusive. For example, first (10, 20) and last (12, 21)
		// give 3 × 2 = 6 tiles.
		for (int zoom = defaultZoomLevel; zoom <= currentZoom; zoom++) {
			SharedSettings set = SharedSettings.getInstance(mActivity);
			BoundingBoxE6 box = MapUtils.generateBoxFromPoints(startPoint.getLatitudeE6() / 1E6,
					startPoint.getLongitudeE6() / 1E6, endPoint.getLatitudeE6() / 1E6,
					endPoint.getLongitudeE6() / 1E6);
			OfflineTileInfo first = MapDownloadUtils.getMapTileFromCoordinates(
					box.getLatNorthE6() / 1E6, box.getLonWestE6() / 1E6, zoom, set
							.getMapStyle().getKey());
			OfflineTileInfo last = MapDownloadUtils.getMapTileFromCoordinates(
					box.getLatSouthE6() / 1E6, box.getLonEastE6() / 1E6, zoom, set
							.getMapStyle().getKey());
			for (int x = first.x; x <= last.x; x++) {
				for (int y = first.y; y <= last.y; y++) {
					downloadList.add(new OfflineTileInfo(x, y, zoom, set
							.getMapStyle().getKey()));
				}
			}
		}
		downloadService.startDownload(downloadList);
		try {
			// The binding is dropped before the wait, and an interruption simply ends the wait.
			doUnbindService();
			downloadService.waitEmpty();
		} catch (InterruptedException e) {
		}
	}
	/**
	 * all the dependencies for a download to be started should be included here
	 * 1. is download already running?
	 * 2. are there already too many tiles in the selection
	 * 3. is there enough space for download on device
	 * @return true if download could be started
	 */
	private boolean checkDependencies(){
		boolean isPossibleToDownload = false;
		// set title and message
		int msgId = 0;
		Object[] args = null;
		// 0. fetch maximum allowed tile count
		double maxTileCount = MapDefaults.getInstance(mActivity).getMapDownloadMaxTiles();
		// 1. download already running?
		if (SharedSettings.getInstance(mActivity).getMapDownloadRunning()){
			isPossibleToDownload = false;
			msgId = R.string.mapDownload_dialog_downloadAlreadyRunning;
		} else {
			isPossibleToDownload = true;
		}
		// 2. too many tiles? 
		if (isPossibleToDownload && tileCount < maxTileCount){
			isPossibleToDownload = true;
		} else if (isPossibleToDownload) {
			isPossibleToDownload = false;
			msgId = R.string.mapDownload_dialog_maxTilesReached;
			args = new Object[]{String.valueOf(maxTileCount)};
		} 
		//3. check space on device
		float available = CachingUtils.megabytesAvailable(Environment.getExternalStorageDirectory());
		// Uses the same 35 kB per tile estimate as updateInformations, in megabytes, and equal
		// space is enough.
		double required = CommonUtils.roundDouble(tileCount * 35.0 / 1024, 100);
		if (isPossibleToDownload && available >= required) {
			isPossibleToDownload = true;
		} else if (isPossibleToDownload) {
			isPossibleToDownload = false;
			msgId = R.string.mapDownload_dialog_notEnoughSpace;
			args = new Object[]{String.valueOf(required), String.valueOf(available)};
		}
		
		// args stays null when a download is already running.
		if (isPossibleToDownload == false)
			CommonUtils.showAlertMessage(mActivity, msgId, R.string.mapDownload_dialog_title,
				R.drawable.map_download_fail_dialog, args);	
		return isPossibleToDownload;
	}
}
