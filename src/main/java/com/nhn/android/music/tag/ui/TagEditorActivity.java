/*
 * Runs the screen where a logged-in user names a new tag, fills it with tracks and creates it on
 * the server. Typing is debounced and sent for server verification, and only a VALID answer
 * enables the add-song button and, on explicit confirm, moves `state` from name editing to track
 * editing. Tracks picked in `TagTrackBrowserActivity` come back through the static
 * `ResultDataHolder`, are merged and deduplicated, and can then be reordered, checked and removed.
 * `updateViews` redraws everything from `state`, `createOption` and the track count. Saving sends
 * one create request, then returns the new tag id and visibility option as the activity result.
 */
package com.nhn.android.music.tag.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LoginResultListener;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.home.MusicianIdManager;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RequestType;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.request.template.manager.RequestManager;
import com.nhn.android.music.request.template.manager.RequestManagerFactory;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagRequestFactory;
import com.nhn.android.music.tag.TrackTagUtils;
import com.nhn.android.music.tag.parameter.TagCreateParameter;
import com.nhn.android.music.tag.parameter.TagVerifyParameter;
import com.nhn.android.music.tag.response.TagResponse;
import com.nhn.android.music.tag.response.TagVerificationResponse;
import com.nhn.android.music.tag.response.TagVerificationResponse.Result;
import com.nhn.android.music.tag.response.TagVerificationResponse.TagNameVerificationCode;
import com.nhn.android.music.tag.ui.view.PageIndexListener;
import com.nhn.android.music.tag.ui.view.TagMenuView;
import com.nhn.android.music.utils.KeyboardUtils;
import com.nhn.android.music.utils.MessageProgressDialog;
import com.nhn.android.music.utils.TextInputFilters;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.TrackDedupResult;
import com.nhn.android.music.utils.TrackUtils;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhn.android.music.view.component.draglist.DragScrollProfile;
import com.nhn.android.music.view.component.draglist.DragSortListView;
import com.nhn.android.music.view.component.draglist.DropListener;
import com.nhn.android.music.view.component.draglist.RemoveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 태그 생성, 편집 화면
 */
public class TagEditorActivity extends ParentsActivity {

    //태그 편집 상태
    enum TagEditorState {
        EDIT_TITLE_NAME, // 태그 이름 편집
        EDIT_TRACKS; // 곡 추가 및 편집
    }

    /**
     * Request code used when launching the track browser; `onActivityResult` reacts to no other
     * code.
     */
    private static final int REQUEST_COUNT_ADDED_TRACK_BY_TAG_ON_CREATE = 100;

    /**
     * Limit shown in the remaining-characters counter, which is clamped at zero: typing 23
     * characters shows 0, not -3.
     */
    private static final int TAGNAME_MAXLENGTH = 20;

    private View mainLayout;

    // 메인 상태 변환 레이아웃
    private View tagNameEditorLayout;

    /**
     * 태그 이름을 입력하는 EditText 위젯
     */
    EditText tagTitleInput;

    /**
     * 태그 이름의 글자수를 카운트하여 보여줌
     */
    TextView wordCountView;

    /**
     * Status line written by `showStatus` and `showStatusWithColor`; it stays null until
     * `hideLoading` binds it, which is why those methods check for null.
     */
    private TextView inputResultView;
    // 트랙 개수
    private TextView trackCountView;
    /**
     * Disabled again on every text change and re-enabled only when the server answers VALID for
     * the current name.
     */
    View addSongButton;
    DragSortListView trackListView;
    TagEditorTrackAdapter trackAdapter;

