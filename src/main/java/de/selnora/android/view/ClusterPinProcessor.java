package de.selnora.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.shapes.RectShape;

import de.selnora.android.AppClassLoader;
import de.selnora.android.R;

/**
 * This class is a custom implementation of a PinProcessor.
 * The user can initialize the Object with a Textlabel and
 * a Pin (Bitmap). In the draw method the Text is painted
 * over the Bitmap, which gives a Badge Image for the marker.
 */
public class ClusterPinProcessor extends RectShape {

	/**
	 * Set only by the first newInstance call; the constructor reads it, so instances must come
	 * from newInstance.
	 */
	private static Context mContext;
	private static AppClassLoader<ClusterPinProcessor> classLoader = null;

	protected float factor;
	private String mText;
	private Bitmap mBitmap;

	protected ClusterPinProcessor(Bitmap bitmap, String text) {
		this.mBitmap = bitmap;
		this.mText = text;
		this.factor = mContext.getResources().getDisplayMetrics().density;
	}

	protected String getText() {
		return mText;
	}

	public void setText(String text) {
		this.mText = text;
	}

	public void setBitmap(Bitmap bmp) {
		this.mBitmap = bmp;
	}

	public void setFactor(float factor) {
		this.factor = factor;
	}

	/*
	 * The Classloader decides which ClusterPinProcessor is used,
	 * so a project can provide its own ClusterPinProcessor to be loaded.
	 */
	public static ClusterPinProcessor newInstance(Context context,
			Bitmap bitmap, String text) {

		// The loader and context are fixed on the first call; later contexts are ignored.
		if (classLoader == null) {
			mContext = context;
			classLoader = new AppClassLoader<ClusterPinProcessor>(context,
					ClusterPinProcessor.class);
		}

		return classLoader.createInstance(bitmap, text);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {

		int bitmapWidth = mBitmap.getWidth();
		int bitmapHeight = mBitmap.getHeight();

		Rect selfRect = new Rect(0, 0, bitmapWidth, bitmapHeight);

		/* Here we mix Self with base */
		canvas.drawBitmap(mBitmap, null, selfRect, paint);

		paint.setColor(android.graphics.Color.WHITE);
		// Scaled by display density, e.g. density 2.0 gives a 17 px text size.
		paint.setTextSize(8.5f * factor);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setShadowLayer(1, 1, 1, mContext.getResources().getColor(R.color.black));

		Rect tbounds = new Rect();
		paint.getTextBounds(mText, 0, mText.length(), tbounds);
		// Public so a loaded subclass can place the text its own way.
		drawText(canvas, paint, bitmapWidth, bitmapHeight, factor);
	}
	
	public void drawText(Canvas canvas, Paint paint, int bitmapWidth, int bitmapHeight, float factor){
		Rect tbounds = new Rect();
		paint.getTextBounds(getText(), 0, getText().length(), tbounds);
		// Centers the text horizontally, e.g. width 40 and bounds.right 12 give x = 14 (integer
		// division). The baseline is at half height, so the text sits above the middle.
		canvas.drawText(getText(), bitmapWidth / 2 - tbounds.right  / 2,
				bitmapHeight / 2, paint); 
	}

}
