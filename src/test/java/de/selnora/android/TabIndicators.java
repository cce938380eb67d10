package de.selnora.android;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Robolectric's TabHost keeps the tab specs only; this one also puts each tab's indicator into
 * the tab bar as a device does (the icon in a box of the bar's height), and, as a device does,
 * tells no change when the current tab is chosen again.
 */
@Implements(TabHost.class)
public class TabIndicators extends ShadowTabHost {

	@Implementation
	@Override
	protected void addTab(TabHost.TabSpec spec) {
		super.addTab(spec);
		RelativeLayout indicator = new RelativeLayout(RuntimeEnvironment.getApplication());
		ImageView icon = new ImageView(RuntimeEnvironment.getApplication());
		icon.setImageDrawable(Shadow.<ShadowTabHost.ShadowTabSpec>extract(spec).getIndicatorIcon());
		indicator.addView(icon);
		indicator.setLayoutParams(new LinearLayout.LayoutParams(0, 64, 1));
		getTabWidget().addView(indicator);
	}

	@Implementation
	@Override
	protected void setCurrentTab(int index) {
		if (index != getCurrentTab())
			super.setCurrentTab(index);
	}
}
