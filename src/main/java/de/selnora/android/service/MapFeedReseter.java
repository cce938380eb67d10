/*
 * Reloads map data by calling LoadAll on a MapService. The static resetFeeds(Context) lazily
 * builds one shared instance through AppClassLoader with the one-argument Context constructor.
 * Each call then makes a fresh MapService from that instance's stored context.
 */
package de.selnora.android.service;

import android.content.Context;

import de.selnora.android.AppClassLoader;
import de.selnora.android.map.MapException;

public class MapFeedReseter {
	private static MapFeedReseter instance = null;
	private Context context = null;
	
	public MapFeedReseter(Context context) {
		this.context = context;
	}
	
	protected Context getContext() {
		return this.context;
	}
	
	private void resetFeeds() throws MapException {
		this.resetFeeds(new MapService(this.getContext()));
	}
	
	/**
	 * Lets callers supply their own MapService instead of one built from the stored context.
	 */
	public void resetFeeds(MapService mapService) throws MapException {
		mapService.LoadAll();
	}
	
	/**
	 * The instance is built only once, so it keeps the context of the first call and ignores later
	 * contexts.
	 */
	private static MapFeedReseter getInstance(Context context) {
		if(instance == null) {
			AppClassLoader<MapFeedReseter> classLoader = new AppClassLoader<MapFeedReseter>(context, MapFeedReseter.class);
			instance = classLoader.useConstructorWithParameters(Context.class).createInstance(context);
		}
		return instance;
	}
	
	public static void resetFeeds(Context context) throws MapException {
		MapFeedReseter.getInstance(context).resetFeeds();
	}
}
