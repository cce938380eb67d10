/*
 * Collects the EventId of each object in a JSON array body. Failures are caught without
 * rethrowing: the returned list holds the events read before the failure, or is empty if the body
 * could not be read or parsed.
 */
package de.selnora.android.map.responsehandler;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;

public class ServerEventsResponseHandler extends BaseResponseHandler<ArrayList<String>> {
	
	@Override
	public ArrayList<String> handleResponse(HttpResponse response) {
		ArrayList<String> serverEvents = new ArrayList<String>();
		
		try {
			JSONArray jsonArray = responseToJSONArray(response);
			int eventCount = jsonArray.length();
			for (int i = 0; i < eventCount; i++)
				serverEvents.add(jsonArray.getJSONObject(i).getString("EventId"));
		} catch (ResponseHandlerException e) {
		} catch (JSONException e) {
		}
		
		return serverEvents;
	}
	
}
