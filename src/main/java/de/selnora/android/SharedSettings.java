/*
 * Keeps the app's settings in Android SharedPreferences, named by the app id, through a lazily
 * created singleton that holds a registry of typed settings keyed by string. The runtime class of
 * each setting's default value decides which SharedPreferences getter or putter is used. Public
 * accessors go through getValue and setValue, and each single write commits at once.
 * resetToDefaults batches every registered default into one editor but keeps the merklist data and
 * also resets the route. The pin filter and the ignore list are derived from stored values rather
 * than stored themselves.
 */
package de.selnora.android;

import android.content.Context;
import android.content.SharedPreferences;

import de.selnora.android.mapstyle.MapStyle;
import de.selnora.android.routing.CalculateRoute;
import de.selnora.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * class for storing settings
 *
 */
public class SharedSettings {
	
	// keys
	private static final String ENABLED_PIN_TYPES = "enabledPinTypes";
	/**
	 * These strings are the names stored on the device, so renaming one leaves the value saved
	 * under the old name unread.
	 */
	private static final String SEARCH = "search";
	private static final String HIDDEN_SEARCH = "hiddenSearch";
	private static final String CURRENT_TOUR_STRING = "currentTourString";
	private static final String MAP_STYLE = "mapStyle";
	private static final String MAP_CENTER_ZOOM = "mapCenterZoom";
	private static final String ROUTING_WAYPOINTS = "routingWaypoints";
	private static final String MERKLIST_DATA = "merklistData";
	private static final String MAPDOWNLOAD_QUEUE = "mapDownloadQueue";
	private static final String MAPDOWNLOAD_WIFI_PAUSE = "mapDownloadWifiPause";
	private static final String MAPDOWNLOAD_RUNNING = "mapDownloadRunning";
	private static final String MAP_BOUNDING_BOX = "mapBoundingBox";
	private static final String MAP_THEMA_FILTER = "mapThemaFilter";	


	
	/**
	 * Pairs a storage key with a default value; the default's runtime class, not T, selects the
	 * typed SharedPreferences call.
	 */
	public interface ISharedSetting<T> {
		public String getKey();
		public T getDefault();
	}
	
	/**
	 * A non-static inner class, so each instance keeps a reference to the enclosing
	 * SharedSettings; instances are only created in createSettings.
	 */
	public class SharedSetting<T> implements ISharedSetting<T> {
		
		private String key;
		private T defaultValue;
		
		public SharedSetting(String key, T defaultValue) {
			this.key = key;
			this.defaultValue = defaultValue;
		}

		@Override
		public T getDefault() {
			return defaultValue;
		}

		@Override
		public String getKey() {
			return key;
		}
		
	}
	
	private Context context;
	/**
	 * Every key read or written must be registered here, otherwise getSetting returns null and
	 * getValue fails on getDefault.
	 */
	private Map<String, ISharedSetting> availableSettings = new HashMap<String, ISharedSetting>();
	
	private SharedSettings(Context context) {
		this.context = context;
		createSettings();
	}
	
	private static SharedSettings settings = null;
	/**
	 * The context given on the first call is kept for the singleton's lifetime; contexts passed
	 * later are ignored.
	 */
	public static SharedSettings getInstance(Context context) {
		if(settings == null) {
			settings = new SharedSettings(context);
		}
		return settings;
	}
	
	
	//add settings to hashmap
	private void createSettings() {
		// Defaults taken from MapDefaults are captured once, when the singleton is built.
		IMapDefaults mapDefaults = MapDefaults.getInstance(context);
		createSetting(new SharedSetting<Integer>(ENABLED_PIN_TYPES, mapDefaults.getDefaultPinTypes()));
		createSetting(new SharedSetting<Boolean>(MAPDOWNLOAD_WIFI_PAUSE, true));
		createSetting(new SharedSetting<String>(SEARCH, ""));
		createSetting(new SharedSetting<String>(HIDDEN_SEARCH, ""));
		createSetting(new SharedSetting<String>(CURRENT_TOUR_STRING, ""));			
		// Only the style's key string is stored; getMapStyle maps it back to a MapStyle.
		createSetting(new SharedSetting<String>(MAP_STYLE, mapDefaults.getDefaultMapStyle().getKey() ));
		createSetting(new SharedSetting<String>(MAP_CENTER_ZOOM, mapDefaults.getDefaultCenterZoom()));
		createSetting(new SharedSetting<String>(MERKLIST_DATA, ""));
		createSetting(new SharedSetting<String>(MAPDOWNLOAD_QUEUE, ""));
		createSetting(new SharedSetting<Boolean>(MAPDOWNLOAD_RUNNING, false));
		createSetting(new SharedSetting<String>(MAP_BOUNDING_BOX, ""));
		createSetting(new SharedSetting<String>(ROUTING_WAYPOINTS, ""));
		createSetting(new SharedSetting<String>(MAP_THEMA_FILTER, ""));
				
	}

