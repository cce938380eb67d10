/*
 * Shows navigation items as rows of a given layout, each with an optional icon and a label.
 * getView inflates a row only when none is recycled and keeps the icon and label views in a
 * ViewHolder tag. setItems swaps the backing list and tells the attached list to redraw.
 */
package de.selnora.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.selnora.android.R;
import de.selnora.android.config.NavigationItem;
import de.selnora.android.util.CommonUtils;

import java.util.ArrayList;

public class MenuListAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private int[] mIDs;
	private int mLayout;
	private ArrayList<NavigationItem> mNavItems;
	
	static class ViewHolder {
		ImageView iconView;
		TextView labelView;
	}

	/**
	 * ids must hold at least two entries: ids[0] is the icon ImageView and ids[1] the label
	 * TextView inside layout.
	 */
	public MenuListAdapter(Context context, ArrayList<NavigationItem> navItems, int [] ids, int layout) {
		mContext = context;
		mNavItems = navItems;
		this.mIDs = ids;
		this.mLayout = layout;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mNavItems.size();
	}

	@Override
	public NavigationItem getItem(int position) {
		return mNavItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setItems(ArrayList<NavigationItem> items) {
		// The old list object is cleared before the new one replaces it, so any other holder of
		// the previous list sees it emptied.
		mNavItems.clear();
		mNavItems = items;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(mLayout, null);
			holder = new ViewHolder();
			holder.iconView = CommonUtils.checkView(convertView, ImageView.class, mIDs[0]);
			holder.labelView = CommonUtils.checkView(convertView, TextView.class, mIDs[1]);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}

		NavigationItem item = getItem(position);
		int iconID = CommonUtils.getResId(item.getIcon(), mContext, R.drawable.class);
		// An icon name that resolves to no drawable id hides the icon with GONE so the label takes
		// its space. A found id also sets VISIBLE again on recycled rows.
		if (iconID > 0) {
			holder.iconView.setImageDrawable(mContext.getResources().getDrawable(iconID));
			holder.iconView.setVisibility(View.VISIBLE);
		} else
			holder.iconView.setVisibility(View.GONE);
		holder.labelView.setText(item.getLabel());
		return convertView;
	}

}
