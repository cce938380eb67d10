/*
 * Reads a JSON object whose PinData array holds the route and builds a PinData from the first
 * element only, ignoring any further elements. Read or parse failures become MapException.
 */
package de.selnora.android.map.responsehandler;

import de.selnora.android.map.MapException;
import de.selnora.android.map.PinData;
import de.selnora.android.util.JsonHelper;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetCustomRouteResponseHandler extends BaseResponseHandler<PinData> {
	@Override
	public PinData handleResponse(HttpResponse response) {
		PinData pinData = null;
		JSONObject jsonObject = null;
		try {
			jsonObject = responseToJSON(response);
			JsonHelper helper = new JsonHelper(jsonObject);
			JSONArray array = helper.getJSONArray("PinData");
			pinData = new PinData(JsonHelper.getJSONObjectFromArray(array, 0));
		} catch (ResponseHandlerException rhe) {
			throw new MapException(rhe.getLocalizedMessage(), rhe);
		}
		return pinData;
	}

}
