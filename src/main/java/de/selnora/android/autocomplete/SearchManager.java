/*
 * Wires an autocomplete text field to the map service: typing starts a debounced suggestion query,
 * and losing focus, clearing, pressing back or picking a suggestion starts a search. Each text
 * edit sets filterTextChanged and starts a 500 ms timer whose background thread calls
 * autoComplete, which fetches up to 10 suggestions and posts the adapter update through mHandler.
 * search either stores the text as the content filter in SharedSettings or runs a geo search, then
 * reports to the SearchListener. The type field links the two: right after a geo search, the next
 * suggestion list is not popped up.
 */
package de.selnora.android.autocomplete;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.FloatMath;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.selnora.android.AppConfig;
import de.selnora.android.AppConstants;
import de.selnora.android.EcPinType;
import de.selnora.android.R;
import de.selnora.android.SharedSettings;
import de.selnora.android.adapters.AutoCompleteArrayAdapter;
import de.selnora.android.autocomplete.AutoCompleteEditTextView.EditTextImeBackListener;
import de.selnora.android.listener.SearchListener;
import de.selnora.android.map.GeoSearchResult;
import de.selnora.android.map.MapException;
import de.selnora.android.service.MapService;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SearchManager implements OnItemClickListener {

	private AutoCompleteEditTextView txtAutoComplete;
	private ProgressBar prgBarSearch;
	private ImageView imgViewClearFilter;
	/**
	 * Text seen by the last afterTextChanged call; searchContent holds the text used by the last
	 * search.
	 */
	private String phrase;
	/**
	 * Set by every text edit and cleared at the start of search; it decides whether a back press
	 * runs a content search.
	 */
	private boolean filterTextChanged;
	private String searchContent;
	private SearchListener mListener;
	private Activity mActivity;
	private Timer timer;

	/**
	 * Last non-empty suggestion list; onItemClick indexes into it by position, so it must match
	 * the adapter being shown.
	 */
	private ArrayList<SearchResult> results;
	private SearchType type;
	private boolean hasFocus;
	private EditTextImeBackListener keyBoardListener;
	/**
	 * Created with the constructing thread's looper, so runnables posted from the timer thread run
	 * on that thread.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Konstruktor SearchManager-Klasse
	 * 
	 * @param activity
	 *            Activity
	 * @param listener
	 *            SearchListener
	 * @param txtId
	 *            Id Suchfeld
	 */
	public SearchManager(Activity activity, SearchListener listener, int txtId) {
		mActivity = activity;
		mListener = listener;

		// If the text field is missing, no listeners are attached; the progress bar and clear icon
		// are found by fixed ids.
		View autoComplete = activity.findViewById(txtId);
		prgBarSearch = (ProgressBar) activity.findViewById(R.id.prgBarSearch);
		imgViewClearFilter = (ImageView) activity.findViewById(R.id.imgClearFilter);

		if (autoComplete != null) {
			txtAutoComplete = (AutoCompleteEditTextView) activity.findViewById(txtId);
			txtAutoComplete.setOnItemClickListener(this);
			txtAutoComplete.addTextChangedListener(textWatcher);
			txtAutoComplete.setOnFocusChangeListener(onFocusChanged);
			txtAutoComplete.setBackListener(backListener);
		}
		imgViewClearFilter.setOnClickListener(mOnClickClearFilter);
	}

	public String getPhrase() {
		return phrase;
	}

	public String getSearchContent() {
		return searchContent;
	}

	public boolean hasSearched() {
		return filterTextChanged;
	}

	public void registerKeyBoardListener(EditTextImeBackListener listener) {
		this.keyBoardListener = listener;
	}

	public void setText(String text) {
		txtAutoComplete.setText(text);
		if (TextUtils.isEmpty(text)) {
			imgViewClearFilter.setVisibility(View.INVISIBLE);
		}
	}

	public void autoComplete() {
		// Suggestions are fetched only when the configured server version equals SERVER_VERSION4;
		// the call blocks and runs on the timer thread.
		if (AppConfig.getInstance(mActivity).getServerVersion().equals(AppConstants.SERVER_VERSION4)) {
			MapService service = new MapService(mActivity);
			ArrayList<SearchResult> found = null;
			try {
				// A MapException leaves found null, so the posted runnable only hides the progress
				// bar.
				found = service.AutoComplete(txtAutoComplete.getText().toString(), 10);
			} catch (MapException e) {
			}

			if (txtAutoComplete == null)
				return;

			// results is set and read on the UI thread only; a failed request shows no old suggestions
			final ArrayList<SearchResult> suggestions = found;
			mHandler.post(new Runnable() {
				public void run() {
					if (suggestions != null && suggestions.size() > 0) {
						results = suggestions;
						final AutoCompleteArrayAdapter adapter = new AutoCompleteArrayAdapter(mActivity,
								R.layout.autocomplete_1line, results);
						// The drop-down gets half of the content layout height minus 100 dp; e.g.
						// 1000 px at density 2 gives (1000 - 200) / 2 = 400 px.
						int maxHeight = (mActivity.findViewById(R.id.eContentMapsViewLayout).getHeight() - (int) FloatMath
								.ceil(100 * mActivity.getResources().getDisplayMetrics().density)) / 2;

						txtAutoComplete.setDropDownHeight(maxHeight);
						txtAutoComplete.setAdapter(adapter);
						// No popup is forced right after a geo search; type then becomes content,
						// so the next list pops up again.
						if (!txtAutoComplete.isPopupShowing() && type != SearchType.geo) {
							txtAutoComplete.showDropDown();
						}

						type = SearchType.content;
					}

					if (prgBarSearch != null && prgBarSearch.getVisibility() == View.VISIBLE) {
						prgBarSearch.setVisibility(View.INVISIBLE);
					}
				}
			});
		}
	}

	public void search(SearchType searchType) {
		// Cleared first so that later edits mark the field as changed again.
		filterTextChanged = false;
		type = searchType;
		txtAutoComplete.setCursorVisible(false);
		MapService service = new MapService(mActivity);

		searchContent = txtAutoComplete.getText().toString();
		try {
			// A content search saves the text as the search filter, clears the hidden search,
			// enables all pin types and applies the resulting filter; the listener gets null
			// because there is no geo result.
			if (searchType == SearchType.content) {
				if (AppConfig.getInstance(mActivity).getServerVersion().equals(AppConstants.SERVER_VERSION4)) {
					SharedSettings settings = SharedSettings.getInstance(mActivity);
					settings.setSearch(searchContent);
					settings.setHiddenSearch("");
					settings.setEnabledPinTypes(EcPinType.All);
					service.SetPinFilter(settings.getPinFilter());
					mListener.onSearchFinish(null);
				} else {
					SharedSettings settings = SharedSettings.getInstance(mActivity);
					settings.setSearch(searchContent);
					settings.setHiddenSearch("");
					settings.setEnabledPinTypes(EcPinType.All);
					service.SetPinFilter(settings.getPinFilter());
					mListener.onSearchFinish(null);
				}
			} else if (searchType == SearchType.geo) {
				// A geo search passes its result to the listener.
				GeoSearchResult geoSearchResult = service.GeoSearch(searchContent);
				mListener.onSearchFinish(geoSearchResult);
			}
		} catch (Exception e) {
			// Any failure only hides the progress bar; the listener is not called.
			if (prgBarSearch != null && prgBarSearch.getVisibility() == View.VISIBLE) {
				prgBarSearch.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * focusListener
	 */
	public View.OnFocusChangeListener onFocusChanged = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			SearchManager.this.hasFocus = hasFocus;
			txtAutoComplete.setCursorVisible(hasFocus);
			// A non-empty field keeps the clear icon; an empty field losing focus runs a content
			// search that stores the empty text as the filter.
			if (txtAutoComplete.getText().length() > 0) {
				imgViewClearFilter.setVisibility(View.VISIBLE);
			} else {
				if (!hasFocus) {
					imgViewClearFilter.setVisibility(View.INVISIBLE);
					search(SearchType.content);
				}
			}
		}
	};

	private OnClickListener mOnClickClearFilter = new OnClickListener() {

		public void onClick(View v) {
			txtAutoComplete.setText("");
			imgViewClearFilter.setVisibility(View.INVISIBLE);
			// While the field is focused, the search waits for focus loss or a back press; setText
			// above also reaches afterTextChanged, which starts no query for empty text.
			if (!hasFocus) {
				search(SearchType.content);
			}
		}
	};

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			txtAutoComplete.setCursorVisible(true);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			filterTextChanged = true;
			String oldContent = SharedSettings.getInstance(mActivity).getSearch();
			phrase = txtAutoComplete.getText().toString();
			// No query is made for empty text or for text equal to the stored search, e.g. right
			// after search stored it.
			if (!TextUtils.isEmpty(phrase) && !oldContent.equals(phrase)) {
				if (prgBarSearch != null && prgBarSearch.getVisibility() == View.INVISIBLE
						&& AppConfig.getInstance(mActivity).getServerVersion().equals(AppConstants.SERVER_VERSION4)) {
					prgBarSearch.setVisibility(View.VISIBLE);
				}
				if (imgViewClearFilter != null && imgViewClearFilter.getVisibility() == View.INVISIBLE) {
					imgViewClearFilter.setVisibility(View.VISIBLE);
				}

				// Each edit cancels the pending timer; typing a, b, c within 500 ms queries only
				// once, for abc.
				if (timer != null) {
					timer.cancel();
				}

				// debounce: only query suggestions once typing pauses
				final Timer current = new Timer();
				timer = current;
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Runs on the timer's own thread; the timer is cancelled after its one
						// run.
						Looper.prepare();
						autoComplete();
						current.cancel();
					}
				}, 500);
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position refers to results, the list given to the current adapter.
		SearchResult result = results.get(position);

		if (txtAutoComplete != null) {
			// setText fires the text watcher, so a picked term that differs from the stored search
			// starts a new suggestion query.
			txtAutoComplete.setText(results.get(position).getTerm());
			txtAutoComplete.setSelection(results.get(position).getTerm().length());
		}

		// Only results whose type string equals SearchType.geo.type() trigger a search here.
		if (result.getType().equals(SearchType.geo.type())) {

			search(SearchType.geo);
		}

	}

	private EditTextImeBackListener backListener = new EditTextImeBackListener() {
		@Override
		public void onImeBack(AutoCompleteEditTextView ctrl, String text) {
			// An edit not yet searched is discarded, and a content search with empty text resets
			// the filter.
			if (filterTextChanged) {
				txtAutoComplete.setText("");
				search(SearchType.content);
			}
			// Always forwarded, so registerKeyBoardListener must be called first.
			keyBoardListener.onImeBack(ctrl, text);

		}
	};

}