	// get shared preferences context
	private SharedPreferences getSharedPreferences() {
		// The preferences file is named after the app id and opened in MODE_PRIVATE.
		return context.getSharedPreferences( AppConfig.getInstance(context).getAppId(), Context.MODE_PRIVATE);
	}

	private <T> void createSetting(ISharedSetting<T> setting) {
		// A second setting with the same key would replace the earlier one.
		availableSettings.put(setting.getKey(), setting);
	}
	
	@SuppressWarnings("unchecked")
	private <T> ISharedSetting<T> getSetting(String key) {
		return (ISharedSetting<T>)(availableSettings.get(key));
	}
	
	// returns specific value of key from Context Settings
	@SuppressWarnings("unchecked")
	private <T> T getValue(String key) {
		ISharedSetting<T> setting = getSetting(key);
		// For example, ENABLED_PIN_TYPES has an Integer default and so is read with getInt. A null
		// default or a type outside the five handled ones matches no branch and returns the
		// default without reading storage.
		T returnValue = setting.getDefault();
		if( returnValue instanceof String) {
			returnValue = (T)getSharedPreferences().getString(key, (String)returnValue);
		} else if( returnValue instanceof Boolean) {
			returnValue = (T)(Boolean)getSharedPreferences().getBoolean(key, (Boolean)returnValue);
		} else if( returnValue instanceof Integer) {
			returnValue = (T)(Integer)getSharedPreferences().getInt(key, (Integer)returnValue);
		}else if( returnValue instanceof Float) {
			returnValue = (T)(Float)getSharedPreferences().getFloat(key, (Float)returnValue);
		}else if( returnValue instanceof Long) {
			returnValue = (T)(Long)getSharedPreferences().getLong(key, (Long)returnValue);
		}
		return returnValue;
	}
	
	//store value to editor stream
	private <T> void setValue(SharedPreferences.Editor editor, String key, T value) {
		ISharedSetting<T> setting = getSetting(key); 
		// The branch follows the value's runtime class, so a null value or an unhandled type
		// writes nothing to the editor.
		if( value instanceof String) {
			editor.putString(setting.getKey(), (String)value);
		} else if( value instanceof Boolean) {
			editor.putBoolean(setting.getKey(), (Boolean)value);
		} else if( value instanceof Integer) {
			editor.putInt(setting.getKey(), (Integer)value);
		}else if( value instanceof Float) {
			editor.putFloat(setting.getKey(), (Float)value);
		}else if( value instanceof Long) {
			editor.putLong(setting.getKey(), (Long)value);
		}
	}
	
