/*
 * Holds map settings plus a static current configuration shared app-wide, and getCurrentConfig
 * returns null until setCurrentConfig is called. The constructor resolves the pin icon path
 * against the app service URL and never leaves routing types null.
 */
package de.selnora.android.map;

import android.content.Context;

import de.selnora.android.AppConfig;

public class MapConfig {
    private static MapConfig currentConfig = null;
    private String  pinIconPath = null;
    private String infoUrl      = null;
    private String tileServiceUrl = null;
    private RoutingTypes routingTypes   = null;


    public MapConfig(String pinIconPath, String infoUrl, String tileServiceUrl, RoutingTypes routingTypes, Context context){
        this.setPinIconPath(pinIconPath, context);
        this.setInfoUrl(infoUrl);
        this.setTileServiceUrl(tileServiceUrl);

        // A null argument is replaced by a fresh RoutingTypes, so getRoutingTypes returns non-null
        // unless the setter is later given null.
        if (routingTypes == null){
            this.setRoutingTypes(new RoutingTypes());
        }
        else{
            this.setRoutingTypes(routingTypes);
        }
    }

    public String getPinIconPath() {
        return pinIconPath;
    }

    public void setPinIconPath(String pinIconPath, Context context) {
        String serviceUrl = AppConfig.getInstance(context).getServiceUrl();
        serviceUrl = serviceUrl.substring(0, serviceUrl.lastIndexOf("/") + 1);
        this.pinIconPath = serviceUrl + pinIconPath + "/";
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public String getTileServiceUrl() {
        return tileServiceUrl;
    }

    public void setTileServiceUrl(String tileServiceUrl) {
        this.tileServiceUrl = tileServiceUrl;
    }

    public RoutingTypes getRoutingTypes() {
        return routingTypes;
    }

    public void setRoutingTypes(RoutingTypes routingTypes) {
        this.routingTypes = routingTypes;
    }

    public static void setCurrentConfig(MapConfig currentConfig) {
        MapConfig.currentConfig = currentConfig;
    }

    public static MapConfig getCurrentConfig() {
        return currentConfig;
    }
}
