/*
 * Shares one instance that builds bitmaps for map pins and supplies the online tile source. Pin
 * icons come from bundled drawables named after the pin URL's file name, with a category icon or a
 * generic pin as fallback. The tile source is cached and rebuilt only when the map style changes.
 */
package de.selnora.android.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import de.selnora.android.AppConfig;
import de.selnora.android.MapConstants;
import de.selnora.android.R;
import de.selnora.android.caching.CachingUtils;
import de.selnora.android.categorymapping.CategoryMappings;
import de.selnora.android.categorymapping.MainCategories;
import de.selnora.android.map.tile.eContentMapsOnlineTileSource;
import de.selnora.android.util.CommonUtils;

public class MapResources {

	private static MapResources resources;
	private Context mContext;
	private String currentMapStyle = MapConstants.DEFAULT_MAP_STYLE;
	private eContentMapsOnlineTileSource tileSource;
	public MapResources(Context context){
		
		this.mContext = context;
	}
	
	public static MapResources getInstance(Context context){
		
		// Only the first call's context is kept. Contexts passed on later calls are ignored.
		if (resources == null){
			
			resources = new MapResources(context);
		}
		
		return resources;
	}
	
	public Bitmap getClusterResource(String pinurl, MainCategories mainCategory, boolean isSinglePin){
		Bitmap result;
		// Clusters, and pins without a URL, always get the generic pin drawable.
		if(!TextUtils.isEmpty(pinurl) && isSinglePin ) {
		
			String appName = AppConfig.getInstance(mContext).getPinPräfix(mainCategory);
			// The drawable name is the category's prefix followed by the URL's file name.
			String resourceName = appName+CachingUtils.getFileNameFromURL(pinurl);
			int resId = CommonUtils.getResId(resourceName, mContext, R.drawable.class);
			
			// A result of -1 means no bundled drawable has that name, so the main category icon is
			// used.
			if (resId != -1) {
				result = BitmapFactory.decodeResource(mContext.getResources(),
						resId);
			} else {
				result = CategoryMappings.newInstance(mContext)
						.getMainCategoryIcon(mainCategory, mContext, false);
			}

		} else {
			result = BitmapFactory.decodeResource(mContext
					.getResources(), R.drawable.ec_pin_pin0);
		}
		
		return result;
		
	}
	
	public eContentMapsOnlineTileSource getTileSource(int min, int max, int tileSize, String mapStyle){
		
		// A change in min, max or tileSize alone does not rebuild the source. The cached one is
		// returned with its old settings.
		if (tileSource == null || !currentMapStyle.equals(mapStyle)){
			
			 tileSource = new eContentMapsOnlineTileSource(this.mContext,min, max,
					 tileSize, mapStyle);
		}
		currentMapStyle = mapStyle;
		return tileSource;
	}
	
}
