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
import de.selnora.android.map.MapException;
import de.selnora.android.service.EcServiceRequestError;

@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

	static HttpResponse answer(String body) throws Exception {
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		response.setEntity(new StringEntity(body, "UTF-8"));
		return response;
	}


	@Test
	public void loadAllAnswerGivesItsEventIds() throws Exception {
		ArrayList<String> events = new LoadAllResponseHandler().handleResponse(answer("[{\"EventId\":\"e1\"},{\"EventId\":\"e2\"}]"));
		assertEquals(Arrays.asList("e1", "e2"), events);
	}

	@Test
	public void soapFaultsBecomeRequestErrors() throws Exception {
		ServerEventsResponseHandler handler = new ServerEventsResponseHandler();
		handler.setCommand("GetServerEvents");
		String fault = "<soap:Envelope><soap:Body><soap:Fault><faultstring>%s</faultstring></soap:Fault></soap:Body></soap:Envelope>";
		try {
			handler.handleResponse(answer(String.format(fault, "Server-Error(EcMapSessionTimeout)")));
			fail();
		} catch (MapSessionTimeoutException e) {
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_title), "discoverOutdoor");
		}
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
}
