package de.selnora.android.routing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.selnora.android.R;
import de.selnora.android.activity.RouteWayDescriptionActivity;
import de.selnora.android.caching.CachingTypes;
import de.selnora.android.caching.CachingUtils;
import de.selnora.android.net.image.ImageDownloader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * View to show the overview of the received Route information
 */
public class RouteDescriptionTableView extends LinearLayout {

	private LinearLayout layout;
	private Activity mActivity;
	private View inflatedView;

	private TextView length;
	private TextView duration;
	private TextView minHeight;
	private TextView maxHeight;
	private TextView differenceHeight;
	private ImageView elevationProfile;
	private TextView routeDescriptionHeader;
	private Button btnWayDescription;
	private List<Step> steps;

	/**
	 * Hands the selected steps to the CalculateRoute singleton and then opens the way description
	 * screen; the Intent itself carries no data.
	 */
	private OnClickListener mClickListener = new OnClickListener() {

		public void onClick(View v) {
			// Set the necessary data
			CalculateRoute.getInstance(mActivity).setCurrentSteps(steps);
			// The steps must be stored before the activity starts, because the new screen gets
			// nothing through the Intent.
			Intent i = new Intent(mActivity,
					RouteWayDescriptionActivity.class);
			mActivity.startActivity(i);
		}
	};

