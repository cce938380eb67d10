/*
 * Fetches images over HTTP into the local cache, one list at a time, on a background thread.
 * downloadImages starts a Downloader task, which calls downloadImage for each URL and uses a cache
 * name that CachingUtils derives from that URL. downloadImage returns the cached bitmap when one
 * exists under that name and type. Otherwise it downloads and decodes the image, then stores it
 * through the shared CachingManager.
 */
package de.selnora.android.net.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import de.selnora.android.caching.CachingManager;
import de.selnora.android.caching.CachingTypes;
import de.selnora.android.caching.CachingUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * This class downloads a group of images and saves them to local cache, an instance
 * needs a context and the downloader could only be started with a list of
 * uris and the {@link CachingTypes}
 */
public class PictureDownloader {
	private static final String LOG_TAG = "PictureDownloader";
	private Context context;
	private CachingTypes type;
	
	public PictureDownloader(Context context) {
		this.context = context;
	}
	/**
	 * Returns at once because the list is handled by an AsyncTask, so the caller learns nothing
	 * about which images arrived.
	 */
	public void downloadImages(List<String> uris, CachingTypes type){
		this.type = type;
		new Downloader(type).execute(uris);
	}
	/**
	 * Returns null for a malformed URL, a status other than 200, a response without an entity, or
	 * an exception during the request. After a cache miss, the decoded bitmap is cached under
	 * cacheName before it is returned.
	 */
	Bitmap downloadImage(String url, CachingTypes type, String cacheName) {
		Bitmap bitmap = null;
		CachingManager manager = CachingManager.getInstance(context);
		// Try to get the bitmap from cache
		Bitmap temp = manager.getBitmapFromCache(cacheName, type);
		if (temp != null) {
			bitmap = temp;
		} else{
			HttpClient client = new DefaultHttpClient();
			HttpGet getRequest;
			try {
				// HttpGet rejects a malformed URL with IllegalArgumentException, and returning
				// here lets the task go on to the next URL in the list.
				getRequest = new HttpGet(url);
			} catch (IllegalArgumentException e) {
				Log.w(LOG_TAG, "Incorrect URL: " + url);
				return bitmap;
			}
			try {
				HttpResponse response = client.execute(getRequest);
				final int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK) {
					Log.w("ImageDownloader", "Error " + statusCode +
							" while retrieving bitmap from " + url);
					return bitmap;
				}
				final HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream inputStream = null;
					try {
						inputStream = entity.getContent();
						temp = BitmapFactory.decodeStream(new ListImageDownloader.FlushedInputStream(inputStream));
						manager.addImage(temp, cacheName, type);
					} finally {
						// The stream is closed and the entity consumed even when decoding or
						// caching throws, so the response content is always released.
						if (inputStream != null) {
							inputStream.close();
						}
						entity.consumeContent();
					}
					bitmap = temp;
				}
			} catch (IOException e) {
				// Each failure path aborts the request so that a half-read connection is not left
				// open.
				getRequest.abort();
				Log.w(LOG_TAG, "I/O error while retrieving bitmap from " + url, e);
			} catch (IllegalStateException e) {
				getRequest.abort();
				Log.w(LOG_TAG, "Incorrect URL: " + url);
			} catch (Exception e) {
				getRequest.abort();
				Log.w(LOG_TAG, "Error while retrieving bitmap from " + url, e);
			}
		}
		return bitmap;
	}
	
	private class Downloader extends AsyncTask<List<String>, Void, Boolean>{
		private final CachingTypes type; // of this task's call, not of a later one

		Downloader(CachingTypes type) {
			this.type = type;
		}

		@Override
		protected Boolean doInBackground(List<String>... params) {
			// Only the first list passed to execute is read, and the result is true no matter how
			// many downloads failed.
			for (String url : params[0]) {
				downloadImage(url, type, CachingUtils.getFileNameFromURL(url));
			}			
			return true;
		}
	}
}
