/*
 * Shows a paged grid of pin results, taken either from the merklist or from a server query centred
 * on a passed cluster pin, the GPS location or the map defaults. onCreate applies the intent's
 * filters to shared settings, restores any retained items and total, then starts a PinDataLoader.
 * Each loader shows the loading view, fetches on a background thread and hands the result to the
 * adapter and the ListActionListener. onLoadComplete loads the scroll listener's current page. A
 * sort change resets the adapter and scroll listener and reloads page 0, and merklist changes
 * either reload or refresh the grid.
 */
package de.selnora.android.activity;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import de.selnora.android.EcPinType;
import de.selnora.android.IMapDefaults;
import de.selnora.android.MapConstants;
import de.selnora.android.MapDefaults;
import de.selnora.android.R;
import de.selnora.android.SharedSettings;
import de.selnora.android.adapters.ResultPageAdapter;
import de.selnora.android.config.NavigationConfig;
import de.selnora.android.config.NavigationItem;
import de.selnora.android.listener.EndlessScrollListener;
import de.selnora.android.listener.ListActionListener;
import de.selnora.android.listener.MerklistDataChangedListener;
import de.selnora.android.map.MapPin;
import de.selnora.android.map.PinData;
import de.selnora.android.map.PinDatas;
import de.selnora.android.merkliste.MerklistManager;
import de.selnora.android.net.gps.GPSData;
import de.selnora.android.service.EcException;
import de.selnora.android.service.MapInfoService;
import de.selnora.android.service.MapService;
import de.selnora.android.util.CommonUtils;
import de.selnora.android.util.SettingUtils;
import de.selnora.android.util.SortSettings;

import java.util.ArrayList;
import java.util.List;

public class ResultPageActivity extends BasicActivity
{
  private static final String LOG_TAG = "ResultPageActivity";
  private static final int VISIBLE_BEFORE_LOADING = 5;

