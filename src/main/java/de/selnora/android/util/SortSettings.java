/*
 * Keeps one shared list of sort options, parsed from the items_sort string array, plus a separate
 * copy of their first state that resetSortItems restores. The selection setters clear every flag
 * before setting one. getSelectedItem falls back to the first entry when none is flagged.
 */
package de.selnora.android.util;

import android.content.Context;

import de.selnora.android.R;

import java.util.ArrayList;

public class SortSettings {

	private static SortSettings settings;
	private ArrayList<SortItem> items = new ArrayList<SortItem>();
	private ArrayList<SortItem> defaultItems = null;

	public SortSettings(Context context) {
		String[] items = context.getResources().getStringArray(
				R.array.items_sort);
		for (String item : items) {
			// Each entry is split on semicolons into label, sort key and selected flag, and
			// entries without a semicolon are skipped. Boolean.valueOf reads "true" in any letter
			// case as true and anything else as false.
			String[] split = item.split(";");
			if (split.length > 1) {
				this.items.add(new SortItem(split[0], split[1], "", Boolean
						.valueOf(split[2])));
			}

		}

		// Built from new objects, so later selection changes on items leave this snapshot
		// unchanged.
		defaultItems = copy(this.items);
	}

	/**
	 * Only the first call's Context is used; later calls return the same instance whatever they
	 * pass.
	 */
	public static SortSettings getInstance(Context context) {
		if (settings == null)
			settings = new SortSettings(context);
		return settings;
	}

	public void resetSortItems() {
		items = copy(defaultItems);
	}

	/** new items with the same values: a change to one list leaves the other as it is */
	private ArrayList<SortItem> copy(ArrayList<SortItem> from) {
		ArrayList<SortItem> to = new ArrayList<SortItem>();
		for (SortItem item : from)
			to.add(new SortItem(item.getLabel(), item.getSort(), item.getQuery(), item.isSelected()));
		return to;
	}

	/**
	 * @return SortItem
	 */
	public SortItem getSortItem(int index) {
		return items.get(index);
	}

	/**
	 * Returns the selected item; if none is selected, the first item gets
	 * selected. An empty list yields a blank, selected placeholder item.
	 */
	public SortItem getSelectedItem() {
		if (items != null) {
			for (SortItem item : items) {
				if (item.isSelected())
					return item;
			}
			if (items.size() > 0) {
				items.get(0).setSelected(true);
				return items.get(0);
			} else if (items.size() == 0) {
				return new SortItem("", "", "", true);
			}
		}
		return null;
	}

	public void setSelectedItem(int itemIndex) {
		for (SortItem item : items) {
			item.setSelected(false);
		}
		items.get(itemIndex).setSelected(true);
	}

	public void setSelectedItem(String sort) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getSort().equals(sort)) {
				setSelectedItem(i);
				return;
			}
		}

		// No entry has this sort key, so the current item is selected again, which also clears any
		// extra selected flags.
		setSelectedItem(getIndexOfSelectedItem());
	}

	public int getIndexOfSelectedItem() {
		// indexOf compares by identity because SortItem keeps Object.equals, so the unstored
		// placeholder for an empty list gives -1.
		return items.indexOf(getSelectedItem());
	}

	@SuppressWarnings("unchecked")
	public ArrayList<SortItem> getItems() {
		// ArrayList.clone is shallow: the list is new but holds the same SortItem objects, so
		// selecting them changes these settings.
		return (ArrayList<SortItem>) items.clone();
	}

	public class SortItem {
		private String sort = "";
		private String label = "";
		private String query = "";
		private boolean selected = false;

		public SortItem(String label, String sort, String query,
				boolean selected) {
			super();
			this.query = query;
			this.sort = sort;
			this.label = label;
			this.selected = selected;
		}

		public String getQuery() {
			return query;
		}

		public void setQuery(String query) {
			this.query = query;
		}

		public String getSort() {
			return sort;
		}

		public void setSort(String sort) {
			this.sort = sort;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		@Override
		public String toString() {
			return getLabel();
		}

	}

}
