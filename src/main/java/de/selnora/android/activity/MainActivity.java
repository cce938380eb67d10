/*
 * Home screen with a navigation menu, an animated banner and map-download dialogs. Message 1 on
 * mHandler marks the end of startup. It comes either from the init thread, which runs when online
 * and not already initialized, or from a one-second delayed send. Handling it starts any pending
 * QR connector, the banner animation and GPS observation, and sets loadFinish. Menu items come
 * from NavigationConfig's online or offline list, refreshed in onResume and on connectivity
 * changes. Intent extras from notifications open download dialogs, which observer keeps updated
 * from the download service.
 */
package de.selnora.android.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import de.selnora.android.R;
import de.selnora.android.adapters.MenuListAdapter;
import de.selnora.android.config.ActivityAction;
import de.selnora.android.config.NavigationConfig;
import de.selnora.android.config.NavigationItem;
import de.selnora.android.init.InitializationException;
import de.selnora.android.init.InitializerManager;
import de.selnora.android.net.gps.GPSChecker;
import de.selnora.android.net.gps.GPSData;
import de.selnora.android.offlinemaps.MapDownloadManager;
import de.selnora.android.offlinemaps.MapDownloader;
import de.selnora.android.offlinemaps.RemainingTilesChangeListener;
import de.selnora.android.qr.QRConnector;
import de.selnora.android.service.ConnectionManager;
import de.selnora.android.service.EcException;
import de.selnora.android.util.CommonUtils;

import java.util.ArrayList;

public class MainActivity extends BasicActivity implements Handler.Callback {

	/**
	 * Metres, compared directly with Location.getAccuracy().
	 */
	private double ACCURACY = 50; // gps accuracy
	private AnimationDrawable mFrameAnimation;
	private ArrayList<NavigationItem> mItems;
	private ListView lsvHome;
	private QRConnector connector;
	/**
	 * Stays false until message 1 is handled, so onResume skips the GPS provider check during
	 * startup.
	 */
	private boolean loadFinish = false;
	/**
	 * Created while the activity is constructed, so it delivers messages to this activity's
	 * thread.
	 */
	private Handler mHandler = new Handler(this);
	/**
	 * The single tracked dialog; each new notification dialog replaces it after dismissing the old
	 * one.
	 */
	private AlertDialog dialog;
	private MenuListAdapter adapter;
	/**
	 * barGesamt, barZoom and txtZoom belong to the most recently built download dialog and are
	 * updated by observer.
	 */
	private ProgressBar barGesamt;
	private ProgressBar barZoom;
	private TextView txtZoom;
	
