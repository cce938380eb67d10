/*
 * Panel with one button per map style from MapDefaults; the button for the style saved in
 * SharedSettings is shown pressed. A tap records the new style if its key differs from the current
 * one, then passes the click on to the outer listener, which the manager uses to close the panel.
 * When the view's animation ends, a recorded change is reported to the MapStyleChangedListener and
 * the flag is cleared.
 */
package de.selnora.android.mapstyle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import de.selnora.android.MapDefaults;
import de.selnora.android.R;
import de.selnora.android.SharedSettings;
import de.selnora.android.listener.MapStyleChangedListener;
import de.selnora.android.util.CommonUtils;

import java.util.List;

public class MapStyleView extends FrameLayout {
	
	private Context mContext;
	private List<MapStyle> styles;
	private ViewGroup root;
	private boolean styleHasChanged;
	private View.OnClickListener mAnimationStartListener;
	private View inflatedView;
	private MapStyle curStyle;
	private MapStyleChangedListener mAnimationFinishlistener;
	
	private OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Button ids are the list index plus one, as set in setButtons, so subtracting one
			// finds the style; for example id 3 picks styles.get(2).
			MapStyle newStyle = styles.get(v.getId()-1);
			if(!newStyle.getKey().equals(curStyle.getKey())){
				curStyle = newStyle;
				styleHasChanged=true;
			}
			mAnimationStartListener.onClick(v);
		}
	};

	public MapStyleView(Context context) {
		super(context);
	}

	public MapStyleView(Context context, OnClickListener listener, MapStyleChangedListener animationlistener) {
		super(context);
		
		mContext = context;
		// root is still null here, so the layout is inflated without a parent and added as a child
		// below.
		inflatedView=LayoutInflater.from(context).inflate(R.layout.map_style, root);
		mAnimationStartListener=listener;
		mAnimationFinishlistener = animationlistener;
		curStyle = SharedSettings.getInstance(context).getMapStyle();
		setButtons();
		addView(inflatedView);
	}
	
	/**
	 * create a button per map style and set click listeners 
	 */
	public void setButtons(){
		styles = MapDefaults.getInstance(mContext).getMapStyles();
		
		LinearLayout body = CommonUtils.checkView(inflatedView, LinearLayout.class, R.id.mapStyleBodyLayout);
		SharedSettings settings = SharedSettings.getInstance(mContext);
		String curstyle = settings.getMapStyle().getKey();
		
		if (body != null) {
			for(int i=0; i<styles.size();i++){
				MapStyle style = styles.get(i);
				
				Button button = new Button(mContext);
				button.setText(style.getLabel());
				button.setOnClickListener(mClickListener);
				if (style.getKey().equals(curstyle))
					button.setPressed(true);
				//add a id to determine which button was pressed
				button.setId(i+1);
				body.addView(button, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			}
		} 
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Always returns true, so touches are consumed by the panel and do not reach views beneath
        // it.
        super.onTouchEvent(event);
        return true;
    }

	@Override
	public void onAnimationEnd() {
		super.onAnimationEnd();
		// Only a tap on a different style sets the flag, so choosing the current style again fires
		// no callback.
		if(styleHasChanged){
			mAnimationFinishlistener.onMapStyleChanged(curStyle);
			styleHasChanged = false;
		}
		clearAnimation();
	}
}
