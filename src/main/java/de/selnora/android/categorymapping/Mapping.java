package de.selnora.android.categorymapping;

public class Mapping {
	
	private MainCategories MainCategory;
	private String Category;
	private String Icon;
	private String Pin;
	
	public Mapping(MainCategories mainCategory,String icon, String pin){
		MainCategory = mainCategory;
		Icon = icon;
		Pin = pin;
	}
	
	public Mapping(String category, String icon, String pin){
		Category = category;
		Icon = icon;
		Pin = pin;
	}
	
	
	public MainCategories getMainCategory(){
		return MainCategory;
	}
	
	public String getCategory(){
		return Category;
	}
	
	public String getIcon(){
		return Icon;
	}
	
	public String getPin(){
		return Pin;
	}

}
