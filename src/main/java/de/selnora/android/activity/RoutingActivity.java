/*
 * Lets the user build a list of route waypoints, choose a routing provider and start a route
 * calculation whose result opens either the map or a route description. The waypoints live in the
 * CalculateRoute singleton. The activity registers as its observer in onCreate, is told of changes
 * through WayPointsChanged, and refreshes the DragList view either at once or in the next
 * onResume. Waypoints come from a place search result, a GPS fix through GPSFinder, or the map
 * screen. The calculation runs on a background thread and reports through mRoutingListener, while
 * mHandler turns message codes into toasts and the progress dialog.
 */
package de.selnora.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import de.selnora.android.AppConfig;
import de.selnora.android.AppConstants;
import de.selnora.android.R;
import de.selnora.android.adapters.MapSpinnerAdapter;
import de.selnora.android.listener.LocationListener;
import de.selnora.android.listener.RoutingListener;
import de.selnora.android.listener.WayPointListener;
import de.selnora.android.map.MapConfig;
import de.selnora.android.map.RoutingTypes;
import de.selnora.android.net.gps.GPSChecker;
import de.selnora.android.net.gps.GPSFinder;
import de.selnora.android.routing.CalculateRoute;
import de.selnora.android.routing.DragList;
import de.selnora.android.routing.DragListView;
import de.selnora.android.routing.IAddWayPointAction;
import de.selnora.android.routing.IWayPoint;
import de.selnora.android.routing.RoutingGeoCoder;
import de.selnora.android.routing.WayPoints;
import de.selnora.android.service.EcException;
import de.selnora.android.util.CommonUtils;

import java.util.ArrayList;

/**
 * Activity for the Routing process
 */
public class RoutingActivity extends BasicActivity implements WayPointListener
{
	/**
	 * provider of the calculation
	 */
	private String provider = "Car";
	/**
	 * list item
	 */
	private DragList list = null;
	/**
	 * info textview
	 */
	private TextView textInfo;
	/**
	 * items of dialogs
	 */
	private String[] items_waypoint_dialog = null;
	
	/**
	 * Last fix read from finder in setCurrentPlace; stays null when the search found no position.
	 */
	private Location location = null;
	
	/**
	 * A new GPSFinder is created each time a coordinate search starts; onResume asks it whether a
	 * search is still running before starting another.
	 */
	private GPSFinder finder = null;
	
	/**
	 * Replaced by a new dialog on every ROUTING_START message, so only the most recent dialog is
	 * dismissed by ROUTING_END.
	 */
	private ProgressDialog mProgress = null;
	
	/**
	 * True while the route has no waypoints; onResume uses it to choose between showing and hiding
	 * the info text.
	 */
	private boolean showInfo;
	
	/**
	 * Set when the user picks the GPS option and cleared when the search finishes. If it is still
	 * set in onResume, providers are available and no search is running, the search starts again.
	 */
	private boolean searchForCoordinate = false;
	
	/**
	 * Set by each observer callback and cleared in onResume, so the list view is rebuilt once per
	 * resume rather than on every change.
	 */
	private boolean waypointsChanged = false;
	
	/**
	 * save the currently pressed button
	 */
	private int pressedButton;
	
