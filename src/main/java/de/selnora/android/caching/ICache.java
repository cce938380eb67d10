/*
 * Contract for storing a bitmap or drawable under a file name and reading it back as a Bitmap or
 * File.
 */
package de.selnora.android.caching;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

public interface ICache {

	public void saveToCache(Bitmap bitmap, String filename);

	public void saveToCache(Drawable drawable, String filename);

	public Bitmap getFromCache(String filename);

	public File getFileFromCache(String filename);

}
