/*
 * Runs the radio search screen: a search box above a view stack. The stack's base layer lists
 * saved history or typed-ahead suggestions, and a two-tab result view or a network error view is
 * pushed on top. Typing goes through QueryTextWatcher, which delays suggestion requests by 300 ms
 * via scheduleRecommendSearch and RecommendRequestTask. Submitting by keyboard, search button or
 * list row runs executeSearch, which validates, clears both result adapters, pushes a fresh result
 * view and loads the first artist page. Tab listeners, result tasks and helper listeners read and
 * write this activity's package-private fields. The flags searching, tabSwitching,
 * ignoreNextChange and searchSubmitted keep their callbacks from overlapping.
 */
package com.nhn.android.music.radio;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.api.WorkApiHelper;
import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.radio.api.RadioApi;
import com.nhn.android.music.radio.response.RecommendedWordListResponse;
import com.nhn.android.music.request.template.policy.TrackResultPolicy;
import com.nhn.android.music.search.SearchApi;
import com.nhn.android.music.search.SearchHistoryStore;
import com.nhn.android.music.search.SearchResultParameter;
import com.nhn.android.music.tracking.SpLogManager;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.RadioUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.adapter.ArtistResultAdapter;
import com.nhn.android.music.view.adapter.BaseListAdapter;
import com.nhn.android.music.view.adapter.SearchListAdapter;
import com.nhn.android.music.view.adapter.TrackResultAdapter;
import com.nhn.android.music.view.component.CatalogTab;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhn.android.music.view.component.TabClickListener;
import com.nhn.android.music.view.component.TrackListView;
import com.nhn.android.music.view.component.ViewStackLayout;
import com.nhn.android.music.popup.PopupDialogHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Stack;

public class RadioSearchActivity extends RadioParentsActivity {
  private static final String TAG = "RadioSearchActivity";

  /**
   * This is the delay for suggestion requests. Each new schedule cancels the pending request and
   * restarts the wait.
   */
  private static final int DELAY_RECOMMEND_SEARCH_MS = 300;

  /**
   * These are the values of currentTab. The value -1 means no tab is selected, and then
   * currentAdapter and currentTrackList return null.
   */
  static final int TRACK_TAB = 0;
  static final int ARTIST_TAB = 2;

  /**
   * Holds the suggestion layer at the bottom with result or error layers pushed above it.
   * currentView records which layer is on top.
   */
  ViewStackLayout viewStack;

  InputMethodManager inputMethodManager;
  TrackResultAdapter trackAdapter;
  ArtistResultAdapter artistAdapter;
  private SearchListAdapter historyAdapter;
  /**
   * Rows bound to historyAdapter. They hold the history newest first or, after a suggestion
   * response, that response's list.
   */
  private ArrayList<String> historyItems = new ArrayList<String>();
  /**
   * Saved queries in stored order, with the oldest at index 0. loadSearchHistory refills them from
   * SearchHistoryStore.
   */
  final Stack<String> searchHistory = new Stack<String>();

  private Button deleteHistoryButton;
  EditText searchEdit;
  ImageButton searchButton;
  ImageButton clearButton;
  /**
   * Last text read from the search box. The watcher, validateQuery and the key handler refresh it,
   * and the suggestion and result requests send it.
   */
  String query;

  private ListView recommendList;

  SearchViewState currentView;

  /**
   * Set by executeSearch and cleared by showSearchResult, onClearClick or onBackPressed. While it
   * is set, suggestion responses are discarded and history deletion is refused.
   */
  boolean searching = false;

  /**
   * Makes the next afterTextChanged skip one suggestion request. It is set when a list row
   * replaces the text or when an edit leaves the text unchanged.
   */
  boolean ignoreNextChange = false;
  /**
   * Guard set by a tab listener while that tab's first page loads. A result task's onComplete
   * clears it, or the listener clears it at once when the tab already has rows.
   */
  boolean tabSwitching = false;
  /**
   * Drops repeated search-button taps. It is cleared when validation fails, when showSearchResult
   * has started loading, or by the clear button.
   */
  private boolean searchSubmitted = false;

