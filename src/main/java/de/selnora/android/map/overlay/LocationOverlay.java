/*
 * Draws the device location as a pin with an accuracy circle, and in GPSandROTATE mode a light
 * cone. Compass readings arrive through onSensorChanged, which sets the rotation used when drawing
 * and passes each event to the registered CustomSensorListeners before the base overlay handles
 * it. Listeners can be added one at a time or as a list of CustomItemizedOverlay objects, and
 * removed singly or all together.
 */
package de.selnora.android.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.hardware.SensorEvent;
import android.location.Location;

import de.selnora.android.R;
import de.selnora.android.map.location.CustomSensorListener;
import de.selnora.android.map.location.LocationOverlayManager;
import de.selnora.android.map.location.LocationType;

import java.util.ArrayList;

import microsoft.mappoint.TileSystem;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MyLocationOverlay;

public class LocationOverlay extends MyLocationOverlay{
	
	private Bitmap marker;
	private Bitmap lightCone;
    /**
     * Reused on every draw to receive the projected screen position.
     */
    private Point currentPoint = new Point();
    /**
     * Compass heading in whole degrees, taken from the first sensor value.
     */
    private int rotateDegrees = 0;
    private ArrayList<CustomSensorListener > listener = new ArrayList<CustomSensorListener>();  
    
    public LocationOverlay(Context ctx, MapView mapView) {
        super(ctx, mapView);
        
        marker = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.gps_pin);
        lightCone = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.lightcone);
    }
    
    @Override
    protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastKnownLocation, final GeoPoint myLocation) {
        if (!isMyLocationEnabled())
            return;

        // Projects the geographic point into currentPoint in screen pixels.
        mapView.getProjection().toPixels(myLocation, currentPoint);

        // Turns accuracy in metres into a pixel radius by dividing by metres per pixel at this
        // latitude and zoom; for example, 20 m at 2 m per pixel gives a 10-pixel radius.
        float radius = lastKnownLocation.getAccuracy() / (float)TileSystem.GroundResolution(lastKnownLocation.getLatitude(), mapView.getZoomLevel());

        // The same paint draws a faint filled disc at alpha 50, then a stronger outline at alpha
        // 150.
        mCirclePaint.setAlpha(50);
        mCirclePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(currentPoint.x, currentPoint.y, radius, mCirclePaint);

        mCirclePaint.setAlpha(150);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(currentPoint.x, currentPoint.y, radius, mCirclePaint); 

        // Rotates around the location point so the cone and pin turn with the heading; restore()
        // afterwards keeps the rotation from affecting later drawing.
        canvas.save();
        canvas.rotate(this.rotateDegrees, currentPoint.x, currentPoint.y);
        
        // The cone's bottom edge sits on the point, so it extends upward from the location before
        // rotation.
        if(LocationOverlayManager.getInstance().getLastType().equals(LocationType.GPSandROTATE)){
        	//Lightcone
            canvas.drawBitmap(lightCone, currentPoint.x - lightCone.getWidth()/2 , currentPoint.y - lightCone.getHeight() , null);
        }
        
        //Marker
        canvas.drawBitmap(marker, currentPoint.x - marker.getWidth()/2 , currentPoint.y - marker.getHeight()/2 , null);
        canvas.restore();
    }
    public void onSensorChanged(SensorEvent event){
    	this.rotateDegrees = (int)event.values[0];
    	
    	for(CustomSensorListener l : listener ){
    		l.onSensorChanged(event);
    	}
    	// Listeners are notified before the base overlay sees the event.
    	super.onSensorChanged(event);
    }
    
    public void registerListener(CustomSensorListener l){
    	listener.add(l);
    }
    
    public void registerAllListener(ArrayList<CustomItemizedOverlay> list ){
    	listener.addAll(list);
    }
    
    /**
     * Each listener gets onUnregister before the list is emptied, so overlays can reset their own
     * rotation.
     */
    public void unregisterAllListener(){	
    	
    	for(CustomSensorListener l : listener  ){
    		l.onUnregister();    
    	}
    	listener.clear();
    	
    }
    public void unregisterListener(CustomSensorListener l){
        	listener.remove(l);
    }
    
    

    	
}
