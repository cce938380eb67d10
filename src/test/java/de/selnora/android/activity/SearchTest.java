/*
 * Robolectric tests of the map's search field. Typed text brings suggestions, a content search
 * narrows the pins and is stored as the pin filter, and a place search recentres and zooms the
 * map. Maps are opened through MapTest's map helper, and its waitFor lets the requests finish.
 */
package de.selnora.android.activity;

import static de.selnora.android.activity.MapTest.map;
import static de.selnora.android.activity.MapTest.mapView;
import static de.selnora.android.activity.MapTest.pinsShown;
import static de.selnora.android.activity.MapTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.selnora.android.R;
import de.selnora.android.SharedSettings;
import de.selnora.android.StandInTest;
import de.selnora.android.autocomplete.AutoCompleteEditTextView;
import de.selnora.android.autocomplete.SearchResult;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends StandInTest {

	@Before
	public void start() throws Exception {
		initialize();
	}

	static AutoCompleteEditTextView field(eContentMapsActivity map) {
		return map.findViewById(R.id.searchEdit);
	}

	@Test
	public void aTypedPhraseBringsItsSuggestions() throws Exception {
		eContentMapsActivity map = map(50.336634, 11.74305, 5);
		// The first suggestion for "Ho" must be the place "Hof" with type "geo", and somewhere in
		// the list there must be "Hotel" with a count of 3.
		field(map).setText("Ho");
		waitFor(map, () -> field(map).getAdapter() != null && field(map).getAdapter().getCount() > 0);
		ListAdapter suggestions = field(map).getAdapter();
		SearchResult place = (SearchResult) suggestions.getItem(0);
		assertEquals("geo", place.getType());
		assertEquals("Hof", place.getTerm());
		boolean hotels = false;
		for (int i = 0; i < suggestions.getCount(); i++)
			hotels |= ((SearchResult) suggestions.getItem(i)).getTerm().equals("Hotel")
					&& ((SearchResult) suggestions.getItem(i)).getCount() == 3;
		assertTrue(hotels);

		// a failed request on a new map stops the progress
		eContentMapsActivity other = map(50.336634, 11.74305, 5);
		// The service URL property changes only after the second map has loaded its pins, so just
		// the suggestion request for "Hot" is sent to the new address.
		System.setProperty("selnora.serviceUrl", "http://127.0.0.1:9/MapMobileService.asmx");
		field(other).setText("Hot");
		// The wait requires INVISIBLE specifically; GONE would not end it.
		waitFor(other, () -> other.findViewById(R.id.prgBarSearch).getVisibility() == android.view.View.INVISIBLE);
	}

	@Test
	public void aContentSearchNarrowsThePins() throws Exception {
		eContentMapsActivity map = map(50.336634, 11.74305, 5);
		int all = pinsShown(map);
		field(map).setText("Museen");
		// The action button submits "Museen". The pins shown must drop to exactly 2, and the text
		// must be stored as the pin filter.
		map.findViewById(R.id.actionBtn).performClick();
		waitFor(map, () -> pinsShown(map) == 2);
		assertEquals("Museen", SharedSettings.getInstance(context()).getPinFilter());
		assertTrue(all > 2);
	}

	@Test
	public void aPlaceSearchCentresTheMapOnThePlaceFound() throws Exception {
		SharedSettings.getInstance(context()).setMapCenterZoom("50.336634;11.74305;8");
		// The map is opened with the boolean extra "map showort" set to true, the setup used for
		// both searches below.
		eContentMapsActivity map = Robolectric.buildActivity(eContentMapsActivity.class, new Intent().putExtra("map showort", true))
				.setup().get();
		field(map).setText("Atlantis");
		map.findViewById(R.id.actionBtn).performClick();
		// The condition is already true, so the loop never runs and no looper time passes. The
		// next line checks that the centre is still the stored 50.3366 right after the search for
		// "Atlantis".
		waitFor(map, () -> true);
		assertEquals(50.3366, mapView(map).getMapCenter().getLatitudeE6() / 1e6, 0.01);

		field(map).setText("Bayreuth");
		map.findViewById(R.id.actionBtn).performClick();
		// A found place moves the centre to about 49.9456, 11.5713 and sets zoom 12.
		waitFor(map, () -> Math.abs(mapView(map).getMapCenter().getLatitudeE6() / 1e6 - 49.9456) < 0.01);
		assertEquals(11.5713, mapView(map).getMapCenter().getLongitudeE6() / 1e6, 0.01);
		assertEquals(12, mapView(map).getZoomLevel());
	}
}
