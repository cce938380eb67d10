/*
 * Builds a map balloon as a frame around a width-capped linear layout, into which balloon_overlay
 * is inflated with a title view and a snippet view. setData fills both from an OverlayItem whose
 * description packs title and snippet separated by a semicolon.
 */
package de.selnora.android.routing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.selnora.android.R;

import org.osmdroid.views.overlay.OverlayItem;

public class BalloonOverlayView<Item extends OverlayItem> extends
	FrameLayout
{

	private TextView title;
	
	private TextView snippet;

	private LinearLayout layout;
	
	private int degrees = 0;

	/**
	 * Caps its measured width at 220 dp while keeping the parent's measure mode.
	 */
	private class LimitLinearLayout extends LinearLayout
	{
		private static final int MAX_WIDTH_DP = 220;
		final float SCALE = getContext().getResources().getDisplayMetrics().density;

		public LimitLinearLayout(Context context)
		{
			super(context);
		}

		public LimitLinearLayout(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}

		@Override
		protected void onMeasure(final int widthMeasureSpec,
								 final int heightMeasureSpec)
		{
			final int mode = MeasureSpec.getMode(widthMeasureSpec);
			final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
			// Converts dp to pixels with rounding. Example: density 2.0 gives 440 px, so a 600 px
			// spec becomes 440, while a 300 px spec stays 300.
			final int adjustedMaxWidth = (int) (MAX_WIDTH_DP * SCALE + 0.5f);
			final int adjustedWidth = Math.min(measuredWidth, adjustedMaxWidth);
			final int adjustedWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
					adjustedWidth, mode);
			super.onMeasure(adjustedWidthMeasureSpec, heightMeasureSpec);
		}
	}

	public BalloonOverlayView(Context context,
                              int balloonBottomOffset)
	{

		super(context);
		// The bottom padding lifts the balloon content by balloonBottomOffset pixels, and the side
		// padding is 10 px.
		setPadding(10, 0, 10, balloonBottomOffset);

		layout = new LimitLinearLayout(context);
		layout.setVisibility(LinearLayout.VISIBLE);

		setupView(context, layout);

		FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.NO_GRAVITY;
		addView(layout, params);

	}
	
	/**
	 * Only the other constructor creates layout, title and snippet.
	 */
	public BalloonOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected void setupView(Context context, final ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with parent as root attaches the layout's children to it and returns the
		// parent, so the two text views are found there.
		View v = inflater.inflate(R.layout.balloon_overlay, parent);

		title = (TextView) v.findViewById(R.id.balloon_item_title);
		snippet = (TextView) v.findViewById(R.id.balloon_item_snippet);
	}

	public void setData(OverlayItem item)
	{
		layout.setVisibility(LinearLayout.VISIBLE);
		setBalloonData(item, layout);
	}
	
	public void setRotation(int degrees)
	{
		this.degrees = degrees;
	}

	protected void setBalloonData(final OverlayItem item, ViewGroup parent)
	{
		// Example: "Museum;Open daily" shows title "Museum" and snippet "Open daily". The -1 limit
		// keeps trailing empty parts, so "Museum;" still gives two items and an empty snippet; any
		// parts after the second are ignored. Without a semicolon, the title shows a placeholder
		// and the snippet is hidden.
		if(item.mDescription != null && item.mDescription.contains(";"))
		{
			String[] items = item.mDescription.split(";", -1);
			title.setVisibility(VISIBLE);
			title.setText(items[0]);
			snippet.setVisibility(VISIBLE);
			snippet.setText(items[1]);
		}
		else
		{
			title.setVisibility(VISIBLE);
			title.setText(R.string.no_informations);
			snippet.setText("");
			snippet.setVisibility(GONE);
		}
	}
}
