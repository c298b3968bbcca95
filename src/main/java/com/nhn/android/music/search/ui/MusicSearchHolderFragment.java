/*
 * Runs the music search screen. While the recommend view is showing, typing either lists stored
 * search history newest first or sends a debounced auto-complete request and shows its groups
 * expanded. Enter, the IME search action, the search button or a tapped history or auto-complete
 * row submits the text through doSearch. doSearch checks the network and non-blank input, switches
 * to a seven-tab result pager and resets every result page, but only the current page is told to
 * query. currentView records which of three layouts is meant to be showing, and only RECOMMEND
 * lets typing and Enter act. initSearchViews looks up the views and must run before setListeners,
 * the resume logic and the keyboard helpers that use them.
 */
package com.nhn.android.music.search.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FragmentTabLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.CommonContentFragment;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.WorkApiHelper;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.permission.PermissionUtils;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.search.AcResults;
import com.nhn.android.music.search.SearchApi;
import com.nhn.android.music.search.SearchHistoryStore;
import com.nhn.android.music.search.SearchResultListTab;
import com.nhn.android.music.search.voicecommand.VoiceCommandActivity;
import com.nhn.android.music.tag.TagRequestFactory;
import com.nhn.android.music.tag.response.AcResultsResponse;
import com.nhn.android.music.tag.parameter.SearchTypeParameter;
import com.nhn.android.music.utils.AdjustPaddingLayoutInflater;
import com.nhn.android.music.utils.Logger;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.adapter.AutoCompleteAdapter;
import com.nhn.android.music.view.adapter.SearchListAdapter;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhn.android.music.view.component.PagingViewPager;
import com.nhn.android.music.view.component.list.AnimationCallback;
import com.nhn.android.music.view.component.list.ListSelectionListener;
import com.nhn.android.music.view.component.list.AnimationRunner;
import com.nhn.android.music.view.component.list.ViewTranslator;
import com.nhn.android.music.view.component.tab.PageChangedListener;
import com.nhn.android.music.view.component.tab.TabComponent;
import com.nhn.android.music.view.component.tab.TabComponentAdapter;
import com.nhn.android.music.view.component.tab.TabSelectListener;
import com.nhn.android.music.view.listener.BackKeyDispatcher;
import com.nhn.android.music.view.listener.BackKeyHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Stack;

/**
 * Back presses are forwarded to the current result page. The active page reports list-selection
 * events here, and the animation calls are passed on to a ViewTranslator that moves the pager.
 */
public class MusicSearchHolderFragment extends CommonContentFragment implements BackKeyHandler, ListSelectionListener, AnimationRunner {

    static final String TAG = MusicSearchHolderFragment.class.getSimpleName();

    /**
     * Argument keys written by createKeywordArgs and createTabArgs and read back by
     * getSearchKeyword and getSearchTab. The tab is stored as its enum name.
     */
    static final String KEY_SEARCH_TAB_EXTRA = "KEY_SEARCH_TAB_EXTRA";
    static final String KEY_SEARCH_KEYWORD_EXTRA = "KEY_SEARCH_KEYWORD_EXTRA";

    /**
     * Used as a zero threshold: the delete-history button acts only when the history holds more
     * than this many entries.
     */
    private static final int INDEX_FIRST_ITEM = 0;

    /**
     * Created in onCreate. Each auto-complete request cancels the previous one before it is added,
     * and onDestroy cancels whatever is still running.
     */
    private ParallelRequestManager requestManager;
    /**
     * Created on first use in scheduleSearch. delayedSearchTask holds the one pending
     * auto-complete request, which a newer keystroke or a submitted search removes.
     */
    private Handler delayHandler;
    private Runnable delayedSearchTask;

    /**
     * Built in onCreate so it already exists when onCreateView reaches initTabs. Its tabs are
     * cleared in onDestroy.
     */
    private TabComponent tabAdapter;
    private FragmentTabLayout tabLayout;
    private PagingViewPager viewPager;
    private View searchTabLayout;

    EditText searchEditText;
    View deleteTextButton;
    private ImageView backButton;
    private ImageView musicSearchButton;
    private ImageView voiceSearchButton;

    /**
     * Created on first use in showAutoComplete and used to post the adapter swap held in
     * autoCompleteTask.
     */
    private Handler searchHandler;
    InputMethodManager inputMethodManager;
    /**
     * The three layouts that updateViewState can show; each value maps to a fixed set of
     * visibilities.
     */
    enum CurrentView {
        RECOMMEND,
        SEARCHRESULT,
        NETWORKERROR
    }

