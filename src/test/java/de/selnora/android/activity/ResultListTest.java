/*
 * Robolectric tests of the category result list. A list is opened for a label found in
 * NavigationConfig. The tests check its counts, its paging on scroll, a sort that carries over to
 * the next list, and the details, map and tour screens an entry leads to. Each follow-on screen is
 * built from the intent taken from the Robolectric shadow, so the tests use the same intents the
 * app produces. The list, grid and entry helpers are shared with MerklisteTest.
 */
package de.selnora.android.activity;

import static de.selnora.android.activity.MapTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import de.selnora.android.R;
import de.selnora.android.TabIndicators;
import de.selnora.android.SharedSettings;
import de.selnora.android.map.overlay.TourOverlay;
import de.selnora.android.StandInTest;
import de.selnora.android.config.NavigationConfig;
import de.selnora.android.config.NavigationItem;
import de.selnora.android.map.PinData;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabIndicators.class)
public class ResultListTest extends StandInTest {

	@Before
	public void start() throws Exception {
		initialize();
	}

	/** the list of a home entry, as MainActivity or SecondListActivity opens it */
	static ResultPageActivity list(String label) throws Exception {
		NavigationConfig navigation = NavigationConfig.getInstance(context());
		NavigationItem entry = null;
		// Checks each root item and, for any root whose label does not match, that root's sub
		// list; the last match wins. If nothing matches, entry stays null and getId() throws a
		// NullPointerException.
		for (NavigationItem item : navigation.getRootList())
			for (NavigationItem candidate : item.getLabel().equals(label) ? java.util.List.of(item) : navigation.getSubList(item.getId()))
				if (candidate.getLabel().equals(label))
					entry = candidate;
		// The label is passed twice, as "category" and as "result_page_title", together with the
		// item's id under CATEGORY_ID.
		Intent intent = new Intent().putExtra("CATEGORY_ID", entry.getId()).putExtra("category", label).putExtra("result_page_title", label);
		ResultPageActivity list = Robolectric.buildActivity(ResultPageActivity.class, intent).setup().get();
		// Returns once the first page has loaded.
		waitFor(list, () -> grid(list).getAdapter().getCount() > 0);
		return list;
	}

	static GridView grid(ResultPageActivity list) {
		return list.findViewById(R.id.resultPageGridView);
	}

	static PinData entry(ResultPageActivity list, int i) {
		return (PinData) grid(list).getAdapter().getItem(i);
	}

	@Test
	public void aCategoryListShowsItsEntriesAndLoadsTheNextPage() throws Exception {
		ResultPageActivity tours = list("Touren");
		// the list leaves out the hotels, events, gastronomy and POIs that its entry does not enable
		assertEquals("15 von 30", ((TextView) tours.findViewById(R.id.txtResultPageCount)).getText());
		// A content id is rejected if it occurs anywhere in the string "1 2 3 5". So "1", "2", "3"
		// and "5" are excluded, while "4" passes.
		for (int i = 0; i < grid(tours).getAdapter().getCount(); i++)
			assertTrue(!"1 2 3 5".contains(entry(tours, i).getContentId()));
		android.view.View row = grid(tours).getAdapter().getView(0, null, grid(tours));
		assertEquals(entry(tours, 0).getTitle(), ((TextView) row.findViewById(R.id.txtResultpageItemTitle)).getText());
		assertEquals(entry(tours, 0).getCity(), ((TextView) row.findViewById(R.id.txtResultpageItemCity)).getText());
		// Only the text of the empty-state view is checked; the list itself has entries here.
		assertEquals("Nichts gefunden", ((TextView) tours.findViewById(R.id.txtResultPageNothingFound)).getText().toString());

		ResultPageActivity all = list("Alle Einträge");
		assertEquals(15, grid(all).getAdapter().getCount());
		assertEquals("15 von 54", ((TextView) all.findViewById(R.id.txtResultPageCount)).getText());
		// Calls onScroll with first visible 10, visible count 5 and total 15, so the last row
		// counts as visible (10 + 5 = 15). The adapter must then grow from 15 to 30 entries.
		shadowOf(grid(all)).getOnScrollListener().onScroll(grid(all), 10, 5, 15);
		waitFor(all, () -> grid(all).getAdapter().getCount() == 30);
	}

	@Test
	public void anotherSortChangesTheOrder() throws Exception {
		ResultPageActivity all = list("Alle Einträge");
		Spinner sort = all.findViewById(R.id.spinResultPageSort);
		// After selecting sort position 1, the wait ends once the reloaded first page holds 15
		// entries and starts with a title beginning with "A".
		sort.setSelection(1);
		waitFor(all, () -> grid(all).getAdapter().getCount() == 15 && entry(all, 0).getTitle().startsWith("A"));
		// compareTo is case-sensitive, so this checks plain code-point order over the first 15
		// titles.
		for (int i = 1; i < 15; i++)
			assertTrue(entry(all, i - 1).getTitle().compareTo(entry(all, i).getTitle()) <= 0);
		// the next list keeps that sort and loads once
		ResultPageActivity next = list("Touren");
		// The new list must open with the sort position chosen on the previous list and show the
		// first page, "15 von 30".
		assertEquals(1, ((Spinner) next.findViewById(R.id.spinResultPageSort)).getSelectedItemPosition());
		assertEquals("15 von 30", ((TextView) next.findViewById(R.id.txtResultPageCount)).getText());
	}

