/*
 * Shows every channel as one swipeable page, with a header that switches between normal, edit and
 * search modes. onCreate binds the views and fills a PlayListPagerAdapter from
 * ChannelManager.getChannels(), then opens the focused channel's page. On each page switch the
 * title, keep button, all-items checkbox and offline switch are updated for the newly shown
 * channel. The uiMode field is shared state: setUiMode swaps the visible header, re-anchors the
 * pager below it and passes the mode to the adapter, and the search watcher and back handling read
 * it. Playback callbacks come from a PlaybackStateBroadcaster, registered in onCreate and
 * unregistered in onDestroy, and from PlaybackService, added in onStart and removed in onStop; a
 * playlist-changed broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.nhn.android.music.playlist.ui.multiple;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.album.AlbumEndFragment;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.league.MusicianLeagueTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.musician.MusicianType;
import com.nhn.android.music.musician.fragment.MusicianFragmentArgs;
import com.nhn.android.music.musician.fragment.MusicianHomeHolderFragment;
import com.nhn.android.music.playback.ChoiceListener;
import com.nhn.android.music.playback.PlaybackService;
import com.nhn.android.music.playback.PlaybackListener;
import com.nhn.android.music.playback.PlaybackListenerAdapter;
import com.nhn.android.music.playback.PlaybackState;
import com.nhn.android.music.playback.PlaybackStateBroadcaster;
import com.nhn.android.music.player.MusicPlayerActivity;
import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.playlist.PlayListElement;
import com.nhn.android.music.playlist.PlayListItemHolder;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.ui.PlayListUiMode;
import com.nhn.android.music.playlist.ui.PlayListUiModeListener;
import com.nhn.android.music.tutorial.CoachMarkManager;
import com.nhn.android.music.tutorial.CoachMarkPopup;
import com.nhn.android.music.tutorial.CoachMarkType;
import com.nhn.android.music.utils.KeyboardUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.utils.intent.IntentHelper;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.component.PagingViewPager;
import com.nhn.android.music.view.component.SimpleViewPagerIndicator;
import com.nhn.android.music.view.component.TitleView;
import com.nhn.android.music.view.component.TitleView.ItemType;
import com.nhn.android.music.view.component.TitleViewHelper;
import com.nhn.android.music.view.component.ToggleListener;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.List;

/**
 * Pages and playback call back through the three implemented interfaces; the activity holds the
 * one uiMode that both its headers and the pager adapter follow.
 */
