/*
 * Keeps pin images in a "pins" subdirectory of the root given at creation, passing reads and
 * writes to CachingUtils. One instance is shared through getInstance until resetPinCache clears
 * it.
 */
package de.selnora.android.caching;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

public class PinCache implements ICache{

	private Context mContext;
	/**
	 * The first getInstance call fixes the context and root; arguments passed in later calls are
	 * ignored until resetPinCache.
	 */
	private static PinCache pinCache;
	private File parentDir;
	
	public PinCache(Context context, File rootdir) {
		this.mContext = context;
		parentDir = new File(rootdir, "pins");
		// Creates the directory and any missing parents; the boolean result is ignored.
		parentDir.mkdirs();
	}
	
	/**
	 * Returns the singleton PinCache instance
	 * 
	 * @param context
	 * @return PinCache Singleton
	 */
	public static PinCache getInstance(Context context, File rootdir) {
		if (pinCache == null) {
			pinCache = new PinCache(context, rootdir);
		}

		return pinCache;
	}
	
	/* (non-Javadoc)
	 * @see de.selnora.android.caching.ICache#saveToCache(android.graphics.Bitmap, java.lang.String)
	 */
	@Override
	public void saveToCache(Bitmap bitmap, String filename) {
		CachingUtils.saveToInternalStorage(filename, bitmap, parentDir, mContext);
	}
	
	/* (non-Javadoc)
	 * @see de.selnora.android.caching.ICache#saveToCache(android.graphics.drawable.Drawable, java.lang.String)
	 */
	@Override
	public void saveToCache(Drawable drawable, String filename) {
		CachingUtils.saveToInternalStorage(filename, drawable, parentDir, mContext);
	}
	
	/* (non-Javadoc)
	 * @see de.selnora.android.caching.ICache#getFromCache(java.lang.String)
	 */
	@Override
	public Bitmap getFromCache(String filename) {
		return CachingUtils.getBitmapFromInternalStorage(filename, parentDir, mContext);
	}
	
	public File getParentDir() {
		return parentDir;
	}
	
	public static void resetPinCache() {
		// The next getInstance builds a new instance, which calls mkdirs again and so restores the
		// pins directory if it was deleted.
		pinCache = null;
	}

	@Override
	public File getFileFromCache(String filename) {
		// Builds the path only; the returned File may not exist, so callers should check exists().
		return new File(parentDir, filename);
	}
}
