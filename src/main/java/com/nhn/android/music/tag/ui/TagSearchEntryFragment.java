/*
 * Runs the tag track search entry screen, where a text field drives a list showing either saved
 * search history, newest first, or server suggestions fetched 300 ms after the last edit. The
 * option header, list taps, the keyboard submit action and the my-list button all leave this
 * screen through listener.changeMode, passing a Bundle built by createSearchArgs. The history
 * stack is reloaded from SearchHistoryStore in onCreateView, and arguments are applied once, in
 * the first onStart. The text watcher is attached in onStart and removed in onStop, so edits are
 * handled only while the fragment is started.
 */
package com.nhn.android.music.tag.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.radio.response.RecommendedWordListResponse;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.search.SearchApi;
import com.nhn.android.music.search.SearchHistoryStore;
import com.nhn.android.music.tag.SearchTitleType;
import com.nhn.android.music.utils.KeyboardUtils;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.TextBlankCheck;
import com.nhn.android.music.view.component.DialogFactory;

import java.util.ArrayList;
import java.util.Stack;

public class TagSearchEntryFragment extends AbsTagTrackBrowserFragment {
    EditText searchInput;
    /**
     * In-memory copy of the stored history; the top of the stack is the latest entry and is listed
     * first.
     */
    Stack<String> searchHistory = new Stack<String>();
    View deleteInputButton;
    TagSearchOptionSelectorView optionSelector;
    private ListView recommendList;
    private SearchSuggestAdapter recommendAdapter;
    private View.OnClickListener deleteClickListener;
    private Button historyClearButton;
    /**
     * Queue for the delayed suggestion requests; a no-argument Handler posts to the Looper of the
     * thread that creates the fragment.
     */
    private Handler handler = new Handler();

