package de.selnora.android.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import de.selnora.android.AppConfig;
import de.selnora.android.R;
import de.selnora.android.SharedSettings;
import de.selnora.android.caching.CachingTypes;
import de.selnora.android.details.PinDataOptions;
import de.selnora.android.details.PinDataPageItem;
import de.selnora.android.listener.DetailsTabActionsListeners;
import de.selnora.android.listener.ResponseTourStringListener;
import de.selnora.android.map.PinData;
import de.selnora.android.merkliste.MerklistData;
import de.selnora.android.merkliste.MerklistManager;
import de.selnora.android.net.image.ImageDownloader;
import de.selnora.android.util.CommonUtils;
import de.selnora.android.util.SettingUtils;

import java.util.ArrayList;

/**
 * Tabanzeige um wechselnde Punktinformationen innerhalb einer Activity anzuzeigen
 */
public class DetailsTabActivity extends TabActivity {
  /**
   * Pin shown by every tab, read from the "result object" extra; it gets new options when built-in
   * tabs are used.
   */
  private PinData pinData = null;
  private TabHost tabhost = null;
  private Button mapButton;
  private int indexMapTab = 0;
  /**
   * Screen density, passed on when masked tab icons are built.
   */
  private float mFactor = 1;
  private boolean showMerklistData = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTitle(R.string.app_title);
    setContentView(R.layout.details_tab_bar);

    mapButton = (Button) findViewById(R.id.mapBtn);
    mFactor = getResources().getDisplayMetrics().density;

    showMerklistData = getIntent().getBooleanExtra("show_merklistdata_details", false);
    // Removing the extra means a later read of this same intent falls back to false.
    getIntent().removeExtra("show_merklistdata_details");
    pinData = (PinData) getIntent().getSerializableExtra("result object");

    if (showMerklistData) {
      // The stored entry is found by the pin's hash link; if there is none, no tour string is set.
      MerklistData data = MerklistManager.getInstance(this).getMerklistDataByHash(pinData.getHashLink());
      if (data != null) {
        SharedSettings.getInstance(this).setCurrentTourString(data.getTourString());
      }
    } else {
      // Runs asynchronously, and the result arrives in mTourStringListener.
      CommonUtils.downloadTourString(this, pinData, mTourStringListener);
    }

    // add to merklist
    Button markButton = (Button) findViewById(R.id.btnAddToMerkliste);
    if (!MerklistManager.getInstance(this).isMerklistActivated()) {
      markButton.setVisibility(View.GONE);
    } else {
      Drawable drawable = getResources().getDrawable(R.drawable.star);
      float factor = getResources().getDisplayMetrics().density;
      // Bounds are 24 density-independent pixels, e.g. 48x48 px at density 2.
      drawable.setBounds(0, 0, (int) (24 * factor), (int) (24 * factor));
      // set disabled style
      if (!MerklistManager.getInstance(DetailsTabActivity.this).isAlreadyAdded(new MerklistData(pinData))) {
        // A gray star marks a pin that is not yet in the merklist.
        CommonUtils.setColorFilterGray(drawable, (int) (24 * factor));
      }
      markButton.setCompoundDrawables(drawable, null, null, null);
    }

    if (!AppConfig.getInstance(this).isRoutingAllowed()) {
      View view = findViewById(R.id.btnAddWayPoint);
      if (view != null)
        view.setVisibility(View.GONE);
    }

    // Tabs anlegen
    if (!showMerklistData) {
      if (pinData.getPinDataOptions().containsDetailPages()) {
        int index = 0;
        for (PinDataPageItem pageItem : pinData.getPinDataOptions().getDetailPages()) {
          // If several pages link to the map, the last one wins.
          if (pageItem.getUrl().contains("ec://map"))
            indexMapTab = index;
          createTabEntry(pageItem);
          // Scaling needs the tab view, so it runs only after createTabEntry has added the tab.
          scaleTabbarIcons(index);
          index++;
        }
      } else {
        PinDataOptions options = new PinDataOptions();
        // createDefaultTabEntries adds the three tabs itself and returns their page items, so
        // options and tabs share indices 0 to 2.
        options.setPinDataPageItem(createDefaultTabEntries());
        pinData.setPinDataOptions(options);
        indexMapTab = 1; // Karte ist der zweite Standard-Tab

        // Three matches the number of built-in tabs.
        for (int i = 0; i < 3; i++)
          scaleTabbarIcons(i);
      }
    } else {

      PinDataOptions options = new PinDataOptions();
      options.setPinDataPageItem(createDefaultTabEntries());
      pinData.setPinDataOptions(options);

      for (int i = 0; i < 3; i++)
        scaleTabbarIcons(i);
    }

