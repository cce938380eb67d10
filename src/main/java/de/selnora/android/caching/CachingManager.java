/*
 * Sends bitmap and drawable storage and lookup to the image cache or the pin cache, chosen by a
 * CachingTypes value, and clears those caches and an osmdroid tile directory. Both caches are
 * fetched through getInstance with the app's files directory as their root. Clearing everything
 * also calls each cache's reset method. Tile cache size is reported in megabytes.
 */
package de.selnora.android.caching;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import de.selnora.android.merkliste.MerklistManager;
import de.selnora.android.util.CommonUtils;

import java.io.File;

import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;

public class CachingManager {

	private Context mContext;
	/**
	 * Shared instance, created on the first getInstance call with the context passed then;
	 * contexts passed in later calls are ignored.
	 */
	private static CachingManager manager;
	private File rootDir;
	private File tileCache;

	public CachingManager(Context context) {
		this.mContext = context;
		this.rootDir = mContext.getFilesDir();
		// The tile directory is the osmdroid base tile path plus a subfolder named after this
		// app's package.
		this.tileCache = new File(OpenStreetMapTileProviderConstants.TILE_PATH_BASE + File.separator + context.getPackageName());

	}
	
	/**
	 * Returns the singleton CachingManager instance
	 * 
	 * @param context
	 * @return CachingManager Singleton
	 */
	public static CachingManager getInstance(Context context) {
		if (manager == null) {
			manager = new CachingManager(context);
		}

		return manager;
	}

	/**
	 * Any type other than Image or Pin, such as Tile, is silently ignored.
	 */
	public void addImage(Bitmap bitmap, String name, CachingTypes cachetype) {
		if (cachetype == CachingTypes.Image) {
			ImageCache.getInstance(mContext, rootDir).saveToCache(bitmap, name);
		} else if (cachetype == CachingTypes.Pin) {
			PinCache.getInstance(mContext, rootDir).saveToCache(bitmap, name);
		}
	}

	public void addImage(Drawable drawable, String name, CachingTypes cachetype) {
		if (cachetype == CachingTypes.Image) {
			ImageCache.getInstance(mContext, rootDir).saveToCache(drawable, name);
		} else if (cachetype == CachingTypes.Pin) {
			PinCache.getInstance(mContext, rootDir).saveToCache(drawable, name);
		}
	}

	/**
	 * Returns null for any type other than Image or Pin.
	 */
	public Bitmap getBitmapFromCache(String filename, CachingTypes cachetype) {
		return cachetype == CachingTypes.Image ? ImageCache.getInstance(mContext, rootDir).getFromCache(filename)
				: cachetype == CachingTypes.Pin ? PinCache.getInstance(mContext, rootDir).getFromCache(filename) : null;
	}

	public File getFileFromCache(String filename, CachingTypes cachetype) {
		return cachetype == CachingTypes.Image ? ImageCache.getInstance(mContext, rootDir).getFileFromCache(filename)
				: cachetype == CachingTypes.Pin ? PinCache.getInstance(mContext, rootDir).getFileFromCache(filename) : null;
	}
	
	public void clearAllCache() {
		// When the Merkliste has entries, only the image and pin directories go to deleteCache;
		// otherwise deleteAllDirectories runs on the whole files root.
		if (MerklistManager.getInstance(mContext).getMerklistData().size() > 0) {
			CachingUtils.deleteCache(ImageCache.getInstance(mContext, rootDir).getParentDir(), CachingTypes.Image, mContext);
			CachingUtils.deleteCache(PinCache.getInstance(mContext, rootDir).getParentDir(), CachingTypes.Pin, mContext);
		}else {
			CachingUtils.deleteAllDirectories(rootDir, mContext);
		}
		ImageCache.resetImageCache();
		PinCache.resetPinCache();

		// The tile directory is cleared in both branches.
		CachingUtils.deleteAllDirectories(tileCache, mContext);
	}
	
	/**
	 * Tile removes only the tile directory here, and unlike clearAllCache no cache instance is
	 * reset.
	 */
	public void deleteCache(CachingTypes cacheType) {
		if (cacheType == CachingTypes.Image) {
			CachingUtils.deleteCache(ImageCache.getInstance(mContext, rootDir).getParentDir(), CachingTypes.Image, mContext);
		}
		if (cacheType == CachingTypes.Pin) {
			CachingUtils.deleteCache(PinCache.getInstance(mContext, rootDir).getParentDir(), CachingTypes.Pin, mContext);
		}
		if (cacheType == CachingTypes.Tile) {
			CachingUtils.deleteAllDirectories(tileCache, mContext);
		}
	}
	
	public double getTileCacheSize() {
		// Bytes divided by 1024*1024 give megabytes, then rounded with factor 100; for example
		// 5,242,880 bytes gives 5.0.
		return CommonUtils.roundDouble(CachingUtils.getDirSize(tileCache) / (1024.0 * 1024.0), 100);
	}


}
