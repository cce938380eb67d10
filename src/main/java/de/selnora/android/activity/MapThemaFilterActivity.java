/*
 * Screen of nested toggle buttons for map theme filters. Clicks cascade a button's state down its
 * group and set each group's head button to whether all members are checked. Checked-state changes
 * write into the shared filter list and the hidden-search setting. The filter list is persisted
 * when the screen pauses.
 */
package de.selnora.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import de.selnora.android.MapFilterManager;
import de.selnora.android.R;
import de.selnora.android.SharedSettings;
import de.selnora.android.map.themafilter.MapFilter;
import de.selnora.android.map.themafilter.MapFilterItem;
import de.selnora.android.map.themafilter.ThemaFilterView;
import de.selnora.android.util.SettingUtils;

import java.util.ArrayList;

public class MapThemaFilterActivity extends BasicActivity {

	private ThemaFilterView layout;

	/**
	 * Scratch buffer filled by checkHeadButton. Index 0 is the group's head; the buffer must be
	 * empty before each fill.
	 */
	private ArrayList<Boolean> checks = new ArrayList<Boolean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ScrollView scroll = new ScrollView(MapThemaFilterActivity.this);
		layout = new ThemaFilterView(MapThemaFilterActivity.this, mClickListener, mListener);
		scroll.addView(layout);
		setContentView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			if (v.getId() == R.id.tglBtnMain) {
				// only main button
				ToggleButton btn = (ToggleButton) v;
				// setChecked fires any OnCheckedChangeListener on a button whose state changes.
				enableButtons(layout.getRoot(), btn.isChecked());

			} else {
				// The clicked button's grandparent is an entry; that entry's parent is the group
				// holding the head button as child 0.
				View viewParent = (View) v.getParent().getParent();

				checkHeadButton((ViewGroup) viewParent.getParent());
				checks.remove(0);
				if (v.getId() == 0) {
					ToggleButton btn = (ToggleButton) v;
					// A button with id 0 acts as a group head, and its state is copied to every
					// toggle in the group.
					enableButtons((ViewGroup) viewParent.getParent(), btn.isChecked());
				} else {
					ViewGroup onlyHead = (ViewGroup) ((ViewGroup) viewParent.getParent()).getChildAt(0);
					// The head turns on only if no member is off. Example: members true, true,
					// false leave it off.
					enableButtons(onlyHead, !checks.contains(false));
				}
				checks.clear();
				viewParent = (View) v.getParent().getParent();

				// Repeats the head update one nesting level higher, so an outer head reflects its
				// inner groups.
				viewParent = (View) viewParent.getParent();
				checkHeadButton((ViewGroup) viewParent.getParent());
				checks.remove(0);

				enableButtons((ViewGroup) (((ViewGroup) viewParent.getParent())).getChildAt(0), !checks.contains(false));
				checks.clear();
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener mListener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			// The grandparent's id selects the filter and the button's id selects the item. An id
			// of -1 or one beyond the list is ignored.
			View view = ((View) buttonView.getParent().getParent());
			ArrayList<MapFilter> filters = MapFilterManager.getInstance(MapThemaFilterActivity.this).getFilters();
			if (filters.size() > view.getId() && view.getId() != -1) {
				MapFilter filter = filters.get(view.getId());

				MapFilterItem item = filter.getItems().get(buttonView.getId());
				item.setChecked(isChecked);

				SharedSettings.getInstance(MapThemaFilterActivity.this).setHiddenSearch(item.getFilter());
			}

		}
	};

	@Override
	public void onPause() {
		super.onPause();

		// Saving on pause keeps the changes when the user leaves the screen.
		ArrayList<MapFilter> filters = MapFilterManager.getInstance(this).getFilters();
		SettingUtils.setMapThemaFilter(filters, this);
	}

	/**
	 * Recursive, so toggles at any depth below the group are set.
	 */
	private void enableButtons(ViewGroup view, boolean checked) {

		for (int i = 0; i < view.getChildCount(); i++) {
			View temp = view.getChildAt(i);
			if (temp instanceof ToggleButton) {
				ToggleButton btn = (ToggleButton) temp;
				btn.setChecked(checked);
			} else if (temp instanceof ViewGroup) {
				enableButtons(((ViewGroup) temp), checked);
			}
		}
	}

	/**
	 * Appends states in depth-first child order, so the first toggle reached becomes index 0.
	 */
	private void checkHeadButton(ViewGroup view) {
		for (int i = 0; i < view.getChildCount(); i++) {
			View temp = view.getChildAt(i);
			if (temp instanceof ToggleButton) {
				ToggleButton btn = (ToggleButton) temp;
				checks.add(btn.isChecked());
			} else if (temp instanceof ViewGroup) {
				checkHeadButton(((ViewGroup) temp));
			}
		}
	}

}
