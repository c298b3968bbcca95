/*
 * Shows the current play list grouped one of four ways: none, artist, album or source group. Each
 * grouping has its own fragment in a map keyed by FilterType, and only the fragment for filterType
 * is attached to the screen and receives updates. The header has three modes, NORMAL, SEARCH and
 * EDIT. applyUiMode swaps the header containers, re-anchors the content holder and pushes the mode
 * to the fragment; refresh later redraws the header from the fragment's own mode. Playback
 * changes, the offline switch, search text and the filter menu all end up calling the current
 * fragment. onCreate sets up views, fragments, receivers and playback listening in a fixed order,
 * and onDestroy saves the filter state and undoes the registrations.
 */
package com.nhn.android.music.playlist.ui.single;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.album.AlbumEndFragment;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.league.MusicianLeagueTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.musician.MusicianHomeTabType;
import com.nhn.android.music.musician.MusicianType;
import com.nhn.android.music.musician.fragment.MusicianFragmentArgs;
import com.nhn.android.music.musician.fragment.MusicianHomeHolderFragment;
import com.nhn.android.music.playback.PlaybackService;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.playback.PlaybackStateBroadcaster;
import com.nhn.android.music.playback.PlaybackListenerAdapter;
import com.nhn.android.music.player.MusicPlayerActivity;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.filter.AbsPlayListFilterItem;
import com.nhn.android.music.playlist.filter.FilterType;
import com.nhn.android.music.playlist.ui.PlayListUiMode;
import com.nhn.android.music.playlist.ui.PlayListView;
import com.nhn.android.music.utils.KeyboardUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.ViewClickHelper;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.intent.IntentHelper;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.component.TitleView;
import com.nhn.android.music.view.component.TitleViewHelper;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each fragment receives this activity through setListener in initFragments.
 */
public class PlayListActivity extends ParentsActivity implements PlayListView, PlayListModeCallback {
    static final String logTag = "PlayListActivity";
    /**
     * The views below are bound by ButterKnife.bind in onCreate. They stay null if onCreate aborts
     * before binding, so several methods null-check them first.
     */
    @BindView(R.id.default_header_container)
    View mDefaultHeaderContainer;
    @BindView(R.id.playlist_search_header)
    View mSearchHeaderContainer;
    @BindView(R.id.search_edit)
    EditText mSearchEditText;
    @BindView(R.id.search_del_btn)
    ImageView mSearchDeleteBtn;
    @BindView(R.id.arrows_btn)
    ImageView mArrowsBtn;
    @BindView(R.id.playlist_edit_header)
    View mEditHeaderContainer;
    @BindView(R.id.mode_title)
    TextView mModeTitle;
    @BindView(R.id.playlist_all_checkbox)
    CheckBox mItemAllCheckBox;
    @BindView(R.id.songCount)
    TextView mModeCount;
    @BindView(R.id.content_holder)
    View mContentHolder;
    @BindView(R.id.del_divider)
    View mSearchDivider;
    @BindView(R.id.playlist_filter_all_btn)
    ImageView mFilterAllBtn;
    @BindView(R.id.playlist_filter_all_title)
    TextView mFilterAllText;
    @BindView(R.id.playlist_header_offline_btn)
    SwitchCompat mOfflineModeBtn;
    @BindView(R.id.playlist_header_offline_title)
    TextView mOfflineModeText;
    @BindView(R.id.playlist_header_group_option)
    View mGroupHeaderOptionContainer;
    @BindView(R.id.playlist_header_option)
    View mDefaultHeaderOptionContainer;
    @BindView(R.id.search_empty_view)
    View mSearchEmptyView;
    /**
     * A ViewStub can be inflated only once, so openFilterMenu inflates it on first use and keeps
     * the result in filterLayout.
     */
    @BindView(R.id.filter_stub)
    ViewStub mFilterMenuLayoutStub;
    /**
     * Null until the first openFilterMenu call, which is why isFilterMenuOpen and closeFilterMenu
     * test it before use.
     */
    private PlayListFilterLayout filterLayout;
    private TitleViewHelper titleBar;
    /**
     * Registered with playbackListener near the end of onCreate and unregistered in onDestroy.
     */
    private PlaybackStateBroadcaster playbackController = new PlaybackStateBroadcaster();
    /**
     * initFragments fills this once with four entries. A lookup by a type that is not a key
     * returns null, so every caller checks the fragment for null.
     */
    Map<FilterType, AbsPlayListFragment> fragments = new HashMap();
    /**
     * The grouping now on screen. selectFilterType changes it only after the matching fragment has
     * been found and attached.
     */
    FilterType filterType = FilterType.NONE;
    /**
     * Header mode, written only by applyUiMode. The fragment keeps its own mode, which
     * changeFragmentMode brings into line.
     */
    PlayListUiMode uiMode = PlayListUiMode.NORMAL;
    /**
     * Set to true only after the layout, binding and fragments succeed in onCreate. isReady
     * returns this flag.
     */
    boolean ready;
    /**
     * Both receivers stay null when onCreate returns early, and onDestroy skips unregistering a
     * null receiver.
     */
    private PlayListChangeReceiver playListChangeReceiver;
    private ScreenStateReceiver screenStateReceiver;
    /**
     * Starts as Unbinder.EMPTY so onDestroy can call unbind even when binding never happened.
     */
    private Unbinder unbinder = Unbinder.EMPTY;
    /**
     * Both callbacks do one thing: ask the fragment for the current filterType to update its list.
     */
    private PlaybackListenerAdapter playbackListener = new PlaybackListenerAdapter() {
        @Override
        public void onPlaybackStateChanged(PlaybackState playbackState, int n) {
            // A null state is replaced by the service's current state, so the switch below always
            // has a value.
            PlaybackState resolvedState = playbackState;
            if (playbackState == null) {
                resolvedState = PlaybackService.getInstance().getPlaybackState();
            }

            // Each listed state refreshes the list. Any other state falls to default and leaves
            // the list as it is.
            switch (resolvedState) {
                case RELEASED:
                case NOT_INIT:
                case PREPARING:
                case STARTED:
                case PAUSED:
                case STOPPED:
                   AbsPlayListFragment fragment = fragments.get(filterType);
                   if (fragment == null) {
                       return;
                   }
                   fragment.updateList();
                   return;
                default:
                   return;
            }
        }

        @Override
        public void onSelectedTrackDataChanged() {
            AbsPlayListFragment fragment = fragments.get(filterType);
            if (fragment == null) {
                return;
            }
            fragment.updateList();
        }
    };

