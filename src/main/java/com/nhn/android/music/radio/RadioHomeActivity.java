/*
 * Runs the radio home screen: a ListView of sections (search, recent, daily, recommended, genre),
 * each backed by a RadioPagerListView and filled from a shared RadioStationLoader held in
 * dataSource. The get*View row builders inflate a section once, then post a task that serves lists
 * already held by dataSource or starts an async load whose callback fills the pager. Every
 * callback first checks that the pager exists, the activity is not finishing and dataSource is not
 * null, because onDestroy nulls dataSource. Login and network changes clear cached data and notify
 * the adapter. The needsRefresh and loadingDialogShown flags limit network error popups to one at
 * a time.
 */
package com.nhn.android.music.radio;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LoginResultListener;
import com.nhn.android.music.controller.LoginStateListener;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.model.entry.RadioStation;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.tracking.SpLogManager;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.NetworkMonitorFactory;
import com.nhn.android.music.utils.NetworkStateMonitor;
import com.nhn.android.music.utils.NetworkUtils;
import com.nhn.android.music.utils.RadioUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.view.adapter.PagerItemClickListener;
import com.nhn.android.music.view.adapter.RadioPagerAdapter;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhn.android.music.view.component.PageChangeListener;
import com.nhn.android.music.view.component.RadioPagerListView;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.ArrayList;

/**
 * Receives clicks from the two title buttons and from the login link in the empty view. It also
 * takes station selections from RadioManager, which registers it in onCreate and clears it in
 * onDestroy.
 */
