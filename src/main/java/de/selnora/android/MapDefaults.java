/*
 * Hands out map defaults as a lazily created shared instance, preferring an app-package class
 * found by AppClassLoader; this fallback gives zero centre and zoom, no styles, all pin types,
 * offline maps off.
 */
package de.selnora.android;

import android.content.Context;

import de.selnora.android.mapstyle.MapStyle;

import java.util.ArrayList;
import java.util.List;

public class MapDefaults implements IMapDefaults
{
	private static IMapDefaults mapDefaults=null;
	
	public static IMapDefaults getInstance(Context context)
	{
		// A null from createInstance leaves the field unset, so a later call tries again.
		if(mapDefaults == null)
		{
			AppClassLoader<IMapDefaults> classLoader = 
				new AppClassLoader<>(context, MapDefaults.class);
			
			mapDefaults = classLoader.createInstance(); 
		}
		
		return mapDefaults;
	}

	@Override
	public float getDefaultZoomLevel() 
	{
		return 0;
	}

	@Override
	public double getDefaultCenterLatitude() 
	{
		return 0;
	}

	@Override
	public double getDefaultCenterLongitude()
	{
		return 0;
	}
	
	@Override
	public MapStyle getDefaultMapStyle() 
	{
		return null;
	}

	@Override
	public List<MapStyle> getMapStyles() 
	{
		List<MapStyle> mapStyles = new ArrayList<>();
		return mapStyles;
	}
	
	@Override
	public int getDefaultPinTypes()
	{
		return EcPinType.All;
	}
	
	@Override
	public String getDefaultCenterZoom()
	{
		// Joins latitude, longitude and zoom with semicolons through the getters, so overrides
		// apply; with the zero defaults here the result is 0.0;0.0;0.0.
		return getDefaultCenterLatitude() + ";" + getDefaultCenterLongitude() + ";" + getDefaultZoomLevel();
	}

	@Override
	public boolean isOfflineMapsActivated() 
	{
		return false;
	}
	
	@Override
	public double getMapDownloadMaxTiles() 
	{
		return 5000.0;
	}

	@Override
	public double getMapDownloadMaxZoom() 
	{
		return 17;
	};
	
	@Override
	public boolean showMerklistPinsAlways() 
	{
		return false;
	};

}
