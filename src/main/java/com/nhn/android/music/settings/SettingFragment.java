/*
 * Builds and drives the app's settings screen. onCreateView inflates the layout, binds the views
 * and attaches a handler to every row and switch. Each onResume then reloads every row from
 * PreferenceHelper, LogInHelper and SnsManager and starts two network requests, one for setting
 * info and one for the user profile, whose callbacks fill in the device row and the profile image
 * later. Most handlers either open another activity and send a click event, or write a switch
 * value to preferences. The cached settingInfo is shared by the ticket and self-auth handlers, and
 * loginPending mutes the global login listener while a login flow started from this screen is
 * open.
 */
package com.nhn.android.music.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.CommonContentFragment;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.ApiUrlFactory;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.parser.SettingInfoResponse;
import com.nhn.android.music.api.rest.RefererRestApiFactory;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.api.type.UrlApiType;
import com.nhn.android.music.controller.DeviceParameter;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LoginStateListener;
import com.nhn.android.music.controller.MusicRestService;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.notice.NaverNoticeArchiveActivity;
import com.nhn.android.music.playlist.MultiplePlaylistTask;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.profile.ProfileApi;
import com.nhn.android.music.profile.ProfileData;
import com.nhn.android.music.request.MusicListRequest;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.settings.debug.SettingDebugModeView;
import com.nhn.android.music.sns.SnsManager;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.AdjustPaddingLayoutInflater;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.VersionUtils;
import com.nhn.android.music.view.activities.HelperWebView;
import com.nhn.android.music.view.activities.PlayerTimerActivity;
import com.nhn.android.music.view.activities.TicketInfoActivity;
import com.nhn.android.music.view.component.DialogFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on CommonContentFragment for startActivitySafely, isActivityGone and the screen-name
 * hook, and reports that swiping is allowed on this screen.
 */
public class SettingFragment extends CommonContentFragment {

    private static final String TAG = "SettingFragment";

    @BindView(R.id.setting_account_info_btn)
    LinearLayout mAccountInfoBtn;

    @BindView(R.id.setting_change_id_btn)
    LinearLayout mSelfAuthBtn;

    @BindView(R.id.setting_change_id_link)
    View mSelfAuthBtnLink;

    @BindView(R.id.setting_change_status_txt)
    TextView mSelfAuthStatus;

    @BindView(R.id.setting_account_sns_btn)
    LinearLayout mAccountSnsBtn;

    /**
     * Shows the login id when logged in, or a need-login message otherwise, as written by
     * refreshAccountInfo.
     */
    @BindView(R.id.setting_text_account_user_num)
    TextView mLoginInfo;

    @BindView(R.id.setting_account_ticket_btn)
    LinearLayout mAccountTicketBtn;

    @BindView(R.id.setting_account_ticket_info)
    TextView mAccountTicketInfo;

    @BindView(R.id.setting_profile_info_btn)
    LinearLayout mProfileInfoBtn;

    @BindView(R.id.setting_profile_user_image)
    ImageView mProfileImg;

    @BindView(R.id.setting_account_device_btn)
    LinearLayout mAccountDeviceBtn;

    @BindView(R.id.setting_account_device_info)
    TextView mAccountDeviceInfo;

    @BindView(R.id.setting_account_device_info_detail)
    TextView mAccountDeviceInfoDetail;

    @BindView(R.id.setting_account_device_info_img)
    ImageView mAccountDeviceInfoImg;

    @BindView(R.id.setting_account_sns_info)
    TextView mAccountSnsInfo;

    @BindView(R.id.setting_play_option_save)
    LinearLayout mPlayOptionSave;

    @BindView(R.id.setting_play_option_quality)
    TextView mPlayOptionDownloadQuality;

    @BindView(R.id.setting_video_option)
    LinearLayout mVideoOption;

    @BindView(R.id.setting_video_option_quality)
    TextView mVideoOptionQuality;

    @BindView(R.id.setting_cache_btn)
    LinearLayout mLocalCacheBtn;

    @BindView(R.id.setting_info_noti_btn)
    LinearLayout mCommonInfoNotiBtn;

    @BindView(R.id.setting_use_guide)
    LinearLayout mUserGuide;

    @BindView(R.id.setting_info_noti_icon)
    ImageView mCommonInfoNotiImg;

    @BindView(R.id.setting_privacy_btn)
    LinearLayout mPrivacyPolicy;

    @BindView(R.id.setting_user_agreement)
    LinearLayout mUserAgreement;

    @BindView(R.id.setting_customer_center_btn)
    LinearLayout mCustomerCenter;

    @BindView(R.id.setting_sugguestion_input_btn)
    LinearLayout mBugReport;

    @BindView(R.id.setting_info_ver_btn)
    LinearLayout mCommonInfoVerBtn;

    @BindView(R.id.setting_text_info_ver)
    TextView mCommonInfoVer;
    /**
     * The switches below are set from stored preferences by the refresh methods, and their
     * listeners compare the new state with the stored value, so those programmatic setChecked
     * calls write nothing back.
     */
    @BindView(R.id.switch_compat_play_list_mode)
    SwitchCompat mPlayListModeToggle;

    @BindView(R.id.switch_compat_play_list_multiple_mode)
    SwitchCompat mPlayListMultiModeToggle;

    /**
     * Label for the current append direction of new playlist items, kept in step with
     * PlayListManager by refreshPlayListAppendOrder and onPlayListAppendOrderClick.
     */
    @BindView(R.id.setting_text_play_list_added_order)
    TextView mPlayListAppendOrderText;

    /**
     * Tappable row around the append-order label; tapping it cycles the direction, and it also
     * carries the spoken description of the current choice.
     */
    @BindView(R.id.setting_playlist_added_order_button)
    View mPlayListAppendOrderHolder;