	/**
	 * True between onResume and onPause; WayPointsChanged only touches views while it is true.
	 */
	private boolean isActivityRunning;
	/** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.routing_layout);
        
        items_waypoint_dialog = getResources().getStringArray(R.array.items_waypoint_dialog);
        
    	this.textInfo = (TextView) this.findViewById(R.id.txtRoutingListInfoText); 
        
    	// The extra defaults to true, so the toast appears only when a caller explicitly passes
    	// false.
    	if(!getIntent().getBooleanExtra("was_waypoint_added", true)){
    		this.mHandler.sendEmptyMessage(AppConstants.WAYPOINT_NOT_ADDED);
    	}
    	
    	// hide the route list button, if server is version 2
    	if(AppConfig.getInstance(this).getServerVersion().equals(AppConstants.SERVER_VERSION2)){
    		this.findViewById(R.id.btnCalculateRouteList).setVisibility(View.GONE);
    	}
    	
    	// ROUTING
    	CalculateRoute route = CalculateRoute.getInstance(this);
    	// Computed before this activity registers as an observer, so it reflects the route as it
    	// was when the screen opened.
    	showInfo = route.getWayPoints().size() == 0;
    	// Paired with removeObserver in onDestroy, so the singleton calls back into this instance
    	// until it is destroyed.
    	route.addObserver(this);
    	
        DragListView lv = (DragListView) findViewById(android.R.id.list);
        // The DragList is given the same WayPoints object that the route holds.
        list = new DragList(lv,this,route.getWayPoints());
        
        spinner = (Spinner) findViewById(R.id.kindOfRoutingSpinner);
        spinner.setAdapter(new MapSpinnerAdapter(this));
        spinner.setSelection(route.getProviderIndex());
        spinner.setOnItemSelectedListener(spinnerClickListener);
        
        ImageButton addWayPoint = (ImageButton) this.findViewById(R.id.add_waypoint);
        Button calculateRouteMap = (Button)this.findViewById(R.id.btnCalculateRouteMap);
        Button resetRoute = (Button)this.findViewById(R.id.btnResetRoute);
        Button calculateRouteList = (Button)this.findViewById(R.id.btnCalculateRouteList);
        
        // All four buttons share one listener, which branches on the clicked view's id.
        addWayPoint.setOnClickListener(mButtonClickListener);
        calculateRouteMap.setOnClickListener(mButtonClickListener);
        calculateRouteList.setOnClickListener(mButtonClickListener);
        resetRoute.setOnClickListener(mButtonClickListener);
        
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	this.isActivityRunning = false;
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Unregisters so the singleton stops notifying an activity that has been destroyed.
    	CalculateRoute.getInstance(this).removeObserver(this);
    }

    @Override
    public void onResume() {
    	super.onResume();
    	this.isActivityRunning = true;
        handleButtons(CalculateRoute.getInstance(this).getWayPoints());
        // The finder check only runs once searchForCoordinate is true, and that flag is set only
        // after finder has been assigned.
        if(GPSChecker.getInstance(this).checkProviders() && searchForCoordinate && !finder.isAlreadySearching()){
        	searchForCoordinate = false;
        	finder = new GPSFinder(this);
			finder.setLocationListener(mLocationListener);
			finder.startSearching();
		}
        if(spinner != null){
        	// Re-reads the stored provider index, so the spinner matches the route's provider when
        	// the screen returns.
        	spinner.setSelection(CalculateRoute.getInstance(this).getProviderIndex());
        	spinner.invalidate();
        }
        if(showInfo){
        	showInfoText();
        }else{
        	hideInfoText();
        }
        if(waypointsChanged){
        	this.updateList();
        	waypointsChanged = false;
        }
    }
    
    /**
     * Observer callback from CalculateRoute. It always marks the list as stale and records
     * showInfo, but updates the info text and buttons only while the activity is in the
     * foreground. Otherwise onResume applies the stored state later.
     */
    public void WayPointsChanged(WayPoints newpoints, WayPoints oldpoints) {
    	this.waypointsChanged = true;
    	if(isActivityRunning){
	    	if(newpoints.size() == 0){
	    		showInfoText();
	    	}else{
	    		hideInfoText();
	    	}
	    	handleButtons(newpoints);
    	}
    	
    	showInfo = newpoints.size() == 0;
    }
    
    /**
     * update the listview
     */
    private void updateList(){
    	// Rebuilds the rows of the drag list from its current waypoint data.
    	list.validateViews();
    }
    
    /**
     * method which starts the calculation
     */
    private void startRouting(){
    	// Runs the calculation off the UI thread. The result arrives through mRoutingListener,
    	// which leaves UI work to mHandler or runOnUiThread.
    	new Thread(){
    		public void run(){
		    	CalculateRoute route = CalculateRoute.getInstance(RoutingActivity.this);
		    	route.setRoutingListener(mRoutingListener);
		    	route.calculateRoute(RoutingActivity.this);
    		}
    	}.start();
    }
    