	@Test
	public void anEntryOpensItsDetailsAndATourItsLineOnTheMap() throws Exception {
		ResultPageActivity tours = list("Touren");
		// a pin's map is centred on the pin
		int other = 0;
		// Skips the tour entries, whose content id is "4", to find a plain pin for the first map
		// check.
		while (entry(tours, other).getContentId().equals("4"))
			other++;
		grid(tours).performItemClick(null, other, 0);
		DetailsTabActivity otherDetails = Robolectric.buildActivity(DetailsTabActivity.class, shadowOf(tours).getNextStartedActivity()).setup().get();
		otherDetails.findViewById(R.id.mapBtn).performClick();
		eContentMapsActivity atPin = Robolectric.buildActivity(eContentMapsActivity.class, shadowOf(otherDetails).getNextStartedActivity()).setup().get();
		// The map centre in micro-degrees divided by 1e6 gives degrees, which must match the entry
		// within 0.001.
		assertEquals(entry(tours, other).getLatitude(), MapTest.mapView(atPin).getMapCenter().getLatitudeE6() / 1e6, 0.001);
		assertEquals(entry(tours, other).getLongitude(), MapTest.mapView(atPin).getMapCenter().getLongitudeE6() / 1e6, 0.001);

		int position = 0;
		// Finds the first entry with content id "4"; the rest of the test uses it as the tour.
		while (!entry(tours, position).getContentId().equals("4"))
			position++;
		PinData tour = entry(tours, position);
		grid(tours).performItemClick(null, position, 0);
		Intent opened = shadowOf(tours).getNextStartedActivity();
		DetailsTabActivity details = Robolectric.buildActivity(DetailsTabActivity.class, opened).setup().get();

		// Robolectric does not run tab content, so the current tab's content intent is pulled out
		// through ShadowTabSpec and built as a separate DetailsLayoutActivity.
		assertTrue(details.getTabWidget().getTabCount() >= 3);
		Intent shown = Shadow.<ShadowTabHost.ShadowTabSpec>extract(shadowOf(details.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		DetailsLayoutActivity page = Robolectric.buildActivity(DetailsLayoutActivity.class, shown).setup().get();
		assertEquals(tour.getTitle(), ((TextView) page.findViewById(R.id.txtDetailsTitle)).getText().toString());
		assertTrue(((TextView) page.findViewById(R.id.txtDetailsSubTitle)).getText().toString().contains(tour.getCity()));
		// The contact text must contain "Kontakt:" followed by a newline and the tour's title.
		assertTrue(((TextView) page.findViewById(R.id.txtDetailsKontakt)).getText().toString().contains("Kontakt:\n" + tour.getTitle()));

		// The map button is pressed only after the settings hold a nonempty current tour string,
		// and the map must then carry a TourOverlay.
		waitFor(details, () -> !SharedSettings.getInstance(context()).getCurrentTourString().isEmpty());
		details.findViewById(R.id.mapBtn).performClick();
		Intent toMap = shadowOf(details).getNextStartedActivity();
		eContentMapsActivity map = Robolectric.buildActivity(eContentMapsActivity.class, toMap).setup().get();
		TourOverlay line = null;
		for (org.osmdroid.views.overlay.Overlay overlay : MapTest.mapView(map).getOverlays())
			if (overlay instanceof TourOverlay)
				line = (TourOverlay) overlay;
		assertTrue(line != null);

		// a tour with the default tabs that the server does not know: its map tab is disabled, not the home tab
		PinData unknown = (PinData) opened.getSerializableExtra("result object");
		// Empties both option fields and sets the local id to "nix".
		unknown.setOptions("");
		unknown.setPinDataOptions(null);
		unknown.setLocalId("nix");
		// new Intent(opened) copies the original extras, and only the result object is replaced.
		DetailsTabActivity noTour = Robolectric.buildActivity(DetailsTabActivity.class, new Intent(opened).putExtra("result object", unknown))
				.setup().get();
		// The map button must become disabled, while tab 0 stays enabled and tab 1 does not.
		waitFor(noTour, () -> !noTour.findViewById(R.id.mapBtn).isEnabled());
		assertTrue(noTour.getTabWidget().getChildAt(0).isEnabled());
		assertTrue(!noTour.getTabWidget().getChildAt(1).isEnabled());
	}
}
