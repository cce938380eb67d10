/*
 * Extends the osmdroid MapView so the map can turn to a heading. setMapOrientation stores the
 * angle and a matrix, dispatchDraw rotates the canvas the opposite way before children draw, and
 * dispatchTouchEvent maps touches through the matrix. Sensor callbacks set the angle, and
 * onUnregister resets it to zero. Zoom limits and the tile provider are stored values that replace
 * the superclass lookups.
 */
package de.selnora.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.util.AttributeSet;
import android.view.MotionEvent;

import de.selnora.android.MapConstants;
import de.selnora.android.map.location.CustomSensorListener;
import de.selnora.android.map.location.SmoothCanvas;
import de.selnora.android.map.overlay.CustomItemizedOverlay;

import java.util.ArrayList;

import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.views.MapView;

public class eContentMapsView extends MapView implements CustomSensorListener {

	/**
	 * getTileProvider returns this instead of the superclass provider; it is null until
	 * setTileProvider runs, and both zoom limits stay 0 until set.
	 */
	private MapTileProviderBase providerBase = null;
	private int minZoomLevel = 0, maxZoomLevel = 0;
	private int mapOrientation = 0;
	private Matrix mMatrix = new Matrix();
	private SmoothCanvas mCanvas = new SmoothCanvas();
	private boolean pinch = false;
	private boolean isRotating = false;
	private ArrayList<CustomItemizedOverlay> overlays = new ArrayList<CustomItemizedOverlay>();

	/**
	 * @param context
	 */
	public eContentMapsView(Context context) {
		super(context, MapConstants.TILE_PIXEL);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public eContentMapsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param overlay
	 */
	public void addOverlay(CustomItemizedOverlay overlay) {
		// Kept in both lists: the typed one for getCustomOverlays and the map's own list, which
		// draws them and passes events.
		overlays.add(overlay);
		getOverlays().add(overlay);
	}

	public void clearOverlays() {
		overlays.clear();
		// This clears every overlay on the map, including ones not added through addOverlay.
		getOverlays().clear();
	}

	public ArrayList<CustomItemizedOverlay> getCustomOverlays() {
		return overlays;
	}

	public boolean isRotating() {
		return isRotating;
	}

	@Override
	public int getMaxZoomLevel() {
		return maxZoomLevel;
	}

	@Override
	public int getMinZoomLevel() {
		return minZoomLevel;
	}

	@Override
	public MapTileProviderBase getTileProvider() {
		return providerBase;
	}

	public void setMapOrientation(int degrees) {
		// Java's remainder keeps the sign, so 370 becomes 10 and -30 stays -30.
		mapOrientation = degrees % 360;

		this.mMatrix.reset();
		this.mMatrix.postRotate(getMapOrientation());

		invalidate();
	}

	public int getMapOrientation() {
		return mapOrientation;
	}

	public void setMinZoomLevel(final int pZoomLevel) {
		this.minZoomLevel = pZoomLevel;
	}

	public void setMaxZoomLevel(final int pZoomLevel) {
		this.maxZoomLevel = pZoomLevel;
	}

	public void setTileProvider(MapTileProviderBase base) {
		this.providerBase = base;
	}

	/**
	 * @see android.view.View#dispatchDraw(android.graphics.Canvas)
	 */
	@Override
	public void dispatchDraw(final Canvas c) {
		Point center = new Point();
		getProjection().toPixels(getProjection().getBoundingBox().getCenter(), center);

		c.save(Canvas.MATRIX_SAVE_FLAG);
		if (this.mapOrientation != 0) {

			// With two pointers in the last touch event, the pivot is the projected centre of the
			// bounding box. Otherwise it is that point shifted by half the view's width and
			// height.
			if (pinch)
				c.rotate(-mapOrientation, center.x, center.y);
			else {
				float centerX = center.x + (getWidth() * .5f);
				float centerY = center.y + (getHeight() * .5f);
				c.rotate(-mapOrientation, centerX, centerY);
			}
		}
		mCanvas.delegate = c;
		super.dispatchDraw(mCanvas.delegate);
		// Restores the unrotated matrix so the rotation does not carry into later drawing on this
		// canvas.
		c.restore();
	}

	/**
	 * @see android.view.View#dispatchTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean dispatchTouchEvent(final MotionEvent event) {
		// Stored for the next dispatchDraw, which picks its rotation pivot from it.
		this.pinch = event.getPointerCount() == 2;
		/*
		 * Map the touch position into the rotated map's coordinates,
		 * rotating around the view center.
		 */
		if (this.mapOrientation != 0) {

			// Example: width 200, height 400 and orientation 90 turn a touch at (150, 200) into
			// (50, 0). The 90-degree matrix maps that to (0, 50), so the event moves to (100,
			// 250).
			final float[] xy = new float[] { event.getX() - getWidth() / 2f,
					event.getY() - getHeight() / 2f };

			this.mMatrix.mapPoints(xy);

			event.setLocation(xy[0] + getWidth() / 2f, xy[1] + getHeight() / 2f);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		isRotating = true;
		// The first sensor value is truncated to whole degrees, so 123.9 becomes 123.
		setMapOrientation((int) event.values[0]);
	}

	@Override
	public void onUnregister() {
		setMapOrientation(0);
		isRotating = false;
	}
}
