/*
 * Wraps a list of POI categories; the constructor and setter keep the given list reference itself,
 * and getCategories returns it unchanged, null included.
 */
package de.selnora.android.map;

import java.util.List;

public class PoiCategories {

    private List<PoiCategory> categories = null;

    /**
     * Constructor
     *
     * @param categories
     */
    public PoiCategories(List<PoiCategory> categories) {
        setCategories(categories);
    }

    /**
     * Get catgories
     */
    public List<PoiCategory> getCategories() {
        return categories;
    }

    /**
     * Set categories
     *
     * @param categories
     */
    public void setCategories(List<PoiCategory> categories) {
        this.categories = categories;
    }

}
