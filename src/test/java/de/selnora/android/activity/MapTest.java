/*
 * Robolectric tests of the map screen. Each test stores a centre and zoom, builds
 * eContentMapsActivity, and waits for the pin overlay to fill before checking clustering, taps on
 * pins and clusters, map style switching, theme filter persistence and GPS following. The static
 * helpers are imported by the other activity tests in this package. All results produced in the
 * background go through waitFor, which drives the paused main looper and redraws the window
 * between checks.
 */
package de.selnora.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.selnora.android.R;
import de.selnora.android.SharedSettings;
import de.selnora.android.StandInTest;
import de.selnora.android.map.MapPin;
import de.selnora.android.map.PinData;
import de.selnora.android.map.PinDatas;
import de.selnora.android.map.overlay.CustomItemizedOverlay;
import de.selnora.android.map.overlay.PinsItemizedOverlay;
import de.selnora.android.map.tile.eContentMapsOnlineTileSource;
import de.selnora.android.mapstyle.MapStyleView;
import de.selnora.android.view.eContentMapsView;

@RunWith(RobolectricTestRunner.class)
public class MapTest extends StandInTest {

	@Before
	public void start() throws Exception {
		// Runs before every test, so settings written later in a test, such as the map centre in
		// map(), are applied on top of it.
		initialize();
	}

