/*
 * Auto-complete text field that reports a released back key, caught before the soft keyboard
 * handles it, to a registered listener along with the field's current text.
 */
package de.selnora.android.autocomplete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

public class AutoCompleteEditTextView extends AutoCompleteTextView{
	
	/**
	 * Null until setBackListener is called; while null, back presses pass through with no
	 * callback.
	 */
	private EditTextImeBackListener mOnImeBack;

	public AutoCompleteEditTextView(Context context) {
	    super(context);
	}

	public AutoCompleteEditTextView(Context context, AttributeSet attrs) {   
	    super(context, attrs);
	}

	public AutoCompleteEditTextView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}   

	public void setBackListener(EditTextImeBackListener listener) {
	    mOnImeBack = listener;
	}

	@Override
	public boolean onKeyPreIme (int keyCode, KeyEvent event) {

	    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	        // Only the release fires the callback, so one back press gives one call rather than
	        // one for down and one for up.
	        if (event.getAction() == KeyEvent.ACTION_UP) {
	            if (mOnImeBack != null) mOnImeBack.onImeBack(this, this.getText().toString());
	        } 
	    }

	    // The result of dispatching the event normally is returned whether or not the listener
	    // ran.
	    return super.dispatchKeyEvent(event);
	}

	public static interface EditTextImeBackListener {
	    public abstract void onImeBack(AutoCompleteEditTextView ctrl, String text);
	}

}
