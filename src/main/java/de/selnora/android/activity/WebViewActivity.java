/*
 * Shows a web page in a WebView and gives that page a JavaScript bridge object named
 * "ecMapAndroid" that calls back into the app. The URL comes from the intent extras or from the
 * navigation config. After a page from the map service's host finishes loading, script is injected
 * that defines ecMap.AppAction and one ecMap wrapper per @JsMethod method. A wrapper call reaches
 * AppAction, which finds the method by reflection, converts the JSON arguments, invokes it and
 * returns a "var r=..." string that the page evaluates. Loading and routing dialogs are driven by
 * messages on a shared Handler. The last invoked bridge method is kept so onEventFinished can run
 * it again.
 */
package de.selnora.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.Toast;

import de.selnora.android.AppConfig;
import de.selnora.android.AppConstants;
import de.selnora.android.R;
import de.selnora.android.SharedSettings;
import de.selnora.android.config.NavigationConfig;
import de.selnora.android.config.NavigationItem;
import de.selnora.android.listener.RoutingListener;
import de.selnora.android.map.MapException;
import de.selnora.android.routing.CalculateRoute;
import de.selnora.android.routing.IWayPoint;
import de.selnora.android.routing.RoutingGeoCoder;
import de.selnora.android.routing.WayPoints;
import de.selnora.android.service.EcException;
import de.selnora.android.service.MapFeedReseter;
import de.selnora.android.service.MapService;
import de.selnora.android.util.CommonUtils;
import de.selnora.android.util.SortSettings;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

/**
 * The handler is built with this activity as its callback, so every message sent to it, from page
 * callbacks, the timeout timer or bridge calls, ends in handleMessage.
 */
public class WebViewActivity extends BasicActivity implements Handler.Callback {

	private WebView wbvDefault = null;

	/**
	 * Holds the lastMethod and parameters state that onEventFinished reads to repeat a bridge
	 * call.
	 */
	private EcMapJavascriptInterface jsInterface = null;

	private Handler handler = new Handler(this);

	/**
	 * Only the most recently shown dialog is kept; a second startLoading overwrites it, and
	 * endLoading can then dismiss only the newer one.
	 */
	private ProgressDialog mProgressDialog;

	// die geladene Seite: nur Seiten vom Host des Map-Service duerfen die Bridge nutzen
	private volatile String pageUrl = null;

	/**
	 * The two start codes show a dialog with different texts and the three end codes all dismiss
	 * it; any other code returns false so the Handler handles the message itself.
	 */
	public boolean handleMessage(Message message) {
		boolean result = true;
		switch (message.what) {
		case AppConstants.ROUTING_START:
			startLoading(R.string.calculating_route);
			break;
		case AppConstants.ROUTING_END:
			endLoading();
			break;
		case AppConstants.LOAD_START:
			startLoading(R.string.loading);
			break;
		case AppConstants.LOAD_END:
			endLoading();
			break;
		case AppConstants.LOAD_FORCE_END:
			endLoading();
			break;
		default:
			result = false;
		}
		return result;
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.app_title);
		setContentView(R.layout.web_view_layout);

