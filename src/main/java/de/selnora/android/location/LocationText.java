/*
 * Holds a text and its LocationTextRel marker; the constructor reads both from one JSON object
 * through JsonHelper, and the setters can replace either one afterwards.
 */
package de.selnora.android.location;

import de.selnora.android.util.JsonHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationText implements Serializable {
	
	private static final long serialVersionUID = -6252684330593197788L;
	
	private final static String TEXT = "Text";
	private final static String REL = "Rel";
	
	private String Text = null;
	private LocationTextRel Rel = null;
	
	public LocationText( JSONObject json ) {
		JsonHelper jsonHelper = new JsonHelper(json);
		
		this.setText(jsonHelper.getString(TEXT));
		// getEnum turns the Rel value into a LocationTextRel constant instead of keeping it as a
		// string.
		this.setRel(jsonHelper.getEnum(LocationTextRel.class, REL));
	}
	
	public String getText() {
		return Text;
	}
	
	public void setText(String text) {
		Text = text;
	}
	
	public LocationTextRel getRel() {
		return Rel;
	}
	
	public void setRel(LocationTextRel rel) {
		Rel = rel;
	}
	
	
}
