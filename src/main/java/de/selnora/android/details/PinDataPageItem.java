/*
 * Holds one page of a pin's detail view: title, URL, icon, a default-page flag and the page's
 * index, and it is serializable. The string fields start empty and their setters turn null into an
 * empty string, so the three string getters never return null.
 */
package de.selnora.android.details;

import java.io.Serializable;

public class PinDataPageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title = "";
	private String url = "";
	private String icon = "";
	private boolean defaultPage = false;
	private int pageIndex = 0;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title == null ? "" : title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url == null ? "" : url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon == null ? "" : icon;
	}

	public boolean isDefaultPage() {
		return defaultPage;
	}

	public void setDefaultPage(boolean defaultPage) {
		this.defaultPage = defaultPage;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
