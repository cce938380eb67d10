/*
 * Inflates one way-description row into an inner LinearLayout and fills it from a single Step: the
 * step's text goes into a TextView and its action string picks a direction icon. The constructor
 * runs setupView before anything else, because setData writes to the views that setupView looks
 * up.
 */
package de.selnora.android.routing;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.selnora.android.AppConstants;
import de.selnora.android.R;

/**
 * View class to show the way description in a view
 */
public class RouteWayDescriptionView extends LinearLayout {

	private LinearLayout layout;
	private View inflatedView;

	private TextView txtWayDescription;
	private ImageView imgViewDirection;

	public RouteWayDescriptionView(Activity context) {
		super(context);
		layout = new LinearLayout(context);
		setupView(context, layout);
		setPadding(10, 5, 10, 5);

		addView(layout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	protected void setupView(Context context, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null parent, inflate attaches the row to that inner layout and returns the
		// parent itself, so inflatedView is the inner layout and the findViewById calls below
		// search inside it.
		inflatedView = inflater.inflate(R.layout.routing_way_description_item,
				parent);

		txtWayDescription = (TextView) inflatedView
				.findViewById(R.id.txtWayDescription);
		imgViewDirection = (ImageView) inflatedView
				.findViewById(R.id.imgViewDirection);
	}

	/**
	 * 
	 * @param step
	 *            the direction data for a single point of the way
	 */
	public void setData(Step step) {

		// A null text or a null action leaves that view as the layout defined it, so nothing is
		// cleared.
		if (step.getText() != null)
			txtWayDescription.setText(step.getText());

		if (step.getAction() != null) {
			String direction = step.getAction();

			// The order of checks matters: LEFT and RIGHT only need to appear somewhere in the
			// action, so they are tested first. DEPARTURE and ARRIVE must match exactly. Any other
			// non-null action gets the continue icon.
			if (direction.contains(AppConstants.LEFT)) {
				imgViewDirection.setImageResource(R.drawable.direction_left);
			} else if (direction.contains(AppConstants.RIGHT)) {
				imgViewDirection.setImageResource(R.drawable.direction_right);
			} else if (direction.equals(AppConstants.DEPARTURE)) {
				imgViewDirection.setImageResource(R.drawable.dircection_depart);
			} else if (direction.equals(AppConstants.ARRIVE)) {
				imgViewDirection.setImageResource(R.drawable.direction_arrive);
			} else {
				imgViewDirection
						.setImageResource(R.drawable.direction_continue);
			}
		}
	}

}
