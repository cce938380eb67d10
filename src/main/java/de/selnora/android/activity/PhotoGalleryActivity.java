/*
 * Lists the image files in the app's "PhotoGalleryThumbnails" assets folder, shows them as a grid,
 * and opens the full-size switcher screen at the tapped position. setView builds one map per file,
 * holding its asset-relative path under a single key. The SimpleAdapter subclass binds that path
 * to each grid item's ImageView by decoding the asset itself. The click listener passes the grid
 * position on as the "photoGalleryIndex" extra.
 */
package de.selnora.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ScaleDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import de.selnora.android.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoGalleryActivity extends BasicActivity {

	private static final String ASSETS_PHOTO_GALLERY_THUMBNAILS = "PhotoGalleryThumbnails";

	private static final String IMAGE_PATH = "imagePath";

	protected static final String LOG_TAG = "PhotoGalleryActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(R.string.app_title);
		setContentView(R.layout.photo_detail);
		this.setView();

	}

	private void setView() {
		GridView gridView = (GridView) findViewById(R.id.DisplayGrid);
		ArrayList<Map<String, String>> listItems = new ArrayList<Map<String, String>>();
		String[] photoGallery;
		try {
			// If listing the folder fails, the method returns before any adapter or click listener
			// is set, so the grid stays empty.
			photoGallery = this.getAssets().list(ASSETS_PHOTO_GALLERY_THUMBNAILS);
		} catch (IOException e) {
			return;
		}
		Map<String, String> listItem;

		for (String imageName : photoGallery) {
			listItem = new HashMap<String, String>();
			// Paths such as "PhotoGalleryThumbnails/a.jpg" are relative to the assets root, the
			// form AssetManager.open expects; grid order is the order list returns.
			listItem.put(IMAGE_PATH, ASSETS_PHOTO_GALLERY_THUMBNAILS + File.separator + imageName);
			listItems.add(listItem);
		}

		SimpleAdapter mAdapter = new PhotoGalleryAdapter(this, listItems, R.layout.grid_item, new String[] { IMAGE_PATH }, new int[] { R.id.ImageView_item });
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new ItemClickListener());

	}

	private final class PhotoGalleryAdapter extends SimpleAdapter {

		private PhotoGalleryAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}


		@Override
		public void setViewImage(ImageView v, String imageName) {
			InputStream is = null;
			try {
				is = getAssets().open(imageName);
				v.setImageDrawable(ScaleDrawable.createFromStream(is, imageName));
			} catch (IOException e) {
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}

		}

	}

	/**
	 * Click listener of items in Gallery
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, // The AdapterView where the
				// click happened
				View view,               // The view within the AdapterView that was clicked
				int position,            // The position of the view in the adapter
				long id                  // The row id of the item that was clicked
		) {
			Intent intent = new Intent(PhotoGalleryActivity.this, PhotoSwitcherActivity.class);
			// The position indexes the thumbnail listing, but the switcher uses it as an index
			// into the "PhotoGallery" listing, so both folders need matching files in the same
			// order.
			intent.putExtra("photoGalleryIndex", position);
			startActivity(intent);
		}

	}

}
