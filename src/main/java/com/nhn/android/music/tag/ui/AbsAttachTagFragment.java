/*
 * Drives a screen for attaching a tag to one track: it lists tags already related to the track,
 * suggests names as the user types, verifies a chosen name with the server, and on confirmation
 * attaches the track to that tag. Typed text is normalized into currentKeyword, which feeds a 200
 * ms debounced autocomplete request, a paged full search on the keyboard's Done action, and
 * verification when a listed name is picked. A single ResultPanelStatus value decides which of
 * five views is visible, and each step switches the screen by calling setResultPanelStatus. The
 * last verification outcome is kept in pendingTagResult, and the Ok button acts on it only when it
 * is VALID, first looking the tag up and then attaching the track to it. Subclasses decide what
 * closing and a finished attachment mean through two abstract callbacks.
 */
package com.nhn.android.music.tag.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.player.ButtonToastPopup;
import com.nhn.android.music.player.KeywordTagAdapter;
import com.nhn.android.music.player.MatchingTagAdapter;
import com.nhn.android.music.player.TrackTagAdapter;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RequestType;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.request.template.manager.RequestManager;
import com.nhn.android.music.request.template.manager.RequestManagerFactory;
import com.nhn.android.music.search.AcResults;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagEndSortType;
import com.nhn.android.music.tag.TagRequestFactory;
import com.nhn.android.music.tag.TrackTagUtils;
import com.nhn.android.music.tag.parameter.SearchTypeParameter;
import com.nhn.android.music.tag.parameter.TagContentsParameter;
import com.nhn.android.music.tag.parameter.TagSearchParameter;
import com.nhn.android.music.tag.parameter.TagVerifyParameter;
import com.nhn.android.music.tag.response.AcResultsResponse;
import com.nhn.android.music.tag.response.TagAddTrackResponse;
import com.nhn.android.music.tag.response.TagListResponse;
import com.nhn.android.music.tag.response.TagVerificationResponse;
import com.nhn.android.music.tag.response.TagVerificationResponse.TagNameVerificationCode;
import com.nhn.android.music.utils.KeyboardUtils;
import com.nhn.android.music.utils.MessageProgressDialog;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.TextInputFilters;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.intent.IntentHelper;
import com.nhn.android.music.view.activities.BaseFragment;
import com.nhn.android.music.view.component.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Expects arguments holding a Track, as built by newArguments; subclasses supply onTagAttached and
 * onCloseRequested.
 */
public abstract class AbsAttachTagFragment extends BaseFragment {
    static final String TAG = "AbsAttachTagFragment";

    /**
     * Puts only the track; the preloaded tag list and total count read in onCreate must be added
     * by the caller under their own keys, otherwise onCreate sees null and 0.
     */
    public static Bundle newArguments(Track track) {
        Bundle args = new Bundle();
        args.putParcelable("TRACK_FOR_ATTACH_TAG", track);
        return args;
    }

    /**
     * Tags already related to the track, loaded page by page and shown in the SHOW_RELEVANT_TAGS
     * state.
     */
    LoadMoreListView relevantTagList;
    TrackTagAdapter relevantTagAdapter;

    /**
     * Suggested tag names for the typed keyword, filled by searchTagsByKeyword and shown in the
     * SHOW_AUTO_COMPLETE_KEYWORDS state.
     */
    private ListView autoCompleteList;
    private MatchingTagAdapter autoCompleteAdapter;

    /**
     * Full search results for a keyword submitted with Done, paged through SearchTagTask and shown
     * in the SHOW_MATCHED_TAG_NAME state.
     */
    LoadMoreListView matchedTagList;
    KeywordTagAdapter matchedTagAdapter;

    /**
     * Outcome panels for a verified name; updateResultPanelVisibility shows at most one of them,
     * and only when no list is shown.
     */
    private View invalidTagResultPanel;
    private View validTagResultPanel;

    private TextView invalidTagResultText;
    private TextView validTagResultText;

    EditText tagInput;

    /**
     * Visible only while the input holds text; the text watcher toggles it on every edit.
     */
    View cancelInputButton;

    /**
     * Normalized input, e.g. "  indie   rock " becomes "indie_rock"; null until the first text
     * change. It lets the watcher skip edits that leave it unchanged and is the query used when
     * paging matched results.
     */
    String currentKeyword;

    /**
     * Shared by verify and attach requests; each onStart dismisses any earlier dialog before
     * showing a new one, so only one is tracked at a time.
     */
    MessageProgressDialog progressDialog;

    Track baseTrack;

