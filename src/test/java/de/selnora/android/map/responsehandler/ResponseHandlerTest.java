package de.selnora.android.map.responsehandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.selnora.android.R;
import de.selnora.android.map.MapConfig;
import de.selnora.android.map.MapException;
import de.selnora.android.map.MapPin;
import de.selnora.android.map.MapPins;
import de.selnora.android.map.PinData;
import de.selnora.android.map.RoutingTypes;
import de.selnora.android.service.EcServiceRequestError;
import de.selnora.android.util.CommonUtils;

/**
 * No server: each handler parses a canned HttpResponse.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

	static HttpResponse answer(String body) throws Exception {
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		response.setEntity(new StringEntity(body, "UTF-8"));
		return response;
	}


	@Test
	public void loadAllAnswerGivesItsEventIds() throws Exception {
		// The EventIds come back in the order of the JSON array.
		ArrayList<String> events = new LoadAllResponseHandler().handleResponse(answer("[{\"EventId\":\"e1\"},{\"EventId\":\"e2\"}]"));
		assertEquals(Arrays.asList("e1", "e2"), events);
	}

	@Test
	public void soapFaultsBecomeRequestErrors() throws Exception {
		ServerEventsResponseHandler handler = new ServerEventsResponseHandler();
		// The command becomes the title of a request error, as the LoadAll case below shows.
		handler.setCommand("GetServerEvents");
		String fault = "<soap:Envelope><soap:Body><soap:Fault><faultstring>%s</faultstring></soap:Fault></soap:Body></soap:Envelope>";
		try {
			// "EcMapSessionTimeout" in the fault string raises MapSessionTimeoutException.
			handler.handleResponse(answer(String.format(fault, "Server-Error(EcMapSessionTimeout)")));
			fail();
		} catch (MapSessionTimeoutException e) {
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_title), "discoverOutdoor");
		}
		// Any other fault gives this handler an empty result. LoadAll instead throws MapException,
		// with the fault text as message and the command as title.
		assertTrue(handler.handleResponse(answer(String.format(fault, "kaputt"))).isEmpty());
		LoadAllResponseHandler loadAll = new LoadAllResponseHandler();
		loadAll.setCommand("LoadAll");
		try {
			loadAll.handleResponse(answer(String.format(fault, "kaputt")));
			fail();
		} catch (MapException e) {
			EcServiceRequestError error = (EcServiceRequestError) e.getCause();
			assertEquals("kaputt", error.getMessage());
			assertEquals("LoadAll", error.getTitle());
		}
	}

	@Test
	public void getPinsAnswerGivesPinsAndClustersAtTheirPlaces() throws Exception {
		// two encoded polylines: the positions, then the bounds of each pin
		MapPins pins = new GetPinsResponseHandler().handleResponse(answer(
				"[\"_yp_IgdypA~{BgxG,owr_I_expA~{Bo}@,_|l_Io}aqA\", \"1,5\", \"3,1\", \"true,true\", \",0\", 2, \"h1\"]"));

		assertEquals(2, pins.getMapPins().size());
		MapPin cluster = pins.getMapPins().get(0);
		// Pin counts come from the third field "3,1", in order: the cluster first, then the single
		// pin.
		assertEquals(3, cluster.getPinCount());
		assertEquals(52.52, cluster.getLocation().getLatitude(), 1e-9);
		assertEquals(13.405, cluster.getLocation().getLongitude(), 1e-9);
		assertEquals(52.53, cluster.getMapLatLong().get(0).getLatitude(), 1e-9);
		assertEquals(13.41, cluster.getMapLatLong().get(1).getLongitude(), 1e-9);
		MapPin single = pins.getMapPins().get(1);
		assertEquals(1, single.getPinCount());
		assertEquals(52.50, single.getLocation().getLatitude(), 1e-9);
		assertEquals(13.45, single.getLocation().getLongitude(), 1e-9);
		// A single pin carries one bounds point. The cluster carries two corners.
		assertEquals(1, single.getMapLatLong().size());

		// a bound missing: the pins that have theirs
		assertEquals(1, new GetPinsResponseHandler().handleResponse(answer(
				"[\"_yp_IgdypA~{BgxG,owr_I_expA~{Bo}@\", \"1,5\", \"3,1\", \"true,true\", \",0\", 2, \"h1\"]")).getMapPins().size());
	}

	@Test
	public void pinDataAnswerGivesItsPagesSourceAndLinks() throws Exception {
		PinData pin = new GetOnePinDataResponseHandler().handleResponse(answer("{\"ContentId\":\"5\",\"HashLink\":\"h7\","
				+ "\"Title\":\"Teufelssteg\",\"City\":\"Naila\",\"Source\":{\"Text\":\"Frankenwald Tourismus\"},"
				+ "\"Links\":[{\"Rel\":7,\"Url\":\"http://x/b\",\"Text\":\"Buchen\"},{\"Rel\":1,\"Url\":\"http://x/p\"}],"
				+ "\"Options\":\"<options><page title=\\\"Info\\\" icon=\\\"ec://info\\\" url=\\\"\\\"/>"
				+ "<page title=\\\"Web\\\" url=\\\"http://x/w\\\" default=\\\"true\\\"/></options>\"}"));

		assertEquals("Teufelssteg", pin.getTitle());
		assertEquals("Frankenwald Tourismus", pin.getSource().getText());
		assertEquals(2, pin.getLinks().size());
		assertEquals(2, pin.getPinDataOptions().getDetailPageCount());
		// The page with default="true" is the default, even though it is not first.
		assertEquals("Web", pin.getPinDataOptions().getDefaultDetailPage().getTitle());
		// An empty url stays an empty string, and a missing icon attribute gives "" rather than
		// null.
		assertEquals("", pin.getPinDataOptions().getDetailPageAt(0).getUrl());
		assertEquals("", pin.getPinDataOptions().getDetailPages().get(1).getIcon());
		// its change date with a zone offset is the same instant
		assertEquals(1767225600000L, CommonUtils.dateFromDotNetJSONString("/Date(1767225600000+0100)/").getTime());
		assertEquals(1767225600000L, CommonUtils.dateFromDotNetJSONString("/Date(1767225600000-0500)/").getTime());
	}

	@Test
	public void initConfigAnswerGivesItsRoutingTypes() throws Exception {
		MapConfigResponseHandler handler = new MapConfigResponseHandler();
		handler.setContext(RuntimeEnvironment.getApplication());
		MapConfig config = handler.handleResponse(answer("{\"PinIconPath\":\"images/pins\",\"InfoUrl\":\"\","
				+ "\"TileServiceUrl\":\"http://t/WmsGateway.ashx\",\"RoutingTypes\":["
				+ "{\"Id\":\"car\",\"Enabled\":true,\"Icon\":\"r_auto.png\",\"InfoTitle\":\"\",\"InfoText\":\"\"},"
				+ "{\"Id\":\"bus\",\"Enabled\":false,\"Icon\":\"r_bus.png\",\"InfoTitle\":\"\",\"InfoText\":\"\"},"
				+ "{\"Id\":\"hike\",\"Enabled\":true,\"Icon\":\"r_wandern.png\",\"InfoTitle\":\"Achtung\",\"InfoText\":\"Steil\"}]}"));

		RoutingTypes enabled = config.getRoutingTypes().getEnabledRoutingTypes();
		assertEquals(2, enabled.size());
		// Hike is third in the answer but at index 1, so the disabled bus takes no index here.
		assertEquals(1, config.getRoutingTypes().getIndexOfRoutingTypeById("hike"));
		// a type without an info text has nothing to show before its route
		assertTrue(enabled.get(0).isInfoTextShown());
		assertTrue(!config.getRoutingTypes().getRoutingTypeById("hike").isInfoTextShown());
	}
}
