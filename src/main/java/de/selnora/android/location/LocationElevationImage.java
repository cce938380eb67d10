/*
 * Holds a thumbnail reference, a URL and a text, all read from one JSON object. The constructor
 * pulls each value through JsonHelper under a fixed key and stores it through the public setters,
 * which also allow later changes.
 */
package de.selnora.android.location;

import de.selnora.android.util.JsonHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationElevationImage implements Serializable {
	
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -1596571656391243692L;
	
	private final static String THUMB = "Thumb";
	private final static String URL = "Url";
	private final static String TEXT = "Text";
	
	private String Thumb = null;
	private String Url = null;
	private String Text = null;
	
	public LocationElevationImage( JSONObject json ) {
		JsonHelper jsonHelper = new JsonHelper(json);
		
		this.setThumb(jsonHelper.getString(THUMB));
		this.setUrl(jsonHelper.getString(URL));
		this.setText(jsonHelper.getString(TEXT));
	}
	
	public String getThumb() {
		return Thumb;
	}
	
	public void setThumb(String thumb) {
		Thumb = thumb;
	}
	
	public String getUrl() {
		return Url;
	}
	
	public void setUrl(String url) {
		Url = url;
	}
	
	public String getText() {
		return Text;
	}
	
	public void setText(String text) {
		Text = text;
	}
}