    /**
     * The list is refreshed only when PlayListManager.setOfflinePlayerMode reports success.
     */
    private void onOfflineModeChanged(CompoundButton button, boolean isChecked) {
        boolean result = PlayListManager.setOfflinePlayerMode(isChecked);
        if (result) {
            AbsPlayListFragment fragment = fragments.get(filterType);
            if (fragment != null) {
                fragment.updateList();
            }
        }

        // The label's selected state follows the switch whatever the result above was.
        mOfflineModeText.setSelected(isChecked);
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // The 0xFF mask keeps only the action part of actionId and drops the flag bits. Returning
        // true consumes every editor action, not just search.
        if ((actionId & 0xFF) == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideKeyboard(this, mSearchEditText);
        }
        return true;
    }

    /**
     * The new state comes from the fragment's isAllSelected, not from the checkbox. If the
     * fragment has everything selected, checked becomes false, the selection is cleared and the
     * box is unchecked. With no fragment the box is forced unchecked.
     */
    private void onItemAllCheckClick(View v) {
        AbsPlayListFragment fragment = fragments.get(filterType);
        boolean checked = false;
        if (fragment != null) {
            checked = !fragment.isAllSelected();
            fragment.setSelectAll(checked);
        }

        mItemAllCheckBox.setChecked(checked);
    }

    /**
     * Handles BACK and PLAYLIST and returns true for them. Any other item type returns false.
     */
    private boolean onTitleItemSelected(TitleView.ItemType type) {
        switch (type) {
            case BACK:
                returnToHome();
                NClickSender.getInstance().requestClick("mpl.plistoff");
                return true;
            case PLAYLIST:
                startActivity(MusicPlayerActivity.createIntent(this));
                finishWithoutTransition();
                NClickSender.getInstance().requestClick("plh.player");
                return true;
            default:
                return false;
        }
    }

