package de.selnora.android.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.selnora.android.AppContext;
import de.selnora.android.StandInTest;
import de.selnora.android.map.MapConfig;

@RunWith(RobolectricTestRunner.class)
public class MapInitializerTest extends StandInTest {

	@Test
	public void startUpLoadsConfigFeedsAndPoiCategories() throws Exception {
		// The config is read synchronously and checked right away. The POI categories arrive
		// later.
		new MapInitializer().initialize(context());

		assertEquals(standIn.baseUrl() + "/WmsGateway.ashx", MapConfig.getCurrentConfig().getTileServiceUrl());
		assertEquals(standIn.baseUrl() + "/images/pins/", MapConfig.getCurrentConfig().getPinIconPath());
		assertEquals(3, MapConfig.getCurrentConfig().getRoutingTypes().size());
		// the event monitor polls until the stand-in's feeds are done, then fetches the POI categories
		for (int i = 0; i < 100 && AppContext.poiCategories == null; i++)
			Thread.sleep(100);
		assertEquals(4, AppContext.poiCategories.size());
		assertEquals("Museen/Sammlungen", AppContext.poiCategories.get(1).getName());
		assertTrue(de.selnora.android.map.EventLoadingStatus.getInstance().isAllLoaded());
	}
}