	/** lets the main looper run and the screens draw until the app's threads have brought about the condition */
	static void waitFor(android.app.Activity screen, BooleanSupplier condition) throws InterruptedException {
		// Makes up to 100 rounds. Each round sleeps 100 ms of real time for background threads,
		// advances the main looper clock by 100 ms, and draws the whole window. That gives about
		// 10 s of each before the final assertTrue fails the test. If the condition is already
		// true on entry, the body never runs and no looper time passes.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			// Robolectric's paused main looper runs nothing on its own; idleFor runs the messages
			// and delayed runnables that fall due within the 100 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Drawing the decor view into a 320×480 bitmap lets work that happens only while
			// drawing run inside the test.
			screen.getWindow().getDecorView().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888)));
		}
		// Evaluates the condition once more, so the supplier runs one extra time after the loop
		// ends.
		assertTrue(condition.getAsBoolean());
	}

	static eContentMapsView mapView(eContentMapsActivity map) {
		return map.findViewById(R.id.eContentMapsView);
	}

	static PinsItemizedOverlay pins(eContentMapsActivity map) {
		// Returns the first PinsItemizedOverlay in the map view's overlay list, or null while none
		// has been added yet; map() checks for null before asking for size().
		for (Overlay overlay : mapView(map).getOverlays())
			if (overlay instanceof PinsItemizedOverlay)
				return (PinsItemizedOverlay) overlay;
		return null;
	}

	/** the map at a zoom level, once it shows pins */
	static eContentMapsActivity map(double lat, double lon, int zoom) throws Exception {
		// Centre and zoom are stored as one "lat;lon;zoom" string, for example
		// "50.336634;11.74305;5", before the activity is built, so the setting is in place when
		// setup() runs its lifecycle.
		SharedSettings.getInstance(context()).setMapCenterZoom(lat + ";" + lon + ";" + zoom);
		eContentMapsActivity map = Robolectric.buildActivity(eContentMapsActivity.class).setup().get();
		// Returns only once at least one pin item exists; otherwise waitFor fails the test.
		waitFor(map, () -> pins(map) != null && pins(map).size() > 0);
		return map;
	}

	static int pinsShown(eContentMapsActivity map) {
		int count = 0;
		// Parses each item's title as an integer and sums them. A cluster titled "12" counts
		// twelve pins and a single pin titled "1" counts one; a non-numeric title throws
		// NumberFormatException.
		for (int i = 0; i < pins(map).size(); i++)
			count += Integer.parseInt(pins(map).getItem(i).getTitle());
		return count;
	}

	/** a finger on the pin's marker */
	static void tap(eContentMapsActivity map, CustomItemizedOverlay overlay, OverlayItem item) {
		// Converts the item's geo point to pixels, subtracts the pixel of map point (0,0), and
		// adds 4 px right and down. Only an ACTION_UP event is built, and it goes straight to the
		// overlay's onSingleTapUp rather than through the view's touch handling.
		MapView.Projection pj = mapView(map).getProjection();
		Point origin = pj.fromMapPixels(0, 0, null);
		Point point = pj.toPixels(item.getPoint(), null);
		long now = SystemClock.uptimeMillis();
		overlay.onSingleTapUp(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, point.x - origin.x + 4, point.y - origin.y + 4, 0), mapView(map));
	}

	@Test
	public void theMapShowsTheStandInsPinsAndClustersThemWhenZoomedOut() throws Exception {
		// At zoom 5 every pin falls into a single cluster item, whose title must sum to at least
		// 54 entries.
		eContentMapsActivity map = map(50.336634, 11.74305, 5);
		assertEquals(1, pins(map).size());
		int all = pinsShown(map);
		assertTrue(all >= 54);
		// drawing a cluster
		mapView(map).draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 400, android.graphics.Bitmap.Config.ARGB_8888)));

		// After the city button is clicked, the overlay must split into more than one item and
		// show fewer pins in total than the zoomed-out count.
		map.findViewById(R.id.cityBtn).performClick();
		waitFor(map, () -> pins(map).size() > 1);
		assertTrue(pinsShown(map) < all);
	}

	@Test
	public void aPinTapOpensItsDetailsAndAClusterItsList() throws Exception {
		eContentMapsActivity map = map(50.3292, 11.7081, 12);
		OverlayItem single = null, cluster = null;
		// The loop keeps the last item titled "1" as the single pin and the last other item as the
		// cluster; the test needs one of each at zoom 12.
		for (int i = 0; i < pins(map).size(); i++)
			if (pins(map).getItem(i).getTitle().equals("1"))
				single = pins(map).getItem(i);
			else
				cluster = pins(map).getItem(i);

		tap(map, pins(map), single);
		// peekNextStartedActivity leaves the intent queued; getNextStartedActivity below removes
		// it, so the second wait sees only the next start.
		waitFor(map, () -> shadowOf(map).peekNextStartedActivity() != null);
		Intent details = shadowOf(map).getNextStartedActivity();
		assertEquals(DetailsTabActivity.class.getName(), details.getComponent().getClassName());
		PinData pin = (PinData) details.getSerializableExtra("result object");
		// PinData holds degrees and OverlayItem holds micro-degrees. For example, 50.3292 × 1e6
		// rounds to 50329200, and the two must agree within 1.
		assertEquals(single.getPoint().getLatitudeE6(), (int) Math.round(pin.getLatitude() * 1e6), 1);

		map.onResume();
		tap(map, pins(map), cluster);
		waitFor(map, () -> shadowOf(map).peekNextStartedActivity() != null);
		Intent list = shadowOf(map).getNextStartedActivity();
		assertEquals(ResultPageActivity.class.getName(), list.getComponent().getClassName());
		// The MapPin extra's pin count must equal the cluster's numeric title.
		assertEquals(Integer.parseInt(cluster.getTitle()), ((MapPin) list.getSerializableExtra("mappin_cluster_resource")).getPinCount());
		// the distances are those from the cluster
		for (PinData entry : ((PinDatas) list.getSerializableExtra("mappindatas_cluster_resource")).getPinDatas())
			assertTrue(entry.getDistance() < 10);
		// with no position fix the list holds the cluster's pins alone
		ResultPageActivity clustered = Robolectric.buildActivity(ResultPageActivity.class, list).setup().get();
		// The count text takes the form "n von n", for example "3 von 3" for a cluster titled "3".
		String count = cluster.getTitle() + " von " + cluster.getTitle();
		waitFor(clustered, () -> count.equals(((TextView) clustered.findViewById(R.id.txtResultPageCount)).getText().toString()));
	}

	@Test
	public void aStyleChangeSwitchesTheTileSource() throws Exception {
		eContentMapsActivity map = map(50.336634, 11.74305, 8);
		map.findViewById(R.id.mapstyleBtn).performClick();
		ViewGroup styles = map.findViewById(R.id.mapStyleBodyLayout);
		MapStyleView dialog = (MapStyleView) styles.getParent();
		// Clicks the second entry in the style dialog's body layout; the assertion below expects
		// its key to be "Falk".
		styles.getChildAt(1).performClick();
		// the dialog fades out: the end of that animation applies the style
		dialog.onAnimationEnd();
		assertEquals("Falk", SharedSettings.getInstance(context()).getMapStyle().getKey());

		// Reads MapView's private mTileProvider field through reflection to reach the tile source
		// that the map now uses.
		java.lang.reflect.Field provider = MapView.class.getDeclaredField("mTileProvider");
		provider.setAccessible(true);
		eContentMapsOnlineTileSource source = (eContentMapsOnlineTileSource) ((org.osmdroid.tileprovider.MapTileProviderBase) provider.get(mapView(map))).getTileSource();
		// Tile 8/136/86 serves only to build a URL, which must start with the test service's base
		// URL followed by the gateway path with MapStyle=Falk.
		assertTrue(source.getTileURLString(new MapTile(8, 136, 86)).startsWith(standIn.baseUrl() + "/WmsGateway.ashx?MapStyle=Falk&"));
		// The chosen style also caps the maximum zoom at 16.
		assertEquals(16, mapView(map).getMaxZoomLevel());
	}

	@Test
	public void aThemeChoiceIsKept() throws Exception {
		// The first filter activity goes through pause, stop and destroy before a second one is
		// built, so the checked state must outlive the first instance.
		ActivityController<MapThemaFilterActivity> filter = Robolectric.buildActivity(MapThemaFilterActivity.class).setup();
		// The toggle is taken as the third child of the label's parent; a change to that layout
		// order breaks the lookup.
		ToggleButton item = (ToggleButton) ((ViewGroup) filter.get().findViewById(R.id.txtFilterItemLabel).getParent()).getChildAt(2);
		item.performClick();
		assertTrue(item.isChecked());
		filter.pause().stop().destroy();

		ToggleButton again = (ToggleButton) ((ViewGroup) Robolectric.buildActivity(MapThemaFilterActivity.class).setup().get()
				.findViewById(R.id.txtFilterItemLabel).getParent()).getChildAt(2);
		assertTrue(again.isChecked());
	}

	@Test
	public void theGpsButtonFollowsAFix() throws Exception {
		eContentMapsActivity map = map(50.336634, 11.74305, 10);
		map.findViewById(R.id.gpsBtn).performClick();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(50.3167);
		fix.setLongitude(11.9167);
		fix.setAccuracy(10);
		fix.setTime(System.currentTimeMillis());
		// The LocationManager shadow delivers the simulated fix to the listeners registered after
		// the GPS button was clicked.
		shadowOf(context().getSystemService(LocationManager.class)).simulateLocation(fix);
		// The map centre must come within 0.01 degrees of the fix in both latitude and longitude,
		// which is about 1.1 km north–south.
		waitFor(map, () -> Math.abs(mapView(map).getMapCenter().getLatitudeE6() / 1e6 - 50.3167) < 0.01
				&& Math.abs(mapView(map).getMapCenter().getLongitudeE6() / 1e6 - 11.9167) < 0.01);

		assertEquals(50.3167, mapView(map).getMapCenter().getLatitudeE6() / 1e6, 0.01);
		assertEquals(11.9167, mapView(map).getMapCenter().getLongitudeE6() / 1e6, 0.01);
	}
}
