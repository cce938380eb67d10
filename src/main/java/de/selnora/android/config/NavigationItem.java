/*
 * A node in a navigation tree: each item is itself the list of its child items and also keeps a
 * reference to its parent. Constructing an item with a parent appends it to that parent's list, so
 * the tree is built top down. Items carry display and target data plus an optional action, and
 * turn their category names into a pin-type bitmask. Lookup by id walks the subtree depth first,
 * where an id is the hash code built from the children and the item's own fields.
 */
package de.selnora.android.config;

import de.selnora.android.EcPinType;

import java.util.ArrayList;
import java.util.Iterator;

public class NavigationItem extends ArrayList<NavigationItem> {
	private static final long serialVersionUID = -5667127875782112119L;
	
	private NavigationItem parent;
	private String activity; 
	private ArrayList<String> enabledCategories; //Es exsistieren 5 (Hotel Event...), also ArrayList
	private String filter; 
	private String icon;
	private String label;
	private String url;
	private boolean offlineAvailable;
	private ActivityAction action;
	private String actionName;



	public NavigationItem(NavigationItem parent) {
		
		enabledCategories = new ArrayList<String>();		
		
		setParent(parent);
	}

	public NavigationItem getParent() {
		return parent;
	}

	/**
	 * Appends this item to the new parent's children. Calling it again adds the item to the new
	 * parent without removing it from the old parent's list, and the same parent twice gets it
	 * twice.
	 */
	public void setParent(NavigationItem parent) {
		this.parent = parent;
		
		if( parent != null ) {
			parent.add(this);
		}
	}
	
	/**
	 * The id changes whenever a field or any descendant changes, so an id passed to findItem must
	 * be taken after the last change. Equal items share an id.
	 */
	public int getId() {
		return this.hashCode();
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isOfflineAvailable() {
		return offlineAvailable;
	}

	public void setOfflineAvailable(boolean isOfflineAvailable) {
		this.offlineAvailable = isOfflineAvailable;
	}
	
	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}
	
	public ActivityAction getAction() {
		return action;
	}

	public void setAction(ActivityAction action) {
		this.action = action;
	}

	public String getActionName() {
		return this.actionName;
	}
	
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	
	
	public void addEnabledCategory(String type){
		enabledCategories.add(type);
	}
	
	
	/**
	 * Names are matched exactly. For example, ["Hotel", "Tour"] gives Hotel | Tour. An empty list
	 * gives All, while a list of only unknown names gives 0.
	 */
	public int getEnabledPinTypes() {
		int enabledPinTypes = 0;
		if(enabledCategories.size() > 0){
		if( enabledCategories.contains("Hotel") ){
		enabledPinTypes |= EcPinType.Hotel;
		}
		if( enabledCategories.contains("Event") ){
			enabledPinTypes |= EcPinType.Event;
		}
		if( enabledCategories.contains("Gastro") ){
			enabledPinTypes |= EcPinType.Gastro;
		}
		if( enabledCategories.contains("Poi") ){
			enabledPinTypes |= EcPinType.Poi;
		}
		if( enabledCategories.contains("Tour") ){
			enabledPinTypes |= EcPinType.Tour;
		}}
		else {
			enabledPinTypes = EcPinType.All; 
		}
		return enabledPinTypes;
	}
	
	
	/**
	 * Checks each child before descending into it, returns the first match in that order or null,
	 * and never compares this item itself.
	 */
	public NavigationItem findItem(int categoryId) {
		for( NavigationItem item : this ) {
			if( item.getId() == categoryId ) {
				return item;
			}
			else {
				NavigationItem foundItem = item.findItem(categoryId);
				
				if( foundItem != null ) {
					return foundItem;
				}
			}
		}
		
		return null;
	}
	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from the list hash, which calls each child's hashCode in turn. The parent is left
		// out, which keeps parent and child from recursing into each other. Offline flag, action
		// and action name are also not part of the hash.
		int result = super.hashCode();
		result = prime * result + ((activity == null) ? 0 : activity.hashCode());
		result = prime * result + ((enabledCategories == null) ? 0 : enabledCategories.hashCode());
		result = prime * result + ((filter == null) ? 0 : filter.hashCode());
		result = prime * result + ((icon == null) ? 0 : icon.hashCode());
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
			// List equality compares the children element by element, so two items are equal only
			// if their whole subtrees match. It also returns false for null or any non-list object
			// before getClass is reached.
			if (!super.equals(obj))
				return false;
		if (getClass() != obj.getClass())
			return false;
		NavigationItem other = (NavigationItem) obj;
		if (activity == null) {
			if (other.activity != null)
				return false;
		} else if (!activity.equals(other.activity))
			return false;
		if (enabledCategories == null) {
			if (other.enabledCategories != null)
				return false;
		} else if (!enabledCategories.equals(other.enabledCategories))
			return false;
		if (filter == null) {
			if (other.filter != null)
				return false;
		} else if (!filter.equals(other.filter))
			return false;
		if (icon == null) {
			if (other.icon != null)
				return false;
		} else if (!icon.equals(other.icon))
			return false;
		if (label == null) {
			if (other.label != null)
				return false;
		} else if (!label.equals(other.label))
			return false;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}
	
}
