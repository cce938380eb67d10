/*
 * Static helpers for the app's screens and services: alert dialogs and toasts built from resource
 * IDs or IEcMessage values, pushing filter settings to the server, string and date parsing,
 * distance formatting, bitmap masking and gray tinting, typed view lookup, and bounding boxes
 * around map pins. Every alert dialog built here goes through makeAlertMessage, which sets the
 * rules for which title and message text wins. Two methods start their own threads:
 * downloadTourString reports to its listener from the worker thread, and initializeApp posts any
 * failure back to the thread that called it.
 */
package de.selnora.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import de.selnora.android.AppConfig;
import de.selnora.android.AppConstants;
import de.selnora.android.AppContext;
import de.selnora.android.R;
import de.selnora.android.SharedSettings;
import de.selnora.android.init.InitializationException;
import de.selnora.android.init.InitializerManager;
import de.selnora.android.listener.ResponseTourStringListener;
import de.selnora.android.map.MapException;
import de.selnora.android.map.PinData;
import de.selnora.android.map.location.LocationOverlayManager;
import de.selnora.android.map.responsehandler.JSONResponseHandler;
import de.selnora.android.merkliste.MerklistData;
import de.selnora.android.merkliste.MerklistManager;
import de.selnora.android.net.gps.GPSData;
import de.selnora.android.offlinemaps.MapDownloadManager;
import de.selnora.android.service.ConnectionManager;
import de.selnora.android.service.EcException;
import de.selnora.android.service.IEcMessage;
import de.selnora.android.service.MapService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;

public final class CommonUtils {

	/**
	 * Shows the dialog at once with the platform alert icon when drawableID is 0; the same
	 * formatArgs fill placeholders in both the title and the message string.
	 */
	public static void showAlertMessage(Context activity, int msgId, int titleId, int drawableID, Object... formatArgs) {
		AlertDialog dialog = makeAlertMessage(activity, msgId, null, titleId,
				null, drawableID, formatArgs).create();
		dialog.show();
	}
	
	/**
	 * Passes both the resource IDs and the plain strings of the message so makeAlertMessage can
	 * choose between them; no format arguments are given, so the varargs array is empty.
	 */
	public static void showAlertMessage(Context activity, IEcMessage msg) {
		AlertDialog dialog = makeAlertMessage(activity, msg.getMessageResourceID(), msg.getMessage(), msg.getTitleResourceID(), msg.getTitle(), 0).create();
		dialog.show();
	}

	/**
	 * Text is chosen in rising priority: the generic error title and message first, then a
	 * non-empty plain string, then a non-zero resource ID, so an ID always beats a string passed
	 * with it. The builder is returned unshown with an OK button that callers may replace.
	 */
	public static AlertDialog.Builder makeAlertMessage(final Context activity,
			int msgId, String msg, int titleId, String title, int drawableID,
			Object... formatArgs) {
		String title_ = activity.getString(R.string.error_title);
		String msg_ = activity.getString(R.string.error_msg);

		if (!TextUtils.isEmpty(title))
			title_ = title;
		if (titleId != 0) {
			if (formatArgs != null)
				title_ = activity.getString(titleId, formatArgs);
			else
				title_ = activity.getString(titleId);
		}
		
		if (!TextUtils.isEmpty(msg))
			msg_ = msg;
		if (msgId != 0) {
			if (formatArgs != null)
				msg_ = activity.getString(msgId, formatArgs);
			else
				msg_ = activity.getString(msgId);
		}
			
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(drawableID == 0 ? android.R.drawable.ic_dialog_alert : drawableID);
		builder.setTitle(title_);
		builder.setMessage(msg_);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
		return builder;
	}

	/**
	 * Same precedence as makeAlertMessage: a resource ID beats the message string, which beats the
	 * generic unexpected-error text; the long toast is returned unshown.
	 */
	public static Toast makeToastFromEcEx(Context context, IEcMessage msg) {

		String msg_ = context.getString(R.string.unexpected_error);

		if (!TextUtils.isEmpty(msg.getMessage()))
			msg_ = msg.getMessage();
		if (msg.getMessageResourceID() != 0)
			msg_ = context.getString(msg.getMessageResourceID());

		return Toast.makeText(context, msg_, Toast.LENGTH_LONG);
	}

