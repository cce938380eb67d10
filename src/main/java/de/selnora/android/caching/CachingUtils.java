package de.selnora.android.caching;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.StatFs;
import android.text.TextUtils;

import de.selnora.android.merkliste.MerklistManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

public class CachingUtils {

	/**
	 * Errors are swallowed, so the file may be missing afterwards. PNG is lossless, so the quality
	 * value 90 is ignored.
	 */
	public static void saveToInternalStorage(String filename, Bitmap bitmap, File parentDir, Context mContext) {
		FileOutputStream fos = null;
		try {
			File file = new File(parentDir, filename);
			fos = new FileOutputStream(file);

			// Use the compress method on the BitMap object to write image to
			// the OutputStream
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);

		} catch (FileNotFoundException e) {
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static void saveToInternalStorage(String filename, InputStream inputStream, File parentDir, Context mContext) {
		FileOutputStream fos = null;

		try {
			File file = new File(parentDir, filename);
			fos = new FileOutputStream(file);

			// Copies in 1 KB chunks until read returns -1. The input stream is left open for the
			// caller to close.
			byte[] b = new byte[1024];

			int read = inputStream.read(b); // First read to b array

			while (read > 0) {
				fos.write(b, 0, read); // Write bytes to file
				read = inputStream.read(b); // Read again
			}

		} catch (FileNotFoundException e) {
		} catch (IOException e1) {
			// Removes the partial file so later reads do not find a truncated copy.
			new File(parentDir, filename).delete(); // no truncated file in the cache
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static void saveToInternalStorage(String filename, Drawable drawable, File parentDir, Context mContext) {
		// The drawable must be a BitmapDrawable or the cast throws.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		saveToInternalStorage(filename, bitmap, parentDir, mContext);
	}

	/**
	 * Returns null when the file is missing or cannot be decoded.
	 */
	public static Bitmap getBitmapFromInternalStorage(String filename, File parentDir, Context mContext) {
		FileInputStream ios = null;
		Bitmap bitmap = null;
		try {
			File file = new File(parentDir, filename);
			// Reading a file from internal storage
			ios = new FileInputStream(file);

			if (ios != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPurgeable = true;
				bitmap = BitmapFactory.decodeStream(ios, null, options);
			}
		} catch (FileNotFoundException e) {
		} finally {
			if (ios != null) {
				try {
					ios.close();
				} catch (IOException e) {
				}
			}
		}

		return bitmap;
	}

	/**
	 * Returns the filename from an url.
	 * 
	 * @param url
	 * @return Returns null if the given url is null or empty
	 */
	public static String getFileNameFromURL(final String url) {

		String fileName = null;

		if (!TextUtils.isEmpty(url)) {
			// This decode also turns '+' into a space.
			String encodedURL = java.net.URLDecoder.decode(url);
			int indexSep = encodedURL.lastIndexOf("/");
			fileName = encodedURL.substring(indexSep + 1);

			if (fileName.contains(".")) {
				int indexDot = fileName.indexOf(".");
				fileName = fileName.substring(0, indexDot);
			}
		}

		return fileName;
	}

	/**
	 * Deletes cache folder and its files.
	 * @param file
	 */
	public static void deleteAllDirectories(File file, Context context) {
		if (file.isDirectory()) {
			// Children go first because deleting a non-empty directory fails.
			for (File child : file.listFiles()) {
				deleteAllDirectories(child, context);
			}
		}

		file.delete();
	}
	
	/**
	 * Deletes cache parentDir and its files, which are not used in the merklist
	 * @param parentDir
	 * @param cacheType
	 * @param context
	 */
	public static void deleteCache(File parentDir, CachingTypes cacheType, Context context) {
		if (parentDir.isDirectory()) {
			for (File child : parentDir.listFiles()) {
				deleteCache(child, cacheType, context);
			}
		}
		// The check uses the path's extensionless name. A directory that still holds a kept file
		// cannot be deleted.
		if(!MerklistManager.getInstance(context).isImageNeeded(CachingUtils.getFileNameFromURL(parentDir.getPath()), cacheType)){
			parentDir.delete();
		}
	}

	/**
	 * Gets the size of a directory in bytes.
	 * 
	 * @param directory
	 */
	public static long getDirSize(File directory) {

		long size = 0;
		if (directory.exists()) {

			if (directory.isDirectory()) { // in case of being directory - loop all files & sum their size
				for (File child : directory.listFiles()) {
					size += getDirSize(child); // recursive call until size of just one file is returned..
				}
			}

			// A directory's own entry length is counted as well.
			size += directory.length(); // add the entry's own length
		}
		return size;
	}

	/**
	 * @param f
	 * @return available megabytes
	 */
	public static float megabytesAvailable(File f) {

		StatFs stat = new StatFs(f.getPath());
		// Both factors are cast to long first. For example, 4096 × 1,000,000 blocks would overflow
		// int.
		long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
		return bytesAvailable / (1024.f * 1024.f);

	}

}
