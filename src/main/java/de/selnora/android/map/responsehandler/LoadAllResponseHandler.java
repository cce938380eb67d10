/*
 * Collects the EventId string of each object in a JSON array body, keeping array order. Unlike
 * ServerEventsResponseHandler, any read, parse or missing-field failure throws MapException, so
 * callers get either the full list or none.
 */
package de.selnora.android.map.responsehandler;

import de.selnora.android.map.MapException;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;

public class LoadAllResponseHandler extends BaseResponseHandler<ArrayList<String>> {
	
	@Override
	public ArrayList<String> handleResponse(HttpResponse response) {
		ArrayList<String> serverEvents = new ArrayList<String>();
		try {
			JSONArray jsonArray = responseToJSONArray(response);
			int eventCount = jsonArray.length();
			for (int i = 0; i < eventCount; i++) {
				serverEvents.add(jsonArray.getJSONObject(i).getString("EventId"));
			}
		} catch (ResponseHandlerException rhe) {
			throw new MapException(rhe.getLocalizedMessage(), rhe);
		} catch(JSONException je) {
			throw new MapException(je.getLocalizedMessage(), je);
		}
		return serverEvents;
	}
	
}
