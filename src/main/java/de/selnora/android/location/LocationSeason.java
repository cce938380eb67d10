/*
 * Pairs a month number with a LocationSeasonState; the constructor reads both from a JSON object
 * through JsonHelper.
 */
package de.selnora.android.location;

import de.selnora.android.util.JsonHelper;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationSeason implements Serializable {
	
	private static final long serialVersionUID = 2253888661896537020L;
	
	private final static String MONTH = "Month";
	private final static String STATE = "State";
	
	private int Month = 0;
	private LocationSeasonState State = null;
	
	public LocationSeason( JSONObject json ) {
		JsonHelper jsonHelper = new JsonHelper(json);
		
		// State and month are read independently, so their order here does not matter. The state
		// is returned as a LocationSeasonState constant by getEnum.
		this.setState(jsonHelper.getEnum(LocationSeasonState.class, STATE));
		this.setMonth(jsonHelper.getInt(MONTH));
	}
	
	public int getMonth() {
		return Month;
	}
	
	public void setMonth(int month) {
		Month = month;
	}
	
	public LocationSeasonState getState() {
		return State;
	}
	
	public void setState(LocationSeasonState state) {
		State = state;
	}	
}
