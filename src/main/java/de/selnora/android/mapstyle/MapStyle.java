/*
 * Holds one map style without setters: a key that MapStyleView compares to tell styles apart, a
 * string resource id used as a button label, a default flag and a zoom range.
 */
package de.selnora.android.mapstyle;

public class MapStyle {
	
	private String key;
	private int label;
	private boolean isDefault;
	private double maxZoom;
	private double minZoom;
	

	public MapStyle(String key, int labelId, boolean isDefault, double maxzoom, double minzoom){
		this.key = key;
		this.label = labelId;
		this.isDefault = isDefault;
		this.maxZoom = maxzoom;
		this.minZoom = minzoom;
	}
	
	public String getKey() {
		return key;
	}
	public int getLabel() {
		return label;
	}
	public boolean isDefault() {
		return isDefault;
	}
	public double getMaxZoom() {
		return maxZoom;
	}
	public double getMinZoom() {
		return minZoom;
	}
}
