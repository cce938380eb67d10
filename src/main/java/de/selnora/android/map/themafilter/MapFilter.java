/*
 * Groups filter items under one main category, taken from the constructor's item, which is flagged
 * as main.
 */
package de.selnora.android.map.themafilter;

import de.selnora.android.categorymapping.MainCategories;

import java.util.ArrayList;

public class MapFilter {
	private ArrayList<MapFilterItem> filters = new ArrayList<MapFilterItem>();
	private MainCategories mainCategory;
	
	public MapFilter(MapFilterItem main){
		main.setIsMain(true);
		mainCategory = main.getMainCategory();
		addItem(main);
	}
	
	public void addItem(MapFilterItem item){
		// Overwrites the item's category so every stored item shares the main one.
		item.setMainCategory(mainCategory);
		filters.add(item);
	}
	
	public ArrayList<MapFilterItem> getItems(){
		return filters;
	}
}