	public static final String RESET_MAP = "reset map";
	public static final String IS_INITIALIZED = "is_initialised";
	public static final String ERROR_MSG = "error_msg";
	private static final String RESULT_PAGE_TITLE = "result_page_title";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.app_title);
		setContentView(R.layout.home_layout);

		// If either condition fails, message 1 is scheduled instead, without running
		// initialization.
		if (ConnectionManager.getInstance(this).isConnected() && !getIntent().getBooleanExtra(IS_INITIALIZED, false)) {
			new Thread(initiate).start();
			getIntent().removeExtra(IS_INITIALIZED);
		} else {
			// sonst sendet der Init-Thread Nachricht 1
			mHandler.sendEmptyMessageDelayed(1, 1000);
		}

		if (getIntent().getSerializableExtra(ERROR_MSG) != null) {
			CommonUtils.showAlertMessage(this, (EcException) getIntent().getSerializableExtra(ERROR_MSG));
			// Removed after display so later reads of this intent do not show the error again.
			getIntent().removeExtra(ERROR_MSG);
		}
		if (getIntent().getDataString() != null) {
			// Only created here; it is started in handleMessage once startup is done.
			connector = new QRConnector(this, getIntent().getDataString());
		}

		ImageView imgBanner = (ImageView) findViewById(R.id.imgBanner);
		imgBanner.setBackgroundResource(R.anim.frameanimation);
		// The resource makes the background an AnimationDrawable; it loops and is started in
		// handleMessage.
		mFrameAnimation = (AnimationDrawable) imgBanner.getBackground();
		mFrameAnimation.setOneShot(false);
		lsvHome = (ListView) findViewById(R.id.lstHome);

		checkAndShowNotificationDialog(getIntent());

		lsvHome.setOnItemClickListener(mClickListener);
	}

	private AdapterView.OnItemClickListener mClickListener = new AdapterView.OnItemClickListener() {

		// Names containing "UseAction" run an ActivityAction looked up by action name; the intent
		// built above is not started in that case. Other names become an implicit intent action
		// carrying the item's id and label.
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			Intent intent = new Intent();
			intent.putExtra(RESULT_PAGE_TITLE, mItems.get(position).getLabel());
			String activityName = mItems.get(position).getActivity();
			if (activityName.contains("UseAction")) {
				ActivityAction action = ActivityAction.newInstance(mItems.get(position).getActionName());
				if (action != null)
					action.execute(MainActivity.this);

			} else {
				intent.setAction(activityName);
				intent.putExtra("CATEGORY_ID", mItems.get(position).getId());
				intent.putExtra("category", mItems.get(position).getLabel());
				startActivity(intent);
			}
		}
	};

	private Runnable initiate = new Runnable() {

		@Override
		public void run() {

			try {
				// Runs on a background thread. A failure posts an alert to the handler's thread,
				// and message 1 is sent either way.
				InitializerManager.getInstance(MainActivity.this).initialize();
			} catch (final InitializationException e) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {

						CommonUtils.showAlertMessage(MainActivity.this, new EcException(e));
					}
				});

			}

			mHandler.sendEmptyMessage(1);

		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// The menu list is rebuilt on every resume so it matches the current connectivity. The
		// adapter is created once and later only given new items. A null list leaves the view
		// untouched.
		if (loadFinish) {
			GPSChecker.getInstance(MainActivity.this).checkProviders();
		}

		NavigationConfig navigationConfig = NavigationConfig.getInstance(this);
		if (ConnectionManager.getInstance(this).isConnected()) {
			mItems = navigationConfig.getRootList();
		} else {
			mItems = navigationConfig.getRootOfflineItems();
		}
		if (mItems != null) {
			if (adapter == null) {
				int[] ids = new int[] { R.id.IconView_item, R.id.TextView_item };
				adapter = new MenuListAdapter(MainActivity.this, mItems, ids, R.layout.item);
				lsvHome.setAdapter(adapter);
			} else {
				adapter.setItems(mItems);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters so GPSData stops calling back into a destroyed activity.
		GPSData.getInstance(this).removeObserver(mLocationListener);
	}

	private GPSData.GPSLocationListener mLocationListener = new GPSData.GPSLocationListener() {

		@Override
		public void onGPSLocationChanged(Location location) {
			// position at most 5 minutes old with 50 m accuracy
			if (location.getAccuracy() <= ACCURACY && System.currentTimeMillis() - location.getTime() < 5 * 60 * 1000)
			{

				GPSData.getInstance(MainActivity.this).removeObserver(this);
			}
		}
	};

	@Override
	public void onConnectivityChanged(boolean connected, NetworkInfo currentNetwork) {
		// Mirrors the list choice in onResume. Before the adapter exists, the list is only stored.
		super.onConnectivityChanged(connected, currentNetwork);
		if (!connected) {
			mItems = NavigationConfig.getInstance(this).getRootOfflineItems();
		} else {
			mItems = NavigationConfig.getInstance(this).getRootList();
		}
		if (adapter != null){
			adapter.setItems(mItems);
		}
		

	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A VIEW intent starts its connector at once, because startup has already finished when
		// onNewIntent arrives.
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			connector = new QRConnector(this, intent.getDataString());
			connector.start();
		}

		checkAndShowNotificationDialog(intent);
	}

	private void checkAndShowNotificationDialog(Intent intent) {
		// Dismisses the previous dialog so only one is showing. Only the first matching extra,
		// checked in the order start, pause, finish, is handled. It is then removed so the same
		// intent does not trigger again.
		if (dialog != null) {
			dialog.dismiss();
		}
		if (intent.getBooleanExtra("from_notification_start", false)) {
			MapDownloadManager downloadManager = MapDownloadManager.getInstance(this, null);
			// When this returns null nothing is shown here; onServiceConnected builds the dialog
			// if a connection is reported later.
			MapDownloader service = downloadManager.getDownloadService(mConnectionListener);
			if (service != null) {
				service.addObserver(observer);
				dialog = generateMapDownloadDialog(service);
				dialog.show();

			}
			intent.removeExtra("from_notification_start");
		} else if (intent.getBooleanExtra("from_notification_pause", false)) {
			dialog = CommonUtils.makeAlertMessage(this, R.string.mapDownload_dialog_downloadPaused, null,
					R.string.mapDownload_dialog_title, null, R.drawable.map_download_fail_dialog).create();
			intent.removeExtra("from_notification_pause");
			dialog.show();
		} else if (intent.getBooleanExtra("from_notification_finish", false)) {
			dialog = CommonUtils.makeAlertMessage(this, R.string.mapDownload_notification_finish, null,
					R.string.mapDownload_dialog_title, null, R.drawable.map_download_finish_dialog).create();
			intent.removeExtra("from_notification_finish");
			dialog.show();
		}
	}

	private AlertDialog generateMapDownloadDialog(MapDownloader service) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.map_download_dialog, null);
		barGesamt = (ProgressBar) layout.findViewById(R.id.prgDownloadGesamt);
		barZoom = (ProgressBar) layout.findViewById(R.id.prgDownloadZoom);
		txtZoom = (TextView) layout.findViewById(R.id.txtDownloadZoom);
		// Progress counts tiles already done. Example: 1000 tiles at start with 250 remaining
		// gives 750 of 1000. The zoom bar applies the same rule to the current zoom level.
		barGesamt.setMax(service.getTilesStartCount());
		barGesamt.setProgress(service.getTilesStartCount() - service.getTilesRemainingCount());
		barZoom.setMax(service.getTilesStartZoom());
		barZoom.setProgress(service.getTilesStartZoom() - service.getRemainingZoom());
		txtZoom.setText(getResources().getString(R.string.mapDownload_dialog_txtZoom, String.valueOf(service.getZoom())));

		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setView(layout);
		builder.setTitle(R.string.mapDownload_dialog_title);
		builder.setIcon(R.drawable.map_download_dialog);
		builder.setNegativeButton(R.string.cancel, onBtnClickListener);
		builder.setPositiveButton(R.string.mapDownload_dialog_hide, onBtnClickListener);

		return builder.create();
	}

	/**
	 * Negative cancels the download through the manager and confirms with a toast. Positive only
	 * dismisses the dialog and makes no download call.
	 */
	private DialogInterface.OnClickListener onBtnClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_NEGATIVE) {
				MapDownloadManager downloadManager = MapDownloadManager.getInstance(MainActivity.this, null);
				downloadManager.cancelDownload();
				dialog.dismiss();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(MainActivity.this, R.string.mapDownlaod_forceDownloadFinish, Toast.LENGTH_LONG)
								.show();
					}
				});

			} else if (which == DialogInterface.BUTTON_POSITIVE) {

				dialog.dismiss();

			}

		}
	};
	private RemainingTilesChangeListener observer = new RemainingTilesChangeListener() {

		@Override
		public void onCountChanged(final int sumStart, final int sumRemaining, final int zoom, final int zoomStart, final int zoomRemaining) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					barGesamt.setProgress(sumStart - sumRemaining);
					barZoom.setMax(zoomStart);
					barZoom.setProgress(zoomStart - zoomRemaining);
					txtZoom.setText(getResources().getString(R.string.mapDownload_dialog_txtZoom, String.valueOf(zoom)));
					if (sumRemaining == 0 && dialog != null) {
						dialog.dismiss();
					}
				}
			});
		}
	};

	/**
	 * On connect, registers observer with the bound service. A new dialog is shown when none
	 * exists or the current one is hidden; a showing dialog is left as it is.
	 */
	private ServiceConnection mConnectionListener = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			MapDownloader.LocalBinder binder = (MapDownloader.LocalBinder) service;
			MapDownloader downloadService = binder.getService();
			downloadService.addObserver(observer);
			if (dialog != null && !dialog.isShowing()) {
				dialog = generateMapDownloadDialog(downloadService);
				dialog.show();

			} else if (dialog == null) {
				dialog = generateMapDownloadDialog(downloadService);
				dialog.show();
			}
		}
	};

	/**
	 * Only message 1 is handled. Returning false for other codes lets the Handler fall back to its
	 * own handleMessage.
	 */
	public boolean handleMessage(Message msg) {
		boolean isHandle = true;
		if (msg.what == 1) {

			if (connector != null) {
				connector.start();
			}

			mFrameAnimation.start();
			// check for gps signal options
			if (GPSChecker.getInstance(MainActivity.this).checkProviders()) {

				GPSData.getInstance(MainActivity.this).addObserver(mLocationListener);
			}

			loadFinish = true;
		} else {
			isHandle = false;
		}
		return isHandle;
	}

}
