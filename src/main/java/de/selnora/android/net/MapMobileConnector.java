/*
 * Sends a command to the map web service. Each call builds a new DefaultHttpClient with 30-second
 * connect and read timeouts, the shared static cookie store and the session interceptors. It then
 * POSTs the parameters, form-encoded as UTF-8, to the service URL plus "/" plus the command, and
 * the response handler chosen for the command turns the answer into the returned object. A session
 * timeout is retried once: AppContext.isAutoLogin is set, the app is initialized anew and the
 * command is sent again. A timeout while the flag is set becomes a MapException.
 */
package de.selnora.android.net;

import android.content.Context;

import de.selnora.android.AppConfig;
import de.selnora.android.AppContext;
import de.selnora.android.init.InitializationException;
import de.selnora.android.init.InitializerManager;
import de.selnora.android.map.MapException;
import de.selnora.android.map.interceptor.ServerSessionInterceptor;
import de.selnora.android.map.interceptor.SessionRequestInterceptor;
import de.selnora.android.map.responsehandler.MapSessionTimeoutException;
import de.selnora.android.map.responsehandler.ResponseHandlerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

/**
 * Sends a command of the map web service with its parameters and hands back what the
 * command's response handler makes of the answer. The session cookie is kept in cookieStore.
 */
public class MapMobileConnector {

	private static final int TIMEOUT = 30 * 1000;

	/**
	 * Static, so all connectors and calls share the same cookies and with them the same server
	 * session.
	 */
	public static BasicCookieStore cookieStore = new BasicCookieStore();

	private Context context;

	public MapMobileConnector(Context context) {
		this.context = context;
	}

	public Object execute(String command, Map<String, String> params) throws MapException {
		ResponseHandler<?> handler = ResponseHandlerFactory.getResponseHandler(command, context);
		// An unknown command fails before any connection is made.
		if (handler == null)
			throw new MapException("unknown command " + command, null);

		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
		client.setCookieStore(cookieStore);
		client.addRequestInterceptor(new SessionRequestInterceptor());
		client.addResponseInterceptor(new ServerSessionInterceptor());

		HttpPost request = new HttpPost(AppConfig.getInstance(context).getServiceUrl() + "/" + command);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// A null params map sends an empty form body.
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet())
				pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
		}
		try {
			request.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			return client.execute(request, handler);
		} catch (IOException e) {
			throw new MapException(e.getLocalizedMessage(), e);
		} catch (MapSessionTimeoutException e) {
			// the server lost the session: open a new one and send the command once more
			if (AppContext.isAutoLogin)
				throw new MapException(e.getLocalizedMessage(), e);
			// Once the flag is set, a further session timeout is thrown instead of retried, which
			// stops endless recursion.
			AppContext.isAutoLogin = true;
			try {
				InitializerManager.getInstance(context).initializeNew();
			} catch (InitializationException ie) {
				throw new MapException(ie.getLocalizedMessage(), ie);
			}
			// The retry is a recursive call with its own client; the finally block still shuts
			// down this call's client after it returns.
			return execute(command, params);
		} finally {
			// Runs on every path, including errors and the retry, so this client's connections are
			// released.
			client.getConnectionManager().shutdown();
		}
	}
}
