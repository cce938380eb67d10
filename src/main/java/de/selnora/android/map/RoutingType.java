/*
 * Describes one routing type: its id, whether it is enabled, its icon, and an info title and text.
 * infoTextShown is the only field that can change. It starts true when the info text is null or
 * empty, so there is nothing left to show, and otherwise stays false until setInfoTextShown marks
 * it as shown.
 */
package de.selnora.android.map;

public class RoutingType {

	private String id = null;
	private boolean enabled = false;
	private String icon = null;
	private String infoTitle = null;
	private String infoText = null;
	private boolean infoTextShown = false;

	public RoutingType(String id, boolean enabled, String icon, String infoTitle, String infoText) {
		this.id = id;
		this.enabled = enabled;
		this.icon = icon;
		this.infoTitle = infoTitle;
		this.infoText = infoText;
		// without a text there is nothing to show before the route
		this.infoTextShown = infoText == null || infoText.length() == 0;
	}

	public String getId() {
		return id;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getIcon() {
		return icon;
	}

	public String getInfoTitle() {
		return infoTitle;
	}

	public String getInfoText() {
		return infoText;
	}

	public boolean isInfoTextShown() {
		return infoTextShown;
	}

	public void setInfoTextShown(boolean infoTextShown) {
		this.infoTextShown = infoTextShown;
	}
}
