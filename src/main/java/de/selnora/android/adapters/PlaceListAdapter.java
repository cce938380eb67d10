package de.selnora.android.adapters;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.selnora.android.R;

import java.util.List;

/**
 * Rows for geocoder Address results: the address lines on top, and the admin area with the last
 * line below.
 */
public class PlaceListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Only mLayouts[0] is used. It must contain both text views.
	 */
	private int[] mLayouts;
	private List<Address> mContent;

	public PlaceListAdapter(Context context, int[] itemLayouts,
			List<Address> content) {
		mInflater = LayoutInflater.from(context);
		mLayouts = itemLayouts;
		mContent = content;
	}

	@Override
	public int getCount() {
		return mContent.size();
	}

	@Override
	public Address getItem(int position) {
		return mContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if (convertView == null) {

			convertView = mInflater.inflate(mLayouts[0], null);
			// Creates a ViewHolder and store references to the two children
			// views
			holder = new ViewHolder();

			holder.featureName = (TextView) convertView
					.findViewById(R.id.txtPlaceSearchListItem);

			holder.adminArea = (TextView) convertView
					.findViewById(R.id.txtPlaceSearchListItemSub);

			convertView.setTag(holder);

		} else {

			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (ViewHolder) convertView.getTag();

		}
		
		// all address lines except the last one; the last one goes to the sub line
		Address curAddress = mContent.get(position);
		String address = "";
		for( int i=0; i<curAddress.getMaxAddressLineIndex(); i++) {
			if (i!=0) {
				address +="\n";
			}
			address += mContent.get(position).getAddressLine(i);
		}
		holder.featureName.setText(address);
		// getMaxAddressLineIndex is -1 when the address has no lines.
		String lastLine = curAddress.getMaxAddressLineIndex() < 0 ? "" : curAddress.getAddressLine(curAddress.getMaxAddressLineIndex());
		// Admin area "X" and last line "Y" give "X, Y". An empty admin area gives just "Y".
		holder.adminArea.setText(!TextUtils.isEmpty(curAddress.getAdminArea())?curAddress.getAdminArea()+", "+lastLine:lastLine);

		return convertView;
	}

	public void clearAndSetList(List<Address> list) {
		// The old list is emptied, and the caller must call notifyDataSetChanged.
		mContent.clear();
		mContent = list;
	}

	/**
	 * Just to pack all the info needed to build a row
	 */
	static class ViewHolder {
		TextView featureName;
		TextView adminArea;
	}

}
