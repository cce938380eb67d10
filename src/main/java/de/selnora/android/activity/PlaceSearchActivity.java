/*
 * Lets the user type a place name, geocodes it on a background thread, and lists up to 15 matching
 * addresses. Tapping one returns it as the "address_place" extra with RESULT_OK, and Cancel
 * returns RESULT_CANCELED. The worker thread and the UI communicate through mHandler: a start
 * message opens a progress dialog, and an end message closes it and rebinds the list from the
 * addresses field, which the thread replaces just before sending that message. When the activity
 * runs inside a parent activity, results are set on the parent instead.
 */
package de.selnora.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.selnora.android.AppConstants;
import de.selnora.android.R;
import de.selnora.android.adapters.PlaceListAdapter;
import de.selnora.android.routing.RoutingGeoCoder;

import java.util.ArrayList;
import java.util.List;

public class PlaceSearchActivity extends BasicActivity {
	/**
	 * Each search replaces this list wholesale. The item click listener indexes it by list
	 * position, so it must hold the same entries the adapter shows.
	 */
	private List<Address> addresses = new ArrayList<Address>();
	private ProgressDialog mProgress;
	private TextView noResult;
	private ListView places;
	private PlaceListAdapter adapter;

	private View.OnClickListener mClickListenerOK = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startSearch();
		}
	};

	private View.OnClickListener mClickListenerCancel = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// hide keyboard
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(findViewById(R.id.txtBoxPlaceSearch).getWindowToken(), 0);

			// return canceld - tab activity or single
			if (PlaceSearchActivity.this.getParent() == null) {
				PlaceSearchActivity.this.setResult(RESULT_CANCELED, PlaceSearchActivity.this.getIntent());
			}
			else {
				PlaceSearchActivity.this.getParent().setResult(RESULT_CANCELED, PlaceSearchActivity.this.getIntent());
			}

			// close view
			PlaceSearchActivity.this.finish();

		}
	};

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// tab activity or single
			if (PlaceSearchActivity.this.getParent() == null) {
				// The activity's own launch intent is reused as the result, so any extras it
				// arrived with travel back alongside the chosen address.
				Intent data = PlaceSearchActivity.this.getIntent();
				data.putExtra("address_place", addresses.get(position));
				PlaceSearchActivity.this.setResult(RESULT_OK, PlaceSearchActivity.this.getIntent());
			}
			else {
				PlaceSearchActivity.this.getIntent().putExtra("address_place", addresses.get(position));
				PlaceSearchActivity.this.getParent().setResult(RESULT_OK, PlaceSearchActivity.this.getIntent());
			}

			// close view
			PlaceSearchActivity.this.finish();
		}
	};

	/**
	 * The handler is created while the activity is constructed on the UI thread, so handleMessage
	 * runs there and may touch the dialog and the list, which the worker thread does not.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case AppConstants.SEARCHING_FOR_PLACE_START:
					showProgressDialog(getResources().getString(R.string.loading));
					break;
				case AppConstants.SEARCHING_FOR_PLACE_END:
					dismissProgressDialog();
					updateListView();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedBundleInstance) {
		super.onCreate(savedBundleInstance);
		this.setContentView(R.layout.place_search_layout);

		Button buttonOK = (Button) findViewById(R.id.btnPlaceSearchOK);
		Button buttonCancel = (Button) findViewById(R.id.btnPlaceSearchCancel);

		buttonOK.setOnClickListener(mClickListenerOK);
		buttonCancel.setOnClickListener(mClickListenerCancel);

		this.places = (ListView) findViewById(R.id.listViewPlaces);
		places.setOnItemClickListener(mItemClickListener);
		// The adapter is attached to the ListView only in updateListView, so the list stays empty
		// until the first search completes.
		adapter = new PlaceListAdapter(this, new int[] { R.layout.place_search_list_item }, addresses);

		this.noResult = (TextView) findViewById(R.id.txtPlaceSearchNoResult);

	}

	/**
	 * Start search for places
	 */
	private void startSearch() {
		// Each OK press starts its own thread, and each thread sends a start and an end message
		// around the geocoder call.
		new Thread() {
			@Override
			public void run() {

				mHandler.sendEmptyMessage(AppConstants.SEARCHING_FOR_PLACE_START);

				EditText textBox = (EditText) findViewById(R.id.txtBoxPlaceSearch);
				String name = textBox.getText().toString();

				// hide keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(findViewById(R.id.txtBoxPlaceSearch).getWindowToken(), 0);

				// The geocoder returns at most 15 addresses. The field is reassigned rather than
				// changed in place, so the adapter sees the new results only when updateListView
				// passes them in.
				addresses = RoutingGeoCoder.getAddressListByName(name, 15, PlaceSearchActivity.this);

				mHandler.sendEmptyMessage(AppConstants.SEARCHING_FOR_PLACE_END);
			}
		}.start();
	}

	private void updateListView() {
		// Rebinding and invalidating forces the visible rows to redraw with the new entries.
		adapter.clearAndSetList(addresses);
		places.setAdapter(adapter);
		places.invalidateViews();

		// set no result notification
		if (addresses.size() > 0) {
			noResult.setVisibility(View.INVISIBLE);
		}
		else {
			noResult.setVisibility(View.VISIBLE);
		}
	}

	private void showProgressDialog(String msg) {
		this.mProgress = new ProgressDialog(this);
		this.mProgress.setMessage(msg);
		this.mProgress.show();
	}

	private void dismissProgressDialog() {
		// mProgress is null until the first start message has been handled.
		if (this.mProgress != null) {
			this.mProgress.dismiss();
		}
	}
}
