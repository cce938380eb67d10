package de.selnora.android.activity;

import static de.selnora.android.activity.MapTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Locale;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import de.selnora.android.R;
import de.selnora.android.SharedSettings;
import de.selnora.android.StandInTest;
import de.selnora.android.caching.CachingManager;
import de.selnora.android.caching.CachingTypes;
import de.selnora.android.map.PinData;
import de.selnora.android.merkliste.MerklistData;
import de.selnora.android.merkliste.MerklistManager;
import de.selnora.android.routing.CalculateRoute;
import de.selnora.android.routing.WayPoint;
import de.selnora.android.routing.WayPoints;
import de.selnora.android.service.MapService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GalleryContactImprintTest.Addresses.class)
public class GalleryContactImprintTest extends StandInTest {

	/** the device's geocoder: the address of every position is the one the test gives */
	@Implements(Geocoder.class)
	public static class Addresses {
		static List<Address> answer = List.of();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return answer;
		}
	}

	@Test
	public void theGalleryShowsEveryPictureAndTheSwitcherTheTappedOne() throws Exception {
		PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class).setup().get();
		GridView grid = gallery.findViewById(R.id.DisplayGrid);
		assertEquals(3, grid.getAdapter().getCount());

		grid.performItemClick(null, 1, 1);
		PhotoSwitcherActivity switcher = Robolectric.buildActivity(PhotoSwitcherActivity.class, shadowOf(gallery).getNextStartedActivity())
				.setup().get();
		assertEquals("2/3", ((TextView) switcher.findViewById(R.id.TextView_title)).getText().toString());
	}

	@Test
	public void theContactScreenShowsTheFixAndCallsTheNumber() throws Exception {
		// the call works before any fix, and the views follow a fix that comes after a pause
		ActivityController<CallContactActivity> controller = Robolectric.buildActivity(CallContactActivity.class,
				new Intent().putExtra("call_contact_number", "tel:+499282123400")).setup();
		CallContactActivity contact = controller.get();
		contact.findViewById(R.id.btnCallContact).performClick();
		Intent call = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+499282123400", call.getDataString());
		controller.pause().resume();

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(50.3292);
		fix.setLongitude(11.7081);
		fix.setAccuracy(12);
		fix.setTime(System.currentTimeMillis());
		Address address = new Address(Locale.GERMANY);
		address.setAddressLine(0, "Marktplatz 1");
		address.setAddressLine(1, "95119 Naila");
		Addresses.answer = List.of(address);
		shadowOf(context().getSystemService(LocationManager.class)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Breite: 50.32920", ((TextView) contact.findViewById(R.id.txtCallContactLatitude)).getText().toString());
		assertEquals("Länge: 11.70810", ((TextView) contact.findViewById(R.id.txtCallContactLongitude)).getText().toString());
		assertEquals("Genauigkeit: 12 m", ((TextView) contact.findViewById(R.id.txtCallContactAccuracy)).getText().toString());
		assertEquals("Position: Marktplatz 1, 95119 Naila", ((TextView) contact.findViewById(R.id.txtCallContactPosition)).getText().toString());
		// an address without lines gives no title
		Addresses.answer = List.of(new Address(Locale.GERMANY));
		Location later = new Location(fix);
		later.setTime(fix.getTime() + 60000);
		later.setElapsedRealtimeNanos(fix.getElapsedRealtimeNanos() + 60000000000L);
		shadowOf(context().getSystemService(LocationManager.class)).simulateLocation(later);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Position: " + context().getString(R.string.no_title),
				((TextView) contact.findViewById(R.id.txtCallContactPosition)).getText().toString());
	}

	@Test
	public void resetRestoresTheDefaultsAndKeepsTheBookmarks() throws Exception {
		initialize();
		SharedSettings settings = SharedSettings.getInstance(context());
		settings.setMapStyle("Falk");
		settings.setSearch("Museen");
		WayPoints points = CalculateRoute.getInstance(context()).getWayPoints();
		points.add(new WayPoint(11.7081, 50.3292, "Naila", ""));
		CalculateRoute.getInstance(context()).setWayPoints(points);
		PinData pin = new MapService(context()).GetPinDataByHashLink("h27");
		MerklistManager.getInstance(context()).addData(new MerklistData(pin));

		ImpressionActivity imprint = Robolectric.buildActivity(ImpressionActivity.class).setup().get();
		imprint.findViewById(R.id.btnReset).performClick();
		waitFor(imprint, () -> shadowOf(imprint).peekNextStartedActivity() != null);

		assertEquals(eContentMapsActivity.class.getName(), shadowOf(imprint).getNextStartedActivity().getComponent().getClassName());
		assertEquals("KOMPASS", settings.getMapStyle().getKey());
		assertEquals("", settings.getSearch());
		assertEquals("", settings.getRoutingWaypoints());
		assertTrue(MerklistManager.getInstance(context()).isAlreadyAdded(pin));
	}

	@Test
	public void clearingTheImageCacheKeepsTheBookmarksPictures() throws Exception {
		initialize();
		PinData pin = new MapService(context()).GetPinDataByHashLink("h27");
		MerklistManager.getInstance(context()).addData(new MerklistData(pin));
		CachingManager cache = CachingManager.getInstance(context());
		android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
		cache.addImage(picture, "h27", CachingTypes.Image);
		cache.addImage(picture, "h28", CachingTypes.Image);

		ImpressionActivity imprint = Robolectric.buildActivity(ImpressionActivity.class).setup().get();
		imprint.findViewById(R.id.btnClearImage).performClick();
		waitFor(imprint, () -> cache.getFileFromCache("h28", CachingTypes.Image) == null
				|| !cache.getFileFromCache("h28", CachingTypes.Image).exists());
		assertTrue(cache.getFileFromCache("h27", CachingTypes.Image).exists());
	}
}
