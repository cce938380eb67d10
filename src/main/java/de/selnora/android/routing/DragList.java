/*
 * Binds a DragListView to a DragListAdapter over the waypoints and turns list gestures into
 * waypoint edits. A drop, a removal or a touch release changes the adapter and redraws the list.
 * It then hands the adapter's waypoints to the shared CalculateRoute, which marks the route stale
 * and notifies its observers. As a WayPointListener, this class passes replacement lists on to the
 * adapter.
 */
package de.selnora.android.routing;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import de.selnora.android.R;
import de.selnora.android.adapters.DragListAdapter;
import de.selnora.android.listener.DragListener;
import de.selnora.android.listener.DropListener;
import de.selnora.android.listener.RemoveListener;
import de.selnora.android.listener.WayPointListener;

public class DragList implements WayPointListener
{
	private DragListAdapter adapter = null;
	private DragListView lv = null;
	private Context mContext;

	public DragList(DragListView listView, final Context context, WayPoints wayPoints)
	{
		adapter = new DragListAdapter(context,
									  new int[] { R.layout.dragitem },
									  new int[] { R.id.txt_waypointItem, 
												  R.id.txtSubwaypointItem,
												  R.id.txtWayPointPosition }, 
									  wayPoints);
		lv = listView;
		lv.setAdapter(adapter);
		
		adapter.setTouchListener(mTouchListener);
		
		mContext = context;
		// lv is declared as DragListView, so this test holds for any non-null view.
		if (lv instanceof DragListView)
		{
			lv.setDropListener(mDropListener);
			lv.setRemoveListener(mRemoveListener);
			lv.setDragListener(mDragListener);
		}
	}
	
	/**
	 * onDrop commits the reorder and publishes it to CalculateRoute. onMove only updates the
	 * adapter as a live preview and returns the position the adapter reports, or to when the
	 * adapter is of another type.
	 */
	private DropListener mDropListener = new DropListener() {
		public void onDrop(int from, int to)
		{
			ListAdapter adapter = lv.getAdapter();
			if (adapter instanceof DragListAdapter)
			{
				((DragListAdapter)adapter).onDrop(from, to);
				lv.invalidateViews();
				CalculateRoute.getInstance(mContext).setWayPoints(
						((DragListAdapter)adapter).getWayPoints());
			}
		}

		public int onMove(int from,int to) {
			int position = to;
			ListAdapter adapter = lv.getAdapter();
			if (adapter instanceof DragListAdapter)
			{
				position = ((DragListAdapter)adapter).onMove(from, to);
				lv.invalidateViews();
			}
			return position;
		}
	};
	
	private RemoveListener mRemoveListener = new RemoveListener()
	{
		public void onRemove(int which)
		{
			ListAdapter adapter = lv.getAdapter();
			if (adapter instanceof DragListAdapter)
			{
				((DragListAdapter)adapter).onRemove(which);
				lv.invalidateViews();
				CalculateRoute.getInstance(mContext).setWayPoints(
						((DragListAdapter)adapter).getWayPoints());
			}
		}
	};
	
	private DragListener mDragListener = new DragListener()
	{

		// Remembers the view from drag start, so onStopDrag can make it visible again along with
		// the view passed at the end.
		View tempItemView;

		public void onDrag(int x, int y, ListView listview)
		{

		}

		public void onStartDrag(View itemView)
		{
			tempItemView = itemView;
        }

		// Restores visibility of both views and of the grabber icon; a null end view skips all of
		// it.
		public void onStopDrag(View itemView)
		{
			if(itemView != null)
			{
				itemView.setVisibility(View.VISIBLE);
				tempItemView.setVisibility(View.VISIBLE); 
				ImageView iv = (ImageView)itemView.findViewById(R.id.grabber);
				if (iv != null)
				{
					iv.setVisibility(View.VISIBLE);
				}
			}
        }
	};

	public void validateViews()
	{
		lv.invalidateViews();
	}
	
	public void clear()
	{
		this.adapter.clearList();
	}
	
	/**
	 * A touch released on a view this listener is attached to removes the waypoint at that view's
	 * list position. Returning false lets the event continue to other handlers, and the adapter
	 * decides which views get this listener.
	 */
	private View.OnTouchListener mTouchListener = new View.OnTouchListener()
	{

		public boolean onTouch(View v, MotionEvent event)
		{
			
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                int position = lv.getPositionForView(v);
                adapter.onRemove(position);
                CalculateRoute.getInstance(mContext).setWayPoints(adapter.getWayPoints());
                lv.invalidateViews();
            }
			return false;
		}

	};

	
	/**
	 * Only the new list is used. The list is not redrawn here; validateViews does that.
	 */
	public void WayPointsChanged(WayPoints newPoints, WayPoints oldPoints)
	{
		adapter.setWayPoints(newPoints);
		
	}
}