public class RadioHomeActivity extends RadioParentsActivity
        implements View.OnClickListener, RadioStationSelectListener {
    static final String TAG = "RadioHomeActivity";

    ListView listView;

    ImageView radioPlayerButton;
    ImageView musicPlayerButton;

    LinearLayout recommendHolder;
    LinearLayout genreHolder;

    RadioPagerListView recentPager;
    RadioPagerListView dailyPager;
    RadioPagerListView recommendArtistPager;
    RadioPagerListView recommendTrackPager;
    RadioPagerListView genreDomesticPager;
    RadioPagerListView genreOverseaPager;
    TextView dailyText;

    /**
     * Created with the field initializer, so the login, network and click handlers can notify it
     * before any load has finished.
     */
    RadioHomeAdapter adapter = new RadioHomeAdapter(this);
    /**
     * Created in onCreate, then cleared and set to null in onDestroy. Async callbacks and posted
     * tasks treat a null value as a sign that the screen is gone and return early.
     */
    RadioStationLoader dataSource;

    /**
     * -1 means the kind has not been restored yet; 0 selects the artist pager and 1 the track
     * pager. getRecommendView restores it from preferences on its first bind.
     */
    int recommendKind = -1;
    private RadioGroup recommendRadioGroup;
    /**
     * Same encoding for the genre section: -1 is unset, 0 is domestic and 1 is oversea.
     * getGenreView restores it from preferences.
     */
    int genreKind = -1;
    private RadioGroup genreRadioGroup;

    /**
     * Loaded once in onCreate and swapped into the title buttons only while the matching player is
     * active.
     */
    AnimationDrawable radioPlayerAnimation;
    AnimationDrawable musicPlayerAnimation;

    /**
     * Fallback for posting row tasks when a row view is not attached yet, because View.getHandler
     * returns null for a detached view.
     */
    private Handler handler;

    /**
     * True while the network error dialog is open; onErrorPopupDismissed resets it.
     */
    private boolean loadingDialogShown;
    /**
     * Set when an error popup is raised and cleared by any successful section load. While it stays
     * set, later failures show no new popup.
     */
    boolean needsRefresh;

    /**
     * Login status seen at the last check; onResume compares against it to detect a change made
     * while the screen was in the background.
     */
    boolean loginState = false;

    private NetworkStateMonitor networkStateMonitor;

    /**
     * Ignores the flag it is passed and reads the current status from LogInHelper instead. It then
     * clears the loaded lists so they are reloaded for the new account and notifies the adapter to
     * rebind the rows. The null checks cover calls made before onCreate has created dataSource.
     */
    private final LoginStateListener loginStateListener = loggedIn -> {
        Logger2.warn(TAG, "onLoginStateChanged" + loggedIn);
        loginState = LogInHelper.getInstance().isLoggedIn();
        if (dataSource != null && adapter != null) {
            dataSource.clear();
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.debug(TAG, "onCreate");
        // If the layout cannot be inflated, the error is logged, a toast is shown and the activity
        // finishes. The return keeps the rest of onCreate from looking up views that do not exist.
        try {
            setContentView(R.layout.radio_home);
        } catch (Exception e) {
            NeloLog.error("RADIO_ACTIVITY", Log.getStackTraceString(e));
            ToastUtils.showResToast(R.string.radio_activity_not_started);
            finish();
            return;
        }

        handler = new Handler();
        dataSource = new RadioStationLoader();
        // From here on, onStationSelected reloads the recent list whenever RadioManager reports a
        // selection.
        RadioManager.getInstance().setStationListener(this);

        listView = (ListView) findViewById(R.id.radio_home_listview);
        listView.setAdapter(adapter);

        radioPlayerButton = (ImageView) findViewById(R.id.btn_radio_player_title);
        // The cast requires the drawable resource to be an animation list; any other drawable type
        // throws ClassCastException.
        radioPlayerAnimation = (AnimationDrawable) getResources()
                .getDrawable(R.drawable.radio_player_animation);
        radioPlayerButton.setOnClickListener(this);

        musicPlayerButton = (ImageView) findViewById(R.id.btn_music_player_title);
        musicPlayerAnimation = (AnimationDrawable) getResources()
                .getDrawable(R.drawable.music_player_animation);
        musicPlayerButton.setOnClickListener(this);

        // The monitor is only created here. onStart starts it and onStop stops it, so state
        // changes are delivered only while the activity is visible.
        networkStateMonitor = new NetworkMonitorFactory().createNetworkMonitor(this, state -> {
            onNetworkStateChanged(state);
        });

        SpLogManager.getInstance().setCurPage(getClass());
    }


    private void onNetworkStateChanged(NetworkStateMonitor.State state) {
        // Only a change to a connected state triggers a redraw, letting sections that failed
        // offline try again. A disconnect changes nothing.
        if ((NetworkUtils.isConnected(state)) && (adapter != null)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        NetworkUtils.startMonitoring(networkStateMonitor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.debug(TAG, "onResume");
        //onResume Animation 동작
        radioPlayerButton.post(() -> updateRadioPlayerButton());
        musicPlayerButton.post(() -> updateMusicPlayerButton());

        // Registered on every resume and removed in onStop, so login changes are only heard while
        // the screen is in the foreground.
        LogInHelper.getInstance().addLoginStateListener(loginStateListener);
        boolean loggedIn = LogInHelper.getInstance().isLoggedIn();
        Logger2.debug(TAG, "onResume loginState =" + loggedIn);
        // Covers a login or logout that happened while the screen was stopped. For example, logged
        // out at the last check and logged in now: loginState becomes true, the cached lists are
        // dropped and the rows rebind.
        if (this.loginState != loggedIn) {
            this.loginState = loggedIn;
            dataSource.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Animates only when the radio is on and playback is prepared. In every other case it stops
     * the animation and shows the static selector image.
     */
    private void updateRadioPlayerButton() {
        if (RadioManager.getInstance().isRadioOn() && PlaybackControl.isPrepared()) {

            if (radioPlayerAnimation != null) {
                radioPlayerButton.setImageDrawable(radioPlayerAnimation);
                radioPlayerAnimation.start();
            }

        } else {

            if (radioPlayerAnimation != null) {
                radioPlayerAnimation.stop();
            }

            radioPlayerButton.setImageResource(R.drawable.ra_home_btn_radio_player_selector);
        }
    }

    /**
     * The opposite condition from the radio button: playback is prepared but the radio is off. At
     * most one of the two title buttons animates at any time.
     */
    private void updateMusicPlayerButton() {
        if (PlaybackControl.isPrepared() && !RadioManager.getInstance().isRadioOn()) {

            if (musicPlayerAnimation != null) {
                musicPlayerButton.setImageDrawable(musicPlayerAnimation);
                musicPlayerAnimation.start();
            }

        } else {

            if (musicPlayerAnimation != null) {
                musicPlayerAnimation.stop();
            }

            musicPlayerButton.setImageResource(R.drawable.ra_home_btn_music_player_selector);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.debug(TAG, "onPause");
        SpLogManager.getInstance().setPrevPage(getClass());
    }

    @Override
    protected void onStop() {
        // Unregisters the listener and stops network monitoring before super.onStop, matching the
        // registrations made in onResume and onStart.
        Logger2.debug(TAG, "onStop");
        LogInHelper.getInstance().removeLoginStateListener(loginStateListener);
        NetworkUtils.stopMonitoring(networkStateMonitor);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Logger2.debug(TAG, "onDestroy");
        // Detaches this activity from the RadioManager singleton so selections no longer reach a
        // destroyed screen.
        RadioManager.getInstance().setStationListener(null);
        if (dataSource != null) {
            dataSource.clear();
            dataSource = null;
        }
        super.onDestroy();
    }

    /**
     * Accepts only 0 or 1, and selecting the current kind again does nothing. For example,
     * switching from 0 to 1 saves 1 to preferences, and isLoaded then shows the track pager and
     * hides the artist pager.
     */
    private void setRecommendKind(int kind, boolean refresh) {
        Logger2.debug(TAG, "setRecommendPager kind:" + kind);
        if (kind < 0 || kind > 1) {
            return;
        }
        if (recommendKind == kind) {
            return;
        }
        recommendKind = kind;
        PreferenceHelper.getInstance().setLastRecommendRadioType(recommendKind);
        isLoaded();
    }

    /**
     * Same rules as setRecommendKind, but for the genre section. A change is saved to preferences
     * and then shown through refreshGenreList.
     */
    private void setGenreKind(int kind, boolean refresh) {
        if (kind < 0 || kind > 1) {
            return;
        }
        if (genreKind == kind) {
            return;
        }
        genreKind = kind;
        PreferenceHelper.getInstance().setLastGenreRadioType(genreKind);

        refreshGenreList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // If the radio is active, this opens the player. Otherwise it uses the last saved
            // seed: an adult seed without login shows a dialog and stops, a missing type or id
            // (-1) opens an empty player screen, and a valid seed starts playback directly.
            case R.id.btn_radio_player_title:
                NClickSender.getInstance().requestClick("rdo.radio");
                if (RadioUtils.isRadioActive()) {
                    Intent intent = new Intent(this, RadioPlayerActivity.class);
                    startActivity(intent);

                } else {
                    int radioType = PreferenceHelper.getInstance().getRadioSeedType();
                    int radioId = PreferenceHelper.getInstance().getRadioSeedId();
                    boolean adultPass = PreferenceHelper.getInstance().isRadioSeedAdult();
                    boolean nationalLogin = LogInHelper.getInstance().isLoggedIn();
                    if (!nationalLogin && adultPass) {
                        PopupDialogHelper.showDialog(R.string.msg_adult_login_require);
                        return;
                    }

                    if (radioType == -1 || radioId == -1) {
                        Intent intent = new Intent(this, RadioPlayerActivity.class);
                        startActivity(intent);
                    } else {
                        // This path returns here, so the zero-length transition below is skipped
                        // for it.
                        RadioUtils.startRadioPlayer(this, radioType, radioId, true, false, false);
                        return;
                    }
                }
                // Disables the transition animation for the player screens opened above.
                overridePendingTransition(0, 0);
                break;
            case R.id.btn_music_player_title:
                final Intent intent = new Intent(this, MainHolderActivity.class);
                // These flags bring an existing MainHolderActivity to the front, closing any
                // activities above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_slide_in_from_bottom,
                        R.anim.activity_slide_out_to_top);
                NClickSender.getInstance().requestClick("rdo.home");
                break;
            // This link exists only in empty views built with showLogin set. After a successful
            // login, a radio that is playing is restarted with the same type and seed, presumably
            // so it picks up the new session. If the user is already logged in, the rows are
            // simply rebound.
            case R.id.login_btn:
                if (!LogInHelper.getInstance().isLoggedIn()) {
                    LogInHelper.getInstance()
                            .loginActivity(this, new LoginResultListener() {
                                @Override
                                public void onLoginResult(boolean result) {
                                    if (result) {
                                        if (RadioUtils.isRadioPlaying()) {
                                            int type = RadioManager.getInstance().getRadioType();
                                            int seed = RadioManager.getInstance().getSeed();
                                            RadioManager.getInstance().startRadio(type, seed);
                                        }
                                    }
                                }
                            });
                } else {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onStationSelected(RadioStation station) {
        showPlaylist();
    }

    /**
     * Finds the empty view inside targetView's parent, inflating and adding it there on the first
     * call; later calls find and reuse it by its id. It then sets the image and text, shows the
     * view and hides targetView, so each section can have its own empty view.
     */
    private void showEmptyView(View targetView, int imageId, int textId, boolean showLogin) {
        // If targetView has no parent yet there is nowhere to put the empty view, so nothing
        // changes.
        View parent = (View) targetView.getParent();
        if (parent == null) {
            return;
        }

        View emptyView = parent.findViewById(R.id.empty_view);
        if (emptyView == null) {
            LayoutInflater li = LayoutInflater.from(this);
            emptyView = li.inflate(R.layout.radio_empty_layout, (ViewGroup) parent, false);
            ((ViewGroup) parent).addView(emptyView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.empty_image);
        emptyImage.setImageResource(imageId);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyText.setText(textId);

        // The login link is underlined and clickable only when showLogin is set. Otherwise it is
        // hidden and its listener is removed, so a reused empty view does not keep a stale click
        // target.
        TextView loginView = (TextView) emptyView.findViewById(R.id.login_btn);
        if (showLogin) {
            loginView.setPaintFlags(loginView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            if (loginView.getVisibility() != View.VISIBLE) {
                loginView.setVisibility(View.VISIBLE);
            }
            loginView.setOnClickListener(this);
        } else {
            if (loginView.getVisibility() != View.GONE) {
                loginView.setVisibility(View.GONE);
            }
            loginView.setOnClickListener(null);
        }

        // Each visibility change is guarded so that only a real change is written to the view.
        if (emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
        }

        if (targetView.getVisibility() != View.GONE) {
            targetView.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses showEmptyView: hides the sibling empty view if it exists and shows targetView
     * again. It is safe to call when no empty view was ever inflated.
     */
    private void hideEmptyView(View targetView) {
        if (targetView.getParent() == null) {
            return;
        }

        View emptyView = ((View) targetView.getParent()).findViewById(R.id.empty_view);
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }

        if (targetView.getVisibility() != View.VISIBLE) {
            targetView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the search row once. The click listener is attached only at inflation, because a
     * reused convertView already carries it.
     */
    View getSearchView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this)
                    .inflate(R.layout.inc_radio_search_dummy, parent, false);
            convertView.findViewById(R.id.btn_radio_search).setOnClickListener(
                    view -> onSearchClicked(view));
        }
        return convertView;
    }

    /**
     * Ignores clicks after teardown begins, because dataSource is null from onDestroy onward.
     */
    private void onSearchClicked(View v) {
        if (isFinishing() || (dataSource == null)) {
            return;
        }

        NClickSender.getInstance().requestClick("rdo.search");
        Intent intent = new Intent(this, RadioSearchActivity.class);
        startActivity(intent);
    }

    /**
     * Wires the recent pager only when the row is inflated, but posts showPlaylist on every bind.
     * That way each rebind, for example after a login change, reloads the recent list.
     */
    View getRecentView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this)
                    .inflate(R.layout.inc_radio_home_recent, parent, false);
            recentPager = (RadioPagerListView) convertView.findViewById(R.id.recent_pager);
            recentPager.setOnPagerItemClickListener(pagerItemClickListener);
            recentPager.setOnRadioPageChangedListener(pageChangedListener);
        }

        // Uses the row's own handler when the row is attached and the activity handler otherwise,
        // because getHandler returns null while the row is detached.
        Handler handler = convertView.getHandler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || (dataSource == null)) {
                    return;
                }
                showPlaylist();
            }
        };
        if (handler == null) {
            this.handler.post(r);
        } else {
            handler.post(r);
        }

        return convertView;
    }

    /**
     * Wires the daily pager and its all button once per inflation. The content description uses
     * the category name dataSource holds at that moment.
     */
    View getDailyView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this)
                    .inflate(R.layout.inc_radio_home_daily, parent, false);
            convertView.findViewById(R.id.btn_daily_all).setOnClickListener(
                    view -> onDailyAllClicked(view));

            dailyPager = (RadioPagerListView) convertView.findViewById(R.id.daily_pager);
            dailyPager.setOnPagerItemClickListener(pagerItemClickListener);
            dailyPager.setOnRadioPageChangedListener(pageChangedListener);
            dailyPager.setContentDescription(
                    getString(R.string.listen_radio_btn) + dataSource.getCategoryName());

            dailyText = (TextView) convertView.findViewById(R.id.radio_daily_text);
        }

        // Every bind posts hideLoading, which fills the daily pager unless it already has items.
        Handler handler = convertView.getHandler();
        Runnable hideLoadingTask = new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || (dataSource == null)) {
                    return;
                }
                hideLoading();
            }
        };
        if (handler == null) {
            this.handler.post(hideLoadingTask);
        } else {
            handler.post(hideLoadingTask);
        }
        return convertView;
    }

    /**
     * Opens the full daily list, but only while the screen is alive.
     */
    private void onDailyAllClicked(View v) {
        if (isFinishing() || (dataSource == null)) {
            return;
        }

        NClickSender.getInstance().requestClick("rdo.drall");
        Intent intent = new Intent(this, RadioDailyActivity.class);
        startActivity(intent);
    }

    /**
     * Restores the recommend kind from preferences only while it is still -1, defaulting to 0
     * (artist). The check call runs before the change listener is set, so restoring the saved kind
     * sends no click log and saves nothing.
     */
    View getRecommendView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this)
                    .inflate(R.layout.inc_radio_home_recommend, parent, false);

            recommendRadioGroup = (RadioGroup) convertView.findViewById(R.id.radiogroup_racommand);
            if (recommendKind == -1) {
                recommendKind = PreferenceHelper.getInstance().getLastRecommendRadioType();
                if (recommendKind == -1) {
                    recommendKind = 0;
                }

                if (recommendKind == 0) {
                    recommendRadioGroup.check(R.id.btn_recommand_artist);
                } else {
                    recommendRadioGroup.check(R.id.btn_recommand_track);
                }
            }
            recommendRadioGroup.setOnCheckedChangeListener(
                    (radioGroup, i) -> onRecommendKindChanged(radioGroup, i));

            recommendHolder = (LinearLayout) convertView.findViewById(R.id.holder_recommand_pager);
        }

        Handler handler = convertView.getHandler();
        // Each bind posts isLoaded through refreshRecommendView, so the visible recommend pager is
        // filled or reloaded.
        Runnable r = () -> refreshRecommendView();
        if (handler == null) {
            this.handler.post(r);
        } else {
            handler.post(r);
        }

        return convertView;
    }

    /**
     * Maps the checked button to kind 0 or 1 and sends a click log for it. An id for neither
     * button is ignored.
     */
    private void onRecommendKindChanged(RadioGroup radioGroup, int checkedId) {
        if (isFinishing() || (dataSource == null)) {
            return;
        }

        if (checkedId == R.id.btn_recommand_artist) {
            NClickSender.getInstance().requestClick("rdo.atab");
            setRecommendKind(0, true);
        } else if (checkedId == R.id.btn_recommand_track) {
            NClickSender.getInstance().requestClick("rdo.stab");
            setRecommendKind(1, true);
        }
    }

    /**
     * Guards against teardown before touching dataSource inside isLoaded.
     */
    private void refreshRecommendView() {
        if (isFinishing() || (dataSource == null)) {
            return;
        }

        Logger2.debug(TAG, "recommendRadioView request");
        isLoaded();
    }

    /**
     * Like getRecommendView, but the radio button is checked on every inflation, not only when
     * genreKind was unset. This keeps the group in step with genreKind even when a new row is
     * inflated later.
     */
    View getGenreView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this)
                    .inflate(R.layout.inc_radio_home_genre, parent, false);

            genreRadioGroup = (RadioGroup) convertView.findViewById(R.id.radiogroup_genre);
            if (genreKind == -1) {
                genreKind = PreferenceHelper.getInstance().getLastGenreRadioType();
                if (genreKind == -1) {
                    genreKind = 0;
                }
            }

            if (genreKind == 0) {
                genreRadioGroup.check(R.id.btn_genre_domestic);
            } else {
                genreRadioGroup.check(R.id.btn_genre_oversea);
            }
            genreRadioGroup.setOnCheckedChangeListener(
                    (radioGroup, i) -> onGenreKindChanged(radioGroup, i));
            genreHolder = (LinearLayout) convertView.findViewById(R.id.holder_genre_pager);
        }

        Handler handler = convertView.getHandler();
        // Posts refreshGenreList so the visible genre pager is filled after the row is bound.
        Runnable r = () -> refreshGenreView();
        if (handler == null) {
            this.handler.post(r);
        } else {
            handler.post(r);
        }

        return convertView;
    }

    /**
     * Maps the checked button to genre kind 0 (domestic) or 1 (oversea). Unlike the recommend
     * tabs, no click log is sent here.
     */
    private void onGenreKindChanged(RadioGroup radioGroup, int checkedId) {
        if (isFinishing() || (dataSource == null)) {
            return;
        }

        if (checkedId == R.id.btn_genre_domestic) {
            setGenreKind(0, true);
        } else if (checkedId == R.id.btn_genre_oversea) {
            setGenreKind(1, true);
        }
    }

    private void refreshGenreView() {
        if (isFinishing() || (dataSource == null)) {
            return;
        }
        refreshGenreList();
    }

    /**
     * Does nothing until the recent row has been inflated and while dataSource is alive. If logged
     * in, it starts an async load; if logged out, it shows an empty view with a login link
     * instead.
     */
    final void showPlaylist() {

        if (recentPager == null) {
            return;
        }

        if (dataSource == null) {
            return;
        }

        boolean loggedIn = LogInHelper.getInstance().isLoggedIn();

        if (loggedIn) {
            dataSource.loadStationList(this,
                    (result, playlists) -> this.onRecentLoaded(result, playlists));
        } else {
            showEmptyView(recentPager, R.drawable.ra_home_case2, R.string.radio_home_need_login,
                    true);
        }
    }

    /**
     * Three outcomes: success with a list shows the items; success with a null list shows the
     * no-recent-radio empty view; failure clears the pager and may raise the network popup.
     * Success resets needsRefresh so that a later failure can show the popup again.
     */
    private void onRecentLoaded(boolean result, ArrayList<RadioStation> playlists) {
        if (recentPager == null) {
            return;
        }

        if (isFinishing() || (dataSource == null)) {
            return;
        }

        if (result) {
            if (playlists != null) {
                hideEmptyView(recentPager);
                recentPager.setItems(playlists);
            } else {
                showEmptyView(recentPager, R.drawable.ra_home_case1,
                        R.string.radio_home_no_recent_radio, false);
            }
            needsRefresh = false;
        } else {
            hideEmptyView(recentPager);
            recentPager.setItems(null);
            showNetworkErrorPopup();
        }
    }

    /**
     * Only fills the daily pager while it is empty. Daily stations already held by dataSource are
     * used directly; otherwise they are loaded asynchronously. Repeated binds therefore do not
     * reload a populated pager.
     */
    final void hideLoading() {
        if (dailyPager == null) {
            return;
        }
        if (dailyPager.getPagerAdapter().getItemCount() > 0) {
            return;
        }

        if (dataSource.hasDailyStations()) {
            dailyPager.setItems(dataSource.getDailyStations());
            dailyText.setText(dataSource.getCategoryName());
        } else {
            dataSource.loadDailyStations(this,
                    (result, list) -> this.onDailyLoaded(result, list));
        }
    }

    /**
     * A successful load with no list leaves the pager empty and blanks the caption, without
     * showing an empty view. Failure clears the pager and may raise the network popup.
     */
    private void onDailyLoaded(boolean result, ArrayList<RadioStation> list) {
        if (recentPager == null) {
            return;
        }

        if (isFinishing() || (dataSource == null)) {
            return;
        }

        if (result) {
            if (list != null) {
                hideEmptyView(dailyPager);
                dailyPager.setItems(list);
                dailyText.setText(dataSource.getCategoryName());
            } else {
                hideEmptyView(dailyPager);
                dailyPager.setItems(null);
                dailyText.setText("");
            }
            needsRefresh = false;
        } else {
            hideEmptyView(dailyPager);
            dailyPager.setItems(null);
            showNetworkErrorPopup();
        }
    }

    /**
     * Shows the pager for the current recommend kind and hides the other. Each pager is created
     * and added to recommendHolder only the first time its kind is shown. Lists held by dataSource
     * are used only if the pager is still empty; otherwise the pager is cleared and a load is
     * started. The boolean passed to dataSource is true for artist and false for track.
     */
    private void isLoaded() {
        // The holder exists only after getRecommendView has inflated the row. Until then, a kind
        // change is saved but not shown.
        if (recommendHolder == null) {
            return;
        }

        boolean artist = (recommendKind == 0) ? true : false;
        if (artist) {
            if (recommendArtistPager == null) {
                recommendArtistPager = new RadioPagerListView(this);
                recommendArtistPager.setOnPagerItemClickListener(pagerItemClickListener);
                recommendArtistPager.setOnRadioPageChangedListener(pageChangedListener);
                recommendHolder.addView(recommendArtistPager);
            }
            if (recommendArtistPager.getVisibility() != View.VISIBLE) {
                recommendArtistPager.setVisibility(View.VISIBLE);
            }

            if (recommendTrackPager != null) {
                if (recommendTrackPager.getVisibility() != View.GONE) {
                    recommendTrackPager.setVisibility(View.GONE);
                }
            }
            // If the pager already has items, the existing list stays and nothing is reset.
            if (dataSource.hasPopularStations(true)) {
                if (recommendArtistPager.getPagerAdapter().getItemCount() <= 0) {
                    recommendArtistPager.setItems(dataSource.getPopularStations(true));
                }
            } else {
                Logger2.debug(TAG, "setRecommendPager requestRecommendRadioList");
                recommendArtistPager.setItems(null);
                dataSource.loadGenreStations(this,
                        (result, playlists) -> this
                                .onRecommendLoaded(result, playlists), true);
            }
        } else {
            if (recommendTrackPager == null) {
                recommendTrackPager = new RadioPagerListView(this);
                recommendTrackPager.setOnPagerItemClickListener(pagerItemClickListener);
                recommendTrackPager.setOnRadioPageChangedListener(pageChangedListener);
                recommendHolder.addView(recommendTrackPager);
            }
            if (recommendTrackPager.getVisibility() != View.VISIBLE) {
                recommendTrackPager.setVisibility(View.VISIBLE);
            }

            if (recommendArtistPager != null) {
                if (recommendArtistPager.getVisibility() != View.GONE) {
                    recommendArtistPager.setVisibility(View.GONE);
                }
            }

            if (dataSource.hasPopularStations(false)) {
                if (recommendTrackPager.getPagerAdapter().getItemCount() <= 0) {
                    recommendTrackPager.setItems(dataSource.getPopularStations(false));
                }
            } else {
                recommendTrackPager.setItems(null);
                dataSource.loadGenreStations(this,
                        (result, playlists) -> this
                                .onRecommendTrackLoaded(result, playlists), false);
            }
        }
    }

    /**
     * Handles the artist recommend load. Failure clears the pager and may raise the network popup;
     * any success, even with a null list, clears needsRefresh.
     */
    private void onRecommendLoaded(boolean result, ArrayList<RadioStation> list) {
        Logger2.debug(TAG, "setRecommendPager requestRecommendRadioList - onCallback");

        if (recommendArtistPager == null) {
            return;
        }
        if (recommendHolder == null) {
            return;
        }

        if (isFinishing() || (dataSource == null)) {
            return;
        }

        if (result) {
            if (list != null) {
                hideEmptyView(recommendArtistPager);
                recommendArtistPager.setItems(list);
            } else {
                hideEmptyView(recommendArtistPager);
                recommendArtistPager.setItems(null);
            }

            needsRefresh = false;
        } else {
            hideEmptyView(recommendArtistPager);
            recommendArtistPager.setItems(null);
            showNetworkErrorPopup();
        }
    }

    /**
     * Handles the track recommend load and follows the same rules as onRecommendLoaded, applied to
     * recommendTrackPager.
     */
    private void onRecommendTrackLoaded(boolean result, ArrayList<RadioStation> list) {

        if (recommendTrackPager == null) {
            return;
        }

        if (recommendHolder == null) {
            return;
        }

        if (isFinishing() || (dataSource == null)) {
            return;
        }

        if (result) {
            if (list != null) {
                hideEmptyView(recommendTrackPager);
                recommendTrackPager.setItems(list);
            } else {
                hideEmptyView(recommendTrackPager);
                recommendTrackPager.setItems(null);
            }
            needsRefresh = false;
        } else {
            hideEmptyView(recommendTrackPager);
            recommendTrackPager.setItems(null);
            showNetworkErrorPopup();
        }
    }

    /**
     * The genre counterpart of isLoaded. Each pager is created lazily inside genreHolder and only
     * the current kind is shown. Lists are taken from dataSource's theme stations when present, or
     * loaded with true for domestic and false for oversea.
     */
    private void refreshGenreList() {
        if (genreHolder == null) {
            return;
        }

        boolean domestic = (genreKind == 0);
        if (domestic) {
            if (genreDomesticPager == null) {
                genreDomesticPager = new RadioPagerListView(this);
                genreDomesticPager.setOnPagerItemClickListener(pagerItemClickListener);
                genreDomesticPager.setOnRadioPageChangedListener(pageChangedListener);
                genreHolder.addView(genreDomesticPager);
            }
            if (genreDomesticPager.getVisibility() != View.VISIBLE) {
                genreDomesticPager.setVisibility(View.VISIBLE);
            }

            if (genreOverseaPager != null) {
                if (genreOverseaPager.getVisibility() != View.GONE) {
                    genreOverseaPager.setVisibility(View.GONE);
                }
            }

            if (dataSource.hasThemeStations(true)) {
                if (genreDomesticPager.getPagerAdapter().getItemCount() <= 0) {
                    genreDomesticPager.setItems(dataSource.getThemeStations(true));
                }
            } else {
                genreDomesticPager.setItems(null);
                dataSource.loadThemeStations(this,
                        (result, playlists) -> this
                                .onGenreLoaded(result, playlists), true);
            }
        } else {
            if (genreOverseaPager == null) {
                genreOverseaPager = new RadioPagerListView(this);
                genreOverseaPager.setOnPagerItemClickListener(pagerItemClickListener);
                genreOverseaPager.setOnRadioPageChangedListener(pageChangedListener);
                genreHolder.addView(genreOverseaPager);
            }
            if (genreOverseaPager.getVisibility() != View.VISIBLE) {
                genreOverseaPager.setVisibility(View.VISIBLE);
            }

            if (genreDomesticPager != null) {
                if (genreDomesticPager.getVisibility() != View.GONE) {
                    genreDomesticPager.setVisibility(View.GONE);
                }
            }

            if (dataSource.hasThemeStations(false)) {
                if (genreOverseaPager.getPagerAdapter().getItemCount() <= 0) {
                    genreOverseaPager.setItems(dataSource.getThemeStations(false));
                }
            } else {
                genreOverseaPager.setItems(null);
                // Inline callback for the oversea load. It applies the same guards and outcomes as
                // onGenreLoaded, but to genreOverseaPager.
                dataSource.loadThemeStations(this, new RadioListCallback() {
                    @Override
                    public void onCallback(boolean result, ArrayList<RadioStation> list) {
                        if (genreOverseaPager == null) {
                            return;
                        }

                        if (genreHolder == null) {
                            return;
                        }

                        if (isFinishing() || (dataSource == null)) {
                            return;
                        }

                        if (result) {
                            if (list != null) {
                                hideEmptyView(genreOverseaPager);
                                genreOverseaPager.setItems(list);
                            } else {
                                hideEmptyView(genreOverseaPager);
                                genreOverseaPager.setItems(null);
                            }
                            needsRefresh = false;
                        } else {
                            hideEmptyView(genreOverseaPager);
                            genreOverseaPager.setItems(null);
                            showNetworkErrorPopup();
                        }
                    }
                }, false);
            }
        }
    }

    /**
     * Handles the domestic genre load. Failure clears the pager and may raise the network popup;
     * success clears needsRefresh.
     */
    private void onGenreLoaded(boolean result, ArrayList<RadioStation> list) {
        if (genreDomesticPager == null) {
            return;
        }
        if (genreHolder == null) {
            return;
        }

        if (isFinishing() || (dataSource == null)) {
            return;
        }

        if (result) {
            if (list != null) {
                hideEmptyView(genreDomesticPager);
                genreDomesticPager.setItems(list);
            } else {
                hideEmptyView(genreDomesticPager);
                genreDomesticPager.setItems(null);
            }
            needsRefresh = false;
        } else {
            hideEmptyView(genreDomesticPager);
            genreDomesticPager.setItems(null);
            showNetworkErrorPopup();
        }
    }

    /**
     * Shows at most one popup per failure burst. For example, if three sections fail together, the
     * first call sets both flags and shows the dialog, and the other two return early. After the
     * dialog is dismissed, needsRefresh stays set until some load succeeds, so further failures
     * stay silent.
     */
    final void showNetworkErrorPopup() {

        if (loadingDialogShown) {
            return;
        }
        if (needsRefresh) {
            return;
        }

        loadingDialogShown = true;
        needsRefresh = true;

        // Both flags are set before this check, so when the activity is not a fragment host, no
        // dialog is created and the flags stay set.
        if (!ActivityUtils.isFragmentHost(this)) {
            return;
        }

        DialogFactory.createDialog(this).content(R.string.network_not_connect)
                .positiveText(R.string.confirm)
                .dismissListener((DialogInterface.OnDismissListener) dialogInterface
                        -> onErrorPopupDismissed(dialogInterface))
                .show();
    }

    /**
     * Clears only loadingDialogShown; needsRefresh is left for a successful load to reset.
     */
    private void onErrorPopupDismissed(DialogInterface dialog) {
        loadingDialogShown = false;
    }

    /**
     * Shared by all six pagers. It maps the station's type string to a radio type, picks a click
     * log code from the pager whose adapter owns the item, and then starts the player.
     */
    PagerItemClickListener pagerItemClickListener = new PagerItemClickListener() {

        @Override
        public void onPagerItemClick(RadioPagerAdapter pagerAdapter, View v,
                RadioStation station) {
            if (station == null) {
                return;
            }

            if (isFinishing() || (dataSource == null)) {
                return;
            }

            String logCode = null;
            int radioType = -1;
            // String.matches treats its argument as a regex that must match the whole string, so
            // only the exact type names hit. Any other type leaves radioType at -1.
            if (station.getRadioType().matches("artist")) {
                radioType = 1;
            } else if (station.getRadioType().matches("track")) {
                radioType = 0;
            } else if (station.getRadioType().matches("genre")) {
                radioType = 2;
            } else if (station.getRadioType().matches("daily")) {
                radioType = 3;
            }

            // Adapters are compared by identity, so a pager that has not been created yet (null)
            // can never match.
            if ((recentPager != null) && (pagerAdapter == recentPager.getPagerAdapter())) {
                logCode = "rdo.recent";
            } else if ((dailyPager != null) && (pagerAdapter == dailyPager.getPagerAdapter())) {
                logCode = "rdo.drlist";
            } else if (
                    (recommendArtistPager != null) && (pagerAdapter == recommendArtistPager
                            .getPagerAdapter())) {
                logCode = "rdo.alist";
            } else if (
                    (recommendTrackPager != null) && (pagerAdapter == recommendTrackPager
                            .getPagerAdapter())) {
                logCode = "rdo.slist";
            } else if ((genreDomesticPager != null) && (pagerAdapter == genreDomesticPager
                    .getPagerAdapter())) {

                // In the domestic genre pager, seeds 1 to 9 each have their own code. Any other
                // seed leaves logCode null, so no click is logged.
                if (station.getSeed() == 1) {
                    logCode = "rdg.kbal";
                } else if (station.getSeed() == 2) {
                    logCode = "rdg.kdan";
                } else if (station.getSeed() == 3) {
                    logCode = "rdg.khip";
                } else if (station.getSeed() == 4) {
                    logCode = "rdg.krock";
                } else if (station.getSeed() == 5) {
                    logCode = "rdg.kfolk";
                } else if (station.getSeed() == 6) {
                    logCode = "rdg.kindi";
                } else if (station.getSeed() == 7) {
                    logCode = "rdg.ktrot";
                } else if (station.getSeed() == 8) {
                    logCode = "rdg.kkid";
                } else if (station.getSeed() == 9) {
                    logCode = "rdg.kccm";
                }
            } else if ((genreOverseaPager != null) && (pagerAdapter == genreOverseaPager
                    .getPagerAdapter())) {
                // In the oversea genre pager, seeds 10 to 19 each have their own code. Any other
                // seed sends no log.
                if (station.getSeed() == 10) {
                    logCode = "rdg.fpop";
                } else if (station.getSeed() == 11) {
                    logCode = "rdg.frock";
                } else if (station.getSeed() == 12) {
                    logCode = "rdg.fhip";
                } else if (station.getSeed() == 13) {
                    logCode = "rdg.frnb";
                } else if (station.getSeed() == 14) {
                    logCode = "rdg.felect";
                } else if (station.getSeed() == 15) {
                    logCode = "rdg.fjpop";
                } else if (station.getSeed() == 16) {
                    logCode = "rdg.fworld";
                } else if (station.getSeed() == 17) {
                    logCode = "rdg.fnew";
                } else if (station.getSeed() == 18) {
                    logCode = "rdg.fjazz";
                } else if (station.getSeed() == 19) {
                    logCode = "rdg.fclassic";
                }

            }
            // The logged position is 1-based: the first item, at indexOf 0, is sent as position 1,
            // together with the seed as text.
            if (logCode != null) {
                int position = pagerAdapter.indexOf(station);
                NClickSender.getInstance()
                        .requestClickWithResult(logCode, position + 1,
                                String.valueOf(station.getSeed()));
            }
            // Playback starts whether or not a log code was found.
            RadioUtils.startRadioPlayer(RadioHomeActivity.this, radioType, station.getSeed());
            overridePendingTransition(0, 0);
        }
    };

    /**
     * Sends one page-change click log per pager. A callback that reports the same page index twice
     * is ignored, and a pager that matches none of the fields sends nothing.
     */
    PageChangeListener pageChangedListener = new PageChangeListener() {

        @Override
        public void onPageChanged(RadioPagerListView pagerListView, int prevPagerIndex,
                int curPagerIndex) {
            if (prevPagerIndex == curPagerIndex) {
                return;
            }

            if (pagerListView == recentPager) {
                NClickSender.getInstance().requestClick("rdo.rpage");
            } else if (pagerListView == dailyPager) {
                NClickSender.getInstance().requestClick("rdo.drpage");
            } else if (pagerListView == recommendArtistPager) {
                NClickSender.getInstance().requestClick("rdo.apage");
            } else if (pagerListView == recommendTrackPager) {
                NClickSender.getInstance().requestClick("rdo.spage");
            } else if (pagerListView == genreDomesticPager) {
                NClickSender.getInstance().requestClick("rdg.kpage");
            } else if (pagerListView == genreOverseaPager) {
                NClickSender.getInstance().requestClick("rdg.fpage");
            }

        }
    };

}
