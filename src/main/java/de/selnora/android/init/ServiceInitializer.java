/*
 * Common contract for startup steps that set something up from a Context and report failure with
 * InitializationException.
 */
package de.selnora.android.init;

import android.content.Context;

public interface ServiceInitializer {

	public void initialize(Context context) throws InitializationException;

}
