/*
 * Keeps the list of map theme filters, each made of a main item with sub-items. On construction it
 * loads the saved list through SettingUtils, or builds a default list and saves it when none
 * exists. getInstance stores the context in a static field before creating the object, because the
 * constructor and initFilters read that field.
 */
package de.selnora.android;

import android.content.Context;

import de.selnora.android.categorymapping.MainCategories;
import de.selnora.android.map.themafilter.MapFilter;
import de.selnora.android.map.themafilter.MapFilterItem;
import de.selnora.android.util.SettingUtils;

import java.util.ArrayList;

public class MapFilterManager {

	/**
	 * This field is static so the constructor can read it. getInstance sets it on every call, so
	 * the last caller's context wins.
	 */
	public static Context mContext = null;
	public ArrayList<MapFilter> filters = new ArrayList<MapFilter>();
	private static AppClassLoader<MapFilterManager> classloader =null;
	
	public MapFilterManager()
	{
		ArrayList<MapFilter> temp = SettingUtils.getMapThemaFilter(mContext);

		//load saved filter config
		if (temp == null || temp.size() <= 0) 
		{
			initFilters();
			// the next managers share these filters and their checks
			SettingUtils.setMapThemaFilter(filters, mContext);
		}
		else
		{
			// The saved list is copied into a fresh list, so adding or removing filters here does
			// not change the list SettingUtils returned.
			filters = new ArrayList<MapFilter>(temp);
		}
	}
	
	public static MapFilterManager getInstance(Context context)
	{
		mContext = context;
		
		if(classloader == null)
			classloader = new AppClassLoader<>(context, MapFilterManager.class);
		
		return classloader.createInstance();
	}
	
	public void initFilters()
	{
		// Each call appends to filters, so a second call adds duplicate groups.
		MapFilter f = new MapFilter(new MapFilterItem(R.string.test1main, R.drawable.poi_ec_pin_pin5_icon , false, "", MainCategories.Poi, mContext));
		f.addItem(new MapFilterItem(R.string.test1 ,R.drawable.poi_ec_pin_pin5_icon , false, "", mContext));
		f.addItem(new MapFilterItem(R.string.test11 ,R.drawable.poi_ec_pin_pin5_icon , false, "",  mContext));
		
		filters.add(f);
		
		MapFilter gastgeber = new MapFilter(new MapFilterItem(R.string.test2main, R.drawable.hotel_ec_pin_pin1_icon , false, "", MainCategories.Hotel, mContext));
		gastgeber.addItem(new MapFilterItem(R.string.test2 ,R.drawable.hotel_ec_pin_pin1_icon , false, "",  mContext));
		gastgeber.addItem(new MapFilterItem(R.string.test22 ,R.drawable.hotel_ec_pin_pin1_icon , false, "",  mContext));
		
		filters.add(gastgeber);
			
	}
	
	public ArrayList<MapFilter> getFilters()
	{
		return filters;
	}
	
	public MapFilter getMapFilter(int index)
	{
		// This throws IndexOutOfBoundsException for an index outside the list.
		return filters.get(index);
	}
	
	public MapFilterItem getMapFilterItem(MapFilter parentItem , int index)
	{
		return parentItem.getItems().get(index);
	}

	
}