    /**
     * Last verification outcome, read by onTagOkClicked and reused by verifyTagName when the same
     * normalized name is checked again.
     */
    TagVerificationResult pendingTagResult;
    /**
     * First page of relevant tags handed in by the caller, with totalTagCount as the server-side
     * total used to decide whether more pages exist.
     */
    private ArrayList<Tag> preloadedTags;
    private int totalTagCount;

    /**
     * Separate managers, so cancelling an earlier suggestion request never cancels a pending
     * verification, and the reverse.
     */
    private RequestManager verifyRequestManager;
    private RequestManager searchRequestManager;

    /**
     * Used to debounce suggestion searches; every pending callback on it is dropped at each
     * keystroke.
     */
    Handler handler = new Handler();
    /**
     * Starts at EMPTY so the first real status passed to setResultPanelStatus always differs and
     * updates visibility.
     */
    private ResultPanelStatus resultPanelStatus = ResultPanelStatus.EMPTY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        verifyRequestManager = RequestManagerFactory.create(RequestType.REQUEST);
        searchRequestManager = RequestManagerFactory.create(RequestType.REQUEST);

        // A missing track is rejected at once, because titles, tag pages, verification and
        // attachment all read it.
        baseTrack = getArguments().getParcelable("TRACK_FOR_ATTACH_TAG");

        if (baseTrack == null) {
            throw new IllegalArgumentException("mBaseTrack == null");
        }

