/*
 * Turns a JSON array of categories into PoiCategories, reading Name and PinImage from each
 * element. Any read or parse failure returns null rather than throwing.
 */
package de.selnora.android.map.responsehandler;

import de.selnora.android.map.PoiCategories;
import de.selnora.android.map.PoiCategory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;

public class PoiCategoriesResponseHandler extends BaseResponseHandler<PoiCategories> {

	@Override
	public PoiCategories handleResponse(HttpResponse response) {
		PoiCategories categories = null;
		try {
			JSONArray jsonArray = responseToJSONArray(response);
			int count = jsonArray.length();
			List<PoiCategory> cates = new ArrayList<PoiCategory>(count);
			for (int i = 0; i < count; i++) {
				String name = jsonArray.getJSONObject(i).getString("Name");
				String pinImage = jsonArray.getJSONObject(i).getString("PinImage");
				// The first constructor argument is the array position plus one: the third element
				// gets 3, so the value changes if the server reorders the array.
				PoiCategory pc = new PoiCategory(i + 1, name, pinImage);
				cates.add(pc);
			}
			categories = new PoiCategories(cates);
		} catch (ResponseHandlerException e) {
		} catch (JSONException e) {
		}
		return categories;
	}
}
