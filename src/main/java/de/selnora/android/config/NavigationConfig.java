/*
 * Builds a tree of NavigationItem objects from the navigation_config XML resource once, inside a
 * lazily created singleton, and answers lookups by id as well as item lists. While parsing, a
 * parent pointer follows the element depth: it moves down to the last created item when a start
 * tag is deeper, and back up when an end tag closes a level. EnabledCategory tags attach to the
 * most recently created item. The list methods copy whatever iterating a NavigationItem yields,
 * optionally keeping only offline-available items.
 */
package de.selnora.android.config;

import android.content.Context;
import android.content.res.XmlResourceParser;

import de.selnora.android.R;
import de.selnora.android.util.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class NavigationConfig {

	private static NavigationConfig navigationConfig = null;

	private static final String TAG_NAVIGATION_ITEM = "NavigationItem";
	private static final String TAG_ENABLED_CATEGORY = "EnabledCategory";

	private static final String ATTR_LABEL = "label";
	private static final String ATTR_ACTIVITY = "activity";
	private static final String ATTR_ICON = "icon";
	private static final String ATTR_URL = "url";
	private static final String ATTR_OFFLINEAVAILABLE = "offline";
	private static final String ATTR_CATEGORY_NAME = "name";
	private static final String ATTR_FILTER = "filter";
	private static final String ATTR_ACTION = "action";

	/**
	 * Top-level NavigationItem elements sit directly under the document's root element, at parser
	 * depth 2, and become children of rootItem.
	 */
	private static final int FIRST_NAV_ITEM_DEPTH = 2;
	
	private Context context;
	
	private NavigationItem rootItem = null;
	
	private NavigationConfig(Context context) {
		this.context = context;
		this.rootItem  = new NavigationItem(null);
		loadXml();
	}
	
	private String createActivityName(final String localActivityName) {
		return CommonUtils.createActivityName(context, localActivityName);
	}
	
	private void loadXml() {
		XmlResourceParser parser = this.context.getResources().getXml(
				R.xml.navigation_config);

		try {
			int event = parser.getEventType();
			NavigationItem newItem = null;
			NavigationItem parentNavigationItem = rootItem;
			int lastDepth = FIRST_NAV_ITEM_DEPTH;

			while (event != XmlResourceParser.END_DOCUMENT) {
				switch (event) {
				case XmlResourceParser.START_TAG:
					// The first NavigationItem is at depth 2, so newItem is never used as a parent
					// before it is set.
					if ((parser.getName().equals(TAG_NAVIGATION_ITEM))) {
						// a deeper item is a child of the previously created one
						if (lastDepth < parser.getDepth()) {
							parentNavigationItem = newItem;
						}
						lastDepth = parser.getDepth();
						newItem = new NavigationItem(parentNavigationItem);

						newItem.setLabel(parser.getAttributeValue(null,
								ATTR_LABEL));
						newItem.setActivity(createActivityName(parser
								.getAttributeValue(null, ATTR_ACTIVITY)));
						newItem.setIcon(parser.getAttributeValue(null, ATTR_ICON));
						newItem.setUrl(parser.getAttributeValue(null, ATTR_URL));

						newItem.setOfflineAvailable(parser
								.getAttributeBooleanValue(null,
										ATTR_OFFLINEAVAILABLE, true));

						newItem.setFilter(parser.getAttributeValue(null,
								ATTR_FILTER));
						
						// The raw action attribute is kept as well as the action built from it.
						newItem.setAction(ActivityAction.newInstance(parser.getAttributeValue(null,
								ATTR_ACTION)));
						newItem.setActionName(parser
								.getAttributeValue(null, ATTR_ACTION));

					} else if ((parser.getName().equals(TAG_ENABLED_CATEGORY))) {
						// Requires a preceding NavigationItem: the category goes to the item
						// created last, even if its element has already ended.
						newItem.addEnabledCategory(parser.getAttributeValue(
								null, ATTR_CATEGORY_NAME));
					}

					break;
				case XmlResourceParser.END_TAG:
					if ((parser.getName().equals(TAG_NAVIGATION_ITEM))) {
						// Trace: A starts at depth 2 under root; B at depth 3 makes A the parent;
						// B ends at depth 3 with no change; A ends at depth 2, below lastDepth 3,
						// so the parent returns to A's parent, root, and a following sibling at
						// depth 2 stays under root.
						if (lastDepth > parser.getDepth()) {
							parentNavigationItem = parentNavigationItem
									.getParent();
						}
						lastDepth = parser.getDepth();
					}
					break;
				}
				event = parser.next();
			}

		} catch (XmlPullParserException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			parser.close();
		}

	}

	/**
	 * Only the first call's context is kept and used to load the XML.
	 */
	public static NavigationConfig getInstance(Context context) {
		if (navigationConfig == null) {
			navigationConfig = new NavigationConfig(context);
		}
		return navigationConfig;
	}
	
	public NavigationItem getNavigationItem(final int id) {
		return rootItem.findItem(id);
	}

	public ArrayList<NavigationItem> getRootList() {
		return getRootList(rootItem);
	}

	/**
	 * Returns null for an unknown id, unlike the other list methods, which return a possibly empty
	 * list.
	 */
	public ArrayList<NavigationItem> getSubList(final int id) {
		ArrayList<NavigationItem> ret = null;
		NavigationItem rootItem = this.rootItem.findItem(id);
		if (rootItem != null) {
			ret = getRootList(rootItem);
		}
		return ret;
	}

	public ArrayList<NavigationItem> getRootList(final NavigationItem rootItem) {
		ArrayList<NavigationItem> ret = new ArrayList<NavigationItem>();
		for (NavigationItem item : rootItem) {
			ret.add(item);
		}
		return ret;
	}

	public ArrayList<NavigationItem> getRootOfflineItems() {
		return getOfflineItems(rootItem);
	}

	public ArrayList<NavigationItem> getOfflineItems(final NavigationItem item) {
		ArrayList<NavigationItem> ret = new ArrayList<NavigationItem>();
		for (NavigationItem tempItem : item) {
			if (tempItem.isOfflineAvailable()) {
				ret.add(tempItem);
			}
		}
		return ret;
	}
}
