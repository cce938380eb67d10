/*
 * Holds an icon name and a pin URL for either a main category or a category string; each
 * constructor sets only one of these two keys and leaves the other null.
 */
package de.selnora.android.categorymapping;

public class Mapping {
	
	private MainCategories mainCategory;
	private String category;
	private String icon;
	private String pin;
	
	public Mapping(MainCategories mainCategory,String icon, String pin){
		this.mainCategory = mainCategory;
		this.icon = icon;
		this.pin = pin;
	}
	
	public Mapping(String category, String icon, String pin){
		this.category = category;
		this.icon = icon;
		this.pin = pin;
	}
	
	
	public MainCategories getMainCategory(){
		return mainCategory;
	}
	
	public String getCategory(){
		return category;
	}
	
	public String getIcon(){
		return icon;
	}
	
	public String getPin(){
		return pin;
	}

}
