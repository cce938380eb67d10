/*
 * Wraps android.location.Geocoder to turn a Location, a map point, a place name or an Address into
 * a WayPoint with a readable title, or to return a raw address list. An IOException from a lookup
 * is caught and ignored, so the caller gets a default title, a null point or an empty list instead
 * of an exception.
 */
package de.selnora.android.routing;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import de.selnora.android.R;
import de.selnora.android.util.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.osmdroid.api.IGeoPoint;

/**
 * Geocoder get's the long and lat by Address or get an address by long and lat.
 */
public class RoutingGeoCoder {

	/**
	 * Joins the address lines of the first result with ", " and then cuts off the trailing
	 * separator, so "Main St 1" and "Berlin" become "Main St 1, Berlin". If the list is null or
	 * empty, or getMaxAddressLineIndex is -1, the no_title string is kept.
	 */
	private static String getTitle(List<Address> addresses, Context context) {
		String title = context.getResources().getString(R.string.no_title);
		if (addresses != null && addresses.size() > 0 && addresses.get(0).getMaxAddressLineIndex() >= 0) {
			title = "";
			Address result = addresses.get(0);
			for (int i = 0; i <= result.getMaxAddressLineIndex(); i++) {
				title += result.getAddressLine(i) + ", ";
			}
			title = title.substring(0, title.length() - 2);
		}
		return title;
	}

	public static IWayPoint getWayPointByLocation(Location location,
			Context context) {
		List<Address> addresses = null;
		IWayPoint returnPoint = null;
		Geocoder geocoder = new Geocoder(context);
		// A null location returns null with no lookup. A failed lookup still yields a point at the
		// given coordinates with the default title.
		if (location != null) {
			try {
				addresses = geocoder.getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
			} catch (IOException e) {

			}
			String title = getTitle(addresses, context);
			returnPoint = new WayPoint(location.getLongitude(),
					location.getLatitude(), title);
		}
		return returnPoint;
	}

	public static IWayPoint getWayPointByAddress(Address address) {
		IWayPoint returnPoint = null;
		if (address != null) {
			String title;
			// The locality is preferred over the feature name. The admin area is appended only
			// when CommonUtils.isNotNull accepts it.
			if (address.getLocality() != null) {
				title = address.getLocality();
			} else {
				title = address.getFeatureName();
			}
			if (CommonUtils.isNotNull(address.getAdminArea())) {
				title = title + ", " + address.getAdminArea();
			}
			returnPoint = new WayPoint(address.getLongitude(),
					address.getLatitude(), title);
		}
		return returnPoint;
	}
	
	/**
	 * Returns null when the lookup fails or finds nothing. Otherwise the point carries the
	 * coordinates and title of the single best match.
	 */
	public static IWayPoint getWayPointsByName(String nameOfPlace,
			Context context) {
		List<Address> addresses = new ArrayList<Address>();
		IWayPoint returnPoint = null;
		Geocoder geocoder = new Geocoder(context);
		try {
			addresses = geocoder.getFromLocationName(nameOfPlace, 1);
		} catch (IOException e) {
			
		}
		String title = getTitle(addresses, context);

		if (addresses != null && addresses.size() > 0) {
			Address add = addresses.get(0);
			returnPoint = new WayPoint(add.getLongitude(), add.getLatitude(),
					title);
		}
		return returnPoint;
	}

	public static IWayPoint getWayPointByGeoPoint(IGeoPoint geoPoint,
			Context context) {
		List<Address> addresses = new ArrayList<Address>();
		Geocoder geocoder = new Geocoder(context);
		try {
			// The E6 values are microdegrees, so 52520000 / 1E6 gives 52.52. The geocoder takes
			// latitude first, while WayPoint takes longitude first. A point is returned even when
			// the lookup fails.
			addresses = geocoder.getFromLocation(
					((double) geoPoint.getLatitudeE6()) / 1E6,
					((double) geoPoint.getLongitudeE6()) / 1E6, 1);
		} catch (IOException e) {
			
		}
		String title = getTitle(addresses, context);
		IWayPoint waypoint = new WayPoint(
				((double) geoPoint.getLongitudeE6()) / 1E6,
				((double) geoPoint.getLatitudeE6()) / 1E6, title);
		return waypoint;
	}

	/**
	 * Returns at most numOfResults addresses, or an empty list when the lookup throws.
	 */
	public static List<Address> getAddressListByName(String nameOfPlace,
			int numOfResults, Context context) {
		Geocoder geocoder = new Geocoder(context);
		List<Address> addresses = new ArrayList<Address>();
		try {
			addresses = geocoder.getFromLocationName(nameOfPlace, numOfResults);
		} catch (IOException e) {
		
		}
		return addresses;
	}
}
