/*
 * Draws route markers on an osmdroid map, rotates them by a heading that sensor events supply, and
 * turns touch gestures into callbacks for tapping, dragging and adding points. Items live in a
 * list the caller passes in, and each change to that list is followed by populate(). onTouchEvent
 * and onLongPress share flags that form a small state machine. A long press starts a one-second
 * timer; if the finger stays put and no marker lies under it, the press goes to the long-press
 * listener. If the finger moves after a long press on a marker, that marker follows the finger
 * until release.
 */
package de.selnora.android.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.view.MotionEvent;

import de.selnora.android.listener.OnOverlayLongPressListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapView;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

public class RoutingItemizedOverlay extends CustomItemizedOverlay {
	/************ Members ************/
	private List<OverlayItem> mOverlays;
	/**
	 * Scales both the label text (30 × factor) and the marker side (55 × factor), so a factor of 2
	 * gives 60 px text on a 110 px marker.
	 */
	private float mFactor = 1.0f;
	private Paint paint;
	private ItemizedIconOverlay.OnItemGestureListener<OverlayItem> mOnItemGestureListener;

	private OnOverlayLongPressListener mOnOverlayLongPressListener;
	private boolean isLongPressed = false;
	/**
	 * Index of the item being dragged. Zero also means "not yet chosen", so the first move after a
	 * long press sets it, and onLongPressHelperUp resets it.
	 */
	private int fixIndex = 0;
	private Timer timer;
	private boolean timerStarted = false;
	/**
	 * Set once the pointer leaves a 10-pixel box around the down point or a second pointer
	 * appears. While it is set, the long-press timer does nothing.
	 */
	private boolean isMoved = false;
	private float downX = 0;
	private float downY = 0;
	/**
	 * True while an item is being dragged, so later moves skip hit-testing and keep moving
	 * fixIndex.
	 */
	private boolean movingPoint = false;

	private int degrees = 0;
	/**
	 * Holds a rotation by minus degrees and is rebuilt on every setRotation call.
	 */
	private Matrix mMatrix = new Matrix();

	/************ Methods ************/

	public RoutingItemizedOverlay(Drawable pDefaultMarker, ResourceProxy pResourceProxy, List<OverlayItem> overlayItems, ItemizedIconOverlay.OnItemGestureListener<OverlayItem> listener,
				float scaleFactor, OnOverlayLongPressListener overlayListener) {
		// The same drawable serves as both marker arguments of the superclass.
		super(overlayItems, pDefaultMarker, pDefaultMarker, 0, null, pResourceProxy);

		mOverlays = overlayItems;
		mFactor = scaleFactor;
		mOnItemGestureListener = listener;
		mOnOverlayLongPressListener = overlayListener;
		setTextStyle();
	}

