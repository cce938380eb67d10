/*
 * Shows a splash image fading in over two seconds while initialization runs on a background
 * thread. Each finisher sets its own flag on the UI thread and then checks the other's flag.
 * Because both run on the same thread, only the later of the two calls startMainActivity, which
 * hands over to the home screen and closes the splash.
 */
package de.selnora.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.selnora.android.R;
import de.selnora.android.init.InitializationException;
import de.selnora.android.init.InitializerManager;
import de.selnora.android.service.ConnectionManager;
import de.selnora.android.service.EcException;

public class IntroActivity extends BasicActivity {

	/**
	 * Written by the init thread; read on the UI thread only after runOnUiThread has queued the
	 * hand-off.
	 */
	private EcException error;
	// beide nur auf dem UI-Thread: die Hauptseite startet, wenn beides fertig ist
	private boolean initDone = false;
	private boolean animationEnded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setIntro();
	}

	private Runnable initiate = new Runnable() {

		@Override
		public void run() {

			try {

				InitializerManager.getInstance(IntroActivity.this).initialize();
			} catch (InitializationException e) {
				// A failed initialization is stored rather than shown, so the splash still
				// proceeds to the home screen.
				error = new EcException(e);
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					initDone = true;
					if (animationEnded)
						startMainActivity();
				}
			});
		}
	};

	public void setIntro() {

		// perform initialization in the background while the splash fades in
		new Thread(initiate).start();

		Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		fadeIn.setDuration(2000);

		LinearLayout lr = new LinearLayout(this);
		lr.setBackgroundColor(Color.GRAY);
		this.setContentView(lr);

		ImageView imv = new ImageView(this);
		imv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_splash));
		imv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		lr.addView(imv);
		fadeIn.setAnimationListener(animListener);
		imv.startAnimation(fadeIn);

	}

	public void startMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		// Tells MainActivity not to run initialization a second time.
		intent.putExtra(MainActivity.IS_INITIALIZED, true);
		if (ConnectionManager.getInstance(this).isConnected()) {
			// Offline, any stored error is dropped and not shown.
			intent.putExtra(MainActivity.ERROR_MSG, error);
		}
		// Forwards the launch data URI, which MainActivity turns into a QRConnector.
		intent.setData(getIntent().getData());
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		// Finishing removes the splash from the back stack.
		IntroActivity.this.finish();

	}

	private Animation.AnimationListener animListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {

			animationEnded = true;
			if (initDone)
				startMainActivity();
		}
	};
}
