package de.selnora.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import de.selnora.android.R;
import de.selnora.android.StandInTest;
import de.selnora.android.config.ActivityAction;
import de.selnora.android.config.ActivityActionConfig;
import de.selnora.android.config.NavigationConfig;
import de.selnora.android.listener.NetworkListener;
import de.selnora.android.config.actions.MapActivityAction;
import de.selnora.android.map.MapConfig;
import de.selnora.android.service.ConnectionManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends StandInTest {

	/** the app from its splash screen on to the home screen, whose title and entries it prints */
	static MainActivity start() throws Exception {
		Robolectric.buildActivity(IntroActivity.class).setup();
		// The config loads in the background. Poll up to 100 × 100 ms = 10 s until MapConfig is
		// set.
		for (int i = 0; i < 100 && MapConfig.getCurrentConfig() == null; i++)
			Thread.sleep(100);
		// After the extra sleep, 3 s of main-looper time let the splash post its start of the home
		// screen.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(context()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		System.out.println("Screen: " + main.getTitle());
		for (String entry : entries(main))
			System.out.println("  " + entry);
		return main;
	}

	static List<String> entries(Activity activity) {
		ListView list = activity.findViewById(R.id.lstHome);
		List<String> entries = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			entries.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.TextView_item)).getText().toString());
		return entries;
	}

	/** the connection drops, as the system tells the app */
	static void goOffline() {
		// No active network plus the broadcast with EXTRA_NO_CONNECTIVITY. idle() then delivers
		// the broadcast.
		shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startReachesTheHomeScreenWithTheServersConfig() throws Exception {
		MainActivity main = start();

		assertEquals("discoverOutdoor", main.getTitle());
		assertEquals(11, entries(main).size());
		assertEquals("Karte", entries(main).get(0));
		assertEquals(standIn.baseUrl() + "/WmsGateway.ashx", MapConfig.getCurrentConfig().getTileServiceUrl());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void homeEntriesAndMenuActionsOpenTheirScreens() throws Exception {
		MainActivity main = start();
		ListView home = main.findViewById(R.id.lstHome);

		home.performItemClick(null, 2, 0);
		Intent themes = shadowOf(main).getNextStartedActivity();
		// Resolved through the package manager, so the check holds whether or not the intent names
		// its class.
		assertEquals(SecondListActivity.class.getName(),
				context().getPackageManager().resolveActivity(themes, 0).activityInfo.name);
		SecondListActivity second = Robolectric.buildActivity(SecondListActivity.class, themes).setup().get();
		assertEquals("Themen", second.getTitle());
		assertEquals(6, ((ListView) second.findViewById(R.id.ListView_purchase)).getAdapter().getCount());
		// a list with no entries goes on to the home screen and is left behind
		SecondListActivity empty = Robolectric.buildActivity(SecondListActivity.class,
				new Intent().putExtra("CATEGORY_ID", NavigationConfig.getInstance(context()).getRootList().get(0).getId())).setup().get();
		assertEquals(MainActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
		assertTrue(empty.isFinishing());

		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onPrepareOptionsMenu(menu);
		// Online the menu has 13 items. Offline it shrinks to 7.
		assertEquals(13, menu.size());
		// Only map actions are selected, so the last start checked is the map screen.
		for (ActivityAction action : ActivityActionConfig.getActivityActions(main))
			if (action instanceof MapActivityAction)
				main.onOptionsItemSelected(menu.findItem(action.getId()));
		assertEquals(eContentMapsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineTheHomeAndTheMenuShowOnlyTheOfflineEntries() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(MainActivity.IS_INITIALIZED, true)).setup();
		Menu menu = new RoboMenu(controller.get());
		controller.get().onCreateOptionsMenu(menu);
		controller.get().onPrepareOptionsMenu(menu);

		goOffline();
		// The toast and the smaller menu follow from the broadcast alone, before any pause or
		// resume.
		assertEquals("Keine Internetverbindung", ShadowToast.getTextOfLatestToast());
		assertEquals(7, menu.size());
		// The home entries are checked only after pause and resume.
		controller.pause().resume();
		assertEquals(List.of("Karte", "Merkliste", "Bildergalerie", "Anrufen", "Impressum"), entries(controller.get()));

		// two observers of one context both leave, and the next one is told again
		ConnectionManager connections = ConnectionManager.getInstance(context());
		NetworkListener first = (connected, info) -> {}, second = (connected, info) -> {};
		connections.removeObserver(controller.get(), controller.get());
		connections.addObserver(first, context());
		connections.addObserver(second, context());
		connections.removeObserver(first, context());
		connections.removeObserver(second, context());
		// An array so the lambda can set the flag.
		boolean[] told = new boolean[1];
		connections.addObserver((connected, info) -> told[0] = true, context());
		goOffline();
		assertTrue(told[0]);
	}

	@Test
	public void aFailedStartIsTold() throws Exception {
		System.setProperty("selnora.serviceUrl", "http://127.0.0.1:9/MapMobileService.asmx");
		Robolectric.buildActivity(IntroActivity.class).setup();
		// Real time lets the background request fail before looper time is advanced.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Robolectric.buildActivity(MainActivity.class, shadowOf(context()).getNextStartedActivity()).setup();

		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// a start slower than the splash: the home screen waits for it and is told its error
		try (ServerSocket silent = new ServerSocket(0)) {
			// Port 0 picks a free port. The socket accepts connections but never answers, so the
			// request hangs.
			System.setProperty("selnora.serviceUrl", "http://127.0.0.1:" + silent.getLocalPort() + "/MapMobileService.asmx");
			Robolectric.buildActivity(IntroActivity.class).setup();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			// While the request hangs, the splash time passes with no start.
			assertNull(shadowOf(context()).getNextStartedActivity());
		}
		// The socket is closed here, so the request ends. Wait up to 10 s, idling the looper each
		// round so the posted start runs.
		for (int i = 0; i < 100 && shadowOf(context()).peekNextStartedActivity() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(shadowOf(context()).getNextStartedActivity().getSerializableExtra(MainActivity.ERROR_MSG));
	}
}
