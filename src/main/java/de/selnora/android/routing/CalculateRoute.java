/*
 * Holds the app-wide routing state: the ordered waypoints, the chosen provider and the computed
 * route points. It computes routes on a background thread. getInstance supplies a process-wide
 * instance, and setWayPoints marks the route stale and pushes the new and old lists to registered
 * WayPointListeners. calculateRoute requests a route only after the waypoints or the provider
 * changed, then reports to the static RoutingListener; if a routing type has info text not yet
 * shown, it first shows that text in a dialog. getPinData and getOptions read the results of the
 * last server-version-4 calculation.
 */
package de.selnora.android.routing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.TextUtils;

import de.selnora.android.AppConfig;
import de.selnora.android.AppConstants;
import de.selnora.android.R;
import de.selnora.android.listener.RoutingListener;
import de.selnora.android.listener.WayPointListener;
import de.selnora.android.map.MapConfig;
import de.selnora.android.map.MapException;
import de.selnora.android.map.PinData;
import de.selnora.android.map.PinDatas;
import de.selnora.android.map.RoutingType;
import de.selnora.android.service.EcException;
import de.selnora.android.service.MapService;
import de.selnora.android.util.RoutingXMLParser;
import de.selnora.android.util.SettingUtils;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;

@SuppressWarnings("deprecation")
public class CalculateRoute
{
	private static CalculateRoute route = null;
	
	/**
	 * Static, so it is shared by every instance, including one created by resetRoute.
	 */
	private static RoutingListener mRoutingListener;

	private WayPoints oldWayPoints;
	private WayPoints newWayPoints;
	
	private RoutingType type;
	
	private boolean isRouteAvailable = false;
	private boolean waypointsChanged = false;
	private ArrayList<WayPointListener> observers;
	
	private List<GeoPoint> geoPoints;
	private List<Step> steps;
	
	private String provider;
	private Context mContext;
	
	private PinDatas retrievedPinDatas;
	
	private List<PinData> pinDatas;
	private List<String> options;

	/**
	 * The loaded waypoint list is registered as the first observer, so it is told about each
	 * replacement list.
	 */
	public CalculateRoute(Context context)
	{
		this.mContext = context;
		observers = new ArrayList<WayPointListener>();
		newWayPoints = SettingUtils.getWayPoints(context);
		geoPoints = new ArrayList<GeoPoint>();
		observers.add(newWayPoints);
	}

	/**
	 * The singleton keeps the application context rather than the caller's, so it holds no
	 * reference to an activity.
	 */
	public static CalculateRoute getInstance(Context context)
	{
		if(route == null)
		{
			route = new CalculateRoute(context.getApplicationContext());
		}
		return route;
	}

	public void calculateRoute(final Activity activity)
	{
		new Thread()
		{
			public void run()
			{
				// Gives the new worker thread a Looper.
				Looper.prepare();
				// Nothing happens, and no listener is called, unless waypoints exist, a provider
				// is known and waypoints or provider changed since the last success. getProvider
				// may pick the first configured routing type here.
				if(newWayPoints != null && 
						getProvider() != null && waypointsChanged)
				{
					try
					{
						MapService mapService = new MapService(activity);
						String parameters = newWayPoints.getParameters();
						// Servers at SERVER_VERSION4 return route pins covering all waypoints.
						// Each pin's geo points are appended in order to geoPoints, and its
						// options string is kept. Older servers route only from the first waypoint
						// to the last and need at least two.
						if(AppConfig.getInstance(activity).getServerVersion().equals(AppConstants.SERVER_VERSION4))
						{
							retrievedPinDatas = mapService.GetCustomRoute(provider, parameters); 
							if(retrievedPinDatas != null)
							{
								options = new ArrayList<String>();
								pinDatas = retrievedPinDatas.getPinDatas();
								geoPoints.clear();
								for(PinData pinData : pinDatas)
								{
									for(GeoPoint geoPoint : pinData.getGeoPoints())
									{
										geoPoints.add(geoPoint);
									}
									options.add(pinData.getOptions());
								}
								// The flags change only when a result arrives, so a null result
								// leaves the route marked as changed and a later call tries again.
								waypointsChanged = false;
								isRouteAvailable = true;
							}
						}
						else
						{
							if(newWayPoints.size() >= 2)
							{
								IWayPoint current = newWayPoints.get(0);
								IWayPoint destination = newWayPoints.get(newWayPoints.size()-1);
								geoPoints = mapService.CalculateRoute(provider, 
										current.getLatitude(), current.getLongitude(), 
										destination.getLatitude(), destination.getLongitude());
								waypointsChanged = false;
								isRouteAvailable = true;
							}
						}
						
						type = MapConfig.getCurrentConfig()
								.getRoutingTypes().getRoutingTypeById(provider);
						
						if(mRoutingListener != null && type != null)
						{
							if(!type.isInfoTextShown())
							{
								activity.runOnUiThread(new Runnable()
								{
									public void run()
									{
						    			if(!TextUtils.isEmpty(type.getInfoText()))
						    			{
						    				showAlertMessage(activity, type.getInfoTitle(), type.getInfoText());
						    				// Marking the type as shown keeps this dialog from
						    				// appearing again on later calculations with the same
						    				// routing type.
						    				type.setInfoTextShown(true);
						    			}
						    			else if(TextUtils.isEmpty(type.getInfoText()))
						    			{
						    			}
									}
								});
							}
							else 
							{
								if(mRoutingListener != null)
			        				mRoutingListener.onFinish(CalculateRoute.this);
							}
						}
					}
					catch (MapException e)
					{
						if(mRoutingListener != null)
			        		mRoutingListener.onFailure(new EcException(e));
					}
				}
			}
		}.start();
	}