    /**
     * refreshRecommendList sets this to RECOMMEND, showSearchResult moves RECOMMEND to
     * SEARCHRESULT, and checkSearchable sets NETWORKERROR when there is no connection. Text
     * watchers and Enter handling only act in RECOMMEND.
     */
    CurrentView currentView = CurrentView.RECOMMEND;
    private View recommendView;
    private View noResultView;
    private LinearLayout historyFooter;
    private ListView historyListView;
    /**
     * Reversed copy of searchHistory, rebuilt by refreshRecommendList and handed to
     * historyAdapter.
     */
    private ArrayList<String> historyItems = new ArrayList<String>();
    ExpandableListView autoCompleteListView;
    AutoCompleteAdapter autoCompleteAdapter;

    /**
     * One parameter object reused for every auto-complete request. Only the query is changed per
     * request, through setQ in requestSearch.
     */
    SearchTypeParameter searchParameter;
    SearchListAdapter historyAdapter;

    /**
     * Filled from SearchHistoryStore by loadSearchHistory. refreshRecommendList reads it from the
     * top of the stack down, so the top element is listed first.
     */
    final Stack<String> searchHistory = new Stack<String>();

    /**
     * Keyword last passed to showSearchResult; returned by updateScreenName.
     */
    String currentQuery = "";
    private Button deleteHistoryButton;
    /**
     * Slide animations for the clear-text button, built in initSearchViews from the right holder
     * width.
     */
    TranslateAnimation slideOutAnimation;
    TranslateAnimation slideInAnimation;
    private Animation.AnimationListener animationListener;
    /**
     * Text of the history or auto-complete row the user tapped, copied into the edit text before
     * searching.
     */
    String lastKeyword;
    /**
     * Mirrors the edit text while typing in RECOMMEND, and is reset to an empty string when the
     * field is cleared.
     */
    String currentKeyword;

    /**
     * True from the start to the end of either slide animation; the listener in initSearchViews
     * keeps it current.
     */
    boolean animating;
    /**
     * Set just before showSearchResult, which resets it to false in the same call. While true it
     * blocks another doSearch and the delete-history dialog.
     */
    boolean searching = false;
    private StringBuilder queryBuilder;
    boolean stateFlag = false;
    boolean viewFlag = false;
    /**
     * The pending adapter swap for the newest auto-complete response. It is replaced and its
     * earlier post removed each time a response arrives.
     */
    private Runnable autoCompleteTask;
    /**
     * Moves the pager by a pixel offset that getSelectedCount supplies, both when constructed and
     * in hide.
     */
    private ViewTranslator viewTranslator;

