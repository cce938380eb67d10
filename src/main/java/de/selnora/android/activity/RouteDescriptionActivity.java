/*
 * Builds a screen that describes the calculated route by inflating the shared routing description
 * layout and adjusting its header and buttons. It then appends a scrollable stack of tables: an
 * overview table, then one table per route option, read from the CalculateRoute singleton.
 * handleActionButtons and setTables both work on mDescriptionLayout, so it must be inflated first,
 * and setContentView follows them. The ListActionListener is created only after the content view
 * is set, and only when the action bar is shown.
 */
package de.selnora.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.selnora.android.R;
import de.selnora.android.listener.ListActionListener;
import de.selnora.android.routing.CalculateRoute;
import de.selnora.android.routing.RouteDescriptionTableView;
import de.selnora.android.routing.RouteInformations;
import de.selnora.android.util.CommonUtils;

public class RouteDescriptionActivity extends BasicActivity
{
  /**
   * Root view inflated in onCreate; setTables adds its scroll view to it as the last child.
   */
  private LinearLayout mDescriptionLayout = null;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    // Inflated without a parent; it becomes the content view only after both configuration steps
    // have run.
    this.mDescriptionLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.routing_description_layout, null);
    
    handleActionButtons();
    setTables();
    
    this.setContentView(this.mDescriptionLayout);

    if(CommonUtils.showActionBar(this))
      new ListActionListener(this);
  }
  
  private void handleActionButtons() 
  {
    if(this.mDescriptionLayout != null)
    {
      // In the action bar case the list title gets the description text, the separate header is
      // hidden, and the merklist add and map download buttons are shown while the map and delete
      // buttons are hidden. Each view lookup is null-checked, so an id absent from the layout is
      // skipped.
      if(CommonUtils.showActionBar(this))
      {
        TextView title = CommonUtils.findAndCastView(this.mDescriptionLayout, TextView.class, R.id.txtResultListTitle);
    
        if(title != null)
        {
          title.setText(R.string.route_description_routeHeaderDescription);
        }
    
        if(this.mDescriptionLayout.findViewById(R.id.txtRoutingDescriptionHeader) != null)
          this.mDescriptionLayout.findViewById(R.id.txtRoutingDescriptionHeader).setVisibility(View.GONE);
    
        if(this.mDescriptionLayout.findViewById(R.id.btnAddResultToMerklist) != null)
          this.mDescriptionLayout.findViewById(R.id.btnAddResultToMerklist).setVisibility(View.VISIBLE);
    
        if(this.mDescriptionLayout.findViewById(R.id.btnDownloadMapFromList) != null)
          this.mDescriptionLayout.findViewById(R.id.btnDownloadMapFromList).setVisibility(View.VISIBLE); 
        
        if(this.mDescriptionLayout.findViewById(R.id.btnResultToMap) != null)
          this.mDescriptionLayout.findViewById(R.id.btnResultToMap).setVisibility(View.GONE);
        
        if(this.mDescriptionLayout.findViewById(R.id.btnDeleteMerklist) != null)
          this.mDescriptionLayout.findViewById(R.id.btnDeleteMerklist).setVisibility(View.GONE);
  
      }
      else
      {
        TextView title = CommonUtils.findAndCastView(this.mDescriptionLayout, TextView.class, R.id.txtRouteDescriptionHeader);
        
        if(title != null)
        {
          title.setText(R.string.route_description_routeHeaderDescription);
        }
        
        // This branch hides the whole action row without a null check, so the layout must contain
        // routingDescriptionActions.
        this.mDescriptionLayout.findViewById(R.id.routingDescriptionActions).setVisibility(View.GONE);
      }
    }
  }
  
  private void setTables()
  {
    LinearLayout tableLayout = new LinearLayout(this);
    tableLayout.setOrientation(LinearLayout.VERTICAL);
    
    // overview table
    RouteDescriptionTableView detailTable = new RouteDescriptionTableView(this);
    detailTable.setDataForOverview();
    tableLayout.addView(detailTable);
    
    // add route tables
    if(CalculateRoute.getInstance(this).getOptions().size() > 1) 
    { 
      for(int i = 0; i < CalculateRoute.getInstance(this).getOptions().size(); i++)
      {
        RouteDescriptionTableView routeTable = new RouteDescriptionTableView(this);
        routeTable.setData(i, true);
        tableLayout.addView(routeTable);
      }
    }
    else
    {
      RouteInformations info = (RouteInformations)CalculateRoute.getInstance(this).getOptions().get(0); 
      // A single option with no steps adds no table, leaving only the overview.
      if(info.getSteps().size() > 0)
      {
        RouteDescriptionTableView routeTable = new RouteDescriptionTableView(this);
        routeTable.setData(0, true);
        tableLayout.addView(routeTable); 
      }
    }
    
    // A ScrollView takes one direct child, which is why the tables are first stacked in
    // tableLayout.
    ScrollView scrollView = new ScrollView(this);
    scrollView.addView(tableLayout);
    
    this.mDescriptionLayout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
  }
  
}
