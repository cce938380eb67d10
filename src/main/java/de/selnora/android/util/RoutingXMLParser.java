/*
 * Parses the route XML in the constructor with a pull parser and fills one RouteInformations,
 * which getRouteInformation returns. Only start tags matter: a route element sets the leg values
 * and each step element appends a Step.
 */
package de.selnora.android.util;

import de.selnora.android.routing.RouteInformations;
import de.selnora.android.routing.Step;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads the route information of a route leg's Options:
 * &lt;route length="km" duration="s" lengthGesamt="km" durationGesamt="s" minHeight="m" maxHeight="m"
 * diffHeight="m" elevationProfileURL="url"&gt;&lt;step text="…" action="Depart|Left|Right|…|Arrive"/&gt;…&lt;/route&gt;
 */
public class RoutingXMLParser {

	private static final String TAG_ROUTE = "route";
	private static final String TAG_STEP = "step";

	private RouteInformations routeInformation = new RouteInformations();

	public RoutingXMLParser(String xml) {
		try {
			XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
			xpp.setInput(new StringReader(xml));
			// Text, end tags and other events are skipped.
			for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
				if (eventType != XmlPullParser.START_TAG) {
					continue;
				}
				// Names are matched exactly and case-sensitively; other elements are ignored.
				if (xpp.getName().equals(TAG_ROUTE)) {
					// A missing attribute yields null for its field; a second route element
					// overwrites the first.
					routeInformation.setLength(xpp.getAttributeValue(null, "length"));
					routeInformation.setDuration(xpp.getAttributeValue(null, "duration"));
					routeInformation.setLengthGesamt(xpp.getAttributeValue(null, "lengthGesamt"));
					routeInformation.setDurationGesamt(xpp.getAttributeValue(null, "durationGesamt"));
					routeInformation.setMinHeight(xpp.getAttributeValue(null, "minHeight"));
					routeInformation.setMaxHeight(xpp.getAttributeValue(null, "maxHeight"));
					routeInformation.setDiffHeight(xpp.getAttributeValue(null, "diffHeight"));
					routeInformation.setElevationProfileURL(xpp.getAttributeValue(null, "elevationProfileURL"));
				} else if (xpp.getName().equals(TAG_STEP)) {
					// Steps keep document order; missing text or action is stored as null.
					routeInformation.getSteps().add(new Step(xpp.getAttributeValue(null, "text"), xpp.getAttributeValue(null, "action")));
				}
			}
		} catch (XmlPullParserException e) {
			// what was read so far is kept
		} catch (IOException e) {
		}
	}

	/**
	 * Returns the same object on every call.
	 */
	public RouteInformations getRouteInformation() {
		return routeInformation;
	}
}
