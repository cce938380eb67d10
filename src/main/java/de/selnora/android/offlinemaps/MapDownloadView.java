/*
 * Shows the bottom panel for an area chosen on the map. It inflates the map_download layout with a
 * zoom seek bar, a Wi-Fi pause checkbox, and buttons to download, cancel or clear the tile cache.
 * All behaviour lives in the listeners the caller passes in, such as MapDownloadManager's. The
 * view only wires those listeners to its children and displays the figures handed to
 * setInformations.
 */
package de.selnora.android.offlinemaps;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import de.selnora.android.MapDefaults;
import de.selnora.android.R;
import de.selnora.android.SharedSettings;

/**
 * This ViewGroup holds the MapDownload popup when the User has selected
 * an area on MapView. 
 * The user could there decide, how large the area should be
 * downloaded and/or if all cache tiles should be deleted for
 * the user to enhance the space on the device
 */
public class MapDownloadView extends FrameLayout{
	private Context mContext;
	private SeekBar bar;
	private Button btnDownload, btnCancel, btnClearCache;
	private TextView txtDescription, txtCache;
	private OnClickListener mClickListener;
	private SeekBar.OnSeekBarChangeListener mSeekBarListener;
	private CheckBox checkBox;
	private CompoundButton.OnCheckedChangeListener mOnCheckedChanged;
	private View inflatedView;

	/**
	 * Leaves every child field null, so setInformations needs a view built by the four-argument
	 * constructor.
	 */
	public MapDownloadView(Context context) {
		super(context);
	}
	public MapDownloadView(Activity context,
			OnClickListener clickListener, SeekBar.OnSeekBarChangeListener seekbarListener,
			CompoundButton.OnCheckedChangeListener checkChangeListener) {
		super(context);
		mContext = context;
		// The listeners are stored before setViews and setDefaults because setDefaults attaches
		// them to the children found in the inflated layout.
		mClickListener = clickListener;
		mSeekBarListener = seekbarListener;
		mOnCheckedChanged = checkChangeListener;
		inflatedView = LayoutInflater.from(mContext).inflate(R.layout.map_download, null);
		setViews();
		setDefaults();
		super.addView(inflatedView);
	}
	private void setViews(){
		if (inflatedView != null){
		btnCancel = (Button) inflatedView.findViewById(R.id.btnCancelMapDownload); //cancel
		btnDownload = (Button) inflatedView.findViewById(R.id.btnFinishMapDownload); // download
		btnClearCache = (Button) inflatedView.findViewById(R.id.btnDeleteCacheMapDownload);
		bar = (SeekBar) inflatedView.findViewById(R.id.seekBarZoom); // zoom seek bar
		txtDescription = (TextView) inflatedView.findViewById(R.id.txtMapDownloadDescription);
		txtCache = (TextView) inflatedView.findViewById(R.id.txtMapDownloadCache);
		checkBox = (CheckBox) inflatedView.findViewById(R.id.checkBPauseDownload);
		}
	}
	private void setDefaults(){
		if (bar != null){
			// The configured maximum download zoom becomes the seek bar's upper limit. Its lower
			// bound is enforced by the listener in MapDownloadManager.
			bar.setMax((int)MapDefaults.getInstance(mContext).getMapDownloadMaxZoom());
			bar.setOnSeekBarChangeListener(mSeekBarListener);
		}
		if (checkBox != null){
			// The stored value is applied before the listener is attached, so setting the initial
			// state does not write it back to the settings.
			checkBox.setChecked(SharedSettings.getInstance(mContext).getMapDownloadWifiPause());
			checkBox.setOnCheckedChangeListener(mOnCheckedChanged);
		}
		// The three buttons share one listener that tells them apart by view id, and they are
		// wired only if all three were found.
		if (btnCancel != null && btnDownload !=null && btnClearCache != null) {
			btnDownload.setOnClickListener(mClickListener);
			btnCancel.setOnClickListener(mClickListener);
			btnClearCache.setOnClickListener(mClickListener);
		}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Returning true consumes every touch on the panel, so taps on its background do not reach
		// the map underneath.
		return true;
	}
	/**
	 * maxZoom fills the description while currentZoom moves the seek bar, and MapDownloadManager
	 * passes the same value for both.
	 */
	public void setInformations(int mapTilesCount, int minZoom, int maxZoom, double size, int currentZoom, double cacheSize){
		txtDescription.setText(getResources().getString(R.string.mapDownload_descriptionTextSelection,mapTilesCount,minZoom,maxZoom,size));
		bar.setProgress(currentZoom);
		txtCache.setText(getResources().getString(R.string.mapDownload_descriptionTextCache, String.valueOf(cacheSize)));
	}
}