    //편집 버튼을 위한 버튼들
    private TextView saveButton;
    private View removeTracksButton;
    private View cancelEditButton;
    MessageProgressDialog progressDialog;
    /**
     * Used only to debounce name verification; the Handler binds to the looper of the thread that
     * creates the activity, so the posted runnables run on that thread.
     */
    Handler handler = new Handler();
    /**
     * Shared by every name verification. Each new verification cancels whatever this manager still
     * holds, so only the latest typed name is checked.
     */
    private RequestManager requestManager;
    TagMenuView tagMenuView;
    /**
     * Normalized name that is sent on creation. It is set by `setTagNameText`, by state restore
     * and by the creation response, and `createTag` does nothing while it is empty.
     */
    String tagName;
    /**
     * Assigned only from the creation response, so the browser intent carries null while tracks
     * are still being picked.
     */
    String tagId;
    /**
     * 화면 회전 등으로 복구된 경우 세팅됨.
     */
    boolean wasRestored;
    // 태그 생성에서 팝업에 의해 기능 선택한 값
    // 0 : 초기값
    // 1 : 전체공개, 2: 나만보기, 3: 음악채널 리스트 생성
    int createOption = 0;
    /**
     * Read by `updateViews` and `onResume`; change it only through `setState` so the views are
     * redrawn.
     */
    TagEditorState state;
    private TextView tagNameView;
    /**
     * Single listener shared by every button on the screen, dispatched on view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_tag_editor_btn:
                    // Leaving with tracks already picked asks first; an empty list closes the
                    // screen without a prompt.
                    if (trackAdapter.getCount() > 0) {
                        confirmExit();
                    } else {
                        finish();                        
                    }
                    break;
                case R.id.tag_name_text_view :
                    // Tapping the shown name returns to name editing and reopens the keyboard; the
                    // add-song button keeps its last verified state.
                    setState(TagEditorState.EDIT_TITLE_NAME);
                    showStatus(getString(R.string.desc_making_tag));
                    KeyboardUtils.showKeyboard(TagEditorActivity.this, tagTitleInput);
                    break;
                case R.id.tag_edit_text_cancel_btn :
                    // Clearing the text fires the TextWatcher, which hides this button and
                    // disables add-song; the queued verification then returns at once because the
                    // name is empty.
                    tagTitleInput.setText("");
                    break;
                case R.id.tag_add_song_btn:
                    // Shadows the `tagName` field; the emptiness check uses the raw text, but the
                    // normalized form is what gets stored.
                    String tagName = tagTitleInput.getText().toString();
                    final String normalizedTagName = normalizeTagName(tagName);

                    if (TextUtils.isEmpty(tagName)) {
                        return;  // 버튼이 활성화 되지 않으므로 이 상태가 될 일이 없지만 safe..
                    }

                    // The first press also confirms the name and switches to track editing; later
                    // presses in EDIT_TRACKS only reopen the browser.
                    if (state != TagEditorState.EDIT_TRACKS) {
                        setTagNameText(normalizedTagName);
                        setState(TagEditorState.EDIT_TRACKS);
                        KeyboardUtils.hideKeyboard(TagEditorActivity.this, tagTitleInput);
                    }

                    Intent intent = new Intent(TagEditorActivity.this, TagTrackBrowserActivity.class);
                    intent.putExtra("EXTRA_KEY_BROWSE_MODE", 1);
                    intent.putExtra("EXTRA_KEY_TAG_ID", tagId);
                    // Sends the stored normalized name, not the raw text from the input.
                    intent.putExtra("EXTRA_KEY_TAG_NAME", TagEditorActivity.this.tagName);

                    // Keys of tracks already in the list, so the browser knows which tracks the
                    // tag already holds.
                    ArrayList<String> existKeyList = new ArrayList<String>();
                    List<Track> existTracks = trackAdapter.getTracks();

                    for (Track track : existTracks) {
                        existKeyList.add(TrackTagUtils.getTrackKey(track));
                    }

                    intent.putStringArrayListExtra("EXTRA_KEY_EXIST_CONTENT_IDS", existKeyList);

                    // `onActivityResult` ignores the returned intent and reads the picked tracks
                    // from `ResultDataHolder`.
                    startActivityForResult(intent, REQUEST_COUNT_ADDED_TRACK_BY_TAG_ON_CREATE);
                    break;
                case R.id.remove_tracks_btn:
                    // `removeCheckedTracks` also clears the checks, so `updateViews` then hides
                    // the remove and cancel buttons again.
                    removeCheckedTracks();
                    updateViews();
                    break;
                case R.id.cancel_edit_btn:
                    // Only clears the checked rows; no track is removed.
                    showPlaylist();
                    updateViews();
                    break;
                case R.id.save_tag_info_btn:
                    // With option 0 the user still has to pick public or private in the menu;
                    // options 1 to 3 were fixed before this screen opened and create the tag
                    // directly, private for option 2 and public otherwise.
                    switch (createOption) {
                        case 0:
                            tagMenuView.show(TagEditorActivity.this);
                            break;
                        case 1:
                        case 3:
                            createTag(false);
                            // NClick 전송
                            NClickSender.getInstance().requestClick("sun.tadd");
                            break;
                        case 2:
                            createTag(true);
                            // NClick 전송
                            NClickSender.getInstance().requestClick("sun.tadd");
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Keeps the adapter order in step with a drag. For example, with [A,B,C], dragging from 0 to 2
     * removes A to give [B,C], then inserts it at 2 to give [B,C,A].
     */
    private DropListener dropListener = new DropListener() {
        @Override
        public void onDrop(int from, int to) {
            // Dropping a row back on its own position changes nothing.
            if (from == to) {
                return;
            }
            trackListView.moveItem(from, to);
            Track track = trackAdapter.removeTrackAt(from);
            trackAdapter.insertTrack(to, track);
            trackAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Takes the track at the given index out of the adapter.
     */
    private RemoveListener removeListener = new RemoveListener() {
        @Override
        public void onRemove(int which) {
            trackAdapter.removeTrackAt(which);

        }
    };

    /**
     * Under a weight of 0.8 the speed grows linearly, so 0.5 gives 5. Above it the speed is the
     * track count divided by 0.001, so 50 tracks give 50000.
     */
    private DragScrollProfile dragScrollProfile = new DragScrollProfile() {
        @Override
        public float getScrollSpeed(float w, long t) {
            if (w > 0.8f) {
                // Traverse all views in a millisecond
                return trackAdapter.getCount() / 0.001f;
            } else {
                return 10.0f * w;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: `createOption` is settled first, then `hideLoading` binds the views, and
        // only then can `setState` run, because `updateViews` touches those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_editor_layout);

        Intent intent = getIntent();
        if (null != intent) {
            // Without the extra the option stays 0, and the user picks public or private in the
            // menu when saving.
            createOption = intent.getIntExtra("KEY_CREATE_TAG_OPTION", 0);
        }

        // A musician always gets option 3, overriding any value passed in the intent.
        if (MusicianIdManager.getInstance().isCurrentMusician()) { // 음악 채널 주인장
            createOption = 3;
        }
        requestManager = RequestManagerFactory.create(RequestType.REQUEST);
        hideLoading();

        setState(TagEditorState.EDIT_TITLE_NAME);

        // A failed login closes the editor, and a successful one leaves it open. The opening
        // animation plays only when the user was already logged in.
        if (!LogInHelper.getInstance().isLoggedIn()) {
            LogInHelper.getInstance().loginActivity(this, new LoginResultListener() {
                @Override
                public void onLoginResult(boolean success) {
                    if (!success) {
                        TagEditorActivity.this.finish();
                    }
                }
            });
        }else{
            overridePendingTransition(R.anim.activity_open_translate_bottom_to_center ,R.anim.activity_close_scale);
        }
    }

    /**
     * Every exit path, including a successful creation and the confirmed exit, goes through here
     * and plays the closing animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate_center_to_bottom);
    }
    /**
     * Default-colored status; errors from the create request use `showStatusWithColor` with a
     * different color.
     */
    private void showStatus(String message) {
        showStatusWithColor(message, 0xFFB4DEBD);
    }

    private void showStatusWithColor(String message , int color) {
        if(inputResultView == null){
            return;
        }
        inputResultView.setText(message);
        inputResultView.setTextColor(color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tagMenuView.release();
        tagMenuView = null;
    }

    /**
     * Binds every view and listener on the screen and builds the visibility menu; it runs once,
     * from `onCreate`.
     */
    private void hideLoading() {
        mainLayout = findViewById(R.id.tag_editor_main_layout);


        // Menu page 0 creates a public tag and page 1 a private one. The click event is sent for
        // any index, even one that creates nothing.
        tagMenuView = new TagMenuView(this, mainLayout);
        tagMenuView.setListener(new PageIndexListener() {
            @Override
            public void onIndexChanged(int index) {
                switch (index) {
                    case 0:
                        createTag(false);
                        break;
                    case 1:
                        createTag(true);
                        break;
                }

                // NClick 전송
                NClickSender.getInstance().requestClick("sun.tadd");
            }
        });

        TextView decoTextView = (TextView) findViewById(R.id.tag_title_sharp_icon);

        // 태그 이름
        tagNameView = (TextView) findViewById(R.id.tag_name_text_view);
        tagNameView.setSelected(true);
        tagNameView.setOnClickListener(clickListener);

        // 이름 변경용
        tagNameEditorLayout = findViewById(R.id.tag_name_editor);
        // 오른쪽 제목 표시
        inputResultView = (TextView) findViewById(R.id.input_result_text_view);
        wordCountView = (TextView) findViewById(R.id.tag_title_word_count);
        wordCountView.setText(String.valueOf(TAGNAME_MAXLENGTH));
        trackCountView = (TextView) findViewById(R.id.track_count_title);

        // 태그 입력 값 제거하는 아이콘
        final View cancelTextButton = findViewById(R.id.tag_edit_text_cancel_btn);
        cancelTextButton.setOnClickListener(clickListener);

        tagTitleInput = (EditText) findViewById(R.id.tag_title_input);
        if (!TextUtils.isEmpty(tagName)) {
            tagNameView.setText(tagName);
        }
        // In list mode the hint changes and the decoration icon before the input is hidden.
        if (createOption == 3) {            //음악 채널 리스트 생성
            tagTitleInput.setHint(R.string.musicns_create_list);
            decoTextView.setVisibility(View.GONE);
        }

        // 태그 최대 글자수를 표시
        tagTitleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
                // For example, 7 characters show 13 remaining.
                wordCountView.setText(String.valueOf(Math.max(0, TAGNAME_MAXLENGTH - charSequence.length())));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                final String tagName = editable.toString();
                final String normalizedTagName = normalizeTagName(tagName);
                // The clear button is visible only when the name is non-empty after normalizing,
                // so whitespace alone hides it for non-musicians.
                if (TextUtils.isEmpty(normalizedTagName)) {
                    cancelTextButton.setVisibility(View.GONE);
                } else {
                    cancelTextButton.setVisibility(View.VISIBLE);
                }

                // Any edit makes the previously verified result stale until the new check answers.
                addSongButton.setEnabled(false);

                // Debounce: each change drops the pending check and posts a new one 200 ms later.
                // Typing "abc" quickly sends a single request for "abc".
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is read when the delayed runnable runs, not when the text
                        // changed. That run verifies with a progress dialog and, if VALID,
                        // confirms the name; clearing the flag makes later edits verify silently.
                        if (wasRestored) {
                            wasRestored = false;
                            verifyTagName(normalizedTagName, new Runnable() {
                                @Override
                                public void run() {
                                    onTagNameConfirmed(normalizedTagName);
                                }
                            }, true);
                        } else {
                            // An ordinary edit only verifies: there is no dialog and no state
                            // change, and a VALID answer just enables add-song.
                            verifyTagName(normalizedTagName, null, false);
                        }
                    }
                }, 200);
            }
        });