    // set active tab
    getTabHost().setCurrentTab(pinData.getPinDataOptions().getDefaultDetailPageIndex());

    // TabSelectionListener
    getTabHost().setOnTabChangedListener(new TabHost.OnTabChangeListener() {
      @Override
      public void onTabChanged(String tabId) {
        PinDataOptions pinDataOptions = pinData.getPinDataOptions();
        // Tab tags are the page titles set in createTabEntry, so the title leads back to the page
        // item.
        PinDataPageItem pageItem = pinDataOptions.getDetailPageAt(pinDataOptions.getIndexWithTitle(tabId));

        if (pageItem.getUrl().contains("ec://home")) {
          SettingUtils.setMapBoundingBoxPoints(null, DetailsTabActivity.this); // boundingbox zurücksetzen
          Intent intent = new Intent(DetailsTabActivity.this, MainActivity.class);
          // Brings an existing MainActivity forward instead of stacking a new one.
          intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
          startActivity(intent);
        } else if (pageItem.getUrl().contains("ec://map")) {
          Intent intent = new Intent().setClass(DetailsTabActivity.this, eContentMapsActivity.class);
          // Tells the map it was opened from details and passes the pin's position and content id.
          intent.putExtra("from details", true);
          intent.putExtra("latitude", pinData.getLat());
          intent.putExtra("longitude", pinData.getLon());
          intent.putExtra("contentId", pinData.getContentId());
          intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
          startActivity(intent);
        }

        // Selecting the tab again keeps the TabHost in step with the looked-up page index.
        getTabHost().setCurrentTab(pinDataOptions.getIndexWithTitle(tabId));
      }
    });

