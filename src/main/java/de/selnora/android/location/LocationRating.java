/*
 * Holds a rating type and its percentage, both read from a JSON object through JsonHelper when the
 * object is constructed.
 */
package de.selnora.android.location;

import de.selnora.android.util.JsonHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationRating implements Serializable {
	
	private static final long serialVersionUID = -8486844727604538419L;
	
	private final static String TYPE = "Type";
	/**
	 * JSON key for the numeric share; it is read with getDouble, so the field stays a double.
	 */
	private final static String PERCENT = "Percent";
	
	private String Type = null;
	private double Percent = 0d;
	
	public LocationRating( JSONObject json ) {
		JsonHelper jsonHelper = new JsonHelper(json);
		
		this.setType(jsonHelper.getString(TYPE));
		this.setPercent(jsonHelper.getDouble(PERCENT));
	}
	
	public String getType() {
		return Type;
	}
	
	public void setType(String type) {
		Type = type;
	}
	
	public double getPercent() {
		return Percent;
	}
	
	public void setPercent(double percent) {
		Percent = percent;
	}
}