        // Absent keys give null and 0, which sends onCreateView down the branch that loads
        // relevant tags from page one.
        preloadedTags = getArguments().getParcelableArrayList("PRELOAD_RELEVANT_TAGS");
        totalTagCount = getArguments().getInt("TOTAL_TAG_COUNT");
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.attach_tag_screen_layout_wt, container, false);

        TextView songTitle = (TextView) rootView.findViewById(R.id.song_title);
        songTitle.setText(baseTrack.getTrackTitle());

        TextView artistTitle = (TextView) rootView.findViewById(R.id.artist_title);
        artistTitle.setText(baseTrack.getArtistsName());

        View panel = rootView.findViewById(R.id.music_player_attach_tag_panel);

        // The three adapters differ from their base classes only in the item layout they inflate.
        relevantTagAdapter = new TrackTagAdapter(getActivity()) {
            @Override
            protected int getLayoutResId() {
                return R.layout.player_vertical_tag_item_wt;
            }
        };

        autoCompleteAdapter = new MatchingTagAdapter(getActivity()) {
            @Override
            protected int getLayoutResId() {
                return R.layout.player_matching_tag_item_wt;
            }
        };

        matchedTagAdapter = new KeywordTagAdapter(getActivity()) {
            @Override
            protected int getLayoutResId() {
                return R.layout.player_matching_tag_item_wt;
            }
        };

        View closeButton = panel.findViewById(R.id.attach_tag_screen_close_btn);
        closeButton.setOnClickListener(clickListener);

        relevantTagList = (LoadMoreListView) panel.findViewById(R.id.tag_names_list);
        relevantTagList.setAdapter(relevantTagAdapter);
        // Both paged lists start out claiming more items; on each load trigger their listener
        // either fetches the next page or calls onItemsLoaded(false, null) to stop.
        relevantTagList.setHasMoreItems(true);
        relevantTagList.setLoadingStateListener(this::loadMoreRelevantTags);
        relevantTagList.setOnItemClickListener(this::onRelevantTagItemClick);
        // Touch handlers on all three lists only hide the keyboard and return false, so scrolling
        // and item clicks still work.
        relevantTagList.setOnTouchListener(this::onRelevantListTouch);

        autoCompleteList = (ListView) panel.findViewById(R.id.searching_candidate_tag_names_list);
        autoCompleteList.setAdapter(autoCompleteAdapter);
        autoCompleteList.setOnItemClickListener(this::onAutoCompleteItemClick);
        autoCompleteList.setOnTouchListener(this::onAutoCompleteListTouch);

        matchedTagList = (LoadMoreListView) panel.findViewById(R.id.matched_tag_list);
        matchedTagList.setAdapter(matchedTagAdapter);
        matchedTagList.setHasMoreItems(true);
        matchedTagList.setLoadingStateListener(this::loadMoreMatchedTags);
        matchedTagList.setOnItemClickListener(this::onMatchedTagItemClick);
        matchedTagList.setOnTouchListener(this::onMatchedListTouch);

        invalidTagResultPanel = rootView.findViewById(R.id.invalid_tag_result_containner);
        invalidTagResultText = (TextView) rootView.findViewById(R.id.invalid_tag_result_text);

        validTagResultPanel = rootView.findViewById(R.id.valid_tag_result_containner);
        validTagResultText = (TextView) rootView.findViewById(R.id.valid_tag_result_text);

        View okButton = rootView.findViewById(R.id.attatch_tag_result_ok);
        okButton.setOnClickListener(clickListener);

        cancelInputButton = panel.findViewById(R.id.cancel_input_tag_btn);
        cancelInputButton.setOnClickListener(clickListener);

        tagInput = (EditText) rootView.findViewById(R.id.input_new_tag_name);
        tagInput.setOnEditorActionListener(this::onEditorAction);

        tagInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips everything once the fragment is detached, since the steps below touch
                // views and post requests.
                if (!isAdded()) {
                    return;
                }

                String inputText = s.toString();
                if (TextUtils.isEmpty(inputText)) {
                    cancelInputButton.setVisibility(View.GONE);
                } else {
                    cancelInputButton.setVisibility(View.VISIBLE);
                }

                // Trims and turns each run of whitespace into one underscore, e.g. " hip  hop "
                // becomes "hip_hop"; the cancel button above follows the raw text instead.
                String keyword = inputText.trim().replaceAll("\\s+", "_");

                // Edits that leave the normalized keyword unchanged, such as adding a trailing
                // space to "rock", stop here without a new search.
                if (TextUtils.equals(currentKeyword, keyword)) {
                    return;
                }

                currentKeyword = keyword;

                // A non-empty keyword shows the suggestion list at once and searches 200 ms later;
                // typing r, o, c, k quickly clears the earlier posts each time, so only "rock" is
                // searched.
                if (keyword.length() > 0) {
                    setResultPanelStatus(ResultPanelStatus.SHOW_AUTO_COMPLETE_KEYWORDS);
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(() -> searchKeyword(keyword), 200L);
                } else {
                    // An empty keyword, including the one produced by clearInput, returns the
                    // screen to the related tags.
                    setResultPanelStatus(ResultPanelStatus.SHOW_RELEVANT_TAGS);
                }
            }

            private void searchKeyword(String keyword) {
                searchTagsByKeyword(keyword);
            }
        });

        tagInput.setFilters(TextInputFilters.createTagFilters());
        tagInput.setOnTouchListener(this::onInputTouch);

        // Sets the first visible state before any data arrives.
        setResultPanelStatus(ResultPanelStatus.SHOW_RELEVANT_TAGS);

        // With 20 preloaded tags of 45 in total, the next page is requested from item 21; with 45
        // of 45 the list is told nothing more will come.
        if (preloadedTags != null) {
            // Preload relevant tags is first page.
            relevantTagAdapter.setData(baseTrack, preloadedTags, totalTagCount);

            int count = relevantTagAdapter.getCount();
            if (count < totalTagCount) {
                new TagListTask(this).execute(baseTrack, count + 1);
            } else {
                relevantTagList.onItemsLoaded(false, null);
            }
        } else {
            // Load the first page of relevant tags
            new TagListTask(this).execute(baseTrack, 1);
        }

        return rootView;
    }

    /**
     * Pages against the total the adapter already holds, e.g. 40 of 45 loaded asks for the page
     * starting at item 41.
     */
    private void loadMoreRelevantTags() {
        int count = relevantTagAdapter.getCount();
        if (count < relevantTagAdapter.getTotalCount()) {
            new TagListTask(this).execute(baseTrack, count + 1);
        } else {
            relevantTagList.onItemsLoaded(false, null);
        }
    }

    /**
     * Opens the tag screen for the tapped tag, hides the keyboard and sends the "tun.rtag" click
     * log; a position without a Tag is ignored.
     */
    private void onRelevantTagItemClick(AdapterView<?> parent, View view, int position, long id) {
        Tag tag = (Tag) relevantTagList.getItemAtPosition(position);
        if (tag == null) {
            return;
        }

        Bundle args = TagEndFragment.createArguments(tag);
        String key = TagEndFragment.buildKey(tag.getTagId());
        launchTagEndWithSort(args, key, true);

        KeyboardUtils.hideKeyboard(getActivity(), tagInput);

        NClickSender.getInstance().requestClick("tun.rtag");
    }

    private boolean onRelevantListTouch(View view, MotionEvent event) {
        KeyboardUtils.hideKeyboard(getActivity(), tagInput);
        return false;
    }

    /**
     * Setting the text runs the text watcher first, which shows the suggestion list and schedules
     * another suggestion search; verification then runs on the same text and its result switches
     * the panel.
     */
    private void onAutoCompleteItemClick(AdapterView<?> parent, View view, int position, long id) {
        String keyword = autoCompleteAdapter.getItemAt(position);
        tagInput.setText(keyword);
        // Places the cursor after the inserted name.
        tagInput.setSelection(keyword.length());
        verifyInputTagName(keyword);

        KeyboardUtils.hideKeyboard(getActivity(), tagInput);
    }

    private boolean onAutoCompleteListTouch(View view, MotionEvent event) {
        KeyboardUtils.hideKeyboard(getActivity(), tagInput);
        return false;
    }

    /**
     * Pages the full search with currentKeyword, the same value that started it from
     * onEditorAction.
     */
    private void loadMoreMatchedTags() {
        int count = matchedTagAdapter.getCount();
        if (count < matchedTagAdapter.getTotalCount()) {
            new SearchTagTask(this).execute(currentKeyword, count + 1);
        } else {
            matchedTagList.onItemsLoaded(false, null);
        }
    }


    /**
     * Same flow as a suggestion tap, but the name comes from the matched adapter's keyword at that
     * position.
     */
    private void onMatchedTagItemClick(AdapterView<?> parent, View view, int position, long id) {
        String keyword = matchedTagAdapter.getKeyword(position);
        tagInput.setText(keyword);
        tagInput.setSelection(keyword.length());
        verifyInputTagName(keyword);

        KeyboardUtils.hideKeyboard(getActivity(), tagInput);
    }

    private boolean onMatchedListTouch(View view, MotionEvent event) {
        KeyboardUtils.hideKeyboard(getActivity(), tagInput);
        return false;
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (!isAdded()) {
            return false;
        }

        // Done from the keyboard, or Enter pressed down, starts a full search for the current
        // keyword; event can be null for IME actions, so it is checked before it is read.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN)) {

            // Searches with the normalized keyword, not the raw text, so "indie rock" is sent as
            // "indie_rock".
            String inputText = currentKeyword;
            if (!TextUtils.isEmpty(inputText)) {
                // Old results and query are replaced before the first page of the new search is
                // requested.
                matchedTagAdapter.reset();
                matchedTagAdapter.setQuery(inputText);
                setResultPanelStatus(ResultPanelStatus.SHOW_MATCHED_TAG_NAME);

                new SearchTagTask(this).execute(inputText, 1);
                // Returning false lets the EditText's default handling of the action run after the
                // search starts.
                return false;
            }

            // An empty keyword consumes the action and searches nothing.
            return true;
        }
        return false;
    }

    /**
     * Touch on the input is allowed only for a logged-in user; otherwise a login prompt appears.
     */
    private boolean onInputTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!LogInHelper.getInstance().isLoggedIn()) {
                PopupDialogHelper.showDialog(R.string.msg_login_require);
                // Consuming the press keeps it from the EditText, so the field does not take the
                // touch.
                return true;
            }
        }

        // Touching a field that still holds text brings back the suggestion list, e.g. after a
        // result panel was showing.
        if (tagInput.length() > 0) {
            setResultPanelStatus(ResultPanelStatus.SHOW_AUTO_COMPLETE_KEYWORDS);
        }
        return false;
    }

    /**
     * A null or empty list clears both items and highlight query; the adapter is refreshed in
     * either case.
     */
    private void updateAutoCompleteKeywords(List<String> keywords, String query) {
        if ((keywords != null) && (keywords.size() > 0)) {
            autoCompleteAdapter.setItems(keywords);
            autoCompleteAdapter.setQuery(query);
        } else {
            autoCompleteAdapter.clearItems();
            autoCompleteAdapter.setQuery((String) null);
        }

        autoCompleteAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true only for blank input, after storing and showing the blank-name error; any other
     * text is normalized and sent for verification and false is returned.
     */
    private boolean verifyInputTagName(String inputText) {
        if (TextUtils.isEmpty(inputText)) {
            pendingTagResult = new TagVerificationResult(this, "", TagNameVerificationCode.BLANK_TAGNAME, ResourceUtils
                    .getString(R.string.msg_input_tag_name));
            setResultPanelStatus(ResultPanelStatus.SHOW_ERROR_TAG_RESULT);
            showErrorTagResult(TagNameVerificationCode.BLANK_TAGNAME, ResourceUtils
                    .getString(R.string.msg_input_tag_name));
            return true;
        }

        // Normalizes as the text watcher does, so a suggestion such as "indie rock" is verified,
        // and cached, as "indie_rock".
        inputText = inputText.trim().replaceAll("\\s+", "_");
        // Verification is asked for this track's content key together with the name.
        verifyTagName(inputText, TrackTagUtils.getTrackKey(baseTrack));

        return false;
    }

    /**
     * Looks a verified name up and uses only the first returned tag: a tag whose isOfficialUser is
     * true becomes an IS_SERVICETAG error, any other is attached by its id. A null payload or
     * empty list leaves the screen as it is, and errors and cancellation show nothing.
     */
    private void searchExistingTag(String inputText) {
        final TagSearchParameter parameter = TagSearchParameter.newInstance();
        parameter.setName(inputText);

        // A fresh manager per call, so earlier lookups are not cancelled by this one.
        ParallelRequestManager requestManager = ParallelRequestManager.create();
        requestManager.addAll(new ArrayList<BaseRequestTemplate>() {
            private static final long serialVersionUID = -8333864998672987324L;

            {
                add(TagRequestFactory.tagListRequest(parameter));
            }
        });

        requestManager.setListener(new DefaultRequestListener() {
            @Override
            public void onRequestSuccess(Object responseObject) {
                TagListResponse response = (TagListResponse) responseObject;
                handleTagListResponse(response);
            }

            private void handleTagListResponse(TagListResponse response) {
                if (!isAdded()) {
                    return;
                }

                TagListResponse.Result result = response.getPayload();
                if (result == null) {
                    return;
                }

                if (result.getTags().isEmpty()) {
                    return;
                }
                Tag tag = result.getTags().get(0);
                if (tag == null) {
                    return;
                }

                // Tags from an official user are reported as service tags instead of being
                // attached.
                if (tag.isOfficialUser()) {
                    pendingTagResult = new TagVerificationResult(
                            AbsAttachTagFragment.this,
                            tag.getTagName(),
                            TagNameVerificationCode.IS_SERVICETAG,
                            getString(R.string.player_warn_is_service_tag));
                    setResultPanelStatus(ResultPanelStatus.SHOW_ERROR_TAG_RESULT);
                    showErrorTagResult(TagNameVerificationCode.IS_SERVICETAG,
                            getString(R.string.msg_invalid_tag_name));
                } else {
                    addTagToContents(tag.getTagName(), tag.getTagId());
                }
            }

            @Override
            public void onRequestError(RequestError requestError) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
            }
        });

        requestManager.execute();
    }

    /**
     * Setting the current status again is a no-op, so repeated calls do not touch the views.
     */
    protected void setResultPanelStatus(ResultPanelStatus status) {
        if (resultPanelStatus == status) {
            return;
        }
        resultPanelStatus = status;
        updateResultPanelVisibility();
    }

    /**
     * Shared click handling: the cancel button empties the input, opens the keyboard for retyping
     * and returns to the related tags.
     */
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.attach_tag_screen_close_btn:
                onCloseRequested();
                break;
            case R.id.cancel_input_tag_btn:
                clearInput();
                showKeyboard(getActivity());
                setResultPanelStatus(ResultPanelStatus.SHOW_RELEVANT_TAGS);
                break;
            case R.id.attatch_tag_result_ok:
                onTagOkClicked();
                break;
        }
        return;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume starts with an empty input, which through the text watcher also shows the
        // related tags, and scrolls that list back to the top.
        clearInput();
        relevantTagList.setSelection(0);
    }

    /**
     * Acts only on a VALID pending result, starting the lookup and sending the "tun.addok" click
     * log; any other code, or no result, is ignored.
     */
    protected void onTagOkClicked() {
        if (pendingTagResult == null) {
            return;
        }

        switch (pendingTagResult.getCode()) {
            case VALID:
                searchExistingTag(pendingTagResult.getName());
                NClickSender.getInstance().requestClick("tun.addok");
                break;
        }
    }

    /**
     * Verifies a normalized name for the track, reusing a stored result for the same name and
     * sending a request otherwise.
     */
    private void verifyTagName(String inputText, String contentsKey) {
        // If the last result is for this exact normalized name and is not a failure, it is shown
        // again from memory with no new request.
        if (pendingTagResult != null && TextUtils.equals(pendingTagResult.getName(), inputText)
                && pendingTagResult.getCode() != TagNameVerificationCode.FAILED_NETWORK_DISCONNECTED) {
            TagNameVerificationCode code = pendingTagResult.getCode();

            switch (code) {
                case VALID:
                    showValidTagResult(code);
                    break;
                default:
                    showErrorTagResult(code, pendingTagResult.getMessage());
                    break;
            }
            return;
        }

        // Cleared before the request, so an Ok tap while it runs finds no result and does nothing.
        pendingTagResult = null;

        final TagVerifyParameter searchParameter = TagVerifyParameter.newInstance();
        searchParameter.setName(inputText);
        searchParameter.setContentId(contentsKey);

        // Cancels any work still on the shared manager before the new request is added.
        verifyRequestManager.cancel(true);

        verifyRequestManager.addAll(new ArrayList<BaseRequestTemplate>() {
            private static final long serialVersionUID = -1417057364409389482L;

            {
                add(TagRequestFactory.verifyTaggingRequest(searchParameter));
            }
        });

        verifyRequestManager.setListener(new DefaultRequestListener() {
            @Override
            public void onRequestSuccess(Object responseObject) {
                TagVerificationResponse tagVerificationResponse =
                        (TagVerificationResponse) responseObject;
                handleVerificationResponse(tagVerificationResponse);
            }

            private void handleVerificationResponse(TagVerificationResponse response) {
                if (!isAdded()) {
                    return;
                }

                TagVerificationResponse.Result result = response.getPayload();
                if (result == null) {
                    return;
                }

                // The server status string is turned into a code and stored with the normalized
                // name, so checking the same name again uses the cache branch above.
                TagNameVerificationCode code = TagNameVerificationCode.parseName(result.getStatus());

                pendingTagResult = new TagVerificationResult(
                        AbsAttachTagFragment.this,
                        inputText,
                        code,
                        result.getText());

                switch (code) {
                    case VALID:
                        showValidTagResult(code);
                        break;
                    default:
                        showErrorTagResult(code, result.getText());
                        break;
                }
            }

            // Shows a blocking progress dialog for the request, replacing any previous one.
            @Override
            public void onStart() {
                if (!isAdded()) {
                    return;
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = MessageProgressDialog.show(getActivity(),
                        getString(R.string.msg_processing), true, false);
            }

            @Override
            public void onComplete() {
                if (!isAdded()) {
                    return;
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onRequestError(RequestError requestError) {
                if (!isAdded()) {
                    return;
                }

                // A failure is stored as a network-disconnected result but nothing is shown;
                // entering the same name again sends a new request.
                pendingTagResult = new TagVerificationResult(
                        AbsAttachTagFragment.this,
                        inputText,
                        TagNameVerificationCode.FAILED_NETWORK_DISCONNECTED,
                        getString(R.string.alert_network_disconneced));
            }

            // Cancellation is stored like an error, as a network-disconnected result, so the same
            // name is requested again next time.
            @Override
            public void onCancel() {
                if (!isAdded()) {
                    return;
                }

                pendingTagResult = new TagVerificationResult(
                        AbsAttachTagFragment.this,
                        inputText,
                        TagNameVerificationCode.FAILED_NETWORK_DISCONNECTED,
                        getString(R.string.alert_network_disconneced));
            }
        });

        verifyRequestManager.execute();
    }

    /**
     * Switches to the valid panel; only the VALID code sets its text.
     */
    private void showValidTagResult(TagNameVerificationCode code) {
        if (!isAdded()) {
            return;
        }

        setResultPanelStatus(ResultPanelStatus.SHOW_VALID_TAG_RESULT);

        switch (code) {
            case VALID:
                validTagResultText.setText(R.string.msg_ok_tagging_valid);
                break;
        }
    }

    /**
     * Switches to the error panel; the listed codes use local strings and serverMessage is shown
     * only for other codes, so IS_SERVICETAG shows player_warn_is_service_tag even when a
     * different message is passed.
     */
    void showErrorTagResult(TagNameVerificationCode statusCode, String serverMessage) {
        if (!isAdded()) {
            return;
        }

        setResultPanelStatus(ResultPanelStatus.SHOW_ERROR_TAG_RESULT);

        switch (statusCode) {
            case NEW:
                invalidTagResultText.setText(R.string.player_warn_no_matching_tag);
                break;
            case ALREADY_EXISTS:
                invalidTagResultText.setText(R.string.player_warn_exist_tag_msg);
                break;
            case OPENTAG_EXCEED_MAX_CONTENTS:
                invalidTagResultText.setText(R.string.player_warn_exceed_max_contents);
                break;
            case BLANK_TAGNAME:
                invalidTagResultText.setText(R.string.msg_input_tag_name);
                break;
            case CREATOR_ONLY:
                invalidTagResultText.setText(R.string.player_warn_creater_only);
                break;
            case IS_SERVICETAG:
                invalidTagResultText.setText(R.string.player_warn_is_service_tag);
                break;
            case EXCEED_TAGNAME_LENGTH_LIMIT:
                invalidTagResultText.setText(R.string.alert_input_word_greater_than_20);
                break;
            case CATCH_SPECIAL_CHARACTER:
                invalidTagResultText.setText(R.string.alert_could_not_support_extra_character);
                break;
            case CATCH_PROHIBIT_WORD:
                invalidTagResultText.setText(R.string.msg_couldnt_use_prohibit_word);
                break;
            default:
                invalidTagResultText.setText(serverMessage);
                break;
        }
    }

    /**
     * Attaches the track's content key to the tag id, using a fresh manager per call.
     */
    private void addTagToContents(String tagName, String tagId) {
        final TagContentsParameter parameter = TagContentsParameter.newInstance();
        parameter.setTagId(tagId);
        parameter.setContentsIds(TrackTagUtils.getTrackKey(baseTrack));

        ParallelRequestManager requestManager = ParallelRequestManager.create();
        requestManager.addAll(new ArrayList<BaseRequestTemplate>() {
            private static final long serialVersionUID = -5633303492604295616L;

            {
                add(TagRequestFactory.addTrackToTagRequest(parameter));
            }
        });

        requestManager.setListener(new DefaultRequestListener() {
            @Override
            public void onRequestSuccess(Object responseObject) {
                handleAddTrackResponse((TagAddTrackResponse) responseObject);
            }

            @Override
            public void onStart() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = MessageProgressDialog.show(getActivity(), getString(R.string.msg_processing), true, false);
            }

            @Override
            public void onComplete() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            private void handleAddTrackResponse(TagAddTrackResponse response) {
                if (!isAdded()) {
                    return;
                }

                TagAddTrackResponse.Result result = response.getPayload();
                if (result == null) {
                    return;
                }

                // A duplicate count of zero means the track was newly attached: the related list
                // reloads from page one to include the tag, the input is cleared, a toast offers
                // to open the tag, and the subclass is told.
                if (result.getDuplicatedCount() == 0) {
                    setResultPanelStatus(ResultPanelStatus.SHOW_RELEVANT_TAGS);
                    new TagListTask(AbsAttachTagFragment.this).execute(baseTrack, 1);
                    clearInput();

                    FragmentActivity activity = getActivity();

                    String chooseMsg = getString(R.string.player_choose_tag_completed, tagName, baseTrack.getTrackTitle());
                    String goChooseTag = getString(R.string.player_choose_tag);

                    ButtonToastPopup.showButtonToast(activity, chooseMsg, goChooseTag, () -> openTagEnd(tagId));

                    onTagAttached();
                }

                // 이미 있는 태그인 경우.
                else {
                    // Stored as ALREADY_EXISTS, so a further Ok tap is ignored.
                    pendingTagResult = new TagVerificationResult(
                            AbsAttachTagFragment.this,
                            tagName,
                            TagNameVerificationCode.ALREADY_EXISTS,
                            getString(R.string.msg_already_exist_tag_name));
                    setResultPanelStatus(ResultPanelStatus.SHOW_ERROR_TAG_RESULT);
                    showErrorTagResult(TagNameVerificationCode.ALREADY_EXISTS,
                            getString(R.string.msg_invalid_tag_name));
                }

                // The keyboard is hidden after either outcome.
                KeyboardUtils.hideKeyboard(getActivity(), tagInput);
            }

            // Opens the attached tag's screen sorted by date.
            private void openTagEnd(String tagId) {
                Bundle args = TagEndFragment.createArguments(tagId, TagEndSortType.DATE);
                launchTagEnd(args);
            }

            @Override
            public void onRequestError(RequestError requestError) {
                // Shows the server's message when there is one, otherwise a generic attach-failure
                // message.
                if (requestError == null || TextUtils.isEmpty(requestError.getMessage())) {
                    ToastUtils.showResToast(R.string.error_attach_content_for_tag);
                } else {
                    ToastUtils.showToast(requestError.getMessage());
                }
            }

            @Override
            public void onCancel() {
                // Cancellation is reported as a network disconnection.
                ToastUtils.showToast(getString(R.string.alert_network_disconneced));
            }
        });

        requestManager.execute();
    }

    /**
     * Goes through the text watcher like any edit, so it also hides the cancel button and shows
     * the related tags.
     */
    protected void clearInput() {
        tagInput.setText("");
    }

    /**
     * Called after a new attachment, once the related list reload has started and the toast is
     * shown.
     */
    protected abstract void onTagAttached();

    /**
     * Called when the close button is tapped.
     */
    protected abstract void onCloseRequested();

    /**
     * An empty keyword only clears the suggestions; otherwise it asks for up to 20 suggestions and
     * shows them with the keyword as the highlight query.
     */
    final void searchTagsByKeyword(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            autoCompleteAdapter.clearItems();
            autoCompleteAdapter.setQuery((String) null);
            autoCompleteAdapter.notifyDataSetChanged();
            return;
        }

        final SearchTypeParameter parameter = SearchTypeParameter.newInstance();
        // Underscores go back to spaces for the query, e.g. "indie_rock" is sent as "indie rock".
        parameter.setQ(keyword.replace("_", " "));
        parameter.setDisplay(20);

        // Cancels any earlier suggestion request on the shared manager before adding this one.
        searchRequestManager.cancel(true);

        searchRequestManager.addAll(new ArrayList<BaseRequestTemplate>() {
            private static final long serialVersionUID = -62953768358662685L;

            {
                add(TagRequestFactory.searchAcRequest(parameter));
            }
        });
        searchRequestManager.setListener(new DefaultRequestListener() {

            @Override
            public void onRequestSuccess(Object responseObject) {
                AcResultsResponse responseBody = (AcResultsResponse) responseObject;
                handleAcResponse(responseBody);
            }

            private void handleAcResponse(AcResultsResponse responseBody) {
                if (!isAdded()) {
                    return;
                }

                if (responseBody == null || responseBody.getPayload() == null) {
                    return;
                }

                try {
                    AcResults acResult = responseBody.getPayload().getAcResults();
                    updateAutoCompleteKeywords(acResult.getTagAcResults(),
                            keyword);
                } catch (Exception e) {
                }
            }

            @Override
            public void onRequestError(RequestError requestError) {
                // Both a failed and a cancelled request empty the suggestion list.
                updateAutoCompleteKeywords(null, null);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
                updateAutoCompleteKeywords(null, null);
            }
        });

        searchRequestManager.execute();
    }

    /**
     * Each state shows exactly one of the five views; EMPTY has no case, so the views stay as they
     * are.
     */
    protected void updateResultPanelVisibility() {
        switch (resultPanelStatus) {
            case SHOW_RELEVANT_TAGS:
                relevantTagList.setVisibility(View.VISIBLE);
                autoCompleteList.setVisibility(View.GONE);
                matchedTagList.setVisibility(View.GONE);
                invalidTagResultPanel.setVisibility(View.GONE);
                validTagResultPanel.setVisibility(View.GONE);
                break;
            case SHOW_AUTO_COMPLETE_KEYWORDS:
                relevantTagList.setVisibility(View.GONE);
                autoCompleteList.setVisibility(View.VISIBLE);
                matchedTagList.setVisibility(View.GONE);
                invalidTagResultPanel.setVisibility(View.GONE);
                validTagResultPanel.setVisibility(View.GONE);
                break;
            case SHOW_MATCHED_TAG_NAME:
                relevantTagList.setVisibility(View.GONE);
                autoCompleteList.setVisibility(View.GONE);
                matchedTagList.setVisibility(View.VISIBLE);
                invalidTagResultPanel.setVisibility(View.GONE);
                validTagResultPanel.setVisibility(View.GONE);
                break;
            case SHOW_ERROR_TAG_RESULT:
                relevantTagList.setVisibility(View.GONE);
                autoCompleteList.setVisibility(View.GONE);
                matchedTagList.setVisibility(View.GONE);
                invalidTagResultPanel.setVisibility(View.VISIBLE);
                validTagResultPanel.setVisibility(View.GONE);
                break;
            case SHOW_VALID_TAG_RESULT:
                relevantTagList.setVisibility(View.GONE);
                autoCompleteList.setVisibility(View.GONE);
                matchedTagList.setVisibility(View.GONE);
                invalidTagResultPanel.setVisibility(View.GONE);
                validTagResultPanel.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Does nothing before onCreateView has set the input.
     */
    protected void showKeyboard(Context context) {
        if (tagInput == null) {
            return;
        }
        KeyboardUtils.showKeyboard(context, tagInput);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard as the view is torn down.
        KeyboardUtils.hideKeyboard(getActivity(), tagInput);
    }

    /**
     * Opens the tag screen without a key.
     */
    protected void launchTagEnd(Bundle args) {
        launchTagEndWithSort(args, null, false);
    }

    /**
     * Returns early when detached; otherwise builds the main intent for TagEndFragment, also puts
     * args in as extras, starts it and finishes the current activity.
     */
    protected void launchTagEndWithSort(Bundle args, final String tagId, boolean isFinish) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        Intent intent = IntentHelper.buildMainIntent(MusicApplication.getAppContext(),
                TagEndFragment.class,
                args,
                true,
                TagEndFragment.buildKey(tagId));
        intent.putExtras(args);

        startActivity(intent);

        activity.finish();
    }

    /**
     * One listener for the close, Ok and cancel buttons; onClick tells them apart by view id.
     */
    final private View.OnClickListener clickListener = v -> onClick(v);

    /**
     * Which view the panel area shows; EMPTY is only the starting value.
     */
    public enum ResultPanelStatus {
        EMPTY,
        SHOW_RELEVANT_TAGS,
        SHOW_AUTO_COMPLETE_KEYWORDS,
        SHOW_MATCHED_TAG_NAME,
        SHOW_VALID_TAG_RESULT,
        SHOW_ERROR_TAG_RESULT,
    }
}
