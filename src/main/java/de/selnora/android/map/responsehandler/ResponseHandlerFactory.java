/*
 * Maps each map command string to the response handler class that parses its reply, and hands out
 * a fresh handler per request. Several commands share one parser, for example the pin-data
 * variants, and commands with no useful body use EmptyResponseHandler. Callers get a handler
 * already carrying the command and Android context, or null when none can be made.
 */
package de.selnora.android.map.responsehandler;

import android.content.Context;

import de.selnora.android.MapConstants;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ResponseHandler;

public class ResponseHandlerFactory {

	/**
	 * Filled once in the static block and only read afterwards; a repeated key would replace the
	 * earlier class.
	 */
	private static Map<String, Class<? extends BaseResponseHandler<?>>> handlers = null;

	static {
		handlers = new HashMap<String, Class<? extends BaseResponseHandler<?>>>();
		handlers.put(MapConstants.MAP_CMD_CONFIG, MapConfigResponseHandler.class);
		handlers.put(MapConstants.MAP_CMD_LOADALL, LoadAllResponseHandler.class);
		handlers.put(MapConstants.MAP_CMD_GETPOICATEGORIES, PoiCategoriesResponseHandler.class);
		handlers.put(MapConstants.MAP_CMD_SERVEREVENTS, ServerEventsResponseHandler.class);
		handlers.put(MapConstants.MAP_CMD_LOADALLINDATERANGE, EmptyResponseHandler.class);
		handlers.put(MapConstants.MAP_CMD_GETPINS, GetPinsResponseHandler.class);
		handlers.put(MapConstants.MAP_CMD_GETPINDATA, GetPinDataResponseHandler.class);
		handlers.put(MapConstants.MAP_CMD_GETPINDATAEX, GetPinDataResponseHandler.class);
		handlers.put(MapConstants.MAP_CMD_GETPINDATANEAR, GetPinDataResponseHandler.class);
		handlers.put(MapConstants.MAP_CMD_GETPINDATANEAREX, GetPinDataResponseHandler.class);

		handlers.put(MapConstants.MAP_CMD_GETPINDATABYHASHLINK, GetOnePinDataResponseHandler.class);

		handlers.put(MapConstants.MAP_CMD_SETPINFILTER, EmptyResponseHandler.class);
		handlers.put(MapConstants.MAP_CMD_RESETFILTER, EmptyResponseHandler.class);
		handlers.put(MapConstants.MAP_CMD_GETTOURSTR, TourStringResponseHandler.class);
		handlers.put(MapConstants.MAP_CMD_GEOSEARCH, GeoSearchResponseHandler.class);
		handlers.put(MapConstants.MAP_CMD_IGNORECATE, EmptyResponseHandler.class);
		handlers.put(MapConstants.MAP_CMD_CALCROUTE, CalcRouteResponseHandler.class);
		handlers.put(MapConstants.MAP_CMD_GETCUSTUMROUTE, GetPinDataResponseHandler.class);
		handlers.put(MapConstants.MAP_CMD_LOADALLEVENTSINDATERANGE, EmptyResponseHandler.class);
		handlers.put(MapConstants.MAP_CMD_AUTOCOMPLETE, AutoCompleteResponseHandler.class);
	}

	public static ResponseHandler<?> getResponseHandler(String command,
			Context context) {
		BaseResponseHandler<?> handler = null;
		// An unregistered command yields a null class, and the call below then throws inside the
		// try, so the method returns null.
		Class<?> cls = handlers.get(command);
		try {
			// Reflection needs an accessible no-argument constructor; each call creates a new
			// instance, so handlers are not shared between requests.
			handler = (BaseResponseHandler<?>) cls.newInstance();
			// The command is set because one handler class can serve several commands.
			handler.setCommand(command);
			handler.setContext(context);
		} catch (Exception e) {
			// unknown command or failed instantiation: no handler is returned
		}

		return handler;
	}
}
