/*
 * Holds the list of detail pages read from an XML document in which each page element carries
 * title, icon, url and default attributes. All three loadXml overloads funnel into the Reader
 * version, which appends one PinDataPageItem per page element and numbers them in document order
 * from 0. The lookup methods then pick a page by position, by title or by the default flag. When
 * no page is flagged as default, the first page is used.
 */
package de.selnora.android.details;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PinDataOptions implements Serializable {

	private static final String ATTR_DEFAULTPAGE = "default";
	private static final String ATTR_TITLE = "title";
	private static final String ATTR_URL = "url";
	private static final String TAG_PIN_DATA_ITEM = "page";
	private static final String ERROR_TAG = "PinDataOptions";
	private static final String ATTR_ICON = "icon";

	
	
	/**
	 * Shared by every loader and lookup; loadXml appends to this list rather than replacing it, so
	 * calling it twice keeps the earlier pages.
	 */
	private ArrayList<PinDataPageItem> pinDataPageItems = new ArrayList<PinDataPageItem>();
	private static final long serialVersionUID = -5166468279109420574L;

	public void loadXml(Reader res) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser( );
			xpp.setInput( res );
			
			int eventType =  xpp.getEventType();
			
			
			// Created at a page start tag and added at the matching end tag, so each page element
			// yields one item.
			PinDataPageItem pinItem = null;
			int pageIndex = 0;
			
			while ( eventType != XmlPullParser.END_DOCUMENT ) {
				switch ( eventType ) {
					case XmlPullParser.START_DOCUMENT:
						// Break, nothing to do here!
						break;
						
					case XmlPullParser.START_TAG:
						// if <page>, get the attributes and store them
						if ( xpp.getName().equals( TAG_PIN_DATA_ITEM ) ) {
							pinItem = new PinDataPageItem();
							pinItem.setTitle( xpp.getAttributeValue( null, ATTR_TITLE ) );
							pinItem.setIcon( xpp.getAttributeValue( null, ATTR_ICON) );
							pinItem.setUrl( xpp.getAttributeValue( null, ATTR_URL) );
							
							// Boolean.parseBoolean yields true only for the text true in any
							// letter case; a missing attribute gives null and so false.
							String defaultpage = xpp.getAttributeValue(  null, ATTR_DEFAULTPAGE );
							pinItem.setDefaultPage( Boolean.parseBoolean( defaultpage ) );
							// Numbering follows start-tag order, so the third page element gets
							// index 2.
							pinItem.setPageIndex( pageIndex );
							++pageIndex;
						}
							
						break;
					case XmlPullParser.END_TAG:
						if ( xpp.getName().equals( TAG_PIN_DATA_ITEM ) ) {
							this.pinDataPageItems.add( pinItem );
						}	
						
						break;
					default:
						break;
				} // End switch
				
				eventType = xpp.next();
			} // End: while
			
		} catch ( Resources.NotFoundException nfe ) {
			// parsing stops silently, pages read so far are kept
		} catch ( XmlPullParserException e) {
		} catch (IOException e) {
		}
	}
	
	

	/**
	 * No charset is passed to InputStreamReader, so the stream is decoded with the platform
	 * default charset.
	 */
	public void loadXml(InputStream response) {
		loadXml( new InputStreamReader( response ) );
	} // end: loadXml
	
	public void loadXml(String response) {
		loadXml( new StringReader( response ) );
	} // end: loadXml
	
	
	
	/**
	 * Returns the first page flagged as default, or the first page if none is flagged, or null
	 * when the list is empty.
	 */
	public PinDataPageItem getDefaultDetailPage() {
		PinDataPageItem page = null;
		
		if ( containsDetailPages() ) {
			for ( PinDataPageItem item : pinDataPageItems ) {
				if ( item.isDefaultPage() ) {
					page = item;
					break;
				}
			}
		
			if ( page == null )
				page = pinDataPageItems.get( 0 );
		}
		
		return page;
	} // end: getDefaultDetailPage
	

	public boolean containsDetailPages() {
		return pinDataPageItems.size() > 0;
	}
	
	public PinDataPageItem getDetailPageAt( int index ) {
		return pinDataPageItems.get( index );
	}

	/**
	 * Compares titles null-safely and returns the first match; when nothing matches it returns 0,
	 * which looks the same as a match on the first page.
	 */
	public int getIndexWithTitle( String title ) {
		int pos = 0;
		for ( int i = 0; i < pinDataPageItems.size(); ++i ) {
			String itemTitle = pinDataPageItems.get( i ).getTitle();
			if ( title == null ? itemTitle == null : title.equals( itemTitle ) ) {
				pos = i;
				break;
			}
		} 
		
		return pos;
	}


	public int getDetailPageCount() {
		return pinDataPageItems.size();
	}

	/**
	 * Returns -1 for an empty list; otherwise it returns the default page's stored page index.
	 */
	public int getDefaultDetailPageIndex() {
		int pos = -1;
	
		if ( containsDetailPages() ) {
			pos = getDefaultDetailPage().getPageIndex();
		}
		
		return pos;
	}
	
	
	//***************************************************************************
	// GETTER / SETTER
	//***************************************************************************
	public ArrayList<PinDataPageItem> getDetailPages() {
		// Returns the live list, so changes the caller makes show up in every lookup here.
		return pinDataPageItems;
	}
	
	//***************************************************************************
	// FUNCTIONS
	//***************************************************************************
	public boolean containsOptions() {
		return containsDetailPages();
	}

	public void setPinDataPageItem( ArrayList<PinDataPageItem> pinDataItems ) {
		// Replaces the list reference without copying it; later loadXml calls append to the list
		// passed in.
		this.pinDataPageItems = pinDataItems;	
	}
	
	
} // end: class PinDataOptions()