    /**
     * Setting empty text triggers afterTextChanged. In SEARCH mode that re-filters with "" and
     * hides the delete button.
     */
    @OnClick(R.id.search_del_btn)
    public void onClickClearSearchEditText() {
        if (mSearchEditText != null) {
            mSearchEditText.setText("");
        }
    }

    @OnClick(R.id.close_filter_btn)
    public void onClickCloseFilterMenu() {
        if (isFilterMenuOpen()) {
            closeFilterMenu();
        }
    }

    /**
     * Order matters here. Views must be bound before initFragments, because selectFilterType
     * reaches updateContentLayout, which uses mContentHolder. Listeners are attached after the
     * initial values are set.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the layout fails or mode_title is missing, the error is logged, a toast is shown and
        // the activity finishes. It returns before binding, so ready stays false and both
        // receivers stay null.
        try {
            setContentView(R.layout.playlist_single_layout);
            setWindowStyle();

            if (findViewById(R.id.mode_title) == null) {
                throw new IllegalStateException("view is null");
            }
        } catch (Exception ex) {
            NeloLog.error("PLAYLIST_ACTIVITY", Log.getStackTraceString(ex));
            ToastUtils.showResToast(R.string.playlist_activity_not_started);
            finish();
            return;
        }

        // Binding replaces the EMPTY unbinder used by onDestroy.
        unbinder = ButterKnife.bind(this);
        initFragments();
        // Set only after the fragments exist and the saved filter type has been selected.
        ready = true;
        // The switch is set from the stored mode before its listener is attached. Otherwise this
        // first setChecked would call onOfflineModeChanged and write the mode back.
        mOfflineModeBtn.setChecked(PlayListManager.isOfflinePlayerMode());
        mOfflineModeBtn.setOnCheckedChangeListener((button, checked) -> onOfflineModeChanged(button, checked));
        mOfflineModeText.setSelected(mOfflineModeBtn.isChecked());
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Outside SEARCH mode, text changes do nothing, and so does a missing fragment. Typing
            // "ab" calls fragment.filter("ab"). If that returns false, no items are shown and the
            // empty view appears.
            public void afterTextChanged(Editable s) {
                AbsPlayListFragment fragment = fragments.get(filterType);
                if (fragment == null) {
                    return;
                }
                if (uiMode != PlayListUiMode.SEARCH) {
                    return;
                }
                String filter = s.toString();
                boolean hasText = filter.length() > 0;
                if (!hasText) {
                    filter = "";
                }
                // fragment.filter returns whether any item is still displayed after filtering.
                boolean itemDisplayed = fragment.filter(filter);
                ViewUtils.setVisible(mSearchDeleteBtn, hasText);
                // The button's word sits with it in one container, which shows and hides with it.
                ViewUtils.setVisible((View) mSearchDeleteBtn.getParent(), hasText);
                ViewUtils.setVisible(mSearchEmptyView, !itemDisplayed);
            }
        });
        mSearchEditText.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
        mItemAllCheckBox.setOnClickListener((v) -> onItemAllCheckClick(v));
        titleBar = TitleViewHelper.ofActivity(this)
                                       .setTitleView((TitleView) findViewById(R.id.layout_titleview));
        titleBar.setClickListener((type) -> onTitleItemSelected(type));
        // The play list receiver listens for two actions: play list content changes and filter
        // item changes.
        playListChangeReceiver = new PlayListChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nhn.android.music.intent.action.PLAYLIST_CHANGED");
        filter.addAction("com.nhn.android.music.intent.action.PLAYLIST_FILTER_ITEMS_CHANGE");
        registerReceiver(playListChangeReceiver, filter);
        // A separate receiver gets both screen-off and screen-on broadcasts.
        screenStateReceiver = new ScreenStateReceiver(this);
        filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenStateReceiver, filter);
        playbackController.register(this, playbackListener);
        // Starts in NORMAL mode, which also pushes NORMAL to the fragment selected in
        // initFragments.
        applyUiMode(PlayListUiMode.NORMAL);
        // When hasNoTransition() is true the fade pair is used. Otherwise the screen slides in
        // while the previous one holds.
        if (hasNoTransition()) {
            overridePendingTransition(R.anim.fade_in_playlist, R.anim.fade_out_playlist);
        } else {
            overridePendingTransition(R.anim.playlist_slide_in_anim, R.anim.activity_hold);
        }
    }

    /**
     * The outgoing fragment gets onRefreshData before the swap. If the new type has no fragment,
     * the method returns and filterType keeps its old value. commitAllowingStateLoss lets the
     * replace run even after state has been saved. The field is updated only after the
     * transaction, so updateContentLayout anchors to the new type.
     */
    public void selectFilterType(FilterType filterType) {
        AbsPlayListFragment fragment = fragments.get(this.filterType);
        if (fragment != null) {
            fragment.onRefreshData();
        }

        fragment = fragments.get(filterType);
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager()
                                                                      .beginTransaction();
        transaction.replace(R.id.play_list_content, fragment, null);
        transaction.commitAllowingStateLoss();
        this.filterType = filterType;
        updateContentLayout();
    }

