/*
 * A tappable pin overlay over a list of OverlayItems that is shared with the caller, since the
 * constructor keeps the passed list itself. Every change to the list is followed by populate() so
 * the base overlay rebuilds its items through createItem and size. Drawing rotates each pin by the
 * last compass heading, and any item whose title is not "1" is redrawn through the
 * ClusterPinProcessor with its title as text. Taps are hit-tested against each item's marker and
 * reported to the gesture listener, falling back to the base class when none claims the tap.
 */
package de.selnora.android.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.view.MotionEvent;

import de.selnora.android.view.ClusterPinProcessor;

import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IMapView;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

public class PinsItemizedOverlay extends CustomItemizedOverlay {

    private final Point mTouchScreenPoint = new Point();

    private final Point mItemPoint = new Point();

    private List<OverlayItem> mOverlays;

    private ItemizedIconOverlay.OnItemGestureListener<OverlayItem> mListener;

    private Context mContext;
    
    /**
	 * Rotation applied when drawing the pins
	 **/
	private int rotateDegrees = 0;

	/**
	 * Text style for pin text
	 */
	private Paint paint;

	private ClusterPinProcessor processor;

    /**
	 * Screen density factor for the text size
	 */
	private float mFactor = 1.0f;

    /**
     * The default marker must be a BitmapDrawable, because its bitmap is extracted for the
     * processor.
     */
    public PinsItemizedOverlay(Drawable pDefaultMarker,
            ResourceProxy pResourceProxy, List<OverlayItem> overlayItems,
            ItemizedIconOverlay.OnItemGestureListener<OverlayItem> listener, Context context) {
        super(overlayItems, pDefaultMarker, pDefaultMarker, 0, null,
                pResourceProxy);
        mOverlays = overlayItems;
        mListener = listener;
        
        mFactor = context.getResources().getDisplayMetrics().density;
    	mContext = context;
         
        //Need new Processer
        processor = ClusterPinProcessor.newInstance(mContext,
				((BitmapDrawable) pDefaultMarker).getBitmap() ,"");
        
        setTextStyle();
        
    }
 
    public void setTextStyle(){
    	// Setting style
    	paint = new Paint();
    	paint.setColor(Color.WHITE);
    	paint.setTextSize(10f * mFactor);
    	paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    	paint.setTypeface(Typeface.DEFAULT);
    
    }

    public void invalidate(){
    	// Intentionally does nothing.
    }

    /**
     * Adds an overlayItem to the ItemizedOverlay.
     */
    public void addOverlayItem(OverlayItem overItem) {
        // The argument must not be null here, and mOverlays must be non-null, unlike in
        // addOverlayItems.
        mOverlays.add(overItem);
        populate();
    }

    public List<OverlayItem> getOverlayItems() {
        return mOverlays;
    }

    public void addOverlayItems(List<OverlayItem> overlayitems) {
        // Nulls are ignored, but populate() still runs so the overlay stays in step with the list.
        if ((mOverlays != null) && (overlayitems != null)) {
            mOverlays.addAll(overlayitems);
        }
        populate();
    }

    public void setNewOverlayItems(List<OverlayItem> overlayitems) {
        // The previous list object is emptied before the reference is swapped, so any other holder
        // of that list now sees it empty.
        mOverlays.clear();
        mOverlays = overlayitems;
        populate();
    }

    public void clear() {
        mOverlays.clear();
        populate();
    }

    @Override
    public boolean onSnapToItem(int x, int y, Point snapPoint, IMapView mapView) {
        // Returning false turns off snapping to items.
        return false;
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent event, final MapView mapView) {
        // Stops at the first hit whose task returns true; with no listener every task returns
        // false and the tap goes to the base class.
        if (activateSelectedItems(event, mapView, new ActiveItem() {
            @Override
            public boolean run(final int index) {
                if (mListener == null)
                    return false;
                return onSingleTapUpHelper(index, getItem(index), mapView);
            }
        })) {
            return true;
        } else
            return super.onSingleTapUp(event, mapView);
    }

    @Override
    protected boolean onSingleTapUpHelper(final int index, final OverlayItem item, final MapView mapView) {
        return mListener.onItemSingleTapUp(index, item);
    }
    
    

    @Override
    protected void onDrawItem(Canvas canvas, OverlayItem item,
            Point curScreenCoords) {
    	
    	canvas.save();
    	// Every item marker must be a BitmapDrawable or this cast fails.
    	Bitmap bMap = ((BitmapDrawable) item.getMarker(0)).getBitmap();

    	 // The pivot is the bitmap's bottom centre relative to the draw point; a 40x60 bitmap at
    	 // (100, 200) turns around (120, 260).
    	 canvas.rotate(rotateDegrees,  curScreenCoords.x + bMap.getWidth()/2,  curScreenCoords.y + bMap.getHeight());
    	 if(!item.getTitle().equals("1")){ // Titles other than "1" are drawn with the title as text on the pin
    		 // The single processor is reconfigured for each drawn item, so its bitmap and text
    		 // reflect only the item being drawn now.
    		 processor.setBitmap(bMap);
    		 processor.setText(item.getTitle());
    		 ShapeDrawable replacement = new ShapeDrawable(processor);
    		 
    		 // A temporary item carries the generated marker so the stored item keeps its original
    		 // one.
    		 OverlayItem itemNew = new OverlayItem(item.getTitle(), "",
					item.getPoint());
    		 
    		 itemNew.setMarker(replacement);
    		 super.onDrawItem(canvas, itemNew, curScreenCoords);
    		 
         }else{
        	 super.onDrawItem(canvas, item, curScreenCoords);
             
         }
        canvas.restore(); 
    }
    
    
    public OverlayItem createItem(int index){
    	
    	// Called by populate(); the index follows the current order of mOverlays.
    	return mOverlays.get(index);
    }
    
    @Override
    public int size() {
        // Reports zero while the list is null, so populate() creates no items.
        return mOverlays != null ? mOverlays.size() : 0;
    }

    private boolean activateSelectedItems(final MotionEvent event,
            final MapView mapView, final ActiveItem task) {
        final MapView.Projection pj = mapView.getProjection();
        final int eventX = (int) event.getX();
        final int eventY = (int) event.getY();
        /*
         * These objects are created to avoid construct new ones every cycle.
         */
        pj.fromMapPixels(eventX, eventY, mTouchScreenPoint);

        for (int i = 0; i < mOverlays.size(); ++i) {
            final OverlayItem item = getItem(i);
            // Items without their own marker are hit-tested against the default marker's bounds.
            Drawable marker = item.getMarker(0) == null ? mDefaultMarker : item.getMarker(0);

            pj.toPixels(item.getPoint(), mItemPoint);

            // hitTest gets the touch offset from the item's anchor point rather than absolute
            // coordinates.
            if (hitTest(item, marker, mTouchScreenPoint.x - mItemPoint.x,
                    mTouchScreenPoint.y - mItemPoint.y)) {
                if (task.run(i)) {
                    return true;
                }
            }
        }

        return false;
    }
    
    
    public void resetRotateDegrees(){
    	this.rotateDegrees = 0;
    }
    public void onAccuracyChanged(Sensor sensor, int accuracy){
    	
    	
    }
	/**
	 * Stores the heading truncated to whole degrees; the next draw uses it.
	 */
	public void onSensorChanged(SensorEvent event){
		
		this.rotateDegrees = (int)event.values[0];
	}
	
	/**
	 * Called when the location overlay drops its listeners, so pins return to upright.
	 */
	public void onUnregister(){
		this.rotateDegrees = 0;
	}


    
}
