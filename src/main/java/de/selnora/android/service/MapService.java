/*
 * Wraps each map server command in its own method. Each method builds a string-to-string parameter
 * map, passes it with a command constant from MapConstants to a new MapMobileConnector, and casts
 * the returned object to the type the caller expects. The only state the class holds is the
 * Android Context, which is used for resource strings, app settings and every connector. The
 * pin-data methods choose between a plain command and an extended one from the server version and
 * the sort-spinner setting. The extended commands add the query and sort of the currently selected
 * sort item. Methods returning void still send their command but discard its result.
 */
package de.selnora.android.service;

import android.content.Context;

import de.selnora.android.AppConfig;
import de.selnora.android.AppConstants;
import de.selnora.android.MapConstants;
import de.selnora.android.R;
import de.selnora.android.autocomplete.SearchResult;
import de.selnora.android.map.GeoSearchResult;
import de.selnora.android.map.MapConfig;
import de.selnora.android.map.MapException;
import de.selnora.android.map.MapLatLong;
import de.selnora.android.map.MapPins;
import de.selnora.android.map.PinData;
import de.selnora.android.map.PinDatas;
import de.selnora.android.map.PoiCategories;
import de.selnora.android.net.MapMobileConnector;
import de.selnora.android.util.MapUtils;
import de.selnora.android.util.SortSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osmdroid.util.GeoPoint;

public class MapService {
	
	/**
	 * Set once by the constructor and read by every method; InitConfig dereferences it directly,
	 * so it must not be null.
	 */
	private Context context = null;
	
	public MapService(Context context) {
		this.context = context;
	}
    
    public MapConfig InitConfig() throws MapException {
    	Map<String, String> params = new HashMap<String, String>();
    	// The experience value comes from the app's string resources, while the language is always
    	// the fixed default from MapConstants.
    	params.put("experience", this.context.getString(R.string.experience));
    	params.put("language", MapConstants.defaultLanguage);
    	
    	// The connector returns a plain object, so this cast throws ClassCastException if the
    	// command yields some other type.
    	MapConfig config = (MapConfig) new MapMobileConnector(this.context).execute(MapConstants.MAP_CMD_CONFIG, params);
    	return config;
    }
    
    @SuppressWarnings("unchecked")
	public ArrayList<String> LoadAll() throws MapException {
    	// No parameters are sent for this command; null is passed rather than an empty map.
    	return (ArrayList<String>) new MapMobileConnector(this.context).execute(MapConstants.MAP_CMD_LOADALL, null);
    }
    
    public PoiCategories GetPoiCategories() throws MapException {
    	return (PoiCategories) new MapMobileConnector(this.context).execute(MapConstants.MAP_CMD_GETPOICATEGORIES, null);
    }
    
    @SuppressWarnings("unchecked")
	public ArrayList<String> GetServerEvents() throws MapException {
    	return (ArrayList<String>) new MapMobileConnector(this.context).execute(MapConstants.MAP_CMD_SERVEREVENTS, null);
    }
    
    public void LoadAllInDateRange(String from, String until, String flags) throws MapException {
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("from", from);
    	params.put("until", until);
    	params.put("flags", flags);
    	
    	// The command's return value is dropped, so a caller learns of failure only through an
    	// exception.
    	new MapMobileConnector(this.context).execute(MapConstants.MAP_CMD_LOADALLINDATERANGE, params);
    }
    
    public void LoadEventsInDateRange(String from, String until) throws MapException {
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("from", from);
    	params.put("until", until);
    	
    	new MapMobileConnector(this.context).execute(MapConstants.MAP_CMD_LOADALLEVENTSINDATERANGE, params);
    }
    
    public MapPins getPins(List<MapLatLong> bounds, int zoomLevel, List<String> ignorePinIDs, double centerLat, double centerLon) throws MapException {
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("encodedBounds", MapUtils.encodeBounds(bounds));
    	params.put("zoomLevel", String.valueOf(zoomLevel));

    	// Every ID is followed by a separator, so [a, b] becomes "a;b;" and an empty list becomes
    	// an empty string; a null list throws NullPointerException at size().
    	int pinCount = ignorePinIDs.size();
    	StringBuilder pins = new StringBuilder();
    	for(int i = 0; i < pinCount; i++) {
    		pins.append(ignorePinIDs.get(i));
    		pins.append(";");
    	}
    	params.put("ignorePinIDs", pins.toString());
	    params.put("centerLatitude", String.valueOf(centerLat));
	    params.put("centerLongitude", String.valueOf(centerLon));
    	
    	return (MapPins) new MapMobileConnector(this.context).execute(MapConstants.MAP_CMD_GETPINS, params);
    }
    
