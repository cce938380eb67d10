/*
 * Hands out one shared layout configuration, created on first request through AppClassLoader,
 * which prefers an app-package class of the same relative name; this fallback reports the merklist
 * as off.
 */
package de.selnora.android;

import android.content.Context;

public class LayoutConfig implements ILayoutConfig {

	private static ILayoutConfig layoutConfig= null;
	
	public static ILayoutConfig getInstance(Context context)
	{
		if(layoutConfig == null)
		{
			AppClassLoader<ILayoutConfig> classLoader = 
				new AppClassLoader<>(context, LayoutConfig.class);
			
			layoutConfig = classLoader.createInstance();
		}
			
		return layoutConfig;
	}

	@Override
	public boolean isMerklistActivated() 
	{
		return false;
	}
	
}
