/*
 * Fixed layout configuration in which isMerklistActivated always returns true.
 */
package de.selnora.android.discoveroutdoor;

import de.selnora.android.ILayoutConfig;

public class LayoutConfig implements ILayoutConfig {

	@Override
	public boolean isMerklistActivated() {
		return true;
	}
}
