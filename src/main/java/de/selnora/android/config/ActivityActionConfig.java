/*
 * Loads menu actions from the actions_config XML resource once, into a lazily created singleton,
 * and builds or updates options menus from them. Actions under an Activity tag form a group keyed
 * by that activity's name, and those under DefaultActions serve any activity without its own
 * group. Static helpers resolve the calling activity's group, add menu items with masked icons,
 * hide actions that are not available offline while disconnected, and run a selected action after
 * putting its string extra into the activity's intent.
 */
package de.selnora.android.config;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.MenuItem;

import de.selnora.android.R;
import de.selnora.android.service.ConnectionManager;
import de.selnora.android.util.CommonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class ActivityActionConfig {

	private static final String LOG_TAG = ActivityActionConfig.class
			.getSimpleName();

	private static final String TAG_DEFAULT_ACTIONS = "DefaultActions";
	private static final String TAG_ACTIVITY = "Activity";
	private static final String TAG_ACTION = "Action";

	private static final String ATTR_NAME = "name";
	private static final String ATTR_DRAWABLE_ID = "drawableId";
	private static final String ATTR_LABEL_ID = "labelId";
	private static final String ATTR_CLASS_NAME = "className";
	private static final String ATTR_INTENT_STRING_EXTRA = "intentStringExtra";
	private static final String ATTR_OFFLINEAVAILABLE = "offline";
	private static final String ATTR_ORDER = "order";
	private static final String ATTR_GROUP_ID = "groupId";
	private static ActivityActionConfig activityActionConfig = null;

	private Context context = null;
	private ActivityActions defaultActions = new ActivityActions();
	private Map<String, ActivityActions> activities = new HashMap<String, ActivityActions>();

	private ActivityActionConfig(final Context context) {

		// The application context is kept because the instance lives in a static field, outside
		// any one activity's lifetime.
		this.context = context.getApplicationContext();
		loadXml();
	}

	/**
	 * Only the first call's context is used to load the XML; later arguments are ignored.
	 */
	public static ActivityActionConfig getInstance(final Context context) {
		if (activityActionConfig == null) {
			activityActionConfig = new ActivityActionConfig(context);
		}
		return activityActionConfig;
	}

	public static ActivityActions getActivityActions(final Activity activity) {
		return getInstance(activity).getActions(activity);
	}

	/**
	 * Returns null, and does nothing, when the activity's group has no action with this id. The
	 * string extra is put into the intent before execute so it is present while the action runs.
	 */
	public static ActivityAction executeAction(final Activity activity, final int actionId) {
		ActivityAction action = getInstance(activity).getAction(activity,
				actionId);

		if (action != null) {
			activity.getIntent().putExtra("intent_string_extra", action.getStringExtra());
			action.execute(activity);
		}

		return action;
	}

	/**
	 * Can run repeatedly: present items are not added again, and items not available offline are
	 * removed while there is no connection. A null menu is left alone, and true is returned either
	 * way.
	 */
	public static boolean prepareOptionsMenu(final Activity activity,
			final Menu menu) {
		if (menu != null) {

			boolean isOnline = ConnectionManager.getInstance(activity)
					.isConnected();

			for (ActivityAction action : getActivityActions(activity)) {

				if (isOnline || action.isOfflineAvailable()) {
					if (menu.findItem(action.getId()) == null) {

						addMenuItem(action, activity, menu);
					}
				} else {
					menu.removeItem(action.getId());
				}
			}

			return true;
		}

		return true;
	}

	public static boolean createOptionsMenu(final Activity activity, final Menu menu) {
		// Adds every action regardless of connectivity; prepareOptionsMenu later removes those not
		// available offline.
		for (ActivityAction action : getActivityActions(activity)) {
			addMenuItem(action, activity, menu);
		}

		return true;
	}

	/**
	 * Decodes the shared menu mask and the action's drawable and combines them, scaled by screen
	 * density, into the item's icon; the item takes the action's group, id, order and label.
	 */
	private static void addMenuItem(ActivityAction action, Activity activity,
			Menu menu) {
		float mFactor = activity.getResources().getDisplayMetrics().density;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;

		Bitmap mMenuMask = BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.menu_mask, options);

		Bitmap mIconMask = BitmapFactory.decodeResource(
				activity.getResources(), action.getDrawableId(), options);

		BitmapDrawable mDrawable = CommonUtils.createDrawableWithMask(activity,
				mMenuMask, mIconMask, mFactor);

		MenuItem item = menu.add(action.getGroupId(), action.getId(),
				action.getOrder(), action.getLabelId());
		item.setIcon(mDrawable);

	}

	public ActivityActions getActions(final Activity activity) {
		ActivityActions actions;
		// strip the package part of the local class name
		String activityName = activity.getLocalClassName().replaceAll(
				"^.*\\.", "");
		// An exact name match wins; an activity with its own group gets none of the default
		// actions.
		if (activities.containsKey(activityName)) {
			actions = activities.get(activityName);
		} else {
			actions = defaultActions;
		}
		return actions;
	}

	public ActivityAction getAction(final Activity activity, final int actionId) {
		return getActions(activity).getAction(actionId);
	}


	/**
	 * Handles start tags only. Each Action must follow a DefaultActions or Activity start tag,
	 * since it is added to the group opened most recently.
	 */
	private void loadXml() {
		XmlResourceParser parser = this.context.getResources().getXml(
				R.xml.actions_config);
		try {
			int event = parser.getEventType();
			int actionIndex = 0;
			ActivityActions activityActions = null;
			while (event != XmlResourceParser.END_DOCUMENT) {
				switch (event) {
				case XmlResourceParser.START_TAG:
					if (parser.getName().equals(TAG_DEFAULT_ACTIONS)
							|| parser.getName().equals(TAG_ACTIVITY)) {
						// The implicit order counter restarts in every group.
						actionIndex = 0;
						if (parser.getName().equals(TAG_ACTIVITY)) {
							String localClassName = parser.getAttributeValue(
									null, ATTR_NAME);
							// A later Activity tag with the same name replaces the earlier group
							// in the map.
							activityActions = new ActivityActions(
									localClassName);
							activities.put(
									activityActions.getActivityName(),
									activityActions);
						} else {
							activityActions = defaultActions;
						}

					} else if (parser.getName().equals(TAG_ACTION)) {
						String className = parser.getAttributeValue(null,
								ATTR_CLASS_NAME);
						String name = parser.getAttributeValue(null, ATTR_NAME);
						ActivityAction action = ActivityAction
								.newInstanceOrDefault(className);
						// The class name doubles as the action name when present; otherwise the
						// name attribute is used.
						action.setName(CommonUtils.isNotNull(className)?className:name);
						action.setLabelId(parser.getAttributeResourceValue(
								null, ATTR_LABEL_ID, R.string.TODO));
						action.setDrawableId(parser.getAttributeResourceValue(
								null, ATTR_DRAWABLE_ID, R.drawable.icon_list));
						action.setStringExtra(parser.getAttributeValue(null,
								ATTR_INTENT_STRING_EXTRA));
						// Missing order takes the running index: orders absent, 5, absent in one
						// group give 0, 5, 6.
						action.setOrder(parser.getAttributeIntValue(null,
								ATTR_ORDER, actionIndex));
						action.setGroupId(parser.getAttributeIntValue(null,
								ATTR_GROUP_ID, 0));
						// Actions are available offline unless the attribute says otherwise.
						action.setOfflineAvailable(parser
								.getAttributeBooleanValue(null,
										ATTR_OFFLINEAVAILABLE, true));
						activityActions.add(action);
						// actions without an explicit order follow the previous one
						actionIndex = action.getOrder() + 1;
					}
					break;
				}
				event = parser.next();
			}

		} catch (XmlPullParserException e) {
			// Parse failures become unchecked, so the constructor and getInstance fail instead of
			// returning a half-loaded config.
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			parser.close();
		}
	}


}
