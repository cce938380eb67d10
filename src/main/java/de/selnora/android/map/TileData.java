package de.selnora.android.map;

public class TileData {

	private int tileX = 0;
	private int tileY = 0;

	public TileData(int tileX, int tileY) {
		this.tileX = tileX;
		this.tileY = tileY;
	}

	public int getTileX() {
		return tileX;
	}

	public int getTileY() {
		return tileY;
	}
}