    /**
     * Places the content holder below the header that fits the current mode. In NORMAL with NONE
     * it goes below playlist_header_option, and with any other type below
     * playlist_header_group_option. addRule with BELOW overwrites the previous BELOW anchor, so
     * only one anchor is in force at a time. The group option row shows only in NORMAL mode, and
     * only when FilterType.isGroupBy accepts the type.
     */
    private void updateContentLayout() {
        if (mContentHolder == null) {
            return;
        }
        PlayListUiMode uiMode = this.uiMode;

        FilterType filterType = this.filterType;
        android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mContentHolder.getLayoutParams();
        switch (uiMode) {
            case EDIT:
                params.addRule(RelativeLayout.BELOW, R.id.playlist_edit_header);
                break;
            case SEARCH:
                params.addRule(RelativeLayout.BELOW, R.id.playlist_search_header);
                break;
            case NORMAL:
                int anchor = filterType == FilterType.NONE ? R.id.playlist_header_option : R.id.playlist_header_group_option;
                params.addRule(RelativeLayout.BELOW, anchor);
                break;
        }

        mContentHolder.setLayoutParams(params);
        boolean showOption = uiMode == PlayListUiMode.NORMAL && FilterType.isGroupBy(filterType);
        ViewUtils.setVisible(mGroupHeaderOptionContainer, showOption);
    }

    /**
     * The field is set first so that updateContentLayout and refresh read the new mode. Exactly
     * one of the three header containers is made visible. The search empty view is hidden on every
     * mode change, and the fragment's mode is synced last.
     */
    private void applyUiMode(PlayListUiMode uiMode) {
        this.uiMode = uiMode;
        switch (uiMode) {
            case NORMAL:
                ViewUtils.setVisible(mDefaultHeaderContainer, true);
                ViewUtils.setVisible(mDefaultHeaderOptionContainer, true);
                ViewUtils.setVisible(mEditHeaderContainer, false);
                ViewUtils.setVisible(mSearchHeaderContainer, false);
                break;
            case SEARCH:
                ViewUtils.setVisible(mDefaultHeaderContainer, false);
                ViewUtils.setVisible(mDefaultHeaderOptionContainer, false);
                ViewUtils.setVisible(mEditHeaderContainer, false);
                ViewUtils.setVisible(mSearchHeaderContainer, true);
                // The keyboard request is posted 100 ms later, after the search header has been
                // made visible.
                mSearchEditText.postDelayed(
                        new Runnable() {
                            public void run() {
                                KeyboardUtils.showKeyboard(PlayListActivity.this, mSearchEditText);
                            }
                        }, 100L);
                break;
            case EDIT:
                ViewUtils.setVisible(mDefaultHeaderContainer, false);
                ViewUtils.setVisible(mDefaultHeaderOptionContainer, false);
                ViewUtils.setVisible(mEditHeaderContainer, true);
                ViewUtils.setVisible(mSearchHeaderContainer, false);
                break;
            default:
                break;
        }

        ViewUtils.setVisible(mSearchEmptyView, false);
        updateContentLayout();
        changeFragmentMode(uiMode);
    }

