/*
 * Turns a map-server pins response into a MapPins object: the body is read as a JSON array whose
 * slots hold comma-separated bounds, ids, pin counts, single-pin flags and URL values, then a
 * total count and a hash key. The lists are split and one MapPin is built per index. JSON and
 * response-handler failures are rethrown as MapException.
 */
package de.selnora.android.map.responsehandler;

import android.text.TextUtils;

import de.selnora.android.map.MapException;
import de.selnora.android.map.MapLatLong;
import de.selnora.android.map.MapPin;
import de.selnora.android.map.MapPins;
import de.selnora.android.util.MapUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;

public class GetPinsResponseHandler extends BaseResponseHandler<MapPins> {

	@Override
	public MapPins handleResponse(HttpResponse response) {
		MapPins mapPins = null;

		try {
			JSONArray jsonArray = responseToJSONArray(response);

			String bounds = jsonArray.getString(0);
			String ids = jsonArray.getString(1);
			String pinCount = jsonArray.getString(2);
			String isSingle = jsonArray.getString(3);
			String urls = jsonArray.getString(4);
			int count = jsonArray.getInt(5);
			String hashKey = jsonArray.getString(6);

			List<MapLatLong> locations = null;
			String[] boundArr = bounds.split(",");

			// When count is zero or negative, locations stays null, but len is then at most zero,
			// so the loop never reads it.
			if (count > 0)
				locations = MapUtils.decodeBounds(boundArr[0]);

			String[] idArr = ids.split(",");
			String[] pinCountArr = pinCount.split(",");
			String[] isSinglePinArr = isSingle.split(",");
			String[] urlArr = urls.split(",");
			int urlLen = urlArr.length;
			
			// alle Werte in den Arrays sind fehlerfrei oder es liegt ein Fehler
			// von den Servern vor. Um den Fehler abzufangen nimmt man die
			// minimale Anzahl der vorkommenden Werte
			
			int len = Math.min(boundArr.length - 1, idArr.length); // boundArr[0] holds the locations
			// Clamp to the shortest list; e.g. 4 bound entries (3 pins), 3 ids, 3 counts, 2 flags
			// and count 5 give len 2.
			len = Math.min(len, pinCountArr.length); 
			len = Math.min(len, isSinglePinArr.length); 
			len = Math.min(len, count);
			
			List<MapPin> mps = new ArrayList<MapPin>();
			for (int i = 0; i < len; i++) {
				try {
					// A missing or empty URL entry becomes 0, and a number that fails to parse
					// drops only that pin.
					MapPin mp = new MapPin(MapUtils.decodeBounds(boundArr[i + 1]), idArr[i], Integer.valueOf(pinCountArr[i]), Boolean.valueOf(isSinglePinArr[i]), (i < urlLen && !TextUtils.isEmpty(urlArr[i])) ? Integer.valueOf(urlArr[i]) : 0);
					mp.setLocation(locations.get(i));
					mps.add(mp);
				} catch(NumberFormatException e) {
				}
			}
			
			mapPins = new MapPins(mps, count, hashKey);
		} catch (ResponseHandlerException rhe) {
			throw new MapException(rhe.getLocalizedMessage(), rhe);
		} catch (JSONException je) {
			throw new MapException(je.getLocalizedMessage(), je);
		}

		return mapPins;
	}

}
