/*
 * Copies cookies from successful server responses into the static cookie store held in
 * MapMobileConnector, which SessionRequestInterceptor then puts into later request contexts. The
 * two interceptors share state only through that static field.
 */
package de.selnora.android.map.interceptor;

import de.selnora.android.net.MapMobileConnector;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.HttpContext;

public class ServerSessionInterceptor implements HttpResponseInterceptor
{
        public void process(HttpResponse response, HttpContext context) throws HttpException, IOException
        {
        	// get status code/successful
            int statusCode = response.getStatusLine().getStatusCode();
            boolean success = HttpStatus.SC_OK == statusCode;
            // Only status 200 updates the store; redirects, errors and other 2xx codes leave it
            // untouched.
            if (!success) return;

            // check cookies
            MapMobileConnector.cookieStore = (BasicCookieStore) context.getAttribute(ClientContext.COOKIE_STORE);
            Header[] headers = response.getHeaders("Set-Cookie");
            // With no Set-Cookie headers the array is empty and nothing is added.
            for (Header header : headers)
            {
            	// convert Cookie
                BasicClientCookie cookie = new BasicClientCookie(header.getName(), header.getValue());
                if (cookie != null)
                {
                	// add Cookie to local store
                	MapMobileConnector.cookieStore.addCookie(cookie);
                }
            }
        }
}
