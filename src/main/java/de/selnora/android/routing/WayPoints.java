/*
 * Holds an ordered list of waypoints that is capped at two entries unless the configured server
 * version equals SERVER_VERSION4. Each added point is copied into a new WayPoint. When the
 * WayPointListener callback reports changes, the list copies them into itself and saves them
 * through SettingUtils. The list can also be serialised into a key/value request array of start,
 * destination and intermediate points. mContext is set only by the Context constructor, and
 * addWayPoint and WayPointsChanged read it.
 */
package de.selnora.android.routing;

import android.content.Context;

import de.selnora.android.AppConfig;
import de.selnora.android.AppConstants;
import de.selnora.android.listener.WayPointListener;
import de.selnora.android.util.CommonUtils;
import de.selnora.android.util.SettingUtils;

import java.util.ArrayList;

/**
 * List of waypoints. In this list the length is limited to 2 Waypoints for the
 * routeing server version under 4, but containing more waypoints for the
 * routeing server version 4. Also you get informed when the list of way points
 * change and then set the waypoints in the preferences
 */
public class WayPoints extends ArrayList<IWayPoint> implements WayPointListener {
	private static final long serialVersionUID = -8990010956874404298L;
	private Context mContext;

	public WayPoints(Context context) {
		mContext = context;
	}

	public WayPoints(ArrayList<IWayPoint> wayPointList) {
		setWayPoints(wayPointList);
	}

	@Override
	public void WayPointsChanged(WayPoints changedPoints, WayPoints oldWayPoints) {
		// Clone first, so that clearing this list does not also empty the source when
		// changedPoints is this same list.
		WayPoints points = (WayPoints) changedPoints.clone();
		this.clear();
		this.addAll(points);
		SettingUtils.setWayPoints(this, mContext);
	}

	/**
	 * Returns false, leaving the list unchanged, when the server version is not SERVER_VERSION4
	 * and two points are already stored.
	 */
	public boolean addWayPoint(IWayPoint wayPoint) {
		boolean returnVal = false;
		if (AppConfig.getInstance(mContext).getServerVersion()
				.equals(AppConstants.SERVER_VERSION4)) {
			this.add(new WayPoint(wayPoint.getLongitude(), wayPoint
					.getLatitude(), wayPoint.getTitle(), wayPoint.getCategory()));
			returnVal = true;
		} else {
			if (this.size() < 2) {
				this.add(new WayPoint(wayPoint.getLongitude(), wayPoint
						.getLatitude(), wayPoint.getTitle(), wayPoint.getCategory()));
				returnVal = true;
			}

		}
		return returnVal;
	}

	/**
	 * Same size rule. The index goes straight to ArrayList.add, so an index outside 0..size throws
	 * IndexOutOfBoundsException.
	 */
	public boolean addWayPoint(int index, IWayPoint wayPoint) {
		boolean returnVal = false;
		if (AppConfig.getInstance(mContext).getServerVersion()
				.equals(AppConstants.SERVER_VERSION4)) {
			this.add(index, new WayPoint(wayPoint.getLongitude(), wayPoint
					.getLatitude(), wayPoint.getTitle(), wayPoint.getCategory()));
			returnVal = true;
		} else {
			if (this.size() < 2) {
				this.add(index, new WayPoint(wayPoint.getLongitude(), wayPoint
						.getLatitude(), wayPoint.getTitle(), wayPoint.getCategory()));
				returnVal = true;
			}

		}
		return returnVal;
	}

	/**
	 * Returns this list itself, so changes made by the caller change this list.
	 */
	public ArrayList<IWayPoint> getWayPoints() {
		return this;
	}

	public void setWayPoints(ArrayList<IWayPoint> wayPoints) {
		this.clear();
		this.addAll(wayPoints);
	}
	
	public void clearList() {
		this.clear();
	}

	/**
	 * For points A, B, C the result is [slat/slon of A, dlat/dlon of C, wp "B.lat,B.lon"]. With
	 * one point, start and destination are the same point. An empty list gives "[]".
	 */
	public String getParameters() {
		String points = "[";
		int size = this.size();
		String parameters = "";
		if (size > 0) {
			IWayPoint start = this.get(0);

			points += "{\"Key\":\"slat\", \"Value\":" + start.getLatitude()
					+ "},";
			points += "{\"Key\":\"slon\", \"Value\":" + start.getLongitude()
					+ "},";

			IWayPoint end = this.get(size - 1);

			points += "{\"Key\":\"dlat\", \"Value\":" + end.getLatitude()
					+ "},";
			points += "{\"Key\":\"dlon\", \"Value\":" + end.getLongitude()
					+ "}";

			for (int i = 1; i < size - 1; i++) {
				parameters += this.get(i).getLatitude() + ",";
				parameters += this.get(i).getLongitude();
				// A ";" goes between intermediate points but not after the last one, which sits at
				// index size-2.
				if (i != size - 2) {
					parameters += ";";
				}
			}
			// The wp entry is added only when there are intermediate points, that is, when the
			// list holds at least three points.
			if (CommonUtils.isNotNull(parameters)) {
				points += ",{\"Key\":\"wp\", \"Value\":\"";
				points += parameters;
				points += "\"}";
			}
		}
		points += "]";
		return points;
	}

	/**
	 * Returns the whole list, including the start and destination, not just the points between
	 * them.
	 */
	public WayPoints getPointsBetween() {
		return this;
	}
}
