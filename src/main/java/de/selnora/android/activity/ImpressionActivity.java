/*
 * Shows a web page and offers two maintenance buttons. The address comes from the launching
 * intent: first the "url" extra, then "intent_string_extra", then the navigation item for the
 * CATEGORY_ID extra. Whenever there is no connection, a bundled asset page is loaded instead. One
 * button clears the cache on a background thread. The other blocks the screen with a progress
 * dialog, resets state on a worker thread and then opens the map activity.
 */
package de.selnora.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import de.selnora.android.R;
import de.selnora.android.caching.CachingManager;
import de.selnora.android.config.NavigationConfig;
import de.selnora.android.config.NavigationItem;
import de.selnora.android.service.ConnectionManager;
import de.selnora.android.service.EcException;
import de.selnora.android.service.MapFeedReseter;
import de.selnora.android.util.CommonUtils;

public class ImpressionActivity extends BasicActivity {
	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.app_title);
		setContentView(R.layout.impressum_layout);

		WebView wbvDefault = (WebView) findViewById(R.id.wbvDefault);
		String url = getIntent().getStringExtra("url");
		if (url == null) {
			url = getIntent().getStringExtra("intent_string_extra");
		}
		if (url == null) {
			// Uses -1 when the extra is absent. MainActivity's menu puts CATEGORY_ID on the
			// intents it starts.
			int categoryId = getIntent().getIntExtra("CATEGORY_ID", -1);
			NavigationItem navItem = NavigationConfig.getInstance(this).getNavigationItem(categoryId);
			if (navItem != null) {
				url = navItem.getUrl();
			}
		}
		// Checked last, so offline it overrides any address found above.
		if (!ConnectionManager.getInstance(this).isConnected()) {
			url = "file:///android_asset/html/copyright.html";
		}
		wbvDefault.loadUrl(url);

		Button btnClearImage = (Button) findViewById(R.id.btnClearImage);

		btnClearImage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				new Thread(new Runnable() {

					public void run() {

						CachingManager.getInstance(ImpressionActivity.this).clearAllCache();
					}
				}).start();

			}
		});

		Button btnReset = (Button) findViewById(R.id.btnReset);
		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String message = getResources().getString(R.string.progress_resetToDefault);
				// The dialog cannot be cancelled, so the user waits until the worker dismisses it.
				dialog = ProgressDialog.show(ImpressionActivity.this,"", message, false, false);
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Gives this worker thread a message queue, which Android requires before
						// a Handler can be created on it.
						Looper.prepare();
						try {
							// Feeds are reset only when online, but settings are cleared in both
							// cases.
							if (ConnectionManager.getInstance(ImpressionActivity.this).isConnected()){
								MapFeedReseter.resetFeeds(ImpressionActivity.this);
							}
							CommonUtils.clearSetting(ImpressionActivity.this);
						} catch (final Exception e) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									CommonUtils.showAlertMessage(ImpressionActivity.this, new EcException(e));
								}
							});
						}
						if (dialog!=null){
							dialog.dismiss();
						}
						// Runs whether or not the reset failed. RESET_MAP serves as both the extra
						// key and its value.
						Intent intent = new Intent(ImpressionActivity.this, eContentMapsActivity.class);
						intent.putExtra(MainActivity.RESET_MAP,MainActivity.RESET_MAP);
						startActivity(intent);
					}
				}).start();
			}
		});
	}
}
