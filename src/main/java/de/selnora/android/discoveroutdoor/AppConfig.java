/*
 * Supplies fixed app settings through IAppConfig: app id, file path, server version, feature
 * switches and pin prefixes. The service and image-resize base URLs can be overridden by system
 * properties.
 */
package de.selnora.android.discoveroutdoor;

import de.selnora.android.AppConstants;
import de.selnora.android.IAppConfig;
import de.selnora.android.categorymapping.MainCategories;

public class AppConfig implements IAppConfig {

	@Override
	public String getAppId() {
		return "discoveroutdoor";
	}

	@Override
	public String getFilePath() {
		return "/discoveroutdoor";
	}

	@Override
	public String getServerVersion() {
		return AppConstants.SERVER_VERSION4;
	}

	@Override
	public String getServiceUrl() {
		// A set system property takes precedence; otherwise the built-in default URL is returned.
		return System.getProperty("selnora.serviceUrl", "http://maps.example/MapMobileService.asmx");
	}

	@Override
	public String getImageResizeUrl(int width, int height) {
		String baseImageUrl = System.getProperty("selnora.imageResizeUrl", "http://img.maps.example/remote/.jpg") + "?scale=both&mode=crop";
		// Width and height are appended only when positive. For example, width 200 and height 0
		// gives "...?scale=both&mode=crop&width=200&url=", which ends with an empty url parameter.
		String inputWidth = (width > 0) ? "&width=" + width : "";
		String inputHeight = (height > 0) ? "&height=" + height : "";

		return baseImageUrl + inputWidth + inputHeight + "&url=";
	}

	@Override
	public boolean isRoutingAllowed() {
		return true;
	}

	@Override
	public boolean showSortSpinner() {
		return true;
	}
	
	@Override
	public String getPinPräfix(MainCategories category) {
		// The enum constant's name is lower-cased with the default locale, so a constant FOO
		// yields "foo_ec_pin_".
		return category.name().toLowerCase() + "_"
				+ "ec_pin_";
	}
}
