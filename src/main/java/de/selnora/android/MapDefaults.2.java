package de.selnora.android;

import android.content.Context;

import de.selnora.android.mapstyle.MapStyle;

import java.util.ArrayList;
import java.util.List;

public class MapDefaults implements IMapDefaults {

	private static IMapDefaults mapDefaults = null;
	
	public static IMapDefaults getInstance(Context context) {
		if(mapDefaults == null) {
			mapDefaults = new AppClassLoader<MapDefaults>(context, MapDefaults.class).createInstance();
		}
		return mapDefaults;
	}

	@Override
	public float getDefaultZoomLevel() {
		return 0;
	}

	@Override
	public double getDefaultCenterLatitude() {
		return 0;
	}

	@Override
	public double getDefaultCenterLongitude() {
		return 0;
	}

	@Override
	public MapStyle getDefaultMapStyle() {
	  return null;
	}
  public List<MapStyle> getMapStyles()
  {
    ArrayList<MapStyle> styles=new ArrayList<MapStyle>();
    return styles;
  }

  @Override
	public int getDefaultPinTypes() {
		return EcPinType.All;
	}

	@Override
	public String getDefaultCenterZoom() {
		return getDefaultCenterLatitude()+";"+getDefaultCenterLongitude()+";"+getDefaultZoomLevel();
	}

  public boolean isOfflineMapsActivated() {
    return false;
  }

  public double getMapDownloadMaxTiles() {
    return 5000;
  }

  public double getMapDownloadMaxZoom() {
    return 17.0;
  }
  public boolean showMerklistPinsAllways() {
    return false;
  }


}
