/*
 * Serializable holder for a list of pin identifiers to ignore, plus filter and category strings;
 * setters store values as given and getters return them unchanged.
 */
package de.selnora.android.map;

import java.io.Serializable;
import java.util.List;

public class IgnoreEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the class shape stays the
     * same.
     */
    private static final long serialVersionUID = -6592095510852933381L;
    private List<String> ignorePins;
    private String filter;
    private String enableCategory;

    public List<String> getIgnorePins() {
        return ignorePins;
    }

    public void setIgnorePins(List<String> ignorePins) {
        this.ignorePins = ignorePins;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getEnableCategory() {
        return enableCategory;
    }

    public void setEnableCategory(String enableCategory) {
        this.enableCategory = enableCategory;
    }
}
