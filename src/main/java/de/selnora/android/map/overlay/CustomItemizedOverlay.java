/*
 * Abstract osmdroid item overlay with focus that also takes sensor events through
 * CustomSensorListener. The constructor passes every argument to ItemizedOverlayWithFocus
 * unchanged. Subclasses supply the items, their count, snapping and all sensor callbacks.
 */
package de.selnora.android.map.overlay;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import de.selnora.android.map.location.CustomSensorListener;

import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IMapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.ItemizedOverlayWithFocus;
import org.osmdroid.views.overlay.OverlayItem;

public abstract class CustomItemizedOverlay extends
		 ItemizedOverlayWithFocus<OverlayItem> implements CustomSensorListener{

	public CustomItemizedOverlay(List<OverlayItem> aList, Drawable pMarker,
			Drawable pMarkerFocused, int pFocusedBackgroundColor,
			ItemizedIconOverlay.OnItemGestureListener<OverlayItem> aOnItemTapListener,
			ResourceProxy pResourceProxy) {
		super(aList, pMarker, pMarkerFocused, pFocusedBackgroundColor, aOnItemTapListener,
				pResourceProxy);
	
	}

	
	/**
	 * Redeclaring createItem and size as abstract overrides the parent's versions, so each
	 * subclass must provide its own item access and count.
	 */
	@Override
	public abstract OverlayItem createItem(int index);

	  @Override
	public abstract int size();
	  
	  /**
	   * A subclass decides whether a touch at x,y snaps to an item and, if so, fills snapPoint and
	   * returns true.
	   */
	  @Override
		public abstract boolean onSnapToItem(int x, int y,final Point snapPoint,final IMapView mapView);

	    

		/**
		 * onUnregister and the two sensor callbacks from CustomSensorListener are left for
		 * subclasses to implement.
		 */
		@Override 
		public abstract  void onUnregister();

		
        @Override
		public abstract  void onAccuracyChanged(Sensor sensor, int accuracy);

        @Override
		public abstract  void onSensorChanged(SensorEvent event);

}
