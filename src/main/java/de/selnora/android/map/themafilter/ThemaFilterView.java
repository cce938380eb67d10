/*
 * Builds a vertical panel of filter toggles: a header row holding the main toggle, then one group
 * per filter from MapFilterManager, each group holding one row per filter item. inflateViews
 * inflates the same row layout every time and keeps its first or its second child, depending on
 * whether the row is the header. Every toggle shares the click and checked-change listeners given
 * to the constructor, so callers tell toggles apart by ids. Only the three-argument constructor
 * builds content; the one-argument constructor leaves root null.
 */
package de.selnora.android.map.themafilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.selnora.android.MapFilterManager;
import de.selnora.android.R;
import de.selnora.android.util.CommonUtils;

import java.util.ArrayList;

public class ThemaFilterView extends FrameLayout {

	private Context mContext;
	private OnClickListener mClickListener;
	private CompoundButton.OnCheckedChangeListener mListener;
	private LinearLayout root;
	private float mFactor;
	
	class ViewHolder{
		ToggleButton tglBtnMain;
		ToggleButton tglBtnItem;
		ImageView imgIcon;
		TextView txtLabel;
	}
	
	public ThemaFilterView(Context context) {
		super(context);
	}
	
	public ThemaFilterView(Context context, OnClickListener ocl, CompoundButton.OnCheckedChangeListener ochl){
		super(context);
		mContext = context;
		// Density turns dp values into pixels, e.g. at density 2 the 10 dp padding below becomes
		// 20 px.
		mFactor = mContext.getResources().getDisplayMetrics().density;
		mClickListener = ocl;
		mListener = ochl;
		root=new LinearLayout(mContext);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundResource(R.drawable.drawable_sublist_gradient_specified_bg);
		int padding = (int)(10f * mFactor);
		root.setPadding(padding, padding, padding, padding);
		setViews();
		addView(root);
	}
	
	public LinearLayout getRoot(){
		return root;
	}
	
	/**
	 * Inflates a fresh row on every call. With getMain true it keeps the main toggle and removes
	 * child 1. With an item it fills label, icon and state and removes child 0. With getMain false
	 * and a null item, both children stay.
	 */
	private View inflateViews(MapFilterItem item, View conView, boolean getMain, int id){
		ViewHolder holder;
		View convertView=LayoutInflater.from(mContext).inflate(R.layout.map_thema_filter_item, null);
		holder=new ViewHolder();
		holder.imgIcon=CommonUtils.checkView(convertView, ImageView.class, R.id.imgFilterItem);
		holder.txtLabel=CommonUtils.checkView(convertView, TextView.class, R.id.txtFilterItemLabel);
		holder.tglBtnItem=CommonUtils.checkView(convertView, ToggleButton.class, R.id.tglBtnFilterItem);
		holder.tglBtnMain=CommonUtils.checkView(convertView, ToggleButton.class, R.id.tglBtnMain);
		convertView.setTag(holder);
		// Passing -1 keeps the id that the layout gave the item toggle.
		if(id!=-1)
			holder.tglBtnItem.setId(id);
		if(getMain){
			holder.tglBtnMain.setOnCheckedChangeListener(mListener);
			holder.tglBtnMain.setOnClickListener(mClickListener);
			ViewGroup parent = (ViewGroup) convertView;
			// The index depends on the child order in map_thema_filter_item.
			parent.removeViewAt(1);
		}else{
			if(item!=null){
				if(item.isMain()){
					holder.tglBtnItem.setMinWidth(200);
				}
				holder.txtLabel.setText(item.getLabel());
				holder.imgIcon.setImageDrawable(item.getIcon());
				// The state is set before the listener is attached, so the preselected value does
				// not fire mListener.
				holder.tglBtnItem.setChecked(item.isChecked());
				holder.tglBtnItem.setOnCheckedChangeListener(mListener);
				holder.tglBtnItem.setOnClickListener(mClickListener);
				ViewGroup parent = (ViewGroup) convertView;
				parent.removeViewAt(0);
			}
		}
		return convertView;
	}
	
	private void setViews(){
		LinearLayout convertView;
		int groupId=0;
		// The header is added first, so it is root child 0 and group i ends up at root child i+1.
		root.addView(inflateViews(null, null, true, -1));
		ArrayList<MapFilter> mainFilters = MapFilterManager.getInstance(mContext).getFilters();
		for(MapFilter mainFilter:mainFilters){
			convertView = new LinearLayout(mContext);
			convertView.setOrientation(LinearLayout.VERTICAL);
			convertView.setPadding(0,(int)(mFactor*5),0,0);
			int itemId=0;
			ArrayList<MapFilterItem> filterItems = mainFilter.getItems();
			for(MapFilterItem filterItem:filterItems){
				View temp = inflateViews(filterItem, null, false, itemId);
				// The row gets its group index, while its toggle has its index within the group.
				// Both numbers restart, so the same ids repeat across groups, and a listener needs
				// the toggle's id together with its parent row's id to find the item.
				temp.setId(groupId);
				convertView.addView(temp);
				itemId++;
			}
			root.addView(convertView);
			groupId++;
		}
	}
}
