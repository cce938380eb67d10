/*
 * Runs the action bar of a result list. It shows or hides the add-all, show-on-map, delete and
 * download-map buttons, the count text, the sort spinner and a drag grabber, depending on whether
 * the wish list (Merkliste) is shown. Callers first call enableOnClickListeners, which fixes the
 * mode, and then dataChangedTo whenever the list changes. Both store the current pins and total,
 * which the click handlers use later. Dragging the grabber moves the sort spinner holder by
 * changing its top margin. Clicks fill the wish list, ask before clearing it, or open the map
 * activity with intent extras.
 */
package de.selnora.android.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import de.selnora.android.AppConfig;
import de.selnora.android.AppConstants;
import de.selnora.android.EcPinType;
import de.selnora.android.IAppConfig;
import de.selnora.android.R;
import de.selnora.android.SharedSettings;
import de.selnora.android.activity.eContentMapsActivity;
import de.selnora.android.map.PinData;
import de.selnora.android.merkliste.MerklistManager;
import de.selnora.android.offlinemaps.MapDownloadManager;
import de.selnora.android.util.CommonUtils;
import de.selnora.android.util.SortSettings;

import java.util.List;

public class ListActionListener implements View.OnTouchListener, View.OnClickListener {

	private Activity activity;
	/**
	 * Set only in enableOnClickListeners. It decides which buttons checkActionButtons shows and
	 * which box helper onClick uses for the map download.
	 */
	private boolean isMerkliste;
	private List<PinData> pinDatas;
	private int countAll;
	/**
	 * Distance between the finger's raw Y and the holder's top margin. It is captured on
	 * ACTION_DOWN and reused by MOVE and UP.
	 */
	private int yDelta;
	
	public ListActionListener(Activity activity){
		this.activity = activity;
	}
	
	/**
	 * Must run before dataChangedTo, which does not recompute the mode. Wish-list mode needs both
	 * the manager's showMerklist flag and enabled pin types equal to Merklist.
	 */
	public void enableOnClickListeners(List<PinData> pinDatas, int countAll){
		// Bestimmen wir gerade die Liste oder ist das eine Merkliste?
		this.isMerkliste = MerklistManager.getInstance(activity).showMerklist() && 
				(SharedSettings.getInstance(activity).getEnabledPinTypes() == EcPinType.Merklist);
		
		dataChangedTo(pinDatas, countAll);
	}
	
	/**
	 * Null and empty lists both leave the buttons visible but disabled. Any list with at least one
	 * pin enables them.
	 */
	public void dataChangedTo(List<PinData> pinDatas, int countAll){

		this.pinDatas = pinDatas;
		this.countAll = countAll;
		
		if (pinDatas == null || pinDatas.size() == 0) {
			checkActionButtons(false);
		} else {
			checkActionButtons(true);
		}
	}
	
	/**
	 * The mode decides which views are visible; enable only affects the views being shown. Views
	 * missing from the current layout are skipped by the null checks.
	 */
	private void checkActionButtons(boolean enable){
		
		View view;
	
		if (isMerkliste) {
			// Die Merkliste anzeigen? Auffegen und Löschen anzeigen
			// Die Liste der Buttons dann auswechseln
			view = activity.findViewById(R.id.btnResultToMap);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(this);
				view.setEnabled(enable);
			}
			
			view = activity.findViewById(R.id.btnDeleteMerklist);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(this);
				view.setEnabled(enable);
			}
				
			// Aufeinmal auf die Merkliste?
			view = activity.findViewById(R.id.btnAddResultToMerklist);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
			
			// Hochschieben?
			view = activity.findViewById(R.id.imgResultPageGrabber);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
			
