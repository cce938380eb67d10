/*
 * Saves and loads settings as strings in SharedSettings: the checked state of theme filter items,
 * the map's bounding box as four numbers joined by ';', and the routing way points as a JSON
 * array. The filter objects themselves stay in a static field, so only their checked flags outlive
 * the process.
 */
package de.selnora.android.util;

import android.content.Context;

import de.selnora.android.SharedSettings;
import de.selnora.android.map.MapLatLong;
import de.selnora.android.map.themafilter.MapFilter;
import de.selnora.android.map.themafilter.MapFilterItem;
import de.selnora.android.routing.IWayPoint;
import de.selnora.android.routing.WayPoint;
import de.selnora.android.routing.WayPoints;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.BoundingBoxE6;

/**
 * stores way points, the map's bounding box and the theme filter in the SharedSettings
 */
public class SettingUtils {

	private static final String LAT = "lat";
	private static final String LON = "lon";
	private static final String TITLE = "title";
	private static final String CATEGORY = "category";

	// the filter objects are shared by all MapFilterManagers of this process
	private static ArrayList<MapFilter> mapThemaFilter = null;

	public static void setMapThemaFilter(ArrayList<MapFilter> filters, Context context) {
		mapThemaFilter = filters;
		// One boolean per item, filters one after another, with no sizes or names, so the flags
		// only line up with the same filters and items in the same order.
		JSONArray checked = new JSONArray();
		for (MapFilter filter : filters)
			for (MapFilterItem item : filter.getItems())
				checked.put(item.isChecked());
		SharedSettings.getInstance(context).setMapThemaFilter(checked.toString());
	}

	/**
	 * the filters of this process, null after a reset of the settings
	 */
	public static ArrayList<MapFilter> getMapThemaFilter(Context context) {
		// Returns the cached list only while CommonUtils.isNotNull accepts the stored string; in a
		// new process the field starts null whatever is stored.
		if (CommonUtils.isNotNull(SharedSettings.getInstance(context).getMapThemaFilter()))
			return mapThemaFilter;
		return null;
	}

	public static void setMapBoundingBoxPoints(BoundingBoxE6 box, Context context) {
		// Stored as north;west;south;east in degrees; a null box stores an empty string, which
		// getMapBounding reads back as no box.
		SharedSettings.getInstance(context).setMapBoundingBoxPoints(box == null ? "" :
				box.getLatNorthE6() / 1E6 + ";" + box.getLonWestE6() / 1E6 + ";" + box.getLatSouthE6() / 1E6 + ";" + box.getLonEastE6() / 1E6);
	}

	public static void setMapBoundingBoxPoints(IGeoPoint upperLeft, IGeoPoint bottomRight, Context context) {
		// Same order as the box overload: upper left gives north and west, bottom right south and
		// east.
		SharedSettings.getInstance(context).setMapBoundingBoxPoints(upperLeft.getLatitudeE6() / 1E6 + ";"
				+ upperLeft.getLongitudeE6() / 1E6 + ";" + bottomRight.getLatitudeE6() / 1E6 + ";" + bottomRight.getLongitudeE6() / 1E6);
	}

	/**
	 * the stored box as upper left and bottom right point, empty when none is stored
	 */
	public static List<MapLatLong> getMapBounding(Context context) {
		List<MapLatLong> bounds = new ArrayList<MapLatLong>();
		// An empty string splits into one element, so the length check yields an empty list; a
		// part that is not a number makes Double.valueOf throw.
		String[] values = SharedSettings.getInstance(context).getMapBoundingBoxPoints().split(";");
		if (values.length == 4) {
			// First point north-west, second south-east, each latitude then longitude.
			bounds.add(new MapLatLong(Double.valueOf(values[0]), Double.valueOf(values[1])));
			bounds.add(new MapLatLong(Double.valueOf(values[2]), Double.valueOf(values[3])));
		}
		return bounds;
	}

	public static WayPoints getWayPoints(Context context) {
		WayPoints wayPoints = new WayPoints(context);
		try {
			// An empty or invalid string, or an entry without lat or lon, throws JSONException;
			// points read before it stay in the result.
			JSONArray array = new JSONArray(SharedSettings.getInstance(context).getRoutingWaypoints());
			for (int i = 0; i < array.length(); i++) {
				JSONObject point = array.getJSONObject(i);
				// WayPoint takes longitude first; a missing title or category reads as an empty
				// string through optString.
				wayPoints.add(new WayPoint(point.getDouble(LON), point.getDouble(LAT), point.optString(TITLE),
						point.optString(CATEGORY)));
			}
		} catch (JSONException e) {
			// no way points stored
		}
		return wayPoints;
	}

	public static void setWayPoints(WayPoints points, Context context) {
		JSONArray array = new JSONArray();
		try {
			if (points != null) {
				// A null title or category makes put drop that key, which getWayPoints reads back
				// as an empty string.
				for (IWayPoint point : points)
					array.put(new JSONObject().put(LAT, point.getLatitude()).put(LON, point.getLongitude())
							.put(TITLE, point.getTitle()).put(CATEGORY, point.getCategory()));
			}
		} catch (JSONException e) {
			// JSONObject.put rejects NaN or infinite coordinates; that error surfaces unchecked.
			throw new RuntimeException(e);
		}
		// A null list stores an empty string, which getWayPoints reads as no way points.
		SharedSettings.getInstance(context).setRoutingWaypoints(points == null ? "" : array.toString());
	}
}