    @BindView(R.id.switch_compat_prevent_duplicated)
    SwitchCompat mPreventDuplicatedToggle;

    @BindView(R.id.setting_timer_btn)
    LinearLayout mTimerBtn;

    @BindView(R.id.switch_compat_lock_screen)
    SwitchCompat mLockScreenToggle;

    @BindView(R.id.setting_lock_screen_desc)
    View mLockScreenDescInfo;

    @BindView(R.id.setting_owntone_launch)
    View mLaunchAdvancedSetting;

    @BindView(R.id.setting_push_launch)
    View mLaunchPushSetting;

    @BindView(R.id.switch_compat_landscape)
    SwitchCompat mLandscapeToggle;

    /**
     * Last result of the setting-info request, assigned only in its onSuccess callback and null
     * until then; onTicketClick and onSelfAuthClick read it, so a tap before the request returns
     * sees null.
     */
    SettingInfoResponse.Result settingInfo;

    private MusicListRequest request;

    private Unbinder unbinder;

    /**
     * True from the moment this screen launches a login or login-info flow until that flow's
     * callback runs, so onLoginChanged skips the global event and the flow's own callback does the
     * refresh once.
     */
    private boolean loginPending = false;

    /**
     * Held in a field so that removeLoginStateListener in onDestroyView receives the very object
     * that was added in onViewCreated.
     */
    private LoginStateListener loginListener = this::onLoginChanged;

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_setting_fragment);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and removed in onDestroyView, so the listener only runs while the bound
        // views exist.
        LogInHelper.getInstance().addLoginStateListener(loginListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with attachToRoot false, so the layout root is returned and the container adds
        // it.
        final View view = AdjustPaddingLayoutInflater.wrapWithPadding(inflater).inflate(R.layout.setting_main, container, false);

        // Debug settings panel, only when logging is enabled
        if (Logger2.isEnabled()) {
            // The debug view is appended as the last child of setting_holder, at full width and
            // wrapped height.
            final LinearLayout holder = (LinearLayout) view.findViewById(R.id.setting_holder);

            final SettingDebugModeView myDeviceRegView = new SettingDebugModeView(getActivity());
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );

            holder.addView(myDeviceRegView, params);
        }

        // Must run before bindListeners, because every bound field is null until this call fills
        // it in.
        unbinder = ButterKnife.bind(this, view);

        bindListeners();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters before unbinding, so a later login change cannot call refreshAccountInfo
        // against released views.
        LogInHelper.getInstance().removeLoginStateListener(loginListener);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Despite its name, reloads the whole screen: account, SNS, play options, notice badge,
     * version and switches, and then starts the setting-info and profile requests.
     */
    private void updateScreenName() {
        refreshAccountInfo();
        refreshSnsInfo();

        refreshPlayOptions();

        // The new-notice badge shows only when both notice flags in PreferenceHelper are true;
        // either one false hides it.
        setCommonInfoNotiVisible(PreferenceHelper.getInstance().hasNewNotice()
                && PreferenceHelper.getInstance().isHasNewNoticeAlt());
        AccessibilityDescriptions.setJoinedContentDescription(
                mLockScreenDescInfo,
                ResourceUtils.getString(R.string.use_music_lock_screen), ResourceUtils.getString(R.string.use_music_lock_screen_info)
        );
        mCommonInfoVer.setText(VersionUtils.getVersionName(getActivity()));
        // The version row's spoken description joins the row title and the version name with
        // commas.
        AccessibilityDescriptions.setButtonDescription(
                mCommonInfoVerBtn,
                AccessibilityDescriptions.joinWithCommas(
                        ResourceUtils.getString(R.string.setting_about_common_info_version), VersionUtils.getVersionName(getActivity())
                )
        );

        // Asynchronous: the device row is filled in later by refreshDeviceInfo from the request
        // callbacks.
        requestSettingInfo();
        // These setChecked calls fire the switch listeners, which return early because each new
        // state equals the stored preference.
        refreshPlayListMode();
        refreshPlayListMultiMode();
        refreshPreventDuplicated();

        // Also asynchronous; the callback either loads the profile image or hides the profile row.
        requestProfile();
    }

    /**
     * Connects each bound row and switch to its handler. The views must already be bound, as
     * arranged in onCreateView.
     */
    private void bindListeners() {
        mTimerBtn.setOnClickListener(this::onTimerClick);
        mLockScreenToggle.setOnCheckedChangeListener(this::onLockScreenToggled);
        mLandscapeToggle.setOnCheckedChangeListener(this::onLandscapeToggled);
        mAccountInfoBtn.setOnClickListener(this::onAccountInfoClick);
        mSelfAuthBtn.setOnClickListener(this::onSelfAuthClick);
        mAccountSnsBtn.setOnClickListener(this::onSnsClick);
        mAccountTicketBtn.setOnClickListener(this::onTicketClick);
        mProfileInfoBtn.setOnClickListener(this::onProfileInfoClick);
        mAccountDeviceBtn.setOnClickListener(this::onDeviceRegisterClick);
        mPlayOptionSave.setOnClickListener(this::onFileManagerClick);
        mVideoOption.setOnClickListener(this::onVideoManagerClick);
        mLocalCacheBtn.setOnClickListener(this::onLocalCacheClick);
        mCommonInfoNotiBtn.setOnClickListener(this::onNoticeClick);
        mUserGuide.setOnClickListener(this::onUserGuideClick);
        mPrivacyPolicy.setOnClickListener(this::onPrivacyPolicyClick);
        mUserAgreement.setOnClickListener(this::onUserAgreementClick);
        mCustomerCenter.setOnClickListener(this::onCustomerCenterClick);
        mBugReport.setOnClickListener(this::onBugReportClick);
        mCommonInfoVerBtn.setOnClickListener(this::onVersionInfoClick);

        mPlayListModeToggle.setOnCheckedChangeListener(this::onPlayListModeToggled);
        mPlayListMultiModeToggle.setOnCheckedChangeListener(this::onPlayListMultiModeToggled);
        mPlayListAppendOrderHolder.setOnClickListener(this::onPlayListAppendOrderClick);
        mPreventDuplicatedToggle.setOnCheckedChangeListener(this::onPreventDuplicatedToggled);

        mLaunchAdvancedSetting.setOnClickListener(this::onAdvancedSettingClick);
        mLaunchPushSetting.setOnClickListener(this::onPushSettingClick);
    }

    /**
     * Opens the sleep-timer screen and sends the click event only while the host activity is
     * alive.
     */
    private void onTimerClick(View v) {
        if (!isActivityAlive()) {
            return;
        }
        startActivitySafely(new Intent(getActivity(), PlayerTimerActivity.class), false);
        NClickSender.getInstance().requestClick("set.end");
    }

    private void onLockScreenToggled(CompoundButton button, boolean on) {
        if (!isActivityAlive()) {
            return;
        }

        if (on == PreferenceHelper.getInstance().isUseScreenLock()) {
            // This is useful when handling checked change event programmatically
            // i.e., when this object is the checked change listener of its checkbox
            // but it also needs to set it by itself
            return;
        }

        NClickSender.getInstance().requestClick("set.wlk");
        // The guard above lets only a real change reach this write, so the click event is sent
        // once per change.
        PreferenceHelper.getInstance().setUseScreenLock(on);
    }

    private void onLandscapeToggled(CompoundButton button, boolean on) {
        if (!isActivityAlive()) {
            return;
        }

        if (on == PreferenceHelper.getInstance().isAllowLandscape()) {
            // This is useful when handling checked change event programmatically
            // i.e., when this object is the checked change listener of its checkbox
            // but it also needs to set it by itself
            return;
        }

        PreferenceHelper.getInstance().setAllowLandscape(on);
        // Applies the choice right away: SCREEN_ORIENTATION_USER lets the activity rotate, and
        // SCREEN_ORIENTATION_PORTRAIT locks it.
        getActivity().setRequestedOrientation(on ? ActivityInfo.SCREEN_ORIENTATION_USER : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void onAccountInfoClick(View v) {
        if (!isActivityAlive()) {
            return;
        }
        // The click event is sent before the network check, so it is counted even when the tap
        // ends at the offline popup.
        NClickSender.getInstance().requestClick("set.loginfo");

        // Offline taps show the network popup and start neither flow, so loginPending stays
        // unchanged.
        if (!NetworkStater.getInstance().isNetworkConnected()) {
            PopupDialogHelper.checkNetworkAvailable();
            return;
        }

        if (LogInHelper.getInstance().isLoggedIn()) {
            // Set before launching, so the global login event fired by the flow is ignored in
            // onLoginChanged and only onLoginStateChanged refreshes the screen.
            loginPending = true;
            LogInHelper.getInstance().startLoginInfoActivity(
                    getActivity(),
                    this::onLoginStateChanged
            );
        } else {
            loginPending = true;
            LogInHelper.getInstance().loginActivity(getActivity(), this::onLoginCompleted);
        }
    }

    /**
     * Callback of the login-info screen. It always clears loginPending, but refreshes the account
     * row, device row and profile only when logout is true.
     */
    private void onLoginStateChanged(boolean logout) {
        loginPending = false;
        if (logout) {
            refreshAccountInfo();
            requestSettingInfo();
            requestProfile();
        }
    }

    /**
     * Callback of the login screen. It always clears loginPending and reloads account, device and
     * profile only when the login succeeded.
     */
    private void onLoginCompleted(boolean isSuccess) {
        loginPending = false;
        if (isSuccess) {
            refreshAccountInfo();
            requestSettingInfo();
            requestProfile();
        }
    }

    /**
     * Order of checks: offline shows the popup; logged out starts login with onSelfAuthResult; an
     * already self-authenticated adult or a missing self-auth address does nothing; otherwise the
     * self-auth page opens.
     */
    private void onSelfAuthClick(View v) {
        if (!NetworkStater.getInstance().isNetworkConnected()) {
            PopupDialogHelper.checkNetworkAvailable();
            return;
        }

        if (!LogInHelper.getInstance().isLoggedIn()) {
            loginPending = true;
            LogInHelper.getInstance().loginActivity(getActivity(), this::onSelfAuthResult);
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // refreshAccountInfo also disables the row in this state, so this return only matters if a
        // click still arrives.
        if (LogInHelper.getInstance().getAdultStatus() == LogInHelper.AdultStatus.ADULT_HAS_SELF_AUTH) {
            return;
        }

        // Needs the self-auth address from settingInfo. If the setting request has not succeeded
        // yet, or the address is empty, the tap does nothing and sends no click event.
        if (settingInfo != null && !TextUtils.isEmpty(settingInfo.getSelfAuth())) {
            Intent i = new Intent(activity, HelperWebView.class);
            i.putExtra("url", settingInfo.getSelfAuth());
            // Started through the activity rather than the fragment, so the result with request
            // code 7759 is delivered to the host activity's onActivityResult.
            activity.startActivityForResult(i, 7759);

            NClickSender.getInstance().requestClick("set.selfauth");
        }
    }

    /**
     * Unlike onLoginCompleted, refreshes only the account and device rows and does not request the
     * profile.
     */
    private void onSelfAuthResult(boolean isSuccess) {
        loginPending = false;
        if (isSuccess) {
            refreshAccountInfo();
            requestSettingInfo();
        }
    }

    private void onSnsClick(View v) {
        if (!isActivityAlive()) {
            return;
        }

        NClickSender.getInstance().requestClick("set.sns");
        startActivitySafely(new Intent(getActivity(), SettingSNSActivity.class), false);
    }

    private void onTicketClick(View v) {
        if (!isActivityAlive()) {
            return;
        }

        // checkNetworkAvailable is used here as a check that returns false when offline, and the
        // return value stops the handler.
        if (!PopupDialogHelper.checkNetworkAvailable()) {
            return;
        }

        Intent intent = new Intent(getActivity(), TicketInfoActivity.class);

        // TICKET_TYPE is 1 only when settingInfo exists and reports a mobile ticket, and 0
        // otherwise, including before the setting request has succeeded and when it failed.
        if (settingInfo != null && settingInfo.hasMyMobileTicket()) {
            intent.putExtra("TICKET_TYPE", 1);
        } else {
            intent.putExtra("TICKET_TYPE", 0);
        }

        intent.putExtra("animation", false);

        startActivitySafely(intent, false);
        NClickSender.getInstance().requestClick("set.buy");
    }

    private void onProfileInfoClick(View v) {
        if (!isActivityAlive()) {
            return;
        }

        if (!PopupDialogHelper.checkNetworkAvailable()) {
            return;
        }

        // On KitKat the profile-edit address opens through an ACTION_VIEW intent handled outside
        // the app; on every other version it loads in the in-app HelperWebView.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(ApiUrlFactory.createModifyProfileUrl().toString()));
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), HelperWebView.class);
            intent.putExtra("url", ApiUrlFactory.createModifyProfileUrl().toString());
            intent.putExtra("animation", false);
            startActivity(intent);
        }
    }

    private void onDeviceRegisterClick(View v) {
        if (!isActivityAlive()) {
            return;
        }

        if (!PopupDialogHelper.checkNetworkAvailable()) {
            return;
        }
        // Started with plain startActivity instead of startActivitySafely, unlike most rows here.
        startActivity(new Intent(getActivity(), SettingDeviceRegistActivity.class));
        NClickSender.getInstance().requestClick("set.reg");
    }

    private void onFileManagerClick(View v) {
        if (!isActivityAlive()) {
            return;
        }

        startActivitySafely(new Intent(getActivity(), SettingFileManagerActivity.class), false);
        NClickSender.getInstance().requestClick("set.file");
    }

    private void onVideoManagerClick(View v) {
        if (!isActivityAlive()) {
            return;
        }

        startActivitySafely(new Intent(getActivity(), SettingVideoManagerActivity.class), false);
        NClickSender.getInstance().requestClick("set.video");
    }

    private void onLocalCacheClick(View v) {
        if (!isActivityAlive()) {
            return;
        }

        startActivitySafely(new Intent(getActivity(), SettingLocalCacheActivity.class), false);
        NClickSender.getInstance().requestClick("set.cache");
    }

    private void onNoticeClick(View v) {
        if (!isActivityAlive()) {
            return;
        }

        if (!PopupDialogHelper.checkNetworkAvailable()) {
            return;
        }

        NClickSender.getInstance().requestClick("set.noti");
        startActivitySafely(new Intent(getActivity(), NaverNoticeArchiveActivity.class), false);
    }

    private void onUserGuideClick(View v) {
        // The user guide, privacy, agreement, customer-center and bug-report handlers share one
        // pattern: after the network check they load an address into HelperWebView with animation
        // turned off.
        if (!PopupDialogHelper.checkNetworkAvailable()) {
            return;
        }

        NClickSender.getInstance().requestClick("set.guide");

        Intent intent = new Intent(getActivity(), HelperWebView.class);
        // A fixed address is used here, while the sibling handlers below get theirs from
        // ServerApiHelper by UrlApiType.
        intent.putExtra("url", "http://help.example/music/user-guide");
        intent.putExtra("animation", false);
        startActivity(intent);
    }

    private void onPrivacyPolicyClick(View v) {
        if (!PopupDialogHelper.checkNetworkAvailable()) {
            return;
        }

        NClickSender.getInstance().requestClick("set.law");

        Intent intent = new Intent(getActivity(), HelperWebView.class);
        intent.putExtra("url", ServerApiHelper.getInstance().getUrlString(UrlApiType.PRIVACY_POLICY));
        intent.putExtra("animation", false);
        startActivity(intent);
    }

    private void onUserAgreementClick(View v) {
        if (!PopupDialogHelper.checkNetworkAvailable()) {
            return;
        }

        // This handler sends no click event, unlike its siblings.
        Intent intent = new Intent(getActivity(), HelperWebView.class);
        intent.putExtra("url", ServerApiHelper.getInstance().getUrlString(UrlApiType.USER_AGREEMENT));
        intent.putExtra("animation", false);
        startActivity(intent);
    }

    private void onCustomerCenterClick(View v) {
        if (!PopupDialogHelper.checkNetworkAvailable()) {
            return;
        }

        NClickSender.getInstance().requestClick("set.help");

        Intent intent = new Intent(getActivity(), HelperWebView.class);
        intent.putExtra("url", ServerApiHelper.getInstance().getUrlString(UrlApiType.NAVER_HELP));
        intent.putExtra("animation", false);
        startActivity(intent);
    }

    private void onBugReportClick(View v) {
        if (!PopupDialogHelper.checkNetworkAvailable()) {
            return;
        }

        NClickSender.getInstance().requestClick("set.qna");

        Intent intent = new Intent(getActivity(), HelperWebView.class);
        intent.putExtra("url", ServerApiHelper.getInstance().getUrlString(UrlApiType.NAVER_FAQ));
        intent.putExtra("animation", false);
        startActivity(intent);
    }

    private void onVersionInfoClick(View v) {
        if (!isActivityAlive()) {
            return;
        }

        // Opens the version screen with plain startActivity and then sends the click event.
        startActivity(new Intent(getActivity(), SettingVersionActivity.class));
        NClickSender.getInstance().requestClick("set.info");
    }

    /**
     * Stores the playlist play mode directly, without a confirmation dialog.
     */
    private void onPlayListModeToggled(CompoundButton button, boolean on) {
        if (!isActivityAlive()) {
            return;
        }
        if (on == PreferenceHelper.getInstance().isPlaylistPlayMode()) {
            // This is useful when handling checked change event programmatically
            // i.e., when this object is the checked change listener of its checkbox
            // but it also needs to set it by itself
            return;
        }

        PreferenceHelper.getInstance().setPlaylistPlayMode(on);
    }

    /**
     * Changing multi mode is a two-step process: the switch moves first, then a dialog asks for
     * confirmation, and the preference is not written here at all.
     */
    private void onPlayListMultiModeToggled(CompoundButton button, boolean on) {
        if (!isActivityAlive()) {
            return;
        }
        if (on == PreferenceHelper.getInstance().isPlaylistMultiMode()) {
            // This is useful when handling checked change event programmatically
            // i.e., when this object is the checked change listener of its checkbox
            // but it also needs to set it by itself
            return;
        }

        // While PlayListManager is not ready, the switch is set back. That setChecked(!on)
        // re-enters this listener with the stored value, so the guard above returns at once and no
        // dialog opens.
        if (!PlayListManager.getInstance().isInitialized()) {
            ToastUtils.showResToast(R.string.playlist_initializing_msg);
            button.setChecked(!on);
            return;
        }

        // The dialog body shows the multiple-playlist layout when turning on and the
        // single-playlist layout when turning off.
        DialogFactory.createDialog(getActivity())
                .negativeText(R.string.btn_cancel)
                .positiveText(R.string.btn_ok)
                .customView(
                        on ? R.layout.setting_playlist_multiple_dialog_layout
                                : R.layout.setting_playlist_single_dialog_layout,
                        false
                )
                .onPositive((MaterialDialog dialog, DialogAction which) -> onPlayListModeDialogConfirmed(on, dialog, which))
                .onNegative(SettingFragment::dismissDialog)
                .cancelListener((DialogInterface.OnCancelListener) dialog -> revertCheckedOnCancel(button, on, dialog))
                .show();
    }

    /**
     * Confirming runs MultiplePlaylistTask with the requested mode, and the switch keeps its new
     * position. The dialog and action arguments are not used.
     */
    private void onPlayListModeDialogConfirmed(boolean playlistMultiMode,
                                               MaterialDialog dialog,
                                               DialogAction which) {
        new MultiplePlaylistTask(getActivity(), playlistMultiMode).execute();
    }

    /**
     * Calls cancel rather than dismiss so that the cancel listener runs, which means the negative
     * button also reverts the switch.
     */
    private static void dismissDialog(MaterialDialog dialog, DialogAction action) {
        dialog.cancel();
    }

    /**
     * Sets the switch back to its previous state. The listener fires again with the stored value
     * and returns early, so the preference stays untouched.
     */
    private static void revertCheckedOnCancel(CompoundButton button, boolean on,
                                              DialogInterface dialog) {
        button.setChecked(!on);
    }

    private void onPlayListAppendOrderClick(View v) {
        NClickSender.getInstance()
                .requestClick("set.pls");

        String orderText;
        int addOrder;

        // Cycles the append direction: 100 -> 300 -> 200 -> 100
        if (100 == PlayListManager.getDirectionForNewItemsAppended()) {
            // The label describes the new value, using the same mapping as
            // refreshPlayListAppendOrder: for example, a current value of 100 becomes 300 and
            // shows the after-current-track text.
            orderText = ResourceUtils.getString(R.string.setting_playinfo_after_current_track);
            addOrder = 300;
        } else if (300 == PlayListManager.getDirectionForNewItemsAppended()) {
            orderText = ResourceUtils.getString(R.string.setting_playinfo_bottom);
            addOrder = 200;
        } else {
            orderText = ResourceUtils.getString(R.string.setting_playinfo_top);
            addOrder = 100;
        }

        // Stored before the label is changed, so the text shown always matches the direction now
        // in effect.
        PlayListManager.setDirectionForNewItemsAppended(addOrder);

        mPlayListAppendOrderText.setText(orderText);
        // The spoken description joins the row title, the new choice and the change-button hint.
        AccessibilityDescriptions.setJoinedContentDescription(
                mPlayListAppendOrderHolder,
                ResourceUtils.getString(R.string.setting_playlist_added_order_text),
                orderText,
                ResourceUtils.getString(R.string.desc_change_btn)
        );
    }

    /**
     * Stores the prevent-duplicates flag for the playlist; the guard below skips programmatic sets
     * that match the stored value.
     */
    private void onPreventDuplicatedToggled(CompoundButton button, boolean on) {
        if (!isActivityAlive()) {
            return;
        }
        if (on == PreferenceHelper.getInstance().isPreventDuplicatePlaylist()) {
            // This is useful when handling checked change event programmatically
            // i.e., when this object is the checked change listener of its checkbox
            // but it also needs to set it by itself
            return;
        }

        PreferenceHelper.getInstance().setPreventDuplicatePlaylist(on);
    }

    /**
     * The advanced and push settings screens are started through getActivity().startActivity,
     * after the alive check.
     */
    private void onAdvancedSettingClick(View v) {
        if (!isActivityAlive()) {
            return;
        }
        Intent intent = new Intent(getActivity(), SettingAdvancedOptionActivity.class);
        getActivity().startActivity(intent);
        NClickSender.getInstance().requestClick("set.adv");
    }

    private void onPushSettingClick(View v) {
        if (!isActivityAlive()) {
            return;
        }
        Intent intent = new Intent(getActivity(), SettingPushActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void onDestroy() {
        if (request != null) {
            request.cancel();
            request = null;
        }

        super.onDestroy();
    }

    /**
     * Updates the login line, the visibility of the profile row, the self-auth row's state and
     * both rows' spoken descriptions from LogInHelper.
     */
    private void refreshAccountInfo() {
        final LogInHelper logInHelper = LogInHelper.getInstance();

        String description = ResourceUtils.getString(R.string.setting_about_account_login_id);

        if (logInHelper.isLoggedIn()) {
            mLoginInfo.setText(logInHelper.getLoginId());
            mProfileInfoBtn.setVisibility(View.VISIBLE);
            // The login id is appended to the label with no separator, so the spoken text is the
            // resource string followed directly by the id.
            description = description.concat(logInHelper.getLoginId());
        } else {
            mLoginInfo.setText(R.string.setting_text_need_login);
            mProfileInfoBtn.setVisibility(View.GONE);
        }

        AccessibilityDescriptions.setButtonDescription(mAccountInfoBtn, description);

        String selfAuthBaseDescription = ResourceUtils.getString(R.string.setting_about_self_auth_registration);

        // Four states are handled. Self-authenticated disables the row and shows the authorized
        // text; need-login shows only the link; group id hides the link and shows the group
        // message; every other status shows both the link and the unauthorized text.
        switch (logInHelper.getAdultStatus()) {
            case ADULT_HAS_SELF_AUTH:
                mSelfAuthBtn.setEnabled(false);
                mSelfAuthBtnLink.setVisibility(View.GONE);
                mSelfAuthStatus.setVisibility(View.VISIBLE);
                mSelfAuthStatus.setText(R.string.msg_authorized);
                // For the disabled state, the spoken description starts with the inactive marker,
                // followed by the title and the authorized text.
                selfAuthBaseDescription = AccessibilityDescriptions.joinWithCommas(
                        ResourceUtils.getString(R.string.desc_inactivation),
                        selfAuthBaseDescription,
                        ResourceUtils.getString(R.string.msg_authorized)
                );
                break;
            case UNKNOWN_NEED_LOGIN:
                mSelfAuthBtn.setEnabled(true);
                mSelfAuthBtnLink.setVisibility(View.VISIBLE);
                mSelfAuthStatus.setVisibility(View.GONE);
                // The status text is cleared as well as hidden, so no earlier message remains
                // behind it.
                mSelfAuthStatus.setText("");
                break;
            case GROUP_ID:
                mSelfAuthBtn.setEnabled(true);
                mSelfAuthBtnLink.setVisibility(View.GONE);
                mSelfAuthStatus.setVisibility(View.VISIBLE);
                mSelfAuthStatus.setText(R.string.msg_unauthorized_for_group_id);
                selfAuthBaseDescription = AccessibilityDescriptions.joinWithCommas(
                        selfAuthBaseDescription,
                        ResourceUtils.getString(R.string.msg_unauthorized_for_group_id)
                );
                break;
            default:
                mSelfAuthBtn.setEnabled(true);
                mSelfAuthBtnLink.setVisibility(View.VISIBLE);
                mSelfAuthStatus.setVisibility(View.VISIBLE);
                mSelfAuthStatus.setText(R.string.msg_unauthorized);
                selfAuthBaseDescription = AccessibilityDescriptions.joinWithCommas(
                        selfAuthBaseDescription,
                        ResourceUtils.getString(R.string.msg_unauthorized)
                );
                break;
        }

        AccessibilityDescriptions.setButtonDescription(mSelfAuthBtn, selfAuthBaseDescription);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The whole screen is reloaded and both requests are sent again on every resume, for
        // example when returning from any settings screen opened here.
        updateScreenName();
    }

    /**
     * Starts from the default SNS text and replaces it only when SnsManager reports a login. In
     * that case the shown text becomes the facebook string, a space and the interaction string.
     */
    private void refreshSnsInfo() {
        mAccountSnsInfo.setText(R.string.setting_about_account_share_sns_info);

        String descText = "";
        if (SnsManager.getInstance().isLoggedIn()) {
            descText = ResourceUtils.getString(R.string.setting_about_account_share_sns_facebook);
        }

        if (!TextUtils.isEmpty(descText)) {
            descText += " " + ResourceUtils.getString(R.string.setting_about_account_share_sns_interaction);

            mAccountSnsInfo.setText(descText);
        }

        // The spoken description reads back the TextView text, so it has to come after the setText
        // calls above to pick up the final text.
        AccessibilityDescriptions.setButtonDescription(
                mAccountSnsBtn,
                AccessibilityDescriptions.joinWithCommas(
                        ResourceUtils.getString(R.string.setting_about_account_share_sns),
                        mAccountSnsInfo.getText().toString()
                )
        );
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    /**
     * When logged out, no request is made and the device row is updated at once with null;
     * otherwise the setting info is fetched for the hashed device id.
     */
    private void requestSettingInfo() {
        if (!LogInHelper.getInstance().isLoggedIn()) {
            refreshDeviceInfo(null);
            return;
        }

        final DeviceParameter parameter = new DeviceParameter();
        parameter.setDeviceId(LogInHelper.getInstance().getHashedDeviceId());

        new ServiceRequest<SettingInfoResponse, MusicRestService>(MusicApiType.MUSIC,
                MusicRestService.class) {

            @Override
            protected void requestWith(final MusicRestService service, RequestResultHandler handler) {
                service.getSettingInfo(parameter).enqueue(new RetrofitCallback<>(handler));
            }

            @Override
            public void onSuccess(SettingInfoResponse result) {
                // The callback can arrive after the fragment has left or the activity is gone,
                // when the bound views are no longer usable, so it returns without touching them.
                if (!isAdded() || isActivityGone()) {
                    return;
                }
                // Cached for the ticket and self-auth handlers before the device row is updated.
                settingInfo = result.getResult();
                refreshDeviceInfo(settingInfo);
            }

            @Override
            public void onError(RequestError error) {
                if (!isAdded() || isActivityGone()) {
                    return;
                }
                // A failed request is shown the same way as no data: the device row shows the
                // not-registered text.
                refreshDeviceInfo(null);
            }

        }.execute();
    }

    /**
     * Builds a Retrofit client on every call and asks for the profile without checking login
     * first; the login state is checked only when the response arrives.
     */
    private void requestProfile() {
        RestClientFactory.buildRetrofit(new RefererRestApiFactory(), ApiUrlFactory.createUserProfileUrl())
                .create(ProfileApi.class)
                .getProfile(ApiUrlFactory.createUserProfileUrl().build())
                .enqueue(new Callback<ProfileData>() {
                    @Override
                    public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                        if (!isAdded() || isActivityGone()) {
                            return;
                        }
                        ProfileData profileData = response.body();
                        // Retrofit gives a null body for an unsuccessful response, so both a
                        // failed status and a logged-out user hide the profile row.
                        if (LogInHelper.getInstance().isLoggedIn()
                                && profileData != null) {
                            loadProfileImage(profileData.getImageUrl());
                        } else {
                            mProfileInfoBtn.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfileData> call, Throwable t) {
                        if (!isAdded() || isActivityGone()) {
                            return;
                        }
                        // Network or parse failures also hide the profile row.
                        mProfileInfoBtn.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * An empty or null address shows the default placeholder without starting Glide. Otherwise the
     * image is loaded through the application context with a circle crop, and the same placeholder
     * is used if loading fails.
     */
    private void loadProfileImage(String url) {
        if (TextUtils.isEmpty(url)) {
            mProfileImg.setImageResource(R.drawable.tt_profile_none_93x93);
            return;
        }

        MusicGlide.with(ResourceUtils.getAppContext())
                .load(url)
                .circleCrop()
                .error(R.drawable.tt_profile_none_93x93)
                .into(mProfileImg);
    }

    /**
     * Greys both text lines and hides the arrow image, but leaves the enabled state to the caller.
     */
    private void setDeviceInfoDisabled() {
        final ColorStateList disabledColors = getResources()
                .getColorStateList(R.color.c_d5d5d5);

        mAccountDeviceInfo.setTextColor(disabledColors);
        mAccountDeviceInfoDetail.setTextColor(disabledColors);
        mAccountDeviceInfoImg.setVisibility(View.GONE);
    }

    /**
     * Resets the device row to its normal look: visible, enabled, default colors and the image
     * shown. refreshDeviceInfo calls it first so that earlier greying or hiding does not carry
     * over.
     */
    private void setDeviceInfoEnabled() {
        mAccountDeviceBtn.setVisibility(View.VISIBLE);
        mAccountDeviceBtn.setEnabled(true);
        mAccountDeviceInfo.setTextColor(getResources().getColorStateList(R.color.black));
        mAccountDeviceInfoDetail.setTextColor(getResources().getColorStateList(R.color.c_999999));
        mAccountDeviceInfoImg.setVisibility(View.VISIBLE);
    }

    /**
     * Order matters here. Offline greys and disables the row with a can't-confirm message; logged
     * out hides it; otherwise the registered or not-registered text is shown.
     */
    private void refreshDeviceInfo(SettingInfoResponse.Result settingInfo) {
        setDeviceInfoEnabled();

        if (!NetworkStater.getInstance().isNetworkConnected()) {
            mAccountDeviceInfoDetail.setText(R.string.text_setting_can_not_confirm_ticket);
            mAccountDeviceBtn.setEnabled(false);
            setDeviceInfoDisabled();

            AccessibilityDescriptions.setButtonDescription(
                    mAccountDeviceBtn,
                    AccessibilityDescriptions.joinWithCommas(
                            ResourceUtils.getString(R.string.desc_inactivation),
                            ResourceUtils.getString(R.string.setting_about_account_register_device)
                    )
            );
            return;
        }

        if (!LogInHelper.getInstance().isLoggedIn()) {
            mAccountDeviceBtn.setVisibility(View.GONE);
            return;
        }

        // Null settingInfo picks the not-registered text; for example, after onError passes null
        // while logged in and online, the row reads not registered.
        final int resId = settingInfo != null && settingInfo.isDeviceRegistered() ?
                R.string.setting_text_my_device_registed : R.string.setting_text_my_device_not_registed;

        mAccountDeviceInfoDetail.setText(resId);

        AccessibilityDescriptions.setButtonDescription(
                mAccountDeviceBtn,
                AccessibilityDescriptions.joinWithCommas(
                        ResourceUtils.getString(R.string.setting_about_account_register_device),
                        ResourceUtils.getString(resId)
                )
        );
    }

    /**
     * Refreshes the play-option rows and the lock-screen and landscape switches from the stored
     * preferences.
     */
    private void refreshPlayOptions() {
        refreshPlayListAppendOrder(mPlayListAppendOrderText);
        refreshSavedQuality(mPlayOptionDownloadQuality);
        refreshVideoQuality(mVideoOptionQuality);
        refreshLockScreen();
        refreshLandscape();
    }

    private void refreshPlayListAppendOrder(TextView textView) {

        // The only caller passes mPlayListAppendOrderText, so the null check and the setText below
        // refer to the same view.
        if (null == textView) {
            return;
        }

        final int strId;

        // Maps 100 to the top label, 300 to the after-current-track label, and any other value to
        // the bottom label.
        if (100 == PlayListManager.getDirectionForNewItemsAppended()) {
            strId = R.string.setting_playinfo_top;
        } else if (300 == PlayListManager.getDirectionForNewItemsAppended()) {
            strId = R.string.setting_playinfo_after_current_track;
        } else {
            strId = R.string.setting_playinfo_bottom;
        }

        mPlayListAppendOrderText.setText(strId);

        AccessibilityDescriptions.setJoinedContentDescription(
                mPlayListAppendOrderHolder,
                ResourceUtils.getString(R.string.setting_playlist_added_order_text),
                ResourceUtils.getString(strId),
                ResourceUtils.getString(R.string.desc_change_btn)
        );
    }

    private void refreshSavedQuality(TextView textView) {
        // With no view, only the spoken description of the row title is set.
        if (null == textView) {
            AccessibilityDescriptions.setButtonDescription(
                    mPlayOptionSave,
                    AccessibilityDescriptions.joinWithCommas(
                            ResourceUtils.getString(R.string.setting_about_play_option_save)
                    )
            );
            return;
        }

        String savedAudioQuality = "";

        // Bitrates other than the three listed leave savedAudioQuality empty, so the format string
        // receives an empty quality.
        switch (PreferenceHelper.getInstance().getStreamingBitrate()) {
            case BITRATE_320K:
                savedAudioQuality = ResourceUtils.getString(R.string.setting_saved_320k);
                break;
            case BITRATE_192K:
                savedAudioQuality = ResourceUtils.getString(R.string.setting_saved_192k);
                break;
            case BITRATE_AAC:
                savedAudioQuality = ResourceUtils.getString(R.string.setting_saved_aac);
                break;
            default:
                break;
        }

        boolean isEnable3gNetwork = PreferenceHelper.getInstance().isAllow3gNetwork();
        boolean isEnable3gNetworkAutoNotification = PreferenceHelper.getInstance().is3gAutoNotiAccept();

        String text = "";

        // Three outcomes: with 3G allowed and auto notification accepted, the network detail plus
        // the save detail with "3"; with 3G allowed only, the network detail plus the save detail
        // with "2"; with 3G not allowed, the save detail with "2" alone.
        if (isEnable3gNetwork) {
            if (isEnable3gNetworkAutoNotification) {
                text = ResourceUtils.getString(R.string.setting_about_play_option_network_detail) + ", "
                        + ResourceUtils.getString(R.string.setting_about_play_option_save_detail, savedAudioQuality, "3");
            } else {
                text = ResourceUtils.getString(R.string.setting_about_play_option_network_detail) + ", "
                        + ResourceUtils.getString(R.string.setting_about_play_option_save_detail, savedAudioQuality, "2");
            }
        } else {
            text = ResourceUtils.getString(R.string.setting_about_play_option_save_detail, savedAudioQuality, "2");
        }

        textView.setText(text);
        AccessibilityDescriptions.setButtonDescription(
                mPlayOptionSave,
                AccessibilityDescriptions.joinWithCommas(
                        ResourceUtils.getString(R.string.setting_about_play_option_save), text
                )
        );
    }

    private void refreshVideoQuality(TextView textView) {
        if (null == textView) {
            AccessibilityDescriptions.setButtonDescription(
                    mVideoOption,
                    AccessibilityDescriptions.joinWithCommas(
                            ResourceUtils.getString(R.string.setting_about_video_option)
                    )
            );
            return;
        }

        String quality = PreferenceHelper.getInstance().getLteVideoQuality();
        // Drops the first three characters of the stored video quality before formatting, so the
        // stored value must be at least three characters long, or substring throws.
        String text = ResourceUtils.getString(R.string.setting_about_video_option_quality, quality.substring(3));
        textView.setText(text);
        AccessibilityDescriptions.setButtonDescription(
                mVideoOption,
                AccessibilityDescriptions.joinWithCommas(
                        ResourceUtils.getString(R.string.setting_about_video_option), text
                )
        );
    }

    /**
     * Shows or removes the new-notice icon; GONE also frees its layout space.
     */
    private void setCommonInfoNotiVisible(boolean isVisible) {
        if (isVisible) {
            mCommonInfoNotiImg.setVisibility(View.VISIBLE);
        } else {
            mCommonInfoNotiImg.setVisibility(View.GONE);
        }
    }

    /**
     * The three playlist refresh methods below call setChecked, and their listeners see a value
     * equal to the stored preference and return early.
     */
    private void refreshPlayListMode() {
        boolean playListMode = PreferenceHelper.getInstance().isPlaylistPlayMode();
        mPlayListModeToggle.setChecked(playListMode);
    }

    private void refreshPlayListMultiMode() {
        boolean playListMultiMode = PreferenceHelper.getInstance().isPlaylistMultiMode();
        mPlayListMultiModeToggle.setChecked(playListMultiMode);
    }

    private void refreshPreventDuplicated() {
        boolean preventDuplicated = PreferenceHelper.getInstance().isPreventDuplicatePlaylist();
        mPreventDuplicatedToggle.setChecked(preventDuplicated);
    }

    /**
     * Casts the host to MainHolderActivity, so this fragment must be hosted by that activity. It
     * returns false when detached or when the activity is finishing.
     */
    private boolean isActivityAlive() {
        MainHolderActivity activity = (MainHolderActivity) getActivity();
        return activity != null && !activity.isFinishing();
    }

    private void refreshLockScreen() {
        boolean useLockScreen = PreferenceHelper.getInstance().isUseScreenLock();
        mLockScreenToggle.setChecked(useLockScreen);
    }

    private void refreshLandscape() {
        boolean allowLandscape = PreferenceHelper.getInstance().isAllowLandscape();
        mLandscapeToggle.setChecked(allowLandscape);
    }

    /**
     * Global login listener. It does nothing while a flow started here is pending, and it
     * refreshes account, device and profile only on login, not on logout, and only while the
     * fragment is added.
     */
    private void onLoginChanged(boolean logIn) {
        if (loginPending) {
            return;
        }
        if (isAdded() && logIn) {
            refreshAccountInfo();
            requestSettingInfo();
            requestProfile();
        }
    }

}