    /**
     * Builds the seven result tabs, each with the same fragment arguments, so every result page
     * receives the same keyword and tab extras. Each tab's tag is its SearchResultListTab name, so
     * find(tag) and selectTabByTag(tab.name()) map between tags and enums. setupTabs runs last,
     * after the tabs, views and listeners are set on the adapter.
     */
    private void initTabs(View rootView) {
        Bundle arguments = getArguments();

        tabLayout = (FragmentTabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (PagingViewPager) rootView.findViewById(R.id.viewPager);
        // getSelectedCount returns a pixel size (list_choice_mode_offset), not a count; it becomes
        // the translator's offset.
        viewTranslator = new ViewTranslator(viewPager, getSelectedCount());

        tabAdapter.addTab(super.getString(R.string.tab_music_track), SearchResultListTab.TRACK.name(),
                MusicSearchTrackListFragment.class, arguments);
        tabAdapter.addTab(super.getString(R.string.tab_music_album), SearchResultListTab.ALBUM.name(),
                MusicSearchAlbumListFragment.class, arguments);
        tabAdapter.addTab(super.getString(R.string.tab_music_tag), SearchResultListTab.TAG.name(),
                MusicSearchTagListFragment.class, arguments);
        tabAdapter.addTab(super.getString(R.string.tab_music_artist), SearchResultListTab.ARTIST.name(),
                MusicSearchArtistListFragment.class, arguments);
        tabAdapter.addTab(super.getString(R.string.tab_music_video), SearchResultListTab.VIDEO.name(),
                MusicSearchVideoListFragment.class, arguments);
        tabAdapter.addTab(super.getString(R.string.tab_music_musician_league), SearchResultListTab.LEAGUE.name(),
                MusicSearchMusicianLeagueListFragment.class, arguments);
        tabAdapter.addTab(super.getString(R.string.tab_music_lyric), SearchResultListTab.LYRICS.name(),
                MusicSearchLyricsListFragment.class, arguments);

        tabAdapter.setTabLayout(tabLayout);
        tabAdapter.setViewPager(viewPager);

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        tabAdapter.setTabMode(0);
        tabAdapter.setOffscreenPageSize(6);
        tabAdapter.setTabPadding((int) getResources().getDimension(R.dimen.scrollable_tab_padding),
                (int) getResources().getDimension(R.dimen.scrollable_tab_padding));

        // Each tab selection sends a click log for that tab, chosen in sendTabLog.
        tabAdapter.setTabSelectListener(new TabSelectListener() {
            @Override
            public void onTabSelected(FragmentTabLayout.Tab tab) {
                SearchResultListTab selectedTab = SearchResultListTab.find(tab.getTag());
                sendTabLog(selectedTab);
            }
        });

        // Only the page in front listens for selection changes, so list-selection callbacks reach
        // this fragment from one page at a time.
        tabAdapter.setPageChangeListener(new PageChangedListener() {
            @Override
            public void onPageChanged(Object previous, Object current) {
                switchPage((AbsMusicSearchFragment) previous, (AbsMusicSearchFragment) current);
            }

            public void switchPage(AbsMusicSearchFragment previous, AbsMusicSearchFragment current) {
                // A page change that lands on the same fragment needs no swap of listeners.
                if (previous == current) {
                    return;
                }

                // The page losing focus stops listening; the new page reports selection changes here
                if (previous != null) {
                    previous.onPageDeselected();
                    previous.setSelectionListener((ListSelectionListener) null);
                }

                if (current != null) {
                    current.onPageSelected();
                    current.setSelectionListener(MusicSearchHolderFragment.this);
                }
            }
        });

        tabAdapter.setupTabs();
    }

    /**
     * Returning to portrait asks the tab adapter to animate to the selected position again.
     * Landscape changes leave the tab strip as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            tabAdapter.animateToPosition(tabAdapter.getSelectedPosition());
        }
    }

    /**
     * Maps a tab to its click code. LEAGUE has no case, so selecting that tab falls to default and
     * sends nothing.
     */
    private void sendTabLog(SearchResultListTab selectedTab) {
        switch (selectedTab) {
            case TRACK:
                NClickSender.getInstance().requestClick("sea.songt");
                break;
            case ALBUM:
                NClickSender.getInstance().requestClick("sea.albumt");
                break;
            case TAG:
                NClickSender.getInstance().requestClick("sea.tagt");
                break;
            case ARTIST:
                NClickSender.getInstance().requestClick("sea.artistt");
                break;
            case VIDEO:
                NClickSender.getInstance().requestClick("sea.mvt");
                break;
            case LYRICS:
                NClickSender.getInstance().requestClick("sea.lyrics");
                break;
            default:
                break;
        }
    }

    /**
     * Creates the objects that outlive the view: the tab adapter that initTabs fills, the request
     * manager, the reusable auto-complete parameter and the input method manager used by
     * setKeyboardVisible.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tabAdapter = new TabComponent(getActivity(), getChildFragmentManager());
        requestManager = ParallelRequestManager.create();

        searchParameter = SearchTypeParameter.newInstance();
        searchParameter.setDisplay(3);

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Adapters are rebuilt for each new view. With no keyword argument the field stays empty and
     * initSearchViews shows the keyboard after a delay. With a keyword the text is filled in and
     * results are shown at once through showSearchResult, without the network check or history
     * save that doSearch performs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        historyAdapter = new SearchListAdapter(getActivity());
        autoCompleteAdapter = new AutoCompleteAdapter(getActivity());

        LayoutInflater infl = AdjustPaddingLayoutInflater.wrapWithPadding(inflater);

        View layoutView = infl.inflate(R.layout.search_layout, container, false);
        String keyword = getSearchKeyword();

        initSearchViews(layoutView, TextUtils.isEmpty(keyword));

        if (!TextUtils.isEmpty(keyword)) {
            searchEditText.setText(keyword);
            showSearchResult(getSearchTab(), keyword);
        }

        return layoutView;
    }

    /**
     * Defaults to TRACK only when there are no arguments. Otherwise the stored name goes through
     * find, and showTab falls back to TRACK if this returns null.
     */
    private SearchResultListTab getSearchTab() {
        SearchResultListTab tab = SearchResultListTab.TRACK;

        if (getArguments() != null) {
            String tabValue = getArguments().getString(KEY_SEARCH_TAB_EXTRA, null);
            tab = SearchResultListTab.find(tabValue);
        }
        return tab;
    }

    /**
     * Returns null when there are no arguments or no keyword. onCreateView treats null and an
     * empty string alike through TextUtils.isEmpty.
     */
    private String getSearchKeyword() {
        if (getArguments() != null) {
            return getArguments().getString(KEY_SEARCH_KEYWORD_EXTRA, null);
        }

        return null;
    }

    /**
     * In the recommend view the history is reloaded and the list rebuilt on every resume. The
     * keyboard request is posted to the edit text's queue so it runs after the current pass rather
     * than inside onResume. Any other view keeps the keyboard hidden.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (currentView == CurrentView.RECOMMEND) {
            loadSearchHistory();
            searchEditText.post(new Runnable() {
                @Override
                public void run() {
                    setKeyboardVisible(true);
                }
            });
        } else {
            setKeyboardVisible(false);
        }
    }

    /**
     * Hides the cursor and keyboard before the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        searchEditText.setCursorVisible(false);
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

        super.onPause();
    }

    /**
     * Returns true only when the adapter exists and the current result page consumes the back key.
     * Otherwise the caller handles it.
     */
    @Override
    public boolean handleBackKey() {
        return this.tabAdapter != null && BackKeyDispatcher.dispatchBackKey(tabAdapter.getCurrentFragment());
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_music_search_holder_fragment, new Object[0]);
    }