    public PinDatas GetPinData(List<MapLatLong> bounds, int pageNumber, int pageSize, List<String> ignorePinIDs) throws MapException{
    	// The plain GETPINDATA command is used when the server reports version 2 or the sort
    	// spinner is hidden. Otherwise the request goes through GetPinDataEx with the query and
    	// sort of the item selected in SortSettings, so the same page can come back in a different
    	// order depending on that setting.
    	if(AppConfig.getInstance(context).getServerVersion().equals(AppConstants.SERVER_VERSION2) || !AppConfig.getInstance(context).showSortSpinner()){
    		Map<String, String> params = new HashMap<String, String>();
    		params.put("encodedBounds", MapUtils.encodeBounds(bounds));
    		// index is the offset of the first entry, 15 entries per page
    		params.put("index", String.valueOf(pageNumber*MapConstants.pinDataPageSize));
    		params.put("pageSize", String.valueOf(pageSize));
    	
    		// Unlike getPins, the IDs are joined without a trailing separator. The loop stops one
    		// short, and the last ID is appended after the check below, so [a, b] becomes "a;b"
    		// and [a] becomes "a".
    		int pinCount = ignorePinIDs.size();
    		StringBuilder pins = new StringBuilder();
    		for(int i = 0;i < pinCount - 1; i++) {
    			pins.append(ignorePinIDs.get(i));
    			pins.append(";");
    		}
    		// This guard keeps get(pinCount-1) from reading index -1 on an empty list, which
    		// instead sends an empty string.
    		if(pinCount > 0){
    			pins.append(ignorePinIDs.get(pinCount-1));
    			params.put("ignorePinIDs", pins.toString());
    		} else {
    			params.put("ignorePinIDs", "");
            }
    		
    		return (PinDatas) new MapMobileConnector(this.context).execute(MapConstants.MAP_CMD_GETPINDATA, params);
    	} else {
    		SortSettings.SortItem item = SortSettings.getInstance(context).getSelectedItem();
    		return GetPinDataEx(bounds, pageNumber, pageSize, ignorePinIDs, item.getQuery(), item.getSort());
    	}
    }
    
    public PinDatas GetPinDataEx(List<MapLatLong> bounds, int pageNumber, int pageSize, List<String> ignorePinIDs, String query, String sort) throws MapException{
		Map<String, String> params = new HashMap<String, String>();
		params.put("encodedBounds", MapUtils.encodeBounds(bounds));
		// index is the offset of the first entry, 15 entries per page
		params.put("index", String.valueOf(pageNumber*MapConstants.pinDataPageSize));
		params.put("pageSize", String.valueOf(pageSize));
		// The query and sort strings go in exactly as given, with no check for null or empty
		// values.
		params.put("query", query);
		params.put("sort", sort);
    	
    	// The IDs are joined the same way as in GetPinData, so [a, b] is sent as "a;b" with no
    	// trailing separator.
    	int pinCount = ignorePinIDs.size();
    	StringBuilder pins = new StringBuilder();
    	for(int i = 0;i < pinCount - 1; i++) {
    		pins.append(ignorePinIDs.get(i));
    		pins.append(";");
    	}
    	if(pinCount > 0){
    		pins.append(ignorePinIDs.get(pinCount-1));
    		params.put("ignorePinIDs", pins.toString());
    	} else {
    		params.put("ignorePinIDs", "");
    	}
    	
    	return (PinDatas) new MapMobileConnector(this.context).execute(MapConstants.MAP_CMD_GETPINDATAEX, params);
    }
    
    
    
    public PinDatas GetPinDataNearCoordinate(List<MapLatLong> bounds, double latitude, double longitude, int pageNumber, int pageSize, List<String> ignorePinIDs) throws MapException {
		// This is the same version and sort-spinner switch as GetPinData, here delegating to
		// GetPinDataNearCoordinateEx.
		if(AppConfig.getInstance(context).getServerVersion().equals(AppConstants.SERVER_VERSION2) || !AppConfig.getInstance(context).showSortSpinner()){
			Map<String, String> params = new HashMap<String, String>();
			params.put("encodedBounds", MapUtils.encodeBounds(bounds));
			// Coordinates use String.valueOf, which gives Java's default double text: 52.52 stays
			// "52.52", but 0.0001 becomes "1.0E-4".
			params.put("latitude", String.valueOf(latitude));
			params.put("longitude", String.valueOf(longitude));
			// index is the offset of the first entry, 15 entries per page
			params.put("index", String.valueOf(pageNumber*MapConstants.pinDataPageSize));
			params.put("pageSize", String.valueOf(pageSize));

			// Every ID gets a trailing separator here, as in getPins, so the near-coordinate
			// commands receive "a;b;" where GetPinData sends "a;b".
			int pinCount = ignorePinIDs.size();
			StringBuilder pins = new StringBuilder("");
			for (int i = 0; i < pinCount; i++) {
				pins.append(ignorePinIDs.get(i));
				pins.append(";");
			}
			params.put("ignorePinIDs", pins.toString());
			return (PinDatas) new MapMobileConnector(this.context).execute(MapConstants.MAP_CMD_GETPINDATANEAR, params);
			
		} else {
			SortSettings.SortItem item = SortSettings.getInstance(context).getSelectedItem();
			
			return GetPinDataNearCoordinateEx(bounds, latitude, longitude, pageNumber, pageSize, ignorePinIDs, item.getQuery(), item.getSort());
			
		}
		
	}
	
