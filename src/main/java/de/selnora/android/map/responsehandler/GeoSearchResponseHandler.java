/*
 * Parses a JSON object with IsGeoCoded, Latitude, Longitude, Altitude and Quality fields into a
 * GeoSearchResult.
 */
package de.selnora.android.map.responsehandler;

import de.selnora.android.map.GeoSearchResult;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoSearchResponseHandler extends BaseResponseHandler<GeoSearchResult> {

	@Override
	public GeoSearchResult handleResponse(HttpResponse response) {
		GeoSearchResult searchResult = null;
		// A read or parse failure, or a missing or mistyped field, ends in a null result rather
		// than an exception, so callers must check for null.
		try {
			JSONObject jsonObject = responseToJSON(response);
			boolean isGeoCoded = jsonObject.getBoolean("IsGeoCoded");
			double latitude = jsonObject.getDouble("Latitude");
			double longitude = jsonObject.getDouble("Longitude");
			int altitude = jsonObject.getInt("Altitude");
			int quality = jsonObject.getInt("Quality");
			searchResult = new GeoSearchResult(isGeoCoded, latitude, longitude, altitude, quality); 
		} catch (ResponseHandlerException e) {
		} catch (JSONException e) {
		}
		return searchResult;
	}

}
