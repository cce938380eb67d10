package de.selnora.android.activity;

import static de.selnora.android.activity.MapTest.waitFor;
import static de.selnora.android.activity.ResultListTest.entry;
import static de.selnora.android.activity.ResultListTest.grid;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashSet;
import java.util.Set;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.selnora.android.EcPinType;
import de.selnora.android.R;
import de.selnora.android.SharedSettings;
import de.selnora.android.StandInTest;
import de.selnora.android.config.actions.QRActivityAction;
import de.selnora.android.map.PinData;

@RunWith(RobolectricTestRunner.class)
public class LinkTest extends StandInTest {

	@Before
	public void start() throws Exception {
		initialize();
	}

	static MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.IS_INITIALIZED, true)).setup().get();
	}

	/** the QR action, and the scanner's answer as the host hands it back */
	static MainActivity scan(String text) {
		MainActivity main = home();
		new QRActivityAction().execute(main);
		Intent scanner = shadowOf(main).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
		shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
		return main;
	}

	@Test
	public void aLinkOfTheAppOpensItsPinsDetailsWithItsTheme() throws Exception {
		MainActivity main = scan("http://go.pinmap.example/?e=discoveroutdoor&h=h27&t=5");
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailsTabActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("h27", ((PinData) details.getSerializableExtra("result object")).getHashLink());
		assertEquals(EcPinType.Poi, SharedSettings.getInstance(context()).getEnabledPinTypes());

		// the same as a deep link that starts the app
		MainActivity opened = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW)
				.setData(Uri.parse("http://go.pinmap.example/?e=discoveroutdoor&h=h08&t=2")).putExtra(MainActivity.IS_INITIALIZED, true))
				.setup().get();
		waitFor(opened, () -> shadowOf(opened).peekNextStartedActivity() != null);
		assertEquals("h08", ((PinData) shadowOf(opened).getNextStartedActivity().getSerializableExtra("result object")).getHashLink());
	}

	@Test
	public void anUnknownLinkIsHandedToTheBrowserAndOtherTextIsNothingFound() throws Exception {
		MainActivity main = scan("http://go.pinmap.example/?e=discoveroutdoor&h=nix&t=5");
		waitFor(main, () -> shadowOf(main).peekNextStartedActivity() != null);
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://go.pinmap.example/?e=discoveroutdoor&h=nix&t=5", browser.getDataString());

		scan("Hallo Welt");
		waitFor(main, () -> "Nichts gefunden".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theBridgesLaunchListsTheFilteredEntries() throws Exception {
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", standIn.baseUrl() + "/page/info.html"))
				.setup().get();
		WebViewActivity.EcMapJavascriptInterface bridge = (WebViewActivity.EcMapJavascriptInterface) shadowOf(
				(WebView) page.findViewById(R.id.wbvDefault)).getJavascriptInterface("ecMapAndroid");
		bridge.LaunchWithFilterAndForcePins("Museen", EcPinType.Poi, false, "Museen", "title", "Nichts");
		waitFor(page, () -> shadowOf(page).peekNextStartedActivity() != null);

		ResultPageActivity list = Robolectric.buildActivity(ResultPageActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		waitFor(list, () -> grid(list).getAdapter().getCount() == 2);
		Set<String> titles = new HashSet<String>();
		for (int i = 0; i < 2; i++)
			titles.add(entry(list, i).getTitle());
		assertEquals(Set.of("Museum Bayerisches Vogtland", "Bergbaumuseum Naila"), titles);
	}
}
