/*
 * Runs the map screen. It sets up the map view, its buttons and search field, and restores the
 * saved center, zoom, search text and map style. It keeps the route line, tour, pins, balloon,
 * routing markers and location overlay on the map in a fixed order. Pins flow from a zoom or
 * scroll event into updatePins (a 500 ms debounce timer), then getPinsFromServer (a worker thread
 * calling MapService), the PINS_RETRIEVED message, generatePinOverlay (a second thread building
 * OverlayItems), and finally UPDATE_OVERLAYS, which copies those items into pinsOverlay on the UI
 * thread. Background work reports back by posting message codes to mHandler, and handleMessage
 * does the view updates; currentPins is shared between threads under pinsLock. Waypoints live in
 * the CalculateRoute singleton: long presses, marker long presses and the trash button edit that
 * list and recalculate, and mRoutingListener redraws markers and the route line.
 */
package de.selnora.android.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import de.selnora.android.AppConfig;
import de.selnora.android.AppConstants;
import de.selnora.android.AppContext;
import de.selnora.android.IMapDefaults;
import de.selnora.android.MapConstants;
import de.selnora.android.MapDefaults;
import de.selnora.android.R;
import de.selnora.android.SharedSettings;
import de.selnora.android.autocomplete.AutoCompleteEditTextView;
import de.selnora.android.autocomplete.SearchManager;
import de.selnora.android.autocomplete.SearchType;
import de.selnora.android.caching.CachingManager;
import de.selnora.android.caching.CachingTypes;
import de.selnora.android.categorymapping.CategoryMappings;
import de.selnora.android.listener.MapStyleChangedListener;
import de.selnora.android.listener.OnBallonTapListener;
import de.selnora.android.listener.OnOverlayLongPressListener;
import de.selnora.android.listener.RoutingListener;
import de.selnora.android.listener.SearchListener;
import de.selnora.android.listener.WayPointListener;
import de.selnora.android.map.GeoSearchResult;
import de.selnora.android.map.ImageMarker;
import de.selnora.android.map.MapLatLong;
import de.selnora.android.map.MapPin;
import de.selnora.android.map.MapPins;
import de.selnora.android.map.MapResources;
import de.selnora.android.map.PinData;
import de.selnora.android.map.PinDatas;
import de.selnora.android.map.PoiCategory;
import de.selnora.android.map.ResourceProxyImpl;
import de.selnora.android.map.location.LocationOverlayManager;
import de.selnora.android.map.location.LocationType;
import de.selnora.android.map.overlay.BalloonItemizedOverlay;
import de.selnora.android.map.overlay.BalloonItemizedOverlayClass;
import de.selnora.android.map.overlay.LocationOverlay;
import de.selnora.android.map.overlay.PinsItemizedOverlay;
import de.selnora.android.map.overlay.RouteOverlay;
import de.selnora.android.map.overlay.RoutingItemizedOverlay;
import de.selnora.android.map.overlay.TourOverlay;
import de.selnora.android.mapstyle.MapStyle;
import de.selnora.android.mapstyle.MapStyleManager;
import de.selnora.android.merkliste.MerklistData;
import de.selnora.android.merkliste.MerklistManager;
import de.selnora.android.offlinemaps.MapDownloadManager;
import de.selnora.android.routing.CalculateRoute;
import de.selnora.android.routing.IWayPoint;
import de.selnora.android.routing.RoutingGeoCoder;
import de.selnora.android.routing.WayPoints;
import de.selnora.android.service.ConnectionManager;
import de.selnora.android.service.EcException;
import de.selnora.android.service.MapService;
import de.selnora.android.util.CommonUtils;
import de.selnora.android.util.SettingUtils;
import de.selnora.android.view.eContentMapsView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * MapsActivity on which all updates take place
 *
 */
public class eContentMapsActivity extends BasicActivity implements Handler.Callback {

	private static final String LOG_TAG = "eContentMaps";		// logging tag for android
	private eContentMapsView mapView = null;		// the active mapview
	private int minZoomLevel = 0;				// zoomlevel belonging to the current map
	private int maxZoomLevel = 0;				// zoomlevel belonging to the current map
	/**
	 * Style chosen in setDefaults, either from settings or the defaults; updateMapStyle works on
	 * its own parameter and does not write this field.
	 */
	private MapStyle mapStyle = null;
	/**
	 * Last known map center: restored from settings in onResume, updated by zoom, scroll, detail
	 * and search actions, written back in onPause and sent with each pin request as the reference
	 * coordinate.
	 */
	private IGeoPoint geoCenter = null;
	/**
	 * Zoom level sent with pin requests, kept apart from correctZoom: on screens with density
	 * above 1 and below maximum zoom it is one level lower, e.g. density 2 at map level 12 (max
	 * 18) gives correctZoom 12 and zoom 11.
	 */
	private float zoom = 0;	
	/**
	 * Decides which search the Enter key runs; resetBackground switches it between geo and
	 * content.
	 */
	private SearchType searchType = SearchType.content;
	private ProgressDialog mProgressDialog;
	private MapStyleManager mapStyleManager;
	/**
	 * Built in setDefaults with this activity as callback, so every message posted here ends up in
	 * handleMessage on the thread that created it.
	 */
	private Handler mHandler;
	/**
	 * Latest server result, written by the request thread; a failed request leaves an empty
	 * MapPins with count 0, so no PINS_RETRIEVED is posted unless the merkliste is shown.
	 */
	private MapPins retrievedPins;
	private RouteOverlay routeOverlay;
	private TourOverlay tourOverlay;
	/**
	 * Screen density from onCreate; handed to the routing overlay and used by onZoom to lower the
	 * request zoom.
	 */
	private float mFactor = 1;
	private PinsItemizedOverlay pinsOverlay;
	/**
	 * Items built by the generatePinOverlay thread; the UPDATE_OVERLAYS branch of handleMessage
	 * copies them into pinsOverlay. The thread assigns a whole new list each time.
	 */
	private List<OverlayItem> pinsOverlayItems;
	private BalloonItemizedOverlayClass<OverlayItem> balloonOverlay;
	private RoutingItemizedOverlay routingOverlay;
	/**
	 * Loop index from updateWayPoints, turned into the marker letter.
	 */
	private int characters = 0;
	private SearchManager searchManager;
	/**
	 * Index of the routing marker whose balloon is open; the trash button deletes the waypoint at
	 * this index.
	 */
	private int indexOfItemWithBalloon = 0;
	/**
	 * -1 means no gap. Otherwise it is the slot freed by removeWayPoint, and the next long-press
	 * waypoint is inserted there with that slot's letter; showRouteOnMap and the trash path with
	 * at most one point left set it back to -1.
	 */
	private int indexOfDeletedItem = -1;
	/**
	 * Set by the request thread just before posting PINS_RETRIEVED and cleared at the end of
	 * updateOverlays; while it is set, newer results are not posted. It also keeps the progress
	 * bar visible.
	 */
	private boolean isUpdatingOverlays = false;
	/**
	 * True from the start of the debounced request until generatePinOverlay has built its items;
	 * shows the progress bar meanwhile.
	 */
	private boolean isUpdatingPins = false;
	/**
	 * Set by wayPointListener whenever the route's waypoints change; onResume then redraws or
	 * clears the routing markers.
	 */
	private boolean checkWayPoints = true;
	/**
	 * Pins to display: the server result, with merkliste pins added on top when that list is
	 * shown. It is cleared before each new request and on connectivity changes.
	 */
	private MapPins currentPins;
	private final Object pinsLock = new Object(); // guards currentPins across the pin threads
	private ProgressBar pbUpdatingMap;
	/**
	 * The map's own zoom level; stored as the third ;-separated field of the map-center setting.
	 */
	private float correctZoom;
	/**
	 * Debounce timer: updatePins cancels it and schedules a fresh one, so of several calls within
	 * 500 ms only the last one's request runs.
	 */
	private Timer timerUpdatePins;
	/**
	 * This corner and bottomRight bound the area last requested from the server, which is larger
	 * than the visible box; onScroll requests again once the view passes either corner.
	 */
	private IGeoPoint upperLeft;
	private IGeoPoint bottomRight;
	/**
	 * Blocks further pin taps once a details or result screen has been started; onResume clears
	 * it.
	 */
	private boolean onItemClicked = false;
	
	
	private IMapDefaults getMapDefaults() {
		// Defaults come from a per-context singleton and are looked up anew on each call.
		return MapDefaults.getInstance(this);
	}

