/*
 * Reads a link from a JSON object: the Url and Text strings and the Rel as a LocationLinkRel
 * value, each taken by its key through JsonHelper. It has no accessors, and the values stay in its
 * serializable fields.
 */
package de.selnora.android.location;

import de.selnora.android.util.JsonHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationLink implements Serializable {

	private static final long serialVersionUID = 1L;

	private final static String URL = "Url";
	private final static String TEXT = "Text";
	private final static String REL = "Rel";

	private String Url = null;
	private String Text = null;
	private LocationLinkRel Rel = null;

	public LocationLink( JSONObject json ) {
		JsonHelper jsonHelper = new JsonHelper(json);
		this.Url = jsonHelper.getString(URL);
		this.Text = jsonHelper.getString(TEXT);
		this.Rel = jsonHelper.getEnum(LocationLinkRel.class, REL);
	}
}
