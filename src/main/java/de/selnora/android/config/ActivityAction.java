/*
 * Defines a menu action that subclasses carry out through execute(Activity). Its fields hold the
 * menu item's name, label and drawable resource ids, extra string, order, group and whether it may
 * run offline, all with plain getters and setters. newInstance creates a subclass by reflection
 * from a class name, and newInstanceOrDefault falls back to DefaultActivityAction when that fails.
 */
package de.selnora.android.config;

import android.app.Activity;

import de.selnora.android.config.actions.DefaultActivityAction;

public abstract class ActivityAction {

	private String name = null;
	private int labelId = 0;
	private int drawableId = 0;
	private String stringExtra = null;
	private int order = 0;
	private int groupId = 0;
	private boolean offlineAvailable = true;

	public abstract void execute(Activity activity);

	/**
	 * Creates the action of the given class, a full class name or one of the package
	 * de.selnora.android.config.actions; null when there is no such action.
	 */
	public static ActivityAction newInstance(String className) {
		if (className == null || className.length() == 0)
			return null;
		// Tries the name as given first, then prefixed with this package plus ".actions.", so
		// "DefaultActivityAction" resolves to
		// de.selnora.android.config.actions.DefaultActivityAction; any exception, such as class
		// not found or failed instantiation, moves on to the next candidate.
		for (String name : new String[] { className, ActivityAction.class.getPackage().getName() + ".actions." + className }) {
			try {
				Class<?> cls = Class.forName(name);
				// A class that exists but is not a subclass of ActivityAction is skipped rather
				// than cast, and the next name is tried.
				if (ActivityAction.class.isAssignableFrom(cls))
					return (ActivityAction) cls.newInstance();
			} catch (Exception e) {
				// not this name
			}
		}
		return null;
	}

	public static ActivityAction newInstanceOrDefault(String className) {
		ActivityAction action = newInstance(className);
		return action != null ? action : new DefaultActivityAction();
	}

	/**
	 * the id of the menu item of this action
	 */
	public int getId() {
		// The id is tied to this instance rather than its class, unless a subclass overrides
		// hashCode.
		return this.hashCode();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLabelId() {
		return labelId;
	}

	public void setLabelId(int labelId) {
		this.labelId = labelId;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}

	public String getStringExtra() {
		return stringExtra;
	}

	public void setStringExtra(String stringExtra) {
		this.stringExtra = stringExtra;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public boolean isOfflineAvailable() {
		return offlineAvailable;
	}

	public void setOfflineAvailable(boolean offlineAvailable) {
		this.offlineAvailable = offlineAvailable;
	}
}
