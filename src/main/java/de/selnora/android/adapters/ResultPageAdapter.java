/*
 * Lists PinData results as rows showing a thumbnail, title, category, city, distance, a star for
 * items on the Merkliste, and a category pin icon. getView inflates result_page_item only when no
 * row is recycled, caches its views in a ViewHolder tag, and setValues fills each of those views
 * that is present. Whether pins are drawn in Merkliste style is decided once in the constructor.
 * updateDatas appends further results to the same list before refreshing the view.
 */
package de.selnora.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.selnora.android.EcPinType;
import de.selnora.android.R;
import de.selnora.android.SharedSettings;
import de.selnora.android.categorymapping.CategoryMappings;
import de.selnora.android.map.PinData;
import de.selnora.android.merkliste.MerklistManager;
import de.selnora.android.net.image.ListImageDownloader;
import de.selnora.android.util.CommonUtils;

import java.util.List;

public class ResultPageAdapter extends BaseAdapter{
	
	private Context context;
	private List<PinData> datas;
	private ListImageDownloader imageloader;
	/**
	 * True only when the Merkliste is shown and the enabled pin type is Merklist. It is computed
	 * once, so later setting changes are not reflected by this adapter.
	 */
	private boolean isMerkliste;
		
	public ResultPageAdapter(Context context, List<PinData> datas) {
		this.context = context;
		this.datas   = datas;
		imageloader  = new ListImageDownloader(context);
		
        isMerkliste = (MerklistManager.getInstance(context).showMerklist() && SharedSettings.getInstance(context).getEnabledPinTypes() == EcPinType.Merklist);
	}
	
	@Override
	public int getCount() {
		// A null list is reported as zero rows.
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}
	
	public List<PinData> getItems() {
		return datas;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids do not tell rows apart.
		return 0;
	}
	
	/**
	 * Appends to the current list rather than replacing it, e.g. a page of 20 added to 40 shown
	 * gives 60 rows. A null argument only triggers a redraw.
	 */
	public void updateDatas(List<PinData> datas) {
		if (datas != null){
			this.datas.addAll(datas);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView == null) {  
        	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);    		
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.result_page_item, null);
            
            holder.imgTitle = CommonUtils.checkView(convertView, ImageView.class, R.id.imgResultpageItemTitle);
            holder.imgStar = CommonUtils.checkView(convertView, ImageView.class, R.id.imgResultPageItemStar);
            holder.imgPin = CommonUtils.checkView(convertView, ImageView.class, R.id.imgResultpageItemPin);
            
            holder.txtResultPageItemTitle = CommonUtils.checkView(convertView, TextView.class, R.id.txtResultpageItemTitle);
            holder.txtResultPageItemCategory = CommonUtils.checkView(convertView, TextView.class, R.id.txtResultpageItemCategory);
            holder.txtResultPageItemDistance = CommonUtils.checkView(convertView, TextView.class, R.id.txtResultpageItemDistance);
            holder.txtResultPageItemCity = CommonUtils.checkView(convertView, TextView.class, R.id.txtResultpageItemCity);

            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        
        setValues(holder, this.datas.get(position));
        
        return convertView;
	}
	
	private void setValues(ViewHolder holder, PinData data) {
		// Each view is checked for null, so a layout lacking one of these ids still binds the
		// rest.
		if (holder.imgTitle != null) {
			// The thumbnail is loaded by ListImageDownloader into this row's ImageView, which may
			// be a recycled one.
			imageloader.download(data.getThumbUrl(context), holder.imgTitle);
		}
		
		if (holder.imgStar != null) {
			// The star's visibility is set on every bind, because a recycled row may still show
			// the star of its previous item.
			if(MerklistManager.getInstance(context).isAlreadyAdded(data)){
				holder.imgStar.setVisibility(View.VISIBLE);
			}
			else {
				holder.imgStar.setVisibility(View.GONE);
			}
		}
		
		if (holder.imgPin != null) {
			CategoryMappings.newInstance(context).setIconForView(data, context, holder.imgPin, isMerkliste);
		}
		
		if (holder.txtResultPageItemTitle != null) {
			holder.txtResultPageItemTitle.setText(data.getTitle());
		}
		
		if (holder.txtResultPageItemCategory != null) {
			holder.txtResultPageItemCategory.setText(data.getCategory());
		}
		
		if (holder.txtResultPageItemCity != null) {
			holder.txtResultPageItemCity.setText(data.getCity());
		}
		
		if (holder.txtResultPageItemDistance != null) {
			// The raw distance is turned into display text by CommonUtils.formatDistance using the
			// context.
			holder.txtResultPageItemDistance.setText(CommonUtils.formatDistance(context, data.getDistance()));
		}
	}
	
	private static class ViewHolder {
		private ImageView imgTitle;
		private ImageView imgStar;
		private ImageView imgPin;

		private TextView txtResultPageItemTitle;
		private TextView txtResultPageItemCategory;
		private TextView txtResultPageItemCity;
		private TextView txtResultPageItemDistance;
	}
}
