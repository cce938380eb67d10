/*
 * Holds mutable static state shared across the app. Its fields stay zero, false or null until some
 * code assigns them.
 */
package de.selnora.android;

import de.selnora.android.map.PoiCategory;

import java.util.List;

/**
 *
 * Application wide static state
 * 
 */
public class AppContext
{
	public static boolean isAutoLogin = false;
	public static int cachedTileCount = 0;
	public static int screenHeight = 0;
	public static int screenWidth = 0;
	public static List<PoiCategory> poiCategories = null;
	public static boolean isGPSEnabled = false;
}
