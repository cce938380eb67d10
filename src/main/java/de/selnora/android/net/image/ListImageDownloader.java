package de.selnora.android.net.image;

import android.content.Context;
import android.widget.ImageView;

import de.selnora.android.caching.CachingTypes;
import de.selnora.android.caching.CachingUtils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the pictures of a list's rows, whose views are reused, through the image cache.
 */
public class ListImageDownloader {

	private Context context;

	public ListImageDownloader(Context context) {
		this.context = context;
	}

	public void download(String url, ImageView imageView) {
		ImageDownloader.getInstance(context).download(url, imageView, CachingTypes.Image,
				CachingUtils.getFileNameFromURL(url), "default_photo");
	}

	/**
	 * An InputStream whose skip goes on until the bytes are skipped or the stream ends,
	 * as BitmapFactory.decodeStream expects of slow network streams.
	 */
	static class FlushedInputStream extends FilterInputStream {

		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}

		@Override
		public long skip(long n) throws IOException {
			long skipped = 0;
			while (skipped < n) {
				long step = in.skip(n - skipped);
				if (step == 0) {
					if (read() < 0)
						break;
					step = 1;
				}
				skipped += step;
			}
			return skipped;
		}
	}
}
