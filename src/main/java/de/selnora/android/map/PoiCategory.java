/*
 * Holds a point-of-interest category: a numeric id, a name and a pin image string, all fixed by
 * the constructor.
 */
package de.selnora.android.map;

public class PoiCategory {

	private int id = 0;
	private String name = null;
	private String pinImage = null;

	public PoiCategory(int id, String name, String pinImage) {
		this.id = id;
		this.name = name;
		this.pinImage = pinImage;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPinImage() {
		return pinImage;
	}
}