		// Fortschrittsanzeige ausblenden und neu einblenden
		handler.sendEmptyMessage(AppConstants.LOAD_END);
		// Both messages run after onCreate returns, in send order; on a fresh activity LOAD_END
		// finds no dialog, so what the user sees is the loading dialog.
		handler.sendEmptyMessage(AppConstants.LOAD_START);
		setView();
	}

	/**
	 * Setzt alle Views
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setView() {

		// Webview zuweisen
		wbvDefault = (WebView) findViewById(R.id.wbvDefault);
		// Without cache every load of the page goes to the network.
		wbvDefault.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wbvDefault.getSettings().setJavaScriptEnabled(true);
		jsInterface = new EcMapJavascriptInterface();
		// This name must match the ecMapAndroid.AppAction call in the script built by
		// getJavascriptActions.
		wbvDefault.addJavascriptInterface(jsInterface, "ecMapAndroid");

		wbvDefault.setWebViewClient(new EcWebViewClient());
		wbvDefault.setWebChromeClient(new EcWebChromeClient(this));
		wbvDefault.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// Webview mit der URL fuellen.
		// Entweder ist die URL im Intent gespeichert, im Intent String oder
		// sie wird ueber die Konfiguration ermittelt ueber die ID der Kategorie
		String url = getIntent().getStringExtra("url");

		if (url == null) {
			url = getIntent().getStringExtra("intent_string_extra");
		}

		// Wenn nichts im Intent ist laden wir uns die URL ueber den Webconfig
		// nach der KategorieID
		if (url == null) {
			// A missing extra gives -1; if no navigation item is found, url stays null.
			int categoryId = getIntent().getIntExtra("CATEGORY_ID", -1);
			NavigationItem navItem = NavigationConfig.getInstance(this)
					.getNavigationItem(categoryId);
			if (navItem != null)
				url = navItem.getUrl();
		}

		// Fuer Twitter-URLs deklarieren wir unseren UserAgent als iPhone
		if (url != null && url.contains("twitter"))
			wbvDefault
					.getSettings()
					.setUserAgentString(
							"Mozilla/5.0 (iPhone; U; CPU like Mac OS X; en) AppleWebKit/420+ (KHTML, like Gecko) Version/3.0 Mobile/1A543a Safari/419.3");

		// Set before loading so the host check has a URL even before onPageStarted runs.
		pageUrl = url;
		wbvDefault.loadUrl(url);
	}

	/**
	 * true, wenn die geladene Seite vom Host des Map-Service kommt
	 */
	private boolean isTrustedPage() {
		// Hosts are compared case-insensitively; a null pageUrl, or a URL with no host part, gives
		// false.
		String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(AppConfig.getInstance(this).getServiceUrl()).getHost());
	}

	/**
	 * Runs the last bridge method again with its stored arguments; nothing happens until AppAction
	 * has matched a method once.
	 */
	@Override
	public void onEventFinished() {
		// Wenn zuvor eine Methode ueber das JSInterface aufgerufen wurde,
		// wird diese erneut aufgerufen.
		if (jsInterface.lastMethod != null) {
			jsInterface.repeatLastMethod();
		}
	}

	/**
	 * Zeigt das Dialog Fenster an, Ladebalken etc.
	 * 
	 * @param stringResourceId
	 */
	private void startLoading(int stringResourceId) {
		String message = getResources().getString(stringResourceId);
		// Indeterminate, non-cancelable dialog with an empty title.
		mProgressDialog = ProgressDialog
				.show(WebViewActivity.this, "", message, false,
						false);
	}

	/**
	 * Blendet das Dialog Fenster aus, Ladebalken etc.
	 */
	private void endLoading() {
		// mProgressDialog is not cleared, so later end messages call dismiss on the same dialog
		// again, and any exception from dismiss is ignored.
		if (mProgressDialog != null) {
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
				// Fehler beim Ausblenden werden ignoriert
			}
		}
	}

	private class EcWebViewClient extends WebViewClient {

		/**
		 * One flag per client, written by the page callbacks and read by the timer thread; it
		 * stays true until onPageFinished.
		 */
		private boolean timeout = true;

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Updated on every navigation, so AppAction checks the host of the page that is
			// actually loading.
			pageUrl = url;
			timeout = true;
			// Fallback, dass maximal 15 Sekunden nichts passiert
			// (wenn die Seite bis dahin nicht fertig geladen ist =>
			// Ladeanzeige ausblenden)
			final Timer timer = new Timer();
			// Because the flag belongs to the client, not to this timer, an older timer reads the
			// state of whichever page started last.
			TimerTask task = new TimerTask() {
				public void run() {
					// Nichts passiert => Ladeanzeige ausblenden
					if (timeout) {
						handler.sendEmptyMessage(AppConstants.LOAD_FORCE_END);
					}
					// The timer runs its task once and then ends its own thread.
					timer.cancel();
				}
			};

			timer.schedule(task, 15000);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			boolean override = false;

			// Returning false lets the WebView load http and https links itself.
			if (url.startsWith("http:") || url.startsWith("https:")) {
				override = false;
			} else {

				// Telefonnummer soll nicht von webview, sondern von tel app
				// geregelt werden.
				if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {

					// tel links go to the phone app and are consumed without running doSearch.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					startActivity(intent);
					override = true;

				} else {

					// The scheme check ignores case.
					if (url.toLowerCase().startsWith("mailto")) {

						Intent intent = new Intent(Intent.ACTION_SEND, Uri
								.parse(url));

						// For "mailto:ADDR?subject=S" the scheme-specific part is
						// "ADDR?subject=S", and the piece before "?" is ADDR; for "mailto:?..."
						// the recipient is an empty string.
						intent.setType("text/html");
						// setType loescht die mailto-Adresse: der Empfaenger geht als Extra mit
						intent.putExtra(Intent.EXTRA_EMAIL, new String[] { Uri.parse(url).getSchemeSpecificPart().split("\\?")[0] });

						// Subject and body are read only when no recipient is given; the text
						// after ":?", e.g. "subject=S&body=B", is passed to getEmailInfos.
						if (url.toLowerCase().startsWith("mailto:?")) {
							HashMap<String, String> emailMap = CommonUtils
									.getEmailInfos(url.substring(url.indexOf(":?") + 2));

							intent.putExtra(Intent.EXTRA_SUBJECT, Uri.decode(emailMap.get("subject")));
							intent.putExtra(Intent.EXTRA_TEXT, Uri.decode(emailMap.get("body")));
						}

						// If no app can take the chooser, a toast is shown instead.
						try {
							startActivity(Intent.createChooser(intent,
									"E-Mail senden..."));
						} catch (android.content.ActivityNotFoundException ex) {
							Toast
									.makeText(
											WebViewActivity.this,
											"Keinen E-Mail Client gefunden",
											Toast.LENGTH_SHORT).show();
						}
					}

					// Every URL that is not http, https or tel, mailto included and whether or not
					// the chooser opened, runs doSearch() in the page and is consumed.
					wbvDefault.loadUrl("javascript:doSearch()");
					override = true;
				}
			}

			return override;

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			timeout = false;

			// Only pages from the service host get the ecMap functions; the Java object stays
			// registered for other pages, but AppAction refuses their calls.
			if (isTrustedPage())
				wbvDefault.loadUrl(jsInterface.getJavascriptActions());

			// Nach dem Laden der Seite die ProgressBar wieder ausblenden
			handler.sendEmptyMessage(AppConstants.LOAD_END);
		}

	}

	/**
	 * Shows page alerts as native dialogs; returning true tells the WebView the alert is handled,
	 * and the page waits until the JsResult is confirmed.
	 */
	public class EcWebChromeClient extends WebChromeClient {

		private Context context;

		/**
		 * Our Constructor which sets the context for the alert dialogs.
		 * 
		 * @param context
		 */
		public EcWebChromeClient(Context context) {
			this.context = context;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {

			new AlertDialog.Builder(context).setTitle("Alert").setMessage(
					message).setPositiveButton(android.R.string.ok,
					new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Confirming releases the page script that is waiting on the alert.
							result.confirm();
						}
					}).setCancelable(false).create().show();

			return true;
		}

	}

	public class EcMapJavascriptInterface {
		private final static String LOG_TAG = "EcMapJavascriptInterface";
		/**
		 * Set just before each invoke in AppAction, even when that invoke then throws, and read by
		 * repeatLastMethod.
		 */
		private Method lastMethod = null;
		private Object[] parameters = null;

		/**
		 * Returns one "javascript:" URL: ecMap.AppAction calls the native AppAction, evaluates
		 * String(x) to define r, then calls callback with r.Data or errorCallback; it then defines
		 * the wrappers and finally calls OnEcApiLoad. The page must already define ecMap.
		 */
		public String getJavascriptActions() {
			StringBuilder sbJavascript = new StringBuilder();

			sbJavascript
					.append("javascript:ecMap.AppAction=function(action,parameters,callback,errorCallback){");
			sbJavascript.append("var x=ecMapAndroid.AppAction(");
			sbJavascript.append("action,JSON.stringify(parameters));");
			sbJavascript.append("if(x){eval(String(x));");
			sbJavascript.append("if(r&&r.Successful&&callback){");
			sbJavascript.append("if(r.Data){callback(r.Data)}else{callback()}");
			sbJavascript.append("}else if(r&&errorCallback){");
			sbJavascript.append("errorCallback(r.Data)");
			sbJavascript.append("}}};");

			// getMethods yields public methods, inherited ones included; only those marked
			// @JsMethod get a wrapper.
			for (Method method : getClass().getMethods()) {

				if (method.getAnnotation(JsMethod.class) != null) {
					Annotation[][] parameterAnnotations = method
							.getParameterAnnotations();
					Class<?>[] parameterTypes = method.getParameterTypes();
					ArrayList<String> parameterNames = new ArrayList<String>();

					for (int i = 0; i < parameterTypes.length; i++) {
						for (Annotation paramAnnotation : parameterAnnotations[i]) {
							if (paramAnnotation instanceof JsParam) {
								parameterNames.add(((JsParam) paramAnnotation)
										.name());
							}
						}
					}

					// A method with no @JsParam parameters gets no wrapper. For from/until the
					// result is
					// "ecMap.LoadAllEventsInDateRange=function(from,until,callback,errorCallback){ecMap.AppAction('LoadAllEventsInDateRange',{from:from,until:until},callback,errorCallback)};".
					if (parameterNames.size() > 0) {
						ArrayList<String> parameterNamesWithCallbacks = new ArrayList<String>(
								parameterNames);
						parameterNamesWithCallbacks.add("callback");
						parameterNamesWithCallbacks.add("errorCallback");

						sbJavascript.append("ecMap.");
						sbJavascript.append(method.getName());
						sbJavascript.append("=function(");
						sbJavascript.append(CommonUtils.join(
								parameterNamesWithCallbacks, ","));
						sbJavascript.append("){");
						sbJavascript.append("ecMap.AppAction('");
						sbJavascript.append(method.getName());
						sbJavascript.append("',{");

						// Rewrites each name in place to "name:name", an entry in an object
						// literal.
						for (int i = 0; i < parameterNames.size(); i++) {
							String parameter = parameterNames.get(i);
							parameter = parameter + ":" + parameter;
							parameterNames.set(i, parameter);
						}

						sbJavascript.append(CommonUtils.join(parameterNames,
								","));
						sbJavascript.append("},callback,errorCallback)};");
					}
				}
			}

			sbJavascript.append("OnEcApiLoad();");

			return sbJavascript.toString();
		}

		/**
		 * Entry point for every wrapper: action is a method name and parameters is the JSON text
		 * of the arguments. The loading dialog shows while the method runs, and each exit path
		 * sends LOAD_END.
		 */
		public EcMapJavascriptResult AppAction(final String action,
				String parameters) {
			// The check runs before any dialog is shown, so a refused call changes no UI.
			if (!isTrustedPage())
				return new EcMapJavascriptError(String.format(
						"Javascript-Action (%s) nicht erlaubt!", action));
			try {
				handler.sendEmptyMessage(AppConstants.LOAD_START);
				
				// Malformed JSON throws here and ends in the catch below, which shows a toast and
				// returns an error result.
				JSONObject jsArguments = new JSONObject(parameters);

				for (Method method : this.getClass().getMethods()) {

					// The name match is case-sensitive, and the first public annotated method with
					// that name is the one used.
					if (method.getName().equals(action)
							&& method.getAnnotation(JsMethod.class) != null) {
						Annotation[][] parameterAnnotations = method
								.getParameterAnnotations();
						Class<?>[] parameterTypes = method.getParameterTypes();
						Object[] invokeParameters = new Object[parameterTypes.length];

						// String values are parsed for Boolean and Integer parameters, e.g. "3"
						// becomes 3; other values are cast, JSON null becomes null, and a failed
						// cast keeps the raw value for invoke to accept or reject.
						for (int i = 0; i < parameterTypes.length; i++) {
							for (Annotation paramAnnotation : parameterAnnotations[i]) {
								if (paramAnnotation instanceof JsParam) {

									String name = ((JsParam) paramAnnotation)
											.name();

									try {
										// JSONObject.get throws JSONException when the key is
										// absent.
										Object value = jsArguments.get(name);

										if (parameterTypes[i] == Boolean.class
												&& value instanceof String) {
											invokeParameters[i] = Boolean
													.parseBoolean((String) value);
										} else if (parameterTypes[i] == Integer.class
												&& value instanceof String) {
											invokeParameters[i] = Integer
													.parseInt((String) value);
										} else {

											if (jsArguments.isNull(name))
												value = null;

											try {
												invokeParameters[i] = parameterTypes[i]
														.cast(value);
											} catch (Exception ex) {
												//Fallback
												invokeParameters[i] = value;
											}

										}

									} catch (JSONException ex) {
										// A missing key yields a new instance of the type: "" for
										// String; Boolean, Integer and Double have no no-argument
										// constructor, so the call throws and ends in the outer
										// catch. Parameters without @JsParam stay null.
										invokeParameters[i] = parameterTypes[i]
												.newInstance();
									}
								}
							}
						}

						lastMethod = method;
						this.parameters = invokeParameters;

						// An exception thrown inside the method arrives wrapped by invoke and is
						// handled by the catch below.
						Object data = method.invoke(this, invokeParameters);
						
						handler.sendEmptyMessage(AppConstants.LOAD_END);

						// A void method returns null, and JSONObject.put removes a key set to
						// null, so the page sees no r.Data and calls callback() with no argument.
						return new EcMapJavascriptResult(data);
					}
				}
			} catch (Exception ex) {
				final EcException ecEx = new EcException(ex);
				
				handler.sendEmptyMessage(AppConstants.LOAD_END);

				CommonUtils.makeToastFromEcEx(
						WebViewActivity.this, ecEx).show();

				// The exception message becomes Data of the error result and reaches the page's
				// errorCallback.
				return new EcMapJavascriptError(ecEx.getMessage());
			}

			handler.sendEmptyMessage(AppConstants.LOAD_END);
			
			// No @JsMethod method with this name exists.
			return new EcMapJavascriptError(String.format(
					"Javascript-Action (%s) nicht gefunden!", action));
		}

		/**
		 * Reuses the stored arguments as they are. It sends LOAD_END without a matching start, and
		 * shows failures as an alert on the UI thread.
		 */
		public void repeatLastMethod() {
			try {
				lastMethod.invoke(this,
						this.parameters);
				handler.sendEmptyMessage(AppConstants.LOAD_END);
			} catch (Exception ex) {
				handler.sendEmptyMessage(AppConstants.LOAD_END);
				
				final EcException ecEx = new EcException(ex);
				// automatically handle non-UI threads
				runOnUiThread(new Runnable() {
					public void run() {
						CommonUtils.showAlertMessage(WebViewActivity.this,
								ecEx);
					}
				});
			}
		}

		@JsMethod
		public void LoadAllEventsInDateRange(@JsParam(name = "from") String from, @JsParam(name = "until") String until) throws Exception {
			try {
				MapService mapService = new MapService(
						WebViewActivity.this.getApplicationContext());
				mapService.LoadEventsInDateRange(from, until);				
			} catch (MapException mapEx) {
				throw mapEx;
			}
		}
		
		@JsMethod
		public void LoadAllInDateRange(@JsParam(name = "from") String from,
				@JsParam(name = "until") String until,
				@JsParam(name = "flags") String flags) throws Exception {

			try {
				MapService mapService = new MapService(
						WebViewActivity.this.getApplicationContext());
				mapService.LoadAllInDateRange(from, until, flags);				
			} catch (MapException mapEx) {
				throw mapEx;
			}
		}

		@JsMethod
		public void ShowRouteWithDestination(
				@JsParam(name = "latitude") final Double latitude,
				@JsParam(name = "longitude") final Double longitude) {
			WebViewActivity.this.handler.post(new Runnable() {

				@Override
				public void run() {
					CalculateRoute route = CalculateRoute
							.getInstance(WebViewActivity.this);
					WayPoints points = route.getWayPoints();
					IWayPoint point = RoutingGeoCoder.getWayPointByGeoPoint(
							new GeoPoint(latitude, longitude),
							WebViewActivity.this);
					point.setCategory(WebViewActivity.this.getResources()
							.getString(R.string.point_from_map));

					// The new point goes before the last one: with [A, B] it lands at index 1,
					// between them; with no points it becomes the only one.
					points.addWayPoint(points.size() > 0 ? points.size() - 1
							: 0, point);
					route.setWayPoints(points);
					if (points.size() == 1) {
						// Wenn nur der Endpunkt gesetzt ist, dann uebergeben
						// wir diesen an die Routing-Activity
						Intent intent = new Intent(WebViewActivity.this,
								RoutingActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						WebViewActivity.this.startActivity(intent);
					} else if (points.size() > 1) {
						// Wenn Start- und Endpunkt gesetzt sind, wird die
						// Routenberechnung gestartet
						WebViewActivity.this
								.handler.sendEmptyMessage(AppConstants.ROUTING_START);
						route.setRoutingListener(mRoutingListener);
						route.calculateRoute(WebViewActivity.this);
					}
				}
			});
		}

		@JsMethod
		public void LaunchWithFilterAndForcePins(
				@JsParam(name = "filter") String filter,
				@JsParam(name = "pinType") Integer pinType,
				@JsParam(name = "resetFeeds") Boolean resetFeeds,
				@JsParam(name = "title") String title,
				@JsParam(name = "sort") String sort,
				@JsParam(name = "message") String message) {

			// resetFeeds is unboxed here, so a JSON null throws, and AppAction reports the error.
			if (resetFeeds)
				MapFeedReseter
						.resetFeeds(WebViewActivity.this.getApplicationContext());

			WebViewActivity.this.handler.post(new Runnable() {

				@Override
				public void run() {

					Intent intent = new Intent(WebViewActivity.this,
							ResultPageActivity.class);
					intent.putExtra("result_page_message_nothing", message);
					intent.putExtra("result_page_title", title);
					intent.putExtra("categoryFilter", filter);

					SharedSettings settings = SharedSettings
							.getInstance(WebViewActivity.this
									.getApplicationContext());
					settings.setEnabledPinTypes(pinType);
					
					// sort is applied only when the app config shows the sort spinner.
					if(AppConfig.getInstance(WebViewActivity.this).showSortSpinner())
					{
						SortSettings sortsettings = SortSettings.getInstance(WebViewActivity.this);
						sortsettings.setSelectedItem(sort);
					}

					WebViewActivity.this.startActivity(intent);

				}
			});
		}

		@JsMethod
		public void startDatepicker(
				@JsParam(name = "controlId") final String controlId,
				@JsParam(name = "date") final String date) {

			// Default Werte
			int mDay = 1;
			int mMonth = 1;
			int mYear = 2011;

			String[] dateValues = date.split("\\.");
			if (dateValues.length == 3) {
				mDay = Integer.parseInt(dateValues[0]);
				mMonth = Integer.parseInt(dateValues[1]);
				mYear = Integer.parseInt(dateValues[2]);
			}
			// For a middle part of 3, startMonth becomes 2, because the dialog counts months from
			// 0.
			final int startYear = mYear, startMonth = mMonth - 1, startDay = mDay;

			// der Dialog entsteht auf dem UI-Thread, die Bridge ruft von ihrem eigenen
			WebViewActivity.this.handler.post(new Runnable() {

				@Override
				public void run() {
					// Kalender auf ausgewählte Daten stellen
					// (der DatePicker zaehlt die Monate ab 0)
					DatePickerDialog datePickerDialog = new DatePickerDialog(
							WebViewActivity.this,
							new DatePickerDialog.OnDateSetListener() {

								public void onDateSet(
										DatePicker view, int year, int monthOfYear,
										int dayOfMonth) {
							
									// Written without leading zeros, with the month shifted back
									// to 1-based, into the page element whose id is controlId.
									String strDate = dayOfMonth + "." + (monthOfYear + 1) + "." + year;

									WebViewActivity.this.wbvDefault
											.loadUrl(String
													.format(
															"javascript:document.getElementById('%s').value = '%s';",
															controlId, strDate));

								}
							}, startYear, startMonth, startDay);

					datePickerDialog.show();
				}
			});

		}
	}

	// Ergebnis aus Javascript Aufruf
	public class EcMapJavascriptResult {
		/**
		 * Return type of every bridge call; toString is the script text that the injected
		 * AppAction evaluates.
		 */
		private boolean successful;
		private Object data = null;

		public EcMapJavascriptResult(Object data, boolean successful) {
			super();
			this.successful = successful;
			this.data = data;
		}

		public EcMapJavascriptResult(Object data) {
			this(data, true);
		}

		public EcMapJavascriptResult(boolean successful) {
			this(null, successful);
		}

		public boolean isSuccessful() {
			return successful;
		}

		public void setSuccessful(boolean successful) {
			this.successful = successful;
		}

		public Object getData() {
			return data;
		}

		public void setData(Object data) {
			this.data = data;
		}

		@Override
		public String toString() {
			JSONObject jsObject = new JSONObject();

			try {
				jsObject.put("Successful", successful);
				// With data null, put removes "Data", so the JSON holds only Successful.
				jsObject.put("Data", data);
			} catch (JSONException ex) {

			}

			// The "var r=" prefix defines the r that the injected script reads after eval.
			return "var r=" + jsObject.toString();
		}
	}

	// Fehler aus Javascript Aufruf
	public class EcMapJavascriptError extends EcMapJavascriptResult {

		/**
		 * The message travels as Data with Successful false, so it is passed to errorCallback.
		 */
		public EcMapJavascriptError(String errorMessage) {
			super(errorMessage, false);
		}

	}

	/**
	 * Runtime retention lets getParameterAnnotations see it; name is both the JSON key and the
	 * wrapper's parameter name.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.PARAMETER)
	public @interface JsParam {
		String name();
	}

	/**
	 * Marks the bridge methods that can be called by name from the page and that get wrappers.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface JsMethod {

	}

	/**
	 * Ends the routing dialog and opens the map activity with zoomtospan; on failure it shows an
	 * alert on the UI thread.
	 */
	private RoutingListener mRoutingListener = new RoutingListener() {

		@Override
		public void onFinish(CalculateRoute route) {
			handler.sendEmptyMessage(AppConstants.ROUTING_END);
			Intent intent = new Intent(WebViewActivity.this,
					eContentMapsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("zoomtospan", true);
			WebViewActivity.this.startActivity(intent);
		}

		@Override
		public void onFailure(final EcException ex) {
			handler.sendEmptyMessage(AppConstants.ROUTING_END);

			// automatically handle non-UI threads
			WebViewActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					CommonUtils.showAlertMessage(WebViewActivity.this,
							ex);
				}
			});
		}
	};

}