public class ChannelActivity extends ParentsActivity implements
        ChoiceListener, PlayListUiModeListener, ToggleListener {

    static final String TAG = "ChannelActivity";

    @BindView(R.id.header_container)
    View mDefaultHeaderContainer;
    @BindView(R.id.header_option_container)
    View mDefaultHeaderOptionContainer;
    @BindView(R.id.playlist_edit_header)
    View mEditHeaderContainer;
    @BindView(R.id.playlist_search_header)
    View mSearchHeaderContainer;
    @BindView(R.id.viewpager)
    PagingViewPager mPager;
    @BindView(R.id.indicator)
    SimpleViewPagerIndicator mIndicator;
    @BindView(R.id.playlist_search_edittext)
    EditText mSearchEditText;
    @BindView(R.id.playlist_search_delete_edittext_btn)
    ImageView mSearchDeleteBtn;
    @BindView(R.id.playlist_search_empty)
    View mSearchEmptyView;
    @BindView(R.id.item_all_checkbox)
    CheckBox mItemAllCheckBox;
    @BindView(R.id.playlist_keep_btn)
    ImageButton mKeepBtn;
    @BindView(R.id.playlist_title_text)
    TextView mTitleTextView;
    @BindView(R.id.playlist_offline_mode_switch)
    SwitchCompat mOfflineModeBtn;
    @BindView(R.id.playlist_offline_mode_text)
    TextView mOfflineModeText;

    /**
     * Registered in onCreate and unregistered in onDestroy, so playbackListener below stays active
     * for the whole life of the activity, unlike the PlaybackService listener, which only runs
     * between onStart and onStop.
     */
    private PlaybackStateBroadcaster playbackController = new PlaybackStateBroadcaster();
    PlayListPagerAdapter pagerAdapter;
    /**
     * Starts as NORMAL, and setUiMode returns early when asked for the mode it already has, so its
     * NORMAL header setup only runs after leaving EDIT or SEARCH.
     */
    PlayListUiMode uiMode = PlayListUiMode.NORMAL;
    /**
     * Stays null when onCreate bails out early, which is why onDestroy checks it before
     * unregistering.
     */
    private PlayListChangeReceiver channelReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If inflating or styling the window throws, the error is logged, a toast is shown and the
        // activity finishes, returning before any binding or registration happens.
        try {
            setContentView(R.layout.playlist_multi_layout);
            setWindowStyle();
        } catch (Exception e) {
            NeloLog.error("PLAYLIST_ACTIVITY", android.util.Log.getStackTraceString(e));
            ToastUtils.showResToast(R.string.playlist_activity_not_started);
            finish();
            return;
        }

        ButterKnife.bind(this);

        TitleViewHelper.ofActivity(this)
                .setTitleView((TitleView) findViewById(R.id.layout_titleview))
                .setClickListener(type -> ChannelActivity.this.onTitleItemSelected(type));

        // The adapter is not attached yet, so getCurrentChannel yields null and
        // getCurrentChannelId falls back to the focused channel id; the change listener is
        // attached only afterwards, so this first setChecked does not write the mode back.
        mOfflineModeBtn.setChecked(PlayListManager.isOfflinePlayerMode(getCurrentChannelId()));
        mOfflineModeBtn.setOnCheckedChangeListener((button, z) -> onOfflineModeChanged(button, z));
        mOfflineModeText.setSelected(mOfflineModeBtn.isChecked());

        pagerAdapter = new PlayListPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setPlayLists(ChannelManager.getChannels());
        mPager.setAdapter(pagerAdapter);
        // A negative index means the focused channel is not among the channels, and the pager
        // stays on its first page.
        int index = pagerAdapter.indexOfPlayList(ChannelManager.getFocusedChannelId());
        if (index >= 0) {
            mPager.setCurrentItem(index);
        }

        // Keeps up to four pages on each side of the current one alive instead of the ViewPager
        // default of one.
        mPager.setOffscreenPageLimit(4);

        mIndicator.setInfinite(false);
        mIndicator.setViewPager(mPager);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int i) {
            }

            public void onPageScrolled(int i, float v, int i2) {
            }

            // setOfflineMode changes the switch only when it differs; when it does change,
            // onOfflineModeChanged stores the value for the channel now shown and reloads that
            // page.
            public void onPageSelected(int position) {
                updateTitle();
                updateKeepButton();
                clearAllChecks();
                PlayListElement channel = getChannelAt(position);
                if (channel != null) {
                    setOfflineMode(channel.isOffline());
                }
            }
        });

        updateIndicator();

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Outside SEARCH mode, edits to the field are ignored, so clearing it never
                // touches the pages.
                if (uiMode != PlayListUiMode.SEARCH) {
                    return;
                }

                if (pagerAdapter == null) {
                    return;
                }

                PlayListElement channel = getCurrentChannel();
                if (channel == null) {
                    return;
                }

                boolean visibleDeleteBtn = false;

                if (mSearchEditText.length() > 0) {
                    visibleDeleteBtn = true;
                }

                // A non-empty keyword filters the current channel's items and puts the result into
                // that channel's page; an empty field restores all pages. For example, typing a
                // keyword with no match shows the empty view, and deleting the last character
                // takes the else branch, which hides it again.
                if (visibleDeleteBtn) {
                    List<PlayListItemHolder> searchResult = PlayListManager
                            .searchKeyword(channel.getName(), s.toString());

                    pagerAdapter.setFragmentItems(channel.getName(), searchResult);

                    ViewUtils.setVisible(mSearchEmptyView, searchResult.isEmpty());
                } else {
                    pagerAdapter.refreshAll();

                    ViewUtils.setVisible(mSearchEmptyView, false);
                }

                ViewUtils.setVisible(mSearchDeleteBtn, visibleDeleteBtn);
                // The button's word sits with it in one container, which shows and hides with it.
                ViewUtils.setVisible((View) mSearchDeleteBtn.getParent(), visibleDeleteBtn);
            }
        });
        // Returns true for every editor action, so the key event is always consumed; the keyboard
        // is hidden only when the masked action is IME_ACTION_SEARCH.
        mSearchEditText.setOnEditorActionListener((v, actionId, event) -> ChannelActivity.this.onSearchEditorAction(v, actionId, event));

        // The click does not set the box itself: onItemAllCheckClicked flips the current page's
        // choice mode and then checks the box to match.
        mItemAllCheckBox.setOnClickListener(view -> ChannelActivity.this.onItemAllCheckClicked(view));

        playbackController.register(this, playbackListener);

        channelReceiver = new PlayListChangeReceiver(this);

        // The receiver reacts to this playlist-changed action while the activity exists, until
        // onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("com.nhn.android.music.intent.action.PLAYLIST_CHANGED");

        registerReceiver(channelReceiver, filter);

        // The entry animation is a fade when hasNoTransition() holds, otherwise a slide-in, while
        // the previous screen holds still.
        if (hasNoTransition()) {
            overridePendingTransition(R.anim.fade_in_playlist, R.anim.fade_out_playlist);
        } else {
            overridePendingTransition(R.anim.playlist_slide_in_anim, R.anim.activity_hold);
        }

        // The swipe coach mark only makes sense with at least two pages, and CoachMarkManager
        // decides whether it is still due.
        if (pagerAdapter.getCount() > 1) {
            if (CoachMarkManager.shouldShow(CoachMarkType.PLAY_LIST_SWIPE)) {
                CoachMarkManager.show(CoachMarkPopup.create(this, CoachMarkType.PLAY_LIST_SWIPE));
                CoachMarkManager.dismiss();
            }
        }
    }

    /**
     * Returns true only for PLAYLIST and BACK; any other item type falls through and returns
     * false. PLAYLIST opens the player and closes this screen without the slide-out from finish(),
     * and BACK goes home. Each of the two sends its own click code.
     */
    private boolean onTitleItemSelected(ItemType type) {
        boolean isProcess = false;
        switch (type) {
            case PLAYLIST:
                isProcess = true;
                startActivity(MusicPlayerActivity.createIntent(this));
                finishWithoutTransition();
                NClickSender.getInstance().requestClick("plh.player");
                break;
            case BACK:
                isProcess = true;
                returnToHome();
                NClickSender.getInstance().requestClick("mpl.plistoff");
                break;
        }
        return isProcess;
    }

    /**
     * Stores the switch state for the current channel, marks the label as selected to match, and
     * reloads only that channel's page. The null guard covers any toggle before the adapter
     * exists.
     */
    private void onOfflineModeChanged(CompoundButton buttonView, boolean isChecked) {
        if (pagerAdapter == null) {
            return;
        }

        String channelId = getCurrentChannelId();
        PlayListManager.setOfflinePlayerMode(channelId, isChecked);

        mOfflineModeText.setSelected(isChecked);

        pagerAdapter.reloadByIds(channelId);

        NClickSender.getInstance()
                .requestClick(isChecked ? "plh.svmon"
                        : "plh.svmoff");
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // actionId also carries IME flag bits, so it is masked before it is compared with the
        // search action.
        if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideKeyboard(ChannelActivity.this, mSearchEditText);
        }
        return true;
    }

    /**
     * Flips the current page's choice mode and checks the box to match the new mode; with no
     * current page the box ends up unchecked.
     */
    private void onItemAllCheckClicked(View view) {
        boolean checked = false;

        ChannelPageFragment fragment = getCurrentFragment();
        if (fragment != null) {
            checked = !fragment.isChoiceMode();
            fragment.setChoiceEnabled(checked);
        }

        mItemAllCheckBox.setChecked(checked);
    }

    /**
     * Does nothing until the adapter exists.
     */
    final void refreshPages() {
        if (pagerAdapter != null) {
            pagerAdapter.refreshAll();
        }
    }

    @Override
    public void onToggle(boolean isOn) {
        if (mPager != null) {
            mPager.setPagingEnabled(isOn);
        }
    }

    @Override
    public void setItemState(int itemIndex, int itemCount, int pageIndex) {}

    @Override
    public void onPlaybackPositionChanged(int itemState, int itemIndex, int pageIndex) {
        ChannelPageFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.updatePlayingItem(itemState, itemIndex, pageIndex);
        }
    }

    @Override
    public void uncheckAllCheckBox() {
        if (mItemAllCheckBox != null) {
            mItemAllCheckBox.setChecked(false);
        }
    }

    @Override
    public void hideLoading() {
        setUiMode(PlayListUiMode.NORMAL);
    }

    @Override
    public boolean isLoaded() {
        return uiMode == PlayListUiMode.EDIT;
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlaybackService.getInstance().addListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlaybackService.getInstance().removeListener(this);
    }

    /**
     * Returns null until both the pager and the adapter exist.
     */
    final ChannelPageFragment getCurrentFragment() {
        if (mPager == null || pagerAdapter == null) {
            return null;
        }

        return pagerAdapter.getFragment(mPager.getCurrentItem());
    }

    @Override
    public void showPlaylist() {
        KeyboardUtils.hideKeyboard(ChannelActivity.this, mSearchEditText);
        if (mSearchEditText != null) {
            mSearchEditText.setText("");
        }
        setUiMode(PlayListUiMode.NORMAL);
    }

    final void updateIndicator() {
        // With zero or one page the indicator is made INVISIBLE, so it still keeps its layout
        // space. With three channels it shows, and its count is set to three.
        if (pagerAdapter == null || pagerAdapter.getCount() <= 1) {
            mIndicator.setVisibility(View.INVISIBLE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }

        mIndicator.setCount(pagerAdapter.getCount());
        mIndicator.refreshIndicators();
    }

    /**
     * Same-mode calls are no-ops. Each mode shows its own header group (NORMAL shows both default
     * containers), anchors the pager below that header, and allows swiping only in NORMAL.
     * Afterwards the empty view is hidden, and the adapter gets the new mode and reloads every
     * page.
     */
    private void setUiMode(PlayListUiMode uiMode) {
        if (this.uiMode == uiMode) {
            return;
        }

        // This clearing happens while uiMode is still SEARCH, so the search watcher runs its
        // empty-text branch before the mode changes.
        if (this.uiMode == PlayListUiMode.SEARCH && mSearchEditText.getText().length() > 0) {
            mSearchEditText.setText("");
        }
        this.uiMode = uiMode;

        switch (uiMode) {
            case NORMAL: {
                ViewUtils.setVisible(mDefaultHeaderContainer, true);
                ViewUtils.setVisible(mDefaultHeaderOptionContainer, true);
                ViewUtils.setVisible(mEditHeaderContainer, false);
                ViewUtils.setVisible(mSearchHeaderContainer, false);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPager
                        .getLayoutParams();
                // addRule replaces any earlier BELOW anchor, so switching modes moves the pager
                // rather than adding conflicting rules; setLayoutParams then triggers the
                // relayout.
                layoutParams.addRule(RelativeLayout.BELOW, R.id.playlist_header_option);

                mPager.setLayoutParams(layoutParams);

                mPager.setPagingEnabled(true);
                break;
            }
            case EDIT: {
                ViewUtils.setVisible(mDefaultHeaderContainer, false);
                ViewUtils.setVisible(mDefaultHeaderOptionContainer, false);
                ViewUtils.setVisible(mEditHeaderContainer, true);
                ViewUtils.setVisible(mSearchHeaderContainer, false);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPager
                        .getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.playlist_edit_header);

                mPager.setLayoutParams(layoutParams);

                mPager.setPagingEnabled(false);
                break;
            }
            case SEARCH: {
                ViewUtils.setVisible(mDefaultHeaderContainer, false);
                ViewUtils.setVisible(mDefaultHeaderOptionContainer, false);
                ViewUtils.setVisible(mEditHeaderContainer, false);
                ViewUtils.setVisible(mSearchHeaderContainer, true);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPager
                        .getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.playlist_search_header);

                mPager.setLayoutParams(layoutParams);

                mPager.setPagingEnabled(false);

                // The keyboard is requested 100 ms later, after the search header has been made
                // visible in this same pass.
                mSearchEditText.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        KeyboardUtils.showKeyboard(ChannelActivity.this, mSearchEditText);
                    }
                }, 100L);
                break;
            }
        }

        ViewUtils.setVisible(mSearchEmptyView, false);

        if (pagerAdapter != null) {
            pagerAdapter.setUiMode(uiMode);
            pagerAdapter.reloadAll();
        }
    }

    @OnClick(R.id.playlist_search_delete_edittext_btn)
    public void onClickClearSearchEditText() {
        if (mSearchEditText != null) {
            mSearchEditText.setText("");
        }
    }

    @OnClick({
            R.id.playlist_edit_btn, R.id.playlist_edit_confirm_btn, R.id.playlist_search_btn,
            R.id.playlist_keep_btn
    })
    public void onClickPlayListHeaderButtons(View view) {
        switch (view.getId()) {
            case R.id.playlist_edit_btn:
                setUiMode(PlayListUiMode.EDIT);
                NClickSender.getInstance().requestClick("plh.edit");
                break;
            case R.id.playlist_edit_confirm_btn:
                hideLoading();
                break;
            case R.id.playlist_keep_btn: {
                final PlayListElement channel = getCurrentChannel();
                if (channel == null) {
                    return;
                }

                // The dialog id comes from the channel and the target keep state, which is the
                // opposite of its current keep flag. Case 1 keeps the channel only after the
                // positive answer, case 2 shows the dialog and keeps it at once, and case 3
                // un-keeps it after the positive answer. A null dialog, a dialog already showing,
                // or any other id does nothing.
                int dialogId = ChannelManager.getKeepState(channel, !ChannelManager.isKeepChannel(channel.getName()));

                FragmentManager fm = getSupportFragmentManager();
                PlayListKeepDialogFragment dialog = PlayListKeepDialogFactory
                        .createDialog(dialogId);
                if (dialog == null || dialog.isDialogShown(fm)) {
                    return;
                }

                switch (dialogId) {
                    case 1:
                        dialog.setPositiveListener((di, i) -> {
                            ChannelManager.setKeep(channel.getName(), true, true);
                            mKeepBtn.setSelected(true);
                        });
                        dialog.showDialog(fm);
                        break;
                    case 2:
                        dialog.showDialog(fm);
                        ChannelManager.setKeep(channel.getName(), true);
                        mKeepBtn.setSelected(true);
                        break;
                    case 3:
                        dialog.setPositiveListener((di, i) -> {
                            ChannelManager.setKeep(channel.getName(), false);
                            mKeepBtn.setSelected(false);
                        });
                        dialog.showDialog(fm);
                        break;
                }
                break;
            }
            case R.id.playlist_search_btn:
                setUiMode(PlayListUiMode.SEARCH);
                NClickSender.getInstance().requestClick("plh.filter");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTitle();
        updateKeepButton();
    }

    final PlayListElement getCurrentChannel() {
        if (mPager == null) {
            return null;
        }

        return getChannelAt(mPager.getCurrentItem());
    }

    private PlayListElement getChannelAt(int position) {
        if (pagerAdapter == null) {
            return null;
        }

        return pagerAdapter.getPlayList(position);
    }

    /**
     * Channel ids are channel names here; with no current page (no adapter or no channels) the
     * focused channel id is used instead.
     */
    final String getCurrentChannelId() {
        PlayListElement channel = getCurrentChannel();

        if (channel != null) {
            return channel.getName();
        }

        return ChannelManager.getFocusedChannelId();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void setProgressValues(int checkedCount, int totalCount) {
        if (checkedCount == 0) {
            mItemAllCheckBox.setChecked(false);
        } else {
            mItemAllCheckBox.setChecked(checkedCount == totalCount);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Skipped when onCreate finished early, before the receiver was created.
        if (channelReceiver != null) {
            unregisterReceiver(channelReceiver);
        }

        playbackController.unregister();
    }

    final void updateTitle() {
        // With no pages the generic title is shown in the default colour. Otherwise the title
        // reads "now playing" in the highlight colour only when the visible channel is the focused
        // one, and the previous-playlist title otherwise.
        if (pagerAdapter.getCount() == 0) {
            mTitleTextView.setText(R.string.playlist_title);
            mTitleTextView.setTextColor(0xFF2C2C2C);
            return;
        }

        PlayListElement channel = getCurrentChannel();

        if (channel != null && TextUtils.equals(ChannelManager.getFocusedChannelId(), channel.getName())) {
            mTitleTextView.setText(R.string.title_now_playing);
            mTitleTextView.setTextColor(0xFF10BE35);
        } else {
            mTitleTextView.setText(R.string.title_prev_playlist);
            mTitleTextView.setTextColor(0xFF2C2C2C);
        }
    }

    final void updateKeepButton() {
        // With no current channel the button keeps whatever state it had.
        PlayListElement channel = getCurrentChannel();

        if (channel != null) {
            // The keep button's selected state mirrors the channel's keep flag.
            mKeepBtn.setSelected(channel.isKept());
        }
    }

    /**
     * Clears only the header checkbox; the pages' own checks are left to them.
     */
    final void clearAllChecks() {
        mItemAllCheckBox.setChecked(false);
    }

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(R.anim.activity_hold, R.anim.playlist_slide_out_anim);
    }

    @Override
    public void onEqualizerChanged() {
        returnToHome();
    }

    @Override
    protected boolean isLandscapeAllowed() {
        return PreferenceHelper.getInstance().isAllowLandscape();
    }

    @Override
    public void onBackPressed() {
        ChannelPageFragment fragment = getCurrentFragment();

        if (fragment != null && !fragment.onBackPressed()) {
            if (uiMode != PlayListUiMode.NORMAL) {
                setUiMode(PlayListUiMode.NORMAL);
            } else {
                returnToHome();
            }
        }
    }

    /**
     * Calls setChecked only on a real change, so the switch listener does not write an unchanged
     * value back to PlayListManager.
     */
    void setOfflineMode(boolean isOn) {
        if (mOfflineModeBtn.isChecked() != isOn) {
            mOfflineModeBtn.setChecked(isOn);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public PlayListUiMode getUiMode() {
        return uiMode;
    }

    @Override
    public void setTrack(Track track) {
        if (track == null || track.isNdriveTrack() || track.isLocalMusicTrack()) {
            return;
        }

        if (track.isLegacyMusicianLeague()) {
            int musicianId = ((MusicianLeagueTrack) track).getMusicianId();
            String fragmentTag = MusicianHomeHolderFragment.buildFragmentTag(musicianId);
            Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(),
                    MusicianHomeHolderFragment.class, true, fragmentTag);
            intent.putExtras(MusicianFragmentArgs.createArguments(musicianId,
                    MusicianType.MUSICIAN_LEAGUER));
            startActivity(intent);
            finish();
        } else {
            int albumId = track.getAlbum().getId();

            if (albumId <= 0) {
                return;
            }
            String fragmentTag = AlbumEndFragment.getFragmentTag(albumId);
            Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(),
                    AlbumEndFragment.class, true, fragmentTag);
            intent.putExtra("KEY_ALBUM_ID_EXTRA", albumId);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void setTitle(String id) {
        PlayListElement channel = ChannelManager.getChannel(id);
        if (channel != null) {
            PlaylistSourceLauncher.open(this, channel);
        }
        finish();
    }

    /**
     * Lives for the whole activity through playbackController. A selected-track change refreshes
     * the title and reloads all pages. A playback-state change refreshes the playing channel's
     * page, plus the visible page when they differ: with channel A playing and B on screen, both A
     * and B are refreshed.
     */
    private PlaybackListener playbackListener = new PlaybackListenerAdapter() {
        @Override
        public void onSelectedTrackDataChanged() {
            updateTitle();
            if (pagerAdapter != null) {
                pagerAdapter.reloadAll();
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackState state, int result) {
            ChannelPageFragment fragment = getCurrentFragment();

            if (fragment == null) {
                return;
            }

            String playingChannelId = ChannelManager.getFocusedChannelId();
            if (TextUtils.equals(playingChannelId, fragment.getChannelId())) {
                pagerAdapter.refreshByIds(playingChannelId);
            } else {
                pagerAdapter.refreshByIds(playingChannelId, fragment.getChannelId());
            }
        }
    };

    @Override
    protected String getScreenName() {
        return ResourceUtils.getAppString(R.string.screen_playlist_multi);
    }
}
