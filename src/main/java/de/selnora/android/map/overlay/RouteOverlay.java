/*
 * Draws a route path in the given colour with a 5-pixel anti-aliased stroke and a soft black
 * shadow offset one pixel down and right.
 */
package de.selnora.android.map.overlay;

import android.content.Context;
import android.graphics.Color;

import org.osmdroid.views.overlay.PathOverlay;

public class RouteOverlay extends PathOverlay {
	
	public RouteOverlay(int color, Context ctx) {
		super(color, ctx);
		getPaint().setStrokeWidth(5.0f);
		getPaint().setAntiAlias(true);
		getPaint().setShadowLayer(2.5f, 1.0f, 1.0f, Color.BLACK);
	}

}
