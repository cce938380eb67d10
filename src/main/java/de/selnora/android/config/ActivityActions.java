/*
 * A list of ActivityAction objects labelled with an activity name; the no-argument constructor
 * sets an empty name, and the private setter keeps it fixed after construction.
 */
package de.selnora.android.config;

import java.util.ArrayList;
import java.util.Iterator;

public class ActivityActions extends ArrayList<ActivityAction> {
	private static final long serialVersionUID = -4975304023585097534L;
	private String activityName = null;

	public ActivityActions() {
		setActivityName("");
	}
	
	public ActivityActions(String activityName) {
		setActivityName(activityName);
	}
	
	private void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	
	public String getActivityName() {
		return this.activityName;
	}
	
	/**
	 * Scans in list order and returns the first action whose id equals the argument, or null when
	 * the list is empty or nothing matches.
	 */
	public ActivityAction getAction(final int id) {
		ActivityAction ret = null;
		Iterator<ActivityAction> iter = this.iterator();
		while (iter.hasNext()) {
			ActivityAction action = iter.next();
			if (id == action.getId()) {
				ret = action;
				break;
			}
		}
		return ret;
	}
}
