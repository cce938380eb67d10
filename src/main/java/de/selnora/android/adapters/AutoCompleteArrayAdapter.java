/*
 * Binds search suggestions to rows of the layout given in the constructor, showing each term and,
 * for non-geo results, a count. getView inflates a row only when none is recycled, keeps its two
 * text views in a ViewHolder stored as the row's tag, then colours and fills them from the
 * SearchResult at that position.
 */
package de.selnora.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.selnora.android.R;
import de.selnora.android.autocomplete.SearchResult;
import de.selnora.android.autocomplete.SearchType;
import de.selnora.android.util.CommonUtils;

import java.util.List;

public class AutoCompleteArrayAdapter extends ArrayAdapter<SearchResult> {

	private Context mContext;
	private int layoutID;

	/**
	 * The id passed as textViewResourceId is also kept as the row layout that getView inflates, so
	 * it must be a layout containing both txtAutoCompleteTerm and txtAutoCompleteCount.
	 */
	public AutoCompleteArrayAdapter(Context context, int textViewResourceId,
			List<SearchResult> objects) {
		super(context, textViewResourceId, objects);
		this.mContext = context;
		this.layoutID = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(this.layoutID,
					parent, false);
			holder = new ViewHolder();
			holder.txtSearchTerm = CommonUtils.findAndCastView(convertView,
					TextView.class, R.id.txtAutoCompleteTerm);
			holder.txtCount = CommonUtils.findAndCastView(convertView,
					TextView.class, R.id.txtAutoCompleteCount);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SearchResult result = this.getItem(position);
		// Geo results get a blue term and no count; every other type gets gray text and its count,
		// e.g. a count of 12 shows as "12".
		if (result.getType().equals(SearchType.geo.type())) {
			holder.txtSearchTerm.setTextColor(mContext.getResources().getColor(
					R.color.blue));
		} else {
			holder.txtSearchTerm.setTextColor(mContext.getResources().getColor(
					R.color.text_gray));
		}
		holder.txtSearchTerm.setText(result.getTerm());
		
		if (!result.getType().equals(SearchType.geo.type())) {
			holder.txtCount.setText(String.valueOf(result.getCount()));
		} else {
			// The count is blanked explicitly because a recycled row may still show the count of
			// its previous item.
			holder.txtCount.setText("");
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView txtSearchTerm;
		TextView txtCount;
	}
}
