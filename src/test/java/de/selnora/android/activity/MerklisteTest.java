/*
 * A Robolectric test of the bookmark list. Entries are starred from their details screens, and the
 * list is opened through the same action the home screen menu uses. The test then checks the list
 * on the map, checks that it survives a settings reset, and empties it entry by entry and then
 * entirely. It reuses MapTest's waitFor and pin helpers and ResultListTest's list helpers, and
 * reads MerklistManager and CommonUtils directly to compute the centre the map should show.
 */
package de.selnora.android.activity;

import static de.selnora.android.activity.MapTest.waitFor;
import static de.selnora.android.activity.ResultListTest.entry;
import static de.selnora.android.activity.ResultListTest.grid;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashSet;
import java.util.Set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import de.selnora.android.R;
import de.selnora.android.SharedSettings;
import de.selnora.android.StandInTest;
import de.selnora.android.TabIndicators;
import de.selnora.android.config.actions.MerklistAction;
import de.selnora.android.map.PinData;
import de.selnora.android.merkliste.MerklistManager;
import de.selnora.android.util.CommonUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabIndicators.class)
public class MerklisteTest extends StandInTest {

	@Before
	public void start() throws Exception {
		initialize();
	}

	/** the star in the details of a list's entry */
	static void star(ResultPageActivity list, int position) {
		// Robolectric records started activities rather than launching them, so the details intent
		// is taken from the shadow and built by hand. The button toggles: on an already starred
		// entry it removes the entry, which the last part of the test relies on.
		grid(list).performItemClick(null, position, 0);
		Intent details = shadowOf(list).getNextStartedActivity();
		Robolectric.buildActivity(DetailsTabActivity.class, details).setup().get().findViewById(R.id.btnAddToMerkliste).performClick();
	}

	/** the Merkliste as the options menu of the home screen opens it */
	static ResultPageActivity merkliste() throws Exception {
		// MainActivity is built with IS_INITIALIZED set to true, and MerklistAction then runs
		// against it as the options menu would.
		MainActivity from = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.IS_INITIALIZED, true)).setup().get();
		new MerklistAction().execute(from);
		ResultPageActivity list = Robolectric.buildActivity(ResultPageActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		// Either a visible empty-state holder or a nonempty grid ends the wait, so an empty list
		// is returned as well.
		waitFor(list, () -> list.findViewById(R.id.ResultPageNothingFoundHolder).getVisibility() == android.view.View.VISIBLE
				|| grid(list).getAdapter().getCount() > 0);
		return list;
	}

	static Set<String> shown(eContentMapsActivity map) {
		Set<String> hashLinks = new HashSet<String>();
		// Collects the uid of every pin item. The test compares these with hash links, so a
		// bookmark pin's uid must equal its entry's hash link.
		for (int i = 0; i < MapTest.pins(map).size(); i++)
			hashLinks.add(MapTest.pins(map).getItem(i).getUid());
		return hashLinks;
	}

	static Set<String> titles(ResultPageActivity list) {
		Set<String> titles = new HashSet<String>();
		// A set ignores order, and two entries with the same title would count only once.
		for (int i = 0; i < grid(list).getAdapter().getCount(); i++)
			titles.add(entry(list, i).getTitle());
		return titles;
	}

	@Test
	public void starredPinsStayInTheMerklisteUntilRemoved() throws Exception {
		ResultPageActivity all = ResultListTest.list("Alle Einträge");
		PinData first = entry(all, 0), second = entry(all, 1);
		star(all, 0);
		star(all, 1);
		ResultPageActivity bookmarks = merkliste();
		assertEquals(Set.of(first.getTitle(), second.getTitle()), titles(bookmarks));

		// on the map, with their bookmark pins
		bookmarks.findViewById(R.id.btnResultToMap).performClick();
		eContentMapsActivity map = Robolectric.buildActivity(eContentMapsActivity.class, shadowOf(bookmarks).getNextStartedActivity()).setup().get();
		waitFor(map, () -> MapTest.pins(map) != null && shown(map).containsAll(Set.of(first.getHashLink(), second.getHashLink())));
		// the map zooms to the bookmarks a moment after it opens
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		// The expected centre is the middle of the box CommonUtils builds around all bookmarked
		// pins. Both coordinates must match within 1000 micro-degrees, that is 0.001 degrees.
		org.osmdroid.util.GeoPoint middle = CommonUtils.generateBoxForMerklist(MerklistManager.getInstance(context()).getPinDatas().getPinDatas(), context()).getCenter();
		assertEquals(middle.getLatitudeE6(), MapTest.mapView(map).getMapCenter().getLatitudeE6(), 1000);
		assertEquals(middle.getLongitudeE6(), MapTest.mapView(map).getMapCenter().getLongitudeE6(), 1000);

		// a new start of the app, whose settings are reset to their defaults
		pointAppAtStandIn();
		// The settings are reset and initialize() runs again, yet both bookmarks must still be
		// listed afterwards.
		SharedSettings.getInstance(context()).resetToDefaults();
		initialize();
		ResultPageActivity again = ResultListTest.list("Alle Einträge");
		ResultPageActivity kept = merkliste();
		assertEquals(Set.of(first.getTitle(), second.getTitle()), titles(kept));

		// the star again takes one out, "delete" after the question all
		star(again, 1);
		// Starring the second entry again removes it, leaving only the first title.
		assertEquals(Set.of(first.getTitle()), titles(merkliste()));
		ResultPageActivity last = merkliste();
		last.findViewById(R.id.btnDeleteMerklist).performClick();
		// Confirms the delete question with its positive button; the grid must then reach zero
		// entries.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(last, () -> grid(last).getAdapter().getCount() == 0);
	}
}
