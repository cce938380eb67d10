/*
 * Wraps one JSONObject and reads typed fields from it without throwing on missing or mistyped
 * values: each getter catches the JSONException and returns a fallback, either the instance
 * defaults below or an empty list, array or object, false, or null. setJSONObject swaps the
 * wrapped object so one helper can read several objects in turn, and a non-null object must be set
 * before any getter is called.
 */
package de.selnora.android.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

public class JsonHelper {
	
	JSONObject jo;
	/**
	 * Fallbacks returned by the getters that take no default argument.
	 */
	String defaultValueString = "";
	int defaultValueInt = 0;
	double defaultValueDouble = 0;
	
	public JsonHelper(JSONObject jsonobject) {
		this.jo = jsonobject;
	}
	
	public void setJSONObject(JSONObject object) {
		this.jo = object;
	}
	
	public String getString(String name) {
		String str;
		try {
			str = jo.getString(name);
		} catch (JSONException e1) {
			str = defaultValueString;
		}
		return str;
	}
	
	public String getString(String name, String defaultString) {
		String str;
		try {
			str = jo.getString(name);
		} catch (JSONException e1) {
			str = defaultString;
		}
		return str;
	}
	
	public int getInt(String name) {
		int i;
		try {
			i = jo.getInt(name);
		} catch (JSONException e1) {
			i = defaultValueInt;
		}
		return i;
	}
	
	public int getInt(String name, int defaultInt) {
		int i;
		try {
			i = jo.getInt(name);
		} catch (JSONException e1) {
			i = defaultInt;
		}
		return i;
	}
	
	public double getDouble(String name) {
		double d;
		try {
			d= jo.getDouble(name);
		} catch (JSONException e1) {
			d = defaultValueDouble;
		}
		return d;
	}
	public double getDouble(String name, double defaultDouble) {
		double d;
		try {
			d= jo.getDouble(name);
		} catch (JSONException e1) {
			d = defaultDouble;
		}
		return d;
	}
	
	/**
	 * A failure at any element, not only a missing key, returns an empty list rather than the
	 * elements read so far.
	 */
	public List<String> getList(String name) {
		List<String> list;
		try {
			JSONArray array = jo.getJSONArray(name);
			list = new ArrayList<String>(array.length());

			for(int i = 0; i< array.length(); i++) {
				list.add(array.getString(i));
			}
			return list;
		} catch (JSONException e1) {
			list = new ArrayList<String>();
		}
		return list;
	}
	
	/**
	 * A trailing unpaired token is ignored, and a token that is not a number ends parsing, keeping
	 * the points built before it.
	 */
	public List<GeoPoint> getGeoPoints(String name) {
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		try {
			String polygon = jo.getString(name);
			String[] points_ = polygon.split(" ");
			
			for (int i=0, count = points_.length; i+1<count;i=i+2){
				GeoPoint gp = new GeoPoint(Double.valueOf(points_[i]), Double.valueOf(points_[i+1]));
				points.add(gp);
			}
		} catch (JSONException | NumberFormatException e1) {
		}
		return points;
	}
	
	public JSONArray getJSONArray(String name) {
		JSONArray jsonArray;
		try {
			jsonArray = jo.getJSONArray(name);
		} catch (JSONException e1) {
			jsonArray = new JSONArray();
		}
		return jsonArray;
	}
	
	public static JSONObject getJSONObjectFromArray(JSONArray array, int index) {
		JSONObject jsonObject;
		try {
			jsonObject = array.getJSONObject(index);
		} catch (JSONException e1) {
			jsonObject = new JSONObject();
		}
		return jsonObject;
	}
	
	public JSONObject getJSONObject(String name) {
		JSONObject jsonObject;
		try {
			jsonObject = jo.getJSONObject(name);
		} catch (JSONException e1) {
			jsonObject = new JSONObject();
		}
		return jsonObject;
	}
	
	public Boolean getBoolean(String name) {
		Boolean b;
		try {
			b = jo.getBoolean(name);
		} catch (JSONException e1) {
			b = false;
		}
		return b;
	}
	
	/**
	 * Builds each element through T's public constructor taking a JSONObject; any exception, such
	 * as a missing constructor or an element that is not an object, stops the loop and returns the
	 * items made so far.
	 */
	public <T> List<T> getSpecifiedList(Class<T> clazz, String name){
		List<T> listItems = new ArrayList<T>();
		try{
			JSONArray array = jo.getJSONArray(name);
			T item = null;
			for(int i = 0; i < array.length(); i++){
				item = clazz.getConstructor(JSONObject.class)
				        .newInstance(array.getJSONObject(i));
				listItems.add(item);
			}
		}catch(Exception ex){
			
		}
		return listItems;
	}
	
	/**
	 * The stored integer is a 1-based position among the enum constants: 1 gives the first
	 * constant, while 0, negatives, a value past the last constant or a missing key give null.
	 */
	public <T extends Enum<T>> T getEnum(Class<T> clazz, String name) {
		T e = null;
		try{
		int item = jo.getInt(name);
		e = clazz.getEnumConstants()[item-1];
		}
		catch(JSONException jex){}
		catch(IndexOutOfBoundsException ioex){}
		return e;
	}
}
