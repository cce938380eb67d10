/*
 * Declares a callback that is handed the updated PinDatas when the Merklist data changes.
 */
package de.selnora.android.listener;

import de.selnora.android.map.PinDatas;

public interface MerklistDataChangedListener {
	public void onDataChanged( PinDatas PinDatas );
}