  private GridView gridView = null;
  private EndlessScrollListener scrollListener;
  private ListActionListener actionListener;
  private MapPin mapPin = null;
  /**
   * Each PinDataLoader constructor stores itself here, so this holds the most recently created
   * loader; only that one is cancelled on a configuration change.
   */
  private PinDataLoader curLoader = null;
  /**
   * Total count from the last server response, set to 0 when a query failed; it is retained across
   * configuration changes and passed to actionListener with the items.
   */
  private int countAll = 0;
  /**
   * Items retained from before a configuration change; the next non-merklist load returns them
   * instead of querying, then sets this to null so later pages come from the server.
   */
  private List<PinData> tempList;
  private String title = "";
  private String message = "";
  private boolean isMerklist;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.result_page);
    
    this.title = this.getIntent().getStringExtra("result_page_title");
    this.message = this.getIntent().getStringExtra("result_page_message_nothing");

    TextView txtTitle = (TextView)findViewById(R.id.txtResultListTitle);
    txtTitle.setText(this.title);

    SharedSettings settings = SharedSettings.getInstance(this);
    // Must run before isMerklist is computed, because it may overwrite the enabled pin types from
    // the navigation item.
    this.updateSettings(settings);

    // True only when the merklist is shown and the enabled pin types are exactly Merklist.
    this.isMerklist = MerklistManager.getInstance(this).showMerklist() &&
        SharedSettings.getInstance(this).getEnabledPinTypes() == EcPinType.Merklist;
    
    gridView = (GridView)super.findViewById(R.id.resultPageGridView);
    ResultPageAdapter adapter = new ResultPageAdapter(this, new ArrayList<PinData>());
    gridView.setAdapter(adapter);

    gridView.setOnItemClickListener(mItemClickListener);
    // When the extra is absent mapPin stays null, and getPinDatas falls back to the GPS location
    // or the map defaults.
    mapPin = (MapPin)this.getIntent().getSerializableExtra("mappin_cluster_resource");
    this.getIntent().removeExtra("mappin_cluster_resource");
  
    RetainInfos infos;
    // Non-null only after a configuration change, when it is the RetainInfos built in
    // onRetainNonConfigurationInstance.
    if(this.getLastNonConfigurationInstance() != null)
    {
      infos = (RetainInfos)this.getLastNonConfigurationInstance();
    }
    else
      infos = new RetainInfos(0, new ArrayList<PinData>());
    
    this.countAll = infos.countAll;
    this.tempList = infos.tempList;
    this.actionListener = new ListActionListener(this);
    // Starts with an empty list but the retained total; the real items arrive through
    // dataChangedTo in onPostExecute.
    this.actionListener.enableOnClickListeners(new ArrayList<PinData>(), infos.countAll);
    this.scrollListener = new EndlessScrollListener(VISIBLE_BEFORE_LOADING, this);
    this.gridView.setOnScrollListener(scrollListener);
    
    Spinner spinner = (Spinner)this.findViewById(R.id.spinResultPageSort);
    spinner.setOnItemSelectedListener(mItemSelectListener);

    if(this.tempList != null && this.tempList.size() > 0)
    {
      // Ceiling of retained size over page size: with a page size of 20 and 45 retained items, 45
      // / 20 is 2 and the remainder 5 adds 1, giving 3, so the current page is set to 2.
      int pageIndex = (this.tempList.size() / MapConstants.pinDataPageSize) +
          ((this.tempList.size() % MapConstants.pinDataPageSize > 0)?1:0);
  
      scrollListener.setCurrentPage(pageIndex - 1);
    }
    
    // Requests page 0, but the loader ignores these arguments when it returns tempList or the
    // merklist.
    new PinDataLoader().execute(0, MapConstants.pinDataPageSize);
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Paired with addObserver in onResume, so merklist changes are only handled while the activity
    // is resumed.
    MerklistManager.getInstance(this).removeObserver(mMerklistListener);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    MerklistManager.getInstance(this).addObserver(mMerklistListener);

    ResultPageAdapter adapter = (ResultPageAdapter)gridView.getAdapter();
    adapter.updateDatas(null);
  }

  @Override
  public Object onRetainNonConfigurationInstance()
  {
    if(this.curLoader != null)
    {
      // With false a running doInBackground is not interrupted, and AsyncTask skips onPostExecute
      // for a cancelled task, so the old activity's views are not touched.
      this.curLoader.cancel(false);
    }

    ResultPageAdapter adapter = (ResultPageAdapter)gridView.getAdapter();
    // These items become tempList in the recreated activity.
    return new RetainInfos(this.countAll, adapter.getItems());
  }

  @Override
  public void onLoadComplete()
  {
    // Loads the page the scroll listener currently points at before the base handling.
    new PinDataLoader().execute(this.scrollListener.getCurrentPage(), MapConstants.pinDataPageSize);
    super.onLoadComplete();
  }

  // Events
  private OnItemClickListener mItemClickListener = new OnItemClickListener()
  {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      Intent intent = new Intent();
      PinData pinData = (PinData)gridView.getAdapter().getItem(position);

      intent.putExtra("result object", pinData);
      
      if(isMerklist)
        intent.putExtra("show_merklistdata_details", true);

      // Open DetailsTabActivity
      intent.setClass(ResultPageActivity.this, DetailsTabActivity.class);
      startActivity(intent);
    }
  };

  private OnItemSelectedListener mItemSelectListener = new OnItemSelectedListener()
  {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int selected, long id)
    {
      SortSettings settings = SortSettings.getInstance(ResultPageActivity.this);
      // Only a selection that differs from the stored index resets and reloads; the stored index
      // is updated either way.
      if(settings.getIndexOfSelectedItem() != selected)
      {
        // A fresh adapter, hidden grid and new scroll listener drop the old order and paging;
        // onPostExecute makes the grid visible again.
        ResultPageAdapter adapter = new ResultPageAdapter(ResultPageActivity.this, new ArrayList<PinData>());
        gridView.setAdapter(adapter);
        gridView.setVisibility(View.GONE);

        scrollListener = new EndlessScrollListener(VISIBLE_BEFORE_LOADING, ResultPageActivity.this);
        gridView.setOnScrollListener(scrollListener);

        new PinDataLoader().execute(0, MapConstants.pinDataPageSize);
      }
      settings.setSelectedItem(selected);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }
  };
  
  private MerklistDataChangedListener mMerklistListener = new MerklistDataChangedListener()
  {
    @Override
    public void onDataChanged(PinDatas pinDatas)
    {
      // In merklist mode the whole list is reloaded; otherwise the current adapter is only
      // refreshed.
      if(isMerklist)
        new PinDataLoader().execute(0, MapConstants.pinDataPageSize);
      else
      {
        if(gridView != null)
        {
          ResultPageAdapter adapter = (ResultPageAdapter)gridView.getAdapter();
          adapter.updateDatas(null);
        }
      }
    }
  };

  private void handleViews(int loadingIndicatorVisible, int resanim, int noresultVisible)
  {
    View customTitleView = this.findViewById(R.id.resultPageLoader);
    // The animation runs only when the visibility actually changes.
    if(customTitleView.getVisibility() != loadingIndicatorVisible)
    {
      Animation anim = AnimationUtils.loadAnimation(this, resanim);
      customTitleView.setAnimation(anim);
      customTitleView.setVisibility(loadingIndicatorVisible);
    }

    TextView vNothingFound = CommonUtils.findView(this, TextView.class, R.id.txtResultPageNothingFound);
    TextView vNothingFoundMsg = CommonUtils.findView(this, TextView.class, R.id.txtResultPageNothingFoundMsg);
    
    // In merklist mode both texts are replaced; otherwise only the message is set, from the intent
    // extra read in onCreate.
    if(this.isMerklist)
    {
      vNothingFound.setText(this.getString(R.string.no_items_in_list_title));
      vNothingFoundMsg.setText(this.getString(R.string.no_items_in_list_desc));
    }
    else
    {
      vNothingFoundMsg.setText(this.message);
    }

    findViewById(R.id.ResultPageNothingFoundHolder).setVisibility(noresultVisible);
    // The search image follows the loading indicator only while the grid is not visible.
    if(gridView.getVisibility() != View.VISIBLE)
      findViewById(R.id.imgResultPageSearch).setVisibility(loadingIndicatorVisible);
  }

  // Load from server
  private List<PinData> getPinDatas(int pageIndex, int size)
  {
    // Used only in the fallback branch for its pin filter.
    SharedSettings settings = SharedSettings.getInstance(this);
    Location location = GPSData.getInstance(this).getLocation();
    PinDatas res = null;
    
    IMapDefaults mapDefaults = MapDefaults.getInstance(this);
    
    // Default position and zoomlevel
    double latitude = mapDefaults.getDefaultCenterLatitude();
    double longitude = mapDefaults.getDefaultCenterLongitude();
    float zoomlevel = mapDefaults.getDefaultZoomLevel();
    
    ArrayList<String> ignorelist = CommonUtils.getIgnoreList(this);
    
    try
    {
      // A cluster pin has priority over the GPS location; with neither, MapInfoService is queried
      // with the default centre, zoom level and pin filter.
      if(location != null || mapPin != null)
      {
        if(mapPin != null)
          latitude = mapPin.getLocation().getLatitude();
        else
          latitude = location.getLatitude();
           
        if(mapPin != null)
          longitude = mapPin.getLocation().getLongitude();
        else
          longitude = location.getLongitude();
        
        // The search area is the pin's own bounds when a pin was passed, otherwise the stored map
        // bounding.
        List bounds = (mapPin != null) ? mapPin.getMapLatLong() : SettingUtils.getMapBounding(this);
        MapService mapService = new MapService(this);
        res = mapService.GetPinDataNearCoordinate(bounds,
            latitude, longitude, pageIndex, size, ignorelist);
      }
      else
      {
        MapInfoService mapInfoService = new MapInfoService(this);
    
        res = mapInfoService.getPinData(
        		latitude, longitude, zoomlevel, settings.getPinFilter(), ignorelist, pageIndex, size, "");
      }
    }
    catch (final Exception e)
    {
      // the list stays empty, and the user is told why
      runOnUiThread(new Runnable() {
        public void run() {
          CommonUtils.showAlertMessage(ResultPageActivity.this, new EcException(e));
        }
      });
    }
    // After an exception res is still null, so the total becomes 0 and null is returned;
    // onPostExecute then shows the empty state.
    this.countAll = res!= null ? res.getCount() : 0;
    return (res != null) ? res.getPinDatas() : null;
  }

  private void updateSettings(SharedSettings settings)
  {
    // A categoryFilter extra takes priority over looking up a navigation item by category id.
    String params = this.getIntent().getStringExtra("categoryFilter");
    
    if(params == null)
    {
      // Update settings
      int categoryId = this.getIntent().getIntExtra("CATEGORY_ID", -1);
      // The id is -1 when CATEGORY_ID is missing.
      NavigationItem navigationItem = NavigationConfig.getInstance(this).getNavigationItem(categoryId);
      if(navigationItem != null)
      {
        params = navigationItem.getFilter();
        if(params == null)
        {
          settings.setSearch("");
          settings.setHiddenSearch("");
        }
  
        settings.setEnabledPinTypes(navigationItem.getEnabledPinTypes());
      }
    }
    // The visible search is always cleared, and the hidden search ends up holding the found
    // filter, or the empty string when none was found.
    settings.setSearch("");
    settings.setHiddenSearch(params != null ? params : "");
  }

  // load from server or merklist
  public class PinDataLoader extends AsyncTask<Integer, Void, List<PinData>>
  {
    public PinDataLoader()
    {
      // Runs on the UI thread where the loader is created, before execute.
      ResultPageActivity.this.curLoader = this;
    }

    @Override
    protected void onPreExecute()
    {
      // Shows the loading indicator and hides the empty-state holder.
      ResultPageActivity.this.handleViews(View.VISIBLE, R.anim.slide_up_from_botton, View.GONE);
    }

    @Override
    protected List<PinData> doInBackground(Integer... params)
    {
      List<PinData> result = null;
      if(ResultPageActivity.this.isMerklist)
      {
        // Merklist mode ignores the page arguments and returns the whole list.
        result = MerklistManager.getInstance(ResultPageActivity.this).getPinDatas().getPinDatas();
      }
      else
      {
        if(ResultPageActivity.this.tempList != null && ResultPageActivity.this.tempList.size() > 0)
        {
          result = ResultPageActivity.this.tempList;
        }
        else
          result = ResultPageActivity.this.getPinDatas(params[0], params[1]);
        
        // Cleared after its first use so later page loads go to the server.
        ResultPageActivity.this.tempList = null;
      }
      
      return result;
    }

    @Override
    protected void onPostExecute(List<PinData> result)
    {
      // When the base activity reports it is loading feeds, the result is dropped and the loading
      // indicator stays visible.
      if(ResultPageActivity.this.gridView != null && !ResultPageActivity.this.getIsLoadingFeeds())
      {
        int visibility = View.GONE;
        ResultPageAdapter adapter = (ResultPageAdapter)ResultPageActivity.this.gridView.getAdapter();
        if(ResultPageActivity.this.isMerklist)
        {
          // Merklist results replace the adapter entirely; server pages go through updateDatas on
          // the existing adapter.
          adapter = new ResultPageAdapter(ResultPageActivity.this, result);
          ResultPageActivity.this.gridView.setAdapter(adapter);
        }
        else
          adapter.updateDatas(result);
        
        // The empty-state holder is shown only when the adapter has no items and the result is
        // null or empty.
        visibility = (adapter.getCount() == 0 && (result == null || (result != null && result.size() == 0))) ?
            View.VISIBLE : View.GONE;

        ResultPageActivity.this.handleViews(View.GONE, R.anim.slide_down_from_botton, visibility);
        ResultPageActivity.this.actionListener.dataChangedTo(adapter.getItems(), ResultPageActivity.this.countAll);
        ResultPageActivity.this.gridView.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Carries the total and the adapter's items across a configuration change.
   */
  private class RetainInfos
  {
    public int countAll;
    public List<PinData> tempList;

    public RetainInfos(int countAll, List<PinData> tempList)
    {
      this.countAll = countAll;
      this.tempList = tempList;
    }
  }
}