    /**
     * method which displays a dialog with all option to add a waypoint
     */
    private void showKindOfWayPointDialog(){
    	if(this.items_waypoint_dialog != null){
    		// Entries are added in the same order as items_waypoint_dialog, because the dialog's
    		// 'which' index selects the action from this list. Both must line up index for index.
    		final ArrayList<IAddWayPointAction> list = new ArrayList<IAddWayPointAction>();
    		list.add(new IAddWayPointAction() {
				
				@Override
				public String getTitle() {
					return items_waypoint_dialog[0];
				}
				
				@Override
				public void onClick() {
					Intent intent = new Intent(RoutingActivity.this,PlaceSearchActivity.class);
					startActivityForResult(intent, AppConstants.PLACE_SEARCH_REQUEST);
				}
			});
    		list.add(new IAddWayPointAction() {
				
				@Override
				public String getTitle() {
					return items_waypoint_dialog[1];
				}
				
				@Override
				public void onClick() {
					// The flag is set before the search starts so that onResume can restart the
					// search if it is still pending.
					searchForCoordinate = true;
		        	finder = new GPSFinder(RoutingActivity.this);
					finder.setLocationListener(mLocationListener);
					finder.startSearching();
				}
			});
    		list.add(new IAddWayPointAction() {
				
				@Override
				public String getTitle() {
					return items_waypoint_dialog[2];
				}
				
				@Override
				public void onClick() {
					Intent intent = new Intent(RoutingActivity.this,eContentMapsActivity.class);
					// Started without a request code, so nothing from this screen reaches
					// onActivityResult.
					startActivity(intent);
				}
			});
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setTitle(R.string.title_waypoint_dialog)
    			   .setItems(this.items_waypoint_dialog, new DialogInterface.OnClickListener() {
		    		   // The 'which' argument contains the index position
		    		   // of the selected item
		    		   public void onClick(DialogInterface dialog, int which) {
		    			   list.get(which).onClick();
		    		   }
    			   });
    		AlertDialog alert = builder.create();
    		alert.show();
    	}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only place-search results add a waypoint, but the list is refreshed after any result,
    	// including a cancelled one.
    	if(requestCode == AppConstants.PLACE_SEARCH_REQUEST){
    		if(resultCode == Activity.RESULT_OK){
    			WayPoints points = CalculateRoute.getInstance(RoutingActivity.this).getWayPoints();
    			Address address = data.getParcelableExtra("address_place");
    			IWayPoint point = RoutingGeoCoder.getWayPointByAddress(address);
    			point.setCategory(getResources().getString(R.string.place));
    			// A rejected waypoint produces a toast, yet the list is still written back to the
    			// route.
    			if(!points.addWayPoint(point)){
    				this.mHandler.sendEmptyMessage(AppConstants.WAYPOINT_NOT_ADDED);
    			}
    			CalculateRoute.getInstance(this).setWayPoints(points);
    		}
    	}
    	this.updateList();
	}
    
    /**
     * Called when the GPS search finishes. A found location becomes a waypoint whose category
     * shows the fix accuracy. With no location, an alert appears unless the finder already showed
     * one.
     */
    public void setCurrentPlace(boolean messageAlreadyShown){
    	location = finder.getLocation();
    	if(location != null){
			WayPoints points = CalculateRoute.getInstance(this).getWayPoints();
			IWayPoint point = RoutingGeoCoder.getWayPointByLocation(location, this);
			// Location.getAccuracy gives the accuracy radius in metres as a float, which is
			// inserted into the coordinate string resource.
			point.setCategory(String.format(getResources().getString(R.string.coordinate), location.getAccuracy()));
			if(!points.addWayPoint(point)){
				this.mHandler.sendEmptyMessage(AppConstants.WAYPOINT_NOT_ADDED);
			}
			CalculateRoute.getInstance(this).setWayPoints(points);
    	}else if(!messageAlreadyShown){
    		CommonUtils.showAlertMessage(this, R.string.postion_not_found,R.string.notice_title,android.R.drawable.ic_dialog_info);
   		}
    	this.updateList();
    }