	/**
	 * Takes the same inputs as GetPinDataNearCoordinate plus explicit query and sort, and sends
	 * them under the extended near-coordinate command.
	 */
	public PinDatas GetPinDataNearCoordinateEx(List<MapLatLong> bounds, double latitude, double longitude, int pageNumber, int pageSize, List<String> ignorePinIDs, String query, String sort) throws MapException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("encodedBounds", MapUtils.encodeBounds(bounds));
		params.put("latitude", String.valueOf(latitude));
		params.put("longitude", String.valueOf(longitude));
		// index is the offset of the first entry, 15 entries per page
		params.put("index", String.valueOf(pageNumber*MapConstants.pinDataPageSize));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("query", query);
		params.put("sort", sort);
		    	
    	// The IDs are joined with a trailing separator, matching GetPinDataNearCoordinate rather
    	// than GetPinDataEx.
    	int pinCount = ignorePinIDs.size();
    	StringBuilder pins = new StringBuilder("");
    	for(int i = 0;i < pinCount; i++) {
    		pins.append(ignorePinIDs.get(i));
    		pins.append(";");
    	}
    	params.put("ignorePinIDs", pins.toString());
    	return (PinDatas) new MapMobileConnector(this.context).execute(MapConstants.MAP_CMD_GETPINDATANEAREX, params);
	}
    
    public PinData GetPinDataByHashLink(String hashLink) throws MapException {
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("hashLink", hashLink);
    	
    	// This returns a single PinData rather than a PinDatas page, so the command must yield
    	// exactly that type or the cast fails.
    	return (PinData) new MapMobileConnector(this.context).execute(MapConstants.MAP_CMD_GETPINDATABYHASHLINK, params);
    }
    
    public void SetPinFilter(String filter) throws MapException {
    	Map<String, String> params = new HashMap<String, String>();
    	// Nothing is stored in this object; the filter only travels as a command parameter.
    	params.put("filter", filter);
    	new MapMobileConnector(this.context).execute(MapConstants.MAP_CMD_SETPINFILTER, params);
    }
    
    public void ResetPinFilter() throws MapException {
    	// The reset command is sent without parameters, passing null as in LoadAll.
    	new MapMobileConnector(this.context).execute(MapConstants.MAP_CMD_RESETFILTER, null);
    }
    
    public String GetTourString(String tourId) throws MapException {
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("tourId", tourId);
    	
    	// The result is cast to String, so the command must return text for this tour ID.
    	return (String) new MapMobileConnector(this.context).execute(MapConstants.MAP_CMD_GETTOURSTR, params);
    }
    
    public GeoSearchResult GeoSearch(String address) throws MapException{
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("search", address);
    	return (GeoSearchResult) new MapMobileConnector(this.context).execute(MapConstants.MAP_CMD_GEOSEARCH, params);
    }
    
    public void SetIgnoreCategoryIndex(String categoryIndices) throws MapException
    {
    	Map<String, String> params = new HashMap<String, String>();
    	// The indices travel as one string whose format is chosen by the caller; this method does
    	// not split or validate it.
    	params.put("ignoreCategoryIndex", categoryIndices);
    	new MapMobileConnector(this.context).execute(MapConstants.MAP_CMD_IGNORECATE, params);
    }
    
    @SuppressWarnings({ "unchecked" })
    public List<GeoPoint> CalculateRoute(String providerId, double startLatitude, double startLongitude, double destinationLatitude, double destinationLongitude) throws MapException
    {
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("providerId", providerId);
    	// Start and destination are sent as four separate decimal strings next to the provider ID.
    	params.put("startLatitude", String.valueOf(startLatitude));
    	params.put("startLongitude", String.valueOf(startLongitude));
    	params.put("destLatitude", String.valueOf(destinationLatitude));
    	params.put("destLongitude", String.valueOf(destinationLongitude));
    	// The unchecked cast only checks that the result is a List. An element of another type
    	// would throw ClassCastException later, when it is read as a GeoPoint.
    	return (List<GeoPoint>) new MapMobileConnector(this.context).execute(MapConstants.MAP_CMD_CALCROUTE, params);
    }
    
    public PinDatas GetCustomRoute(String providerId, String parameters) throws MapException
    {
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("providerId", providerId);
    	params.put("parameters", parameters);
    	// The route parameters are passed through as one opaque string, and the result is parsed
    	// into the same PinDatas type as the pin queries.
    	return (PinDatas) new MapMobileConnector(this.context).execute(MapConstants.MAP_CMD_GETCUSTUMROUTE, params);
    }
    
    @SuppressWarnings("unchecked")
	public ArrayList<SearchResult> AutoComplete(String searchString, int maxResults) throws MapException
    {
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("phrase", searchString);
    	// maxResults is converted without any range check, so zero or a negative count reaches the
    	// server as given.
    	params.put("count", String.valueOf(maxResults));
    	return (ArrayList<SearchResult>) new MapMobileConnector(this.context).execute(MapConstants.MAP_CMD_AUTOCOMPLETE, params);
    }
}
