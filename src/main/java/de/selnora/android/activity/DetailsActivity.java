/*
 * Shows one place passed in the intent as a PinData, with its photo, icon, title, category,
 * distance and HTML details, in one of two layouts. The action-bar layout adds map and bookmark
 * buttons. When the bookmark list is not being shown, the tour string is fetched in the
 * background. A fetched tour is saved to the shared settings, while a missing tour goes through
 * mHandler, which greys the map button and shows a toast on the main thread.
 */
package de.selnora.android.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import de.selnora.android.LayoutConfig;
import de.selnora.android.R;
import de.selnora.android.SharedSettings;
import de.selnora.android.caching.CachingTypes;
import de.selnora.android.caching.CachingUtils;
import de.selnora.android.categorymapping.CategoryMappings;
import de.selnora.android.listener.DetailsTabActionsListeners;
import de.selnora.android.listener.ResponseTourStringListener;
import de.selnora.android.map.PinData;
import de.selnora.android.merkliste.MerklistData;
import de.selnora.android.merkliste.MerklistManager;
import de.selnora.android.net.gps.GPSData;
import de.selnora.android.net.image.ImageDownloader;
import de.selnora.android.util.CommonUtils;

public class DetailsActivity extends BasicActivity {

	private ProgressDialog mProgressDialog;
	private String mUrl = "";
	private Bitmap bm;
	private boolean isActionBarVisible;
	private Button mapButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.app_title);

		// Defaults to true, so callers that pass no flag get the layout with the map and bookmark
		// buttons.
		isActionBarVisible = getIntent().getBooleanExtra("detailsShowActionBar", true);

		// Must be present, because every field read below dereferences it.
		PinData pd = (PinData) getIntent().getSerializableExtra("result object");

		if (!MerklistManager.getInstance(this).showMerklist()) {
			// The listener field is already set here, because field initializers run when the
			// activity is constructed, before onCreate.
			CommonUtils.downloadTourString(this, pd, mTourStringListener);
		}

		if (isActionBarVisible) {
			setContentView(R.layout.details_onepage_layout);

			mapButton = (Button) findViewById(R.id.mapBtn);
			Button markButton = (Button) findViewById(R.id.btnAddToMerkliste);

			if (!LayoutConfig.getInstance(this).isMerklistActivated()) {
				markButton.setVisibility(View.GONE);
			} else if (!MerklistManager.getInstance(this).isAlreadyAdded(new MerklistData(pd))) {
				Drawable drawable = getResources().getDrawable(R.drawable.star);
				
				// The icon is meant to be 24 dp, and multiplying by the screen density turns that
				// into pixels, for example 24 × 1.5 = 36 px at density 1.5.
				float factor = getResources().getDisplayMetrics().density;

				CommonUtils.setColorFilterGray(drawable, (int) (24 * factor));

				markButton.setCompoundDrawables(drawable, null, null, null);
			}
		} else {
			setContentView(R.layout.details_layout);
		}

		WebView wbvDefault = (WebView) findViewById(R.id.wbvDetails);
		wbvDefault.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);

		mUrl = pd.getThumbUrl(this);
		ImageView imvPhoto = (ImageView) findViewById(R.id.imvPhoto);
		ProgressBar pbLoading = (ProgressBar) findViewById(R.id.pbLoading);

		ImageDownloader.getInstance(this).download(mUrl, imvPhoto, pbLoading, CachingTypes.Image, CachingUtils.getFileNameFromURL(mUrl), "default_photo");


		View view = findViewById(R.id.imvPinResulstList);
		if (view != null) {
			CategoryMappings.newInstance(this).setIconForView(pd, this, (ImageView) view, MerklistManager.getInstance(this).showMerklist());
		}

		TextView txvName = (TextView) findViewById(R.id.txvName);
		
		if (CommonUtils.isNotNull(pd.getTitle())) {
			txvName.setText(pd.getTitle());
		}

		TextView txvType = (TextView) findViewById(R.id.txvType);
		
		if (CommonUtils.isNotNull(pd.getCategory())) {
			txvType.setText(pd.getCategory());
		}

		TextView txvDistance = (TextView) findViewById(R.id.txvDistance);

		// Werden vom Server Daten fuer die Entfernung mitgesendet dann diese verwenden
		// Aber erst ab > 0
		if (pd.getDistance() > 0) {
			// Server distances are in kilometres: 0.35 takes the metre branch and shows as 350 m,
			// while 1.24 shows as 1.2 km.
			if (pd.getDistance() < 1.0) {
				// Auf 0,01km runden und in Meter umrechnen
				txvDistance.setText(getResources().getString(R.string.distance_m, (CommonUtils.roundDouble(pd.getDistance(), 100) * 1000)));
			} else {
				// Hier runden wir auf 0,1km genau
				txvDistance.setText(getResources().getString(R.string.distance_km, CommonUtils.roundDouble(pd.getDistance(), 10)));
			}
			// Andernfalls rechnen wir die Differenz selber aus
		} else {
			Location currentLocation = GPSData.getInstance(this).getLocation();

			if (currentLocation != null) {
				
				// Copying the current location keeps its other attributes, so only the coordinates
				// differ between the two points.
				Location pinLocation = new Location(currentLocation);
				// Coordinates arrive as strings, and Double.parseDouble throws
				// NumberFormatException if they are not numeric.
				pinLocation.setLatitude(Double.parseDouble(pd.getLat()));
				pinLocation.setLongitude(Double.parseDouble(pd.getLon()));

				// distanceTo returns metres, so 2345 m takes the else branch and shows as 2.3 km
				// after rounding to tenths of a kilometre.
				double meters = currentLocation.distanceTo(pinLocation);

				if (meters < 1000.0) {
					// Distances under a kilometre are passed to the metre format string without
					// rounding.
					txvDistance.setText(getResources().getString(R.string.distance_m, meters));
				} else {
					txvDistance.setText(getResources().getString(R.string.distance_km, CommonUtils.roundDouble(meters / 1000, 10)));
				}
			}
		}

		if (CommonUtils.isNotNull(pd.getDetails())) {
			// The HTML is rendered with about:blank as its base, so relative references in it have
			// no server address to resolve against.
			wbvDefault.loadDataWithBaseURL(
					"about:blank",
					pd.getDetails(),
					"text/html",
					"utf-8",
					null);
		}

		// Click listeners are wired only when the action-bar layout was inflated.
		if(isActionBarVisible) {
			new DetailsTabActionsListeners(this).enableOnClickListeners();
		}
	}

	private ResponseTourStringListener mTourStringListener = new ResponseTourStringListener() {

		@Override
		public void onTourNotExist() {
			// mapButton is looked up only in the action-bar layout, so the greying message is sent
			// only in that case.
			if (isActionBarVisible) {
				mHandler.sendEmptyMessage(5);
			}
		}

		@Override
		public void onDownloadComplete(String tourString, PinData pinData) {

			final SharedSettings settings = SharedSettings.getInstance(DetailsActivity.this);

			settings.setCurrentTourString(tourString);
		}
	};

	private void endLoading() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * The Handler is created along with the activity on the main thread, so its messages run there
	 * even if the tour callback arrives from another thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 4:
					endLoading();

					ImageView imvPhoto = (ImageView) findViewById(R.id.imvPhoto);

					// An empty thumbnail URL hides the photo view, and otherwise the held bitmap
					// is shown.
					if (CommonUtils.isNotNull(mUrl)) { // Wenn man Bild bekommen hat
						imvPhoto.setImageBitmap(bm);
					} else {
						imvPhoto.setVisibility(ImageView.GONE);
					}

					break;
				case 5: // Message, wenn eine Tour nicht existiert
					mapButton.setBackgroundDrawable(CommonUtils.setColorFilterGray(mapButton.getBackground(), 60));
					Toast.makeText(DetailsActivity.this, R.string.tour_not_exist, Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
}
