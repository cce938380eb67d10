/*
 * Returns the body parsed as a JSON object, or null when reading or parsing fails.
 */
package de.selnora.android.map.responsehandler;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class JSONResponseHandler extends BaseResponseHandler<JSONObject> {
	
	@Override
	public JSONObject handleResponse(HttpResponse response) {
		JSONObject jo = null;
		try {
			jo = responseToJSON(response);
		} catch (ResponseHandlerException e) {
		}
		return jo;
	}

}
