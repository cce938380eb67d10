/*
 * Builds a MapConfig from a JSON object holding the PinIconPath, InfoUrl and TileServiceUrl
 * strings and a RoutingTypes array. Each array element becomes one RoutingType, added in array
 * order. The handler's context is passed into MapConfig, so setContext must be called before
 * handleResponse or MapConfig receives null. Read, parse or missing-field failures are rethrown as
 * MapException.
 */
package de.selnora.android.map.responsehandler;

import de.selnora.android.map.MapConfig;
import de.selnora.android.map.MapException;
import de.selnora.android.map.RoutingType;
import de.selnora.android.map.RoutingTypes;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapConfigResponseHandler extends BaseResponseHandler<MapConfig>{

	@Override
	public MapConfig handleResponse(HttpResponse response) {
		MapConfig mapConfig = null;
		try {
			JSONObject jsonObject = responseToJSON(response);

			String pinIconPath = jsonObject.getString("PinIconPath");
			String infoUrl = jsonObject.getString("InfoUrl");
			String tileServiceUrl = jsonObject.getString("TileServiceUrl");
			
			JSONArray jsonArray = jsonObject.getJSONArray("RoutingTypes");
			
			int typeCount = jsonArray.length();
			RoutingTypes routingTypes = new RoutingTypes();
			for (int i = 0; i < typeCount; i++) {
				String infoTitle = jsonArray.getJSONObject(i).getString("InfoTitle");
				String infoText = jsonArray.getJSONObject(i).getString("InfoText");
				String id = jsonArray.getJSONObject(i).getString("Id");
				boolean enabled = jsonArray.getJSONObject(i).getBoolean("Enabled");
				String icon = jsonArray.getJSONObject(i).getString("Icon");
				
				// The constructor takes id, enabled and icon first and then the info title and
				// text, which differs from the order the fields are read above.
				RoutingType routingType = new RoutingType(id, enabled, icon, infoTitle, infoText);
				routingTypes.add(routingType);
			}
			
			mapConfig = new MapConfig(pinIconPath, infoUrl, tileServiceUrl, routingTypes, getContext());
		} catch (ResponseHandlerException rhe) {
			throw new MapException(rhe.getLocalizedMessage(), rhe);
		} catch(JSONException je) {
			throw new MapException(je.getLocalizedMessage(), je);
		}
		return mapConfig;
	}

	
	
}
