/*
 * Returns the body text as produced by responseToString, after the SOAP error check and the NaN
 * rewrite. Read failures become MapException.
 */
package de.selnora.android.map.responsehandler;

import de.selnora.android.map.MapException;

import org.apache.http.HttpResponse;

public class TourStringResponseHandler extends BaseResponseHandler<String> {

	@Override
	public String handleResponse(HttpResponse response) {
		try {
			return responseToString(response);
		} catch (ResponseHandlerException rhe) {
			throw new MapException(rhe.getLocalizedMessage(), rhe);
		}
	}

}
