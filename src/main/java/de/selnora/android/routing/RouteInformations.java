/*
 * Holds the details of one route leg as plain strings, with no conversion of numbers or units,
 * plus the list of its steps.
 */
package de.selnora.android.routing;

import java.util.ArrayList;
import java.util.List;

public class RouteInformations {

	/**
	 * Each field stays null until set; RoutingXMLParser sets all but title and leaves absent
	 * attributes as null.
	 */
	private String title = null;
	private String length = null;
	private String duration = null;
	private String lengthGesamt = null;
	private String durationGesamt = null;
	private String minHeight = null;
	private String maxHeight = null;
	private String diffHeight = null;
	private String elevationProfileURL = null;
	/**
	 * Created once and never replaced.
	 */
	private List<Step> steps = new ArrayList<Step>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getLengthGesamt() {
		return lengthGesamt;
	}

	public void setLengthGesamt(String lengthGesamt) {
		this.lengthGesamt = lengthGesamt;
	}

	public String getDurationGesamt() {
		return durationGesamt;
	}

	public void setDurationGesamt(String durationGesamt) {
		this.durationGesamt = durationGesamt;
	}

	public String getMinHeight() {
		return minHeight;
	}

	public void setMinHeight(String minHeight) {
		this.minHeight = minHeight;
	}

	public String getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(String maxHeight) {
		this.maxHeight = maxHeight;
	}

	public String getDiffHeight() {
		return diffHeight;
	}

	public void setDiffHeight(String diffHeight) {
		this.diffHeight = diffHeight;
	}

	public String getElevationProfileURL() {
		return elevationProfileURL;
	}

	public void setElevationProfileURL(String elevationProfileURL) {
		this.elevationProfileURL = elevationProfileURL;
	}

	/**
	 * Returns the live list, not a copy: RoutingXMLParser appends each step through it.
	 */
	public List<Step> getSteps() {
		return steps;
	}
}
