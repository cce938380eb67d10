/*
 * Holds a table from main category to its CategoryMapping and forwards pin, icon and view-icon
 * requests to the mapping for the given or the pin's main category. The constructor fills the
 * table through init. newInstance keeps one shared instance in a static field: the first call
 * builds it through AppClassLoader with the given Context, and later calls return the cached
 * object. Only the Poi mapping receives extra Mapping entries.
 */
package de.selnora.android.categorymapping;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import de.selnora.android.AppClassLoader;
import de.selnora.android.map.PinData;

import java.util.HashMap;

public class CategoryMappings {
	private static CategoryMappings categoryMappings = null;
	private static AppClassLoader<CategoryMappings> classLoader = null;
	
	public HashMap<MainCategories,CategoryMapping> mainCategoryMappings;
	
	public CategoryMappings(){
		init();
		
		
	}

	public static CategoryMappings newInstance(Context act) {
		// The Context is used only on the first call; after that the cached instance is returned
		// and the argument is ignored.
		if(categoryMappings == null){
			classLoader = new AppClassLoader<CategoryMappings>(act, CategoryMappings.class);
			categoryMappings = classLoader.createInstance();
		}
		return categoryMappings;
	}
	
	/**
	 * Builds a new map on every call, so calling it again discards anything added to the previous
	 * map. Only Hotel, Event, Gastro, Tour and Poi get entries; Ort, Gebiet, Pauschale and Artikel
	 * have none.
	 */
	public void init(){
		
		mainCategoryMappings = new HashMap<MainCategories, CategoryMapping>();
		
		CategoryMapping gastgebercategories = new CategoryMapping(MainCategories.Hotel, "pin1_icon","");
		mainCategoryMappings.put(MainCategories.Hotel, gastgebercategories);
		
		CategoryMapping eventcategories = new CategoryMapping(MainCategories.Event, "pin2_icon", "");
		mainCategoryMappings.put(MainCategories.Event, eventcategories);
		
		CategoryMapping gastrocategories = new CategoryMapping(MainCategories.Gastro, "pin3_icon","");
		mainCategoryMappings.put(MainCategories.Gastro, gastrocategories);
		
		CategoryMapping tourcategories = new CategoryMapping(MainCategories.Tour, "pin4_icon","");
		mainCategoryMappings.put(MainCategories.Tour, tourcategories);
		
		CategoryMapping poicategories = new CategoryMapping(MainCategories.Poi, "pin5_icon","");
		poicategories.add(new Mapping("Tourist-Informationen", "", "http://cdn.pins.example/images/pins/brandenburg/neu/touristinfo.png"));
		poicategories.add(new Mapping("Sehenswürdigkeiten", "poi_highlights", "http://cdn.pins.example/images/pins/brandenburg/neu/highlights.png"));
		mainCategoryMappings.put(MainCategories.Poi, poicategories);
		
	}
	
	
	public String getPin(PinData pinData){
		return getMapping(pinData.getMainCategory()).getPin(pinData);
	}
	
	/**
	 * Returns null for a main category without an entry, such as Ort, so getPin, setIconForView
	 * and getIcon throw NullPointerException for pins or arguments of that category.
	 */
	public CategoryMapping getMapping(MainCategories mainCategory){
		return mainCategoryMappings.get(mainCategory);
	}
	
	/**
	 * Reads the map directly, so an unregistered main category also ends in a NullPointerException
	 * here.
	 */
	public Bitmap getMainCategoryIcon(MainCategories mainCategory,Context context, boolean searchForMerklistIcon){
		return mainCategoryMappings.get(mainCategory).getMainCategoryIcon(context, searchForMerklistIcon);
		 
	}
	
	public void setIconForView(PinData pinData, Context context, ImageView imgView, boolean searchForMerkliste){
		
		getMapping(pinData.getMainCategory()).setIconForView(pinData,context,imgView, searchForMerkliste);
	}
	
	public Bitmap getIcon(MainCategories maincategory,String category,String url, Context context,boolean searchForMerkliste){
		return getMapping(maincategory).getIcon(category, url, context, searchForMerkliste);
	}
	
	
}
