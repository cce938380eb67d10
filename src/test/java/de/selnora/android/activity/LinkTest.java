package de.selnora.android.activity;

import static de.selnora.android.activity.MapTest.waitFor;
import static de.selnora.android.activity.ResultListTest.entry;
import static de.selnora.android.activity.ResultListTest.grid;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.selnora.android.EcPinType;
import de.selnora.android.R;
import de.selnora.android.SharedSettings;
import de.selnora.android.StandInTest;
import de.selnora.android.config.actions.QRActivityAction;
import de.selnora.android.map.PinData;

/**
 * Each test starts from initialize(), and every link here goes to the same host with the
 * parameters e, h and t.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkTest extends StandInTest {

	@Before
	public void start() throws Exception {
		initialize();
	}

	/**
	 * The IS_INITIALIZED extra opens the home screen as already initialized. Without it, as in the
	 * last part of the first test, the start first looks up its initialization.
	 */
	static MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.IS_INITIALIZED, true)).setup().get();
	}

	/** the QR action, and the scanner's answer as the host hands it back */
	static MainActivity scan(String text) {
		MainActivity main = home();
		new QRActivityAction().execute(main);
		// Taking the scanner intent off the queue means that later getNextStartedActivity calls
		// see only what the scan result starts. The assert fails if the action starts anything
		// other than the SCAN action first.
		Intent scanner = shadowOf(main).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
		// RESULT_OK with the text under SCAN_RESULT is how the scanner's answer reaches the
		// activity.
		shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
		return main;
	}

	@Test
	public void aLinkOfTheAppOpensItsPinsDetailsWithItsTheme() throws Exception {
		// The test expects h to name the pin whose details open, and t=5 to leave only
		// EcPinType.Poi enabled.
		MainActivity main = scan("http://go.pinmap.example/?e=discoveroutdoor&h=h27&t=5");
		// This is read without waiting, so the details must already be started by the time the
		// scan result has been handled.
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailsTabActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("h27", ((PinData) details.getSerializableExtra("result object")).getHashLink());
		assertEquals(EcPinType.Poi, SharedSettings.getInstance(context()).getEnabledPinTypes());

		// the same as a deep link that starts the app
		MainActivity opened = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW)
				.setData(Uri.parse("http://go.pinmap.example/?e=discoveroutdoor&h=h08&t=2")).putExtra(MainActivity.IS_INITIALIZED, true))
				.setup().get();
		// A link that starts the app opens the details only later, so the test waits for it.
		waitFor(opened, () -> shadowOf(opened).peekNextStartedActivity() != null);
		assertEquals("h08", ((PinData) shadowOf(opened).getNextStartedActivity().getSerializableExtra("result object")).getHashLink());

		// a link that starts the app before its initialization is looked up once
		MainActivity fresh = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW)
				.setData(Uri.parse("http://go.pinmap.example/?e=discoveroutdoor&h=h08&t=2"))).setup().get();
		waitFor(fresh, () -> shadowOf(fresh).peekNextStartedActivity() != null);
		// The first start is dropped here, so the peek below can only see a second opening of the
		// same pin.
		shadowOf(fresh).getNextStartedActivity();
		// Twenty rounds of 100 ms give 2 s of real time for the app's threads and 2 s of looper
		// time for posted work. A second lookup would show up as another start.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertNull(shadowOf(fresh).peekNextStartedActivity());
	}

	@Test
	public void anUnknownLinkIsHandedToTheBrowserAndOtherTextIsNothingFound() throws Exception {
		// h=nix names no pin, so the unchanged link must reach the browser.
		MainActivity main = scan("http://go.pinmap.example/?e=discoveroutdoor&h=nix&t=5");
		waitFor(main, () -> shadowOf(main).peekNextStartedActivity() != null);
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://go.pinmap.example/?e=discoveroutdoor&h=nix&t=5", browser.getDataString());

		scan("Hallo Welt");
		waitFor(main, () -> "Nichts gefunden".equals(ShadowToast.getTextOfLatestToast()));

		// a topic that is no number opens the pin with all types; an ec- code without query is nothing found
		MainActivity topic = scan("http://go.pinmap.example/?e=discoveroutdoor&h=h27&t=x");
		waitFor(topic, () -> shadowOf(topic).peekNextStartedActivity() != null);
		assertEquals(DetailsTabActivity.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
		assertEquals(EcPinType.All, SharedSettings.getInstance(context()).getEnabledPinTypes());
		// The earlier toast is cleared so that the wait below cannot pass on the first "Nichts
		// gefunden".
		ShadowToast.reset();
		scan("ec-nix");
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
		// A set is used because only which entries appear is checked, not their order.
		Set<String> titles = new HashSet<String>();
		for (int i = 0; i < 2; i++)
			titles.add(entry(list, i).getTitle());
		assertEquals(Set.of("Museum Bayerisches Vogtland", "Bergbaumuseum Naila"), titles);

		// the page's date picker, called from the bridge's own thread, opens on the UI thread
		Object[] result = new Object[1];
		Thread js = new Thread(() -> result[0] = bridge.AppAction("startDatepicker", "{\"controlId\":\"from\",\"date\":\"24.12.2026\"}"));
		js.start();
		js.join();
		assertTrue(((WebViewActivity.EcMapJavascriptResult) result[0]).isSuccessful());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);

		// a mail link keeps its recipient
		WebView view = page.findViewById(R.id.wbvDefault);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:info@frankenwald.example");
		// The started intent carries the mail intent in EXTRA_INTENT, and the recipient must
		// arrive there as a one-element EXTRA_EMAIL array.
		Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "info@frankenwald.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// a page from another host gets no bridge
		WebViewActivity other = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", "http://www.frankenwald.example/info.html"))
				.setup().get();
		WebViewActivity.EcMapJavascriptInterface otherBridge = (WebViewActivity.EcMapJavascriptInterface) shadowOf(
				(WebView) other.findViewById(R.id.wbvDefault)).getJavascriptInterface("ecMapAndroid");
		// The interface is still registered on the other page, but its calls report failure.
		assertFalse(otherBridge.AppAction("LaunchWithFilterAndForcePins", "{\"filter\":\"Museen\",\"pinType\":" + EcPinType.Poi
				+ ",\"resetFeeds\":false,\"title\":\"Museen\",\"sort\":\"title\",\"message\":\"Nichts\"}").isSuccessful());
		// The looper is idled so that a start posted to the main thread would be seen by the null
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(other).peekNextStartedActivity());
	}
}
