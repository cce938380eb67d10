package de.selnora.android.activity;

import static de.selnora.android.activity.MapTest.map;
import static de.selnora.android.activity.MapTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import de.selnora.android.R;
import de.selnora.android.SharedSettings;
import de.selnora.android.StandInTest;
import de.selnora.android.offlinemaps.MapDownloadManager;
import de.selnora.android.offlinemaps.MapDownloader;
import de.selnora.android.offlinemaps.SelectionOverlayView;

/**
 * The download service is created here and handed to the app through binding, so the test reads
 * the same instance that the map screen drives.
 */
@RunWith(RobolectricTestRunner.class)
public class MapDownloadTest extends StandInTest {

	MapDownloader service;

	@Before
	public void start() throws Exception {
		initialize();
		// the device's free space, and its download service as binding hands it out
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		service = Robolectric.buildService(MapDownloader.class).create().get();
		// Binding to MapDownloader returns this service's binder. Without it the activity would
		// not reach the service whose counts and notifications are asserted.
		shadowOf(context()).setComponentNameAndServiceForBindService(new ComponentName(context(), MapDownloader.class),
				service.onBind(null));
	}

	/**
	 * Depth-first search in child order; the first view of the type wins, and the result is null
	 * when none is found.
	 */
	static View find(View view, Class<?> type) {
		if (type.isInstance(view))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (find(((ViewGroup) view).getChildAt(i), type) != null)
					return find(((ViewGroup) view).getChildAt(i), type);
		return null;
	}

	/** the download button, a rectangle dragged over the map, the zoom bar up to maxZoom */
	static eContentMapsActivity select(int mapZoom, int maxZoom, int size) throws Exception {
		eContentMapsActivity map = map(50.3292, 11.7081, mapZoom);
		map.findViewById(R.id.btnDownloadMap).performClick();
		View selection = find(map.findViewById(R.id.frameLayoutMaps), SelectionOverlayView.class);
		long now = SystemClock.uptimeMillis();
		// The drag runs from (100, 100) through the middle to (100 + size, 100 + size). For
		// example, size 40 selects the square from 100 to 140 in both directions.
		selection.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		selection.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100 + size / 2, 100 + size / 2, 0));
		selection.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100 + size, 100 + size, 0));
		((SeekBar) map.findViewById(R.id.seekBarZoom)).setProgress(maxZoom);
		return map;
	}

	@Test
	public void aSmallAreaIsDownloadedIntoTheTileCache() throws Exception {
		eContentMapsActivity map = select(12, 13, 40);
		// The pause box starts checked.
		assertTrue(((CheckBox) map.findViewById(R.id.checkBPauseDownload)).isChecked());
		map.findViewById(R.id.btnFinishMapDownload).performClick();
		// it waits for Wi-Fi, and says so until it goes on
		NotificationManager notes = service.getSystemService(NotificationManager.class);
		// Notification id 1 carries the download's state, and its ticker ends in "kein WLAN" while
		// the download waits.
		waitFor(map, () -> shadowOf(notes).getNotification(1) != null && shadowOf(notes).getNotification(1).tickerText.toString().endsWith("kein WLAN"));
		List<String> said = new CopyOnWriteArrayList<String>();
		// The observer is added only after the wait, so the first ticker it records is the one
		// shown when tiles start.
		service.addObserver((sumStart, sumRemaining, zoom, zoomStart, zoomRemaining) -> said.add(shadowOf(notes).getNotification(1).tickerText.toString()));
		shadowOf(service.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		waitFor(map, () -> service.getTilesStartCount() > 0 && service.getTilesRemainingCount() == 0);
		assertEquals("Kartendownload gestartet", said.get(0));

		assertTrue(service.getTilesStartCount() >= 2);
		assertFalse(SharedSettings.getInstance(context()).getMapDownloadRunning());
		// Tiles are stored under TILE_PATH_BASE/<package>/<zoom>/<column>/, so counting files
		// across the column folders of zoom 13 shows that tiles were written.
		File zoom13 = new File(OpenStreetMapTileProviderConstants.TILE_PATH_BASE, context().getPackageName() + "/13");
		int files = 0;
		for (File column : zoom13.listFiles())
			files += column.list().length;
		assertTrue(files > 0);
	}

	@Test
	public void tooManyTilesAreRefused() throws Exception {
		// At zoom 10, a 250-pixel square taken down to zoom 17 must be refused before anything
		// starts, so the start count stays 0.
		eContentMapsActivity map = select(10, 17, 250);
		map.findViewById(R.id.btnFinishMapDownload).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Zu viele Kacheln"));
		assertEquals(0, service.getTilesStartCount());
	}

	@Test
	public void cancellingStopsTheDownload() throws Exception {
		// without Wi-Fi the download waits, and is cancelled
		eContentMapsActivity map = select(12, 14, 60);
		map.findViewById(R.id.btnFinishMapDownload).performClick();
		waitFor(map, () -> service.getTilesRemainingCount() > 0);
		MapDownloadManager.getInstance(map, null).cancelDownload();
		waitFor(map, () -> service.getTilesRemainingCount() == 0);
		assertFalse(SharedSettings.getInstance(context()).getMapDownloadRunning());
	}
}
