/*
 * Shows the device's current GPS fix (latitude, longitude, accuracy and a geocoded place title)
 * and offers a button that places a phone call. GPSData pushes each new fix to the activity, and
 * setViews re-fills the text views from the latest location. The activity registers as an observer
 * in onCreate and onResume and unregisters in onPause. The number comes from the launching intent
 * or, when that is absent, from the navigation item of the intent's category once the button is
 * pressed.
 */
package de.selnora.android.activity;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.selnora.android.R;
import de.selnora.android.config.NavigationConfig;
import de.selnora.android.config.NavigationItem;
import de.selnora.android.net.gps.GPSChecker;
import de.selnora.android.net.gps.GPSData;
import de.selnora.android.routing.IWayPoint;
import de.selnora.android.routing.RoutingGeoCoder;
import de.selnora.android.service.EcException;
import de.selnora.android.util.CommonUtils;

public class CallContactActivity extends BasicActivity implements GPSData.GPSLocationListener {
	
	private LinearLayout mLayout;
	/**
	 * Number to dial. It stays null until set from the intent extra or, on the first click, from
	 * the category's navigation item, and is then kept for later clicks.
	 */
	private String tel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		GPSChecker.getInstance(this).resetAndCheck();
		GPSData.getInstance(this).addObserver(this);
		
		mLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.call_contact, null);
		setViews();
		
		ScrollView scroll = new ScrollView(this);
		scroll.setFillViewport(true);
		scroll.addView(mLayout);
		
		setContentView(scroll);
		
		// This is read after setViews, which does not use it; only the click listener needs it.
		tel = getIntent().getStringExtra("call_contact_number");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		GPSData.getInstance(this).removeObserver(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		GPSData.getInstance(this).addObserver(this);
	}
	
	/**
	 * Only views that are not GONE are filled or wired, so the layout can hide any of them. With
	 * no fix yet, the text views keep their layout values until the first location update.
	 */
	private void setViews() {
		if (mLayout != null) {
			Location location = GPSData.getInstance(this).getLocation();
			
			if (mLayout.findViewById(R.id.btnCallContact).getVisibility() != View.GONE) {
				mLayout.findViewById(R.id.btnCallContact).setOnClickListener(mClickListener); 
			}
			
			if (location != null) {
				if (mLayout.findViewById(R.id.txtCallContactLatitude).getVisibility() != View.GONE) {
					TextView txt = CommonUtils.findAndCastView(mLayout, TextView.class, R.id.txtCallContactLatitude);
					txt.setText(getResources().getString(R.string.callContact_Latitude, location.getLatitude()));
				}
				
				if (mLayout.findViewById(R.id.txtCallContactLongitude).getVisibility() != View.GONE) {
					TextView txt = CommonUtils.findAndCastView(mLayout, TextView.class, R.id.txtCallContactLongitude);
					txt.setText(getResources().getString(R.string.callContact_Longitude, location.getLongitude()));
				}
				
				if (mLayout.findViewById(R.id.txtCallContactAccuracy).getVisibility() != View.GONE) {
					TextView txt = CommonUtils.findAndCastView(mLayout, TextView.class, R.id.txtCallContactAccuracy);
					txt.setText(getResources().getString(R.string.callContact_Accuracy, location.getAccuracy()));
				}
				
				if (mLayout.findViewById(R.id.txtCallContactPosition).getVisibility() != View.GONE) {
					TextView text = CommonUtils.findAndCastView(mLayout, TextView.class, R.id.txtCallContactPosition);
					// Geocodes the fix to a waypoint whose title is shown, repeated on every
					// location update.
					IWayPoint point = RoutingGeoCoder.getWayPointByLocation(location, this);
					text.setText(getResources().getString(R.string.callContact_Position, point.getTitle()));
				}
			}
		}
	}
	
	@Override
	public void onGPSLocationChanged(Location location) {
		setViews();
	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (tel == null) {
				// A missing extra yields -1; if no navigation item is found, tel stays null and
				// startCall does nothing.
				int categoryId = getIntent().getIntExtra("CATEGORY_ID", -1);
				
				NavigationItem navItem = NavigationConfig.getInstance(CallContactActivity.this).getNavigationItem(categoryId);
				
				if (navItem != null) {
					
					tel = navItem.getUrl();
				}
			}
			
			startCall(tel);
		}
	};
	
	private void startCall(final String number) {
		if (number != null) {
			if (!TextUtils.isEmpty(number)) {
				try {
					Intent intent = new Intent(Intent.ACTION_CALL);
					// The string is parsed as the call URI unchanged, so it must already carry its
					// scheme, for example a tel: prefix.
					intent.setData(Uri.parse(number));
					startActivity(intent);
				} catch (Exception e) {
					// Any failure to start the call is reported to the user as a toast instead of
					// being thrown.
					CommonUtils.makeToastFromEcEx(this, new EcException(e)).show();
				}
			}
		}
	}

}
