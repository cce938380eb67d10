/*
 * Lets app resources override osmdroid's built-in strings and bitmaps. Each lookup finds the field
 * in the app's generated R class whose name equals the osmdroid enum constant's name and loads
 * that resource. When no such field exists or loading fails, the caught exception leads to
 * osmdroid's default resource.
 */
package de.selnora.android.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import de.selnora.android.R;

import java.lang.reflect.Field;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;

public class ResourceProxyImpl extends DefaultResourceProxyImpl{

	private final Context mContext;

	public ResourceProxyImpl(Context pContext) {
		super(pContext);
		mContext = pContext;
	}
	
	public String getString(final ResourceProxy.string pResId) {
		try {
			// getInt(null) works because R fields are static; a missing name throws
			// NoSuchFieldException, which the catch below handles.
			Field f = R.string.class.getDeclaredField(pResId.name());
			int id = f.getInt(null);
			return mContext.getString(id);
		} catch (Exception e) {
			return super.getString(pResId);
		}
	}	
	
	public Bitmap getBitmap(final ResourceProxy.bitmap pResId) {
		try {
			final Field f = R.drawable.class.getDeclaredField(pResId.name());
			final int id = f.getInt(null);
			return BitmapFactory.decodeResource(mContext.getResources(), id);
		} catch (Exception e) {
			return super.getBitmap(pResId);
		}
	}

	public Drawable getDrawable(final ResourceProxy.bitmap pResId) {
		try {
			return mContext.getResources().getDrawable(
					R.drawable.class.getDeclaredField(pResId.name()).getInt(null));
		} catch (Exception e) {
			return super.getDrawable(pResId);
		}
	}
}
