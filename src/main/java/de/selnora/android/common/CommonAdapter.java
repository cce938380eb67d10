/*
 * Feeds a list widget one row per string in the given array, each row inflated from the item
 * layout and showing its string in the row's text view. Rows are recycled: a fresh view gets a new
 * ViewHolder stored as its tag, while a reused view gets its holder back from the tag. In both
 * cases the text is cleared before the row's string is set.
 */
package de.selnora.android.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.selnora.android.R;

public class CommonAdapter extends BaseAdapter {
	private Activity activity;
	private String[] strArray;

	public CommonAdapter(Activity activity, String[] strArray) {
		super();
		this.activity = activity;
		this.strArray = strArray;
	}

	@Override
	public int getCount() {
		return this.strArray.length;
	}

	@Override
	public Object getItem(int position) {
		return this.strArray[position];
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply the positions, so they carry no identity beyond the array order.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		
		if(view == null){
			view = activity.getLayoutInflater().inflate(R.layout.item, null);
			
			holder = new ViewHolder();
			holder.category = (TextView) view.findViewById(R.id.TextView_item);

			holder.init();

			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
			holder.init();
		}
		
		holder.category.setText(this.strArray[position]);
		
		parent.invalidate();

		return view;
	}

	protected class ViewHolder {
		public ImageView img = null;
		public TextView category = null;

		public void init() {
			this.category.setText("");
		}
	}
}
