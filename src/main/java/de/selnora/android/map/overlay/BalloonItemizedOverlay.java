package de.selnora.android.map.overlay;

import android.graphics.drawable.Drawable;

import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * Itemized overlay class
 */
public class BalloonItemizedOverlay extends BalloonItemizedOverlayClass<OverlayItem> {

    /**
     * Constructor
     *
     * @param pDefaultMarker default picture
     * @param pList overlays
     * @param pResourceProxy resources
     * @param mapView map view
     */
    public BalloonItemizedOverlay(Drawable pDefaultMarker, List<OverlayItem> pList,
            ResourceProxy pResourceProxy, MapView mapView) {
        super(pDefaultMarker, pList, pResourceProxy, mapView);
    }

}