			updateCounterSpinner();
				
		} else {
			// Wir sind nicht auf der Merkliste! Nur Aufeinmal auf die Merkliste anzeigen
			// Optionen Ausblenden
			view = activity.findViewById(R.id.btnAddResultToMerklist);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(this);
				view.setEnabled(enable);
			}
			
			view = activity.findViewById(R.id.imgResultPageGrabber);
			// updateCounterSpinner is evaluated first, so the count and spinner update even when
			// the grabber view is absent. The grabber is shown only when that call returns true;
			// otherwise its visibility is left unchanged.
			if (updateCounterSpinner() && (view != null)) {
				view.setVisibility(View.VISIBLE);
				view.setOnTouchListener(this);
				view.setEnabled(enable);
			}
			
			// Button zum Anzeigen der Merkliste ausblenden
	        view = activity.findViewById(R.id.btnResultToMap);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
			
			// Löschen der Merkliste ausblenden
			view = activity.findViewById(R.id.btnDeleteMerklist);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
		
		// Wenn wir Map-Download aktiviert haben, dann wollen wir den Download auf der Liste auch Auswählen können
		if (MapDownloadManager.getInstance(activity, null).isActivated()){
			view = activity.findViewById(R.id.btnDownloadMapFromList);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(this);
				view.setEnabled(enable);
			}
		} else {
			view = activity.findViewById(R.id.btnDownloadMapFromList);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Returns false only outside wish-list mode, when the spinner had no entries and sorting is
	 * not configured. In that case the caller leaves the grabber hidden.
	 */
	private boolean updateCounterSpinner() {

		// Gib aus, wie viele Einträge wir gefunden haben
		TextView txtCount = (TextView) activity.findViewById(R.id.txtResultPageCount);
		// A null list or a zero total hides the text. Otherwise, for example 20 loaded pins out of
		// 135 found are both passed to resultPage_count.
		if (pinDatas == null || countAll == 0) {
			txtCount.setVisibility(View.GONE);
		} else {
			txtCount.setText(activity.getString(R.string.resultPage_count, pinDatas.size(), countAll));
			txtCount.setVisibility(View.VISIBLE);
		}
		
		// Füllen wir die Auswahl an Sortierungen wenn wir überhaupt sortieren wollen
		Spinner sortSpinner = (Spinner) activity.findViewById(R.id.spinResultPageSort);
		SpinnerAdapter adapter = sortSpinner.getAdapter();
		
		if (!isMerkliste) {

			// The adapter is filled only once. Later calls that find entries just show the spinner
			// again, so the Event filtering chosen at the first fill stays in place.
			if ((adapter == null) || ((adapter != null) && (adapter.getCount() == 0))) {
				boolean enableSort = false; 
				IAppConfig config = AppConfig.getInstance(activity);
				// Sorting is offered only when the config enables the spinner and the server
				// version equals SERVER_VERSION4. Otherwise the spinner is hidden and false is
				// returned.
				if( config.showSortSpinner() && config.getServerVersion().equals(AppConstants.SERVER_VERSION4) ) {
					ArrayAdapter<SortSettings.SortItem> sortAdapter = new ArrayAdapter<SortSettings.SortItem>(activity, android.R.layout.simple_spinner_item);
					sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					enableSort = SharedSettings.getInstance(activity).getEnabledPinTypes() == EcPinType.Event;
					
					// For any pin type other than Event, the item whose sort value is "start asc"
					// is left out. For Events every item is added.
					for( SortSettings.SortItem item : SortSettings.getInstance(activity).getItems() ) {
						if( enableSort == false ) {
							// außer bei Events wird die chronologische Sortierung nicht angeboten
							if( !item.getSort().equals("start asc") )
								sortAdapter.add(item);
						}else{
							// bei Events werden alle Sortierungen durchgereicht
							sortAdapter.add(item);
						}				
					}
					
					sortSpinner.setAdapter(sortAdapter);
					sortSpinner.setSelection(SortSettings.getInstance(activity).getIndexOfSelectedItem());
					return true;
				}else{
					sortSpinner.setVisibility(View.GONE);
					enableSort = false;
				}
				
				return enableSort;
			} else {
				// Anzeigen
				sortSpinner.setVisibility(View.VISIBLE);
			}
		} else {
			sortSpinner.setVisibility(View.GONE);
		}
		return true;
	}

	/**
	 * Always returns true, so the grabber consumes every touch it receives. Raw Y is used, which
	 * stays independent of the grabber's own position on screen.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		
		Log.i("ListActionListener", "OnTouchEvent");
		
		if (v.getId() == R.id.imgResultPageGrabber){
			
			final int y = (int)event.getRawY();
			
			View vSpinner = activity.findViewById( R.id.spinResultPageHolder );
			View vBar = activity.findViewById( R.id.resultPageActions );
			
			RelativeLayout.LayoutParams spinner = (RelativeLayout.LayoutParams) vSpinner.getLayoutParams();
			
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
		    	case MotionEvent.ACTION_DOWN :
		    		
		    		// Kopiere die Layouts Parameter
			        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) vSpinner.getLayoutParams();
			        // For example, touching at y=500 with a top margin of 120 stores yDelta=380. A
			        // later move to y=560 then sets the margin to 180.
			        yDelta = y - lParams.topMargin;
			        break;
		      // On release, the holder snaps to margin 0 if the finger ended above the start
		      // offset. Otherwise it rests at the action bar's height.
		      case MotionEvent.ACTION_UP:
		            
		    	  		// Wenn wir überwiegend nach OBEN schieben, dann ergibt die Differenz Y - yDelta negative Ergebnisse
		    	  	
		    	  		if( yDelta > y )
		    	  			spinner.topMargin = 0;
		    	  		else
		    	  			spinner.topMargin = vBar.getHeight();
		    	  		vSpinner.setLayoutParams(spinner);
		        	
		            break; 
		      case MotionEvent.ACTION_POINTER_DOWN:
		    	  
		    	  	break;
		      case MotionEvent.ACTION_POINTER_UP:
		    	  
		    	  	break;
		      case MotionEvent.ACTION_MOVE:
		    	  
		    	  	// Der Liste soll unterhalb der nun erreichten Position sein!
		    	  	
		    	  	if( yDelta < y ){
		    	  		// Only moves below the start offset change the margin. With a holder of
		    	  		// 300, a grabber of 40 and a bar of 80, pos stays at most 380 up to y=640,
		    	  		// and the holder follows the finger. Beyond that it is clamped to the bar
		    	  		// height.
		    	  		int pos = y - vSpinner.getHeight() + v.getHeight();
		    	  		// Dürfen wir die Position setzen?
		    	  		if( pos <= vSpinner.getHeight() + vBar.getHeight() )
		    	  			spinner.topMargin = y - yDelta;
		    	  		else
		    	  			spinner.topMargin = vBar.getHeight();
		    	  	}
		    	  	
		    	  	// The params are reapplied on every move, which requests a new layout so the
		    	  	// holder is redrawn at its new margin.
		    	  	vSpinner.setLayoutParams(spinner);
		    	  	
		            break;
			}
		}
		return true;
		
	}

	/**
	 * Used as the No handler of the delete dialog. It performs no action.
	 */
	private DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Nothing
		}
	};
	
	/**
	 * Clears the whole wish list only after the user confirms the delete dialog.
	 */
	private DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			MerklistManager.getInstance(activity).removeAll();
		}
	};
	
	/**
	 * Dispatches on the view id. pinDatas is whatever the last dataChangedTo stored, and the
	 * buttons are disabled when that list is null or empty.
	 */
	public void onClick(View v) {
		
		if (v.getId() == R.id.btnAddResultToMerklist){
			
			// Add all PinDatas to the wishlist
			MerklistManager.getInstance(activity).addAll(pinDatas);
			
		} else if (v.getId() == R.id.btnResultToMap){
			
			// Display the merkliste on the map
			Intent intent = new Intent(activity, eContentMapsActivity.class);
			// REORDER_TO_FRONT brings an existing map activity instance forward instead of
			// stacking a new one. The extra asks it to show the wish list.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra( "merkliste", true );
			activity.startActivity(intent);
			
		} else if (v.getId() == R.id.btnDeleteMerklist){
		
			CommonUtils.buildAlertMessage(activity, positiveListener, R.string.notice_title, 
					negativeListener, R.string.alert_delete_wishlist, R.string.yes, R.string.no, android.R.drawable.ic_dialog_info);
			
		} else if (v.getId() == R.id.btnDownloadMapFromList){
			
			// Show the map and the current view from the result list
			// on the map to select the area
			if (isMerkliste) {
				// Merklist -> special code used
				MapDownloadManager.getInstance(activity, null).setBoxToDraw(CommonUtils.generateBoxForMerklist(pinDatas, activity));
			} else {
				// Simple Search or Map?
				MapDownloadManager.getInstance(activity, null).setBoxToDraw(CommonUtils.generateBoxFromPinDatas(pinDatas));
			}
			
			// The box is already stored on MapDownloadManager before the map activity is started
			// with the show_selection_for_list extra.
			Intent intent = new Intent(activity, eContentMapsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra( "show_selection_for_list", true );
			activity.startActivity(intent);
		}
	}
}
