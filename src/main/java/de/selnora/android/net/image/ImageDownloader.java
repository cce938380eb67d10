package de.selnora.android.net.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.selnora.android.R;
import de.selnora.android.caching.CachingManager;
import de.selnora.android.caching.CachingTypes;
import de.selnora.android.util.CommonUtils;

/**
 * Loads a picture from a URL through the app's cache into an ImageView or a Bitmap;
 * when it can't be had, the named fallback (a cached picture or a drawable) stands in.
 */
public class ImageDownloader {

	private static ImageDownloader instance = null;

	private Context context;
	private PictureDownloader pictureDownloader;

	public ImageDownloader(Context context) {
		this.context = context.getApplicationContext();
		pictureDownloader = new PictureDownloader(this.context);
	}

	public static ImageDownloader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDownloader(context);
		}
		return instance;
	}

	public void download(String url, ImageView view, CachingTypes type, String cacheName, String fallbackName) {
		download(url, view, null, type, cacheName, fallbackName);
	}

	public void download(final String url, final ImageView view, final ProgressBar progress, final CachingTypes type,
			final String cacheName, final String fallbackName) {
		Object shown = view.getTag();
		view.setTag(url);
		Bitmap fallback = getFallback(type, fallbackName);
		if (fallback != null)
			view.setImageBitmap(fallback);
		else if (shown != null && !url.equals(shown))
			view.setImageDrawable(null); // a recycled view shows nothing rather than the last item's picture
		if (progress != null)
			progress.setVisibility(View.VISIBLE);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return pictureDownloader.downloadImage(url, type, cacheName);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// the view may show another picture by now
				if (bitmap != null && url.equals(view.getTag()))
					view.setImageBitmap(bitmap);
				if (progress != null)
					progress.setVisibility(View.GONE);
			}
		}.execute();
	}

	public Bitmap downloadBitmap(String url, CachingTypes type, String cacheName, String fallbackName) {
		return checkAndDownloadBitmap(url, type, cacheName, fallbackName);
	}

	/**
	 * the picture from the cache, else from the URL into the cache, else the fallback
	 */
	public Bitmap checkAndDownloadBitmap(String url, CachingTypes type, String cacheName, String fallbackName) {
		Bitmap bitmap = pictureDownloader.downloadImage(url, type, cacheName);
		return bitmap != null ? bitmap : getFallback(type, fallbackName);
	}

	private Bitmap getFallback(CachingTypes type, String fallbackName) {
		if (!CommonUtils.isNotNull(fallbackName))
			return null;
		Bitmap bitmap = CachingManager.getInstance(context).getBitmapFromCache(fallbackName, type);
		int resId = CommonUtils.getResId(fallbackName, context, R.drawable.class);
		if (bitmap == null && resId > 0)
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		return bitmap;
	}
}