	//save storage edit stream: settings wll be permanently saved
	private <T> void setValue( String key, T value) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		setValue(editor, key, value);
		// commit writes synchronously, so the value is on disk when the setter returns.
		editor.commit();
	}
	
	//reset settings to default values
	public void resetToDefaults() {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		// All defaults go into one editor, and that editor is committed once after the loop.
		for(ISharedSetting setting : availableSettings.values()) {
			//special treatment for these two settings
			boolean addSetting = true;
			// On reaching the routing waypoints entry, CalculateRoute also resets the route, and
			// the entry's empty default is still written.
			if(setting.getKey() == ROUTING_WAYPOINTS) {		      
		      CalculateRoute.getInstance(context).resetRoute(context);
			}      
			// The merklist data is left out, so its stored value survives a reset.
			if(setting.getKey() == MERKLIST_DATA) {
			  addSetting = false;
			}
			if(addSetting)
				setValue(editor, setting.getKey(), setting.getDefault());
		}
		editor.commit();
	}
	
	///////////////////////////////ACCESS-FUNCTIONS-FOR-SETTINGS//////////////////////////////////////////////////
	
	
	public int getEnabledPinTypes() {
		// The cast unboxes the stored Integer into the int bit mask.
		return (Integer) getValue(ENABLED_PIN_TYPES);
	}
	
	public void setEnabledPinTypes(int enabledPinTypes) {
		setValue(ENABLED_PIN_TYPES, enabledPinTypes);
	}
	
	public String getSearch() {
		return getValue(SEARCH);
	}
	
	public void setSearch(String search) {
		setValue(SEARCH, search);
	}
	public String getHiddenSearch() {
		return getValue(HIDDEN_SEARCH);
	}
	
	public void setHiddenSearch(String hiddenSearch) {
		setValue(HIDDEN_SEARCH, hiddenSearch);
	}

	/**
	 * Joins the visible and hidden search text with one space, for example "castle" and "museum"
	 * give "castle museum". The separator is added only when CommonUtils.isNotNull accepts both
	 * parts.
	 */
	public String getPinFilter() {
		StringBuilder pinFilter = new StringBuilder();
		String searchText = getSearch();
		pinFilter.append(searchText);
		String hiddenSearch = getHiddenSearch();
		if(CommonUtils.isNotNull(hiddenSearch)) {
			if(CommonUtils.isNotNull(searchText)) {
				pinFilter.append(" ");
			}
			pinFilter.append(hiddenSearch);
		}
		return pinFilter.toString();
	}
	
	/**
	 * Every id gets a trailing semicolon, so ["1","4"] gives "1;4;" and an empty list gives "".
	 */
	public String getIgnoreListString() {
		StringBuilder ignoreListString = new StringBuilder();
		for(String ignorePin : getIgnoreList()) {
			ignoreListString.append(ignorePin).append(";");
		}
		return ignoreListString.toString();
	}
	
	/**
	 * Each EcPinType flag whose bit is clear in the stored mask adds its id. For example, a mask
	 * holding only the Hotel and Tour bits gives ["2","3","5"].
	 */
	public ArrayList<String> getIgnoreList() {
		int pinTypes = getEnabledPinTypes();
		ArrayList<String> listIgnorePins = new ArrayList<String>();
		if((EcPinType.Hotel & pinTypes)==0)
			listIgnorePins.add("1");
		if((EcPinType.Event & pinTypes)==0)
			listIgnorePins.add("2");
		if((EcPinType.Gastro & pinTypes)==0)
			listIgnorePins.add("3");
		if((EcPinType.Tour & pinTypes)==0)
			listIgnorePins.add("4");
		if((EcPinType.Poi & pinTypes)==0)
			listIgnorePins.add("5");
		return listIgnorePins;
	}
	
	public String getCurrentTourString() {
		return getValue(CURRENT_TOUR_STRING);
	}
	
	public void setCurrentTourString(String value) {
		setValue(CURRENT_TOUR_STRING, value);
	}

  /**
   * Looks up the stored key among the currently available styles; an unknown key falls back to the
   * default style instead of returning null.
   */
  public MapStyle getMapStyle() 
  {
    IMapDefaults mapDefaults = MapDefaults.getInstance(context);
    List<MapStyle> availableMapStyles=mapDefaults.getMapStyles();
		String mapStyle = getValue(MAP_STYLE);
    for(MapStyle style:availableMapStyles)
    {
      if(mapStyle.equals(style.getKey()))
      {
        return style;
      }
    }
    return mapDefaults.getDefaultMapStyle();
  }
	
	/**
	 * Takes a style key string, which getMapStyle must be able to match against getMapStyles.
	 */
	public void setMapStyle(String mapStyle) {
		setValue(MAP_STYLE, mapStyle);
	}
	
	public String getMapCenterZoom() {
		return getValue(MAP_CENTER_ZOOM);
	}
	
	public void setMapCenterZoom(String centerZoom) {
		setValue(MAP_CENTER_ZOOM, centerZoom);
	}
	
	/**
	 * The waypoints are kept as one opaque string; this class never parses it.
	 */
	public void setRoutingWaypoints(String json) {
		setValue(ROUTING_WAYPOINTS, json);
	}
	
	public String getRoutingWaypoints() {
		return getValue(ROUTING_WAYPOINTS);
	}
	
	public void setMerklistData(String json) {
	  setValue(MERKLIST_DATA, json);
	}
	
	public String getMerklistData() {
		return getValue(MERKLIST_DATA);
	}
  /**
   * The download queue is stored as a single string and replaced whole on each call.
   */
  public void setMapDownloadQueue(String json) {
    setValue(MAPDOWNLOAD_QUEUE, json);
  }
  
  public String getMapDownloadQueue() {
    return getValue(MAPDOWNLOAD_QUEUE);
  }

  public void setMapDownloadWifiPause(boolean pause) {
    setValue(MAPDOWNLOAD_WIFI_PAUSE, pause);
  }
  
  /**
   * The cast unboxes the Boolean read by getValue, whose default here is true.
   */
  public boolean getMapDownloadWifiPause() {
    return (Boolean) getValue(MAPDOWNLOAD_WIFI_PAUSE);
  }

  public void setMapDownloadRunning(boolean running) {
    setValue(MAPDOWNLOAD_RUNNING, running);
  }
  
  /**
   * Reads false until a value has been stored, because false is the registered default.
   */
  public boolean getMapDownloadRunning() {
    return (Boolean) getValue(MAPDOWNLOAD_RUNNING);
  }

  public void setMapBoundingBoxPoints(String values) {
    setValue(MAP_BOUNDING_BOX, values);
  }
  
  public String getMapBoundingBoxPoints() {
    return getValue(MAP_BOUNDING_BOX);
  }
  /**
   * Like the other string settings, an empty string is returned until a value is stored.
   */
  public void setMapThemaFilter(String json) {
    setValue(MAP_THEMA_FILTER, json);
  }

  public String getMapThemaFilter() {
    return getValue(MAP_THEMA_FILTER);
  }

}
