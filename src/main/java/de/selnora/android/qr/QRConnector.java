/*
 * Turns a scanned or passed-in QR link into a pin lookup. One constructor launches a QR scan whose
 * result goes back to the activity; the other parses a given string into scannedUrl. start()
 * resolves scannedUrl to a long URL, either using it directly or asking a short-link endpoint for
 * JSON with a longUrl field. It then reads the h= value from that URL's query and loads the
 * matching PinData through MapService. On a hit it sets the enabled pin types from the t= value
 * and opens the details screen; on a miss it opens the scanned URL in a browser, or reports that
 * nothing was found.
 */
package de.selnora.android.qr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import de.selnora.android.AppConstants;
import de.selnora.android.EcPinType;
import de.selnora.android.R;
import de.selnora.android.SharedSettings;
import de.selnora.android.activity.DetailsTabActivity;
import de.selnora.android.map.MapException;
import de.selnora.android.map.PinData;
import de.selnora.android.service.MapService;
import de.selnora.android.util.CommonUtils;
import de.selnora.android.util.JsonHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class QRConnector
{
	
	private URL scannedUrl = null;
	private URL longUrl = null;
	private Activity activity = null;
	private PinData pinData = null;
	
	/**
	 * Starts the scan screen restricted to QR codes within this app's package. The result arrives
	 * in the activity under QR_CODE_REQUEST, so this instance keeps no URL and start() on it would
	 * take the nothing-found branch.
	 */
	public QRConnector(Activity activity)
	{
		this.activity = activity;
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("SCAN_FORMATS", "QR_CODE");
		intent.setPackage(activity.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		activity.startActivityForResult(intent, AppConstants.QR_CODE_REQUEST);
	}
	
	public QRConnector(Activity activity, String url)
	{
		this.activity = activity;
		
		if(url.contains("ec-"))
		{
			scannedUrl = convertToEcMapsURL(url);
		}
		else if(url.contains("http://"))
		{
			scannedUrl = generateURL(url);
		}
	}
	
	
	/**
	 * The toasts are posted through runOnUiThread, so this method can run on a worker thread while
	 * the lookups block.
	 */
	public void start()
	{
		// Set to true only when one of the host checks yields a non-null PinData.
		Boolean success = false;
		
		if(scannedUrl != null)
		{
			// check direct link
			if(scannedUrl.getHost().contains("go.pinmap.example"))
			{
				// A direct link already is the long URL, so no expand request is made.
				longUrl = scannedUrl;
				pinData = getPinDataByHashLink(getHashLink());
    			if(pinData != null)
    			{
    				success = true;
    			}
			}
			
			// check goo.gl link
			if(scannedUrl.getHost().contains("goo.gl"))
			{
				// startGoogl replaces longUrl with the expanded address, which getHashLink reads
				// on the next line.
				startGoogl();
				pinData = getPinDataByHashLink(getHashLink());
				if(pinData != null)
				{
    				success = true;
    			}
			}
			
			// check own short link
			if(scannedUrl.getHost().contains("s.pinmap.example"))
			{
				startSecmaps();
				pinData = getPinDataByHashLink(getHashLink());
    			if(pinData != null)
    			{
    				success = true;
    			}
			}
		}
		if(success)
		{
			activity.runOnUiThread(new Runnable()
    		{
    			public void run()
    			{
    				Toast.makeText(activity, R.string.something_found, Toast.LENGTH_LONG).show();
    			}
    		});
			startDetailsActivity();
		}
		else
		{
			if(scannedUrl != null && scannedUrl.toString() != null)
			{
				activity.runOnUiThread(new Runnable()
	    		{
	    			public void run()
	    			{
	    				String message = activity.getString(
								R.string.forwarding_to_url, scannedUrl.toString());
	    				Toast.makeText(activity, message,
	    						Toast.LENGTH_LONG).show();
	    			}
	    		});
				
				// The browser is opened only after 800 ms, so the forwarding toast appears first;
				// the timer cancels itself after its single run.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask()
				{
					
					@Override
					public void run()
					{
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(scannedUrl.toString()));
						activity.startActivity(i);
						timer.cancel();
					}
				}, 800);
			}
			else
			{
				
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						String message = activity.getResources().getString(R.string.nothing_found);
						// Messages shorter than 30 characters are shown as a toast; longer ones go
						// to an info alert dialog instead.
						if(message.length() < 30)
						{
							Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
						}
						else
						{
							CommonUtils.showAlertMessage( activity,
									R.string.nothing_found,
									R.string.notice_title,
									android.R.drawable.ic_dialog_info,
									new Object());
						}
					}
				});
			}
		}
	}
	
    private URL convertToEcMapsURL(String url)
    {
    	URL ecMapsUrl = null;
    	if(url.contains("go.pinmap.example"))
    	{
    		ecMapsUrl = generateURL(url);
    	}
    	else if(url.contains("ec-") && url.contains("?"))
		{
			String query = url.substring(url.indexOf("?"));
			query = query.replace("experience=", "e=");
			query = query.replace("hashlink=", "h=");
			query = query.replace("thema=", "t=");
			ecMapsUrl = generateURL("http://go.pinmap.example/" + query);
		}
    	return ecMapsUrl;
    }
	
	/**
	 * Returns null instead of throwing on a malformed string, so every caller has to handle null.
	 */
	public URL generateURL(String url)
	{
		URL generated = null;
		try
		{
			generated = new URL(url);
		}
		catch (MalformedURLException e) { }
		return generated;
	}
	
	/**
	 * Stores the JSON field longUrl from the expand endpoint's answer as longUrl. A malformed
	 * value there gives a null longUrl, and the hash lookup then finds nothing.
	 */
	private void startGoogl()
	{
		URL googl = generateURL(
    			AppConstants.GOOGL_EXPAND + scannedUrl);
		
		JSONObject jo = CommonUtils.getJSONFromUrl(googl);
		JsonHelper jsonHelper = new JsonHelper(jo);
		longUrl = generateURL(jsonHelper.getString("longUrl"));
	}
	
	private void startSecmaps()
	{
		URL secmaps = generateURL(
    			"http://s.pinmap.example/api/url?shortUrl=" + scannedUrl);
		
		JSONObject jo = CommonUtils.getJSONFromUrl(secmaps);
		JsonHelper jsonHelper = new JsonHelper(jo);
		longUrl = generateURL(jsonHelper.getString("longUrl"));
	}
	
	/**
	 * Takes the first query item that starts with tag and returns it from its third character on,
	 * so it fits only two-character tags like "h=". Example: query "e=7&h=abc" with tag "h=" gives
	 * "abc". Returns null when url or its query is null or no item matches.
	 */
	private String extractFromUrl(URL url, String tag)
    {
    	String extracted = null;
    	if(url != null && url.getQuery() != null)
    	{
	    	String[] query = url.getQuery().split("&");
	    	for(String item : query)
	    	{
	    		if(item.startsWith(tag))
	    		{
	    			extracted = item.substring(2);
	    			break;
	    		}
	    	}
    	}
    	return extracted;
    }
	
	/**
	 * A MapException is swallowed and gives null, which start() treats as nothing found.
	 */
	private PinData getPinDataByHashLink(String hashLink)
	{
		PinData pinData = null;
		
		try
		{
			MapService mapService = new MapService(activity);
			pinData = mapService.GetPinDataByHashLink(hashLink);
		}
		catch (MapException e) { }
		
		return pinData;
	}
    
	private void startDetailsActivity()
    {
		String thema = getThema();
		// a link without topic enables all pin types
		// a topic that is no plain number counts as none
		int typeOfPin;
		try {
			// Example: t=3 gives getPinType(3), which is Gastro; a missing t gives 0, which is
			// All; t=x throws NumberFormatException and also falls back to All. The result is
			// written to shared settings before the details screen opens.
			typeOfPin = getPinType(thema != null ? Integer.parseInt(thema) : 0);
		} catch (NumberFormatException e) {
			typeOfPin = getPinType(0);
		}
		SharedSettings ss = SharedSettings.getInstance(activity);
		ss.setEnabledPinTypes(typeOfPin);
		if(pinData != null)
		{
			Intent intent = new Intent(activity, DetailsTabActivity.class);
	        intent.putExtra("result object", pinData);
	        activity.startActivity(intent);
		}
    }
    
    /**
     * Values 1 to 5 each select exactly one type, and zero or negative values enable all types.
     * Values above 5 give 0, with no type set.
     */
    private int getPinType(int thema)
    {
    	int pinTypes = 0;
    	if(thema > 0)
		{
    		if(thema == 1)
    			pinTypes |= EcPinType.Hotel;
    		if(thema == 2)
    			pinTypes |= EcPinType.Event;
    		if(thema == 3)
    			pinTypes |= EcPinType.Gastro;
    		if(thema == 4)
    			pinTypes |= EcPinType.Tour;
    		if(thema == 5)
    			pinTypes |= EcPinType.Poi;
		}
    	else
    	{
    		pinTypes = EcPinType.All;
    	}
    	return pinTypes;
    }
	
	/**
	 * Stays null until start() has resolved a link; getHashLink, getExperience and getThema all
	 * read their values from it.
	 */
	public URL getLongUrl()
	{
		return longUrl;
	}
	
	public String getHashLink()
    {
		return extractFromUrl(getLongUrl(), "h=");
    }

	public String getExperience()
    {
		return extractFromUrl(getLongUrl(), "e=");
    }

	public String getThema()
    {
		return extractFromUrl(getLongUrl(), "t=");
    }
}
