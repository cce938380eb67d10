/*
 * Process-wide singleton that owns the current location overlay and its map view and switches
 * between three modes: none, GPS follow, and GPS follow with sensor listeners. genOverlay must run
 * first; until then changeLocationOverlay only records the requested mode. updateView shows the
 * recorded mode on a button image, and pauseLocation switches location off without changing the
 * recorded mode.
 */
package de.selnora.android.map.location;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import de.selnora.android.R;
import de.selnora.android.map.overlay.LocationOverlay;
import de.selnora.android.net.gps.GPSChecker;
import de.selnora.android.view.eContentMapsView;

public class LocationOverlayManager {
	
	private  static LocationOverlayManager manager;
	private LocationType type = LocationType.None;
	
	
	
	
		private LocationOverlay overlay;

		private eContentMapsView mapView;
	 
	 
		/**
		 * Creates the instance on first call; after reset the next call builds a new manager whose
		 * mode is None again.
		 */
		public static LocationOverlayManager getInstance(){
		if(manager == null){
			manager = new LocationOverlayManager();
		
		}
		
		return manager;
	}
	
	
	/**
	 * Replaces any earlier overlay without disabling it, so later mode changes and pauses act only
	 * on the overlay made here.
	 */
	public LocationOverlay genOverlay(Context ctx ,eContentMapsView mMapView ){
		
		overlay = new LocationOverlay(ctx , mMapView);
		
		mapView = mMapView;
		
		return overlay;
	}
	
	
	public void changeLocationOverlay(LocationType type ,  Activity ctx){  
		boolean gpsOn = false;
	
		// GPS state is rechecked on every mode change; when it is off, both GPS modes fall through
		// to the final branch and location is switched off.
		gpsOn = GPSChecker.getInstance(ctx).resetAndCheck();
		
	
	
		if(overlay != null && mapView != null){
			if(type.equals(LocationType.GPSandROTATE) && gpsOn ){
				
				    if(!overlay.isMyLocationEnabled()){
						overlay.enableMyLocation();
				    }
					if(!overlay.isFollowLocationEnabled()){
                        overlay.enableFollowLocation();
					}
					overlay.registerListener(mapView);
					// Besides the map view, every custom overlay of the map is registered as a
					// listener in this mode.
					overlay.registerAllListener(mapView.getCustomOverlays());
					
			}else if(type.equals(LocationType.GPS)  && gpsOn){
				
				if(!overlay.isMyLocationEnabled()){
					overlay.enableMyLocation();
			    }
				if(!overlay.isFollowLocationEnabled()){
					overlay.enableFollowLocation();
				}
				
				// Plain GPS mode keeps location and follow on but drops any listeners left from
				// the rotate mode.
				overlay.unregisterAllListener();
			}else {
			

				if(overlay.isMyLocationEnabled() ){
                    overlay.disableMyLocation();
				}
				if(overlay.isFollowLocationEnabled()){
                    overlay.disableFollowLocation();
				}
				overlay.unregisterAllListener();
				
			}
		}
	
		// The requested mode is stored even when GPS was off or no overlay exists; requesting GPS
		// with GPS off switches location off, yet getLastType returns GPS.
		this.type = type;
		
	}
	
	public void updateView(ImageView view  , Context ctx){
		// Starts from the off icon, so None shows it; the two checks below replace it for GPS and
		// GPSandROTATE.
		Drawable draw = ctx.getResources().getDrawable(R.drawable.button_gps_off);
		
		if(type.equals(LocationType.GPS)){
			 draw = ctx.getResources().getDrawable(R.drawable.button_gps_on);
		}
		if(type.equals(LocationType.GPSandROTATE)){
			 draw = ctx.getResources().getDrawable(R.drawable.button_gps_compass);
		}
		
		if(view != null){
			view.setImageDrawable(draw);
            view.invalidate();
		}
		
	}
	
	public LocationType getLastType(){
		return type;
	}


	public LocationOverlay getOverlay() {
		
		return overlay;
	}
	
	
	/**
	 * Leaves type unchanged, so getLastType still returns the mode chosen before the pause.
	 */
	public void pauseLocation(){
		// Unply Listener on Pause
		if(overlay != null){
			
			if(overlay.isMyLocationEnabled()){
                overlay.disableMyLocation();
			}
			
			if(overlay.isFollowLocationEnabled()){
                overlay.disableFollowLocation();
			}
			
			overlay.unregisterAllListener();
		}
	}

    /**
     * Resets this location overlay manger by making him ready for the next garbage collection
     */
    public void reset() {
        // Only the static reference is cleared; this object's overlay is not disabled here.
        manager = null;
    }
}
