/*
 * Robolectric tests of the route planner. Way points are added to RoutingActivity as if a place
 * search had returned them. A route is then calculated into a description screen or onto the map,
 * and the list is reordered, shortened and reset through touch events. Way points and the
 * calculated route are held in the CalculateRoute instance, which the tests read directly after
 * each step, so its state carries from one step of a test to the next. calculate waits until the
 * planner starts its next screen and returns that intent.
 */
package de.selnora.android.activity;

import static de.selnora.android.activity.MapTest.mapView;
import static de.selnora.android.activity.MapTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import de.selnora.android.R;
import de.selnora.android.StandInTest;
import de.selnora.android.adapters.DragListAdapter;
import de.selnora.android.adapters.PlaceListAdapter;
import de.selnora.android.map.overlay.RoutingItemizedOverlay;
import de.selnora.android.routing.CalculateRoute;
import de.selnora.android.routing.IWayPoint;

@RunWith(RobolectricTestRunner.class)
public class RoutingTest extends StandInTest {

	@Before
	public void start() throws Exception {
		initialize();
	}

	/** a place as the place search hands it back */
	static void addPlace(RoutingActivity planner, String name, double lat, double lon) {
		// The name is used both as the first address line and as the locality. The address reaches
		// onActivityResult with request code 15, RESULT_OK and the "address_place" extra.
		Address address = new Address(Locale.GERMANY);
		address.setAddressLine(0, name);
		address.setLocality(name);
		address.setLatitude(lat);
		address.setLongitude(lon);
		planner.onActivityResult(15, Activity.RESULT_OK, new Intent().putExtra("address_place", address));
	}

	static RoutingActivity planner() {
		RoutingActivity planner = Robolectric.buildActivity(RoutingActivity.class).setup().get();
		// Adding Naila, Hof and Bad Steben in that order sets the way point order that the later
		// drag assertions start from.
		addPlace(planner, "Naila", 50.3292, 11.7081);
		addPlace(planner, "Hof", 50.3167, 11.9167);
		addPlace(planner, "Bad Steben", 50.3653, 11.6453);
		return planner;
	}

	/** the texts of all views of that id below a view */
	static List<String> texts(View view, int id) {
		List<String> texts = new ArrayList<String>();
		// Only visible views count, and the cast requires every view with that id to be a
		// TextView.
		if (view.getId() == id && view.getVisibility() == View.VISIBLE)
			texts.add(((TextView) view).getText().toString());
		// Recurses depth-first, so texts come in layout order: a parent before its children, and
		// children by index.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
		return texts;
	}

	static Intent calculate(RoutingActivity planner, int button) throws Exception {
		planner.findViewById(button).performClick();
		// The started intent appears only once the calculation has finished, so the method waits
		// for it and then takes it off the queue.
		waitFor(planner, () -> shadowOf(planner).peekNextStartedActivity() != null);
		return shadowOf(planner).getNextStartedActivity();
	}