    // Registered last, after the merklist and waypoint buttons have been shown or hidden.
    new DetailsTabActionsListeners(this).enableOnClickListeners();
  }

  private ResponseTourStringListener mTourStringListener = new ResponseTourStringListener() {

    @Override
    public void onTourNotExist() {
      // Only message 5 is acted on; the view changes happen in mHandler, on the thread that
      // created the activity.
      mHandler.sendEmptyMessage(5);
    }

    @Override
    public void onDownloadComplete(String tourString, PinData pinData) {
      SharedSettings settings = SharedSettings.getInstance(DetailsTabActivity.this);
      // Saves the downloaded tour string as the current one in the shared settings.
      settings.setCurrentTourString(tourString);
    }
  };

  private Handler mHandler = new Handler() {
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 5) {
        // Grays out and disables the map button, then also disables the map tab.
        mapButton.setBackgroundDrawable(CommonUtils.setColorFilterGray(mapButton.getBackground(), 60));
        mapButton.setEnabled(false);
        Toast.makeText(DetailsTabActivity.this, R.string.tour_not_exist, Toast.LENGTH_SHORT).show();
        getTabWidget().getChildAt(indexMapTab).setEnabled(false);
      }
    };
  };

  @Override
  public void onResume() {
    super.onResume();
    showMerklistData = MerklistManager.getInstance(DetailsTabActivity.this).showMerklist();
    // Each return re-selects the default detail page, so a home or map tab chosen before leaving
    // does not stay active.
    getTabHost().setCurrentTab(pinData.getPinDataOptions().getDefaultDetailPageIndex());
  }

  /**
   * Standardmenüelemente
   * 
   * @return neue Aktionen
   */
  private ArrayList<PinDataPageItem> createDefaultTabEntries() {
    // Each item becomes a tab as soon as it is built, and the Info item at index 2 is the default
    // page.
    ArrayList<PinDataPageItem> items = new ArrayList<PinDataPageItem>();

    PinDataPageItem homeitem = new PinDataPageItem();
    homeitem.setTitle("Home");
    homeitem.setUrl("ec://home");
    homeitem.setIcon("drawable/home");
    homeitem.setPageIndex(0);
    createTabEntry(homeitem);
    items.add(homeitem);

    PinDataPageItem mapitem = new PinDataPageItem();
    mapitem.setTitle("Karte");
    mapitem.setUrl("ec://map");
    mapitem.setIcon("drawable/ectabmap");
    mapitem.setPageIndex(1);
    createTabEntry(mapitem);
    items.add(mapitem);

    PinDataPageItem infoitem = new PinDataPageItem();
    infoitem.setTitle("Info");
    infoitem.setUrl("ec://merklistdetails");
    infoitem.setIcon("drawable/info");
    infoitem.setPageIndex(2);
    infoitem.setDefaultPage(true);
    createTabEntry(infoitem);
    items.add(infoitem);

    return items;
  }

  /**
   * TabActivities aufrufen
   */
  private void createTabEntry(PinDataPageItem pageItem) {
    tabhost = getTabHost();
    Intent intent = new Intent();
    if (pageItem.getUrl().length() < 1) {
      intent.setClass(this, DetailsLayoutActivity.class);
      intent.putExtra("result object", pinData);
      intent.putExtra("detailsShowActionBar", false);
    } else if (pageItem.getUrl().startsWith("ec://merklistdetails")) {
        intent.setClass(this, DetailsLayoutActivity.class);
        intent.putExtra("detailsShowActionBar", false);
        intent.putExtra("result object", pinData);
    } else if (pageItem.getUrl().startsWith("ec://")) {
      intent.setClass(this, EmptyActivity.class);
    } else {
      intent.setClass(this, WebViewActivity.class).putExtra("url", pageItem.getUrl());
    }
    // The title is both tag and label, which the title lookup in onTabChanged relies on.
    TabHost.TabSpec tabSpec = tabhost.newTabSpec(pageItem.getTitle()).setIndicator(pageItem.getTitle(), getIcon(pageItem)).setContent(intent);
    tabhost.addTab(tabSpec);
  }

  /**
   * Icons werden über maske gelegt, maske ändern für mehr kontrolle über stil der icons
   * 
   * @param pageItem TabItem
   * @return Drawable für die Tableiste
   */
  private Drawable getIcon(PinDataPageItem pageItem) {
    // Base image that every icon, local or downloaded, is combined with.
    Bitmap mainImage = BitmapFactory.decodeResource(getResources(), R.drawable.mask);
    // path for named drawable
    String iconUrl = pageItem.getIcon();
    String strReplaced = iconUrl.replaceAll("ec://|-|.png", "");
    BitmapDrawable drawable;
    int drawableID = CommonUtils.getResId(strReplaced, this, R.drawable.class);

    // A non-positive id means there is no local drawable by that name, so the icon string is used
    // as a download URL instead.
    if (drawableID <= 0) {
      // Icon aus dem Netz im Hintergrund laden und danach im Tab zeigen
      final int index = getTabWidget().getTabCount();
      new AsyncTask<Void, Void, Bitmap>() {
        @Override
        protected Bitmap doInBackground(Void... params) {
          ImageDownloader imgDownload = new ImageDownloader(DetailsTabActivity.this);
          // Downloaded as a cached image keyed by the page title.
          return imgDownload.downloadBitmap(iconUrl, CachingTypes.Image, pageItem.getTitle(), "");
        }

        @Override
        protected void onPostExecute(Bitmap s) {
          if (s != null)
            ((ImageView) ((ViewGroup) getTabWidget().getChildTabViewAt(index)).getChildAt(0))
                .setImageDrawable(CommonUtils.createDrawableWithMask(DetailsTabActivity.this, mainImage, s, mFactor));
        }
      }.execute();
      // The tab shows an empty drawable until the download finishes, and keeps it if the download
      // returns null.
      drawable = new BitmapDrawable(getResources(), (Bitmap) null);
    } else {
      Bitmap mask = BitmapFactory.decodeResource(getResources(), drawableID);
      drawable = CommonUtils.createDrawableWithMask(this, mainImage, mask, mFactor);
    }
    return drawable;
  }

  /**
   * Resize tabhost icons to 0.5 of the view height
   * 
   * @param index des Tabs
   */
  private void scaleTabbarIcons(int index) {
    View v = getTabHost().getTabWidget().getChildTabViewAt(index);
    ImageView child = (ImageView) ((ViewGroup) v).getChildAt(0);
    // The icon side is half the tab view's layout height, e.g. an 80 px tall tab gets a 40x40
    // icon.
    int width = (int) (v.getLayoutParams().height * 0.5);
    int height = width;

    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL, child.getId());
    child.setLayoutParams(params);
  }

}
