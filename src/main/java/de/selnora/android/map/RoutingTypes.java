/*
 * A list of routing types with lookups: the enabled subset, a match by id, and a position by id
 * that is counted within the enabled subset only.
 */
package de.selnora.android.map;

import java.util.ArrayList;

/**
 * Routing type setting class
 */
public class RoutingTypes extends ArrayList<RoutingType> {

	private static final long serialVersionUID = -8373730214337314258L;

    /**
     * @return Routing types which are enabled
     */
    public RoutingTypes getEnabledRoutingTypes() {
    	// Builds a new list each call, keeping the original order, so the result may be modified
    	// without touching this list.
    	RoutingTypes enabledRoutingTypes = new RoutingTypes();
    	for (RoutingType routingType : this) {
			if (routingType.isEnabled()) {
				enabledRoutingTypes.add(routingType);
			}
		}
    	return enabledRoutingTypes;
    }
    
    /**
     * @param id
     * @return the routing type for the given id
     */
    public RoutingType getRoutingTypeById(String id) {
    	for (RoutingType routingType : this) {
			if (routingType.getId().equals(id)) {
				return routingType;
			}
		}
    	// Returns null when no id matches; with duplicate ids the first match wins.
    	return null;
    }
    
    /**
     * The index refers to getEnabledRoutingTypes(), not this list, and an unknown or disabled id
     * yields 0, the same as the first enabled type.
     */
    public int getIndexOfRoutingTypeById(String id) {
    	RoutingTypes routingTypes = getEnabledRoutingTypes();
    	for (int i = 0; i < routingTypes.size(); i++) {
			if (routingTypes.get(i).getId().equals(id)) {
				return i;
			}
		}
    	return 0;
    }
}
