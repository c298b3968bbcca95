/*
 * Runs the app's main screen: a fragment stack inside the content holder with the home fragment at
 * its base, a left side-menu drawer, and a bottom mini-player panel whose mode follows the visible
 * fragment or radio playback. Startup takes one of two paths: if permissions, app data and the
 * adult check allow it, onCreate goes straight to the tutorial or startup tasks and handles the
 * launch intent; otherwise it stores that intent, runs the intro activity, and finishes the work
 * in onActivityResult, onRequestPermissionsResult and resumeStartup. Each incoming intent passes a
 * login gate, may open a screen named by class, and then has its listen extras turned into
 * background tasks that load tracks and start playback. Menu keys map to home categories or
 * fragment classes, which are shown 300 ms after the home fragment is restored. The event bus, the
 * playback listener, the network monitor and the drawer listener are attached in onStart and
 * detached in onStop.
 */
package com.nhn.android.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.navercorp.npush.FcmMessaging;
import com.nhn.android.music.album.ReleaseAlbumListHolderFragment;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.response.DirectTrackListConverter;
import com.nhn.android.music.browse.request.AlbumRequestFactory;
import com.nhn.android.music.browse.request.MediaIdKey;
import com.nhn.android.music.browse.request.RequestLauncher;
import com.nhn.android.music.card.BannerSubject;
import com.nhn.android.music.card.CardTypeHolder;
import com.nhn.android.music.chart.ChartHolderFragment;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LoginStateListener;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.controller.TrackDownloadLauncher;
import com.nhn.android.music.genre.GenreListFragment;
import com.nhn.android.music.home.MainHomeFragment;
import com.nhn.android.music.home.MusicianIdManager;
import com.nhn.android.music.home.my.MyTabDataManager;
import com.nhn.android.music.league.MusicianLeagueHolderFragment;
import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.LikeKeys;
import com.nhn.android.music.like.data.LikeInfoCache;
import com.nhn.android.music.miniplayer.BottomRegionPanelContentView;
import com.nhn.android.music.miniplayer.PanelCallback;
import com.nhn.android.music.model.entry.Banner;
import com.nhn.android.music.model.entry.RadioStation;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.cart.CartListFragment;
import com.nhn.android.music.mymusic.cart.CartManager;
import com.nhn.android.music.mymusic.cloud.CloudListFragment;
import com.nhn.android.music.mymusic.downloaded.DownloadedMusicHolderFragment;
import com.nhn.android.music.mymusic.local.LocalMusicHolderFragment;
import com.nhn.android.music.mymusic.purchase.PurchaseRentListHolderFragment;
import com.nhn.android.music.notice.NoticeManager;
import com.nhn.android.music.permission.PermissionUtils;
import com.nhn.android.music.playback.ChoiceListener;
import com.nhn.android.music.playback.NotificationSettingDialog;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackService;
import com.nhn.android.music.player.MusicPlayerActivity;
import com.nhn.android.music.player.MusicPlayerFragment;
import com.nhn.android.music.playlist.PlayListActivityResolver;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.popup.BottomNotificationHelper;
import com.nhn.android.music.popup.MainHolderDialogHelper;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.push.PushManager;
import com.nhn.android.music.push.PushPopupInfo;
import com.nhn.android.music.push.response.PushPopupResponse;
import com.nhn.android.music.search.ui.MusicSearchHolderFragment;
import com.nhn.android.music.search.ui.MusicSearchRecognitionActivity;
import com.nhn.android.music.settings.SettingFragment;
import com.nhn.android.music.sidemenu.SideMenuContainerView;
import com.nhn.android.music.sidemenu.SideMenuListener;
import com.nhn.android.music.tag.TagEndSortType;
import com.nhn.android.music.tag.TagPlaceholder;
import com.nhn.android.music.tag.ui.BigToastDialog;
import com.nhn.android.music.tag.ui.TagEndFragment;
import com.nhn.android.music.tag.ui.TagListHolderFragment;
import com.nhn.android.music.task.ChartTask;
import com.nhn.android.music.task.ListenUrlTask;
import com.nhn.android.music.task.MyAlbumTracksTask;
import com.nhn.android.music.task.RecentRadioStationTask;
import com.nhn.android.music.task.TrackInfoTask;
import com.nhn.android.music.tutorial.TutorialActivity;
import com.nhn.android.music.urlsheme.SchemeResultCache;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.DisplayUtils;
import com.nhn.android.music.utils.InComponentProgressDialog;
import com.nhn.android.music.utils.IntentUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.NetworkMonitorFactory;
import com.nhn.android.music.utils.NetworkStateMonitor;
import com.nhn.android.music.utils.NetworkUtils;
import com.nhn.android.music.utils.ProgressControllers;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.RadioUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.StatusBarUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.ViewClickHelper;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.utils.WeakObserverRegistry;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.utils.cache.PaletteDiskCache;
import com.nhn.android.music.utils.cache2.TagContentCache;
import com.nhn.android.music.video.VideoHolderFragment;
import com.nhn.android.music.view.activities.IntroActivity;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.component.ContentHolderLayout;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhn.android.music.view.listener.BackKeyDispatcher;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class MainHolderActivity extends ParentsActivity implements ContentNavigator, ChoiceListener {

    /**
     * Set to true on the current intent once handleFragmentExtra has shown a fragment, and removed
     * again in onPause and onUserLeaveHint, so the flag lasts only while the activity stays in
     * front.
     */
    static final String EXTRA_SWITCH_FRAGMENT = "EXTRA_SWITCH_FRAGMENT";

    private static final String LOG_TAG = MainHolderActivity.class.getSimpleName();

    /**
     * Request codes for startActivityForResult; intro and tutorial share one branch in
     * onActivityResult, and REQUEST_CREATE_TAG is handled there with a toast dialog and the new
     * tag's screen.
     */
    private static final int REQUEST_START_INTRO = 1;
    private static final int REQUEST_START_TUTORIAL = 3;
    private static final int REQUEST_CREATE_TAG = 2;

    /**
     * Codes matched in onRequestPermissionsResult (the first three) and in onActivityResult
     * (REQUEST_CODE_NOTI, which reloads the banner and push registration).
     */
    private static final int REQUEST_CODE_CHECKPERMISSION = 9995;
    private static final int REQUEST_CODE_FRAGMENT_PERMISSION = 9996;
    private static final int REQUEST_CODE_MEDIASEARCH = 9997;
    private static final int REQUEST_CODE_NOTI = 9801;

    /**
     * Passed when opening the system app-details screen; onActivityResult has no branch for it, so
     * the result falls to the default case.
     */
    private static final int REQUEST_CODE_APP_SETTINGS = 9800;

    /**
     * Top of the window's visible display frame in pixels, written by setupDecorView after the
     * first layout; it stays zero until that posted call runs and is shared by every instance.
     */
    public static int statusBarOffset;

    @SuppressWarnings("unused")
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        // Leaving through Home closes the drawer so it is not still open when the user returns.
        closeSideMenu();

        // 아래 Home을 누른경우 EXTRA_SWITCH_FRAGMENT값을 삭제하여 한번더 호출되지 않게 한다.
        Intent currentIntent = getIntent();
        if (currentIntent != null) {
            currentIntent.removeExtra(EXTRA_SWITCH_FRAGMENT);
        }
    }

    @Override
    protected boolean isLandscapeAllowed() {
        // Parent class asks this to decide on landscape; the answer comes straight from the stored
        // user preference.
        return PreferenceHelper.getInstance().isAllowLandscape();
    }

    /**
     * Created in onCreate, but monitoring only runs between onStart and onStop.
     */
    private NetworkStateMonitor networkMonitor;
    /**
     * Launch intent held while the intro runs; resumeStartup handles it and then clears it, so it
     * is replayed at most once.
     */
    private Intent pendingIntent;
    private FragmentStackManager fragmentStack;
    /**
     * Base entry of the stack; switchHomeCategory restores it instead of pushing a new home
     * instance.
     */
    private MainHomeFragment homeFragment;
    /**
     * Last known orientation, compared in onConfigurationChanged so observers hear only real
     * changes.
     */
    private int orientation;
    /**
     * Set through setTransitionsEnabled and consumed once by refreshIfNeeded after a fragment is
     * removed.
     */
    private boolean needsRefresh;
    /**
     * True only once onCreate has run to its end; the early finish paths leave it false, so
     * onDestroy skips reloading user preferences for them.
     */
    private boolean initialized;
    private SideMenuListener sideMenuListener = new SideMenuActions(this);

    private ContentHolderLayout contentHolder;
    private MainHolderDialogHelper guideHelper;
    /**
     * Points at a static method, so the listener holds no reference to this activity; it is added
     * in onCreate and removed in onDestroy.
     */
    private LoginStateListener loginStateListener = MainHolderActivity::refreshUserData;
    BottomRegionPanelContentView miniPlayer;
    SideMenuContainerView sideMenu;

    /**
     * 미니플레이어 이벤트 listener
     */
    private final PanelCallback miniPlayerListener = new MiniPlayerPanelCallback(this);

    /**
     * Zero until the first size callback, which lets onLayoutSizeChanged tell the first layout
     * from a later width change.
     */
    private int layoutWidth;
    /**
     * Progress wrapper bound to the first child of the content view; showPlaylist dismisses it.
     */
    private InComponentProgressDialog screenTracker;

    private MainDrawerLayout drawerLayout;
    /**
     * Added to the drawer in onStart and removed in onStop, so drawer events reach this activity
     * only while it is started.
     */
    private DrawerLayout.DrawerListener drawerListener = new SideMenuDrawerListener(this);

    /**
     * Dialog shown after a tag is created; onBackPressed and onDestroy dismiss it while it is
     * showing.
     */
    private BigToastDialog tagDialog;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.debug(LOG_TAG, "------------- MainHolderActivity onCreate");

        // 태스크 루트가 아닌데 런처에서 실행된 경우 중복 인스턴스를 종료한다.
        if (!isTaskRoot()) {
            // If another instance already roots this task and this one came from the launcher,
            // finishing here returns the user to the existing one.
            final Intent rootIntent = getIntent();
            // getAction can return null, hence the null test before equals.
            final String rootIntentAction = rootIntent.getAction();
            if (rootIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && rootIntentAction != null
                    && rootIntentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                // Returning before setContentView leaves every view field null; onDestroy and
                // onResume check for that case.
                return;
            }
        }

        setChainCallerSupported(true);

        // Style value 2 is the same value onSelectionChanged uses for non-dark styles.
        StatusBarUtils.setStatusBarStyle(getWindow(), 2);
        orientation = getOrientation();

        Intent launchIntent = getIntent();
        // Any failure while inflating or binding the layout is logged, a toast is shown, and the
        // activity finishes instead of running with missing views.
        try {
            setContentView(R.layout.main_holder_activity_layout);
            contentHolder = (ContentHolderLayout) findViewById(R.id.content_holder);
            // Posted so the decor view has been laid out before its visible frame is read; read
            // too early, the frame top can still be zero.
            contentHolder.post(this::setupDecorView);

            contentHolder.setLayoutSizeChangedListener((w, h) -> onLayoutSizeChanged(w, h));
        } catch (Exception e) {
            NeloLog.error("MAIN_ACTIVITY", Log.getStackTraceString(e));
            ToastUtils.showResToast(R.string.main_activity_not_started);
            finish();
            return;
        }

        miniPlayer = (BottomRegionPanelContentView) findViewById(R.id.mini_player_view);
        // The mini player is bound before any fragment is shown, because showFragmentWithTag and
        // updateMiniPlayerMode touch it.
        miniPlayer.initialize(this, miniPlayerListener);

        guideHelper = new MainHolderDialogHelper(this);
        screenTracker = new InComponentProgressDialog(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), MainHolderActivity.class.getSimpleName());

        homeFragment = new MainHomeFragment();
        fragmentStack = new FragmentStackManager(getSupportFragmentManager(), R.id.content_holder);
        // The home fragment becomes the first entry of the stack; later screens are pushed on top
        // of it.
        fragmentStack.showFragment(homeFragment);

        drawerLayout = (MainDrawerLayout) findViewById(R.id.main_sliding_drawer);
        sideMenu = (SideMenuContainerView) findViewById(R.id.side_menu_content);
        sideMenu.setOnListItemClickListener(sideMenuListener);
        // Paired with removeLoginStateListener in onDestroy.
        LogInHelper.getInstance().addLoginStateListener(loginStateListener);

        networkMonitor = new NetworkMonitorFactory().createNetworkMonitor(this, MainHolderActivity::onNetworkStateChanged);

        // Goes straight ahead only when permissions are granted, app data is loaded, and an adult
        // check is not running on a live network. For example, offline with an adult check in
        // progress the last term is true, so startup proceeds; online with the check in progress
        // it takes the intro path.
        if (PermissionUtils.hasPermissions(this) && MusicApplication.isDataLoaded() && !(NetworkUtils.isNetworkConnected(this) && LogInHelper.getInstance().isAdultCheckInProgress())) {

            // A first run opens the tutorial, and its result re-enters through onActivityResult;
            // otherwise startup tasks run unless checkDownloadPopups reports that it handled
            // popups.
            if (!PreferenceHelper.getInstance().isTutorialShown()) {
                startTutorial();
            } else {
                if (!guideHelper.checkDownloadPopups()) {
                    runStartupTasks();
                }
            }
            // The launch intent is handled here even when the tutorial has just been started.
            handleIntent(launchIntent);
        } else {
            // Deferred: resumeStartup handles this intent after the intro and the permission
            // checks finish.
            pendingIntent = launchIntent;
            startIntro();
        }

        // Opening from the launcher resets the cooldown of the notification-setting dialog.
        if (IntentUtils.isLauncherIntent(getIntent())) {
            NotificationSettingDialog.resetCooldown();
        }

        // Musician id is requested on every creation; refreshUserData requests it again after a
        // login.
        MusicianIdManager.getInstance().requestMusicianId();

        initialized = true;
    }

    private void setupDecorView() {
        Rect rectangle = new Rect();
        Window window = getWindow();

        window.getDecorView().setBackgroundResource(R.color.white);
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // Top offset of the visible frame, which is the status bar height when the window draws
        // below it.
        statusBarOffset = rectangle.top;
    }

    private void onLayoutSizeChanged(int width, int height) {
        // The first callback only records the width. Later, a change such as 1080 to 1920 pixels
        // on rotation closes the drawer so it does not keep its old geometry.
        if (layoutWidth > 0 && layoutWidth != width) {
            closeSideMenu();
        }

        layoutWidth = width;
    }

    /**
     * Static and free of activity state; a reconnect only asks the My tab data to refresh.
     */
    private static void onNetworkStateChanged(NetworkStateMonitor.State state) {
        if (NetworkUtils.isConnected(state)) {
            MyTabDataManager.getInstance().requestRefresh();
        }
    }

    /**
     * Launches the intro without an animation; its result returns as REQUEST_START_INTRO.
     */
    private void startIntro() {
        Intent introIntent = new Intent();
        introIntent.setClass(getApplicationContext(), IntroActivity.class);
        introIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(introIntent, REQUEST_START_INTRO);
    }

    /**
     * Same launch pattern as the intro, but the result returns as REQUEST_START_TUTORIAL, which
     * onActivityResult handles in the same branch.
     */
    private void startTutorial() {
        Intent introIntent = new Intent();
        introIntent.setClass(getApplicationContext(), TutorialActivity.class);
        introIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(introIntent, REQUEST_START_TUTORIAL);
    }

    @SuppressWarnings("unused")
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @SuppressWarnings("unused")
    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();

        // Covers the case where onCreate finished the activity early, before the views were bound.
        if (isFinishing()) {
            return;
        }

        View decorView = getWindow().getDecorView();
        View rootView = decorView.findViewById(android.R.id.content);
        if (rootView != null && (rootView instanceof ViewGroup)) {
            // Bottom notification views left from an earlier screen are removed when the activity
            // comes back.
            if (BottomNotificationHelper.isAnyNotificationShowing()) {
                BottomNotificationHelper.removeNotificationViews();
            }
        }

        if (miniPlayer != null) {
            miniPlayer.onResume();
        }

        // The display mode is recomputed on resume, because playback may have switched to or from
        // radio while the activity was hidden.
        updateMiniPlayerMode();

        // Reloads the My tab data each time the activity resumes.
        MyTabDataManager.getInstance().load(true);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (miniPlayer != null) {
            miniPlayer.onPause();
        }

        // A progress dialog still showing when the activity pauses is reset, so it does not stay
        // up over another screen.
        if (ProgressDialogHelper.isShowing()) {
            ProgressDialogHelper.reset();
        }

        // Drops the switch flag so a resumed activity does not treat the launch intent as freshly
        // switched.
        Intent currentIntent = getIntent();
        if (currentIntent != null) {
            currentIntent.removeExtra(EXTRA_SWITCH_FRAGMENT);
        }

    }

    @SuppressWarnings("unused")
    public void isLoaded() {
        LikeInfoCache.getInstance().clear();

        ViewClickHelper.clearClickTimes();

        MyTabDataManager.getInstance().clearData();
    }

    @SuppressWarnings("unused")
    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        Logger2.debug(LOG_TAG, "------------- MainHolderActivity onDestroy");

        // User preferences are reloaded at most once per fully created instance, and the flag is
        // cleared so a repeated call does nothing.
        if (initialized) {
            MusicApplication.loadUserPreferences();
            initialized = false;
        }

        // Pushes an empty banner to banner subscribers as the activity goes away.
        BannerSubject.onNext(new Banner());
        LogInHelper.getInstance().removeLoginStateListener(loginStateListener);
        ProgressDialogHelper.dismiss();
        isLoaded();
        PaletteDiskCache.getInstance().release();

        // The null checks cover the early-finish paths in onCreate, where these fields were never
        // set.
        if (fragmentStack != null) {
            fragmentStack.clearFragmentStack();
            fragmentStack = null;
        }

        if (miniPlayer != null) {
            miniPlayer.release();
            miniPlayer = null;
        }

        if (sideMenu != null) {
            sideMenu.clearSelection();
            sideMenu = null;
        }

        if (tagDialog != null && tagDialog.isShowing()) {
            tagDialog.dismiss();
            tagDialog = null;
        }

        pendingIntent = null;
        homeFragment = null;
        contentHolder = null;
        // The superclass runs last, after every listener and view held by this activity has been
        // released.
        super.onDestroy();
    }

    /**
     * The drawer is closed first, and navigateToScreen delays most screen changes by 300 ms so the
     * close animation can play before the content changes.
     */
    void navigateToMenuItem(String itemKey) {
        closeSideMenu();
        navigateToScreen(itemKey);
    }

    /**
     * Posts the handling of a newly shown fragment to the main thread.
     */
    private void postFragmentShown(final CommonContentFragment fragment) {
        // Null is ignored, since callers pass getCurrentFragment, which returns null after
        // destroy.
        if (fragment == null) {
            return;
        }

        // Posted to the main looper, so the shown-fragment update runs after the current stack
        // change has returned.
        new Handler(Looper.getMainLooper()).post(new FragmentShownUpdater(this, fragment));
    }

    private void showHomeCategoryDelayed(final MainHomeFragment.HomeCategoryType category) {
        // The 300 ms delay matches the other menu navigations that wait for the drawer to close.
        new Handler(Looper.getMainLooper()).postDelayed(() -> showHomeCategory(category), 300);
    }

    private void showHomeCategory(MainHomeFragment.HomeCategoryType category) {
        switchHomeCategory(category);
        // After the category changes, the home fragment's screen name is updated for the new
        // category.
        homeFragment.updateScreenName();
    }

    /**
     * Each known key either switches a home category or opens a fragment class over the restored
     * home, and sends its own click statistic code. Keys not matched in the first group fall to
     * the else branch, which requires a login: a logged-out user gets the login dialog even for a
     * key none of the three inner branches matches.
     */
    private void navigateToScreen(String itemKey) {
        if (itemKey == null) {
            return;
        }

        if (itemKey.equals("MUSIC_HOME")) {
            showHomeCategoryDelayed(MainHomeFragment.HomeCategoryType.TODAY);
            NClickSender.getInstance().requestClick("smn.home");
        } else if (itemKey.equals("TAG_HOME")) {
            showHomeCategoryDelayed(MainHomeFragment.HomeCategoryType.TAG);
            NClickSender.getInstance().requestClick("smn.jamm");
        } else if (itemKey.equals("MY_MUSIC")) {
            showHomeCategoryDelayed(MainHomeFragment.HomeCategoryType.MY_MUSIC);
            NClickSender.getInstance().requestClick("smn.my");

        } else if (itemKey.equals("TOP100")) {
            showFragmentDelayed(ChartHolderFragment.class, true);
            NClickSender.getInstance().requestClick("smn.top100");
        } else if (itemKey.equals("ITEM_TOP100")) {
            showFragmentDelayed(ReleaseAlbumListHolderFragment.class, true);
            NClickSender.getInstance().requestClick("smn.new");
        } else if (itemKey.equals("GENRE_MUSIC")) {
            showFragmentDelayed(GenreListFragment.class, true);
            NClickSender.getInstance().requestClick("smn.genre");
        } else if (itemKey.equals("MUSICIAN_LEAGUE")) {
            showFragmentDelayed(MusicianLeagueHolderFragment.class, true);
            NClickSender.getInstance().requestClick("smn.mlg");
        } else if (itemKey.equals("MUSIC_VIDEO")) {
            showFragmentDelayed(VideoHolderFragment.class, true);
            NClickSender.getInstance().requestClick("smn.video");
        } else if (itemKey.equals("RADIO")) {
            // Radio opens only when the network check passes; the click statistic is sent in
            // either case.
            if (PopupDialogHelper.checkNetworkAvailable()) {
                RadioUtils.startRadioHome(this, true);
            }
            NClickSender.getInstance().requestClick("smn.radio");
        } else if (itemKey.equals("DOWNLOADED_MUSIC")) {
            showFragmentDelayed(DownloadedMusicHolderFragment.class, true);
            NClickSender.getInstance().requestClick("smn.saved");
        } else if (itemKey.equals("LOCAL_MUSIC")) {
            showFragmentDelayed(LocalMusicHolderFragment.class, true);
            NClickSender.getInstance().requestClick("smn.phone");
        } else if (itemKey.equals("SEARCH")) {
            showFragmentDelayed(MusicSearchHolderFragment.class, true);
            NClickSender.getInstance().requestClick("smn.search");
        } else if (itemKey.equals("MUSIC_SEARCH")) {
            // Music recognition opens as a separate activity, not as a fragment on the stack.
            openMusicSearch(true);
            NClickSender.getInstance().requestClick("smn.sound");
        } else if (itemKey.equals("SETTINGS")) {
            showFragmentDelayed(SettingFragment.class, true);
            NClickSender.getInstance().requestClick("smn.set");
        } else {
            // Purchase history, cloud music and the cart all need a logged-in user.
            if (!ensureLoggedIn()) {
                return;
            }
            if (itemKey.equals("PURCHASE_HISTORY")) {
                showFragmentDelayed(PurchaseRentListHolderFragment.class, true);
                NClickSender.getInstance().requestClick("smn.buylist");
            } else if (itemKey.equals("NDRIVE_MUSIC")) {
                // The cloud screen opens only if the access check runs the callback.
                CloudListFragment.checkAccessAndRun(this, this::showCloudList);
                NClickSender.getInstance().requestClick("smn.ndrive");
            } else if (itemKey.equals("MUSIC_CART")) {
                CartManager.getInstance().openCartScreen(this);
                NClickSender.getInstance().requestClick("smn.cart");
            }
        }
    }

    private void showCloudList() {
        this.showFragmentDelayed(CloudListFragment.class, true);
    }

    /**
     * Shows the login-required dialog and returns false when logged out; an exception while
     * showing the dialog is ignored and still yields false.
     */
    private boolean ensureLoggedIn() {
        if (!LogInHelper.getInstance().isLoggedIn()) {
            try {
                PopupDialogHelper.showDialog(R.string.msg_login_require);
            } catch (Exception e) {
            }

            return false;
        }

        return true;
    }

    @SuppressLint("NewApi")
    private static void refreshUserData(boolean loggedIn) {
        if (loggedIn) {
            MyTabDataManager.getInstance().load(true);
            LikeInfoCache.getInstance().clear();

            TagContentCache.clearCache();
            com.nhn.android.music.utils.cache2.LikeInfoCache.clearCache();

            // 사용자 로그인 후 아티스트 아이디 획득
            MusicianIdManager.getInstance().requestMusicianId();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent goes through the same routing as the launch intent, and the orientation
        // is read again afterwards.
        handleIntent(intent);
        orientation = getOrientation();
    }

    /**
     * launch intent 중 특정 screen을 보여주어야하는 intent일 경우의 처리
     * <p>
     * EXTRA_CLASSNAME : 보여야 하는 fragment name
     * EXTRA_FRAGMENT_TOKEN : 기존 fragment를 찾기 위한 token.
     */
    private void handleFragmentExtra(Intent launchintent) {
        Bundle bundle;

        try {
            String fragmentToShow = launchintent.getStringExtra("EXTRA_CLASSNAME");
            String fragmentToken = launchintent.getStringExtra("EXTRA_FRAGMENT_TOKEN");
            if (fragmentToShow != null) {
                // The class is loaded by the name in the extra; an unknown name throws
                // ClassNotFoundException, which the catch below logs.
                Class fCls = Class.forName(fragmentToShow);
                // Player 겨우 특별히 처리
                if (fCls.isAssignableFrom(MusicPlayerFragment.class)) {
                    startActivity(MusicPlayerActivity.createIntent(this));
                    return;
                }

                // asSubclass throws ClassCastException unless the class is a
                // CommonContentFragment; the catch then returns before any deferred handling is
                // posted.
                Class<? extends CommonContentFragment> fragmentClass = Class.forName(fragmentToShow).asSubclass(CommonContentFragment.class);
                bundle = launchintent.getExtras();
                // All intent extras become the fragment's arguments; a non-null token makes
                // showFragmentWithTag first remove any fragment carrying that tag.
                showFragmentWithTag(fragmentClass, bundle, fragmentToken, (fragmentToken != null));

                if (getIntent() != null) {
                    getIntent().putExtra(EXTRA_SWITCH_FRAGMENT, true);
                }
            }
        } catch (Exception e) {
            Logger2.error(LOG_TAG, Log.getStackTraceString(e), e);
            return;
        }

        // MP3 download and popup extras are handled one message later, after the new fragment is
        // in place; they are reached only through this method, so an intent without a class extra
        // never triggers them.
        contentHolder.post(() -> handleDeferredIntent(launchintent));
    }

    private void handleDeferredIntent(Intent intent) {
        handleMp3AndPopups(intent);
    }

    private void handleIntent(Intent intent) {
        // Nothing is done for a null intent, or once the activity is finishing.
        if (intent == null || isFinishing()) {
            return;
        }

        // runIfLoggedIn runs the rest of the routing once the user is logged in; the gate is not
        // repeated there, so the routing cannot loop back into this check.
        if (needsLoginForIntent(intent)) {
            LogInHelper.getInstance().runIfLoggedIn(this, () -> handleIntentAfterLogin(intent));
            return;
        }

        // 랜딩 화면 컨트롤.
        if (hasFragmentClassExtra(intent)) {
            handleFragmentExtra(intent);
        }

        // Listen extras are dispatched whether or not a fragment extra was present.
        dispatchIntentAction(intent);
    }

    /**
     * The same steps as handleIntent without the login gate, for use as the post-login
     * continuation.
     */
    private void handleIntentAfterLogin(Intent intent) {
        if (hasFragmentClassExtra(intent)) {
            handleFragmentExtra(intent);
        }
        dispatchIntentAction(intent);
    }

    /**
     * Null after onDestroy, and also when onCreate finished early.
     */
    public ViewGroup getContentHolder() {
        return contentHolder;
    }

    private boolean hasFragmentClassExtra(Intent intent) {
        return intent != null && intent.hasExtra("EXTRA_CLASSNAME");
    }

    private void dispatchIntentAction(Intent intent) {
        // A progress dialog is shown first; the listen handlers reset it on each of their
        // outcomes, and the fallback branch of handleListenExtras resets it when no listen extra
        // is present.
        ProgressDialogHelper.show(this, DialogInterface::dismiss, true);

        Runnable action = () -> handleListenExtras(intent);

        // Starting a listen action other than the recent radio while radio plays first asks the
        // user to leave radio. The action is dropped if the activity is gone by the time the user
        // confirms.
        if (RadioUtils.isRadioPlaying() && !intent.hasExtra("EXTRA_LISTEN_RECENT_RADIO") && hasListenExtra(intent)) {
            RadioUtils.exitRadioWithConfirm(() -> postIfAlive(action), null);
        } else if (contentHolder != null) {
            contentHolder.post(action);
        }
    }

    private void handleListenExtras(Intent intent) {
        // Only the first matching extra is acted on, in this order. For example, an intent
        // carrying both the local Top100 and the my-list extras plays only the Top100.
        if (intent.hasExtra("EXTRA_LISTEN_LOCAL_TOP100")) {
            listenLocalTop100();
        } else if (intent.hasExtra("EXTRA_LISTEN_MYLIST")) {
            listenMyList(intent);
        } else if (intent.hasExtra("EXTRA_LISTEN_RECENT_RADIO")) {
            listenRecentRadio();
        } else if (intent.hasExtra("EXTRA_LISTEN_NAVER_MUSIC")) {
            listenSchemeTracks(intent);
        } else if (intent.hasExtra("EXTRA_START_LEAGUE_DOWNLOAD_SCHEME")) {
            handleLeagueDownload(intent);
        } else if (intent.hasExtra("EXTRA_LISTEN_ALBUM_ID")) {
            listenAlbum(intent);
        } else {
            ProgressDialogHelper.reset();
        }
    }

    /**
     * Every listen extra except the recent-radio one, so replaying the recent radio over playing
     * radio asks for no confirmation.
     */
    private boolean hasListenExtra(Intent intent) {
        return intent.hasExtra("EXTRA_LISTEN_LOCAL_TOP100")
                || intent.hasExtra("EXTRA_LISTEN_MYLIST")
                || intent.hasExtra("EXTRA_LISTEN_NAVER_MUSIC")
                || intent.hasExtra("EXTRA_START_LEAGUE_DOWNLOAD_SCHEME")
                || intent.hasExtra("EXTRA_LISTEN_ALBUM_ID");
    }

    /**
     * The confirmation callback may arrive after the activity finished; the action is then dropped
     * instead of being posted to a released view.
     */
    private void postIfAlive(Runnable action) {
        if (!isFinishing() && contentHolder != null) {
            contentHolder.post(action);
        }
    }

    private void listenLocalTop100() {
        // The chart loads asynchronously; its raw result list is cast and handed to
        // onLocalTop100Loaded.
        new ChartTask((succeeded, tracks) -> onLocalTop100Loaded(succeeded, (List) tracks)).startTask();
        // The extra is removed from the activity's intent right after the task starts, so routing
        // the same intent again will not start a second load.
        getIntent().removeExtra("EXTRA_LISTEN_LOCAL_TOP100");
    }

    private void onLocalTop100Loaded(boolean succeeded, List<Track> tracks) {
        // The task may complete after the activity has finished; the result is then ignored.
        if (isFinishing()) {
            return;
        }

        if (!succeeded) {
            ProgressDialogHelper.reset();
            ToastUtils.showResToast(R.string.shortcut_error_loading_top100);
            return;
        }

        listenTracks(tracks);
    }

    void listenTracks(List<Track> tracks) {
        // Plays from index 0 under an unspecified group with no token; onPlayListStarted receives
        // the started track id.
        PlayListManager.listenPlayList(
                PlayListSource.create("GROUP_UNSPECIFIED", null),
                tracks,
                0,
                null,
                this::onPlayListStarted);
    }

    private void onPlayListStarted(int trackId) {
        // The playlist callback is moved onto the UI thread before any dialog or activity work.
        runOnUiThread(() -> openPlayerIfNeeded(trackId));
    }

    private void openPlayerIfNeeded(int trackId) {
        if (isFinishing()) {
            return;
        }

        ProgressDialogHelper.reset();

        // A track id of -1 means nothing started, so only the progress dialog is cleared; any
        // other id opens the full player.
        if (trackId != -1) {
            startActivity(new Intent(this, MusicPlayerActivity.class));
        }
    }

    private void listenMyList(Intent intent) {
        // A missing id reads as 0, which is treated as a load error before any request is made.
        int listId = intent.getIntExtra("EXTRA_LISTEN_MYLIST_ALBUM_ID", 0);

        if (listId == 0) {
            ProgressDialogHelper.reset();
            ToastUtils.showResToast(R.string.shortcut_error_loading_mylist);
            return;
        }

        // Result code 0 counts as success; any other code shows the my-list error toast.
        new MyAlbumTracksTask(listId, (resultCode, tracks) -> onMyListLoaded(resultCode == 0, tracks)).startTask();
        getIntent().removeExtra("EXTRA_LISTEN_MYLIST");
    }

    private void onMyListLoaded(boolean succeeded, ArrayList tracks) {
        if (isFinishing()) {
            return;
        }

        if (!succeeded) {
            ProgressDialogHelper.reset();
            ToastUtils.showResToast(R.string.shortcut_error_loading_mylist);
            return;
        }

        listenTracks(tracks);
    }

    private void listenRecentRadio() {
        // Loads the most recently played station; the callback receives the station and a success
        // flag.
        new RecentRadioStationTask(this, (succeeded, radioStation) -> onRecentRadioLoaded(succeeded, radioStation))
                .startTask();
        getIntent().removeExtra("EXTRA_LISTEN_RECENT_RADIO");
    }

    private void onRecentRadioLoaded(boolean succeeded, RadioStation radioStation) {
        if (isFinishing()) {
            return;
        }

        if (succeeded) {
            // Starts the radio player from the station's type code and seed, then clears the
            // progress dialog.
            RadioUtils.startRadioPlayer(this,
                    radioStation.getRadioType().getTypeCode(),
                    radioStation.getSeed(),
                    true,
                    true,
                    false);
            ProgressDialogHelper.reset();
        } else {
            ProgressDialogHelper.reset();
            ToastUtils.showResToast(R.string.shortcut_error_loading_recent_radio);
        }
    }

    private void listenAlbum(Intent intent) {
        int albumId = intent.getIntExtra("EXTRA_LISTEN_ALBUM_ID", 0);

        // Only positive album ids are requested; AlbumTracksCallback receives the converted track
        // list.
        if (albumId > 0) {
            new RequestLauncher().request(
                    new AlbumRequestFactory(),
                    new MediaIdKey(String.valueOf(albumId)),
                    new AlbumTracksCallback(this, new DirectTrackListConverter()));
        }

        // The extra is removed whatever the id was, so the same album is not requested twice from
        // this intent.
        getIntent().removeExtra("EXTRA_LISTEN_ALBUM_ID");
    }

    private void listenPlayList(String token, List<Track> tracks, PlayListSource source) {
        // Unlike listenTracks, the completion callback here only clears the progress dialog and
        // does not open the player.
        PlayListManager.listenPlayList(source, tracks, 0, token, this::onPlayListFinished);
    }

    private void onPlayListFinished(int trackId) {
        runOnUiThread(this::dismissProgressDialog);
    }

    private void dismissProgressDialog() {
        if (isFinishing()) {
            return;
        }

        ProgressDialogHelper.reset();
    }

    private void listenSchemeTracks(final Intent intent) {
        // Offline, the request fails at once with a toast, and the scheme cache is told through
        // notifySecondMatch.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.showResToast(R.string.network_not_connect_toast_msg);
            SchemeResultCache.getInstance().notifySecondMatch();
            return;
        }

        String trackIds = intent.getStringExtra("EXTRA_LISTEN_NAVER_MUSIC_TRACKIDS");

        // With no track ids the current track is replayed and the player is shown, and no request
        // is made.
        if (TextUtils.isEmpty(trackIds)) {
            PlaybackControl.playCurrentTrack();
            PlaybackControl.showPlayer();
            return;
        }

        PlayListSource playListSource = (PlayListSource) intent.getParcelableExtra("EXTRA_PLAYLIST_GROUP");

        String token = intent.getStringExtra("EXTRA_LISTEN_NAVER_MUSIC_TOKEN");
        Track.Type trackType = (Track.Type) intent.getSerializableExtra("EXTRA_LISTEN_NAVER_MUSIC_TRACK_TYPE");

        // Tracks default to the ordinary type when the intent carries no type extra.
        if (trackType == null) {
            trackType = Track.Type.NAVER_MUSIC;
        }

        // Results are cached by the exact id string, so an identical scheme link plays without a
        // network request.
        List<Track> tracks = (List<Track>) SchemeResultCache.getInstance().getSchemeResult(trackIds);

        if (tracks != null) {
            Logger2.info("Music", "queryAndListenExampleMusicTrack has cacheData : " + trackIds);
            // A single numeric id such as "12345" drops its cached like info, keyed by league or
            // track type, so the like state is fetched again; a list such as "1,2" is not purely
            // digits and skips this step.
            if (TextUtils.isDigitsOnly(trackIds)) {
                LikeActionType actionType = trackType == Track.Type.MUSICIAN_LEAGUE ? LikeActionType.MusicianLeague : LikeActionType.Track;
                LikeInfoCache.getInstance().remove(LikeKeys.makeKey(actionType, Integer.parseInt(trackIds)));
            }
            SchemeResultCache.getInstance().notifyFirstMatch();
            listenPlayList(token, (ArrayList<Track>) tracks, playListSource);
            return;
        }

        // On a cache miss the tracks are fetched, and the extra is then removed from the
        // activity's intent.
        new ListenUrlTask(trackIds, trackType, (succeeded, resultTracks) ->
                onSchemeTracksLoaded(trackIds, token, playListSource, succeeded, resultTracks)).startTask();
        getIntent().removeExtra("EXTRA_LISTEN_NAVER_MUSIC");
    }

    private void onSchemeTracksLoaded(String trackIds, String token, PlayListSource source, boolean succeeded, List<Track> tracks) {
        if (isFinishing()) {
            return;
        }

        // The scheme cache is told of the first match whether the fetch succeeded or failed.
        SchemeResultCache.getInstance().notifyFirstMatch();

        if (succeeded) {
            // A successful result is cached under the same id string that was looked up, so the
            // next identical request takes the cache path above.
            SchemeResultCache.getInstance().putSchemeResult(trackIds, tracks);
            listenPlayList(token, tracks, source);
        } else {
            // The error UI is moved onto the UI thread, since this callback may arrive on another
            // thread.
            runOnUiThread(this::showTrackLoadError);
        }
    }

    private void showTrackLoadError() {
        if (isFinishing()) {
            return;
        }

        ProgressDialogHelper.reset();
        ToastUtils.showResToast(R.string.msg_warn_couldnt_get_track_data_from_server);
    }

    private boolean needsLoginForIntent(Intent intent) {
        // 특정 타입이면 로그인 후 실행
        return !LogInHelper.getInstance().isLoggedIn() && (
                intent.getBooleanExtra("EXTRA_NEED_LOGIN", false)
                        || intent.hasExtra("EXTRA_LISTEN_MYLIST")
                        || intent.hasExtra("EXTRA_LISTEN_RECENT_RADIO")
                        || intent.hasExtra("EXTRA_LISTEN_NAVER_MUSIC_TOKEN"));
    }

    /**
     * MP3/팝업 관련 인텐트 처리
     */
    private void handleMp3AndPopups(Intent intent) {
        // The three checks are independent; one intent can show the duplicate-login popup, start
        // an MP3 download and open the play list.
        if (intent.getBooleanExtra("EXTRA_ALERT_DUPLICATE_LOGIN", false)) {
            PopupDialogHelper.showDialog(R.string.popup_duplicate_login);
        }

        if (intent.getBooleanExtra("EXTRA_START_MP3_DOWNLOAD_SCHEME", false)) {
            final String trackIds = intent.getStringExtra("EXTRA_MP3_DOWNLOAD_TRACK_IDS");
            final String userId = intent.getStringExtra("EXTRA_MP3_DOWNLOAD_USER_ID");

            if (!LogInHelper.getInstance().isLoggedIn()) {
                // Logged-out users log in first; the download continues only if the login
                // succeeds.
                LogInHelper.getInstance().loginActivity(this, loggedIn -> retryMp3Download(userId, trackIds, loggedIn));
            } else {
                handleMp3Download(userId, trackIds);
            }
        }

        if (intent.getBooleanExtra("EXTRA_SHOW_PLAY_LIST", false)) {
            // The play-list activity class comes from a resolver, not from a fixed class.
            startActivity(new Intent(this, PlayListActivityResolver.getPlayListActivity()));
        }
    }

    private void retryMp3Download(final String userId, final String trackIds, boolean loggedIn) {
        if (loggedIn) {
            handleMp3Download(userId, trackIds);
        }
    }

    private void handleLeagueDownload(Intent intent) {
        String contentId = intent.getStringExtra("EXTRA_LEAGUE_DOWNLOAD_CONTENT_ID");
        String leagueTrackId = intent.getStringExtra("EXTRA_LEAGUE_DOWNLOAD_TRACK_ID");

        // An empty content id falls back to a listen request by track id; otherwise a league
        // download request is made by content id.
        if (TextUtils.isEmpty(contentId)) {
            TrackDownloadLauncher.startListenRequest(this, leagueTrackId);
        } else {
            TrackDownloadLauncher.startLeagueRequest(this, contentId);
        }

        // Removing the extra keeps a later routing of the same intent from starting the download
        // again.
        getIntent().removeExtra("EXTRA_START_LEAGUE_DOWNLOAD_SCHEME");
    }

    void handleMp3Download(String ownerId, final String trackIds) {
        // Three cases: logged out leads to a login dialog; logged in as someone other than the
        // owner, compared ignoring case, offers a user switch; a matching owner loads the track
        // info and adds it to the cart. For example, login "abc" and owner "ABC" match and go
        // straight to the task.
        String currentUserId = LogInHelper.getInstance().getLoginId();
        if (!LogInHelper.getInstance().isLoggedIn()) {
            PopupDialogHelper.showLoginDialog((DialogInterface.OnClickListener) (dialog, which) -> onMp3UserChangeConfirmed(ownerId, trackIds, dialog, which));
        } else if (TextUtils.isEmpty(currentUserId) || !currentUserId.equalsIgnoreCase(ownerId)) {
            DialogFactory.createDialog(this)
                    .content(R.string.alert_invalid_mp3_download)
                    .positiveText(getString(R.string.btn_change_user_id))
                    .onPositive((dialog, which) -> onChangeUserClicked(ownerId, trackIds, dialog, which))
                    .negativeText(getString(R.string.btn_cancel))
                    .cancelable(true)
                    .show();
        } else {
            new TrackInfoTask(this, trackIds, false, (result, tracks) -> onCartAddResult(result, tracks)).startTask();
        }
    }

    private void onMp3UserChangeConfirmed(final String ownerId, final String trackIds, DialogInterface dialog, int which) {
        // Only the positive button starts the login; any other button closes the prompt without
        // further action.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            LogInHelper.getInstance().loginActivity(this, loggedIn -> onLoginForMp3(ownerId, trackIds, loggedIn));
            contentHolder.setOnClickListener((view) -> {
            });
        }
    }

    private void onLoginForMp3(final String ownerId, final String trackIds, boolean loggedIn) {
        if (loggedIn) {
            handleMp3Download(ownerId, trackIds);
        }
    }

    private void onChangeUserClicked(String ownerId, final String trackIds, MaterialDialog dialog, DialogAction which) {
        // Logs out first; UserSwitchLogoutListener keeps the owner and track ids so the download
        // can carry on under the owner's account.
        LogInHelper.getInstance().logoutAndNotify(this, true, new UserSwitchLogoutListener(this, ownerId, trackIds));
    }

    private void onCartAddResult(int result, List<Track> tracks) {
        // Result 0 with at least one track adds the tracks to the cart; any other result, a null
        // list or an empty list shows the init-error popup.
        if (result != 0 || tracks == null || tracks.size() <= 0) {
            PopupDialogHelper.showDialog(R.string.popup_ncf_httpd_init_error);
        } else {
            final CartManager cartMgr = CartManager.getInstance();
            cartMgr.addTracks(this, tracks);
        }
    }

    private void requestStoragePermission() {
        // Runtime permission requests exist only from API 23, so older versions return here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // Posted to the main looper so the request is made after the current result callback has
        // returned.
        new Handler(Looper.getMainLooper()).post(this::requestPermissionNow);
    }

    private void requestPermissionNow() {
        // The request is skipped when the activity cannot host fragments; otherwise its result
        // returns as REQUEST_CODE_CHECKPERMISSION.
        if (!ActivityUtils.isFragmentHost(this)) {
            return;
        }

        PermissionUtils.requestMissingPermissions(this, REQUEST_CODE_CHECKPERMISSION);
    }

    private void openAppSettings() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        // The package URI opens this app's own details page in system settings.
        i.setData(Uri.parse("package:" + getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivityForResult(i, REQUEST_CODE_APP_SETTINGS);
    }

    private void resumeStartup() {
        // The intent saved while the intro ran is routed now.
        if (pendingIntent != null) {
            handleIntent(pendingIntent);
        }

        // The mobile-data toast appears only when on mobile data and both the notice and the
        // mobile-network preferences are on.
        if (NetworkUtils.isMobileConnected(this) && PreferenceHelper.getInstance().is3gAutoNotiAccept()
                && PreferenceHelper.getInstance().isAllow3gNetwork()) {
            ToastUtils.showToast(getString(R.string.alert_using_3g_network));
        }

        if (!guideHelper.checkDownloadPopups()) {
            runStartupTasks();
        }

        // Cleared last, so a later call cannot route the same intent again.
        pendingIntent = null;
    }

    private void loadBanner() {
        // MainBannerRequest receives this activity and runs the banner request.
        new MainBannerRequest(this).execute();
    }

    private void registerFcmToken() {
        // With a device id the popup-consent request is sent; without one, push sync is enabled.
        if (PushManager.isPushRegistrable()) {
            String registrationId = FcmMessaging.getDeviceId(this);
            if (!TextUtils.isEmpty(registrationId)) {
                PushManager.sendPopupRequest(registrationId);
            } else {
                PushManager.enableSync();
            }
        }
    }

    private void runStartupTasks() {
        // Notices, banner and push registration run only for launcher starts, not for deep links
        // or other entry intents.
        if (!IntentUtils.isLauncherIntent(getIntent())) {
            return;
        }

        NoticeManager.getInstance().requestNotices(this);

        loadBanner();

        registerFcmToken();
    }

    @com.squareup.otto.Subscribe
    public void onReceivePushPopupEvent(PushPopupInfo popupInfo) {
        if (isFinishing()) {
            return;
        }

        PushPopupResponse.Result result = popupInfo.getResult();

        // The dialog shows only when the server sets the popup flag and sends non-empty text.
        if (result.isShowPopup() && !TextUtils.isEmpty(result.getMessageText())) {
            DialogFactory.createDialog(this)
                    .content(result.getMessageText())
                    .positiveText(R.string.push_agree)
                    .onPositive((dialog, which) -> onPushAgree(popupInfo, dialog, which))
                    .negativeText(R.string.push_disagree)
                    .onNegative((dialog, which) -> onPushDisagree(popupInfo, dialog, which))
                    .build()
                    .show();
        }
    }

    private static void onPushAgree(PushPopupInfo popupInfo, MaterialDialog dialog, DialogAction which) {
        // Both buttons report the request token with the source "POPUP"; agreeing activates
        // marketing pushes and disagreeing deactivates them.
        PushManager.activateMarketing(popupInfo.getRequest().getToken(), "POPUP");
    }

    private static void onPushDisagree(PushPopupInfo popupInfo, MaterialDialog dialog, DialogAction which) {
        PushManager.deactivateMarketing(popupInfo.getRequest().getToken(), "POPUP");
    }

    @SuppressWarnings("unused")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case REQUEST_START_INTRO:
            case REQUEST_START_TUTORIAL:
                // The intro or tutorial result leads to the tutorial while it is still unseen,
                // unless the user cancelled. For example, the intro returning RESULT_OK with the
                // tutorial unseen opens the tutorial; the tutorial returning RESULT_CANCELED moves
                // on to the permission check.
                if (!PreferenceHelper.getInstance().isTutorialShown() && resultCode != RESULT_CANCELED) {
                    startTutorial();
                } else {

                    // Missing permissions are requested first; resumeStartup then runs from
                    // onRequestPermissionsResult instead of here.
                    if (!PermissionUtils.hasPermissions(this)) {
                        requestStoragePermission();
                    } else {
                        resumeStartup();
                    }
                }
                break;

            case REQUEST_CREATE_TAG:
                if (resultCode == RESULT_OK) {
                    // A placeholder is posted on the bus so tag screens know a new tag exists.
                    BusProvider.getInstance().post(new TagPlaceholder());

                    tagDialog = new BigToastDialog(this);
                    int option = data.getIntExtra("EXTRA_RESULT_KEY_CREATE_TAG_OPTION", 0);
                    // Option 2 shows the share notice; a musician gets the musician notice;
                    // everyone else gets the default notice, and only that one links to the
                    // new-tag list.
                    if (option == 2) {
                        tagDialog.setContent(
                                getString(R.string.create_tag_share_noti_title),
                                getString(R.string.create_tag_share_noti_subtitle),
                                true);
                        tagDialog.show();
                    } else if (MusicianIdManager.getInstance().isCurrentMusician()) {
                        tagDialog.setContent(
                                getString(R.string.create_musicns_noti_title),
                                getString(R.string.create_musicns_noti_subtitle),
                                false);
                        tagDialog.show();
                    } else {
                        tagDialog.setContent(
                                getString(R.string.create_tag_noti_title),
                                getString(R.string.create_tag_noti_subtitle),
                                true);
                        tagDialog.show();
                        tagDialog.setListener(this::showNewTagList);
                    }

                    // The created tag's screen opens sorted by date and replaces any screen
                    // already keyed to it; failures here are ignored so the notice still shows.
                    try {
                        String tagId = data.getStringExtra("EXTRA_RESULT_KEY_TAG_ID");
                        showFragmentWithTag(
                                TagEndFragment.class,
                                TagEndFragment.createArguments(tagId, TagEndSortType.DATE, true),
                                TagEndFragment.buildKey(tagId),
                                true);
                    } catch (Exception e) {
                        // ignore
                    }
                }
                break;

            case REQUEST_CODE_NOTI:
                // Banner and push registration are repeated when this request returns.
                loadBanner();
                registerFcmToken();
                break;

            default:
                break;
        }
    }

    private void showNewTagList() {
        // Opens the tag list on its NEW tab and closes the notice that offered it.
        showFragmentWithArgs(
                TagListHolderFragment.class,
                TagListHolderFragment.createArguments(TagListHolderFragment.TagListTabType.NEW));
        tagDialog.dismiss();
        NClickSender.getInstance().requestClick("sun.newtag");
    }

    /**
     * 메인 화면이 보여지는지 리턴
     *
     * @return true/false
     */
    public boolean isMainHomeShown() {
        // False both when no stack exists and when a pushed fragment covers home.
        if (getCurrentFragment() == null) {
            return false;
        }
        return getCurrentFragment() instanceof MainHomeFragment;
    }

    /**
     * 현재 보여지는 프래그먼트를 리턴함.
     *
     * @return 현재 화면에 보여지는 프래그먼트 , null : 찾을 수 없을때
     */
    public CommonContentFragment getCurrentFragment() {
        // Null after onDestroy has released the stack.
        if (fragmentStack == null) {
            return null;
        }
        return fragmentStack.getContainerFragment();
    }

    private void showFragmentDelayed(final Class<? extends CommonContentFragment> fragmentClass, boolean loadDefault) {
        // The home fragment is restored immediately, and after 300 ms the requested fragment is
        // pushed on top of it, so the stack ends as home plus that one screen.
        if (loadDefault) {
            showDefaultFragment();
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> showFragmentSafely(fragmentClass), 300);
    }

    private void showFragmentSafely(Class fragmentClass) {
        // Errors from creating or showing the fragment are logged, because this runs from a
        // delayed message.
        try {
            showFragmentWithArgs(fragmentClass, null);
        } catch (Exception e) {
            Logger2.error(LOG_TAG, e.getMessage(), e);
        }
    }

    private void openMusicSearch(final boolean isLoadDefault) {
        // Restores home first, the same way showFragmentDelayed does, before the recognition
        // activity opens.
        if (isLoadDefault) {
            showDefaultFragment();
        }

        new Handler(Looper.getMainLooper()).postDelayed(this::startMusicSearch, 300);
    }

    private void startMusicSearch() {
        try {
            startActivity(new Intent(MainHolderActivity.this, MusicSearchRecognitionActivity.class));
        } catch (Exception e) {
            Logger2.error(LOG_TAG, e.getMessage(), e);
        }
    }

    @Override
    public void showFragment(Class<? extends CommonContentFragment> fragmentClass) {
        // Both overloads end up in showFragmentWithTag with no tag and no reuse of an existing
        // instance.
        showFragmentWithArgs(fragmentClass, null);
    }

    @Override
    public void showFragmentWithArgs(Class<? extends CommonContentFragment> fragmentClass, Bundle args) {
        showFragmentWithTag(fragmentClass, args, null, false);
    }

    /*
     * fragmentClass 현재 fragment를 교체할 프래그먼트 클래스. args 프래그먼트에 전달할 인자 tag 프래그먼트를 찾기 위한 태그
     * useExisting : true이면 동일 tag의 프래그먼트를 먼저 삭제하고 프래그먼트를 추가한다.
     */
    @Override
    public void showFragmentWithTag(Class<? extends CommonContentFragment> fragmentClass, Bundle args, String tag, boolean useExisting) {
        CommonContentFragment fragment;

        if (miniPlayer != null) {
            // The mini player loses focus and its subtree is hidden from accessibility while the
            // screen changes; hideLoading posts AccessibilityRestoreTask afterwards.
            miniPlayer.clearFocus();
            AccessibilityDescriptions.setImportantForAccessibility(miniPlayer, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }

        // Home is never pushed: the category comes from args under KEY_HOME_CATEGORY_TYPE and the
        // existing home fragment switches to it.
        if (fragmentClass.equals(MainHomeFragment.class)) {
            switchHomeCategory((MainHomeFragment.HomeCategoryType) args.get("KEY_HOME_CATEGORY_TYPE"));
            return;
        }

        try {
            // newInstance needs a public no-argument constructor; any failure lands in the catch
            // below and is logged.
            fragment = fragmentClass.newInstance();
            if (args != null) {
                fragment.setArguments(args);
            }

            if (fragment.isActivityReady(this)) {
                // With useExisting, the fragment carrying the tag is removed first. Otherwise, a
                // fragment that shows the mini player removes an older instance of its own class,
                // so the stack holds at most one of that class.
                if (useExisting) {
                    showFragmentByTag(tag);
                } else {
                    if (fragment.shouldShowMiniPlayer()) {
                        removeFragmentOfClass(fragmentClass);
                    }
                }

                CommonContentFragment currentFragment = getCurrentFragment();
                // The new fragment is pushed only when a current fragment exists.
                if (currentFragment != null) {
                    fragmentStack.startFragment(fragment, currentFragment);
                }
                postFragmentShown(fragment);
            } else {
                // A fragment that is not ready is not shown. Its permissions are requested on API
                // 23 and up, and that result branch only toasts on denial, so the user must
                // navigate again after granting.
                String[] permission = fragment.getRequiredPermissions();
                if (permission == null || permission.length == 0) {
                    return;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ActivityCompat.requestPermissions(this, permission, REQUEST_CODE_FRAGMENT_PERMISSION);
                }
            }
        } catch (Exception e) {
            Logger2.error(LOG_TAG, e.getMessage(), e);
        }
    }

    @com.squareup.otto.Subscribe
    @SuppressWarnings("unused")
    public void onReceiveCardViewEvent(CardTypeHolder cardTypeHolder) {
        // Only the recognizer card is handled: it opens music recognition or first asks for the
        // permissions it needs.
        if (cardTypeHolder.getCardType() == null) {
            return;
        }

        switch (cardTypeHolder.getCardType()) {
            case RECOGNIZER:
                if (PermissionUtils.hasPermissions(this, MusicSearchRecognitionActivity.getRequiredPermissions())) {
                    startActivity(new Intent(this, MusicSearchRecognitionActivity.class));
                } else {
                    PermissionUtils.requestPermissionsIfNeeded(this, REQUEST_CODE_MEDIASEARCH, MusicSearchRecognitionActivity.getRequiredPermissions());
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_CHECKPERMISSION: {
                // Any denial shows a dialog that cannot be dismissed: the "setup" button opens app
                // settings, while the confirm button and cancellation both finish the activity.
                // Startup resumes only when every permission was granted.
                if (PermissionUtils.containsDenied(grantResults)) {
                    DialogFactory.createDialog(this)
                            .content(R.string.permission_required_message)
                            .positiveText(R.string.confirm)
                            .negativeText(R.string.setup)
                            .cancelable(false)
                            .onNegative((dialog, which) -> onOpenSettingsClicked(dialog, which))
                            .onPositive((dialog, which) -> onCancelClicked(dialog, which))
                            .cancelListener((DialogInterface.OnCancelListener) dialog -> onPermissionDialogCancel(dialog))
                            .show();
                    return;
                }

                resumeStartup();
            }
            break;
            case REQUEST_CODE_FRAGMENT_PERMISSION: {
                if (PermissionUtils.containsDenied(grantResults)) {
                    // The denial toast names only the first requested permission.
                    ToastUtils.showToast(getString(R.string.permissions_refused, PermissionUtils.getPermissionLabel(permissions[0])));
                }
            }
            break;
            case REQUEST_CODE_MEDIASEARCH: {
                if (PermissionUtils.containsDenied(grantResults)) {
                    ToastUtils.showToast(getString(R.string.permissions_refused, PermissionUtils.getPermissionLabel(permissions[0])));
                } else {
                    // Once granted, recognition opens and its click statistic is sent.
                    startActivity(new Intent(MainHolderActivity.this, MusicSearchRecognitionActivity.class));
                    NClickSender.getInstance().requestClick("hcd.mstart");
                }
            }
            break;
            default:
                break;
        }
    }

    private void onOpenSettingsClicked(MaterialDialog dialog, DialogAction which) {
        openAppSettings();
    }

    private void onCancelClicked(MaterialDialog dialog, DialogAction which) {
        finish();
    }

    private void onPermissionDialogCancel(DialogInterface dialog) {
        finish();
    }

    public void showDefaultFragment() {
        // Re-applies the category home already shows, which restores home to the top of the stack.
        switchHomeCategory(homeFragment.getCurrentCategoryType());
    }

    public void switchHomeCategory(MainHomeFragment.HomeCategoryType homeCategoryType) {
        // The stack is first taken back to the home fragment; the category is then set and the
        // shown-fragment update is posted.
        fragmentStack.restoreMainFragment();
        homeFragment.setCategory(homeCategoryType);
        postFragmentShown(homeFragment);
    }

    @Override
    public void setToolbarVisible(boolean visible, boolean animate) {
        if (miniPlayer == null) {
            return;
        }

        CommonContentFragment currentFragment = getCurrentFragment();
        if (currentFragment == null) {
            return;
        }

        // 현재 fragment가 보여지는 fragment가 아닐때는 무시!
        if (currentFragment.hashCode() != currentFragmentHash) {
            return;
        }

        // swipe가 되는 fragment에서는 보이기 요청을 무시한다.
        if (currentFragment.isSwipeEnabled() && visible == true) {
            return;
        }

        if (!animate) {
            ViewUtils.setVisible(miniPlayer, visible);
        } else {

            // Both running animators are cancelled so a show and a hide cannot run against each
            // other.
            if (miniPlayerShowAnimator != null) {
                miniPlayerShowAnimator.cancel();
            }

            if (miniPlayerHideAnimator != null) {
                miniPlayerHideAnimator.cancel();
            }

            if (visible) {
                miniPlayerShowAnimator = ViewCompat.animate(miniPlayer);
                // Shown means translation 0; hidden slides the panel down by the control-panel
                // height. Both take 100 ms, and a listener is attached to each run.
                miniPlayerShowAnimator.translationY(0);
                miniPlayerShowAnimator.setDuration(100);
                miniPlayerShowAnimator.setListener(new MiniPlayerShowListener(this)).start();
            } else {
                miniPlayerHideAnimator = ViewCompat.animate(miniPlayer);
                miniPlayerHideAnimator.translationY(getResources().getDimensionPixelSize(R.dimen.mini_player_ctrl_panel_height));
                miniPlayerHideAnimator.setDuration(100);
                miniPlayerHideAnimator.setListener(new MiniPlayerHideListener(this)).start();
            }
        }
    }

    /**
     * Hash of the fragment that setToolbarVisible accepts calls for; the two animators are kept so
     * a new animation can cancel the previous one.
     */
    int currentFragmentHash;
    ViewPropertyAnimatorCompat miniPlayerShowAnimator;
    ViewPropertyAnimatorCompat miniPlayerHideAnimator;

    /**
     * 해당 프레그먼트 타입에 따라 하단 플레이어 , 전체 재생 , 플레이 버튼 처리를 다르게 함.
     */
    final void updateMiniPlayerMode() {
        BottomRegionPanelContentView.DisplayMode displayMode;

        // 현재 playback이 라디오인데 paused/playing 상태값만 보고 라디오 모드로 진입함.
        if (RadioUtils.isRadioPlayingOrPaused()) {
            // Radio playback forces radio mode whatever the visible fragment asks for.
            displayMode = BottomRegionPanelContentView.DisplayMode.RADIO_PLAYER_MODE;
        } else {

            CommonContentFragment currentFragment = getCurrentFragment();
            if (currentFragment != null) {
                displayMode = currentFragment.getDisplayMode();
            } else {
                // Without a current fragment the panel falls back to the plain mini-player mode.
                displayMode = BottomRegionPanelContentView.DisplayMode.MINI_PLAYER_MODE;
            }
        }

        if (miniPlayer != null) {
            miniPlayer.setDisplayMode(displayMode);
        }
    }

    @Override
    public void hideLoading() {
        if (miniPlayer != null) {
            miniPlayer.clearFocus();
            // AccessibilityRestoreTask is posted to the mini player after its focus is cleared.
            miniPlayer.post(new AccessibilityRestoreTask(this));
        }
    }

    @SuppressWarnings("unused")
    @Override
    protected void onStart() {
        super.onStart();

        // Registration is needed for the push-popup and card-view subscribers above.
        BusProvider.getInstance().register(this);

        if (drawerLayout != null) {
            drawerLayout.addDrawerListener(drawerListener);
        }

        NetworkUtils.startMonitoring(networkMonitor);

        PlaybackService.getInstance().addListener(this);
    }

    @SuppressWarnings("unused")
    @Override
    protected void onStop() {
        try {
            // Unregistering an object the bus does not hold throws IllegalArgumentException, which
            // is caught here so the rest of onStop still runs.
            BusProvider.getInstance().unregister(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        PlaybackService.getInstance().removeListener(this);

        NetworkUtils.stopMonitoring(networkMonitor);

        if (drawerLayout != null) {
            drawerLayout.removeDrawerListener(drawerListener);
        }

        super.onStop();
    }

    @SuppressWarnings("unused")
    @Override
    public void onBackPressed() {
        PopupDialogHelper.ensureNetworkReady();

        // Back is consumed by the first handler that applies, in this order: open drawer, bottom
        // notifications, tag dialog, the current fragment's own back handling, then popping the
        // stack; only then does the activity itself go back.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }

        if (BottomNotificationHelper.isAnyNotificationShowing()) {
            BottomNotificationHelper.removeNotificationViews();
            return;
        }

        if (tagDialog != null && tagDialog.isShowing()) {
            tagDialog.dismiss();
            tagDialog = null;
            return;
        }

        if (BackKeyDispatcher.dispatchBackKey(getCurrentFragment())) {
            return;
        }

        if (popFragment()) {
            return;
        }

        // If the default back handling throws, the activity is finished directly, and a second
        // failure is ignored.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            try {
                finish();
            } catch (Exception e2) {
                // ignored
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key toggles the drawer except on the settings and cart screens, which keep the
        // default handling; it returns false after toggling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            final CommonContentFragment currentFragment = getCurrentFragment();
            if (currentFragment != null) {
                if (currentFragment instanceof SettingFragment || currentFragment instanceof CartListFragment) {
                    return super.onKeyUp(keyCode, event);
                }

                toggleSideMenu();
                return false;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @SuppressWarnings("unused")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass handles the key first, but a fragment that handles it makes the call
        // return true regardless.
        boolean isKeyHandled = super.onKeyDown(keyCode, event);

        CommonContentFragment fragment = getCurrentFragment();

        if (fragment != null && fragment.handleKeyEvent(keyCode, event)) {
            return true;
        }

        return isKeyHandled;
    }

    private void toggleSideMenu() {
        // The null check is on sideMenu, while opening and closing go through drawerLayout.
        if (sideMenu == null) {
            return;
        }

        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    public boolean popFragment() {
        // A null result means the stack had nothing to pop, and the caller falls back to default
        // back handling.
        CommonContentFragment fragment = fragmentStack.popFragment();

        if (fragment != null) {
            postFragmentShown(fragment);
            return true;
        }

        return false;
    }

    public void removeFragment(CommonContentFragment removeFragment) {
        // After a successful removal the new top fragment gets the shown update and, if one was
        // requested, a data refresh.
        if (fragmentStack.removeFragment(removeFragment)) {
            postFragmentShown(getCurrentFragment());
            refreshIfNeeded();
        }
    }

    public void removeFragmentOfClass(Class<? extends CommonContentFragment> fragCls) {
        if (fragmentStack.popFragmentOfType(fragCls) != null) {
            postFragmentShown(getCurrentFragment());
            refreshIfNeeded();
        }
    }

    private void refreshIfNeeded() {
        // A requested refresh runs once, on the fragment now on top, and the request is then
        // cleared.
        if (needsRefresh) {
            notifyFragmentResume();
            needsRefresh = false;
        }
    }

    /**
     * tag와 일치하는 fragment를 스택에서 제거한다.
     *
     * @param tag fragment tag string
     */
    public void showFragmentByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        CommonContentFragment currentFragment = getCurrentFragment();
        if (currentFragment == null) {
            return;
        }

        // A tag matching the current fragment's title override removes that fragment; otherwise
        // the stack is searched, and nothing happens when no fragment carries the tag.
        if (TextUtils.equals(currentFragment.getTitleOverride(), tag)) {
            removeFragment(currentFragment);
        } else {
            CommonContentFragment findOutFragment = fragmentStack.findFragmentByTag(tag);
            if (findOutFragment != null) {
                removeFragment(findOutFragment);
            }
        }
    }

    private void notifyFragmentResume() {
        CommonContentFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.requestDataRefresh();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 프래그먼트 상태는 저장하지 않는다.
        outState.remove("android:support:fragments");
    }

    private int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    @SuppressWarnings("unused")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Observers are notified only when the orientation really changed, and the new value is
        // stored for the next comparison.
        if (DisplayUtils.isOrientationChanged(orientation, newConfig)) {
            this.orientation = newConfig.orientation;
            WeakObserverRegistry.getInstance().notifyObservers(newConfig.orientation);
        }
    }

    @Override
    public void onEqualizerChanged() {
        // Opens the drawer and scrolls the menu to the top, unless the drawer is already open.
        if (drawerLayout != null && !drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.openDrawer(Gravity.START);
            sideMenu.scrollToTop();
        }
    }

    public void closeSideMenu() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    public void setTransitionsEnabled(boolean transitionsEnabled) {
        // The flag is stored as needsRefresh and used by the next fragment removal.
        this.needsRefresh = transitionsEnabled;
    }

    @Override
    public void showPlaylist() {
        // Dismisses the progress wrapper created over the content view in onCreate.
        ProgressControllers.dismiss(screenTracker);
    }

    @Override
    public void onSelectionChanged(@ColorInt int currentColor, boolean isDarkStyle) {
        // Dark selections use status bar style 3 and light ones style 2, both tinted with the
        // given color.
        if (isDarkStyle) {
            StatusBarUtils.setStatusBarStyle(getWindow(), 3, currentColor);
        } else {
            StatusBarUtils.setStatusBarStyle(getWindow(), 2, currentColor);
        }
    }

    protected boolean isAdEnabled() {
        return PreferenceHelper.getInstance(this).isUseMediaCasting();
    }

    @Override
    public void onPlaybackPositionChanged(int previousState, int newState, int progress) {
        if (miniPlayer != null) {
            // Every playback change tells the mini player it is shown, whatever the previous and
            // new states were.
            miniPlayer.onShown();
        }
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getAppString(R.string.screen_main_activity);
    }

    /**
     * Gives helper classes in this package the activity as a plain Activity.
     */
    final Activity asActivity() {
        return this;
    }

}