    private boolean initialized;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on each creation, so the first onStart applies the search arguments once and later
        // starts keep whatever the user typed.
        initialized = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tag_search_entry_fragment, container, false);
        searchInput = (EditText) rootView.findViewById(R.id.tag_track_search_input);
        // A key event arrives as null for plain IME actions other than DONE, so it is
        // checked before keyEvent.getKeyCode() is read.
        searchInput.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent
                    .getAction() == KeyEvent.ACTION_DOWN)) {
                // When TextBlankCheck rejects the text, the mode is not switched and nothing is
                // saved.
                if (!TextBlankCheck.isNotBlank(textView.getText())) {
                    return false;
                }

                // 1. 전체 전환
                listener.changeMode(TagTrackBrowserActivity.TagTrackBrowserMode.SEARCH_TRACK,
                        createSearchArgs(SearchTitleType.NONE, searchInput.getText().toString(),
                                searchInput.getSelectionStart()));
                NClickSender.getInstance().requestClick("sun.all");
                // The save task runs only after the mode switch has been requested, and any
                // exception it throws is swallowed so a failed save cannot block the switch; this
                // inside the lambda is the fragment.
                try {
                    new SearchHistorySaveTask(this).execute();
                } catch (Exception ignore) {
                }
                searchInput.clearFocus();
            }
            // Returning false in every case leaves the action unconsumed, so the field's default
            // editor-action handling still runs.
            return false;
        });

        optionSelector = new TagSearchOptionSelectorView(getActivity());
        // Each callback hides the keyboard and reuses the current text and cursor; only the search
        // type passed differs between them.
        optionSelector.setOnMenuClickListener(new TagEntryCallback() {
            @Override
            public void onRefresh() { // 2. 곡명 전환
                KeyboardUtils.hideKeyboard(getActivity(), searchInput);
                if (listener != null) {
                    listener.changeMode(TagTrackBrowserActivity.TagTrackBrowserMode.SEARCH_TRACK,
                            createSearchArgs(SearchTitleType.TRACK_TITLE, searchInput.getText().toString(),
                                    searchInput.getSelectionStart()));
                    NClickSender.getInstance().requestClick("sun.song");
                }
            }

            @Override
            public void onLoadMore() { // 3. 가수명으로 전환
                KeyboardUtils.hideKeyboard(getActivity(), searchInput);
                if (listener != null) {
                    listener.changeMode(TagTrackBrowserActivity.TagTrackBrowserMode.SEARCH_TRACK,
                            createSearchArgs(SearchTitleType.ARTIST_NAME, searchInput.getText().toString(),
                                    searchInput.getSelectionStart()));
                    NClickSender.getInstance().requestClick("sun.artist");
                }
            }

            @Override
            public void onDismiss() { // 4. 앨범명으로 전환
                KeyboardUtils.hideKeyboard(getActivity(), searchInput);
                if (listener != null) {
                    listener.changeMode(TagTrackBrowserActivity.TagTrackBrowserMode.SEARCH_TRACK,
                            createSearchArgs(SearchTitleType.ALBUM_TITLE, searchInput.getText().toString(),
                                    searchInput.getSelectionStart()));
                    NClickSender.getInstance().requestClick("sun.album");
                }
            }
        });

        recommendAdapter = new SearchSuggestAdapter(getActivity());

        recommendList = (ListView) rootView.findViewById(R.id.listview_recommend);
        // The header and footer become list rows whose item data is null, which the item click
        // handler relies on.
        recommendList.addHeaderView(optionSelector);
        recommendList.setAdapter(recommendAdapter);

        // A ListView child needs AbsListView.LayoutParams; the button inside this row is what
        // refreshHistoryView shows or hides.
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        historyClearButton = new Button(getActivity());
        historyClearButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        historyClearButton.setTextColor(getResources().getColor(R.color.black));
        historyClearButton.setBackgroundResource(R.drawable.listitem_common_bg);
        historyClearButton.setGravity(Gravity.CENTER);
        historyClearButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        linearLayout.addView(historyClearButton);
        recommendList.addFooterView(linearLayout);

        historyClearButton.setOnClickListener(historyClearClickListener);

        recommendList.setOnItemClickListener((adapterView, view, position, id) -> {
            // Taps on the header or footer row yield null item data and stop here.
            String recommendWord = (String) adapterView.getItemAtPosition(position);
            if (TextUtils.isEmpty(recommendWord)) {
                return;
            }

            KeyboardUtils.hideKeyboard(getActivity(), searchInput);

            if (listener != null) {
                // The chosen word is sent with the cursor at its length minus one; for "rain" that
                // is 3.
                listener.changeMode(TagTrackBrowserActivity.TagTrackBrowserMode.SEARCH_TRACK,
                        createSearchArgs(SearchTitleType.NONE, recommendWord, recommendWord.length() - 1));
                try {
                    new SearchHistorySaveTask(this).execute();
                } catch (Exception ignore) {
                }
            }

            // The input is empty only while history is listed, since showRecommendedWords refuses
            // to fill the list otherwise, so the click code separates history taps from suggestion
            // taps.
            if (TextUtils.isEmpty(searchInput.getText())) {
                NClickSender.getInstance().requestClick("sun.history");
            } else {
                NClickSender.getInstance().requestClick("sun.ackw");
            }
        });

        recommendList.setOnTouchListener((v1, event) -> {
            // Only hides the keyboard; returning false lets the list still scroll and receive
            // clicks.
            KeyboardUtils.hideKeyboard(getActivity(), searchInput);
            return false;
        });

        // One listener serves both the delete-text and my-list buttons and is split by view id in
        // onButtonClick.
        deleteClickListener = this::onButtonClick;

        // Clearing before addAll keeps a recreated view from duplicating the stored entries.
        searchHistory.clear();
        Stack<String> temp = SearchHistoryStore.loadHistory(MusicApplication.getAppContext());
        searchHistory.addAll(temp);

        deleteInputButton = rootView.findViewById(R.id.delete_search_input_btn);
        deleteInputButton.setOnClickListener(deleteClickListener);

        rootView.findViewById(R.id.import_my_list_track_btn).setOnClickListener(deleteClickListener);
        return rootView;
    }

    private void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.delete_search_input_btn: // 검색어 삭제 버튼
                // While the watcher is attached, this also fires afterTextChanged, which hides the
                // delete button and refreshes the history itself.
                searchInput.setText("");
                refreshHistoryView();
                break;

            case R.id.import_my_list_track_btn: // 목록 보기 버튼
                KeyboardUtils.hideKeyboard(getActivity(), searchInput);
                if (listener != null) {
                    // Switches to the my-list album browser without any arguments.
                    listener.changeMode(TagTrackBrowserActivity.TagTrackBrowserMode.BROWSE_MY_LIST_ALBUM, null);
                }
                NClickSender.getInstance().requestClick("sun.mylist");
                break;
        }
    }

    private Bundle createSearchArgs(SearchTitleType searchType, String keyword, int cursor) {
        Bundle argument = new Bundle();
        // The keys match what onStart reads back: KEY_SEARCH_WORD and KEY_SEARCH_INPUT_CURSOR_POS;
        // KEY_SEARCH_TYPE holds the type's id.
        argument.putInt("KEY_SEARCH_TYPE", searchType.getId());
        argument.putString("KEY_SEARCH_WORD", keyword);
        argument.putInt("KEY_SEARCH_INPUT_CURSOR_POS", cursor);
        return argument;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The keyword is set before the watcher is added below, so setText does not fire the
        // watcher, and the search or history refresh is started here directly.
        if (!initialized) {
            String searchKeyword = null;
            int cursor = 0;
            if (getArguments() != null) {
                searchKeyword = getArguments().getString("KEY_SEARCH_WORD");
                cursor = getArguments().getInt("KEY_SEARCH_INPUT_CURSOR_POS", 0);
            }
            if (!TextUtils.isEmpty(searchKeyword)) {
                scheduleSearch(searchKeyword);
                deleteInputButton.setVisibility(View.VISIBLE);
            } else {
                refreshHistoryView();
                deleteInputButton.setVisibility(View.GONE);
            }
            searchInput.setText(searchKeyword);
            // A null keyword leaves the field empty; the cursor must lie between 0 and the text
            // length, or setSelection throws IndexOutOfBoundsException.
            searchInput.setSelection(cursor);
            optionSelector.setTitle(searchKeyword);
            initialized = true;
        }

        // The watcher is added on every start and removed in onStop, so exactly one registration
        // exists while the fragment is started.
        searchInput.addTextChangedListener(textWatcher);

        KeyboardUtils.showKeyboard(getActivity(), searchInput);
    }

    @Override
    public void onStop() {
        super.onStop();
        searchInput.removeTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Edits arriving while the fragment is not added are ignored, because the steps below
            // use its views and activity.
            if (!isAdded()) {
                return;
            }

            String input = s.toString();
            optionSelector.setTitle(input);
            if (TextUtils.isEmpty(input)) {
                deleteInputButton.setVisibility(View.GONE);
                refreshHistoryView();
            } else {
                deleteInputButton.setVisibility(View.VISIBLE);
                scheduleSearch(input);
            }
        }
    };

    private final View.OnClickListener historyClearClickListener = v -> onHistoryClearClick(v);

    private void onHistoryClearClick(View view) {

        // With no history there is nothing to confirm, so no dialog opens.
        if (searchHistory.size() <= 0) {
            return;
        }
        NClickSender.getInstance().requestClick("sea.del");

        DialogFactory.createDialog(getActivity())
                .content(R.string.delete_search_history)
                .positiveText(getString(R.string.popup_del))
                .onPositive((dialog, which) -> onClearHistoryConfirmed(dialog, which))
                .negativeText(getString(R.string.popup_cancel))
                .show();
    }

    private void onClearHistoryConfirmed(MaterialDialog dialog, DialogAction which) {
        ProgressDialogHelper.reset();
        // Clears both the in-memory stack and the stored history; the refresh then hides the
        // footer button because the count is zero.
        searchHistory.clear();
        SearchHistoryStore.clearHistory(getActivity());
        refreshHistoryView();
    }

    // 최근검색어 뷰를 갱신한다.
    final void refreshHistoryView() {
        // Copies the stack from top to bottom: a, b, c with c on top gives the list c, b, a. The
        // adapter items are replaced even when the list is empty, and highlighting is turned off.
        ArrayList<String> historyList = new ArrayList<String>();
        int historyCount = searchHistory.size();
        if (historyCount > 0) {
            for (int i = historyCount; i > 0; i--) {
                historyList.add(searchHistory.elementAt(i - 1));
            }
            String itemString = getResources().getString(R.string.search_delete_history_prefix) + " <font color="
                    + getResources().getColor(R.color.delete_search_history) + ">"
                    + getResources().getString(R.string.search_delete_history_suffix) + "</font>";
            historyClearButton.setText(Html.fromHtml(itemString));
            historyClearButton.setVisibility(View.VISIBLE);
        } else {
            historyClearButton.setVisibility(View.GONE);
        }
        recommendAdapter.setItems(historyList);
        recommendAdapter.setHighlight(false, null);
        recommendAdapter.notifyDataSetChanged();
    }

    // 일정 시간 이후에 서버 요청을 하기 위해 Handler 사용한다.
    private void scheduleSearch(String keyword) {
        // Any pending request is cancelled first, even when the new keyword is empty. Typing "a",
        // "ab" and "abc" with gaps under 300 ms therefore sends one request, for "abc".
        handler.removeCallbacksAndMessages(null);
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        handler.postDelayed(() -> requestRecommendedWords(keyword), 300);
    }

    // 추천단어를 얻기 위한 HTTP 서버를 요청한다.
    private void requestRecommendedWords(final String keyword) {
        new ServiceRequest<RecommendedWordListResponse, SearchApi>(MusicApiType.MUSIC,
                SearchApi.class) {
            @Override
            protected void requestWith(SearchApi api,
                                       RequestResultHandler resultHandler) {
                api.getSearchRecommendedList(keyword)
                        .enqueue(new RetrofitCallback(resultHandler));
            }

            @Override
            public void onSuccess(RecommendedWordListResponse response) {
                // A response without a result object is dropped; failures also leave the list
                // unchanged, since onError does nothing.
                if (response.getRecommendedResult() == null) {
                    return;
                }
                showRecommendedWords(response, keyword);
            }

            @Override
            public void onError(RequestError error) {
            }
        }.execute();
    }

    private void showRecommendedWords(RecommendedWordListResponse results, String keyword) {
        // If the field was cleared while the request was in flight, the history stays on screen.
        if (searchInput.length() == 0) {
            return;
        }
        ArrayList<String> recommendedResultList = (ArrayList<String>) results.getRecommendedResult()
                .getAcResultList();

        // A null word list keeps the previous items, but the highlight and header title still
        // switch to this keyword.
        if (recommendedResultList != null) {
            recommendAdapter.setItems(recommendedResultList);
        }
        recommendAdapter.setHighlight(true, keyword);
        recommendAdapter.notifyDataSetChanged();
        optionSelector.setTitle(keyword);

        // The clear-history footer is hidden while suggestions are shown; refreshHistoryView shows
        // it again.
        historyClearButton.setVisibility(View.GONE);
    }

    @Override
    public void onTrackSelected(Track track) {
    }

    @Override
    public boolean isTagLoaded() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deleteClickListener = null;
    }
}