    /**
     * Every finish uses the slide-out exit animation, including the finish in a failed onCreate.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_hold, R.anim.playlist_slide_out_anim);
    }

    public void onEqualizerChanged() {
        returnToHome();
    }

    /**
     * The text is cleared while uiMode may still be SEARCH, so afterTextChanged re-filters with ""
     * and restores the full list before NORMAL mode is applied.
     */
    public void showPlaylist() {
        KeyboardUtils.hideKeyboard(this, mSearchEditText);
        if (mSearchEditText != null) {
            mSearchEditText.setText("");
        }

        applyUiMode(PlayListUiMode.NORMAL);
    }

    /**
     * Puts the whole screen back in NORMAL mode; the edit confirm button also calls this.
     */
    public void hideLoading() {
        applyUiMode(PlayListUiMode.NORMAL);
    }

    /**
     * True only while the header is in EDIT mode.
     */
    public boolean isLoaded() {
        return uiMode == PlayListUiMode.EDIT;
    }

    public void uncheckAllCheckBox() {
        if (mItemAllCheckBox != null) {
            mItemAllCheckBox.setChecked(false);
        }
    }

    /**
     * Acts only in SEARCH mode. The divider is hidden when nothing is selected and the results
     * cover all items. Example: 0 selected with 10 results of 10 hides it; 0 selected with 4
     * results of 10 shows it.
     */
    public void setItemState(int itemSelectedCount, int filterResultCount, int itemCount) {
        if (mSearchDivider == null) {
            return;
        }

        if (getUiMode() != PlayListUiMode.SEARCH) {
            return;
        }
        if (itemSelectedCount == 0 && filterResultCount >= itemCount) {
            mSearchDivider.setVisibility(View.GONE);
        } else {
            mSearchDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The box is checked only when at least one item is selected and every item is. Example: 3 of
     * 3 checks it, 2 of 3 unchecks it, and 0 of 0 stays unchecked.
     */
    public void setProgressValues(int selectedCount, int itemCount) {
        if (selectedCount == 0) {
            mItemAllCheckBox.setChecked(false);
        } else {
            mItemAllCheckBox.setChecked(selectedCount == itemCount);
        }
    }

    public PlayListUiMode getUiMode() {
        return uiMode;
    }

    /**
     * Does nothing for a null, Ndrive or local track. A league track opens the musician home on
     * the LEAGUE tab: legacy ones by musician id as MUSICIAN_LEAGUER, others by artist id as
     * ARTIST. Any other track opens the album page, but only when the album id is above zero.
     * Every navigation finishes this activity.
     */
    public void setTrack(Track track) {
        if (track != null && !track.isNdriveTrack() && !track.isLocalMusicTrack()) {
            if (track.isMusicianLeagueTrack()) {
                if (track.isLegacyMusicianLeague()) {
                    int musicianId = ((MusicianLeagueTrack) track).getMusicianId();
                    String tag = MusicianHomeHolderFragment.buildFragmentTag(musicianId);
                    Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(), MusicianHomeHolderFragment.class, true, tag);
                    Bundle arguments = MusicianFragmentArgs.createArgumentsWithTab(musicianId, MusicianType.MUSICIAN_LEAGUER, MusicianHomeTabType.LEAGUE);
                    intent.putExtras(arguments);
                    startActivity(intent);
                    finish();
                } else {
                    int artistId = track.getArtistId();
                    String tag = MusicianHomeHolderFragment.buildFragmentTag(artistId);
                    Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(), MusicianHomeHolderFragment.class, true, tag);
                    Bundle arguments = MusicianFragmentArgs.createArgumentsWithTab(artistId, MusicianType.ARTIST, MusicianHomeTabType.LEAGUE);
                    intent.putExtras(arguments);
                    startActivity(intent);
                    finish();
                }
            } else {
                int albumId = track.getAlbum().getId();
                if (albumId <= 0) {
                    return;
                }
                String tag = AlbumEndFragment.getFragmentTag(albumId);
                Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(), AlbumEndFragment.class, true, tag).putExtra("KEY_ALBUM_ID_EXTRA", albumId);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * All four fragments receive their listener before any of them is attached. If the saved
     * filter type has no entry, selectFilterType returns early and no fragment is attached.
     */
    private void initFragments() {
        fragments.put(FilterType.NONE, new DefaultTypePlayListFragment());
        fragments.put(FilterType.ARTIST, new ArtistTypePlayListFragment());
        fragments.put(FilterType.ALBUM, new AlbumTypePlayListFragment());
        fragments.put(FilterType.SOURCE_GROUP, new GroupTypePlayListFragment());
        Iterator<Map.Entry<FilterType, AbsPlayListFragment>> iterator = fragments.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<FilterType, AbsPlayListFragment> fragmentEntry = iterator.next();
            fragmentEntry.getValue().setListener(this);
        }

        this.selectFilterType(PlayListManager.getCurrentFilterType());
    }

    /**
     * The filter state is saved first, even when onCreate aborted. The null checks cover receivers
     * that were never registered.
     */
    protected void onDestroy() {
        PlayListManager.getInstance().saveFilterState();

        if (playListChangeReceiver != null) {
            unregisterReceiver(playListChangeReceiver);
        }

        if (screenStateReceiver != null) {
            unregisterReceiver(screenStateReceiver);
        }

        playbackController.unregister();
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Landscape follows the user preference held by PreferenceHelper.
     */
    protected boolean isLandscapeAllowed() {
        return PreferenceHelper.getInstance().isAllowLandscape();
    }

    /**
     * Returns true only when the fragment's mode actually changed. When leaving SEARCH,
     * onSearchEnd runs before the new mode is set. onBackPressed uses the result to tell whether
     * back had a mode to undo.
     */
    private boolean changeFragmentMode(PlayListUiMode uiMode) {
        AbsPlayListFragment fragment = this.fragments.get(this.filterType);
        if (fragment == null) {
            return false;
        } else {
            PlayListUiMode oldMode = fragment.getUiMode();
            if (oldMode != uiMode) {
                if (oldMode == PlayListUiMode.SEARCH) {
                    fragment.onSearchEnd();
                }

                fragment.setUiMode(uiMode);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Back does the first of these that applies: close the filter menu, return from EDIT or SEARCH
     * to NORMAL, or go home when there is no fragment or it has no items. With items in NORMAL
     * mode, back does nothing, since super.onBackPressed is never called.
     */
    public void onBackPressed() {
        if (isFilterMenuOpen()) {
            closeFilterMenu();
            return;
        }
        // The fragment is already in NORMAL here, so the changeFragmentMode call inside
        // applyUiMode finds no change and returns false.
        if (changeFragmentMode(PlayListUiMode.NORMAL)) {
            applyUiMode(PlayListUiMode.NORMAL);
            return;
        }
        AbsPlayListFragment fragment = fragments.get(filterType);
        if (fragment == null || !fragment.hasItems()) {
            returnToHome();
        }
    }

    /**
     * The argument is not used. refresh rebuilds the header from the fragment's own mode.
     */
    @Override
    public void setUiMode(PlayListUiMode uiMode) {
        refresh();
    }

    public boolean isFilterMenuOpen() {
        return filterLayout != null && filterLayout.isPopupVisible();
    }

    /**
     * Does nothing if the menu is already showing. On first use the stub is inflated and its
     * listeners are wired. Back and playlist title items stay hidden until closeFilterMenu shows
     * them again.
     */
    public void openFilterMenu() {
        if (isFilterMenuOpen()) {
            return;
        }
        if (filterLayout == null) {
            filterLayout = (PlayListFilterLayout) mFilterMenuLayoutStub.inflate();
            filterLayout.setOnFilterChangedAnimationListener(new OnCheckModeListener() {
                public void setEditable(boolean isEditable) {
                    ObjectAnimator animator;
                    if (isEditable) {
                        // With a single value, ObjectAnimator starts from the arrow's current
                        // rotation and animates to 180 or 0 degrees over 200 ms.
                        animator = ObjectAnimator.ofFloat(mArrowsBtn, "rotation", new float[]{180.0F});
                    } else {
                        animator = ObjectAnimator.ofFloat(mArrowsBtn, "rotation", new float[]{0.0F});
                    }

                    animator.setDuration(200L);
                    animator.start();
                }

                // Forwards the flag to the current fragment's onRefresh.
                public void setSelectAll(boolean changed) {
                    AbsPlayListFragment fragment = fragments.get(filterType);
                    if (fragment != null) {
                        fragment.onRefresh(changed);
                    }
                }
            });
            filterLayout.setOnClickListener((view) -> onFilterModeButtonClick(view));
        }

        titleBar.hideItems(TitleView.ItemType.BACK, TitleView.ItemType.PLAYLIST);
        filterLayout.selectFilterType(filterType);
        filterLayout.show();
    }

    /**
     * The chosen type is stored in PlayListManager before the fragment is swapped. The menu is
     * then marked with this.filterType, which keeps the old value if the swap found no fragment.
     * The menu closes 400 ms later on the main looper, including for an unrecognised button id.
     */
    private void onFilterModeButtonClick(View view) {
        switch (view.getId()) {
            case R.id.album_filter_mode_btn:
                PlayListManager.getInstance().setFilterType(FilterType.ALBUM);
                selectFilterType(FilterType.ALBUM);
                NClickSender.getInstance().requestClick("plh.soalb");
                break;
            case R.id.artist_filter_mode_btn:
                PlayListManager.getInstance().setFilterType(FilterType.ARTIST);
                selectFilterType(FilterType.ARTIST);
                NClickSender.getInstance().requestClick("plh.soartist");
                break;
            case R.id.default_mode_btn:
                PlayListManager.getInstance().setFilterType(FilterType.NONE);
                selectFilterType(FilterType.NONE);
                NClickSender.getInstance().requestClick("plh.soall");
                break;
            case R.id.group_filter_mode_btn:
                PlayListManager.getInstance().setFilterType(FilterType.SOURCE_GROUP);
                selectFilterType(FilterType.SOURCE_GROUP);
                NClickSender.getInstance().requestClick("plh.socategory");
                break;
            default:
                break;
        }

        if (filterLayout != null) {
            filterLayout.selectFilterType(filterType);
        }
        (new Handler(Looper.getMainLooper())).postDelayed(() -> {
            closeFilterMenu();
        }, 400L);
    }

    /**
     * Shows the title items that openFilterMenu hid, then hides the popup. Both steps tolerate
     * null.
     */
    public void closeFilterMenu() {
        if (titleBar != null) {
            titleBar.showItems(new TitleView.ItemType[]{TitleView.ItemType.BACK, TitleView.ItemType.PLAYLIST});
        }

        if (filterLayout != null) {
            filterLayout.hide();
        }

    }

    /**
     * Nothing happens when ViewClickHelper.isClickAllowed returns false or when there is no
     * current fragment.
     */
    @OnClick({R.id.playlist_edit_btn, R.id.playlist_search_btn, R.id.playlist_edit_confirm_btn, R.id.playlist_filter_all_btn, R.id.playlist_filter_all_title, R.id.center_title_layer})
    public void onClickPlayListHeaderButtons(View view) {
        if (!ViewClickHelper.isClickAllowed(view)) {
            return;
        }
        AbsPlayListFragment fragment = fragments.get(filterType);
        if (fragment == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.playlist_edit_btn:
                applyUiMode(PlayListUiMode.EDIT);
                NClickSender.getInstance().requestClick("plh.edit");
                break;
            case R.id.playlist_search_btn:
                applyUiMode(PlayListUiMode.SEARCH);
                NClickSender.getInstance().requestClick("plh.filter");
                break;
            case R.id.playlist_edit_confirm_btn:
                hideLoading();
                break;
            // The center title toggles the filter menu, and a different click event is sent for
            // opening and for closing.
            case R.id.center_title_layer:
                if (isFilterMenuOpen()) {
                    closeFilterMenu();
                    NClickSender.getInstance().requestClick("plh.soclose");
                    break;
                }

                openFilterMenu();
                NClickSender.getInstance().requestClick("plh.sort");
                break;
            // Works only for fragments of type AbsFilterTypePlayListFragment. If any item's state
            // is not NOT_FILTERED, groups are collapsed and setPlayListFilter gets false;
            // otherwise groups are expanded and it gets true. Either way it receives every item's
            // key. Example: three items with one filtered give collapse, false and all three keys.
            case R.id.playlist_filter_all_btn:
            case R.id.playlist_filter_all_title:
                if (!(fragment instanceof AbsFilterTypePlayListFragment)) {
                    return;
                }
                AbsFilterTypePlayListFragment filterFragment = (AbsFilterTypePlayListFragment) fragment;
                List<AbsPlayListFilterItem> filterItems = PlayListManager.getInstance().getFilterItems(filterType);
                if (filterItems != null) {
                    ArrayList<String> filterKeys = new ArrayList();
                    boolean isFiltered = false;

                    AbsPlayListFilterItem item;
                    // The update clause adds each item's key after the body runs, so keys are
                    // collected for every item whatever its state.
                    for (Iterator<AbsPlayListFilterItem> iterator = filterItems.iterator(); iterator.hasNext(); filterKeys.add(item.getFilterKey())) {
                        item = iterator.next();
                        if (item.getFilterState() != AbsPlayListFilterItem.FilterState.NOT_FILTERED) {
                            isFiltered = true;
                        }
                    }
                    String[] keysArray = new String[filterKeys.size()];

                    for (int i = 0; i < filterKeys.size(); ++i) {
                        keysArray[i] = filterKeys.get(i);
                    }

                    if (isFiltered) {
                        filterFragment.collapseAllGroups();
                        PlayListManager.getInstance()
                                              .setPlayListFilter(filterType, false, keysArray);
                    } else {
                        filterFragment.expandAllGroups();
                        PlayListManager.getInstance()
                                              .setPlayListFilter(filterType, true, keysArray);
                    }
                }
        }
    }

    /**
     * Reads the fragment's mode, not uiMode. It returns early while finishing, with no fragment,
     * with a null mode, or when the header is unbound. EDIT and SEARCH only hide the default
     * header.
     */
    public void refresh() {
        if (isFinishing()) {
            return;
        }
        AbsPlayListFragment fragment = fragments.get(filterType);
        if (fragment == null) {
            return;
        }
        int itemCount = fragment.getItemCount();
        PlayListUiMode uiMode = fragment.getUiMode();
        if (uiMode == null) {
            return;
        }

        if (mDefaultHeaderContainer == null) {
            return;
        }
        switch (uiMode) {
            case EDIT:
                mDefaultHeaderContainer.setVisibility(View.GONE);
                break;
            case SEARCH:
                mDefaultHeaderContainer.setVisibility(View.GONE);
                break;
            case NORMAL:
                // While the filter menu is open, the title shows the filter-mode text, the count
                // is hidden, and the method returns before the header visibility is changed.
                if (isFilterMenuOpen()) {
                    mModeTitle.setText(getString(R.string.filter_mode_title));
                    mModeCount.setText("");
                    mModeCount.setVisibility(View.GONE);
                    return;
                } else {
                    switch (filterType) {
                        case NONE:
                            mModeTitle.setText(R.string.norm_mode_title);
                            break;
                        case ARTIST:
                            mModeTitle.setText(R.string.norm_mode_artist_title);
                            break;
                        case ALBUM:
                            mModeTitle.setText(R.string.norm_mode_album_title);
                            break;
                        case SOURCE_GROUP:
                            mModeTitle.setText(R.string.norm_mode_group_title);
                            break;
                        default:
                            break;
                    }
                    // The count is the fragment's item count for the current grouping.
                    mModeCount.setText(String.valueOf(itemCount));
                    mModeCount.setVisibility(View.VISIBLE);
                    int customFilterCount = PlayListManager.getInstance()
                                                                     .getActivatedFilterSetCount(filterType);
                    // This is the whole play list's count, separate from the fragment's count.
                    // When it is zero, the filter-all button and the offline switch are disabled.
                    int playListItemCount = PlayListManager.getItemCount();
                    boolean hasItems = playListItemCount > 0;

                    // The filter-all button is selected, and its label enabled, only when no
                    // custom filter set is active for this type.
                    mFilterAllBtn.setSelected(customFilterCount == 0);
                    mFilterAllBtn.setEnabled(hasItems);
                    mFilterAllText.setEnabled(customFilterCount == 0);
                    mOfflineModeBtn.setEnabled(hasItems);
                }
                mDefaultHeaderContainer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * A menu key release returns false without reaching the base class; every other key goes to
     * super.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return false;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Reflects the ready flag set at the end of fragment setup in onCreate.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * The screen name comes from a string resource with no format arguments.
     */
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_playlist_single, new Object[0]);
    }

    /**
     * Leaves the screen unchanged; the body is empty.
     */
    public void onChannelChanged(String channelId) {
    }
}
