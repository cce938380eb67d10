/*
 * Reads the "Text" string of a JSON object through JsonHelper when constructed, keeps it in a
 * serializable field and returns it from getText.
 */
package de.selnora.android.location;

import de.selnora.android.util.JsonHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationUriSource implements Serializable {

	private static final long serialVersionUID = 1L;

	private final static String TEXT = "Text";

	private String Text = null;

	public LocationUriSource( JSONObject json ) {
		JsonHelper jsonHelper = new JsonHelper(json);
		this.Text = jsonHelper.getString(TEXT);
	}

	public String getText() {
		return Text;
	}
}
