/*
 * Shows and hides the map style chooser as a fading MapStyleView pinned to the bottom of the map
 * layout. showDialog builds a fresh view on each call and tracks visibility in a flag. The view
 * gets this manager as its click listener, so tapping a style button calls hideDialog.
 */
package de.selnora.android.mapstyle;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import de.selnora.android.R;
import de.selnora.android.listener.MapStyleChangedListener;

public class MapStyleManager implements View.OnClickListener {
	
	private boolean isDialogShown;

	private MapStyleView styleView;

	private RelativeLayout maps;

	private Activity mActivity;

	private MapStyleChangedListener mListener;

	public MapStyleManager(Activity activity, MapStyleChangedListener listener){
		mActivity = activity;
		mListener = listener;
	}
	
	public boolean isDialogShown() {
		return isDialogShown;
	}

	public void showDialog() {
		if(!isDialogShown){
			isDialogShown = true;
			Animation anim=AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_in);
			// A start time of -1 makes the animation begin when the view is next drawn.
			anim.setStartTime(-1);
			styleView = new MapStyleView(mActivity, MapStyleManager.this,mListener);
			styleView.setAnimation(anim);
			maps=(RelativeLayout) mActivity.findViewById(R.id.eContentMapsViewLayout);
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			maps.addView(styleView, params);
		}
	}

	/**
	 * hide the map style dialog
	 */
	public void hideDialog(){
		// maps is set only once showDialog has run, so a hide before any show does nothing.
		if(maps!=null){
			isDialogShown=false;
			Animation anim = AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_out);
			anim.setStartTime(-1);
			styleView.setAnimation(anim);
			maps.removeView(styleView);
		}
	}

	@Override
	public void onClick(View v) {
		hideDialog();
	}
}