	/**
	 * Pressing OK reports completion to the static listener, passing the shared instance.
	 */
	public static void showAlertMessage(final Activity activity, String title, String message)
	{
		AlertDialog.Builder build = new AlertDialog.Builder(activity);
		build.setIcon(android.R.drawable.ic_dialog_info);
		build.setTitle(title);
		build.setMessage(message);
		build.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
            	mRoutingListener.onFinish(CalculateRoute.getInstance(activity));
            }
        });
		
		AlertDialog alert = build.create();
		alert.show();
	}

	/**
	 * With more than one route pin, concatenates every pin's polygon string into the first pin and
	 * keeps only that pin. It then titles the pin from the first and last waypoint titles.
	 * retrievedPinDatas changes in place, so later calls see the merged pin. A server-version-4
	 * calculation must have set retrievedPinDatas first.
	 */
	public PinDatas getPinData()
	{
		if(retrievedPinDatas.size() > 1)
		{
			PinData onePin = retrievedPinDatas.getPinDatas().get(0);
			String geoPoints = "";
			for(PinData routePin : retrievedPinDatas.getPinDatas())
			{
				geoPoints += routePin.getPolygon();
			}
			onePin.setPolygon(geoPoints);
			onePin.setGeoPoints(geoPoints);
			retrievedPinDatas.clear();
			retrievedPinDatas.addPinData(onePin);
		}
		if(retrievedPinDatas.size() > 0)
		{
			PinData onePin = retrievedPinDatas.getPinDatas().get(0);
			onePin.setTitle(mContext.getResources()
					.getString(R.string.merklist_routing_pindata_title, 
							newWayPoints.get(0).getTitle(), 
							newWayPoints.get(newWayPoints.size()-1).getTitle()));
		}
		return retrievedPinDatas;
	}

	/**
	 * Registering after a finished, unchanged calculation calls onFinish at once, so a listener
	 * that registers late still gets the result.
	 */
	public void setRoutingListener(RoutingListener routingListener)
	{
		mRoutingListener = routingListener;
		if(isRouteAvailable && !waypointsChanged)
		{
			routingListener.onFinish(route);
		}
	}

	public boolean isRouteAvailable()
	{
		return isRouteAvailable;
	}

	/**
	 * Clears the stored waypoints and replaces the shared instance. The current object and its
	 * observers stay with the old instance, while the static listener carries over.
	 */
	public void resetRoute(Context context)
	{
		SettingUtils.setWayPoints(null, context);
		route = new CalculateRoute(context);
	}

	public void setCurrentSteps(List<Step> steps)
	{
		this.steps = steps;
	}

	public List<Step> getCurrentSteps()
	{
		return this.steps;
	}
	
	/**
	 * Parses each route pin's options XML into route information titled with the pin's title.
	 * pinDatas is set only by a server-version-4 calculation.
	 */
	public List<RouteInformations> getOptions()
	{
		List<RouteInformations> optionList = new ArrayList<RouteInformations>();
		
		for(int i = 0; i < pinDatas.size(); i++)
		{
			RoutingXMLParser parser = new RoutingXMLParser(pinDatas.get(i).getOptions());
			RouteInformations options = parser.getRouteInformation();
			options.setTitle(pinDatas.get(i).getTitle());
			optionList.add(options);
		}
		return optionList;
	}
	
	public WayPoints getWayPoints()
	{
		return newWayPoints;
	}

	/**
	 * Keeps the previous list so observers receive both, and marks the route stale so the next
	 * calculateRoute recomputes it.
	 */
	public void setWayPoints(WayPoints wayPoints)
	{
		oldWayPoints = newWayPoints;
		newWayPoints = wayPoints;
		waypointsChanged = true;
		notifyObservers();
	}

	public List<GeoPoint> getGeoPoints()
	{
		return geoPoints;
	}

	public void setGeoPoints(List<GeoPoint> geoPoints)
	{
		this.geoPoints = geoPoints;
	}

	/**
	 * Falls back to the first configured routing type's id when none was chosen, and stays null
	 * when none are configured.
	 */
	public String getProvider()
	{
		if(provider == null && MapConfig.getCurrentConfig().getRoutingTypes().size() > 0)
		{
			provider = MapConfig.getCurrentConfig().getRoutingTypes().get(0).getId();
		}
		return provider;
	}

	/**
	 * Changing the provider forces the next calculation even if the waypoints are unchanged.
	 */
	public void setProvider(String provider)
	{
		waypointsChanged = true;
		this.provider = provider;
	}

	/**
	 * Returns 0 when no provider is chosen or no routing types are configured.
	 */
	public int getProviderIndex()
	{
		int current = 0;
		if(provider != null && MapConfig.getCurrentConfig().getRoutingTypes().size() > 0)
			current = MapConfig.getCurrentConfig().getRoutingTypes().getIndexOfRoutingTypeById(provider);
		return current;
	}

	/**
	 * Duplicates are ignored, so each listener is notified once per change.
	 */
	public void addObserver(WayPointListener listener)
	{
		if(!observers.contains(listener))
		{
			observers.add(listener);
		}
	}

	public void removeObserver(WayPointListener listener)
	{
		if(observers.contains(listener))
		{
			observers.remove(listener);
		}
	}

	public void notifyObserver(WayPointListener observer)
	{
		observer.WayPointsChanged(newWayPoints, oldWayPoints);
	}

	public void notifyObservers()
	{
		for(WayPointListener listener : observers)
		{
			notifyObserver(listener);
		}
	}
}
