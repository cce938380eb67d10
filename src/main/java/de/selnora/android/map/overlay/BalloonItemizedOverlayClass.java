/*
 * Keeps at most one balloon on the map. setFocus removes the old balloon through hideBalloon,
 * builds a BalloonOverlayView for the focused item and adds it to the MapView, anchored at the
 * item's point. The trash and tap listeners are read only when a click happens, so they can be set
 * before or after a balloon exists. Item gestures and snapping are turned off, and sensor events
 * turn the balloon by the event's first value.
 */
package de.selnora.android.map.overlay;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.view.View;

import de.selnora.android.R;
import de.selnora.android.listener.OnBallonTapListener;
import de.selnora.android.routing.BalloonOverlayView;

import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IMapView;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * An overlay that shows a balloon with the title of its focused item over the map,
 * with a trash button and a tap on the balloon handed to their listeners.
 */
public class BalloonItemizedOverlayClass<Item extends OverlayItem> extends CustomItemizedOverlay {

	/**
	 * Returns false for both gestures, reporting them as not handled, so taps on items do nothing
	 * through this listener.
	 */
	private static final ItemizedIconOverlay.OnItemGestureListener<OverlayItem> NO_GESTURE = new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
		public boolean onItemSingleTapUp(int index, OverlayItem item) {
			return false;
		}

		public boolean onItemLongPress(int index, OverlayItem item) {
			return false;
		}
	};

	private MapView mapView;
	private Drawable marker;
	private BalloonOverlayView<Item> balloonView = null;
	private View.OnClickListener trashClickListener = null;
	private OnBallonTapListener balloonTapListener = null;

	public BalloonItemizedOverlayClass(Drawable pDefaultMarker, List<OverlayItem> pList, ResourceProxy pResourceProxy,
			MapView mapView) {
		super(pList, pDefaultMarker, pDefaultMarker, 0, NO_GESTURE, pResourceProxy);
		this.mapView = mapView;
		this.marker = pDefaultMarker;
	}

	@Override
	public void setFocus(final OverlayItem item) {
		super.setFocus(item);
		// Runs after super.setFocus and before the new view is built, so only the new item's
		// balloon remains on the map.
		hideBalloon();
		balloonView = new BalloonOverlayView<Item>(mapView.getContext(), marker.getIntrinsicHeight());
		balloonView.setData(item);
		balloonView.findViewById(R.id.imgViewTrash).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (trashClickListener != null)
					trashClickListener.onClick(view);
			}
		});
		balloonView.findViewById(R.id.balloon_inner_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (balloonTapListener != null)
					balloonTapListener.OnTap(mItemList.indexOf(item), item);
			}
		});
		// BOTTOM_CENTER puts the balloon's bottom centre on the item's geo point, so the balloon
		// sits above that point.
		mapView.addView(balloonView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER, 0, 0));
	}

	public void hideBalloon() {
		if (balloonView != null)
			mapView.removeView(balloonView);
		// Cleared even when already null, so later sensor events and onUnregister leave a removed
		// view alone.
		balloonView = null;
	}

	public void setOnTrashClickListener(View.OnClickListener listener) {
		trashClickListener = listener;
	}

	public void setOnBalloonTapListener(OnBallonTapListener listener) {
		balloonTapListener = listener;
	}

	@Override
	public OverlayItem createItem(int index) {
		return mItemList.get(index);
	}

	@Override
	public int size() {
		return mItemList.size();
	}

	@Override
	public boolean onSnapToItem(int x, int y, Point snapPoint, IMapView mapView) {
		// Returning false means a tap is never snapped to an item.
		return false;
	}

	@Override
	public void onUnregister() {
		// Resets the rotation to 0 so the balloon stays upright once sensor updates stop.
		if (balloonView != null)
			balloonView.setRotation(0);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The first sensor value is cast to int, dropping the fraction: 123.7 becomes 123 degrees
		// of rotation.
		if (balloonView != null)
			balloonView.setRotation((int) event.values[0]);
	}
}