    /**
     * Clears the tabs and cancels any auto-complete request still in flight before the fragment
     * goes away.
     */
    @Override
    public void onDestroy() {
        tabAdapter.clearTabs();

        if (requestManager != null) {
            requestManager.cancelAll();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Looks up and configures every search view, builds the tabs partway through, then calls
     * setListeners last, since the listeners use fields assigned above it.
     */
    private void initSearchViews(View rootView, boolean emptyKeyword) {
        searchEditText = (EditText) rootView.findViewById(R.id.search_edit_text);
        searchEditText.setCursorVisible(true);
        // In RECOMMEND, non-empty text shows the clear button and schedules an auto-complete
        // request. Empty text restores the history list and hides the button. In the other views
        // edits are ignored here.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (currentView == CurrentView.RECOMMEND) {
                    String input = getInputText();

                    if (s.length() > 0) {
                        currentKeyword = input;
                        showViewDelayed(deleteTextButton);
                        scheduleSearch(input);
                        autoCompleteAdapter.setShowCount(3);
                    } else {
                        currentKeyword = "";
                        refreshRecommendList();
                        hideViewDelayed(deleteTextButton);
                    }
                }
            }
        });

        // A fragment opened without a keyword shows the keyboard 200 ms after its views are set
        // up.
        if (emptyKeyword) {
            searchEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setKeyboardVisible(true);
                }
            }, 200);
        }

        // Either a hardware Enter or the IME search action submits the current tab, but only in
        // RECOMMEND. Both paths return false, so the event is not reported as consumed.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (currentView == CurrentView.RECOMMEND) {
                        try {
                            searchCurrentTab();
                        } catch (UnsupportedEncodingException e) {
                            Logger.error(TAG, Log.getStackTraceString(e));
                        }
                    }

                    return false;
                }

                return false;
            }
        });

        deleteTextButton = rootView.findViewById(R.id.btn_delete_searchtext);

        // The clear button slides between x offset startPoint and 0 over 200 ms at constant speed.
        // For example, if the dimension resolves to 48 px, slide-in starts 48 px to the right and
        // ends at 0.
        float startPoint = getResources().getDimension(R.dimen.search_right_holder_width);

        slideInAnimation = new TranslateAnimation(startPoint, 0, 0, 0);
        slideOutAnimation = new TranslateAnimation(0, startPoint, 0, 0);
        slideOutAnimation.setDuration(200);
        slideInAnimation.setDuration(200);

        // Shared by both slide animations; sets animating for their duration.
        animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        };

        slideOutAnimation.setAnimationListener(animationListener);
        slideInAnimation.setAnimationListener(animationListener);
        slideOutAnimation.setInterpolator(new LinearInterpolator());
        slideInAnimation.setInterpolator(new LinearInterpolator());

        backButton = (ImageView) rootView.findViewById(R.id.search_back_btn);
        searchTabLayout = rootView.findViewById(R.id.search_tab_layout);
        searchTabLayout.setVisibility(View.VISIBLE);
        musicSearchButton = (ImageView) searchTabLayout.findViewById(R.id.music_search_btn);
        voiceSearchButton = (ImageView) searchTabLayout.findViewById(R.id.voice_search_btn);

        recommendView = rootView.findViewById(R.id.recommend_search_view);
        historyListView = (ListView) recommendView.findViewById(
                R.id.listview_recommend_history);
        autoCompleteListView = (ExpandableListView) recommendView.findViewById(
                R.id.listview_recommend_search);
        // The history list and the auto-complete list take turns in the same area. Auto-complete
        // starts hidden, and scheduleSearch, refreshRecommendList and finishSearchInput swap them.
        autoCompleteListView.setVisibility(View.GONE);

        initTabs(rootView);

        noResultView = rootView.findViewById(R.id.no_result_view);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        historyFooter = (LinearLayout) inflater.inflate(R.layout.search_history_footer, null);

        deleteHistoryButton = (Button) historyFooter.findViewById(R.id.search_history_delete_btn);

        // The label is HTML: the prefix, then the suffix wrapped in a font tag whose color is the
        // delete_search_history color resource, written as a decimal int.
        String targetStr = getResources().getString(R.string.search_delete_history_prefix) + " <font color="
                + getResources().getColor(R.color.delete_search_history) + ">"
                + getResources().getString(R.string.search_delete_history_suffix) + "</font>";

        deleteHistoryButton.setText(Html.fromHtml(targetStr));

        // The footer is attached here, before refreshRecommendList first sets the adapter.
        historyListView.addFooterView(historyFooter);

        setListeners();
    }

    /**
     * Arguments carrying only a keyword, so getSearchTab passes a null name to find.
     */
    public static Bundle createKeywordArgs(String keyword) {
        Bundle args = new Bundle();
        args.putString(MusicSearchHolderFragment.KEY_SEARCH_KEYWORD_EXTRA, keyword);

        return args;
    }

    /**
     * Arguments carrying a tab, by enum name, and a keyword. tab must not be null because name()
     * is called on it.
     */
    public static Bundle createTabArgs(SearchResultListTab tab, String keyword) {
        Bundle args = new Bundle();
        args.putString(MusicSearchHolderFragment.KEY_SEARCH_TAB_EXTRA, tab.name());
        args.putString(MusicSearchHolderFragment.KEY_SEARCH_KEYWORD_EXTRA, keyword);

        return args;
    }

    private void setListeners() {
        // The footer was added with addFooterView(View), which gives it no data, so a tap on it
        // yields null and is ignored. Setting the text runs the text watcher, which schedules an
        // auto-complete request, and doSearch then removes that pending request when the search
        // goes ahead.
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);

                if (item == null) {
                    return;
                }

                lastKeyword = item.toString();
                searchEditText.setText(lastKeyword);

                try {
                    searchCurrentTab();
                } catch (UnsupportedEncodingException e) {
                    Logger.error(TAG, Log.getStackTraceString(e));
                }
            }
        });

        // Touching the history list hides the keyboard. Returning false lets the list still scroll
        // and handle clicks.
        historyListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setKeyboardVisible(false);
                return false;
            }
        });

        // In RECOMMEND, back closes the activity. From the result or error view it returns to the
        // history list instead.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentView == CurrentView.RECOMMEND) {
                    getActivity().finish();
                    return;
                }

                setKeyboardVisible(false);
                refreshRecommendList();
                updateViewState(CurrentView.RECOMMEND);
            }
        });

        // Clearing the text runs the text watcher's empty branch, which restores history and hides
        // this button.
        deleteTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText(null);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (currentView == CurrentView.RECOMMEND) {
                    String input = getInputText();

                    if (s.length() > 0) {
                        currentKeyword = input;
                        showViewDelayed(deleteTextButton);
                        scheduleSearch(input);
                        autoCompleteAdapter.setShowCount(3);
                    } else {
                        currentKeyword = "";
                        refreshRecommendList();
                        hideViewDelayed(deleteTextButton);
                    }
                }
            }
        });

        // Consumes every Enter key-down, in every view state, but submits only in RECOMMEND.
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (currentView == CurrentView.RECOMMEND) {
                        try {
                            searchCurrentTab();
                        } catch (UnsupportedEncodingException e) {
                            Logger.error(TAG, Log.getStackTraceString(e));
                        }
                    }

                    return true;
                }
                return false;
            }
        });

        // A touch on the field while results or the error view are showing returns to the
        // recommend layout and consumes the event. In RECOMMEND the touch passes through for
        // normal editing.
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (currentView != CurrentView.RECOMMEND) {
                        refreshRecommendList();
                        updateViewState(CurrentView.RECOMMEND);
                        setKeyboardVisible(true);

                        return true;
                    }
                }

                return false;
            }
        });

        // The button sits in searchTabLayout, which updateViewState shows only in RECOMMEND.
        // Before submitting, the window's soft input mode is set to always hidden.
        musicSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    getActivity().getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    searchCurrentTab();
                } catch (UnsupportedEncodingException e) {
                    Logger.error(TAG, Log.getStackTraceString(e));
                }
            }

        });

        // With RECORD_AUDIO granted, the keyboard is hidden and the voice command screen opens.
        // Otherwise permission is requested with request code 0, and onRequestPermissionsResult
        // finishes the job.
        voiceSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PermissionUtils.hasPermissions(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                    inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    startActivity(new Intent(getActivity(), VoiceCommandActivity.class));
                } else {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 0);
                }
            }

        });

        // The tapped child's text becomes the query and is searched on the current tab. The click
        // is reported as consumed.
        autoCompleteListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                lastKeyword = parent.getExpandableListAdapter().getChild(groupPosition, childPosition).toString();
                searchEditText.setText(lastKeyword);

                try {
                    searchCurrentTab();
                } catch (UnsupportedEncodingException e) {
                    Logger.error(TAG, Log.getStackTraceString(e));
                }
                return true;
            }

        });

        autoCompleteListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                setKeyboardVisible(false);
                return false;
            }
        });

        // Acts only when there is history and no search is running, and asks for confirmation
        // first.
        deleteHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchHistory.size() > INDEX_FIRST_ITEM && !searching) {
                    NClickSender.getInstance().requestClick("sea.del");

                    DialogFactory.createDialog(getActivity())
                            .content(R.string.delete_search_history)
                            .positiveText(getString(R.string.popup_del))
                            .onPositive((MaterialDialog dialog, DialogAction which) -> onDeleteConfirmed(dialog, which))
                            .negativeText(getString(R.string.popup_cancel))
                            .show();
                }
            }

            // After the store is cleared, reloading leaves an empty list with the footer hidden.
            // The keyboard is shown again 300 ms later.
            private void onDeleteConfirmed(MaterialDialog dialog, DialogAction which) {
                ProgressDialogHelper.reset();

                SearchHistoryStore.clearHistory(getActivity());
                loadSearchHistory();

                new Handler().postDelayed(() -> restoreKeyboard(), 300);
            }

            private void restoreKeyboard() {
                setKeyboardVisible(true);
            }
        });
    }

    /**
     * Code 0 belongs to the voice-search request. A denial shows a toast naming the first
     * requested permission; a grant does what the voice button does when permission is already
     * held.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 0) {
            if (PermissionUtils.containsDenied(grantResults)) {
                ToastUtils.showToast(getString(R.string.permissions_refused, PermissionUtils.getPermissionLabel(permissions[0])));
            } else {
                inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                startActivity(new Intent(getActivity(), VoiceCommandActivity.class));
            }
        }
    }

    /**
     * Returns a pixel size read from a dimension resource, not a count. It is used as the
     * translator's offset both in initTabs and in hide.
     */
    @Override
    public int getSelectedCount() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.list_choice_mode_offset);
    }

    /**
     * Always switches to the result layout first, then selects the requested tab, or TRACK when
     * tab is null.
     */
    private void showTab(@Nullable SearchResultListTab tab) {
        updateViewState(CurrentView.SEARCHRESULT);

        if (tab == null) {
            selectTab(SearchResultListTab.TRACK);
            return;
        }

        selectTab(tab);
    }

    public void selectTab(final SearchResultListTab tab) {
        tabAdapter.selectTabByTag(tab.name());
    }

    /**
     * Replaces the in-memory history with the stored one, read through the application context,
     * then rebuilds the list. That rebuild also resets currentView to RECOMMEND.
     */
    final void loadSearchHistory() {
        searchHistory.clear();

        Stack<String> recentSearch = SearchHistoryStore.loadHistory(MusicApplication.getAppContext());
        searchHistory.addAll(recentSearch);

        refreshRecommendList();
    }

    public String updateScreenName() {
        return currentQuery;
    }

    /**
     * Rebuilds the history list and sets currentView, but does not change which layout is visible,
     * so callers leaving the result view also call updateViewState. The footer becomes INVISIBLE
     * rather than GONE when there is no history.
     */
    final void refreshRecommendList() {
        if (autoCompleteListView.getVisibility() == View.VISIBLE) {
            autoCompleteListView.setVisibility(View.GONE);
            historyListView.setVisibility(View.VISIBLE);
        }

        historyItems.clear();

        // Newest entries first
        int count = searchHistory.size();
        if (count > 0) {
            while (count > 0) {
                // Reads from the top of the stack down. For a stack holding a, b, c with c on top,
                // the list becomes c, b, a.
                historyItems.add(searchHistory.elementAt(count - 1));
                count--;
            }
            historyFooter.setVisibility(View.VISIBLE);
        } else {
            historyFooter.setVisibility(View.INVISIBLE);
        }

        historyListView.setAdapter(historyAdapter);
        historyAdapter.setItems(historyItems);
        historyAdapter.setHighlightEnabled(false);
        historyAdapter.notifyDataSetChanged();

        currentView = CurrentView.RECOMMEND;
    }

    final String getInputText() {
        return searchEditText.getText().toString();
    }

    /**
     * Returns the text encoded as EUC-KR, or null when that charset is unsupported.
     */
    private byte[] toEucKrBytes(String text) {
        try {
            return text.getBytes("euc-kr");
        } catch (UnsupportedEncodingException e) {
            Logger.verbose(TAG, "UnsupportedEncodingException");
        }

        return null;
    }

    /**
     * Puts the history list back in front of auto-complete and cancels the list download keyed by
     * queryBuilder's text, but only when that text is non-empty. queryBuilder is then cleared.
     */
    final void finishSearchInput() {
        if (autoCompleteListView.getVisibility() == View.VISIBLE) {
            autoCompleteListView.setVisibility(View.GONE);
            historyListView.setVisibility(View.VISIBLE);
        }

        if (queryBuilder != null && !TextUtils.isEmpty(queryBuilder.toString())) {
            WorkApiHelper.cancelListDownload(queryBuilder.toString());
        }

        queryBuilder = null;
    }

    /**
     * Searches on whichever tab the adapter reports as selected, mapping the tag back to its enum,
     * or on TRACK when there is no adapter.
     */
    final void searchCurrentTab() throws UnsupportedEncodingException {
        SearchResultListTab tab = SearchResultListTab.TRACK;

        if (tabAdapter != null) {
            tab = SearchResultListTab.find(tabAdapter.getSelectedTag());
        }

        doSearch(tab);
    }

    /**
     * The steps run in this order: validate, refuse while a search is in progress, hide the
     * keyboard, drop any pending auto-complete request, show results, then save the query through
     * RecentSearchSaveTask. A failure to start the save task is logged, and the results stay on
     * screen.
     */
    private void doSearch(SearchResultListTab tab) throws UnsupportedEncodingException {
        if (!checkSearchable()) {
            return;
        }

        if (searching) {
            return;
        }

        setKeyboardVisible(false);

        if (delayHandler != null && delayedSearchTask != null) {
            delayHandler.removeCallbacks(delayedSearchTask);
        }

        searching = true;
        showSearchResult(tab != null ? tab : SearchResultListTab.TRACK, getInputText());

        try {
            new RecentSearchSaveTask(this).execute();
        } catch (Exception e) {
            Logger.error(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * With no connection, the error layout is shown. Blank input shows a toast instead: "   "
     * trims to length 0 and is rejected.
     */
    private boolean checkSearchable() {
        if (!isNetworkConnected()) {
            currentView = CurrentView.NETWORKERROR;
            updateViewState(currentView);

            return false;
        }

        if ((getInputText().trim().length()) == 0) {
            ToastUtils.showResToast(R.string.search_toast_text);
            return false;
        }

        return true;
    }

    /**
     * Exactly one of the no-result view, the recommend view and the tab-plus-pager pair is
     * visible. The search tab bar shows only alongside the recommend view.
     */
    private void updateViewState(CurrentView viewState) {
        switch (viewState) {
            case NETWORKERROR:
                noResultView.setVisibility(View.VISIBLE);
                recommendView.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                searchTabLayout.setVisibility(View.GONE);
                break;
            case RECOMMEND:
                noResultView.setVisibility(View.GONE);
                recommendView.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                searchTabLayout.setVisibility(View.VISIBLE);
                break;
            case SEARCHRESULT:
                noResultView.setVisibility(View.GONE);
                recommendView.setVisibility(View.GONE);
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                searchTabLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Ignores empty or whitespace-only input. Otherwise it brings the auto-complete list to the
     * front and restarts a 300 ms timer. Typing a, ab, abc with less than 300 ms between keys
     * therefore sends a single request for abc.
     */
    private void scheduleSearch(final String query) {
        if (TextUtils.isEmpty(query) || (query.trim().length() == 0)) {
            return;
        }

        if (TextUtils.isEmpty(query)) {
            return;
        }

        if (historyListView.getVisibility() == View.VISIBLE) {
            historyListView.setVisibility(View.GONE);
            autoCompleteListView.setVisibility(View.VISIBLE);
        }

        // Debounce auto-complete requests while typing
        if (delayHandler != null && delayedSearchTask != null) {
            delayHandler.removeCallbacks(delayedSearchTask);
        }

        delayedSearchTask = () -> requestSearch(query);

        if (delayHandler == null) {
            delayHandler = new Handler();
        }

        delayHandler.postDelayed(delayedSearchTask, 300);
    }

    /**
     * Cancels any outstanding auto-complete request before adding the new one. A response is shown
     * only if its query still equals the field's text: a late reply for ab arriving after the user
     * typed abc is dropped.
     */
    private void requestSearch(final String query) {
        searchParameter.setQ(query);
        requestManager.cancel(true);
        requestManager.add(TagRequestFactory.searchAcRequest(searchParameter));

        requestManager.setListener(new DefaultRequestListener<AcResultsResponse>() {
            @Override
            public void onRequestSuccess(AcResultsResponse response) {
                if (response != null && response.getPayload() != null) {
                    if (TextUtils.equals(query, getInputText())) {
                        showAutoComplete(response.getPayload().getAcResults());
                    }
                }
            }
        });

        requestManager.execute();
    }

    /**
     * Treats a missing NetworkStater instance as having no connection.
     */
    private boolean isNetworkConnected() {
        NetworkStater stater = NetworkStater.getInstance();

        if (stater == null) {
            return false;
        }

        return stater.isNetworkConnected();
    }

    /**
     * Resets every result page, but calls onQueryChanged only on the page at the pager's current
     * index, after showTab has selected the tab. Null fragments from createFragment are skipped.
     */
    private void showSearchResult(SearchResultListTab tab, String keyword) {
        searching = false;
        searchEditText.setCursorVisible(false);
        currentQuery = keyword;

        // Only RECOMMEND is promoted here; showTab still switches the visible layout to results.
        if (currentView == CurrentView.RECOMMEND) {
            currentView = CurrentView.SEARCHRESULT;
        }

        showTab(tab);

        TabComponentAdapter fragmentAdapter = (TabComponentAdapter) viewPager.getAdapter();
        int currentTab = viewPager.getCurrentItem();
        int tabCount = fragmentAdapter.getCount();

        for (int index = 0; index < tabCount; ++index) {
            AbsMusicSearchFragment searchFragment = (AbsMusicSearchFragment) fragmentAdapter.createFragment(index);

            if (searchFragment == null) {
                continue;
            }

            searchFragment.resetSearch();

            if (index == currentTab) {
                searchFragment.onQueryChanged();
            }
        }
    }

    /**
     * Paging between result tabs is enabled only while checked is true.
     */
    @Override
    public void setSelectAllChecked(boolean checked) {
        viewPager.setPagingEnabled(checked);
    }

    @Override
    public void clearSelection() {
    }

    /**
     * Reports the translator's offset option as the total count.
     */
    @Override
    public int getTotalCount() {
        return viewTranslator.getOffsetOption();
    }

    @Override
    public void setEditMode(boolean editMode) {
    }

    /**
     * Cancels any adapter swap still waiting from an earlier response. A response with no album or
     * no tag results is ignored. Otherwise a new swap is posted through searchHandler, which is
     * created on the calling thread's looper.
     */
    private void showAutoComplete(final AcResults responseData) {
        if (searchHandler != null && autoCompleteTask != null) {
            searchHandler.removeCallbacks(autoCompleteTask);
            autoCompleteTask = null;
        }

        if (responseData == null) {
            return;
        }

        if (responseData.getAlbumAcResults() == null || responseData.getTagAcResults() == null) {
            return;
        }

        autoCompleteTask = new Runnable() {
            @Override
            public void run() {
                // Builds a fresh adapter for each response and expands all of its groups, so every
                // section is open when shown.
                ExpandableListAdapter newAdapter = autoCompleteAdapter.getAdapter(responseData);

                autoCompleteListView.setAdapter(newAdapter);

                // Expands every group of the adapter built from the response.
                for (int i = 0; i < newAdapter.getGroupCount(); i++) {
                    autoCompleteListView.expandGroup(i);
                }
            }
        };

        if (searchHandler == null) {
            searchHandler = new Handler();
        }

        searchHandler.post(autoCompleteTask);
    }

    /**
     * Does nothing until the input method manager and the edit text exist. The cursor is shown
     * only while the keyboard is requested.
     */
    private void setKeyboardVisible(boolean visible) {
        if ((inputMethodManager == null) || (searchEditText == null)) {
            return;
        }

        if (visible) {
            inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            searchEditText.setCursorVisible(true);
        } else {
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            searchEditText.setCursorVisible(false);
        }
    }

    /**
     * Runs only when the view is not already visible. On the next pass it makes both the view and
     * its parent visible, then slides the view in.
     */
    private void showViewDelayed(View targetView) {
        if (targetView.getVisibility() != View.VISIBLE) {
            targetView.post(new Runnable() {
                @Override
                public void run() {
                    targetView.setVisibility(View.VISIBLE);
                    ((View) targetView.getParent()).setVisibility(View.VISIBLE);
                    targetView.startAnimation(slideInAnimation);
                }
            });
        }
    }

    /**
     * The visibility check happens now, but the view and its parent are hidden 200 ms later, as
     * the slide-out animation starts.
     */
    private void hideViewDelayed(View targetView) {
        if (targetView.getVisibility() != View.INVISIBLE) {
            targetView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    targetView.startAnimation(slideOutAnimation);
                    targetView.setVisibility(View.INVISIBLE);
                    ((View) targetView.getParent()).setVisibility(View.INVISIBLE);
                }
            }, 200);
        }
    }

    /**
     * Passed straight to the translator, which moves the pager back in.
     */
    @Override
    public void show(AnimationCallback callback) {
        viewTranslator.show(callback);
    }

    /**
     * Hides the pager by the same pixel offset that getSelectedCount gave the translator when it
     * was built.
     */
    @Override
    public void hide(AnimationCallback callback) {
        viewTranslator.hideAt(getSelectedCount(), callback);
    }
}