	/**
	 * called when MapsActivity is created
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.app_title);
		setContentView(R.layout.econtent_map_layout);	
		// Density is read before initialViews and the overlays because the routing overlay and
		// onZoom both depend on it.
		mFactor = getResources().getDisplayMetrics().density;
		// initialViews has to run first: it assigns mapView, which setDefaults and the overlay
		// setup below use.
		initialViews(); 
		setDefaults();
		// Starts in content search mode with the stored search text.
		resetBackground(R.id.contentBtn);
		// get iniatialized route
		if (AppConfig.getInstance(this).isRoutingAllowed()) {
			CalculateRoute route = CalculateRoute.getInstance(this);
			Drawable marker = getResources().getDrawable(R.drawable.routing_marker);
			if (routingOverlay == null && AppConfig.getInstance(this).isRoutingAllowed()) {
				routingOverlay = new RoutingItemizedOverlay(marker, new ResourceProxyImpl(this), new ArrayList<OverlayItem>(), onRoutingItemGestureListener, mFactor, onLongPress);
				mapView.addOverlay(routingOverlay);			
			}
			// Route results arrive at mRoutingListener, and waypoint list changes at
			// wayPointListener.
			route.setRoutingListener(mRoutingListener);
			route.addObserver(wayPointListener);
		}
		// Created here so that onZoom and onScroll can cancel it even before the first updatePins
		// call.
		timerUpdatePins = new Timer();
		Drawable pinDrawable = getResources().getDrawable(R.drawable.ec_pin_pin0);
		// The pins overlay starts empty; its items are filled later by the UPDATE_OVERLAYS
		// message, and updateOverlays puts it on the map.
		pinsOverlay = new PinsItemizedOverlay(pinDrawable, new ResourceProxyImpl(this), new ArrayList<OverlayItem>(), onPinItemGestureListener, this);
		// Creates the location overlay for this map and turns its compass on.
		LocationOverlayManager.getInstance().genOverlay(this, mapView).enableCompass();
	}

	private void initialViews() {

		mapView = (eContentMapsView) findViewById(R.id.eContentMapsView);
		pbUpdatingMap = (ProgressBar) findViewById(R.id.pbUpdatingMap);
		// On server version 4 the category filter row is hidden and the location/content buttons
		// get no listener; on other versions both buttons switch the search mode.
		if (AppConfig.getInstance(this).getServerVersion().equals(AppConstants.SERVER_VERSION4)) {
			View linearMapFilter = findViewById(R.id.LinearCategory);
			if (linearMapFilter != null) {
				linearMapFilter.setVisibility(View.GONE);
			}
		}
		else {
			findViewById(R.id.locationBtn).setOnClickListener(onCategoryChangeListener);
			findViewById(R.id.contentBtn).setOnClickListener(onCategoryChangeListener);	
		}
		findViewById(R.id.btnThemeFilter).setOnClickListener(onBtnClickListener);
		findViewById(R.id.mapstyleBtn).setOnClickListener(onBtnClickListener);
		findViewById(R.id.gpsBtn).setOnClickListener(onBtnClickListener);
		findViewById(R.id.actionBtn).setOnClickListener(onBtnClickListener);
		// The download button is shown and wired only when offline map download is activated.
		if (MapDownloadManager.getInstance(this, mapView).isActivated()) {
			findViewById(R.id.btnDownloadMap).setOnClickListener(onBtnClickListener);	
		}
		else {
			findViewById(R.id.btnDownloadMap).setVisibility(View.GONE);
		}
		findViewById(R.id.zoom_outBtn).setOnClickListener(onZoomBtnClickListener);
		findViewById(R.id.regionBtn).setOnClickListener(onZoomBtnClickListener);
		findViewById(R.id.cityBtn).setOnClickListener(onZoomBtnClickListener);
		findViewById(R.id.buildingBtn).setOnClickListener(onZoomBtnClickListener);
		findViewById(R.id.zoom_inBtn).setOnClickListener(onZoomBtnClickListener);
		// Enter in the search field runs a search through mKeyListener; SearchManager reports
		// results to mSearchListener and back-key closing of the keyboard to keyBoardListener.
		AutoCompleteEditTextView txtSearch = (AutoCompleteEditTextView) findViewById(R.id.searchEdit);
		txtSearch.setOnKeyListener(mKeyListener);
		searchManager = new SearchManager(this, mSearchListener, R.id.searchEdit);
		searchManager.registerKeyBoardListener(keyBoardListener);		
		// Moves focus to the map view instead of the search field.
		mapView.requestFocus();
		
		// Shows either the map filters or the offline hint, based on the connection state at
		// start.
		updateViews(ConnectionManager.getInstance(this).isConnected());
		
	}

	/**
	 * Initializes all variables which are used in the activity
	 */
	private void setDefaults() {

		mHandler = new Handler(this);
		SharedSettings settings = SharedSettings.getInstance(this);
		// Uses the default style when settings hold none.
		mapStyle = settings.getMapStyle() != null ? settings.getMapStyle() : getMapDefaults().getDefaultMapStyle();
		updateMapStyle(mapStyle);
		// The map-center setting has the form lat;lon;zoom, so a stored third field of 12.0 gives
		// correctZoom 12.0 and, on the next line, a request zoom of 11.0.
		correctZoom = Float.valueOf(settings.getMapCenterZoom().split(";")[2]);
		zoom = correctZoom-1;
		mapView.setMultiTouchControls(true);
		mapView.getController().setZoom((int) correctZoom);
		// Initial request corners come from the screen corners, pixel (0,0) and the full display
		// width and height; onScroll compares the view against them until the first updatePins
		// replaces them.
		upperLeft = mapView.getProjection().fromPixels(0, 0);
		bottomRight = mapView.getProjection().fromPixels(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
		// From here on, zoom and scroll events drive pin requests through mapListener.
		mapView.setMapListener(mapListener);
	}

	/**
	 * called when activity is on pause state
	 */
	public void onPause() {
		super.onPause();		
		SharedSettings settings = SharedSettings.getInstance(this);
		// Applies the stored style again to the map view.
		updateMapStyle(settings.getMapStyle());
		// Written as degrees in the same lat;lon;zoom form that setDefaults and onResume parse; E6
		// values are divided by 1e6, e.g. 52500000 becomes 52.5, and correctZoom supplies the
		// third field.
		String mapCenterZoom = geoCenter.getLatitudeE6() / 1e6 + ";" + geoCenter.getLongitudeE6() / 1e6 + ";"+ correctZoom;
		settings.setMapCenterZoom(mapCenterZoom);
		if(searchManager != null) {
			// Stored text is restored by onResume and by resetBackground in content mode.
			settings.setSearch(searchManager.getSearchContent());
		}
		// Location updates stop while the screen is paused and are resumed through
		// changeLocationOverlay in onResume.
		LocationOverlayManager.getInstance().pauseLocation();

	}

	/**
	 * called when activity resumes
	 */
	@Override
	public void onResume() {

		super.onResume();
		// Allows pin taps again after returning from a details or result screen.
		onItemClicked = false;
		SharedSettings settings = SharedSettings.getInstance(this);
		// Only fields 0 and 1 are read here; field 2, the zoom, is read only in setDefaults.
		String[] parts = settings.getMapCenterZoom().split(";");
		geoCenter = new GeoPoint(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
		mapView.getController().setCenter(geoCenter);
		AutoCompleteEditTextView txtSearch = (AutoCompleteEditTextView) findViewById(R.id.searchEdit);
		if (!TextUtils.isEmpty(settings.getSearch())) {
			txtSearch.setText(settings.getSearch());
		}
		txtSearch.setInputType(InputType.TYPE_CLASS_TEXT);
		// Each action helper reads its intent extra and removes it, so a later resume with the
		// same intent does not repeat the action.
		actionFromSearch();
		actionFromReset();
		// Coming back from a details screen either shows the tour or centers on the item, see
		// actionFromDetail.
		if (getIntent().getBooleanExtra("from details", false)) {			
			mapView.getController().setCenter(geoCenter);
			actionFromDetail();
			getIntent().removeExtra("from details");
		}
		// When the merkliste is shown and not empty, PINS_RETRIEVED makes generatePinOverlay draw
		// its entries right away, without waiting for a server response.
		if (MerklistManager.getInstance(this).showMerklist()) {
			Collection<MerklistData> data = MerklistManager.getInstance(this).getMerklistData();
			if (data.size() > 0) {
				mHandler.sendEmptyMessage(AppConstants.PINS_RETRIEVED);
				if (getIntent().getBooleanExtra("merkliste", false)) {
					// With the merkliste extra set, after 600 ms the map is zoomed and centered to
					// the box around all merkliste pins, and the extra is removed.
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							BoundingBoxE6 box = CommonUtils.generateBoxForMerklist(MerklistManager.getInstance(eContentMapsActivity.this).getPinDatas().getPinDatas(), eContentMapsActivity.this);
							mapView.getController().zoomToSpan(box);
							mapView.getController().setCenter(box.getCenter());
							getIntent().removeExtra("merkliste");
						}
					}, 600);
				}
			}
		}
		if (getIntent().getBooleanExtra("show_selection_for_list", false)) {
			// After 400 ms the map is fitted to the download manager's box and the selection box
			// is drawn over it.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					MapDownloadManager mdManager = MapDownloadManager.getInstance(eContentMapsActivity.this, mapView);
					BoundingBoxE6 boxToDraw = mdManager.getBoxToDraw();
					mapView.getController().zoomToSpan(boxToDraw);
					mapView.getController().setCenter(boxToDraw.getCenter());
					mdManager.showSelectionBoxFromPoints(boxToDraw);
					getIntent().removeExtra("show_selection_for_list");
				}
			}, 400);
		}
		// The showort extra switches to location search and the showthema extra to content search;
		// only one is applied, and showort wins.
		if (getIntent().getBooleanExtra("map showort", false)) { 
			resetBackground(R.id.locationBtn);
			getIntent().removeExtra("map showort");
		}
		else if (getIntent().getBooleanExtra("map showthema", false)) { 
			resetBackground(R.id.contentBtn);
			getIntent().removeExtra("map showthema");
		}
		if (checkWayPoints) {
			CalculateRoute route = CalculateRoute.getInstance(this);
			// An empty waypoint list clears the markers; otherwise the markers and route line are
			// drawn again from the singleton.
			if (route.getWayPoints().size() == 0) {
				removeAllWayPoints();
			}
			else {
				showRouteOnMap(route);
			}
		}
		updateOverlays();
		// Restores the location overlay type the user last chose and the matching GPS button icon.
		LocationType last = LocationOverlayManager.getInstance().getLastType();
		LocationOverlayManager.getInstance().changeLocationOverlay(last, this);
		LocationOverlayManager.getInstance().updateView((ImageView)findViewById(R.id.gpsBtn), this);
	}

	/**
	 * Called when back button is pressed
	 */
    @Override
    public void onBackPressed() {
    	// Clears the stored map bounding box.
    	SettingUtils.setMapBoundingBoxPoints(null, this);    	
    	MapDownloadManager mdmanager = MapDownloadManager.getInstance(this, mapView);
	  	// Back first closes an open download selection, then an open map style dialog; only when
	  	// neither is shown does the activity close.
	  	if (mdmanager.isSelectionShown()) {
    		mdmanager.cancelSelectionOverlay();
    		mdmanager.cancelDownloadDialog();
	  	}
	  	else if (mapStyleManager != null && mapStyleManager.isDialogShown()) {
			mapStyleManager.hideDialog();
	  	}
	  	else {
	  		super.onBackPressed();
	  	}
    }

	/**
	 * Called when activity is destroyed
	 */
	public void onDestroy() {
		super.onDestroy();
		// Frees the tile cache held by the map's tile provider.
		MapTileProviderBase mapProvider = mapView.getTileProvider();
		if (mapProvider != null) {
			mapProvider.clearTileCache();
		}
		updateMapStyle(SharedSettings.getInstance(this).getMapStyle());
		if(pinsOverlay != null) {
			pinsOverlay.clear();
		}
		// currentPins may be in use by a pin thread, so it is cleared under pinsLock.
		synchronized (pinsLock) {
			if(currentPins != null) {
				currentPins.clear();
			}
		}
		// Cancelling the timer keeps a pending debounced pin request from running after destroy.
		if (timerUpdatePins != null) {
			timerUpdatePins.cancel();
		}
		if (retrievedPins != null) {
			retrievedPins.clear();
		}
		finish();
		System.gc();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// When the hardware keyboard gets hidden, focus goes back to the map view.
		if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
			mapView.requestFocus();
		}
		super.onConfigurationChanged(newConfig);
	}


	/**
	 * If a tour is selected, route will be updated. ZoomToSpan
	 */
	private void updateCurrentTour() {
		// The tour overlay is created on first use and kept after that.
		if(tourOverlay == null) {
			tourOverlay = new TourOverlay(this);
		}
		// Only when updateTour reports a tour does the map get fitted to it; the timer thread
		// posts ZOOMTOSPANTOUR after 400 ms so that handleMessage does the zooming on the UI
		// thread.
		if(tourOverlay.updateTour()) {
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {				
				public void run() {
					mHandler.sendEmptyMessage(AppConstants.ZOOMTOSPANTOUR);
				}
			}, 400 );

		}			
	}
	
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent lets onResume read the extras that came with it.
		setIntent(intent);
	}

	/**
	 * Update attributes
	 */
	private void actionFromSearch() {
		String search = getIntent().getStringExtra("map search");
		// Every call switches to content search, whether or not a search extra is present.
		resetBackground(R.id.contentBtn);					
		if (CommonUtils.isNotNull(search)) {
			final AutoCompleteEditTextView txtSearch = (AutoCompleteEditTextView) findViewById(R.id.searchEdit);
			// The field gets focus now, and after 1 s a timer thread toggles the soft keyboard for
			// it.
			txtSearch.requestFocus();
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {				
				public void run() {
					InputMethodManager inputMgr = (InputMethodManager)txtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMgr.toggleSoftInput(0, 2);
				}
			}, 1000 );
			getIntent().removeExtra("map search");
		}
	}

	/**
	 * Update mapposition
	 */
	private void actionFromDetail() {
		// For a tour, the map is fitted to the tour; otherwise it centers on the item's latitude
		// and longitude, rounded by CommonUtils.roundDouble, at zoom 15, which is also stored as
		// the request zoom.
		if(getIntent().getStringExtra("contentId").equals(AppConstants.CONTENT_TOUR)) {
			updateCurrentTour();
		}
		else {
			Double latitude = CommonUtils.roundDouble(Double.valueOf(getIntent().getStringExtra("latitude")), 10000);
			Double longitude = CommonUtils.roundDouble(Double.valueOf(getIntent().getStringExtra("longitude")), 10000);
			mapView.getController().setZoom(15);
			geoCenter = new GeoPoint(latitude, longitude);
			mapView.getController().setCenter(geoCenter);
			zoom = 15;
		}
		// All three detail extras are removed so the next resume does not move the map again.
		getIntent().removeExtra("longitude");
		getIntent().removeExtra("latitude");
		getIntent().removeExtra("contentId");
	}

	private void actionFromReset() {
		String reset = getIntent().getStringExtra("reset map");
		// A reset restores the default map style and an empty search field, then requests pins for
		// the current view.
		if (CommonUtils.isNotNull(reset)) {
			updateMapStyle(getMapDefaults().getDefaultMapStyle());
			AutoCompleteEditTextView txtSearch = (AutoCompleteEditTextView) findViewById(R.id.searchEdit);
			txtSearch.setText("");
			txtSearch.setHint(R.string.content_search);
			getIntent().removeExtra("reset map");
			updatePins();
		}
	}

	private void showRouteOnMap(CalculateRoute route) {
		// Clears any pending gap, since the markers are rebuilt in order from the current list.
		indexOfDeletedItem = -1;
		updateWayPoints(route);
		if (route.getWayPoints().size() > 0) {
			List<GeoPoint> mGeoPoints = route.getGeoPoints();
			// The line is drawn only when the route has geometry. With the zoomtospan extra, after
			// 800 ms the map is fitted to the routing markers; otherwise the overlays are just
			// refreshed.
			if (mGeoPoints != null && mGeoPoints.size() > 0) {		
				drawLine(mGeoPoints);
				if (getIntent().getBooleanExtra("zoomtospan", false)) {
					getIntent().removeExtra("zoomtospan");
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {				
						public void run() {
							mHandler.sendEmptyMessage(AppConstants.ZOOMTOSPANROUTE);											
						}
					}, 800 );
				}
				else {
					mHandler.sendEmptyMessage(AppConstants.UPDATE_OVERLAYS);
				}
			}
		}		
	}

	/**
	 * Runs on the UI thread through message 11 after a long press on a routing marker. Any open
	 * balloon is closed first.
	 */
	private void changeCoordinateOfPoint(int index, OverlayItem imageOverlayItem) {
		if (balloonOverlay != null) {
			balloonOverlay.hideBalloon();
    		balloonOverlay = null;
    		mHandler.sendEmptyMessage(AppConstants.UPDATE_OVERLAYS);
		}
		WayPoints wayPointList = CalculateRoute.getInstance(this).getWayPoints();
		// The waypoint at the given index is replaced by one geocoded from the item's position; a
		// missing title and the category both get the point-from-map text.
		IWayPoint wayPoint = wayPointList.get(index);
		GeoPoint geoPoint = imageOverlayItem.getPoint();
		IWayPoint newPoint = RoutingGeoCoder.getWayPointByGeoPoint(geoPoint, this);
		String description = getResources().getString(R.string.point_from_map); 
		if (newPoint.getTitle() == null) {
			newPoint.setTitle(description);
		}
		newPoint.setCategory(description);
		wayPointList.remove(index);
		wayPointList.add(index, newPoint);
		
		CalculateRoute route = CalculateRoute.getInstance(this);
		// Writes the changed list back and starts the calculation with the progress dialog; the
		// result arrives at mRoutingListener.
		route.setWayPoints(wayPointList);
		mHandler.sendEmptyMessage(AppConstants.LOAD_START);
		route.calculateRoute(this);
	}
	
	// draws Route Line on map
	private void drawLine(List<GeoPoint> mGeoPoints) {
		// The points travel as msg.obj so that the LOAD_END branch builds the route line on the UI
		// thread.
		Message msg = new Message();
		msg.what = AppConstants.LOAD_END;
		msg.obj = mGeoPoints;
		mHandler.sendMessage(msg);
	}	

	/**
	 * Retrieves displayed pins.
	 */
	private void updatePins() {
		// Old pins are dropped before the new request so a tap or overlay build cannot use pins
		// from the previous area.
		synchronized (pinsLock) {
			if (currentPins != null) {
				currentPins.clear();
			}
		}
		// Cancelling and recreating the timer makes this a 500 ms debounce: of several calls in a
		// row, only the last one's task runs.
		if (timerUpdatePins != null) {
			timerUpdatePins.cancel();
		}
		timerUpdatePins = new Timer();
		timerUpdatePins.schedule(new TimerTask() {				
			public void run() {
				// Runs on the timer thread; the progress bar is updated through the handler.
				isUpdatingPins = true;
				mHandler.sendEmptyMessage(AppConstants.UPDATE_MAP_PROGRESSBAR);
				BoundingBoxE6 boundingBox = mapView.getBoundingBox();			
				int latSpan = boundingBox.getLatNorthE6() - boundingBox.getLatSouthE6();
				int lonSpan = boundingBox.getLonEastE6() - boundingBox.getLonWestE6();
				// An empty box (both spans zero or less, as before the map has a size) falls back
				// to an area around the default center, offset by half the screen's pixel height
				// and width.
				if(latSpan <= 0 && lonSpan <= 0) {
					IMapDefaults mapDefaults = MapDefaults.getInstance(eContentMapsActivity.this);
					latSpan = getResources().getDisplayMetrics().heightPixels / 2;
					lonSpan = getResources().getDisplayMetrics().widthPixels / 2;
					upperLeft = new GeoPoint(mapDefaults.getDefaultCenterLatitude() + latSpan, mapDefaults.getDefaultCenterLongitude() - lonSpan);
					bottomRight = new GeoPoint(mapDefaults.getDefaultCenterLatitude() - latSpan, mapDefaults.getDefaultCenterLongitude() + lonSpan);
					SettingUtils.setMapBoundingBoxPoints(upperLeft, bottomRight, eContentMapsActivity.this);
					getPinsFromServer(upperLeft,bottomRight);
				}
				else {
					// The visible box is stored, and the requested area is padded by half a span
					// on each side, making it twice as tall and wide: north 52,000,000 and south
					// 51,000,000 (E6) give latSpan 1,000,000, so the request runs from 52,500,000
					// down to 50,500,000.
					SettingUtils.setMapBoundingBoxPoints(boundingBox, eContentMapsActivity.this);
					upperLeft = new GeoPoint(boundingBox.getLatNorthE6() + latSpan / 2, boundingBox.getLonWestE6() - lonSpan / 2);
					bottomRight = new GeoPoint(boundingBox.getLatSouthE6() - latSpan / 2, boundingBox.getLonEastE6() + (lonSpan) / 2);
					getPinsFromServer(upperLeft, bottomRight);
				}
			}
		}, 500);
	}

	/**
	 * Called when overlays are updated
	 */
	public void updateOverlays() {		
		// All overlays are removed and added again in a fixed order: route line, tour, pins,
		// balloon, routing markers, then location. Overlays later in the list are drawn above
		// earlier ones, so markers and balloon sit above the route line.
		List<Overlay> listOfOverlays = mapView.getOverlays();
		mapView.clearOverlays();	
		if (routeOverlay != null) {
			listOfOverlays.add(routeOverlay);
		}
		if (tourOverlay != null) {
			listOfOverlays.add(tourOverlay);
		}
		if (pinsOverlay != null) {
			mapView.addOverlay(pinsOverlay);
		}
		if (balloonOverlay != null) {
			mapView.addOverlay(balloonOverlay);
		}
		if (routingOverlay != null) {
			mapView.addOverlay(routingOverlay);
		}
		LocationOverlay locOverlay = LocationOverlayManager.getInstance().getOverlay();
		if (locOverlay != null) {
			listOfOverlays.add(locOverlay);
		}
    	mapView.invalidate();
    	// Ends the overlay update started by getPinsFromServer, so that the next server result can
    	// be posted again.
    	isUpdatingOverlays = false;
    	mHandler.sendEmptyMessage(AppConstants.UPDATE_MAP_PROGRESSBAR);
	}

	private MapPins setPinsFromMerkliste(Collection<MerklistData> pinDatas) {

		// Builds one single MapPin with count 1 for each merkliste entry; the MapPins count equals
		// the number of entries.
		ArrayList<MapPin> mPins = new ArrayList<MapPin>();
		MapPin tmp = null;
		ArrayList<MapLatLong> points = new ArrayList<MapLatLong>();
    	for (MerklistData merklistData : pinDatas) {
        	PinData pinData = merklistData.getPinData();
        	String imageUrl = CategoryMappings.newInstance(this).getPin(pinData);
        	points.add(new MapLatLong(pinData.getLatitude(), pinData.getLongitude()));
        	// A category without a known icon id gets a new index equal to the current size of
        	// AppContext.poiCategories, and a matching PoiCategory is appended: with 3 known
        	// categories the pin gets index 3 and the list grows to 4.
        	int categoryIconId = CommonUtils.getUrlForPoiCategory(pinData.getCategory());
        	if (categoryIconId != -1) {
        		tmp = new MapPin(points, pinData.getContentId(), 1, true, categoryIconId, imageUrl, pinData.getHashLink());
        	} 
        	else {
        		List<PoiCategory> categories;
        		if(AppContext.poiCategories != null) {
        			categories = AppContext.poiCategories;
        		}
        		else {
        			categories = new ArrayList<PoiCategory>();
        		}
        		tmp = new MapPin(points, pinData.getContentId(), 1, true, categories.size(), imageUrl, pinData.getHashLink());
        		categories.add(new PoiCategory(categories.size(), pinData.getCategory(), CategoryMappings.newInstance(this).getPin(pinData)));
        		AppContext.poiCategories = categories;
        	}
    		tmp.setLocation(new MapLatLong(pinData.getLatitude(), pinData.getLongitude()));
        	mPins.add(tmp);
        	// The points list is reused for the next entry, so it is emptied after each pin.
        	points.clear();
		}
	  	return new MapPins(mPins, mPins.size(), "");
	}

	/**
	 * Helper-method for requesting pins.
	 * @param upperLeft
	 * @param bottomRight
	 */
	private void getPinsFromServer(final IGeoPoint upperLeft, final IGeoPoint bottomRight) {

		// Runs the request on a worker thread; only message codes go back to the UI thread.
		new Thread() {
			@Override
			public void run() {
				MapService mapService = new MapService(eContentMapsActivity.this);
				List<MapLatLong> points = new ArrayList<MapLatLong>();
				// Corners are sent in degrees, e.g. an E6 latitude of 52500000 becomes 52.5.
				points.add(new MapLatLong(upperLeft.getLatitudeE6() / 1e6, upperLeft.getLongitudeE6() / 1e6));
				points.add(new MapLatLong(bottomRight.getLatitudeE6() / 1e6, bottomRight.getLongitudeE6() / 1e6));
				List<String> ignorePins = CommonUtils.getIgnoreList(eContentMapsActivity.this);
				retrievedPins = null;
				try {
					// The request uses the integer part of the request zoom together with the
					// ignore list and the current center.
					retrievedPins = mapService.getPins(points, (int) zoom, ignorePins, geoCenter.getLatitudeE6() / 1e6, geoCenter.getLongitudeE6() / 1e6);
					synchronized (pinsLock) {
						currentPins = retrievedPins;
					}
				}
				catch (Exception e) {
					// Any failure is turned into an empty result, so the code below runs the same
					// way with zero pins.
					retrievedPins = new MapPins(new ArrayList<MapPin>(), 0, "");
				}
				// Pins are drawn only when the request found some or the merkliste is shown, and
				// no overlay update is still pending; the flag is set before posting so that later
				// results wait until updateOverlays clears it.
				if (retrievedPins != null && !isUpdatingOverlays && ((retrievedPins.getPinCount() > 0) || (MerklistManager.getInstance(eContentMapsActivity.this).showMerklist()))) {
					isUpdatingOverlays = true;
					mHandler.sendEmptyMessage(AppConstants.PINS_RETRIEVED);
				}
			}
		}.start();
	}

	public void setPins() {
		// The old items are dropped right away; the new ones arrive through UPDATE_OVERLAYS once
		// the thread below is done.
		if (pinsOverlay != null) {
			pinsOverlay.clear();
		}		
		generatePinOverlay();	
	}

	/**
	 * helper-thread for creating pinsOverlay
	 */
	public void generatePinOverlay() {

		new Thread() {
			public void run() {
				Looper.prepare();
				// filled here and handed to message 14 only when complete
				List<OverlayItem> items = new ArrayList<OverlayItem>();
				List<MapPin> pins = new ArrayList<MapPin>();
				Context context = eContentMapsActivity.this;
				// Under the lock, merkliste pins are merged on top of the server pins and the list
				// is copied, so the slow bitmap work below runs without holding pinsLock.
				synchronized (pinsLock) {
					if (MerklistManager.getInstance(eContentMapsActivity.this).showMerklist()) {
						MapPins pinsFromMerkliste = setPinsFromMerkliste(MerklistManager.getInstance(eContentMapsActivity.this).getMerklistData());
						if (currentPins == null) {
							currentPins = pinsFromMerkliste;
						}
						else {
							currentPins.addMapPinsOnTop(pinsFromMerkliste.getMapPins());
						}
					}					
					if (currentPins != null) {
						pins = new ArrayList<MapPin>(currentPins.getMapPins());	
					}
				}
				for (int i=0; i < pins.size(); i++) {
					Bitmap mbitmap;
					GeoPoint gp;
					OverlayItem tmp = null;
					MapPin pin = pins.get(i);
					// Pins with a count above 1 are clusters drawn with the cluster image; single
					// pins get their category icon, marked as selected when already in the
					// merkliste.
					if(1 < pin.getPinCount()){							
						mbitmap = MapResources.getInstance(context).getClusterResource(pin.getPinUrl(), pin.getMainCategory(), pin.isSinglePin());
						gp = new GeoPoint(pin.getLocation().getLatitude(), pin.getLocation().getLongitude());
						tmp = new OverlayItem(pin.getHashKey(), String.valueOf(pin.getPinCount()), "", gp);
						tmp.setMarker(CommonUtils.generateBitmapDrawable(mbitmap));
						tmp.setMarkerHotspot(OverlayItem.HotspotPlace.UPPER_LEFT_CORNER);
						items.add(tmp);
					}		    			
					else {
						boolean selected = MerklistManager.getInstance(context).isAlreadyAdded(pin.getHashKey());		    				
						mbitmap = CategoryMappings.newInstance(context).getIcon(pin.getMainCategory(), pin.getCategory(), pin.getPinUrl(), context, selected);		    				
						// A single pin without an icon bitmap gets no overlay item.
						if(mbitmap != null){								 
							gp = new GeoPoint(pin.getLocation().getLatitude(), pin.getLocation().getLongitude());
							tmp = new OverlayItem(pin.getHashKey(), String.valueOf(pin.getPinCount()), "", gp);							
							tmp.setMarker(CommonUtils.generateBitmapDrawable(mbitmap));
							tmp.setMarkerHotspot(OverlayItem.HotspotPlace.UPPER_LEFT_CORNER);
							items.add(tmp);
						}
					}
				}		    	
				// The finished list is published in one assignment, and UPDATE_OVERLAYS copies it
				// into pinsOverlay on the UI thread.
				pinsOverlayItems = items;
				isUpdatingPins = false;
				mHandler.sendEmptyMessage(AppConstants.UPDATE_OVERLAYS);
			}
		}.start();
	}		

	/**
	 * Called when progress-dialog should be shown
	 */
	private void startLoading() {
		// A dialog is created on first use; ProgressDialog.show then builds and shows a new
		// instance, which replaces the field only when none is showing yet.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		}
		String message = getResources().getString(R.string.loading);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog = ProgressDialog.show(eContentMapsActivity.this, "", message, false, false);
		}
	}

	/**
	 * Called when progress-dialog should be ended.
	 */
	private void endLoading() {
		// Dismisses the dialog last shown by startLoading, if any.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * reset background of category buttons
	 * @param clicked
	 */
	private void resetBackground(int clicked) {
		// Both buttons go back to gray before the clicked one is highlighted. Geo mode empties the
		// field, while content mode restores the stored search text.
		AutoCompleteEditTextView txtSearch = (AutoCompleteEditTextView) findViewById(R.id.searchEdit);
		if (clicked == R.id.locationBtn) {
			initCategoryBg();
			findViewById(R.id.locationBtn).setBackgroundResource(R.drawable.drawable_navelement_gradient_specified_bg);
			searchType = SearchType.geo;
			txtSearch.setHint(R.string.location_search);
			txtSearch.setText(null);
		} else if (clicked == R.id.contentBtn) {   
			initCategoryBg();
			findViewById(R.id.contentBtn).setBackgroundResource(R.drawable.drawable_navelement_gradient_specified_bg);								
			findViewById(R.id.contentBtn).invalidate();
			searchType = SearchType.content;
			txtSearch.setHint(R.string.content_search);	
			txtSearch.setText(SharedSettings.getInstance(this).getSearch());
		}  
	}

	private void updateUpdatingProgress() {
		// The bar is visible while pins are loading or overlays are pending, and hidden once both
		// are done.
		if (isUpdatingPins || isUpdatingOverlays) {
			pbUpdatingMap.setVisibility(View.VISIBLE);	
		}
		else {
			if (!isUpdatingPins || !isUpdatingOverlays) {
				pbUpdatingMap.setVisibility(View.INVISIBLE);				
			}
		}
	}
	
	private void updateViews(boolean connected) {
		// Offline, the map filters are hidden and the offline hint is shown; online, it is the
		// other way round. Missing views are skipped.
		View mapFilter = findViewById(R.id.mapFilters);
		View txtOffline = findViewById(R.id.txtOffline);
		if (!connected) {
			if (mapFilter != null) {
				mapFilter.setVisibility(View.GONE);
			}
			if (txtOffline != null) {
				txtOffline.setVisibility(View.VISIBLE);
			}
		}
		else {
			if (mapFilter != null) {
				mapFilter.setVisibility(View.VISIBLE);
			}
			if (txtOffline != null) {
				txtOffline.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Called when waypoints to draw should be updated.
	 * @param route CalculateRoute-Object
	 */
	public void updateWayPoints(CalculateRoute route) {				
		WayPoints wayPointList;
		if (route != null) {
			wayPointList = route.getWayPoints();
		}
		else {
			wayPointList = CalculateRoute.getInstance(this).getWayPoints();
		}
		// Markers are rebuilt only when there are waypoints, so with an empty list the old markers
		// stay until removeAllWayPoints.
		if (wayPointList.size() > 0) {
			routingOverlay.clear();			
		}
		for (int i = 0; i < wayPointList.size(); i++) {
			characters = i;
			Log.i(LOG_TAG, "Characters" + characters);
			IWayPoint wayPoint = wayPointList.get(i);
			// The id comes from indexOf, which returns the first entry equal to this waypoint.
			int id = wayPointList.indexOf(wayPoint);
			GeoPoint gp = new GeoPoint(wayPoint.getLatitude(), wayPoint.getLongitude());
			// Letters are 'A' plus the index: the first point is A and the third (i = 2) is C.
			setWayPoint(gp, id, (char)(characters+65), wayPoint);
		}
	}

	/**
	 * Adds a waypoint marker to the routing overlay
	 * @param gp geopoint
	 * @param id point id
	 */
	public void setWayPoint(IGeoPoint gp, int id, char buchstabe, IWayPoint wayPoint) {

		String pointId = String.valueOf(id);
		Drawable marker = getResources().getDrawable(R.drawable.routing_marker);
	    Bitmap bitmapOrg = ((BitmapDrawable)marker).getBitmap();	   
		// Creates the overlay when it does not exist yet; updateOverlays then puts it on the map.
		if (routingOverlay == null) {
			routingOverlay = new RoutingItemizedOverlay(marker, new ResourceProxyImpl(this), new ArrayList<OverlayItem>(), onRoutingItemGestureListener, mFactor, onLongPress);
		}
		List<OverlayItem> overlayList = routingOverlay.getOverlayItems();
		// Title and category are kept in the item snippet, joined by a semicolon.
		String pointDescription = wayPoint.getTitle() + ";"+wayPoint.getCategory();
		GeoPoint geoPoint = new GeoPoint(gp.getLatitudeE6(), gp.getLongitudeE6());
    	OverlayItem wayPointItem = new OverlayItem(pointId, String.valueOf(buchstabe), pointDescription, geoPoint);
    	wayPointItem.setMarker(new BitmapDrawable(bitmapOrg));
    	wayPointItem.setMarkerHotspot(OverlayItem.HotspotPlace.UPPER_LEFT_CORNER);
    	// The contains check keeps an equal item from being added twice.
    	if (!overlayList.contains(wayPointItem)) {
    		routingOverlay.addOverlay(wayPointItem);
    	}
	}

	/**
	 * remove waypoint from map
	 * @param id point id
	 */
	public void removeWayPoint(int id) {
		// Remembers the freed slot so the next long press fills it with the same letter.
		indexOfDeletedItem = id;
		WayPoints wayPointList = CalculateRoute.getInstance(this).getWayPoints();
		// Only an index inside the list removes a waypoint; the list is written back either way.
		if (wayPointList.size() > id) {
			wayPointList.remove(id);
		}
		CalculateRoute.getInstance(this).setWayPoints(wayPointList);
		if (routingOverlay != null) {
			List<OverlayItem> overlayList = routingOverlay.getOverlayItems();
			// Removes the marker at the same index, relying on the markers being in waypoint order
			// as updateWayPoints builds them.
			overlayList.remove(id);
			routingOverlay.setOverlayItems(overlayList);
			updateOverlays();
		}		
	}

	/**
	 * Called when all waypoints should be removed.
	 */
	public void removeAllWayPoints() {
		// Only the markers are removed; the route line and the waypoint list stay as they are.
		if(routingOverlay != null) {
			routingOverlay.clear();
		}
	}

	public void updateMapStyle(MapStyle mapStyle) {
		SharedSettings settings = SharedSettings.getInstance(this);		
		MapStyle style = settings.getMapStyle();		
 		// Only a style different from the stored one clears the tile caches (the provider's and
 		// CachingManager's tiles) and stores the new key; zoom limits and tile source are applied
 		// in any case.
 		if (!style.getKey().equals(mapStyle.getKey())) {
 			if (mapView.getTileProvider() != null) {
 				mapView.getTileProvider().clearTileCache();
 			}
 	 		CachingManager.getInstance(this).deleteCache(CachingTypes.Tile);
 			settings.setMapStyle(mapStyle.getKey());
 		}
 		// The style's zoom range becomes the map's limits and is passed on to build the tile
 		// source.
 		minZoomLevel = (int) mapStyle.getMinZoom();
 		maxZoomLevel = (int) mapStyle.getMaxZoom();
 		mapView.setMinZoomLevel(minZoomLevel);
 		mapView.setMaxZoomLevel(maxZoomLevel);
 		mapView.setTileSource(MapResources.getInstance(this).getTileSource(minZoomLevel, maxZoomLevel, MapConstants.TILE_PIXEL, mapStyle.getKey()));
	}

	private void initCategoryBg() {
		// Both category buttons go back to the plain background.
		findViewById(R.id.locationBtn).setBackgroundResource(R.drawable.gradient_gray_bg_invert);								
		findViewById(R.id.contentBtn).setBackgroundResource(R.drawable.gradient_gray_bg_invert);				
	}

	/**
	 * Called when Search-Thread and update-thread is finished.
	 */
	public void onEventFinished() {
		super.onEventFinished();
		// After search and update threads have finished, overlays are refreshed and a new pin
		// request is scheduled.
		mHandler.sendEmptyMessage(AppConstants.UPDATE_OVERLAYS);
		updatePins();
	}
	
	@Override
	public void onLoadStart() {
		super.onLoadStart();		
	}
	
	@Override
	public void onConnectivityChanged(boolean connected, NetworkInfo networkInfo) {
		super.onConnectivityChanged(connected, networkInfo);
		// Pins from the previous connection state are dropped before the map data setting and
		// views are switched and pins are requested again.
		synchronized (pinsLock) {
			if (currentPins != null) {
				currentPins.clear();
			}
		}
		if (mapView != null) {
			mapView.setUseDataConnection(connected);
		}
		updateViews(connected);
		updatePins();
	}

	/**
	 * Handles the results of route calculations
	 */
	private RoutingListener mRoutingListener = new RoutingListener() {
		// LOAD_END with no points first clears the route line and closes the dialog;
		// showRouteOnMap then redraws the markers and posts the new line.
		public void onFinish(final CalculateRoute calculateRoute) {			
			mHandler.sendEmptyMessage(AppConstants.LOAD_END);
			showRouteOnMap(calculateRoute);			
		}

		public void onFailure(final EcException ex) {
			mHandler.sendEmptyMessage(AppConstants.LOAD_END);
			// On failure the line is cleared and the markers are redrawn from the current list;
			// the error alert runs on the UI thread.
			if (routeOverlay != null) {
				routeOverlay.clearPath();
			}
			showRouteOnMap(CalculateRoute.getInstance(eContentMapsActivity.this));
			runOnUiThread(new Runnable() {

				public void run() {
					CommonUtils.showAlertMessage(eContentMapsActivity.this, ex);
				}
			});
		}
	};

	private WayPointListener wayPointListener = new WayPointListener() {

		public void WayPointsChanged(WayPoints newpoints, WayPoints oldpoints) {
			// The flag only takes effect on the next onResume, which redraws or clears the
			// markers.
			checkWayPoints = true;
		}

	};

	private ItemizedIconOverlay.OnItemGestureListener<OverlayItem> onRoutingItemGestureListener = new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {

		public boolean onItemSingleTapUp(final int index, final OverlayItem item) {
			// Taps during rotation are swallowed.
			if (mapView.isRotating()) {
				return true;
			}
			indexOfItemWithBalloon = index;
			// Only one balloon exists at a time: the old one is hidden and replaced by a new
			// overlay holding just the tapped item.
			if (balloonOverlay != null) {
				balloonOverlay.hideBalloon();
				balloonOverlay = null;
			}
			final Drawable marker = getResources().getDrawable(R.drawable.routing_marker);
			balloonOverlay = new BalloonItemizedOverlay(marker, new ArrayList<OverlayItem>(), new ResourceProxyImpl(eContentMapsActivity.this), mapView);
			balloonOverlay.setFocus(item);			
			balloonOverlay.addItem(item);
			balloonOverlay.setOnTrashClickListener(mTrashClickListener);
			balloonOverlay.setOnBalloonTapListener(mBallonTapListener);
			// updateOverlays right after this rebuilds the overlay list in its fixed order, so the
			// balloon ends up between pins and routing markers.
			mapView.getOverlays().add(balloonOverlay);
			updateOverlays();
			mapView.getController().animateTo(item.getPoint());
			return true;
		}

		public boolean onItemLongPress(final int index, final OverlayItem item) {
			// Message 11 carries the index in arg1 and the item in obj; handleMessage passes both
			// to changeCoordinateOfPoint on the UI thread.
			Message msg = new Message();
			msg.what = 11;
			msg.obj = item;
			msg.arg1 = index;
			mHandler.sendMessage(msg);
			return true;
		}

	};

	private ItemizedIconOverlay.OnItemGestureListener<OverlayItem> onPinItemGestureListener = new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {

		public boolean onItemSingleTapUp(final int index, final OverlayItem item) {

			// Once a details or result screen has been started, further taps are ignored until
			// onResume.
			if (!onItemClicked) {
				Context context = eContentMapsActivity.this;
				List<String> ignoreList = CommonUtils.getIgnoreList(eContentMapsActivity.this);
				MapService mapService = new MapService(context);
				synchronized (pinsLock) {
					// The tapped index is looked up in currentPins, so it only works when it lies
					// inside that list.
					if(currentPins.getMapPins().size() > 0 && currentPins.getMapPins().size() > index){
						final MapPin mapPin = currentPins.getMapPins().get(index);
						MerklistData merklistData = null;
						// A pin that matches a merkliste entry by the item's uid opens its stored
						// details directly, with no server request.
						if(MerklistManager.getInstance(context).showMerklist())
						{
							merklistData = MerklistManager.getInstance(context).getMerklistDataByHash(item.getUid());
						}
						if(merklistData != null) {
							onItemClicked = true;
							Intent detailsIntent = new Intent(eContentMapsActivity.this, DetailsTabActivity.class);
							detailsIntent.putExtra("result object", merklistData.getPinData());
							detailsIntent.putExtra("show_merklistdata_details", true);
							startActivity(detailsIntent);
						}
						else {
							// lookup in the background, not on the UI thread
							new Thread() {
								public void run() {
									try {
										// Fetches the first page of pin data near the pin. A
										// cluster with results opens the result page; a lookup
										// with exactly one result opens the details screen;
										// anything else does nothing.
										PinDatas pinDatas = mapService.GetPinDataNearCoordinate(mapPin.getMapLatLong(), mapPin.getLocation().getLatitude(), mapPin.getLocation().getLongitude(), 0, MapConstants.pinDataPageSize, ignoreList);
										if(pinDatas != null && pinDatas.getPinDatas().size() > 0 && mapPin.getPinCount() > 1){
											onItemClicked = true;
											Intent resultPageIntent = new Intent(eContentMapsActivity.this, ResultPageActivity.class);
											resultPageIntent.putExtra("mappin_cluster_resource", mapPin);
											resultPageIntent.putExtra("mappindatas_cluster_resource", pinDatas);
											resultPageIntent.putExtra("result_page_title", "");
											startActivity(resultPageIntent);
										}
										else {   
											if(pinDatas != null && pinDatas.getCount() == 1) {
												onItemClicked = true;
												Intent detailsIntent = new Intent();									
												PinData pinData = pinDatas.getPinDatas().get(0);
												detailsIntent.putExtra("result object", pinData);
												detailsIntent.setClass(eContentMapsActivity.this, DetailsTabActivity.class);
												startActivity(detailsIntent);
											}				
										}		    	
									}
									catch (final Exception e) {
										// Errors from the lookup are shown as an alert on the UI
										// thread.
										runOnUiThread(new Runnable() {
											public void run() {
												CommonUtils.showAlertMessage(eContentMapsActivity.this, new EcException(e));
											}
										});
									}
								}
							}.start();
						}
					}
				}
			}
			// Returning false leaves the tap unconsumed for other handlers.
			return false;    			
		}

		public boolean onItemLongPress(final int index, final OverlayItem item) {
			return false;
		}		

	};

	private View.OnClickListener mTrashClickListener = new View.OnClickListener() {

		public void onClick(final View view) {
			// Only the trash icon deletes; any click on the balloon closes it.
			if (view.getId() == R.id.imgViewTrash) {
				removeWayPoint(indexOfItemWithBalloon);
				// With more than one waypoint left, the route is recalculated. Otherwise the
				// markers are rebuilt from the list and the line cleared: deleting one of three
				// points recalculates, deleting one of two leaves no line.
				if (CalculateRoute.getInstance(eContentMapsActivity.this).getWayPoints().size() > 1) {
					mHandler.sendEmptyMessage(AppConstants.LOAD_START);
					CalculateRoute.getInstance(eContentMapsActivity.this).calculateRoute(eContentMapsActivity.this);
				}
				else {
					indexOfDeletedItem = -1;
					updateWayPoints(null);
					if (routeOverlay != null) {
						routeOverlay.clearPath();
					}
				}
			}
			balloonOverlay.hideBalloon();
			balloonOverlay = null;
			updateOverlays();
		}
	};
	

	private OnBallonTapListener mBallonTapListener = new OnBallonTapListener() {

		public void OnTap(int indexOfWayPointItem, OverlayItem overlayItem) {
			// The route description opens only when a route exists and the server version is not
			// 2.
			if (CalculateRoute.getInstance(eContentMapsActivity.this).isRouteAvailable() && !AppConfig.getInstance(eContentMapsActivity.this).getServerVersion().equals(AppConstants.SERVER_VERSION2)) {
				Intent intent = new Intent(eContentMapsActivity.this, RouteDescriptionActivity.class);
				startActivity(intent);
			}
		}
	};
	
	private OnOverlayLongPressListener onLongPress = new OnOverlayLongPressListener() {
		
		public void onOverlayLongPress(MotionEvent e) {
			Vibrator vibrator = (Vibrator) eContentMapsActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrates for 150 ms to confirm the long press.
			vibrator.vibrate(150);	
			// The new marker's id is the current marker count, or 0 when there is no overlay.
			int index = routingOverlay == null? 0 : routingOverlay.getOverlayItems().size();
			// Converts the touch position into a map coordinate and geocodes it into a waypoint.
			IGeoPoint geoPoint = mapView.getProjection().fromPixels(e.getX(), e.getY());
			if(geoPoint != null) {
				WayPoints wayPoints = CalculateRoute.getInstance(eContentMapsActivity.this).getWayPoints();
				IWayPoint wayPoint = RoutingGeoCoder.getWayPointByGeoPoint(geoPoint, eContentMapsActivity.this);
				String category = getResources().getString(R.string.point_from_map);
			    wayPoint.setCategory(category);
			    boolean isRoutingNecessary = true;
				// If a slot was freed earlier, the point is inserted there and gets that slot's
				// letter; otherwise it is appended and lettered from the new size, e.g. A and B
				// present gives size 3 and letter C.
				if(indexOfDeletedItem != -1) {
					// addWayPoint can refuse a point; then a toast is shown and no route is
					// calculated.
					if(!wayPoints.addWayPoint(indexOfDeletedItem, wayPoint)) {
						mHandler.sendEmptyMessage(AppConstants.WAYPOINT_NOT_ADDED);
						isRoutingNecessary = false;
					}
					else {
						setWayPoint(geoPoint, index, (char)(indexOfDeletedItem+65), wayPoint);
					}
				}
				else if(!wayPoints.addWayPoint(wayPoint)) {
					mHandler.sendEmptyMessage(AppConstants.WAYPOINT_NOT_ADDED);
					isRoutingNecessary = false;
				}
				else {
					setWayPoint(geoPoint, index, (char)(wayPoints.size()-1+65), wayPoint);
				}
				// The list is written back even when nothing was added; two or more points with an
				// accepted addition start a recalculation, otherwise the overlays are refreshed.
				CalculateRoute.getInstance(eContentMapsActivity.this).setWayPoints(wayPoints);				
				if (CalculateRoute.getInstance(eContentMapsActivity.this).getWayPoints().size() > 1 && isRoutingNecessary) {
					mHandler.sendEmptyMessage(AppConstants.LOAD_START);
					CalculateRoute.getInstance(eContentMapsActivity.this).calculateRoute(eContentMapsActivity.this);
				}				
				else {					
					mHandler.sendEmptyMessage(AppConstants.UPDATE_OVERLAYS);
				}
			} 
		}
	};

	/**
	 * called when user push label btn
	 */
	private View.OnClickListener onCategoryChangeListener = new View.OnClickListener() {		

		public void onClick(View v) {
			resetBackground(v.getId());
		}
	};

	private View.OnClickListener onBtnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			if(v.getId() == R.id.actionBtn) {
				// The action button behaves like pressing Enter in the search field.
				mKeyListener.onKey(v, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			}
			else if (v.getId() == R.id.mapstyleBtn) {
				// The manager is kept in a field so that onBackPressed can close its dialog.
				mapStyleManager = new MapStyleManager(eContentMapsActivity.this, mMapStyleChangedListener);
				mapStyleManager.showDialog();
			}
			else if (v.getId() == R.id.gpsBtn) {
				LocationType nextType = null;
				LocationType last = LocationOverlayManager.getInstance().getLastType();
				// Cycles through the LocationType values in declaration order and wraps to None
				// after the last one.
				if (last.ordinal()+1 >= LocationType.values().length) {
					nextType = LocationType.None; 						
				}
				else {
					nextType = LocationType.values()[last.ordinal()+1];	
				}
				LocationOverlayManager.getInstance().changeLocationOverlay(nextType, eContentMapsActivity.this);
				final LocationOverlay overlay = LocationOverlayManager.getInstance().getOverlay();
				// For any type other than None, the map pans to the user's position once the first
				// fix arrives.
				if (!nextType.equals(LocationType.None) && overlay != null) {
					overlay.runOnFirstFix(new Runnable() {						
						public void run() {
							mapView.getController().animateTo(overlay.getMyLocation());
						}
					});
					
				}
				LocationOverlayManager.getInstance().updateView((ImageView)findViewById(R.id.gpsBtn), eContentMapsActivity.this);
				updateOverlays();
			}
			else if(v.getId() == R.id.btnDownloadMap) {
				MapDownloadManager.getInstance(eContentMapsActivity.this, mapView).showSelectionOverlay();
			}
			else if (v.getId() == R.id.btnThemeFilter) {
				Intent i = new Intent(eContentMapsActivity.this, MapThemaFilterActivity.class);
				startActivity(i);
			}
		}
	};

	private View.OnClickListener onZoomBtnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			if (v.getId() == R.id.zoom_outBtn) {
				// Zoom out and zoom in change the request zoom only when the controller reports
				// that the zoom changed; the preset buttons set both the request zoom and the map
				// zoom to the preset level.
				if (mapView.getController().zoomOut()) {
					zoom--; 
					mapView.invalidate();
				}
			}
			else if (v.getId() == R.id.regionBtn) {
				zoom = MapConstants.regionZoomLevel;
				mapView.getController().setZoom((int) MapConstants.regionZoomLevel);
				mapView.invalidate();
			}
			else if (v.getId() == R.id.cityBtn) {
				zoom = MapConstants.cityZoomLevel;
				mapView.getController().setZoom((int) MapConstants.cityZoomLevel);
				mapView.invalidate();
			}
			else if (v.getId() == R.id.buildingBtn) {
				zoom = MapConstants.buildingZoomLevel;
				mapView.getController().setZoom((int) MapConstants.buildingZoomLevel);
				mapView.invalidate();
			}
			else if (v.getId() == R.id.zoom_inBtn) {	
				if (mapView.getController().zoomIn()) {
					zoom++;
					mapView.invalidate();
				}
			}
		}
	};

	private MapStyleChangedListener mMapStyleChangedListener = new MapStyleChangedListener() {

		public void onMapStyleChanged(MapStyle newMapStyle) {
			updateMapStyle(newMapStyle);
		}
	};

	private MapListener mapListener = new MapListener() {

		public boolean onZoom(ZoomEvent event) {			
			// Stores the visible box and takes the new level as the real zoom.
			SettingUtils.setMapBoundingBoxPoints(mapView.getBoundingBox(), eContentMapsActivity.this);	
			zoom = event.getZoomLevel();
			correctZoom = zoom;
			// On screens with density above 1 the request zoom is one lower unless the map is at
			// its maximum: level 14 gives zoom 13, but level 18 with max 18 stays 18.
			if((mFactor > 1) && (maxZoomLevel != zoom)) { 
				zoom--;		
			}
			// updatePins also cancels the timer before scheduling a new one.
			timerUpdatePins.cancel();
			updatePins();		
			geoCenter = mapView.getMapCenter();
			return false;
		}

		public boolean onScroll(ScrollEvent event) {

			BoundingBoxE6 boundingBox = mapView.getBoundingBox();	
			SettingUtils.setMapBoundingBoxPoints(boundingBox, eContentMapsActivity.this);
			// Checks whether the visible box has passed the requested area's north, south, west or
			// east edge, e.g. a requested north of 52.5 and a visible north of 52.6 sets onTop.
			// Any passed edge triggers a new request; smaller scrolls reuse the pins already
			// loaded.
			boolean onTop = upperLeft.getLatitudeE6()/1E6 < (boundingBox.getLatNorthE6()/1E6);  
			boolean onBottom = bottomRight.getLatitudeE6()/1E6 > (boundingBox.getLatSouthE6()/1E6);
			boolean onRight = upperLeft.getLongitudeE6()/1E6 > (boundingBox.getLonWestE6()/1E6);
			boolean onLeft = bottomRight.getLongitudeE6()/1E6 < (boundingBox.getLonEastE6()/1E6);
			if(onTop || onBottom) {
				timerUpdatePins.cancel();	
				updatePins();
			}
			else if(onRight || onLeft) {
				timerUpdatePins.cancel();
				updatePins();
			}
			// The center is updated on every scroll, whether or not a request was made.
			geoCenter = boundingBox.getCenter();
			mHandler.sendEmptyMessage(AppConstants.UPDATE_MAP_PROGRESSBAR);
			return false;
		}
	};

	/**
	 * helper-Keylistener for Inputfield
	 */
	private View.OnKeyListener mKeyListener = new View.OnKeyListener() {

		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter runs a search of the current type; the posted runnable then moves focus to the
			// map and hides the keyboard once the search call has returned.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {			
				searchManager.search(searchType);
				mHandler.post(new Runnable() {

					public void run() {
						mapView.requestFocus();
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(findViewById(R.id.searchEdit).getWindowToken(), 0);			    		
					}
				});
			}
			// Returning false lets the key event reach the search field as well.
			return false;
		}
	};

	/*
	 * 
	 * SearchResultListener
	 */


	private SearchListener mSearchListener = new SearchListener() {

		public void onSearchFinish(GeoSearchResult searchResult) {
			// Only a geocoded result moves the map, to its coordinate at the default geo-search
			// zoom, which also becomes the request zoom; pins are requested again for any result.
			if (searchResult != null && searchResult.isGeoCoded()) {
				mapView.requestFocus();
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(findViewById(R.id.searchEdit).getWindowToken(), 0);			    		
				mapView.getController().setZoom((int) MapConstants.defaultGEOSearchZoomLevel);
				mapView.getController().setCenter(new GeoPoint(searchResult.getLatitude(), searchResult.getLongitude()));
				zoom = MapConstants.defaultGEOSearchZoomLevel;
			}
			updatePins();
		}      
	};

	/**
	 * hides the soft keyboard when the back key closes the input of the search field
	 */
	private AutoCompleteEditTextView.EditTextImeBackListener keyBoardListener = new AutoCompleteEditTextView.EditTextImeBackListener() {

		public void onImeBack(AutoCompleteEditTextView ctrl, String text) {
			// Focus moves to the map before the keyboard is hidden, as with the other search
			// actions.
			mapView.requestFocus();
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(findViewById(R.id.searchEdit).getWindowToken(), 0);
		}
	};

	/**
	 * The Handler which is called by all threads to send their messages back to this mainthread.
	 * This is necessary because every operation on the user interface has to be done on its primary thread in UI. 
	 */
	public boolean handleMessage(Message msg) {

		// Message 11 is posted by a long press on a routing marker, with the index in arg1 and the
		// item in obj.
		if (msg.what == 11) {
			if (msg.obj instanceof OverlayItem) {
				OverlayItem tmp = (OverlayItem) msg.obj;
				changeCoordinateOfPoint(msg.arg1, tmp);
			}
		}
		else if (msg.what == 5) {
			// A message with an ImageMarker sets that item's marker drawable; without one, the
			// pins for the area shown by the map view, from pixel (0,0) to its width and height,
			// are requested directly, bypassing the debounce timer.
			if(msg.obj != null) {
				ImageMarker imageMarker = (ImageMarker) msg.obj;	
				imageMarker.getOverlayItem().setMarker(imageMarker.getDrawable());	
			}
			else
			{
				upperLeft = mapView.getProjection().fromPixels(0, 0);
				bottomRight = mapView.getProjection().fromPixels(mapView.getWidth(), mapView.getHeight());
				getPinsFromServer(upperLeft, bottomRight);				
				mapView.invalidate();
			}
		}
		
		else if(msg.what == AppConstants.PINS_RETRIEVED) {
			// Clears the pins overlay and starts the thread that builds the new items.
			setPins();
		}
		else if (msg.what == AppConstants.UPDATE_OVERLAYS) {
			// Swaps in the items last published by generatePinOverlay, then rebuilds the overlay
			// list.
			if(pinsOverlay != null) {
				pinsOverlay.clear();
				pinsOverlay.addOverlayItems(pinsOverlayItems);
			}
			updateOverlays();
		}
		else if(msg.what == AppConstants.ZOOMTOSPANTOUR) {
			// Fits the map to the tour and takes the resulting level as the request zoom; old pins
			// are dropped and requested again for the new view.
			if(tourOverlay != null) {
				mapView.getController().zoomToSpan(tourOverlay.getBoundingBoxE6());
				mapView.getController().setCenter(tourOverlay.getBoundingBoxE6().getCenter());
				zoom = mapView.getZoomLevel();
			}		
			if (pinsOverlay != null) {
				pinsOverlay.clear();
			}
			updateOverlays();
			updatePins();
		}
		else if (msg.what == AppConstants.ZOOMTOSPANROUTE) {
			// Fits the map to the routing markers and then goes one level further out, e.g. a
			// fitted level of 14 becomes 13, which is also used as the request zoom.
			if(routingOverlay != null) {
				mapView.getController().zoomToSpan(routingOverlay.getBoundingBox());
				mapView.getController().setCenter(routingOverlay.getBoundingBox().getCenter());
				zoom = mapView.getZoomLevel() - 1;
				mapView.getController().setZoom((int)zoom);				
			}
			if (pinsOverlay != null) {
				pinsOverlay.clear();
			}
			updateOverlays();
			updatePins();
		}
		else if (msg.what == AppConstants.ZOOMTOSPANMERKLISTITEMS) {
			// Fits the map to the box around all merkliste pin data.
			ArrayList<PinData> pins = MerklistManager.getInstance(this).getPinDatas().getPinDatas();
			BoundingBoxE6 box = CommonUtils.generateBoxFromPinDatas(pins);
			mapView.getController().zoomToSpan(box);			
			mapView.getController().setCenter(box.getCenter());	
		}
		else if (msg.what == AppConstants.LOAD_START) {
			startLoading();
		}
		else if (msg.what == AppConstants.LOAD_END) {
			try {
				// A new route overlay is built when the current one is not on the map, which also
				// covers the first route, when the field is still null.
				if (!mapView.getOverlays().contains(routeOverlay)) {
					routeOverlay = new RouteOverlay(getResources().getColor(R.color.routing_ovleray_color), getApplicationContext());
				}
				routeOverlay.clearPath();
				List<GeoPoint> mList = (List<GeoPoint>) msg.obj;
				// Only two or more points make a line; with a null obj, as from mRoutingListener,
				// the line stays empty and only the dialog closes.
				if (mList != null && mList.size() > 1) {
					for (GeoPoint gp : mList) {
						routeOverlay.addPoint(gp);
					}
					routeOverlay.setColor(getResources().getColor(R.color.routing_ovleray_color));
				}
				updateOverlays();
				endLoading();
			} 
			catch (Exception e) {
			}
		}
		else if(msg.what == AppConstants.UPDATE_MAP_PROGRESSBAR) {
			updateUpdatingProgress();
		}
		else if(msg.what == AppConstants.WAYPOINT_NOT_ADDED) {		
			Toast.makeText(this, R.string.waypoint_not_added, Toast.LENGTH_LONG).show();
		}
		else {
			// Unknown message codes are reported as not handled.
			return false;
		}
		return true;
	}
}
