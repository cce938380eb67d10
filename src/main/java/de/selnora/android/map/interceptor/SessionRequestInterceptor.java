/*
 * Before each request, places the shared static cookie store from MapMobileConnector into the
 * request context, so cookies gathered by ServerSessionInterceptor from earlier responses go out
 * with this request.
 */
package de.selnora.android.map.interceptor;

import de.selnora.android.net.MapMobileConnector;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.protocol.HttpContext;

public class SessionRequestInterceptor implements HttpRequestInterceptor
{
    public void process(HttpRequest request, HttpContext context) throws HttpException, IOException
    {
        // add cookies
    	context.setAttribute(ClientContext.COOKIE_STORE, MapMobileConnector.cookieStore);
    }
}
