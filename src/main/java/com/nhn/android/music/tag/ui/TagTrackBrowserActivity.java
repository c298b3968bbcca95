/*
 * Screen for picking tracks either to add to a tag or, when browseMode is 1, to return to the
 * caller. Four fragments share one BrowserTrackListener and are swapped into a single holder by
 * showFragment, which also keeps currentMode current. Picked tracks live in
 * SelectedTagTrackAdapter inside a bottom drawer, and showPlaylist derives the drawer's visibility
 * and the button label from the adapter count. Helper classes in this package read and write the
 * package-private fields directly.
 */
package com.nhn.android.music.tag.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.home.MusicianIdManager;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.request.template.RequestType;
import com.nhn.android.music.request.template.manager.RequestManager;
import com.nhn.android.music.request.template.manager.RequestManagerFactory;
import com.nhn.android.music.tag.TrackTagUtils;
import com.nhn.android.music.tag.parameter.TagContentsParameter;
import com.nhn.android.music.utils.MessageProgressDialog;
import com.nhn.android.music.utils.SlidingViewHelper;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.TrackDedupResult;
import com.nhn.android.music.utils.TrackUtils;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.component.DialogFactory;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TagTrackBrowserActivity extends ParentsActivity {

    /**
     * 0 (the default when the extra is absent) adds to the tag named by tagId; 1 hands the
     * selection back through hideLoading.
     */
    int browseMode;

    private String tagId;

    private TagTrackBrowserMode currentMode;

    private TextView selectTrackButton;

    private View bottomStackDrawer;

    HListView bottomSelectedTracksList;

    SelectedTagTrackAdapter adapter;

    SlidingViewHelper slidingViewHelper;

    /**
     * Created and dismissed by AddTagRequestListener; stays null until the first request starts.
     */
    MessageProgressDialog progressDialogHelper;

    /**
     * Filled once in onCreate; onDestroy walks it to detach the listener from every fragment.
     */
    private Map<TagTrackBrowserMode, AbsTagTrackBrowserFragment> fragmentMap = new HashMap<TagTrackBrowserMode, AbsTagTrackBrowserFragment>();

    /**
     * One instance is shared by all four fragments; it is cleared in onDestroy.
     */
    private TagTrackListener listener;

    // 이미 포함된 content id
    Map<String, Boolean> existContentIds = new HashMap<String, Boolean>();

    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        browseMode = intent.getIntExtra("EXTRA_KEY_BROWSE_MODE", 0);
        tagId = intent.getStringExtra("EXTRA_KEY_TAG_ID");

        // 브라우저 모드가 아닐경우 tag id를 요구한다.
        boolean tagIdMissed = (browseMode == 0) && TextUtils.isEmpty(tagId);

        // finish() does not return from onCreate, so the layout and fragments below are still
        // built before the activity closes; a missing tag id matters only in mode 0.
        if (tagIdMissed) {
            finish();
        }

        // Tag name을 반드시 전달받아야 한다.
        String tagName = intent.getStringExtra("EXTRA_KEY_TAG_NAME");
        if (TextUtils.isEmpty(tagName)) {
            finish();
        }

        // 태그에 이미 등록된 감상 아이템 목록
        existContentIds.clear();

        // Each id becomes a key with value true, so hasTag can test membership; a null or empty
        // list leaves the map empty.
        ArrayList<String> existIds = intent.getStringArrayListExtra("EXTRA_KEY_EXIST_CONTENT_IDS");
        if (existIds != null && existIds.size() > 0) {
            for (String s : existIds) {
                existContentIds.put(s, true);
            }
        }

        setContentView(R.layout.tag_track_browser);

        View root = findViewById(R.id.tag_track_browser_layout);

        TextView tagTitle = (TextView)findViewById(R.id.tag_title);
        // The '#' prefix is added only when MusicianIdManager reports the current user is not a
        // musician.
        tagTitle.setText(!MusicianIdManager.getInstance().isCurrentMusician() ? "#" + tagName : tagName);

        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because SlidingViewHelper attaches it to the root below.
        bottomStackDrawer = inflater.inflate(R.layout.tag_bottom_stack_drawer, null);

        bottomSelectedTracksList = (HListView)bottomStackDrawer.findViewById(R.id.bottom_selected_tracks_list);

        adapter = new SelectedTagTrackAdapter(this);
        // Remove clicks on a selected-track row are routed to onTrackRemoveClicked with the row
        // position.
        adapter.setListener((v, position) -> onTrackRemoveClicked(v, position));

        bottomSelectedTracksList.setAdapter(adapter);

        slidingViewHelper = new SlidingViewHelper(this, SlidingViewHelper.SlidingViewPosition.BOTTOM);
        slidingViewHelper.attachSlidingView(root, bottomStackDrawer);

        selectTrackButton = (TextView)findViewById(R.id.select_track_btn);
        selectTrackButton.setOnClickListener(new SelectTrackClickListener(this));

        listener = new BrowserTrackListener(this);

        AbsTagTrackBrowserFragment tagSearchEntryFragment = new TagSearchEntryFragment();
        tagSearchEntryFragment.setListener(listener);

        AbsTagTrackBrowserFragment tagTrackSearchFragment = new TagSearchTrackFragment();
        tagTrackSearchFragment.setListener(listener);

        AbsTagTrackBrowserFragment myAlbumBrowserFragment = new TagBrowseMyListBridgeFragment();
        myAlbumBrowserFragment.setListener(listener);

        AbsTagTrackBrowserFragment myListBrowserFragment = new TagBrowseMyListEndFragment();
        myListBrowserFragment.setListener(listener);

        fragmentMap.put(TagTrackBrowserMode.SEARCH_ENTRY, tagSearchEntryFragment);
        fragmentMap.put(TagTrackBrowserMode.SEARCH_TRACK, tagTrackSearchFragment);
        fragmentMap.put(TagTrackBrowserMode.BROWSE_MY_LIST_ALBUM, myAlbumBrowserFragment);
        fragmentMap.put(TagTrackBrowserMode.BROWSE_MY_LIST_TRACK, myListBrowserFragment);

        // Starts on the search entry screen; this also sets currentMode, which
        // onTrackRemoveClicked and onBackPressed depend on.
        showFragment(TagTrackBrowserMode.SEARCH_ENTRY, null);

        // 로그인되어 있지 않을 경우에는 로그인을 시켜준다.
        if (!LogInHelper.getInstance().isLoggedIn()) {
            // If login is not completed, LoginResultHandler finishes the activity; the opening
            // animation is applied only on the logged-in path.
            LogInHelper.getInstance().loginActivity(this, new LoginResultHandler(this));
        } else {
            overridePendingTransition(R.anim.activity_open_translate_bottom_to_center, R.anim.activity_close_scale);
        }
    }

    /**
     * 선택된 트랙 제거 버튼 클릭.
     *
     * @param v
     *            view
     * @param position
     *            remove index
     */
    private void onTrackRemoveClicked(View v, int position) {
        Track track;

        // Only the remove button removes a track; other view ids go straight to showPlaylist.
        switch (v.getId()) {
            case R.id.tag_track_remove_btn:
                track = adapter.removeTrackAt(position);
                adapter.notifyDataSetChanged();

                // The removed track is reported to the fragment for currentMode through
                // onTrackSelected; if no fragment is mapped, the method returns before
                // showPlaylist.
                AbsTagTrackBrowserFragment fragment = fragmentMap.get(currentMode);
                if (fragment == null) {
                    return;
                }
                fragment.onTrackSelected(track);
                break;
            default:
        }

        showPlaylist();
    }

    final void onEqualizerChanged() {
        // Posting runs the scroll after the current call stack, and so after the caller's
        // notifyDataSetChanged.
        bottomSelectedTracksList.post(new ScrollToLastRunnable(this));
    }

    List<Track> removeDuplicateTracks(List<Track> tracks) {
        TrackDedupResult dupResult = TrackUtils.removeDuplicates(tracks);

        // Example: if the result reports a count of 2, the toast names 2 and the deduplicated list
        // is returned.
        int dupCount = dupResult.getCount();

        // 중복된 트랙이 있을 경우 메시지를 보여준다
        if (dupCount > 0) {
            ToastUtils.showToast(getString(R.string.msg_remove_some_duplicated_tag_track, dupCount));
        }

        return dupResult.getTracks();
    }

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish() on every close path, so the closing animation is applied
        // whether the screen ends by result, cancel or failed login.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate_center_to_bottom);
    }

    final void showPlaylist() {
        int selectedCount = adapter.getCount();
        // Example: with 3 selected tracks, the button shows the add-count text for 3 and both the
        // button and the drawer are visible; at 0 both are GONE.
        if (selectedCount > 0) {
            selectTrackButton.setText(getString(R.string.add_tag_track_count, selectedCount));
            selectTrackButton.setVisibility(View.VISIBLE);
            bottomStackDrawer.setVisibility(View.VISIBLE);
        } else {
            selectTrackButton.setVisibility(View.GONE);
            bottomStackDrawer.setVisibility(View.GONE);
        }
    }

    /**
     * 태그 추가 api를 호출한다.
     *
     * @param tracks
     *            tracks
     */
    void requestAddTags(List<Track> tracks) {
        // A null list sends nothing; an empty list still sends a request with an empty contents
        // string.
        if (tracks == null) {
            return;
        }

        List<String> trackKeys = new ArrayList<String>();
        for (Track track : tracks) {
            trackKeys.add(TrackTagUtils.getTrackKey(track));
        }

        TagContentsParameter addRequestParams = TagContentsParameter.newInstance();
        addRequestParams.setTagId(tagId);
        // Track keys are joined with commas, so keys a, b and c become "a,b,c".
        addRequestParams.setContentsIds(TextUtils.join(",", trackKeys));

        RequestManager manager = RequestManagerFactory.create(RequestType.REQUEST);
        manager.addAll(new TagAddRequestList(this, addRequestParams));
        manager.setListener(new AddTagRequestListener(this));
        manager.execute();
    }

    void showErrorMessage(String message) {
        DialogFactory.createDialog(this).content(message).positiveText(getString(R.string.confirm)).show();
    }

    final void hideLoading() {
        ArrayList<Track> selectedTracks = adapter.getTracks();

        Intent intent = new Intent();
        // The selection goes back through a static holder on TagEditorActivity; the result intent
        // itself carries no extras.
        TagEditorActivity.ResultDataHolder.setData(selectedTracks);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        listener = null;

        // Clearing each fragment's listener stops the fragments from calling back into this
        // destroyed activity.
        Iterator<TagTrackBrowserMode> iterator = fragmentMap.keySet().iterator();
        while (iterator.hasNext()) {
            TagTrackBrowserMode key = iterator.next();
            fragmentMap.get(key).setListener(null);
        }
    }

    /**
     * 화면을 전환한다.
     *
     * @param mode
     *            모드
     * @param args
     *            param
     */
    void showFragment(TagTrackBrowserMode mode, Bundle args) {
        // 현재 모드 설정
        currentMode = mode;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // currentMode is already updated even when no fragment is mapped for the mode or the
        // fragment is already visible.
        AbsTagTrackBrowserFragment fragment = fragmentMap.get(mode);

        if (fragment == null) {
            return;
        }

        // 현재 화면과 같을 경우
        if (fragment.isVisible()) {
            return;
        }

        // Arguments replace the fragment's earlier ones only when given; null keeps what it had.
        if (args != null) {
            fragment.setArguments(args);
        }

        ft.replace(R.id.tag_track_browser_holder, fragment, null);
        // commitAllowingStateLoss lets the switch go through even after state is saved, at the
        // cost of the change not being restored.
        ft.commitAllowingStateLoss();

        showPlaylist();
    }

    @Override
    public void onBackPressed() {
        try {
            // A fragment reporting isTagLoaded consumes the back press; any exception here, such
            // as no fragment for currentMode, falls through to the checks below.
            if (fragmentMap.get(currentMode).isTagLoaded()) {
                return;
            }
        } catch (Exception e) {
        }

        // With tracks selected, back asks for confirmation through isLoaded; with none, the
        // activity closes normally.
        if (adapter.getCount() > 0) {
            isLoaded();
        } else {
            super.onBackPressed();
        }
    }

    private void isLoaded() {
        DialogFactory.createDialog(this).content(R.string.alert_exit_tag_editor_without_save).positiveText(getString(R.string.btn_ok))
                .onPositive((dialog, action) -> onExitConfirmed(dialog, action)).negativeText(getString(R.string.btn_cancel)).show();
    }

    /**
     * Confirming discards the selection and closes with RESULT_CANCELED.
     */
    private void onExitConfirmed(MaterialDialog dialog, DialogAction action) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected boolean isLandscapeAllowed() {
        return PreferenceHelper.getInstance().isAllowLandscape();
    }

    enum TagTrackBrowserMode {
        // 전체 통합 검색 - 검색 첫 화면
        SEARCH_ENTRY,

        // 전체 통합 검색 - 트랙 검색 결과
        SEARCH_TRACK,

        // 내것담기 - 초기 앨범 목록(브릿지 화면)
        BROWSE_MY_LIST_ALBUM,

        // 내것담기 - 트랙 목록
        BROWSE_MY_LIST_TRACK;
    }

}
