/*
 * Pairs a drawable with an osmdroid overlay item so both travel together; the constructor routes
 * through the setters.
 */
package de.selnora.android.map;

import android.graphics.drawable.Drawable;

import org.osmdroid.views.overlay.OverlayItem;

public class ImageMarker {
    /**
     * Both fields start null and stay null if null is passed, so callers must check before
     * drawing.
     */
    private Drawable drawable  = null;
    private OverlayItem overlayItem = null;

    public ImageMarker(Drawable drawable, OverlayItem overlayItem){
        this.setDrawable(drawable);
        this.setOverlayItem(overlayItem);
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public OverlayItem getOverlayItem() {
        return overlayItem;
    }

    public void setOverlayItem(OverlayItem overlayItem) {
        this.overlayItem = overlayItem;
    }
}