        tagTitleInput.setFilters(TextInputFilters.createNicknameFilters());
        tagTitleInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isConfirmMessage = actionId == EditorInfo.IME_ACTION_DONE;
                // The event is read only when the action is not IME_ACTION_DONE and it is not null;
                // keyboards send it as null for plain IME actions such as next or go.
                boolean isEnterKey = !isConfirmMessage && event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
                        event.getAction() == KeyEvent.ACTION_DOWN;
                // Done or Enter verifies at once instead of waiting for the debounce, and confirms
                // the name on VALID. Returning true consumes the action.
                if (isConfirmMessage || isEnterKey) {
                    String tagName = v.getText().toString();
                    final String normalizedTagName = normalizeTagName(tagName);

                    handler.removeCallbacksAndMessages(null);

                    verifyTagName(normalizedTagName, new Runnable() {
                        @Override
                        public void run() {
                            onTagNameConfirmed(normalizedTagName);
                        }
                    }, true);

                    return true;
                }

                // Other actions get the default handling.
                return false;
            }
        });

        // 닫기 버튼 (전체 창 닫기)
        findViewById(R.id.close_tag_editor_btn).setOnClickListener(clickListener);

        // 하단 버튼들, 삭제 버튼과 편집 취소 버튼은 선택된 곡이 있을 때만 보인다.
        removeTracksButton = findViewById(R.id.remove_tracks_btn);
        removeTracksButton.setOnClickListener(clickListener);

        cancelEditButton = findViewById(R.id.cancel_edit_btn);
        cancelEditButton.setOnClickListener(clickListener);

        saveButton = (TextView) findViewById(R.id.save_tag_info_btn);
        saveButton.setOnClickListener(clickListener);

        // 태그 이름이 검증되기 전에는 이 버튼을 활성화 하지 않는다.
        addSongButton = findViewById(R.id.tag_add_song_btn);
        // Stays disabled until a verification answers VALID.
        addSongButton.setEnabled(false);
        addSongButton.setOnClickListener(clickListener);

        trackAdapter = new TagEditorTrackAdapter(this);

        trackListView = (DragSortListView) findViewById(R.id.tag_tracks_list_view);
        // Multiple choice lets several rows be checked; the checked count decides whether remove
        // and cancel replace the save button.
        trackListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        trackListView.setDropListener(dropListener);
        trackListView.setRemoveListener(removeListener);
        trackListView.setDragScrollProfile(dragScrollProfile);

        trackListView.setAdapter(trackAdapter);
        trackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row click toggles its check, so the bottom buttons are recalculated.
                updateViews();
            }
        });
    }

    /**
     * Reached only from a VALID verification: it stores and shows the name, switches to track
     * editing and hides the keyboard.
     */
    private void onTagNameConfirmed(String normalizedTagName) {
        setTagNameText(normalizedTagName);
        setState(TagEditorState.EDIT_TRACKS);

        if (tagTitleInput != null) {
            KeyboardUtils.hideKeyboard(TagEditorActivity.this, tagTitleInput);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(tagName)) {
            outState.putString("INSTANCE_STATE_TAG_NAME", tagName);
        }
                        
        if (trackAdapter == null || trackAdapter.getCount() == 0) {
            return;
        }

        ArrayList<Track> trackItems = (ArrayList<Track>) trackAdapter.getTracks();
        if (trackItems.size() > 0) {
            outState.putParcelableArrayList("INSTANCE_STATE_ITEMS", trackItems);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after `onCreate`, so the adapter already exists. A restored name sets
        // `wasRestored`, which makes the next debounced check confirm the name again.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }

        String restoredTagName = savedInstanceState.getString("INSTANCE_STATE_TAG_NAME");
        if (!TextUtils.isEmpty(restoredTagName)) {
            this.tagName = restoredTagName;
            wasRestored = true;
        }

        ArrayList<Track> trackItems = savedInstanceState.getParcelableArrayList("INSTANCE_STATE_ITEMS");

        if (trackItems != null && trackItems.size() > 0 && trackAdapter != null) {
            // Restored tracks replace the adapter content; `state` stays EDIT_TITLE_NAME until the
            // restored name is verified again.
            trackAdapter.setTracks(trackItems);
        }

    }

    /**
     * `isAmongOurselves` true creates a private tag and reports option 2, false a public one with
     * option 1. The track keys are joined with commas, so keys k1, k2 and k3 become "k1,k2,k3".
     */
    private void createTag(boolean isAmongOurselves) {
        String tagName = this.tagName;
        // Nothing is sent before a name has been confirmed.
        if (TextUtils.isEmpty(tagName)) {
            return;
        }

        ArrayList<Track> tagTrackList = trackAdapter.getTrackItems();
        ArrayList<String> trackIdKeyList = new ArrayList<String>();

        for (Track trackItems : tagTrackList) {
            trackIdKeyList.add(TrackTagUtils.getTrackKey(trackItems));
        }

        final TagCreateParameter parameter = TagCreateParameter.newInstance();
        parameter.setName(tagName);
        // Echoed in the result intent; option 3 reaches here as `createTag(false)` and so reports
        // 1.
        final int option;
        if (isAmongOurselves) {
            option = 2;
            parameter.setAmongOurselves(Boolean.TRUE.toString());
        } else
            option = 1;

        // A manager of its own, so cancelling a verification on `requestManager` cannot cancel the
        // creation.
        final RequestManager createTagManger = RequestManagerFactory.create(RequestType.REQUEST);
        createTagManger.addAll(new ArrayList<BaseRequestTemplate>() {
            private static final long serialVersionUID = -2792086170163902058L;

            {
                add(TagRequestFactory.createTagRequest(parameter, TextUtils.join(",", trackIdKeyList)));
            }
        });
        createTagManger.setListener(new DefaultRequestListener() {
            @Override
            public void onRequestSuccess(Object requestTemplate) {
                TagResponse response = (TagResponse) requestTemplate;
                handleResponse(response);
            }

            @Override
            public void onStart() {
                // Replaces any dialog still shown so that only one stays on screen.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                progressDialog = MessageProgressDialog.show(TagEditorActivity.this, getString(R.string.msg_adding_track), true, false);
            }

            @Override
            public void onComplete() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // Closes the visibility menu when the creation was started from it.
                if (tagMenuView.isShowing()) {
                    tagMenuView.dismiss();
                }
            }

            @Override
            public void onRequestError(RequestError error) {
                showStatusWithColor(error.getMessage(), 0xFFFFFF66);
            }

            @Override
            public void onCancel() {
                showStatus(getString(R.string.alert_network_disconneced));
            }

            // On success the name and id from the server are stored, the id and option are
            // returned with RESULT_OK, and the screen closes.
            private void handleResponse(TagResponse response) {
                Tag tag = response.getResult().getTag();
                TagEditorActivity.this.tagName = tag.getTagName();
                tagId = tag.getTagId();
                Intent intent = new Intent();
                intent.putExtra("EXTRA_RESULT_KEY_TAG_ID", tagId);
                intent.putExtra("EXTRA_RESULT_KEY_CREATE_TAG_OPTION", option);
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        });

        createTagManger.execute();
    }

    /**
     * An empty name sends nothing, so add-song stays disabled. `onVerified` runs only on a VALID
     * answer, and `showProgressDialog` is true only for explicit confirmations and the restored
     * check.
     */
    final void verifyTagName(final String tagName, final Runnable onVerified, final boolean showProgressDialog) {
        if (TextUtils.isEmpty(tagName)) {
            return;
        }

        final TagVerifyParameter parameter = TagVerifyParameter.newInstance();
        if (createOption == 3) {
            parameter.setTagType(getString(R.string.musicns_text));
        }

        parameter.setName(tagName);

        // Drops any verification still in flight so that a late answer for an older name cannot
        // change the buttons.
        requestManager.cancel(true);
        requestManager.addAll(new ArrayList<BaseRequestTemplate>() {
            private static final long serialVersionUID = -1417057364409389482L;

            {
                add(TagRequestFactory.verifyTagNameRequest(parameter));
            }
        });
        requestManager.setListener(new DefaultRequestListener() {
            @Override
            public void onRequestSuccess(Object requestTemplate) {
                TagVerificationResponse response = (TagVerificationResponse) requestTemplate;
                handleResponse(response);
            }

            @Override
            public void onStart() {
                // Silent debounced checks show no dialog; confirmations block input while waiting.
                if (showProgressDialog) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    progressDialog = MessageProgressDialog.show(TagEditorActivity.this, getString(R.string.msg_processing), true, false);
                }
            }

            @Override
            public void onComplete() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onRequestError(RequestError error) {
                // Both a request error and a cancel show the network message, and the add-song
                // button keeps whatever state it had.
                showStatus(getString(R.string.alert_network_disconneced));
            }

            @Override
            public void onCancel() {
                showStatus(getString(R.string.alert_network_disconneced));
            }

            private void handleResponse(TagVerificationResponse response) {
                Result result = response.getResult();
                // A response without a result changes nothing; add-song stays as the text watcher
                // left it, disabled.
                if (result == null) {
                    return;
                }
                // Any answer other than VALID disables add-song and explains the reason in the
                // status line.
                TagNameVerificationCode statusCode = TagNameVerificationCode.parseName(result.getStatus());
                if (statusCode == TagNameVerificationCode.VALID) {
                    addSongButton.setEnabled(true);
                    showStatus(getString(R.string.msg_ok_tag_name));

                    if (onVerified != null) {
                        onVerified.run();
                    }
                } else {
                    addSongButton.setEnabled(false);
                    showVerificationError(statusCode);
                }
            }
        });

        requestManager.execute();
    }

    private void showVerificationError(TagNameVerificationCode statusCode) {

        // A code without a case here leaves the status line as it was.
        switch (statusCode) {
            case ALREADY_EXISTS:
                showStatus(getString(R.string.msg_already_exist_tag_name));
                break;
            case BLANK_TAGNAME:
                showStatus(getString(R.string.msg_input_tag_name));
                break;
            case EXCEED_TAGNAME_LENGTH_LIMIT:
                showStatus(getString(R.string.alert_input_word_greater_than_20));
                break;
            case CATCH_SPECIAL_CHARACTER:
                showStatus(getString(R.string.alert_could_not_support_extra_character));
                break;
            case CATCH_PROHIBIT_WORD:
                showStatus(getString(R.string.msg_couldnt_use_prohibit_word));
                break;
            case INVALID_TAGNAME:
                showStatus(getString(R.string.msg_invalid_tag_name));
                break;

        }
    }

    /**
     * Stores the name used for creation. List mode shows it as typed, and other modes prefix "#",
     * so "jazz" shows as "#jazz".
     */
    private void setTagNameText(String normalizedTagName) {
        this.tagName = normalizedTagName;
        if (createOption == 3) {
            tagNameView.setText(normalizedTagName);            
        } else {
            tagNameView.setText(new StringBuffer("#").append(normalizedTagName).toString());            
        }
        
    }

    /**
     * Every state change redraws the screen.
     */
    private void setState(TagEditorState newState) {

        this.state = newState;
        updateViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Coming back to name editing reopens the keyboard on the input.
        if (state == TagEditorState.EDIT_TITLE_NAME) {
            KeyboardUtils.showKeyboard(this, tagTitleInput);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_COUNT_ADDED_TRACK_BY_TAG_ON_CREATE:
                // A cancelled browse leaves the list and `ResultDataHolder` untouched.
                if (resultCode != RESULT_OK) {
                    return;
                }

                // 리스트 확인하여 중복을 제거함
                isLoaded();

                updateViews();
                break;
        }
    }

    /**
     * A musician's name is kept exactly as typed. Other names are trimmed, and each run of
     * whitespace becomes one underscore, so "  my  fav song " becomes "my_fav_song".
     */
    private String normalizeTagName(String tagName) {
        if (MusicianIdManager.getInstance().isCurrentMusician()) {
            return tagName;
        }
        return tagName.trim().replaceAll("\\s+", "_");
    }

    /**
     * Appends the tracks picked in the browser to the current list, drops duplicates, and reports
     * the removed count in a toast. `getData` empties the holder, so each result is merged once.
     */
    private void isLoaded() {
        ArrayList<Track> mergeItems = new ArrayList<Track>();
        mergeItems.addAll(trackAdapter.getTrackItems());
        mergeItems.addAll(ResultDataHolder.getData());

        TrackDedupResult deduped = TrackUtils.removeDuplicates(mergeItems);
        int count = deduped.getCount();

        if (count > 0) {
            ToastUtils.showToast(getString(R.string.msg_remove_some_duplicated_tag_track, count));
        }

        trackAdapter.setTracks(deduped.getTracks());
        trackAdapter.notifyDataSetChanged();
    }

    /**
     * Tracks are collected first and then removed as objects, so removal cannot shift the
     * positions still being read. With [A,B,C,D] and rows 1 and 3 checked, B and D go and [A,C]
     * remains.
     */
    final void removeCheckedTracks() {
        SparseBooleanArray checkedPositions = trackListView.getCheckedItemPositions();
        if (checkedPositions == null) {
            return;
        }

        List<Track> selectedItems = new ArrayList<Track>();
        for (int i = 0; i < checkedPositions.size(); i++) {
            int position = checkedPositions.keyAt(i);
            // A row checked and then unchecked can remain in the array with false, so it is
            // skipped.
            if (checkedPositions.valueAt(i)) {
                selectedItems.add((Track) trackAdapter.getItem(position));
            }
        }

        // adapter에 있는 리스트 중, 선택된 아이템들을 삭제한다
        trackAdapter.removeTracks(selectedItems);
        trackAdapter.notifyDataSetChanged();

        // 체크 상태를 리셋한다.
        showPlaylist();
    }


    /**
     * Shows the name editor or the name and track count according to `state`, then sets up the
     * save button from the track count. At least 3 tracks are needed: 0 blanks and hides it, and 1
     * or 2 show a need-more message with the button disabled.
     */
    final void updateViews() {
        int trackSize = trackAdapter.getCount();
        switch (state) {
            case EDIT_TITLE_NAME:
                tagNameEditorLayout.setVisibility(View.VISIBLE);
                tagNameView.setVisibility(View.GONE);
                trackCountView.setVisibility(View.GONE);
                break;

            case EDIT_TRACKS:
                tagNameEditorLayout.setVisibility(View.GONE);
                tagNameView.setVisibility(View.VISIBLE);
                trackCountView.setVisibility(View.VISIBLE);
                trackCountView.setText(String.valueOf(trackSize));
                break;
        }

        trackAdapter.notifyDataSetChanged();
        if (trackSize == 0) {
            if (createOption == 3) {
                showStatus(getString(R.string.musicns_add_tracks));
            } else {
                showStatus(getString(R.string.msg_add_tag_tracks));
            }

            saveButton.setText("");
            saveButton.setEnabled(false);
        } else if (trackSize < 3) {
            if (createOption == 3) {
                showStatus(getString(R.string.musicns_add_tracks));
            } else {
                showStatus(getString(R.string.msg_add_tag_tracks));
            }

            saveButton.setText(R.string.msg_make_tag_need_more_tracks);
            saveButton.setEnabled(false);

        } else {
            showStatus(getString(R.string.msg_making_tag_done));
            // Option 0 only confirms, because the visibility menu comes next; the other options
            // create the tag at once.
            if (createOption == 0) {
                saveButton.setText(R.string.btn_ok);
            } else {
                if(createOption ==3){
                    // Only list mode changes the button background.
                    saveButton.setBackgroundColor(getResources().getColor(R.color.c_38b65f));
                    saveButton.setText(R.string.confirm_musicns_list);
                }else {
                    saveButton.setText(R.string.msg_make_tag_complete);
                }
            }
            saveButton.setEnabled(true);
        }

        // 선택한 곡이 있을 때
        if (onEqualizerChanged() > 0) {
            removeTracksButton.setVisibility(View.VISIBLE);
            cancelEditButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
        } else {
            removeTracksButton.setVisibility(View.GONE);
            cancelEditButton.setVisibility(View.GONE);
            // With no tracks the save button stays hidden even with nothing checked.
            if(trackSize == 0){
                saveButton.setVisibility(View.GONE);
            }else{
                saveButton.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * 선택된 곡의 개수를 반환한다.
     */
    public int onEqualizerChanged() {
        if (trackListView == null) {
            return 0;
        }

        int count = 0;
        SparseBooleanArray checkedPositions = trackListView.getCheckedItemPositions();
        if (checkedPositions != null) {
            for (int i = 0; i < checkedPositions.size(); i++) {
                if (checkedPositions.valueAt(i)) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Clears the multiple-choice state and unchecks every row; no track is removed.
     */
    public void showPlaylist() {
        if (trackListView == null) {
            return;
        }
        trackListView.clearChoices();

        // adapter에 있는 아이템들의 checkBox 표시 상태를 해제한다.
        for (int i = 0; i < trackListView.getCount(); i++) {
            trackListView.setItemChecked(i, false);
        }
    }


    @Override
    public void onBackPressed() {
        if(tagMenuView.isShowing()){
            tagMenuView.dismiss();
            return;
        }
        if (trackAdapter.getCount() > 0) {
            confirmExit();
        } else {
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    /**
     * Only the positive button has a callback, so choosing cancel keeps the editor open.
     */
    final void confirmExit() {
        DialogFactory.createDialog(TagEditorActivity.this).content(R.string.alert_exit_tag_editor_without_save)
                .positiveText(getString(R.string.btn_ok)).onPositive(this::onExitConfirmed)
                .negativeText(getString(R.string.btn_cancel)).show();
    }

    /**
     * Marks the result as cancelled before closing, so the caller sees no tag.
     */
    private void onExitConfirmed(MaterialDialog dialog, DialogAction which) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected boolean isLandscapeAllowed() {
        // Landscape follows the user's preference.
        return PreferenceHelper.getInstance().isAllowLandscape();
    }

    /**
     * Single-instance holder that carries the browser's picked tracks to this screen instead of
     * the result intent.
     */
    public enum ResultDataHolder {
        INSTANCE;

        private List<Track> mResultSelectTracks;

        public static boolean hasData() {
            // Reports whether tracks are waiting, without taking them.
            return INSTANCE.mResultSelectTracks != null;
        }

        public static void setData(List<Track> resultSelectTracks) {
            INSTANCE.mResultSelectTracks = resultSelectTracks;
        }

        /**
         * Hands over the tracks once and clears the holder, so a second call returns null until
         * `setData` runs again.
         */
        public static List<Track> getData() {
            List<Track> data = INSTANCE.mResultSelectTracks;
            INSTANCE.mResultSelectTracks = null;

            return data;
        }
    }
}
