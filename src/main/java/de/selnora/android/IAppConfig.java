/*
 * Contract for per-app settings. AppConfig implements it and getInstance returns it, so callers
 * depend only on these methods.
 */
package de.selnora.android;

import de.selnora.android.categorymapping.MainCategories;

public interface IAppConfig {

	public String getAppId();
	public String getFilePath();
	public String getServerVersion();
	public String getServiceUrl();
	public String getImageResizeUrl(int width, int height);
	public boolean isRoutingAllowed();
	public boolean showSortSpinner();
	public String getPinPräfix(MainCategories category);
}
