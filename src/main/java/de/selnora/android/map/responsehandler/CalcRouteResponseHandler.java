/*
 * Reads a route as a space-separated list of numbers and pairs them into GeoPoints, taking the
 * first of each pair as latitude and the second as longitude. A non-numeric token throws
 * MapException carrying the whole body text.
 */
package de.selnora.android.map.responsehandler;

import de.selnora.android.map.MapException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.osmdroid.util.GeoPoint;

public class CalcRouteResponseHandler extends BaseResponseHandler<List<GeoPoint>>{

	@Override
	public List<GeoPoint> handleResponse(HttpResponse response) {
		
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		String string = null;
		
		try {
			string = responseToString(response);
			String[] arr = string.split(" ");
			GeoPoint gp;
			int count = arr.length;
			// An odd token count drops the last token: "52.5 13.4 48.1" gives a single point.
			int len = count/2;
			for(int i = 0; i < len; i++) {
				gp = new GeoPoint(Double.valueOf(arr[i*2]), Double.valueOf(arr[i*2 + 1]));
				points.add(gp);
			}
		} catch (NumberFormatException e) {
			throw new MapException(string, new Exception());
		} catch(ResponseHandlerException rhe) {
			throw new MapException(rhe.getLocalizedMessage(), rhe);
		}
		
		return points;
	}
	
}
