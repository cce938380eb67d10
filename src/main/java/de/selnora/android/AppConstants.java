/*
 * Collects shared constants: string keys and labels, result-list field names, server version tags,
 * URL prefixes, and int codes for status messages, map updates and request results. The int codes
 * are grouped by use, and the groups reuse values. For example, 0 is START,
 * SEARCHING_FOR_PLACE_START, CONTENT_SEARCH and REQUEST_CODE, so a code means something only
 * inside the group its handler expects.
 */
package de.selnora.android;

public class AppConstants
{
	// switch to activate the LOG's for all classes
	public static final boolean LOG = false;
	
	public static final String MAP_SHOWTHEMA = "map showthema";
	public static final String MAP_SHOWROUTING = "map showrouting";
	public static final String MAP_SHOWORT = "map showort";
	public static final String MAP_SEARCH = "map search";

	/**
	 * This is a string, unlike the int codes below, so it must be compared with equals rather than
	 * ==.
	 */
	public static final String CONTENT_TOUR = "4";
	
	public static final String SERVER_VERSION2 = "V2";
	/**
	 * AppConfig.getServerVersion returns this tag, and SERVER_VERSION2 is the other value
	 * available.
	 */
	public static final String SERVER_VERSION4 = "V4";
	
	/**
	 * These keys name the fields of one result-list entry. RESULT_LIST_PIN maps to
	 * "category-image", not to a key named after pins.
	 */
	public static final String RESULT_LIST_NAME = "name";
	public static final String RESULT_LIST_CITY = "city";
	public static final String RESULT_LIST_DETAIL = "detail";
	public static final String RESULT_LIST_IMAGEURL = "image-url";
	public static final String RESULT_LIST_PIN = "category-image";
	public static final String RESULT_LIST_DISTANCE = "distance";
	public static final String RESULT_LIST_TYPE = "type";
	
	public static final String PHOTO_GALLERY_INDEX = "photoGalleryIndex";

	public static final String FROM_NOTIFICATION_PAUSE = "from_notification_pause";
	public static final String FROM_NOTIFICATION_START = "from_notification_start";
	public static final String FROM_NOTIFICATION_FINISH = "from_notification_finish";

	public static final String FROM_DETAILS = "from details";

	public static final String PIN_LATITUDE = "pin latitude";
	public static final String PIN_LONGITUDE = "pin longitude";
	public static final String SHOW_ROUTE = "showRoute";
	public static final String CATEGORY_KEY = "category";
	public static final String FOLDERNAMEPINS = "pins";
	public static final String FOLDERNAMEIMAGES = "images";
	
	public static final String GEO_POINTS = "geo_points";
	public static final String IGNORE_LIST = "IGNORE_LIST";
	
	public static final String LATITUDE = "latitude";
	public static final String	LONGITUDE = "longitude";

	public static final String CATEGORY_LABEL = "CATEGORY_LABEL";
	public static final String CATEGORY_ID = "CATEGORY_ID";
	
	public static final String SHOW_MERKLIST = "merkliste";
	public static final String MAPPIN_CLUSTER_RESOURCE = "mappin_cluster_resource";
	public static final String MAPPINDATAS_CLUSTER_RESOURCE = "mappindatas_cluster_resource";
	

	public static final String INTENT_STRING_EXTRA = "intent_string_extra";
	public static final String DETAILS_SHOW_ACTION_BAR = "detailsShowActionBar";
	public static final String SHOW_SELECTION_FOR_LIST = "show_selection_for_list";
	
	public static final String CATEGORY_FILTER = "categoryFilter";
	public static final String RESULT_OBJECT = "result object";
	public static final String RESULT_PAGE_TITLE = "result_page_title";
	public static final String RESULT_PAGE_MESSAGE_NOTHING = "result_page_message_nothing";

	public static final String CATEGORY_ICON = "icon";

	public static final String ADRESS_GEOCODE = "address_place";
	public static final String RIGHT = "Right";
	public static final String LEFT = "Left";
	public static final String ARRIVE = "Arrive";
	public static final String DEPARTURE = "Depart";
	/**
	 * Both prefixes end in "shortUrl=", so the short link to expand is appended directly as the
	 * query value.
	 */
	public static final String GOOGL_EXPAND = "https://www.googleapis.com/urlshortener/v1/url?shortUrl=";
	public static final String SECMAPS_EXPAND = "http://s.mapimages.example/api/url?shortUrl=";

	/**
	 * Generic and loading status codes run from 0 to 5, and 6 is POI_PIN_LOADED further down.
	 */
	public static final int START = 0;
	public static final int END = 1;
	public static final int ERROR = 2;
	public static final int LOAD_START = 3;
	public static final int LOAD_END = 4;
	public static final int LOAD_ERROR = 5;

