/*
 * Draws a radio button as an icon with white text below it. The standard button image is made
 * transparent, and onDraw paints an icon loaded from a URL or a resource, plus the label. Nothing
 * of the button's own is drawn until an icon is set.
 */
package de.selnora.android.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.RadioButton;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class DetailPageRadioButton extends RadioButton {

	public DetailPageRadioButton(Context context) {
		super(context);
		setGravity(Gravity.TOP);
		
		setButtonDrawable(android.R.color.transparent);

	}

	private Drawable buttonDrawable ;
	private Drawable buttonDrawablePressed;
	
	public void setButtonDrawableWithUrl(String imageUrl) throws MalformedURLException, IOException {
		URL url = new URL(imageUrl);
		// getContent is read on the calling thread, and the stream is closed even if decoding
		// throws.
		InputStream in = (InputStream) url.getContent();
		try {
			buttonDrawable = Drawable.createFromStream(in, imageUrl);
		} finally {
			in.close();
		}
	}
	
	public void setButtonDrawableWithID(int resID) {
		buttonDrawable = getResources().getDrawable(resID);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(buttonDrawable != null){
			// Passes the pressed and checked states on so a state-list image follows them.
			buttonDrawable.setState(getDrawableState());
			// square icon of half the button height, centered horizontally
			int w = this.getHeight() / 2;
			int l = (this.getWidth() - w) / 2;
			int t = 5;
			int r = w + l;
			int b = w + t;
			buttonDrawable.setBounds(l, t, r, b);
			
			if(buttonDrawablePressed != null){
				buttonDrawablePressed.setBounds(0, 0, this.getWidth(), this.getHeight());
				if(isChecked())
					buttonDrawablePressed.setAlpha(150);
				else
					buttonDrawablePressed.setAlpha(0);
				
				buttonDrawablePressed.draw(canvas);
			}
			buttonDrawable.draw(canvas);
			
			Paint textpaint = new Paint(getPaintFlags());
			textpaint.setColor(Color.WHITE);
			
			textpaint.setTextAlign(Paint.Align.CENTER);
			// The y term reduces to 90% of the view height, which is 90 for height 100. x is the
			// icon's centre, 150 in that example.
			canvas.drawText((String) getText() , l + w / 2 , (this.getHeight() - b + b)*0.9f, textpaint);
		}

	}

}
