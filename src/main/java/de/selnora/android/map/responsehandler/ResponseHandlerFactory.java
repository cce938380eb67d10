package de.selnora.android.map.responsehandler;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ResponseHandler;

public class ResponseHandlerFactory {

	private static Map<String, Class<? extends BaseResponseHandler<?>>> handlers = null;

	static {
		handlers = new HashMap<String, Class<? extends BaseResponseHandler<?>>>();
		handlers.put("InitConfig", MapConfigResponseHandler.class);
		handlers.put("LoadAll", LoadAllResponseHandler.class);
		handlers.put("GetPoiCategories", PoiCategoriesResponseHandler.class);
		handlers.put("GetServerEvents", ServerEventsResponseHandler.class);
		handlers.put("LoadAllInDateRange", EmptyResponseHandler.class);
		handlers.put("GetPins", GetPinsResponseHandler.class);
		handlers.put("GetPinData", GetPinDataResponseHandler.class);
		handlers.put("GetPinDataEx", GetPinDataResponseHandler.class);
		handlers.put("GetPinDataNearCoordinate", GetPinDataResponseHandler.class);
		handlers.put("GetPinDataNearCoordinateEx", GetPinDataResponseHandler.class);

		handlers.put("GetPinDataByHashLink", GetOnePinDataResponseHandler.class);

		handlers.put("SetPinFilter", EmptyResponseHandler.class);
		handlers.put("ResetPinFilter", EmptyResponseHandler.class);
		handlers.put("GetTourString", TourStringResponseHandler.class);
		handlers.put("GeoSearch", GeoSearchResponseHandler.class);
		handlers.put("SetIgnoreCategoryIndex", EmptyResponseHandler.class);
		handlers.put("CalculateRoute", CalcRouteResponseHandler.class);
		handlers.put("GetCustomRouting", GetPinDataResponseHandler.class);
		handlers.put("LoadAllEventsInDateRange", EmptyResponseHandler.class);
		handlers.put("AutoComplete", AutoCompleteResponseHandler.class);
	}

	public static ResponseHandler<?> getResponseHandler(String command,
			Context context) {
		BaseResponseHandler<?> handler = null;
		Class<?> cls = handlers.get(command);
		try {
			handler = (BaseResponseHandler<?>) cls.newInstance();
			handler.setCommand(command);
			handler.setContext(context);
		} catch (Exception e) {
			// unknown command or failed instantiation: no handler is returned
		}

		return handler;
	}
}
