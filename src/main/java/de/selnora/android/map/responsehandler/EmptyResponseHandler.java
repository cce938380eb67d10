/*
 * Ignores the response body and returns a new Object, so callers never receive null.
 */
package de.selnora.android.map.responsehandler;

import org.apache.http.HttpResponse;

public class EmptyResponseHandler extends BaseResponseHandler<Object> {
	
	@Override
	public Object handleResponse(HttpResponse response) {
		return new Object();
	}
}
