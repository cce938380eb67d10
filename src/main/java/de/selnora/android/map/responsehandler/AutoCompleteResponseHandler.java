/*
 * Turns a JSON array body into a list of SearchResult objects, one per element, reading the Type,
 * Lat, Lon, Term and Count fields through JsonHelper. Read or parse failures from the base class
 * are rethrown as MapException, and an empty array yields an empty list.
 */
package de.selnora.android.map.responsehandler;

import de.selnora.android.autocomplete.SearchResult;
import de.selnora.android.map.MapException;
import de.selnora.android.util.JsonHelper;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;

public class AutoCompleteResponseHandler extends BaseResponseHandler<ArrayList<SearchResult>> {

	@Override
	public ArrayList<SearchResult> handleResponse(HttpResponse response) {

		ArrayList<SearchResult> results = new ArrayList<SearchResult>();

		try {
			JSONArray jsArray = responseToJSONArray(response);

			for (int i = 0; i < jsArray.length(); ++i) {
				JsonHelper helper = new JsonHelper(JsonHelper.getJSONObjectFromArray(jsArray, i));

				// The arguments follow the SearchResult constructor's order: type, latitude,
				// longitude, term, count.
				SearchResult result = new SearchResult(
						helper.getString("Type"), 
						helper.getDouble("Lat"),
						helper.getDouble("Lon"), 
						helper.getString("Term"), 
						helper.getInt("Count"));

				results.add(result);
			}

		} catch (ResponseHandlerException rhe) {
			throw new MapException(rhe.getLocalizedMessage(), rhe);
		}

		return results;
	}

}