	/**
	 * GPS_NOT_ACTIVATED is 19, outside the 7 to 9 run, because every value from 10 to 18 is taken
	 * by another code in this class.
	 */
	public static final int GPS_START = 7;
	public static final int GPS_END = 8;
	public static final int GPS_ERROR = 9;
	public static final int GPS_NOT_ACTIVATED = 19;

	public static final int SET_UP_FLAG = 10;

	/**
	 * The place and GPS search steps restart at 0, so they overlap START through LOAD_END and must
	 * be handled apart from those codes.
	 */
	public static final int SEARCHING_FOR_PLACE_START = 0;
	public static final int SEARCHING_FOR_PLACE_END = 1;
	public static final int SEARCHING_FOR_GPS_START = 2;
	public static final int SEARCHING_FOR_GPS_END = 3;
	public static final int SEARCHING_FOR_GPS_FORCE_END = 4;

	public static final int ROUTING_START = 11;
	public static final int ROUTING_END = 12;

	/**
	 * The zoom codes 16, 17, 20 and 27 do not collide with any other int code here.
	 */
	public static final int ZOOMTOSPANMERKLISTITEMS = 27;
	
	public static final int ZOOMTOSPANTOUR = 16;
	public static final int ZOOMTOSPANROUTE = 17;
	public static final int ZOOMTOPOINT = 20;
	
	public static final int LOAD_FORCE_END = 18;
	
	/**
	 * This request code is kept apart from REQUEST_CODE (0), REQUEST_FOR_FLAG_CODE (1) and
	 * PLACE_SEARCH_REQUEST (15).
	 */
	public static final int QR_CODE_REQUEST = 49375;
	
	public static final int REQUEST_FOR_FLAG_CODE =1;
	
	/**
	 * These map update codes (6, 13, 14 and 22 to 26) are not reused anywhere else in this class.
	 */
	public static final int POI_PIN_LOADED = 6;
	public static final int PINS_RETRIEVED = 13;
	public static final int UPDATE_OVERLAYS = 14;
	public static final int UPDATE_MAP_PROGRESSBAR = 22;
	
	public static final int WAYPOINT_NOT_ADDED = 23;
	public static final int UPDATE_PINS = 24;
	public static final int INVALIDATE = 25;
	public static final int UPDATE = 26;
	
	/**
	 * These are string counterparts used as keys, unlike the int ZOOMTOSPAN* and
	 * WAYPOINT_NOT_ADDED codes.
	 */
	public static final String ZOOMTOSPAN = "zoomtospan";
	public static final String WAS_WAYPOINT_ADDED = "was_waypoint_added";

	public static final int PLACE_SEARCH_REQUEST = 15;
	/**
	 * The search modes 0 and 1 share their values with START and END.
	 */
	public static final int CONTENT_SEARCH = 0;
	public static final int LOCATION_SEARCH = 1;
	public static final String URL = "url";
	public static final String CALL_CONTACT_NUMBER = "call_contact_number";

	public static final String DEFAULT_PIN = "default_pin";
	public static final String DEFAULT_PHOTO = "default_photo";
	
	public static final String CONTENT_ID = "contentId";

	public static final String SHOW_MERKLISTDATA_DETAILS = "show_merklistdata_details";

	public static final String RADIO_GROUP = "radio group";
	public static final String ENABLE_CATEGORY = "enable category";
	public static final String ERROR_MSG = "error_msg";
	public static final String IS_INITIALISED = "is_initialised";
	public static final String ACTION_NAME = "ACTION_NAME";
	public static final String ACTIVITY_NAME = "ACTIVITY_NAME";
	public static final String CLUSTER_DATA_SOURCE = "cluster data source";

	public static final String MAP_BTN = "map button";
	public static final String PINDATA_DETAILS = "pinData details";
	public static final String MAP_SHOWROUTE_WITH_DEST = "mapShowRouteWithDestination";
	public static final String RESET_MAP = "reset map";
	public static final String MAP_STYLE = "map style";

	public static final int REFRESH = 5;

	/**
	 * MAX_CONNECTION equals LOAD_ERROR and REFRESH (5), and UPDATETRIALS equals LOAD_END (4), so
	 * case labels that mix these groups in one switch would clash.
	 */
	public static final int MAX_CONNECTION = 5;
	public static final int MAX_CONNECTION_ATTEMPTS = 3;
	public static final int UPDATETRIALS = 4;

	/**
	 * This is also 0, the same as START, SEARCHING_FOR_PLACE_START and CONTENT_SEARCH.
	 */
	public static final int REQUEST_CODE = 0;
}
