package de.selnora.android;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.apache.http.impl.client.BasicCookieStore;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;

import de.selnora.android.net.MapMobileConnector;
import de.selnora.stubs.MapServiceStandIn;

/**
 * Base of the tests that run the app against the stand-in in stubs/: starts it once, points the
 * app at it and forgets the app's singletons of the test before.
 */
public abstract class StandInTest {

	protected static MapServiceStandIn standIn;

	private static final String[] SINGLETONS = { "SharedSettings", "AppConfig", "LayoutConfig", "MapDefaults", "MapFilterManager",
			"util.SettingUtils", "util.SortSettings", "net.image.ImageDownloader", "net.gps.GPSData", "net.gps.GPSChecker",
			"config.NavigationConfig", "config.ActivityActionConfig", "routing.CalculateRoute", "categorymapping.CategoryMappings",
			"init.InitializerManager", "offlinemaps.MapDownloadManager", "service.ConnectionManager", "service.MapFeedReseter",
			"map.MapConfig", "map.MapResources", "map.EventLoadingStatus", "merkliste.MerklistManager", "caching.ImageCache",
			"caching.PinCache", "caching.CachingManager", "view.ClusterPinProcessor", "map.location.LocationOverlayManager" };

	@Before
	public void pointAppAtStandIn() throws Exception {
		if (standIn == null)
			standIn = MapServiceStandIn.start(0);
		System.setProperty("selnora.serviceUrl", standIn.baseUrl() + "/MapMobileService.asmx");
		System.setProperty("selnora.imageResizeUrl", standIn.baseUrl() + "/remote/.jpg");
		for (String name : SINGLETONS) {
			for (Field field : Class.forName("de.selnora.android." + name).getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && !field.getType().isPrimitive()) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		AppContext.poiCategories = null;
		AppContext.isAutoLogin = false;
		MapMobileConnector.cookieStore = new BasicCookieStore();
	}

	/** the app's session with the stand-in, opened as at the start, with its feeds loaded */
	protected static void initialize() throws Exception {
		new de.selnora.android.init.MapInitializer().initialize(context());
		for (int i = 0; i < 100 && AppContext.poiCategories == null; i++)
			Thread.sleep(100);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	protected static Application context() {
		return RuntimeEnvironment.getApplication();
	}
}
