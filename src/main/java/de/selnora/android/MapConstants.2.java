package de.selnora.android;

public class MapConstants extends AppConstants {
	public static final String baseUrl = "http://maps2.mapserver.example";
	
	public static final String mapServiceUrl = baseUrl+"/MapMobileService.asmx";
	public static final String tileServiceUrl = baseUrl+"/WmsGateway.ashx";
	public static final String defaultLanguage="de";

	public static final float defaultGEOSearchZoomLevel = 12;
	public static final float initialGpsZoomLevel = 12;
	
	public static final float minZoomLevel = 5;
	public static final float maxZoomLevel = 25;
	
	public static final float cityZoomLevel = 13;
	public static final float regionZoomLevel = 10;
	public static final float buildingZoomLevel = 15;
		
	public static int TILE_WIDTH_COUNT = 3;
	public static int TILE_HEIGHT_COUNT = 5;
	public static int TILE_WIDTH = 256;
	public static int TILE_HEIGHT = 256;
	public static int TILE_PIXEL = 256;
	public static final int MAX_TILE_CACHE = 100;

	
	public static final String topo = "t";
	public static final String road = "r";
	public static final String aerial = "a";
	public static final String hybrid = "h";
	
	public static final float maxZoomLevelMapStyleTopo = 16;	
	public static final float maxZoomLevelMapStyleRoad = 18;
	public static final float maxZoomLevelMapStyleAerial = 25;
	public static final float maxZoomLevelMapStyleHybrid = 18;
	
	public static final String DEFAULT_MAP_STYLE = topo;
	
	public static final String MAP_PIN_ICON_PATH = "MapPinIconPath";
	public static final String MAP_INFO_URL = "MapInfoUrl";
	public static final String MAP_TILE_SERVICE_URL = "MapTileServiceUrl";
	
	/*
	 * COMMANDS FOR MapService
	 */
	public static final String MAP_CMD_GETPINDATAEX = "GetPinDataEx";
	public static final String MAP_CMD_GETPINDATANEAREX = "GetPinDataNearCoordinateEx";	
	public static final String MAP_CMD_GETPINDATA = "GetPinData";
	public static final String MAP_CMD_GETPINDATANEAR = "GetPinDataNearCoordinate";
	public static final String MAP_CMD_GETPOICATEGORIES = "GetPoiCategories";
	public static final String MAP_CMD_GEOSEARCH = "GeoSearch";
	public static final String MAP_CMD_AUTOCOMPLETE = "AutoComplete";
	public static final String MAP_CMD_LOADALL = "LoadAll";
	public static final String MAP_CMD_LOADALLINDATERANGE = "LoadAllInDateRange";
	public static final String MAP_CMD_LOADALLEVENTSINDATERANGE = "LoadAllEventsInDateRange";
	public static final String MAP_CMD_CONFIG = "InitConfig";
	public static final String MAP_CMD_GETPINDATABYHASHLINK = "GetPinDataByHashLink";
	public static final String MAP_CMD_IGNORECATE = "SetIgnoreCategoryIndex";
	public static final String MAP_CMD_GETPINS = "GetPins";
	public static final String MAP_CMD_CALCROUTE = "CalculateRoute";	
	public static final String MAP_CMD_GETTOURSTR = "GetTourString";
	public static final String MAP_CMD_GETCUSTUMROUTE = "GetCustomRouting";
	public static final String MAP_CMD_SERVEREVENTS = "GetServerEvents";
	public static final String MAP_CMD_SETPINFILTER = "SetPinFilter";
	public static final String MAP_CMD_RESETFILTER = "ResetPinFilter";
	
	public static final String START_PIN="start";
  public static final String WAYPOINT_PIN="waypoint";
  public static final String DESTINATION_PIN="destination";
  
	/*
	 * MISC
	 */
	public static final int pinDataPageSize = 15;
	public static final long DEFAULT_UPDATE_PINS_DELAY = 100;

}
