/*
 * Supplies the spinner of enabled routing types from the current map configuration, one row per
 * type with a label and an icon. Both view methods inflate spinner_item, derive a resource name
 * from the routing type's icon file, and look up a drawable and a string by that name, falling
 * back to defaults when either is missing. The routing types are fetched lazily and cached on
 * first successful use. The closed spinner row also gets a transparent background and a negative
 * top padding.
 */
package de.selnora.android.adapters;

import android.app.Activity;
import android.database.DataSetObserver;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import de.selnora.android.R;
import de.selnora.android.map.MapConfig;
import de.selnora.android.map.RoutingTypes;

/**
 * 
 * ansteuerungsarten spinner
 *
 */
public class MapSpinnerAdapter implements SpinnerAdapter {

	private Activity activity;
	private RoutingTypes availableRoutingTypes = null;

	public MapSpinnerAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Observers are not kept, so this adapter sends the spinner no change notifications.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {

		TextView tv;
		ImageView img;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.spinner_item, null);
			tv = (TextView) convertView.findViewById(R.id.TextView_item);
			img = (ImageView) convertView.findViewById(R.id.ImageView_item);
		} else {
			tv = (TextView) convertView.findViewById(R.id.TextView_item);
			img = (ImageView) convertView.findViewById(R.id.ImageView_item);
		}

		tv.setText(activity.getText(this
				.getTextId(position)));
		img.setImageResource(getDrawableId(position));
		return convertView;
	}

	public RoutingTypes getAvailableRoutingTypes() {
		// The enabled types are cached after the first successful read. When no current config
		// exists, a new RoutingTypes is returned without caching, so a later call asks the config
		// again.
		if (availableRoutingTypes == null) {
			MapConfig config = MapConfig.getCurrentConfig();
			if (config == null) {
				return new RoutingTypes();
			}
			availableRoutingTypes = config
					.getRoutingTypes().getEnabledRoutingTypes();

		}
		return availableRoutingTypes;
	}

	public String getResName(int position) {
		// Drops the ".png" part of the icon file name, e.g. "bike.png" becomes "bike". That name
		// is then used for both the drawable and the string lookup.
		return getAvailableRoutingTypes().get(position).getIcon()
				.replaceAll(".png", "");
	}

	public int getDrawableId(int position) {
		int id = activity.getResources().getIdentifier(
				"drawable/" + getResName(position), null,
				activity.getPackageName());
		// getIdentifier yields 0 for an unknown name, in which case the r_auto drawable is shown
		// instead.
		if (id == 0) {
			id = R.drawable.r_auto;
		}
		return id;
	}

	public int getTextId(int position) {
		int id = activity.getResources().getIdentifier(
				"string/" + getResName(position), null,
				activity.getPackageName());
		if (id == 0) {
			id = R.string.TODO;
		}
		return id;
	}

	@Override
	public int getCount() {
		return getAvailableRoutingTypes().size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		ImageView img;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.spinner_item, null);
			tv = (TextView) convertView.findViewById(R.id.TextView_item);
			img = (ImageView) convertView.findViewById(R.id.ImageView_item);
		} else {
			tv = (TextView) convertView.findViewById(R.id.TextView_item);
			img = (ImageView) convertView.findViewById(R.id.ImageView_item);
		}
		tv.setText(activity.getText(this
				.getTextId(position)));
		img.setImageResource(getDrawableId(position));

		convertView.setBackgroundResource(R.color.empty); // make transparent

		// dp to px conversion
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Converts -9 scaled units to device pixels, e.g. a scaledDensity of 2.0 gives -18,
		// pulling the content of the closed spinner row upward.
		int px = Math.round(-9f * dm.scaledDensity);
		convertView.setPadding(0, px, 0, 0);

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

}
