package de.selnora.android.merkliste;

import de.selnora.android.map.PinData;

import java.io.Serializable;

/**
 * A bookmark: the pin and, for a tour, its tour string, so that it can be shown offline.
 */
public class MerklistData implements Serializable {

	private static final long serialVersionUID = 1L;

	private PinData pinData;
	private String tourString = "";

	public MerklistData(PinData pinData) {
		this.pinData = pinData;
	}

	public PinData getPinData() {
		return pinData;
	}

	public String getTourString() {
		return tourString;
	}

	public void setTourString(String tourString) {
		this.tourString = tourString;
	}
}
