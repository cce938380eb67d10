package de.selnora.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.selnora.android.StandInTest;
import de.selnora.android.map.MapLatLong;
import de.selnora.android.map.MapPin;
import de.selnora.android.map.MapPins;

@RunWith(RobolectricTestRunner.class)
public class MapServiceTest extends StandInTest {

	/**
	 * Two corners of the box: 50.7/11.2 and 50.0/12.2.
	 */
	static final List<MapLatLong> AREA = Arrays.asList(new MapLatLong(50.7, 11.2), new MapLatLong(50.0, 12.2));

	@Test
	public void pinsOfABoxAreClusteredWhenZoomedOut() throws Exception {
		MapService service = new MapService(context());
		// The same box at zoom 16 and at zoom 6. Only the far view clusters.
		MapPins near = service.getPins(AREA, 16, new ArrayList<String>(), 50.33, 11.74);
		MapPins far = service.getPins(AREA, 6, new ArrayList<String>(), 50.33, 11.74);

		int pins = 0;
		for (MapPin pin : near.getMapPins()) {
			assertEquals(1, pin.getPinCount());
			assertTrue(pin.getLocation().getLatitude() <= 50.7 && pin.getLocation().getLatitude() >= 50.0);
			assertTrue(pin.getLocation().getLongitude() >= 11.2 && pin.getLocation().getLongitude() <= 12.2);
			pins++;
		}
		int clustered = 0;
		for (MapPin pin : far.getMapPins())
			clustered += pin.getPinCount();
		assertTrue(pins > 40);
		// Clustering loses no pins. The cluster counts add up to the pins seen up close, in fewer
		// map pins.
		assertEquals(pins, clustered);
		assertTrue(far.getMapPins().size() < pins);

		// a smaller box holds fewer pins
		MapPins small = service.getPins(Arrays.asList(new MapLatLong(50.36, 11.70), new MapLatLong(50.32, 11.75)), 16,
				new ArrayList<String>(), 50.33, 11.74);
		// A box inside the first one holds some pins, but fewer than the whole area.
		assertTrue(small.getMapPins().size() > 0 && small.getMapPins().size() < pins);
	}
}
