package de.selnora.android.map.themafilter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.selnora.android.categorymapping.MainCategories;

public class MapFilterItem {
	private Drawable icon;
	private String label;
	private boolean checked;
	private String filter;
	private boolean isMain;
	
	private MainCategories mainCategory;
	
	private Context mContext;
	
	/**
	 * Constructor
	 * @param label R.string.resourceID
	 * @param icon R.drawable.resourceID
	 * @param check preselect the item
	 * @param filter the filter string
	 * @param context
	 */
	public MapFilterItem(int label, int icon, boolean check, String filter, Context context){
		mContext = context;
		setLabel(label);
		setIcon(icon);
		checked = check;
		this.filter = filter;
	}
	
	/**
	 * Constructor
	 * @param label R.string.resourceID
	 * @param icon R.drawable.resourceID
	 * @param check preselect the item
	 * @param filter the filter string
	 * @param category {@link MainCategories}
	 * @param context
	 */
	public MapFilterItem(int label, int icon, boolean check, String filter, MainCategories category, Context context){
		mContext = context;
		setLabel(label);
		setIcon(icon);
		checked = check;
		this.filter = filter;
		mainCategory = category;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(int labelId) {
		this.label = mContext.getString(labelId);
	}

	public void setIcon(int resId){
		this.icon = mContext.getResources().getDrawable(resId);
	}
	
	public Drawable getIcon(){
		return this.icon;
	}

	public void setMainCategory(MainCategories category) {
		this.mainCategory = category;
	}

	public MainCategories getMainCategory() {
		return mainCategory;
	}

	public void setIsMain(boolean is) {
		this.isMain = is;
	}
	
	public boolean isMain(){
		return this.isMain;
	}
}
