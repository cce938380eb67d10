/*
 * Supplies app-wide settings through IAppConfig: fixed identifiers and flags, plus service and
 * image-resize URLs that system properties can override. getInstance builds one instance through
 * AppClassLoader and caches it in a static field.
 */
package de.selnora.android;

import android.content.Context;

import de.selnora.android.categorymapping.MainCategories;

public class AppConfig implements IAppConfig
{
	private static IAppConfig appConfig = null;
	
	public static IAppConfig getInstance(Context context)
	{
		// The instance is created only on the first call; later calls ignore their context and
		// return the cached object.
		if(appConfig == null)
		{
			AppClassLoader<IAppConfig> classLoader = 
				new AppClassLoader<>(context, AppConfig.class);
			
			appConfig = classLoader.createInstance();
		}
			
		return appConfig;
	}

	@Override
	public String getAppId()
	{
		return "mapvendor";
	}

	@Override
	public String getFilePath()
	{
		return "/mapvendor";
	}

	@Override
	public String getServerVersion()
	{
		return AppConstants.SERVER_VERSION4;
	}

	@Override
	public String getServiceUrl()
	{
		return System.getProperty("selnora.serviceUrl", MapConstants.mapServiceUrl);
	}

	@Override
	public String getImageResizeUrl(int width, int height)
	{
		String paramSize = "";
		paramSize += width > 0  ? "&width=" + width : "";
		paramSize += height > 0 ? "&height=" + height : "";
		// For width 200 and height 0, this yields the base URL followed by
		// "?scale=both&mode=crop&width=200&url=". The caller must append the image URL after it.
		return System.getProperty("selnora.imageResizeUrl", "http://img.mapimages.example/remote/.jpg") + "?scale=both&mode=crop" + paramSize + "&url=";
	}

	@Override
	public boolean isRoutingAllowed()
	{
		return false;
	}

	@Override
	public boolean showSortSpinner() 
	{
		return false;
	}

	@Override
	public String getPinPräfix(MainCategories category) 
	{
		// For MainCategories.Hotel this returns "hotel_ec_pin_", the prefix of drawables such as
		// hotel_ec_pin_pin1_icon.
		return category.name().toLowerCase() + "_" + "ec_pin_";
	}
}