	@Test
	public void threeWayPointsGiveARouteOnTheMapAndItsDescription() throws Exception {
		RoutingActivity planner = planner();
		// a place without address lines, and the way point list's short form, each make a row
		ViewGroup parent = planner.findViewById(android.R.id.list);
		// Builds a row for an Address with no address lines, which must not throw.
		new PlaceListAdapter(planner, new int[] { R.layout.place_search_list_item }, List.of(new Address(Locale.GERMANY))).getView(0, null, parent);
		View row = new DragListAdapter(planner, CalculateRoute.getInstance(context()).getWayPoints()).getView(0, null, parent);
		// The first way point's row shows just its title, "Naila".
		assertEquals("Naila", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		RouteDescriptionActivity description = Robolectric
				.buildActivity(RouteDescriptionActivity.class, calculate(planner, R.id.btnCalculateRouteList)).setup().get();
		View screen = description.getWindow().getDecorView();
		// overview and two legs: lengths and durations as the stand-in computed them
		List<String> lengths = texts(screen, R.id.txtRouteLength);
		assertEquals(3, lengths.size());
		// Lengths are shown like "18,5 km": " km" is stripped and the decimal comma becomes a
		// point before parsing.
		double first = Double.parseDouble(lengths.get(1).replace(" km", "").replace(',', '.'));
		double second = Double.parseDouble(lengths.get(2).replace(" km", "").replace(',', '.'));
		// The first text is the overview and the next two are the legs; the overview must equal
		// the legs' sum within 0.011 km.
		assertEquals(first + second, Double.parseDouble(lengths.get(0).replace(" km", "").replace(',', '.')), 0.011);
		assertTrue(first > 14 && first < 25);
		assertEquals(3, texts(screen, R.id.txtRouteDuration).size());

		// the directions of a leg
		ViewGroup firstLeg = (ViewGroup) screen.findViewById(R.id.btnShowWayDescription).getParent();
		List<View> buttons = new ArrayList<View>();
		// getTouchables lists the touchable views under the decor view. Only the way description
		// buttons are kept, and the first one opens the directions for the first leg.
		for (View button : screen.getTouchables())
			if (button.getId() == R.id.btnShowWayDescription)
				buttons.add(button);
		buttons.get(0).performClick();
		RouteWayDescriptionActivity directions = Robolectric
				.buildActivity(RouteWayDescriptionActivity.class, shadowOf(description).getNextStartedActivity()).setup().get();
		List<String> steps = texts(directions.getWindow().getDecorView(), R.id.txtWayDescription);
		// The first leg has four direction lines, starting at Naila's latitude and ending at
		// Hof's.
		assertEquals(4, steps.size());
		assertTrue(steps.get(0).startsWith("Start bei 50.3292"));
		assertTrue(steps.get(3).startsWith("Ziel bei 50.3167"));

		eContentMapsActivity map = Robolectric.buildActivity(eContentMapsActivity.class, calculate(planner, R.id.btnCalculateRouteMap))
				.setup().get();
		// The routing overlay must hold one marker per way point, three here.
		waitFor(map, () -> routing(map) != null && routing(map).size() == 3);
		assertTrue(CalculateRoute.getInstance(context()).getGeoPoints().size() >= 11);
	}

	static RoutingItemizedOverlay routing(eContentMapsActivity map) {
		for (Overlay overlay : mapView(map).getOverlays())
			if (overlay instanceof RoutingItemizedOverlay)
				return (RoutingItemizedOverlay) overlay;
		return null;
	}

	/** a finger on the list, on a row's grabber or delete button */
	static void touch(View target, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		target.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void reorderingAndRemovingChangeTheRoute() throws Exception {
		RoutingActivity planner = planner();
		ViewGroup list = planner.findViewById(android.R.id.list);
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 400);
		// The list is measured and laid out at 320×400 by hand so its rows get real positions. The
		// first row's height is the unit for every touch coordinate; row / 2, for example, is the
		// middle of the first row.
		int row = list.getChildAt(0).getHeight();

		// Naila is dragged below Bad Steben
		touch(list, MotionEvent.ACTION_DOWN, 5, row / 2);
		// Pressing at x 5 in row 0 and moving through the middle of row 1 to the middle of row 2
		// puts Naila last.
		touch(list, MotionEvent.ACTION_MOVE, 5, row + row / 2);
		touch(list, MotionEvent.ACTION_MOVE, 5, 2 * row + row / 2);
		touch(list, MotionEvent.ACTION_UP, 5, 2 * row + row / 2);
		List<String> order = new ArrayList<String>();
		for (IWayPoint point : CalculateRoute.getInstance(context()).getWayPoints())
			order.add(point.getTitle());
		assertEquals(List.of("Hof", "Bad Steben", "Naila"), order);
		calculate(planner, R.id.btnCalculateRouteList);
		// After calculation the options list holds 2 entries for three way points, and 1 once only
		// two remain.
		assertEquals(2, CalculateRoute.getInstance(context()).getOptions().size());

		// Naila is dragged out to the right
		list.layout(0, 0, 320, 400);
		// The list is laid out again before each gesture so its rows match the new order. A
		// horizontal move from x 5 to x 300 within row 2 removes that row's way point, Naila.
		touch(list, MotionEvent.ACTION_DOWN, 5, 2 * row + row / 2);
		touch(list, MotionEvent.ACTION_MOVE, 300, 2 * row + row / 2);
		touch(list, MotionEvent.ACTION_UP, 300, 2 * row + row / 2);
		calculate(planner, R.id.btnCalculateRouteList);
		assertEquals(1, CalculateRoute.getInstance(context()).getOptions().size());
		// The route now starts at Hof: 50.3167 degrees is 50316700 micro-degrees.
		assertTrue(CalculateRoute.getInstance(context()).getGeoPoints().get(0).getLatitudeE6() == 50316700);

		// Bad Steben is removed with a tap on its delete button
		list.layout(0, 0, 320, 400);
		View delete = list.getChildAt(1).findViewById(R.id.delete_button);
		// The delete button's left and top are relative to its parent inside the row, so one row
		// height is added to y for row 1, plus 1 px on each axis to land inside the button.
		touch(list, MotionEvent.ACTION_DOWN, delete.getLeft() + 1, row + delete.getTop() + 1);
		touch(list, MotionEvent.ACTION_UP, delete.getLeft() + 1, row + delete.getTop() + 1);
		// Only Hof remains as a way point.
		assertEquals(1, CalculateRoute.getInstance(context()).getWayPoints().size());

		// after "Route löschen" the planner shows the new route's way points
		planner.findViewById(R.id.btnResetRoute).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the dialog click before the new place is added.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		addPlace(planner, "Naila", 50.3292, 11.7081);
		assertEquals(1, ((android.widget.ListView) list).getAdapter().getCount());
		// With one way point listed, the info text is INVISIBLE.
		assertEquals(View.INVISIBLE, planner.findViewById(R.id.txtRoutingListInfoText).getVisibility());
		// on the map, that single way point, with no category, goes with the trash in its balloon
		CalculateRoute.getInstance(context()).getWayPoints().get(0).setCategory("");
		eContentMapsActivity map = Robolectric.buildActivity(eContentMapsActivity.class).setup().get();
		waitFor(map, () -> routing(map) != null && routing(map).size() == 1);
		mapView(map).draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888)));
		MapTest.tap(map, routing(map), routing(map).getItem(0));
		// The tap opens the item's balloon; clicking its trash view leaves no way points.
		map.findViewById(R.id.imgViewTrash).performClick();
		assertEquals(0, CalculateRoute.getInstance(context()).getWayPoints().size());
	}
}
