/*
 * Base class for the map response handlers. Subclasses override handleResponse and call
 * responseToString, responseToJSON or responseToJSONArray to read the HTTP body. That method reads
 * the body into one string, checks it for a SOAP error, and only then returns it for JSON parsing.
 * The caller sets command and context beforehand: command labels any service error, and
 * MapConfigResponseHandler passes context on to MapConfig.
 */
package de.selnora.android.map.responsehandler;

import android.content.Context;

import de.selnora.android.R;
import de.selnora.android.service.EcRequestErrorType;
import de.selnora.android.service.EcServiceRequestError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponseHandler<T> implements ResponseHandler<T> {

	private String command = null;
	private Context context = null;

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Returns null; each concrete handler overrides this.
	 */
	@Override
	public T handleResponse(HttpResponse response) {
		return null;
	}

	protected JSONObject responseToJSON(HttpResponse response)
			throws ResponseHandlerException {
		String jsonString = responseToString(response);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonString);
		} catch (JSONException je) {
			throw new ResponseHandlerException(je.getLocalizedMessage(), je);
		}
		return jsonObject;
	}

	protected JSONArray responseToJSONArray(HttpResponse response)
			throws ResponseHandlerException {

		String jsonString = responseToString(response);

		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(jsonString);
		} catch (JSONException je) {
			throw new ResponseHandlerException(je.getLocalizedMessage(), je);
		}
		return jsonArray;
	}

	protected String responseToString(HttpResponse response)
			throws ResponseHandlerException, EcServiceRequestError {

		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));
		} catch (IOException ie) {
			throw new ResponseHandlerException(ie.getLocalizedMessage(), ie);
		}
		StringBuilder sb = new StringBuilder();
		String line = null;

		// readLine drops line terminators, so the lines are joined with nothing between them: a
		// body of "[1,\n2]" becomes "[1,2]".
		try {
			line = br.readLine();
			while (line != null) {
				sb.append(line);
				line = br.readLine();
			}
		} catch (IOException ie) {
			throw new ResponseHandlerException(ie.getLocalizedMessage(), ie);
		}

		String ret = sb.toString();
		// A SOAP error body never reaches the JSON parsers. A session timeout gets the session
		// error title and message resources and is rethrown as MapSessionTimeoutException; any
		// other error type is thrown unchanged.
		if (EcServiceRequestError.isSoapError(ret)) {
			EcServiceRequestError error = new EcServiceRequestError(ret,
					getCommand());

			if (error.errorType() == EcRequestErrorType.EcRequestErrorTypeSessionTimeout) {
				error.setTitleResourceID(R.string.session_error_title);
				error.setMessageResourceID(R.string.session_error_msg);

				throw new MapSessionTimeoutException(error);
			} else {
				throw error;
			}

		} else {
			// Only NaN directly after a colon is rewritten, so {"Lat":NaN} becomes
			// {"Lat":Number.NaN}, while ": NaN" with a space is left as it is.
			return ret.replaceAll(":NaN", ":Number.NaN");
		}
	}
}
