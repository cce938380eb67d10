/*
 * Builds a PinDatas page from a JSON object. Count and PageCount are copied as sent, and each
 * element of the PinData array becomes a PinData in array order. A failure at any step, including
 * a missing field, is rethrown as MapException, so no partial result is returned.
 */
package de.selnora.android.map.responsehandler;

import de.selnora.android.map.MapException;
import de.selnora.android.map.PinData;
import de.selnora.android.map.PinDatas;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPinDataResponseHandler extends BaseResponseHandler<PinDatas> {

	@Override
	public PinDatas handleResponse(HttpResponse response) {
		PinDatas pinDatas = null;
		JSONObject jsonObject = null;
		try {
			jsonObject = responseToJSON(response);

			// Count comes from the server and need not equal the number of PinData elements on
			// this page.
			int count = jsonObject.getInt("Count");
			int pageCount = jsonObject.getInt("PageCount");
			JSONArray jsonArray = jsonObject.getJSONArray("PinData");
			int arrCount = jsonArray.length();
			
			ArrayList<PinData> pds = new ArrayList<PinData>(arrCount);

			JSONObject jo;
			PinData pd;
			for(int i = 0; i < arrCount; i++) {
				jo = jsonArray.getJSONObject(i);
				pd = new PinData(jo);
				pds.add(pd);
			}
			
			pinDatas = new PinDatas(count, pageCount, pds);
		} catch (ResponseHandlerException rhe) {
			throw new MapException(rhe.getLocalizedMessage(), rhe);
		} catch (JSONException je) {
			throw new MapException(je.getLocalizedMessage(), je);
		}
		return pinDatas;
	}

}
