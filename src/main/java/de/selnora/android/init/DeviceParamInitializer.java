/*
 * Records the default display's width and height in pixels into static AppContext fields during
 * startup.
 */
package de.selnora.android.init;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import de.selnora.android.AppContext;

public class DeviceParamInitializer implements ServiceInitializer {

	@Override
	public void initialize(Context activity) throws InitializationException {
		// The context must be an Activity; otherwise this cast throws ClassCastException, which is
		// not wrapped in InitializationException.
		WindowManager windowManager = ((Activity) activity).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		AppContext.screenWidth = display.getWidth();
		AppContext.screenHeight = display.getHeight();
	}

}