	public void setTextStyle() {
		paint = new Paint();
		paint.setLinearText(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(30 * mFactor);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setShadowLayer(1f, 1, 1, Color.BLACK);
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		populate();
	}

	public List<OverlayItem> getOverlayItems() {
		return mOverlays;
	}

	public void setOverlayItems(List<OverlayItem> items) {
		mOverlays = items;
		populate();
	}

	public void setRotation(int degrees) {
		// Java's remainder keeps the sign, so 370 becomes 10 and -30 stays -30.
		this.degrees = degrees % 360;
		mMatrix.reset();
		mMatrix.postRotate(-this.degrees);
	}

	public void clear() {
		mOverlays.clear();
		populate();
	}

	@Override
	public int size() {
		return (mOverlays != null) ? mOverlays.size() : 0;
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent event, final MapView mapView) {
		// Items are hit-tested in list order, and the first hit whose helper returns true consumes
		// the tap. If none does, the superclass handles the event.
		return activateSelectedItems(event, mapView, new ItemizedIconOverlay.ActiveItem() {
			@Override
			public boolean run(final int pIndex) {
				if (mOnItemGestureListener == null)
					return false;
				final OverlayItem item = getItem(pIndex);
				return onSingleTapUpHelper(pIndex, item, mapView);
			}
		}) ? true : super.onSingleTapUp(event, mapView);
	}

	@Override
	protected boolean onSingleTapUpHelper(final int index, final OverlayItem item, final MapView mapView) {
		return mOnItemGestureListener.onItemSingleTapUp(index, item);
	}

	@Override
	public OverlayItem createItem(final int i) {
		return mOverlays.get(i);
	}

	@Override
	protected void onDrawItem(final Canvas canvas, final OverlayItem item, final android.graphics.Point curScreenCoords) {
		// Hole alle Details des OverlayItems:
		setTextStyle();

		// Each draw rebuilds the paint, scales the item's marker to a square of this side, paints
		// the title onto it and stores the result as the item's new marker.
		final int DYNAMIC_DRAWABLE_SIZE = (int) (55 * mFactor);
		final String title = item.getTitle();
		// The marker must be a BitmapDrawable, or the cast below throws.
		final Drawable marker = item.getMarker(0);

		// Create scaled copy of underlying image:
		final Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) marker).getBitmap(), DYNAMIC_DRAWABLE_SIZE, DYNAMIC_DRAWABLE_SIZE, true);
		final Canvas c = new Canvas(bitmap);
		final BitmapDrawable tempBitmap = new BitmapDrawable(bitmap);

		// Measure the title to center it on the marker:
		final Rect rectText = new Rect();
		paint.getTextBounds(title, 0, title.length(), rectText);

		// Create textsized stuff:
		c.drawText(title, bitmap.getWidth() / 2 - rectText.right / 2, bitmap.getHeight() / 2 - rectText.top / 2, paint);
		tempBitmap.draw(c);

		// Set new image of Image:
		item.setMarker(tempBitmap);

		canvas.save();
		// The rotation pivots on the item's own screen point, and restore() keeps it from leaking
		// into later items.
		canvas.rotate(degrees, curScreenCoords.x, curScreenCoords.y); // Rotate for correct compass-arrow.
		super.onDrawItem(canvas, item, curScreenCoords);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event, final MapView mapView) {
		boolean eventHandled = false;

		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				isMoved = false;
				// Cancelling the timer stops the pending one-second check from firing after the
				// finger lifts.
				if (timerStarted) {
					timer.cancel();
					timerStarted = false;
				}

				if (isLongPressed) {
					isLongPressed = false;
					if (movingPoint) {
						// This ends a drag by reporting a long press on the dragged item, which
						// also resets fixIndex.
						movingPoint = false;
						eventHandled = onLongPressHelperUp(fixIndex, getItem(fixIndex));
						break;
					}

					eventHandled = activateSelectedItems(event, mapView, new ItemizedIconOverlay.ActiveItem() {
						@Override
						public boolean run(final int pIndex) {
							if (mOnItemGestureListener == null)
								return false;
							final OverlayItem item = getItem(pIndex);
							return onLongPressHelperUp(pIndex, item);
						}
					});

					if (!eventHandled) {
						return super.onTouchEvent(event, mapView);
					}
					break;
				}
			// An UP without a long press also falls through to here. With isLongPressed false, it
			// runs on into the DOWN branch, which records the coordinates and passes the event to
			// the superclass.
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() > 1 || !(event.getX() - downX < 10 && event.getX() - downX > -10 && event.getY() - downY < 10 && event.getY() - downY > -10))
					isMoved = true;

				if (isLongPressed) {
					if (movingPoint) {
						eventHandled = onLongPressAndMove(fixIndex, getItem(fixIndex), mapView, event);
						break;
					}

					// First Event when moving
					if (event.getPointerCount() == 1) {
						// This is the first move after a long press. The first hit item becomes
						// fixIndex and is moved, and movingPoint records whether this was handled,
						// so the following moves go straight to the drag branch.
						eventHandled = activateSelectedItems(event, mapView, new ItemizedIconOverlay.ActiveItem() {
							@Override
							public boolean run(final int pIndex) {
								if (fixIndex == 0)
									fixIndex = pIndex;
								if (mOnItemGestureListener == null) {
									return false;
								} else {
									return onLongPressAndMove(fixIndex, getItem(fixIndex), mapView, event);
								}
							}
						});
						if (!eventHandled) {
							eventHandled = super.onLongPress(event, mapView);
						}
						movingPoint = eventHandled;
						break;
					}
				}
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				eventHandled = super.onTouchEvent(event, mapView);
				break;
			default:
				super.onTouchEvent(event, mapView);
		}

		return eventHandled;
	}

	private void setPoint(final MotionEvent event, final MapView mapView) {
		mOnOverlayLongPressListener.onOverlayLongPress(event);
	}

	@Override
	public boolean onLongPress(final MotionEvent event, final MapView mapView) {
		isLongPressed = true;
		// Only one timer exists at a time, so further long presses are ignored until release or
		// until the timer fires.
		if (!timerStarted) {
			timerStarted = true;
			timer = new Timer();
			// a copy: the caller recycles its event
			final MotionEvent pressed = MotionEvent.obtain(event);
			// The check runs after 1000 ms on the timer thread and is then posted to the map
			// view's thread.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// flags and items belong to the UI thread
					mapView.post(new Runnable() {
						public void run() {
							if (!isMoved && isLongPressed) {
								// The task accepts any hit, so eventHandled only says whether a
								// marker lies under the press.
								final boolean eventHandled = activateSelectedItems(pressed, mapView, new ItemizedIconOverlay.ActiveItem() {
									@Override
									public boolean run(final int pIndex) {
										return true;
									}
								});

								// If long pressed and no item was selected, add new item:
								if (!eventHandled) {
									// With no marker under the press, the listener receives the
									// copied event and both flags are cleared.
									setPoint(pressed, mapView);
									isMoved = false;
									isLongPressed = false;
								}
							}
							// The copy is recycled on every path, because this code owns it.
							pressed.recycle();
						}
					});
				}
			}, 1000);
		}

		return super.onLongPress(event, mapView);
	}

	protected boolean onLongPressHelperUp(final int index, final OverlayItem item) {
		fixIndex = 0;
		return mOnItemGestureListener.onItemLongPress(index, item);
	}

	protected boolean onLongPressAndMove(final int index, final OverlayItem item, final MapView mapView, final MotionEvent event) {
		mapView.clearFocus();
		final MapView.Projection proj = mapView.getProjection();
		final int x = item.getWidth();
		final int y = item.getHeight();
		// The target pixel is the finger minus the item's width and height. A finger at (300, 400)
		// with a 55 px item maps to (245, 345) before conversion to coordinates.
		final IGeoPoint mGPoint = proj.fromPixels((int) event.getX() - x, (int) event.getY() - y);
		// This changes the item's point in place, so the item in the shared list moves and
		// invalidate() redraws it.
		item.mGeoPoint.setCoordsE6(mGPoint.getLatitudeE6(), mGPoint.getLongitudeE6());
		mapView.invalidate();
		return true;
	}

	public BoundingBoxE6 getBoundingBox() {
		// The box encloses every item's point in list order.
		return BoundingBoxE6.fromGeoPoints(getPoints());
	}

	public ArrayList<GeoPoint> getPoints() {
		final ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();

		for (final OverlayItem item : getOverlayItems()) {
			points.add(item.getPoint());
		}

		return points;
	}

	/**
	 * The touch is converted to map pixels, and each item is hit-tested with its offset from that
	 * point, using the default marker when the item has none. A hit whose task returns false lets
	 * the loop go on, and the first true return stops it.
	 */
	private boolean activateSelectedItems(final MotionEvent event, final MapView mapView, final ItemizedIconOverlay.ActiveItem task) {
		boolean eventHandled = false;
		final MapView.Projection pj = mapView.getProjection();

		// Get the Points at the current event:
		final int eventX = (int) event.getX();
		final int eventY = (int) event.getY();

		final Point mTouchScreenPoint = pj.fromMapPixels(eventX, eventY, null);

		// Iterate trough all OverlayItems:
		for (int i = 0; i < mOverlays.size(); i++) {
			final OverlayItem item = getItem(i);
			final Drawable marker = item.getMarker(0) == null ? mDefaultMarker : item.getMarker(0);

			final Point mItemPoint = pj.toPixels(item.getPoint(), null);
			if (hitTest(item, marker, mTouchScreenPoint.x - mItemPoint.x, mTouchScreenPoint.y - mItemPoint.y)) {
				if (task.run(i)) {
					eventHandled = true;
					break;
				}
			}
		}

		return eventHandled;
	}

	@Override
	public boolean onSnapToItem(final int x, final int y, final Point snapPoint, final IMapView mapView) {
		// Returning false means no item is ever snapped to.
		return false;
	}

	@Override
	public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
		// Not needed at the moment.
	}

	@Override
	public void onSensorChanged(final SensorEvent event) {
		// The first sensor value, truncated to whole degrees, becomes the drawing rotation.
		setRotation((int) event.values[0]);
	}

	@Override
	public void onUnregister() {
		// Rotation returns to zero when the overlay is unregistered.
		setRotation(0);
	}
}
