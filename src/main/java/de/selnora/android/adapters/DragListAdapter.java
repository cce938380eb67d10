package de.selnora.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.selnora.android.R;
import de.selnora.android.listener.DropListener;
import de.selnora.android.listener.RemoveListener;
import de.selnora.android.routing.IWayPoint;
import de.selnora.android.routing.WayPoints;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter between the WayPoints and the list that shows them, with a letter
 * for each position
 */
public final class DragListAdapter extends BaseAdapter implements
		RemoveListener, DropListener {

	private LayoutInflater mInflater;
	/**
	 * mIds[0] is the title view. A second id and a third id, when given, are the subtitle view and
	 * the position-letter view.
	 */
	private int[] mIds;
	/**
	 * Only mLayouts[0] is used, for every row.
	 */
	private int[] mLayouts;

	private WayPoints mContent;
	private List<Character> alphabet;
	/**
	 * Set by onDrop. The next getView resets the letters, then clears this flag.
	 */
	private boolean isDropped = false;

	/**
	 * Just to pack all the info needed to build a row
	 */
	static class ViewHolder {
		TextView title;
		TextView subTitle;
		TextView position;
		
	}

	/**
	 * One layout and one id, so rows show only the title.
	 */
	public DragListAdapter(Context context, WayPoints content) {
		init(context, new int[] { android.R.layout.simple_list_item_1 },
				new int[] { android.R.id.text1 }, content);
	}

	/**
	 * Just save the content and the context.
	 */
	public DragListAdapter(Context context, int[] itemLayouts, int[] itemIDs,
			WayPoints content) {
		init(context, itemLayouts, itemIDs, content);
	}

	private void init(Context context, int[] layouts, int[] ids,
			WayPoints content) {

		mInflater = LayoutInflater.from(context);
		mIds = ids;
		mLayouts = layouts;
		mContent = content;
		alphabet = new ArrayList<Character>();
		generateAlphabet();
	}

	private void generateAlphabet() {
		// One character per row position, 'A' + i for i from 0 to 26, so position 0 gets 'A'.
		for(int i=0;i<27;i++){
			alphabet.add((char)('A' + i));
		}
	}

	/**
	 * just return the number of items in the list
	 */
	public int getCount() {
		return mContent.size();
	}

	@Override
	public IWayPoint getItem(int position) {
		return mContent.get(position);
	}

	/**
	 * Return the position as the item id
	 */
	public long getItemId(int position) {
		// Ids are positions, so they change whenever rows move.
		return position;
	}
	
	public WayPoints getWayPoints(){
		return mContent;
	}

	private View.OnTouchListener mTouchListener;
	/**
	 * Must be set before rows are inflated. The delete button listener is attached only at
	 * inflation, so rows created earlier keep the old one.
	 */
	public void setTouchListener(View.OnTouchListener l) {
        mTouchListener = l;
    }

	/**
	 * build the layout for every row
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		
		
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.

		if (convertView == null) {
			
			convertView = mInflater.inflate(mLayouts[0], null);
			// Creates a ViewHolder and store references to the three children
			// views
			holder = new ViewHolder();

			holder.title = (TextView) convertView.findViewById(mIds[0]);
			// the short constructor gives one id and a layout without delete button
			holder.subTitle = mIds.length > 1 ? (TextView) convertView.findViewById(mIds[1]) : null;
			holder.position = mIds.length > 2 ? (TextView) convertView.findViewById(mIds[2]) : null;

			View delete = convertView.findViewById(R.id.delete_button);
			if (delete != null)
				delete.setOnTouchListener(mTouchListener);
			
			convertView.setTag(holder);

		} else {

			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (ViewHolder) convertView.getTag();

		}

		// Bind data to the views: you can change the UI here.

		String text = mContent.get(position).getTitle();
		holder.title.setText(text);
		
		String label = mContent.get(position).getCategory();
		if (holder.subTitle != null)
			holder.subTitle.setText(label);

		// after a drop the letters are assigned in order again
		if(isDropped) {
			alphabet.clear();
			generateAlphabet();
			isDropped = false;
		}
		if (holder.position != null)
			holder.position.setText(String.valueOf(alphabet.get(position)));
		
		return convertView;
	}

	public void addItem(IWayPoint wayPoint) {

		mContent.add(wayPoint);

	}

	/**
	 * resets the content of the adapter
	 */
	public void clearList() {
		mContent.clear();
	}

	public void setWayPoints(WayPoints points){
		// The old list is emptied before the swap, so any other holder of that WayPoints instance
		// sees it empty. The adapter is not notified here.
		mContent.clear();
		mContent = points;
	}
	
	public void onRemove(int which) {
		// An out-of-range index is ignored instead of throwing.
		if (which < 0 || which >= mContent.size())
			return;
		mContent.remove(which);
		
	}

	public void onDrop(int from, int to) {
		// This only sets a flag. The letters are reset on the next getView call, which needs the
		// list to redraw.
		isDropped = true;
	}

	public int onMove(int from, int to) {
		// The waypoint and its letter move together so both lists stay index-aligned. For example,
		// moving 0 to 2 in [A,B,C] gives [B,C,A] until the drop resets the letters.
		IWayPoint tempPoint = mContent.get(from);
		Character tempCharacter = alphabet.get(from);
		mContent.remove(from);
		mContent.add(to, tempPoint);
		
		alphabet.remove(from);
		alphabet.add(to, tempCharacter);
		
        return to;
	}

}