	/**
	 * Order matters: settings are reset before sending so the server receives the defaults. If
	 * sending throws, the location overlay is not reset.
	 */
	public static void clearSetting(Activity curActivity) throws EcException {
		SharedSettings.getInstance(curActivity).resetToDefaults();
		sendSettingsToServer(curActivity);
		LocationOverlayManager.getInstance().reset();
	}

	/**
	 * Schickt die aktuellen Filter-Settings an den Server
	 * 
	 * @param context
	 * @throws EcException
	 */
	public static void sendSettingsToServer(Context context) throws EcException {
		// Without a connection nothing is sent and no error is raised, so server and local filters
		// can differ until the next successful call.
		if (ConnectionManager.getInstance(context).isConnected()) {
			SharedSettings settings = SharedSettings.getInstance(context);
			MapService mapService = new MapService(context);
			try {
				// The ignore index is cleared with an empty string before the pin filter is sent;
				// any failure of either call, even an Error, is wrapped in EcException.
				mapService.SetIgnoreCategoryIndex("");
				mapService.SetPinFilter(settings.getPinFilter());
			} catch (Throwable ex) {
				throw new EcException(ex);
			}
		}
	}

	public static boolean isNotNull(String str) {
		// True only for text with at least one non-whitespace character: null, "" and "   " all
		// give false.
		return (str != null && !"".equals(str) && str.trim().length() > 0);
	}

	/**
	 * Deletes depth first, because File.delete fails on a directory that still has entries; delete
	 * results are not checked, so anything that cannot be removed stays without notice.
	 */
	public static void removeDir(File dirF) {
		if (dirF.isDirectory()) {
			File[] fs = dirF.listFiles();
			for (File f : fs) {
				removeDir(f);
			}
			dirF.delete();
		} else {
			dirF.delete();
		}
	}

	public static ArrayList<String> getIgnoreList(Activity activity) {
		SharedSettings settings = SharedSettings.getInstance(activity);
		return settings.getIgnoreList();
	}

	public static String join(List<? extends CharSequence> s, String delimiter) {
		// The capacity is only a starting hint from the first element plus one delimiter; the
		// StringBuilder grows past it as needed.
		int capacity = 0;
		int delimLength = delimiter.length();
		Iterator<? extends CharSequence> iter = s.iterator();
		if (iter.hasNext()) {
			capacity += iter.next().length() + delimLength;
		}

		StringBuilder buffer = new StringBuilder(capacity);
		iter = s.iterator();
		// The delimiter goes only between elements: ["a", "b", "c"] with ", " gives "a, b, c", and
		// an empty list gives "".
		if (iter.hasNext()) {
			buffer.append(iter.next());
			while (iter.hasNext()) {
				buffer.append(delimiter);
				buffer.append(iter.next());
			}
		}
		return buffer.toString();
	}

	public static String createActivityName(Context context, String activityShortName) {
		// For package name p and short name X this gives "p.activity.X".
		return String.format("%s.activity.%s",context.getPackageName(), activityShortName);
	}
	
	public static void downloadTourString(Context context, final PinData pinData, final ResponseTourStringListener mListener) {
		// The worker thread keeps only the application context, not the one passed in.
		final Context appContext = context.getApplicationContext();
		
		// Only a pin with the tour content ID and a non-empty local ID starts a download; for
		// anything else the listener is never called.
		if (pinData != null && AppConstants.CONTENT_TOUR.equals(pinData.getContentId())
				&& !TextUtils.isEmpty(pinData.getLocalId())) {
			Thread t = new Thread() {

				// run ensures that the method is executed in a
				// new thread
				public void run() {
					// Gives the worker thread a Looper so code on it that creates a Handler does
					// not fail.
					Looper.prepare();
					try {
						// create a new Service-Client
						MapService mapService = new MapService(appContext);
						
						// fetch the tour string and hand it to the listener
						String tourString = mapService.GetTourString(pinData
								.getLocalId());
						// Both listener callbacks run on this worker thread, not the UI thread, so
						// the listener has to post any view changes itself.
						mListener.onDownloadComplete(tourString, pinData);
					} catch (MapException e) {
						// Only a MapException leads to onTourNotExist; other exceptions are not
						// caught here.
						mListener.onTourNotExist();
					}
				};
			};
			// starts the previously defined thread
			t.start();
		} 
	}
	
