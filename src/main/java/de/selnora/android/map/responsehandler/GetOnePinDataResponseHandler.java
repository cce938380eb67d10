/*
 * Parses the whole body as one JSON object and hands it to the PinData constructor, which reads
 * the fields itself. Read or parse failures become MapException.
 */
package de.selnora.android.map.responsehandler;

import de.selnora.android.map.MapException;
import de.selnora.android.map.PinData;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class GetOnePinDataResponseHandler extends BaseResponseHandler<PinData> {

	@Override
	public PinData handleResponse(HttpResponse response) {
		PinData pinData = null;
		JSONObject jsonObject = null;
		try {
			jsonObject = responseToJSON(response);
			pinData = new PinData(jsonObject);
		} catch (ResponseHandlerException rhe) {
			throw new MapException(rhe.getLocalizedMessage(), rhe);
		}
		return pinData;
	}

}
