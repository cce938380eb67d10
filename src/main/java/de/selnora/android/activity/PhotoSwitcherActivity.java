/*
 * Shows one full-size image from the "PhotoGallery" assets folder at a time, starting at the index
 * passed as "photoGalleryIndex", and steps one image forward or back on horizontal swipes. setView
 * fills listFilePaths once. mCurrentPosition indexes into it, and updateImageSwitcherDrawable
 * redraws the image, an "n/total" counter and a display name derived from the file name. Touches
 * reach SwipeGestureListener through onTouchEvent and the GestureDetector, which is created at the
 * end of setView.
 */
package de.selnora.android.activity;

import android.graphics.drawable.ScaleDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import de.selnora.android.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhotoSwitcherActivity extends BasicActivity implements ViewSwitcher.ViewFactory {

	private static final String ASSETS_PHOTO_GALLERY_IMAGE = "PhotoGallery";
	private static final String LOG_TAG = "PhotoGalleryActivity";
	private ImageSwitcher imvSwitcher;
	private GestureDetector mGestureDetector;
	private TextView txvTitle;
	private TextView txvFileName;
	/**
	 * Zero-based index into listFilePaths; the title shows it one-based, so index 0 of 12 files
	 * reads "1/12".
	 */
	private int mCurrentPosition = 0;
	/**
	 * The distance limits are compared with pixel differences between the fling's start and end
	 * events, and the velocity limit with GestureDetector's pixels-per-second velocity.
	 */
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;
	private ArrayList<String> listFilePaths = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(R.string.app_title);
		setContentView(R.layout.photo_switcher);
		this.setView();

	}

	private void setView() {
		int position = getIntent().getIntExtra("photoGalleryIndex", 0);

		String[] imageArray = null;
		try {
			imageArray = getAssets().list(ASSETS_PHOTO_GALLERY_IMAGE);
		} catch (IOException e) {
		}

		for (String fileName : imageArray) {
			listFilePaths.add(ASSETS_PHOTO_GALLERY_IMAGE + File.separator + fileName);
		}

		mCurrentPosition = position;
		txvTitle = (TextView) findViewById(R.id.TextView_title);
		txvTitle.setText((position + 1) + "/" + listFilePaths.size());
		txvFileName = (TextView) findViewById(R.id.textView_filename);
		txvFileName.setText(this.getFileName());
		imvSwitcher = (ImageSwitcher) findViewById(R.id.ImageSwitcher_photo);
		// The factory must be set before the first setImageDrawable, because ImageSwitcher obtains
		// its two child ImageViews from makeView here.
		imvSwitcher.setFactory(this);
		updateImageSwitcherDrawable();
		mGestureDetector = new GestureDetector(new SwipeGestureListener());
	}

	private String getFileName() {
		String fileName = null;
		String completePath = listFilePaths.get(mCurrentPosition);
		// The greedy group takes everything after the folder prefix and any leading digits, up to
		// the last dot. For example, "PhotoGallery/03Old-Town_Hall.jpg" yields "Old-Town_Hall",
		// which becomes "Old Town Hall" once hyphens and underscores are replaced. If no dot
		// follows the prefix, null is returned.
		Pattern pattern = Pattern.compile(ASSETS_PHOTO_GALLERY_IMAGE + "/\\d*(.*)\\.");
		Matcher matcher = pattern.matcher(completePath);
        if(matcher.find()) {
        	fileName = matcher.group(1);
        	fileName = fileName.replaceAll("-|_"," ");
        }
		return fileName ;
	}

	private void updateImageSwitcherDrawable() {
		String imageName = listFilePaths.get(mCurrentPosition);
		InputStream is = null;
		try {
			is = getAssets().open(imageName);
			// ImageSwitcher puts the drawable into its hidden child and shows it, playing
			// whichever in/out animations were set just before this call.
			imvSwitcher.setImageDrawable(ScaleDrawable.createFromStream(is, imageName));

		} catch (IOException e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		// Labels are refreshed after the image, so they follow mCurrentPosition even when opening
		// or decoding failed.
		this.txvFileName.setText(this.getFileName());
		txvTitle.setText((mCurrentPosition + 1) + "/" + listFilePaths.size());
	}

	@Override
	public View makeView() {
		// Called by the ImageSwitcher for each of its two children; each child fills the frame and
		// scales its image to fit, keeping the aspect ratio.
		ImageView i = new ImageView(this);
		i.setMinimumHeight(200);
		i.setMinimumWidth(200);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return i;
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// The activity only receives touches that no child view consumed.
		return mGestureDetector.onTouchEvent(me);

	}

	class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			Animation slide_left_in = AnimationUtils.loadAnimation(PhotoSwitcherActivity.this, R.anim.slide_left_in);
			Animation slide_left_out = AnimationUtils.loadAnimation(PhotoSwitcherActivity.this, R.anim.slide_left_out);
			Animation slide_right_in = AnimationUtils.loadAnimation(PhotoSwitcherActivity.this, R.anim.slide_right_in);
			Animation slide_right_out = AnimationUtils.loadAnimation(PhotoSwitcherActivity.this, R.anim.slide_right_out);
			// right to left
			try {
				// Flings that drift more than 250 px vertically are ignored. For example, a fling
				// from x=400 to x=250 moves 150 px left, which exceeds 100; with a horizontal
				// speed above 100 it counts as right-to-left and shows the next image.
				if (!(Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)) {
					if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
						// This checks that a next index exists. With 5 files, position 3 gives 5
						// <= 5 and moves to 4, while position 4 gives 6 > 5 and stays.
						if (mCurrentPosition + 2 <= listFilePaths.size()) {
							mCurrentPosition++;
							imvSwitcher.setInAnimation(slide_left_in);
							imvSwitcher.setOutAnimation(slide_left_out);
							updateImageSwitcherDrawable();
						}
						// left to right
					} else if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
						// The position stops at 0, so a left-to-right swipe on the first image
						// does nothing.
						if (mCurrentPosition - 1 >= 0) {
							mCurrentPosition--;
							imvSwitcher.setInAnimation(slide_right_in);
							imvSwitcher.setOutAnimation(slide_right_out);
							updateImageSwitcherDrawable();
						}
					}
				}
			} catch (Exception e) {
			}
			// False is returned even when the swipe changed the image.
			return false;
		}
	}
}