	public static BitmapDrawable createDrawableWithMask(Activity activity, Bitmap mainImage, Bitmap bitmapMask, float mFactor) {
		Canvas mCanvas = new Canvas();
		Bitmap mask = bitmapMask;
		// The output size follows the scaled mask, not the main image: a 40x40 mask with mFactor
		// 1.5 gives 60x60, and 41 * 1.5 truncates to 61. The main image is drawn at the origin and
		// cut off beyond that size.
		int width = (int) (mask.getWidth() * mFactor);
		int height = (int) (mask.getHeight() * mFactor);
		mask = Bitmap.createScaledBitmap(mask, width, height, false);

		Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
				Bitmap.Config.ARGB_8888);
		mCanvas.setBitmap(result);
		Paint paint = new Paint();
		paint.setFilterBitmap(false);

		mCanvas.drawBitmap(mainImage, 0, 0, paint); // Create the base image

		// With DST_IN each already drawn pixel keeps its colour but takes the mask's alpha, so
		// transparent parts of the mask become transparent in the result.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		mCanvas.drawBitmap(mask, 0, 0, paint); // Use the scaled mask to cut
												// out the base image
		paint.setXfermode(null);

		return new BitmapDrawable(result);
	}

	/**
	 * Builds on makeAlertMessage, replacing its OK button with the given positive action and
	 * adding a negative one; the dialog cannot be cancelled by back button or outside touch, so
	 * the user must pick one of the two buttons.
	 */
	public static void buildAlertMessage(final Activity curActivity,
			final DialogInterface.OnClickListener posAction, final int titleID,
			final DialogInterface.OnClickListener negAction, final int msgID,
			final int buttonYesMsgID, final int buttonNoMsgID, int drawableID,
			Object... formatArgs) {
		final AlertDialog.Builder builder = makeAlertMessage(curActivity, msgID, null, titleID,
				null, drawableID, formatArgs);
		builder.setCancelable(false);
		builder.setPositiveButton(buttonYesMsgID, posAction);
		builder.setNegativeButton(buttonNoMsgID, negAction);
		final AlertDialog alert = builder.create();
		alert.show();

	}

	public static double roundDouble(double value, int stellen) {
		// stellen is a multiplier, not a digit count: 100 rounds to hundredths, so
		// roundDouble(0.4567, 100) is round(45.67) / 100 = 0.46, and 10 rounds to tenths.
		return ((double) Math.round(value * stellen)) / stellen;
	}

	public static String formatDistance(Context context, double distance) {
		// The distance is taken as kilometres: below 1 it is shown in metres, 0.4567 becoming
		// about 460; from 1 up it stays in kilometres with one decimal, 2.345 giving round(23.45)
		// / 10 = 2.3.
		return distance < 1 ? context.getResources().getString(R.string.distance_m
				, roundDouble(distance, 100) * 1000 ) : context.getResources().getString(
				R.string.distance_km, roundDouble(distance, 10));
	}
	
	public static Drawable setColorFilterGray(Drawable drawable, int size) {
		if (drawable != null) {
			ColorMatrix matrix = new ColorMatrix();
			// Saturation 0 turns every colour to gray; mutate() gives this drawable its own state
			// so other drawables from the same resource keep their colours. A null drawable is
			// returned as is.
			matrix.setSaturation(0);
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
			drawable.setBounds(0, 0, size, size);
			drawable.mutate().setColorFilter(filter);
		}
		return drawable;
	}
	
	public static Drawable setColorFilterGray(Drawable drawable, Rect bounds){
		// Uses bounds.right as the square side, which equals the width only when bounds.left is 0.
		return setColorFilterGray(drawable, bounds.right);
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A network that is still connecting counts as online; no active network gives false.
		return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo()
				.isConnectedOrConnecting());

	}
	
	/**
	 * Turns a filter expression into a display title. With server version 4, an OR filter keeps
	 * only the quoted values: a:"X" OR a:"Y" splits on quotes into [a:, X, " OR a:", Y], the odd
	 * indices give "X, Y, ", and trimming and cutting the last comma leave "X, Y". Otherwise
	 * everything after the first colon is kept, or the whole string when there is no colon, since
	 * indexOf gives -1. Quotes are removed at the end.
	 */
	public static String formatTitle(String filter, Context context){
		String title = "";
		if(AppConfig.getInstance(context).getServerVersion().equals(AppConstants.SERVER_VERSION4)){
			if(filter.contains("OR")){
				String[] temp = filter.split("\"");
				for(int i = 1; i < temp.length; i += 2){
					title += temp[i] + ", ";
				}
			}
			else{
				title = filter.substring(filter.indexOf(":")+1, filter.length());
			}
		}else{
			title = filter.substring(filter.indexOf(":")+1, filter.length()).replaceAll("^|$", "");
		}
		title = title.trim(); // the titles of an OR filter end in ", "
		if(title.endsWith(","))
			title = title.substring(0,title.lastIndexOf(","));
		return title.replace("\"", "");
	}
	
	/**
	 * Returns the position of the first entry in AppContext.poiCategories whose name equals the
	 * category exactly, or -1 when the category is blank, the list is null or no name matches.
	 */
	public static int getUrlForPoiCategory(String category) {
		int index = -1;
		if(isNotNull(category)){
			if(AppContext.poiCategories != null){
		    	for (int i = 0; i < AppContext.poiCategories.size(); i++){
		    		  if(AppContext.poiCategories.get(i).getName().equals(category)){
		    			  index = i;
		    			  break;
		    		  }
		    	  }
		    }
		}
	    return index;
	}
	
	public static BitmapDrawable generateBitmapDrawable(Bitmap bitmap){
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		// Bounds are set to the bitmap's own pixel size so the drawable can be drawn without
		// further setup.
		drawable.setBounds(0, 0,
				drawable.getBitmap().getWidth(),
				drawable.getBitmap().getHeight());
		return drawable;
	}
	
	public static Notification generateNotification(int iconResId,
			int tickerTextId, long when, int flags, Context mContext) {

		CharSequence tickerText = mContext.getResources().getString(
				tickerTextId);

		Notification notification = new Notification(iconResId, tickerText, when);

		// The given flags are assigned, not combined with any flags the notification already has.
		notification.flags = flags;

		return notification;

	}
	
	/**
	 * Returns null for a null or empty list. Every pin adds its own position, and a pin with a
	 * polygon also adds each point parsed from it as space-separated latitude and longitude pairs,
	 * so the box covers whole areas and not only the markers.
	 */
	public static BoundingBoxE6 generateBoxFromPinDatas(List<PinData> pinDatas) {
		BoundingBoxE6 boundingBoxOverlay = null;
		if (pinDatas != null && pinDatas.size() > 0) {
			// Define a bounding box for all the pins
			ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
			for (PinData pinData : pinDatas) {
				if (!TextUtils.isEmpty(pinData.getPolygon())) {
					points.addAll(
							CommonUtils.toGeoPoints(
									pinData.getPolygon(), " "));
				}
				points.add(new GeoPoint(pinData.getLatitude(), pinData
						.getLongitude()));
			}
			boundingBoxOverlay = BoundingBoxE6.fromGeoPoints(points);
		}
		return boundingBoxOverlay;
	}
	
	/**
	 * The list argument only decides whether a box is built; the points come from every entry held
	 * by MerklistManager, each adding its pin position and, when it has a tour string, the points
	 * of that tour.
	 */
	public static BoundingBoxE6 generateBoxForMerklist(List<PinData> pinDatas, Context context) {
		BoundingBoxE6 boundingBoxOverlay = null;
		if (pinDatas != null && pinDatas.size() > 0) {
			// Define a bounding box for all the pins
			ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
			for (MerklistData data : MerklistManager.getInstance(context)
					.getMerklistData()) {
				PinData pinData = data.getPinData();
				points.add(new GeoPoint(pinData.getLatitude(), pinData
						.getLongitude()));
				if (!TextUtils.isEmpty(data.getTourString())) {
					points.addAll(CommonUtils.toGeoPoints(data.getTourString(),
							" "));
				}
			}
			boundingBoxOverlay = BoundingBoxE6.fromGeoPoints(points);

		}
		return boundingBoxOverlay;
	}
	
	/**
	 * Returns null when no view has the ID; Class.cast throws ClassCastException when the view
	 * found is of another type.
	 */
	public static <T> T findAndCastView(View parent, Class<T> castTo, int viewID) {
		View view = parent.findViewById(viewID);
		return view != null ? castTo.cast(view) : null;
	}
	
	/**
	 * True when either the Merkliste or the offline map download is activated.
	 */
	public static boolean showActionBar(Activity activity){
		return MerklistManager.getInstance(activity)
				.isMerklistActivated()
				|| MapDownloadManager.getInstance(activity, null).isActivated();
	}
	
	/**
	 * Reads tokens in pairs as latitude then longitude: "48.1 11.5 48.2 11.6" split on " " gives
	 * two points. A pair with a token that is not a number is skipped and parsing goes on with the
	 * next pair.
	 */
	public static ArrayList<GeoPoint> toGeoPoints(String string, String split) {
		ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
		String[] coordinate = string.split(split);
		for (int i=0, count = coordinate.length; i<count;i=i+2){
			try {
				GeoPoint gp = new GeoPoint(Double.valueOf(coordinate[i]), Double.valueOf(coordinate[i+1]));
				points.add(gp);
			} catch(NumberFormatException e){}
		}
		return points;
	}
	
	/**
	 * Connects to the URL and reads in the JSON response from the server.
	 * 
	 * @param url url to connect to
	 * @return JSONObject the JSONObject of the response
	 */
	
	public static JSONObject getJSONFromUrl(URL url) {
	     // The request runs synchronously on the calling thread, so this must not be called from
	     // the UI thread; protocol and I/O failures return null.
	     HttpParams httpParameters = new BasicHttpParams();
	     HttpClient client = new DefaultHttpClient(httpParameters);
	     HttpGet getRequest = new HttpGet(url.toString());
	     try {
	             HttpResponse response = client.execute(getRequest);

	             JSONResponseHandler handler = new JSONResponseHandler();
	     return handler.handleResponse(response);
	            
	
	     } catch (ClientProtocolException e) {
	
	     } catch (IOException e) {
	
	     }
	     
	     return null;
	}
	
	/**
	 * Same null and cast rules as findAndCastView, searching below the given view.
	 */
	public static <T> T checkView(View  convertView, Class<T> clazz,
			int id) {
		View view = convertView.findViewById(id);
		return view != null ? clazz.cast(view) : null;
	}

	/**
	 * Same null and cast rules as findAndCastView, searching the activity's view hierarchy.
	 */
	public static <T> T findView(Activity activity, Class<T> clazz, int id) {
		View view = activity.findViewById(id);
		return view != null ? clazz.cast(view) : null;
	}
	public static int getResId(String variableName, Context context, Class<?> c) {
		// For R.drawable a prefixed name such as "drawable/icon" is cut to "icon" before the
		// lookup.
		if(c.equals(R.drawable.class) && !TextUtils.isEmpty(variableName)
				&& variableName.contains("/")) 
			variableName = variableName.substring(variableName.indexOf("/")+1, variableName.length());
		int i = -1;
		try {
			// Reads the value of the static field of that name in class c; a missing or unreadable
			// field leaves the result at -1.
			Field idField = c.getDeclaredField(variableName);
			i = idField.getInt(idField);
		} catch (Exception e) {
		}
		return i;
	}
	
	public static void initializeApp(final Context context){
		// The Handler binds to the calling thread's Looper, so this must be called from a thread
		// that has one, normally the UI thread, where the error dialog is then shown.
		final Handler mHandler = new Handler();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Initialization runs off the calling thread; only an InitializationException
					// becomes an alert, posted back because the dialog must be shown on the
					// Handler's thread.
					InitializerManager.getInstance(context).initialize();
				} catch (final InitializationException e) {
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							CommonUtils.showAlertMessage(context, new EcException(e));
							
						}
					});
				}
			}
		});
		thread.start();
	}
	
	/**
	 * Splits on '&' into pairs and on '=' into key and value: "to=x&subject=Hi&body" gives {to=x,
	 * subject=Hi, body=""}. Only the text up to a second '=' is kept as value, and a repeated key
	 * keeps its last value.
	 */
	public static HashMap<String,String> getEmailInfos(String url){
		HashMap<String,String> map = new HashMap<String,String>();
		String[] split = url.split("&");
		for(String s:split){
			String[] items = s.split("=");
			map.put(items[0], items.length > 1 ? items[1] : "");
		}
		return map;
	}
	
	 public static Date dateFromDotNetJSONString(String jsonDate) {

	         // Takes the text between the first '(' and the last ')': "/Date(1500000000000+0200)/"
	         // gives "1500000000000+0200".
	         String strMilliseconds = jsonDate.substring(jsonDate.indexOf("(")+1,jsonDate.lastIndexOf(")"));

	         long milliseconds;

	         // A sign counts as an offset only past index 1, so the leading minus of a negative
	         // timestamp stays: "-1000+0100" is cut at the '+' and leaves -1000, and
	         // "1500000000000+0200" leaves 1500000000000.
	         if (strMilliseconds.lastIndexOf("-")>1||strMilliseconds.lastIndexOf("+")>1)
	         {
	             // the milliseconds are UTC; the offset behind them only names the sender's zone
	             int offset = Math.max(strMilliseconds.lastIndexOf("-"), strMilliseconds.lastIndexOf("+"));
	             milliseconds = Long.valueOf(strMilliseconds.substring(0, offset));
	         }
	         else
	         {
	             milliseconds = Long.valueOf(strMilliseconds);
	         }

	     return new Date(milliseconds);
	 }
	 
	 /**
	  * A positive distance is taken as kilometres and formatted as in the other overload.
	  * Otherwise the distance in metres from the current GPS location to defaultLat and
	  * defaultLong is used: 2345 m shows as roundDouble(2.345, 10) = 2.3 km, and under 1000 m the
	  * raw metre value is passed to the string. Without a known location the result is null.
	  */
	 public static String formatDistance(double distance, Context context, double defaultLat, double defaultLong) {
			String s = null;
			if (distance>0){
				s =  distance < 1 ? context.getResources().getString(R.string.distance_m
						, roundDouble(distance, 100) * 1000 ) : context.getResources().getString(
						R.string.distance_km, roundDouble(distance, 10));
			}
			else{
				Location location = GPSData.getInstance(context).getLocation();
				if(location!=null){
					Location pinLocation = new Location(location);
					pinLocation.setLatitude(defaultLat);
					pinLocation.setLongitude(defaultLong);
					distance = location.distanceTo(pinLocation);
					s = distance < 1000 ? context.getResources().getString(R.string.distance_m
							, distance) : context.getResources().getString(
							R.string.distance_km, roundDouble(distance/1000, 10));
				}
			}
			return s;
		}
	 
	 /**
	  * Copies in 1024-byte chunks until read returns -1; neither stream is flushed or closed here,
	  * so the caller owns both.
	  */
	 public static void copyStream(InputStream is, OutputStream os) throws IOException
	    {
	        final int buffer_size=1024;
	        byte[] bytes=new byte[buffer_size];
	        for(;;)
	        {
	          int count=is.read(bytes, 0, buffer_size);
	          if(count==-1)
	              break;
	          os.write(bytes, 0, count);
	        }
	    }
}