  int currentTab = -1;

  private View resultView;

  CatalogTab tabs;

  TrackListView trackList;

  TrackListView artistList;

  /**
   * The pending suggestion request is kept, so a newer keystroke or a search can remove it before
   * it runs.
   */
  private Handler recommendHandler;
  private Runnable recommendRunnable;
  /**
   * Posts the rendering of suggestions. A newer response removes an older runnable that has not
   * run yet.
   */
  private Handler responseHandler;
  private Runnable responseRunnable;
  /**
   * Tag passed to WorkApiHelper.cancelListDownload; null or empty means nothing to cancel.
   */
  private StringBuilder pendingRequest;

  private final View.OnClickListener clearClickListener = new DeleteHistoryClickListener(this);

  private final TabClickListener artistTabListener = new ArtistTabListener(this);

  private final TabClickListener trackTabListener = new TrackTabListener(this);

  private final AdapterView.OnItemClickListener itemClickListener = new ResultItemClickListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.radio_search_layout);
    findViewById(R.id.radio_image_title).setVisibility(View.GONE);
    findViewById(R.id.btn_radio_player_title).setVisibility(View.GONE);
    findViewById(R.id.btn_music_player_title).setVisibility(View.GONE);
    ((TextView) findViewById(R.id.title)).setText(getString(R.string.title_radio_search));
    SpLogManager.getInstance().setCurPage(getClass());

    // The adapters must exist before loadSearchHistory binds historyAdapter and before a result
    // view binds the other two.
    this.historyAdapter = new SearchListAdapter(this, R.layout.radio_searchlist_item);
    this.trackAdapter = new TrackResultAdapter(this);
    this.artistAdapter = new ArtistResultAdapter(this);

    initViews();
    loadSearchHistory();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Returning to results keeps the cursor hidden. Otherwise the history is reloaded and the
    // keyboard request is posted, so it runs after the box takes focus.
    if (currentView == SearchViewState.SEARCH_RESULT) {
      searchEdit.setCursorVisible(false);
    } else {
      loadSearchHistory();
      searchEdit.requestFocus();
      searchEdit.post(new ShowKeyboardRunnable(this));
    }
  }

  @Override
  protected void onPause() {
    inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    super.onPause();

    SpLogManager.getInstance().setPrevPage(getClass());
  }

  private void initViews() {
    // Pan mode keeps the layout size when the keyboard opens, and the state flag requests the
    // keyboard on entry. executeSearch later switches to always hidden.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    viewStack = (ViewStackLayout) findViewById(R.id.viewstacklayout);

    searchEdit = (EditText) findViewById(R.id.edit_search);
    searchEdit.setOnEditorActionListener((v, actionId, event) -> RadioSearchActivity.this.handleEditorAction(v, actionId, event));
    clearButton = (ImageButton) findViewById(R.id.btn_cencel_alltext);
    searchButton = (ImageButton) findViewById(R.id.btn_search);
    // The button stays disabled until QueryTextWatcher sees non-blank text.
    searchButton.setEnabled(false);

    View root = View.inflate(this, R.layout.search_recommend_layout, null);

    recommendList = (ListView) root.findViewById(R.id.listview_recommend_history);

    // Listeners are bound only after recommendList, searchEdit and both buttons have been looked
    // up, since bindListeners uses all of them.
    bindListeners();

    // The suggestion layout becomes the base layer that later pops return to.
    viewStack.pushView(root, null);

    // footer
    LinearLayout footer = new LinearLayout(this);
    footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
        AbsListView.LayoutParams.WRAP_CONTENT));

    deleteHistoryButton = new Button(this);
    deleteHistoryButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        (int) getResources().getDimension(R.dimen._60px)));
    deleteHistoryButton.setTextColor(getResources().getColor(R.color.black));
    deleteHistoryButton.setBackgroundResource(R.drawable.listitem_common_bg);
    deleteHistoryButton.setGravity(Gravity.CENTER);

    footer.addView(deleteHistoryButton);
    // The delete button sits in a list footer, so it scrolls in after the last history row.
    recommendList.addFooterView(footer);

    deleteHistoryButton.setOnClickListener(clearClickListener);
  }

  private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
    // The search action is reported as handled in every case, even when validation fails or the
    // encoding exception is caught.
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      try {
        searchEdit.setCursorVisible(false);
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        executeSearch();
      } catch (UnsupportedEncodingException e) {
        Logger2.error(TAG, Log.getStackTraceString(e));
      }
      return true;
    }
    return false;
  }

  final void loadSearchHistory() {
    // Clearing first means repeated calls replace the history instead of appending to it.
    searchHistory.clear();
    Stack<String> history = SearchHistoryStore.loadHistory(MusicApplication.getAppContext());
    searchHistory.addAll(history);
    showSearchHistory();
  }

  final void showSearchHistory() {
    historyItems.clear();
    int historySize = searchHistory.size();
    if (historySize > 0) {
      // newest entries first
      for (int i = historySize; i > 0; --i) {
        // With stored [a, b, c], i runs from 3 to 1 and the rows become c, b, a.
        historyItems.add(searchHistory.elementAt(i - 1));
      }

      // The label joins two string resources, and the suffix is wrapped in a font tag whose color
      // attribute is the integer colour value; Html.fromHtml renders the result.
      deleteHistoryButton.setText(Html.fromHtml(getResources().getString(
          R.string.search_delete_history_prefix)
          + " <font color="
          + getResources().getColor(R.color.delete_search_history)
          + ">"
          + getResources().getString(R.string.search_delete_history_suffix) + "</font>"));

      deleteHistoryButton.setVisibility(View.VISIBLE);
    } else {
      deleteHistoryButton.setVisibility(View.GONE);
    }
    // Highlighting is turned off, and onRecommendItemClick reads that flag to tell a history click
    // from a suggestion click.
    recommendList.setAdapter(historyAdapter);
    historyAdapter.setItems(historyItems);
    historyAdapter.setHighlightEnabled(false);
    historyAdapter.notifyDataSetChanged();
    currentView = SearchViewState.RECOMMEND;
  }

  final String getQueryText() {
    return searchEdit.getText().toString();
  }

  private void bindListeners() {
    recommendList.setOnItemClickListener((adapterView, view, position, id) -> RadioSearchActivity.this.onRecommendItemClick(adapterView, view, position, id));
    recommendList.setOnTouchListener((v, event) -> RadioSearchActivity.this.onRecommendTouch(v, event));
    clearButton.setOnClickListener(view -> RadioSearchActivity.this.onClearClick(view));
    searchEdit.addTextChangedListener(new QueryTextWatcher(this));
    searchEdit.setOnKeyListener((v, keyCode, event) -> RadioSearchActivity.this.onSearchKey(v, keyCode, event));
    searchEdit.setOnTouchListener((v, event) -> RadioSearchActivity.this.onQueryTouch(v, event));
    searchButton.setOnClickListener(view -> RadioSearchActivity.this.onSearchClick(view));
  }

  private void onRecommendItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    Object selectedItem = adapterView.getItemAtPosition(position);
    if (selectedItem == null) {
      return;
    }

    // setText below fires the watcher, and this flag keeps it from scheduling a suggestion request
    // for the chosen text.
    ignoreNextChange = true;
    searchEdit.setText(selectedItem.toString());
    try {
      if (historyAdapter.isHighlightEnabled()) {
        NClickSender.getInstance().requestClick("rsr.auto");
      } else {
        NClickSender.getInstance().requestClick("rsr.history");
      }
      executeSearch();
    } catch (UnsupportedEncodingException e) {
      Logger2.error(TAG, Log.getStackTraceString(e));
    }
  }

  private boolean onRecommendTouch(View v, MotionEvent event) {
    searchEdit.setCursorVisible(false);
    inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    // Returning false leaves the touch to the list, so scrolling and row clicks still work.
    return false;
  }

  private void onClearClick(View v) {
    searchEdit.setCursorVisible(true);
    NClickSender.getInstance().requestClick("rsr.kwdx");
    if (this.currentView != SearchViewState.RECOMMEND) {
      viewStack.popView(null);
      this.currentView = SearchViewState.RECOMMEND;
    }

    // Emptying the box triggers the watcher, which shows the history because the text is blank.
    searchEdit.setText("");
    inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
    ProgressDialogHelper.reset();
    // Any registered list download is cancelled and both search flags are reset, so a new search
    // can start.
    cancelPendingRequest();
    this.searching = false;
    this.searchSubmitted = false;
  }

  private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
    // Only the release of Enter is handled. A query that encodes to zero EUC-KR bytes, meaning an
    // empty box, shows a hint and leaves the key unconsumed.
    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
      try {
        query = getQueryText();
        if (toEucKrBytes(query).length < 1) {
          ToastUtils.showToast(getString(R.string.search_basic_text));
          return false;
        }
        executeSearch();
        return true;
      } catch (UnsupportedEncodingException e) {
        Logger2.error(TAG, Log.getStackTraceString(e));
      }
    }
    return false;
  }

  private boolean onQueryTouch(View v, MotionEvent event) {
    searchEdit.setCursorVisible(true);
    // Any touch returns to the suggestion layer and schedules suggestions for the current query.
    this.currentView = SearchViewState.RECOMMEND;
    viewStack.popView(null);
    scheduleRecommendSearch();

    if (event != null) {
      // Only the release of the first pointer is logged as a click.
      if (event.getActionIndex() == 0 && event.getAction() == MotionEvent.ACTION_UP) {
        NClickSender.getInstance().requestClick("rsr.text");
      }
    }

    return false;
  }

  private void onSearchClick(View v) {
    try {
      NClickSender.getInstance().requestClick("rsr.search");
      // Further taps are ignored until this search fails validation or showSearchResult clears the
      // flag.
      if (!searchSubmitted) {
        searchSubmitted = true;
        searchEdit.setCursorVisible(false);
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        executeSearch();
      }
    } catch (UnsupportedEncodingException e) {
      Logger2.error(TAG, Log.getStackTraceString(e));
    }
  }

  private boolean validateQuery() {
    // When offline, a dialog and the error layer are shown and the query is never read.
    if (!NetworkStater.getInstance().isNetworkConnected()) {
      DialogFactory.createDialog(this).content(
          getString(R.string.popup_server_instability))
          .positiveText(getString(R.string.confirm)).show();
      showNetworkError();
      return false;
    }

    query = getQueryText();
    // Whitespace-only text, such as three spaces, is rejected with a hint toast.
    if (query.trim().length() == 0) {
      ToastUtils.showResToast(R.string.search_basic_text);
      return false;
    }
    return true;
  }

  private void refreshAdapters() {
    trackAdapter.clearList();
    artistAdapter.clearList();

    // Only while results are shown does the visible list's adapter need to hear that its rows are
    // gone.
    if (currentView == SearchViewState.SEARCH_RESULT && currentTrackList() != null
        && currentTrackList().getAdapter() != null
        && currentTrackList().getAdapter() instanceof BaseListAdapter) {
      ((BaseListAdapter) currentTrackList().getAdapter()).notifyDataSetChanged();
    }
  }

  @Override
  public void onDestroy() {
    if (trackAdapter != null) {
      trackAdapter.release();
    }
    if (artistAdapter != null) {
      artistAdapter.release();
    }

    super.onDestroy();
  }

  private void executeSearch() throws UnsupportedEncodingException {
    // From here on the keyboard is kept hidden, replacing the visible state requested in
    // initViews.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    if (!validateQuery()) {
      // Clearing the flag lets the search button try again after a failed check.
      searchSubmitted = false;
      return;
    }

    // A suggestion request still waiting out its 300 ms delay is removed, so it does not fire
    // after the search.
    if (recommendHandler != null && recommendRunnable != null) {
      recommendHandler.removeCallbacks(recommendRunnable);
    }

    searching = true;
    // No tab is selected until showSearchResult picks the artist tab.
    currentTab = -1;

    refreshAdapters();

    cancelPendingRequest();

    showSearchResult();

    try {
      // The search is recorded in history by a separate task. If that task fails to start, the
      // error is only logged and the search already shown stays.
      new RadioSearchHistoryTask(this).execute();
    } catch (Exception e) {
      Logger2.error(TAG, Log.getStackTraceString(e));
    }
  }

  private void cancelPendingRequest() {
    if (pendingRequest != null && !TextUtils.isEmpty(pendingRequest.toString())) {
      WorkApiHelper.cancelListDownload(pendingRequest.toString());
    }
    // The tag is nulled after cancelling, so a second call sends nothing.
    pendingRequest = null;
  }

  private void showNetworkError() {
    inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

    // When the error layer is already on top, nothing is pushed, so repeated failures do not stack
    // error views.
    if (this.currentView == SearchViewState.NETWORK_ERROR) {
      return;
    }
    // A result layer is popped first, so the error layer sits directly on the suggestion layer.
    if (this.currentView == SearchViewState.SEARCH_RESULT) {
      viewStack.popView(null);
    }

    View emptyLayout = View.inflate(this, R.layout.empty_view_layout, null);
    ImageView emptyImageView = (ImageView) emptyLayout.findViewById(R.id.empty_view_image);
    TextView emptyTitleTextView = (TextView) emptyLayout.findViewById(R.id.empty_view_title);
    TextView emptySubTitleTextView = (TextView) emptyLayout.findViewById(R.id.empty_view_subtitle);

    emptySubTitleTextView.setVisibility(View.VISIBLE);
    emptyImageView.setImageDrawable(getResources().getDrawable(R.drawable.miniplayer_ic_shape));
    emptyTitleTextView.setText(getString(R.string.no_list_failed));
    emptySubTitleTextView.setText(getString(R.string.no_list_failed_sub));

    viewStack.pushView(emptyLayout, null);
    this.currentView = SearchViewState.NETWORK_ERROR;
  }

  void showRecommendedWords(final RecommendedWordListResponse response) {

    // Only the newest response is rendered, because a queued runnable for an older response is
    // removed.
    if (responseHandler != null && responseRunnable != null) {
      responseHandler.removeCallbacks(responseRunnable);
      responseRunnable = null;
    }

    // The delete-history footer is hidden while the list shows suggestions instead of history.
    deleteHistoryButton.setVisibility(View.GONE);
    responseRunnable = () -> RadioSearchActivity.this.applyRecommendedWords(response);

    if (responseHandler == null) {
      responseHandler = new Handler();
    }
    responseHandler.post(responseRunnable);
  }

  private void applyRecommendedWords(RecommendedWordListResponse response) {
    query = getQueryText();
    // Suggestions that arrive during a search or after the box was emptied are ignored.
    if (searching || TextUtils.isEmpty(query)) {
      return;
    }
    if (historyItems != null) {
      historyItems.clear();
    }

    ArrayList<String> items = new ArrayList<String>();

    if (response != null) {
      // On an error the response is null, and the rows end up empty because historyItems was just
      // cleared. The same happens when the suggestion list itself is null.
      items = (ArrayList<String>) response.getRecommendedResult().getAcResultList();
    }

    if (items != null) {
      historyItems = items;
    }

    recommendList.setAdapter(historyAdapter);
    historyAdapter.setItems(historyItems);
    // The typed text becomes the highlight keyword. Highlighting also marks later row clicks as
    // suggestion clicks.
    historyAdapter.setKeyword(searchEdit.getText().toString());
    historyAdapter.setHighlightEnabled(true);
    historyAdapter.notifyDataSetChanged();
  }

  final void scheduleRecommendSearch() {
    // With an empty query nothing is scheduled, and a request that is already pending is left as
    // it is.
    if (TextUtils.isEmpty(query)) {
      return;
    }

    if (recommendHandler != null && recommendRunnable != null) {
      recommendHandler.removeCallbacks(recommendRunnable);
    }

    this.recommendRunnable = () -> RadioSearchActivity.this.requestRecommendedWords();
    if (recommendHandler == null) {
      recommendHandler = new Handler();
    }
    // Keystrokes 100 ms apart keep resetting the timer, so one request goes out 300 ms after the
    // last keystroke.
    recommendHandler.postDelayed(recommendRunnable, RadioSearchActivity.DELAY_RECOMMEND_SEARCH_MS);
  }

  private void requestRecommendedWords() {
    // RecommendRequestTask reads the query field when it builds the call, so it sends the text
    // current at that moment.
    new RecommendRequestTask(this, MusicApiType.MUSIC, SearchApi.class).execute();
  }

  private void resetResultViews() {
    trackList.setVisibility(View.GONE);
    artistList.setVisibility(View.GONE);

    // currentAdapter is non-null here only because showSearchResult sets ARTIST_TAB before calling
    // this method.
    currentAdapter().notifyDataSetChanged();
    updateResultVisibility();
  }

  final void updateResultVisibility() {
    // Any other value, such as -1, leaves both lists' visibility unchanged.
    switch (currentTab) {
    case TRACK_TAB:
      trackList.setVisibility(View.VISIBLE);
      artistList.setVisibility(View.GONE);
      break;
    case ARTIST_TAB:
      trackList.setVisibility(View.GONE);
      artistList.setVisibility(View.VISIBLE);
      break;
    }
  }

  private void createResultView() {
    // A new result view is inflated for each search, so tabs, artistList and trackList are
    // replaced every time.
    resultView = View.inflate(this, R.layout.radio_searchresult_layout, null);
    tabs = (CatalogTab) resultView.findViewById(R.id.search_result_tab);
    // Artist is the left tab and is selected by default, matching the artist page loaded first.
    tabs.setLeftTab(getString(R.string.tab_music_artist), 0, artistTabListener);
    tabs.setRightTab(getString(R.string.tab_music_track), 0, trackTabListener);

    tabs.setLeftTabSelected();
    artistList = (TrackListView) resultView.findViewById(R.id.artistlist_view);
    trackList = (TrackListView) resultView.findViewById(R.id.tracklist_view);

    artistList.setAdapter(artistAdapter);
    trackList.setAdapter(trackAdapter);

    artistList.setUseActionMenu(false);
    trackList.setUseActionMenu(false);

    artistList.setOnItemClickListener(itemClickListener);
    trackList.setOnItemClickListener(itemClickListener);
  }

  final void loadArtistResults() {
    // The page size is the remaining count capped at 100, and a first page or a remainder of zero
    // or less also asks for 100. For example, 100 of 250 loaded gives 150, capped to 100, while
    // 200 of 250 gives 50 with start 201.
    int display = artistAdapter.getTotalCount() - artistAdapter.getCount();
    if (display > 100 || artistAdapter.getCount() == 0) {
      display = 100;
    } else {
      if (display <= 0) {
        display = 100;
      }
    }

    SearchResultParameter parameter = SearchResultParameter.newInstance();
    parameter.setStart(artistAdapter.getCount() + 1);
    parameter.setDisplay(display);
    parameter.setTarget("artist");
    parameter.setThumbnailSize(80);
    parameter.setQuery(query);

    new ArtistResultTask(this, MusicApiType.MUSIC, RadioApi.class, parameter).execute();
  }

  final void loadTrackResults() {
    // Paging works as in loadArtistResults. For example, 0 loaded asks for start 1 and display
    // 100. Track requests send no thumbnail size and run through TrackResultPolicy.
    int display = trackAdapter.getTotalCount() - trackAdapter.getCount();
    if (display > 100 || trackAdapter.getCount() == 0) {
      display = 100;
    } else {
      if (display <= 0) {
        display = 100;
      }
    }

    SearchResultParameter parameter = SearchResultParameter.newInstance();
    parameter.setStart(trackAdapter.getCount() + 1);
    parameter.setDisplay(display);
    parameter.setTarget("track");
    parameter.setQuery(query);

    TrackResultTask trackResultTask = new TrackResultTask(this, MusicApiType.MUSIC, RadioApi.class, parameter);
    trackResultTask.addInterceptor(new TrackResultPolicy());
    trackResultTask.execute();
  }

  private void showSearchResult() {
    this.searching = false;

    createResultView();

    // Any result or error layer from a previous search is popped, so the new result layer sits
    // directly on the suggestion layer.
    if ((currentView == SearchViewState.SEARCH_RESULT)
        || (currentView == SearchViewState.NETWORK_ERROR)) {
      viewStack.popView(null);
    }

    viewStack.pushView(resultView, ViewStackLayout.AnimationType.slideInFromRight);
    this.currentView = SearchViewState.SEARCH_RESULT;

    // The tab must be set before loadArtistResults, so ArtistResultTask.onStart and
    // resetResultViews find the artist adapter.
    currentTab = ARTIST_TAB;
    searchEdit.setCursorVisible(false);

    ProgressDialogHelper.reset();

    loadArtistResults();

    // Cleared once the request has started, so the next search-button tap is accepted.
    searchSubmitted = false;

    artistList.setVisibility(View.VISIBLE);

    // Both lists are hidden and then only the list for currentTab, here the artist list, is shown
    // again.
    resetResultViews();
  }

  protected void playAfterAdultCheck(int mediaType, int musicCastId) {
    // A logged-out user is asked to log in, a logged-in adult is sent to the player, and anyone
    // else gets a refusal dialog.
    if (!LogInHelper.getInstance().isLoggedIn()) {
      PopupDialogHelper.showDialog(R.string.msg_adult_login_require);
    } else if (LogInHelper.getInstance().isAdult()) {
      RadioUtils.startRadioPlayer(this, mediaType, musicCastId);
    } else {
      PopupDialogHelper.showDialog(R.string.radio_adult_not_allowed);
    }
  }

  final TrackListView currentTrackList() {
    switch (currentTab) {
    case TRACK_TAB:
      return trackList;
    case ARTIST_TAB:
      return artistList;
    default:
      return null;
    }
  }

  public BaseListAdapter currentAdapter() {
    switch (currentTab) {
    case TRACK_TAB:
      return trackAdapter;
    case ARTIST_TAB:
      return artistAdapter;
    default:
      return null;
    }
  }

  @Override
  public void onBackPressed() {
    // When popView returns true the default back action runs. Otherwise the history list returns
    // and a search in progress is cancelled.
    if (viewStack.popView(null)) {
      super.onBackPressed();
    } else {
      showSearchHistory();
      ProgressDialogHelper.reset();
      if (searching) {
        cancelPendingRequest();
        searching = false;
      }
    }
  }

  byte[] toEucKrBytes(String text) {
    try {
      // Callers compare the EUC-KR byte length. If the charset is unsupported, this returns null.
      return text.getBytes("euc-kr");
    } catch (UnsupportedEncodingException e) {
      Logger2.verbose(TAG, "UnsupportedEncodingException");
      return null;
    }
  }

  @Override
  public boolean onSearchRequested() {
    if (searchEdit != null) {
      searchEdit.requestFocus();
      if (inputMethodManager != null) {
        inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
      }
    }
    // The key is consumed in every case, and focus and the keyboard go to the search box without
    // calling the default implementation.
    return true;
  }
}
