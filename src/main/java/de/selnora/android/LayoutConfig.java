package de.selnora.android;

import android.content.Context;

public class LayoutConfig implements ILayoutConfig {

	private static ILayoutConfig layoutID= null;
	
	public static ILayoutConfig getInstance(Context context)
	{
		if(layoutID == null)
		{
			AppClassLoader<ILayoutConfig> classLoader = 
				new AppClassLoader<>(context, LayoutConfig.class);
			
			layoutID = classLoader.createInstance();
		}
			
		return layoutID;
	}

	@Override
	public boolean isMerklistActivated() 
	{
		return false;
	}
	
}
