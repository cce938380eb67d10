/*
 * Shows the step-by-step directions of the current route, one RouteWayDescriptionView per Step,
 * inside a scroll view added to the shared routing description layout. onCreate reads the steps
 * from CalculateRoute before setTable runs, because setTable iterates that list. The header and
 * buttons are configured by handleActionButtons, which depends on whether the merklist or map
 * download feature is active. The finished layout becomes the content view.
 */
package de.selnora.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.selnora.android.R;
import de.selnora.android.merkliste.MerklistManager;
import de.selnora.android.offlinemaps.MapDownloadManager;
import de.selnora.android.routing.CalculateRoute;
import de.selnora.android.routing.RouteWayDescriptionView;
import de.selnora.android.routing.Step;
import de.selnora.android.util.CommonUtils;

import java.util.List;

public class RouteWayDescriptionActivity extends BasicActivity
{
  private LinearLayout mWayDescriptionLayout;
  /**
   * Taken once in onCreate from CalculateRoute.getCurrentSteps; later changes to the route are not
   * picked up by this screen.
   */
  private List<Step> steps;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    this.mWayDescriptionLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.routing_description_layout, null);

    this.steps = CalculateRoute.getInstance(this).getCurrentSteps();

    handleActionButtons();

    this.setTable();

    this.setContentView(this.mWayDescriptionLayout);
  }

  private void handleActionButtons()
  {
    if(this.mWayDescriptionLayout != null) 
    {
      // When either feature is active, the list title shows the way description and the header and
      // all four action buttons are hidden. These lookups have no null checks, so the layout must
      // contain every one of those ids.
      if(MerklistManager.getInstance(this).isMerklistActivated() || 
          MapDownloadManager.getInstance(this, null).isActivated())
      {
        View customTitleView = this.mWayDescriptionLayout.findViewById(R.id.txtResultListTitle);
        if(customTitleView != null)
        {
          TextView title = (TextView)customTitleView;
          title.setText(R.string.route_description_routeHeaderWayDescription);
        }

        this.mWayDescriptionLayout.findViewById(R.id.txtRoutingDescriptionHeader).setVisibility(View.GONE);
        this.mWayDescriptionLayout.findViewById(R.id.btnAddResultToMerklist).setVisibility(View.GONE);
        this.mWayDescriptionLayout.findViewById(R.id.btnDownloadMapFromList).setVisibility(View.GONE);
        this.mWayDescriptionLayout.findViewById(R.id.btnResultToMap).setVisibility(View.GONE);
        this.mWayDescriptionLayout.findViewById(R.id.btnDeleteMerklist).setVisibility(View.GONE);
      }
      else
      {
        TextView title = CommonUtils.findAndCastView(this.mWayDescriptionLayout, TextView.class, R.id.txtRouteDescriptionHeader);
        if(title != null)
        {
          title.setText(R.string.route_description_routeHeaderWayDescription);
        }
        // Without those features the whole action row is hidden and only the plain header carries
        // the title.
        this.mWayDescriptionLayout.findViewById(R.id.routingDescriptionActions).setVisibility(View.GONE);
      }
    }
  }
  
  private void setTable()
  {
    LinearLayout tableLayout = new LinearLayout(this);
    tableLayout.setOrientation(LinearLayout.VERTICAL);
    
    // An empty step list still adds an empty scroll view, so the screen shows just the header.
    if(this.steps.size() > 0)
    {
      for(int i = 0; i < this.steps.size(); i++)
      {
        RouteWayDescriptionView wayDescriptionView = new RouteWayDescriptionView(this);
        wayDescriptionView.setData(this.steps.get(i));
        tableLayout.addView(wayDescriptionView);
      }
    }

    // Wrapped in tableLayout because a ScrollView accepts only one direct child; it fills the rest
    // of the parent layout.
    ScrollView scrollView = new ScrollView(this);
    scrollView.addView(tableLayout);
    
    this.mWayDescriptionLayout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
  }
}
