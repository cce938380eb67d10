/*
 * Draws the stored tour as a styled path on an osmdroid map. updateTour copies the tour string
 * from shared settings and rebuilds the path only when it differs from the cached copy, while
 * getPoints and getBoundingBoxE6 re-parse that cached copy on each call.
 */
package de.selnora.android.map.overlay;

import android.content.Context;
import android.graphics.Color;

import de.selnora.android.R;
import de.selnora.android.SharedSettings;

import java.util.ArrayList;

import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.PathOverlay;

public class TourOverlay extends PathOverlay {
	private String currentTourString = null;
	private Context context;

	/*********************************************************
	 * Konstruktor.
	 */
	public TourOverlay(final Context context) {
		super(context.getResources().getColor(R.color.tour_overlay_color), context);
		this.context = context;

		this.getPaint().setStrokeWidth(5);
		this.getPaint().setAntiAlias(true);
		this.getPaint().setShadowLayer(2.5f, 1, 1, Color.BLACK);
	}

	private boolean hasValidTourString() {
		// A null or empty string yields an empty point list.
		return currentTourString != null && !"".equals(currentTourString);
	}

	public ArrayList<GeoPoint> getPoints() {
		ArrayList<GeoPoint> points;
		if (hasValidTourString()) {
			final String[] pointParts = currentTourString.split(" ");
			// Tokens are space-separated latitude/longitude pairs, and integer division drops an
			// unpaired last token, so five tokens give two points.
			final int count = pointParts.length / 2;
			points = new ArrayList<GeoPoint>(count);

			for (int i = 0; i < count; i++) {
				final GeoPoint point = new GeoPoint(Float.valueOf(pointParts[i * 2]), Float.valueOf(pointParts[i * 2 + 1]));
				points.add(point);
			}
		} else {
			points = new ArrayList<GeoPoint>(0);
		}

		return points;
	}

	public void drawTour() {
		// Clearing first keeps repeated draws from appending to the previous path.
		clearPath();
		for (final GeoPoint point : getPoints()) {
			addPoint(point);
		}
	}

	public boolean updateTour() {
		final String tourString = SharedSettings.getInstance(context).getCurrentTourString();
		boolean updated = false;

		// A null cache makes the first call always draw and return true, even when the stored
		// string is null.
		if (currentTourString == null || !currentTourString.equals(tourString)) {
			currentTourString = tourString;
			drawTour();
			updated = true;
		}
		return updated;
	}

	/*********************************************************
	 * Berechnet die BoundingBox für die Tourdaten.
	 */
	public BoundingBoxE6 getBoundingBoxE6() {
		// The box reflects the cached string from the last updateTour, not the settings' current
		// value.
		return BoundingBoxE6.fromGeoPoints(getPoints());
	}
}