    /**
     * shows an alert message
     */
    private void showAlertMessage(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(R.string.alert_delete_route) 
    	       .setCancelable(true) 
    	       .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() { 
    	           public void onClick(DialogInterface dialog, int id) { 
    	        	   // After the reset, the activity re-registers as an observer, pushes the
    	        	   // now-empty waypoints into the list with a null old list, shows the info
    	        	   // text, disables the calculate buttons, and clears and redraws the list.
    	        	   CalculateRoute.getInstance(RoutingActivity.this).resetRoute(RoutingActivity.this);
    	        	   CalculateRoute.getInstance(RoutingActivity.this).addObserver(RoutingActivity.this);
    	        	   list.WayPointsChanged(CalculateRoute.getInstance(RoutingActivity.this).getWayPoints(), null);
    	        	   showInfoText();
    	        	   handleButtons(CalculateRoute.getInstance(RoutingActivity.this).getWayPoints());
    	        	   list.clear();
    	        	   updateList();
    	           } 
    	       }) 
    	       .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() { 
    	           public void onClick(DialogInterface dialog, int id) { 
    	                //do nothing
    	           } 
    	       }); 
    	AlertDialog alert = builder.create();
    	alert.show();
    	
    }
    /**
     * shows the text for the outlay
     */
    private void showInfoText() {
    	if(this.textInfo != null){
    		this.textInfo.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * hides the text for the outlay
     */
    private void hideInfoText() {
    	if(this.textInfo != null){
    		this.textInfo.setVisibility(View.INVISIBLE);
    	}
    }
	
    /**
     * enables the calculate buttons only if the route has waypoints
     * @param points
     */
    private void handleButtons(WayPoints points){
    	// Checks the route singleton's current waypoint count; with zero waypoints both calculate
    	// buttons are disabled.
    	if(CalculateRoute.getInstance(RoutingActivity.this).getWayPoints().size() == 0){
    		Button calculateRouteMap = (Button)this.findViewById(R.id.btnCalculateRouteMap);
    		Button calculateRouteList = (Button)this.findViewById(R.id.btnCalculateRouteList);
    		calculateRouteMap.setEnabled(false);
    		calculateRouteList.setEnabled(false);
    	}else{
    		Button calculateRouteMap = (Button)this.findViewById(R.id.btnCalculateRouteMap);
    		Button calculateRouteList = (Button)this.findViewById(R.id.btnCalculateRouteList);
    		calculateRouteMap.setEnabled(true);
    		calculateRouteList.setEnabled(true);
    	}
    }
    
    // Listener section
    private View.OnClickListener mButtonClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Remembered so that mRoutingListener.onFinish can choose the map or the description
			// screen, since both calculate buttons start the same calculation.
			pressedButton = v.getId();
			if (v.getId() == R.id.add_waypoint) {
				showKindOfWayPointDialog();
			}else if(v.getId() == R.id.btnCalculateRouteMap){
				RoutingActivity.this.mHandler.sendEmptyMessage(AppConstants.ROUTING_START);
		    	startRouting();
		    }else if(v.getId() == R.id.btnCalculateRouteList){
		    	RoutingActivity.this.mHandler.sendEmptyMessage(AppConstants.ROUTING_START);
		    	startRouting();
		    }else if(v.getId() == R.id.btnResetRoute){
		    	showAlertMessage();
		    }
		}
	};
	
	AdapterView.OnItemSelectedListener spinnerClickListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int index,
				long id) {
			// The spinner position is used as an index into the enabled routing types, so the
			// adapter has to list them in that same order.
			RoutingTypes providers = MapConfig.getCurrentConfig().getRoutingTypes().getEnabledRoutingTypes();
			provider = providers.get(index).getId();
			CalculateRoute.getInstance(RoutingActivity.this).setProvider(provider);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
    };	
    
    private Spinner spinner;
    
    private LocationListener mLocationListener = new LocationListener() {
    	@Override
		public void onFinish(boolean messageAlreadyShown) {
			searchForCoordinate = false;
			setCurrentPlace(messageAlreadyShown);
		}
	};
	
	private RoutingListener mRoutingListener = new RoutingListener() {
		
		@Override
		public void onFinish(CalculateRoute route) {
			// Sent through mHandler because this callback can run on the calculation thread.
			RoutingActivity.this.mHandler.sendEmptyMessage(AppConstants.ROUTING_END);
			if(pressedButton == R.id.btnCalculateRouteMap){
		    	Intent intent = new Intent(RoutingActivity.this, eContentMapsActivity.class);
		    	// REORDER_TO_FRONT brings an existing map activity forward instead of stacking a
		    	// new one; the zoomtospan extra is passed to it.
		    	intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    	intent.putExtra("zoomtospan", true);
		    	startActivity(intent);
			}else if(pressedButton == R.id.btnCalculateRouteList){
		    	Intent intent = new Intent(RoutingActivity.this, RouteDescriptionActivity.class);
		    	startActivity(intent);
			}
		}
		
		@Override
		public void onFailure(final EcException ex) {
			RoutingActivity.this.mHandler.sendEmptyMessage(AppConstants.ROUTING_END);
			// The alert needs the UI thread, while the failure is reported from the calculation
			// thread.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					CommonUtils.showAlertMessage(RoutingActivity.this, ex);
				}
			});
		}
	};
	
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message codes not listed below are ignored.
			switch (msg.what) {
			case AppConstants.GPS_NOT_ACTIVATED:
				Toast.makeText(RoutingActivity.this, R.string.gps_not_activatet, Toast.LENGTH_LONG).show();
				break;
			case AppConstants.ROUTING_START:
				showProgressDialog(getResources().getString(R.string.calculating_route));
				break;
			case AppConstants.ROUTING_END:
				dismissProgressDialog();
				break;
			case AppConstants.WAYPOINT_NOT_ADDED:
				Toast.makeText(RoutingActivity.this, R.string.waypoint_not_added, Toast.LENGTH_LONG).show();
				break;
			}
		}
		
	};
	
	private void showProgressDialog(String msg){
		mProgress = new ProgressDialog(this);
		// Not cancelable, so the dialog closes only on a ROUTING_END message.
		mProgress.setCancelable(false);
		mProgress.setMessage(msg);
		mProgress.show();
	}
	
	private void dismissProgressDialog(){
		// The null check covers a ROUTING_END that arrives before any dialog was shown.
		if(mProgress != null){
			mProgress.dismiss();
		}
	}
}