	public RouteDescriptionTableView(Activity context) {
		super(context);
		mActivity = context;
		layout = new LinearLayout(context);
		setupView(context, layout);
		setPadding(10, 10, 10, 10);

		addView(layout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected void setupView(Context context, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null parent, inflate attaches the layout to it and returns the parent, so the
		// lookups below search inside the inner layout.
		inflatedView = inflater
				.inflate(R.layout.routing_description_item, parent);

		length = (TextView) inflatedView.findViewById(R.id.txtRouteLength);
		duration = (TextView) inflatedView.findViewById(R.id.txtRouteDuration);
		minHeight = (TextView) inflatedView.findViewById(R.id.txtRouteMinHeight);
		maxHeight = (TextView) inflatedView.findViewById(R.id.txtRouteMaxHeight);
		differenceHeight = (TextView) inflatedView
				.findViewById(R.id.txtRouteDifHeight);
		elevationProfile = (ImageView) inflatedView
				.findViewById(R.id.imgRouteElevationProfile);
		routeDescriptionHeader = (TextView) inflatedView
				.findViewById(R.id.txtRouteDescriptionHeader);
		btnWayDescription = (Button) inflatedView
				.findViewById(R.id.btnShowWayDescription);
	}

	/**
	 * 
	 * @param index
	 *            is witch position in the array list have to be set in the view
	 * @param isOverviewSet
	 *            is this the route overview?
	 */
	public void setData(int index, boolean isOverviewSet) {
		setTableData(CalculateRoute.getInstance(mActivity), index,
				isOverviewSet);
	}

	/**
	 * is set the data for route summary
	 */
	public void setDataForOverview() {
		// Uses the totals of the first option, so the options list must not be empty. The later
		// setTableData call passes false, which keeps this header, length and duration and hides
		// the button.
		List<RouteInformations> list = CalculateRoute.getInstance(mActivity)
				.getOptions();
		routeDescriptionHeader
				.setText(R.string.route_description_routeDescriptionHeader);
		roundStringNumber(list.get(0).getLengthGesamt(), length,
				inflatedView.findViewById(R.id.trRouteLength));
		calculateStringTime(list.get(0).getDurationGesamt(), duration,
				inflatedView.findViewById(R.id.trRouteDuration));
		setTableData(CalculateRoute.getInstance(mActivity), 0, false);
	}

	/**
	 * When isOverviewSet is false, only the height rows and the elevation image are filled. Any
	 * row whose value is null is set to GONE, and nothing here makes it visible again.
	 */
	protected void setTableData(CalculateRoute route, int index,
			boolean isOverviewSet) {
		List<RouteInformations> list = route.getOptions();

		// If it is not the summary or general overview, set special headers and
		// way data
		if (isOverviewSet) {
			if (list.get(index).getTitle() != null)
				routeDescriptionHeader.setText(list.get(index).getTitle());
			else
				routeDescriptionHeader
						.setText(R.string.route_description_routeDescriptionHeader);
			roundStringNumber(list.get(index).getLength(), length,
					inflatedView.findViewById(R.id.trRouteLength));
			calculateStringTime(list.get(index).getDuration(), duration,
					inflatedView.findViewById(R.id.trRouteDuration));
		}

		// Check if the way descriptio is set
		if (list.get(index).getSteps() != null && isOverviewSet) {
			// The button only gets a listener when this is a route entry that has steps; in every
			// other case it is hidden.
			btnWayDescription.setOnClickListener(mClickListener);
			steps = list.get(index).getSteps();
		} else
			inflatedView.findViewById(R.id.btnShowWayDescription).setVisibility(
					View.GONE);

		// Check if the min Height is set
		if (list.get(index).getMinHeight() != null)
			minHeight.setText(list.get(index).getMinHeight() + " m");
		else
			inflatedView.findViewById(R.id.trRouteMinHeight).setVisibility(
					View.GONE);

		// Check if the max Height is set
		if (list.get(index).getMaxHeight() != null)
			maxHeight.setText(list.get(index).getMaxHeight() + " m");
		else
			inflatedView.findViewById(R.id.trRouteMaxHeight).setVisibility(
					View.GONE);

		// Check if the difference Height is set
		if (list.get(index).getDiffHeight() != null)
			differenceHeight.setText(list.get(index).getDiffHeight() + " m");
		else
			inflatedView.findViewById(R.id.trRouteDifHeight).setVisibility(
					View.GONE);

		// If an elevation profile is set tell the image downloader to download
		// and display the image
		if (list.get(index).getElevationProfileURL() != null) {
			String url = list.get(index).getElevationProfileURL();
			// Keeps the image's aspect ratio when it is scaled to the available width.
			elevationProfile.setAdjustViewBounds(true);
			ImageDownloader.getInstance(mActivity).download(url,
					elevationProfile, CachingTypes.Image,
					CachingUtils.getFileNameFromURL(url), "default_photo");
		} else
			inflatedView
					.findViewById(R.id.imgRouteElevationProfile)
					.setVisibility(
							View.GONE);
	}

	/**
	 * Round the number to km
	 * 
	 * @param number
	 * @param textView
	 * @param parentView
	 */
	private void roundStringNumber(String number, TextView textView,
			View parentView) {
		if (number != null) {
			// The value is shown as km without any conversion. A non-numeric string throws
			// NumberFormatException. DecimalFormat follows the default locale, so "3.14159" shows
			// as "3.14 km" or "3,14 km".
			double waylength = Double.valueOf(number);
			DecimalFormat df = new DecimalFormat("0.00");
			String zahl = df.format(waylength);
			textView.setText(zahl + " km");
		} else
			parentView.setVisibility(View.GONE);
	}

	/**
	 * Convert the seconds to a time String
	 * 
	 * @param seconds
	 * @param textView
	 * @param parentView
	 */
	private void calculateStringTime(String seconds, TextView textView,
			View parentView) {
		if (seconds != null) {
			String text = "";
			int temp = 0;
			// Throws on non-integer text such as "12.5". Zero hours and zero minutes are left out:
			// 3725 gives "1h 2m 5s", 45 gives "45s", and 3600 gives "1h 0s".
			temp = Integer.valueOf(seconds);
			int h = temp / 3600;
			if (h >= 1) {
				temp -= h * 3600;
				text += h + "h ";
			}
			int m = temp / 60;
			if (m >= 1) {
				temp -= m * 60;
				text += m + "m ";
			}
			text += temp + "s";
			textView.setText(text);
		} else
			parentView.setVisibility(View.GONE);
	}
}
