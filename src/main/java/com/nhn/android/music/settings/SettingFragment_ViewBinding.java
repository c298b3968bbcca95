/*
 * Wires the views of SettingFragment's layout into its fields and clears them again. The
 * constructor looks up each id under source and assigns the view to the matching field, checking
 * the class where the field has a narrower type than View. unbind drops the fragment reference and
 * nulls every field, so the fragment holds no views once its view is gone. The constructor runs
 * once per binding, and unbind may run only once after it.
 */
package com.nhn.android.music.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.nhn.android.music.R;

/** Binds the @BindView fields of SettingFragment from its layout; unbind() clears them. */
public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, which makes a second unbind
   * throw.
   */
  private SettingFragment target;

  /**
   * Annotated for the main thread, where the views of source belong.
   */
  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {

    this.target = target;

    // Butter Knife's findRequiredViewAsType throws when the id is absent under source or the view
    // is not of the given class; the quoted field text names the field in that error.
    target.mAccountInfoBtn = Utils.findRequiredViewAsType(source, R.id.setting_account_info_btn, "field 'mAccountInfoBtn'", LinearLayout.class);
    target.mSelfAuthBtn = Utils.findRequiredViewAsType(source, R.id.setting_change_id_btn, "field 'mSelfAuthBtn'", LinearLayout.class);
    // findRequiredView only checks presence, so a field typed View takes whatever view the id
    // holds.
    target.mSelfAuthBtnLink = Utils.findRequiredView(source, R.id.setting_change_id_link, "field 'mSelfAuthBtnLink'");
    target.mSelfAuthStatus = Utils.findRequiredViewAsType(source, R.id.setting_change_status_txt, "field 'mSelfAuthStatus'", TextView.class);
    target.mAccountSnsBtn = Utils.findRequiredViewAsType(source, R.id.setting_account_sns_btn, "field 'mAccountSnsBtn'", LinearLayout.class);
    // Account block: login info text, then the ticket button and its info text.
    target.mLoginInfo = Utils.findRequiredViewAsType(source, R.id.setting_text_account_user_num, "field 'mLoginInfo'", TextView.class);
    target.mAccountTicketBtn = Utils.findRequiredViewAsType(source, R.id.setting_account_ticket_btn, "field 'mAccountTicketBtn'", LinearLayout.class);
    target.mAccountTicketInfo = Utils.findRequiredViewAsType(source, R.id.setting_account_ticket_info, "field 'mAccountTicketInfo'", TextView.class);
    // Profile row and its user image.
    target.mProfileInfoBtn = Utils.findRequiredViewAsType(source, R.id.setting_profile_info_btn, "field 'mProfileInfoBtn'", LinearLayout.class);
    target.mProfileImg = Utils.findRequiredViewAsType(source, R.id.setting_profile_user_image, "field 'mProfileImg'", ImageView.class);
    // Device row: button, info text, detail text and image, each checked against its own class.
    target.mAccountDeviceBtn = Utils.findRequiredViewAsType(source, R.id.setting_account_device_btn, "field 'mAccountDeviceBtn'", LinearLayout.class);
    target.mAccountDeviceInfo = Utils.findRequiredViewAsType(source, R.id.setting_account_device_info, "field 'mAccountDeviceInfo'", TextView.class);
    target.mAccountDeviceInfoDetail = Utils.findRequiredViewAsType(source, R.id.setting_account_device_info_detail, "field 'mAccountDeviceInfoDetail'", TextView.class);
    target.mAccountDeviceInfoImg = Utils.findRequiredViewAsType(source, R.id.setting_account_device_info_img, "field 'mAccountDeviceInfoImg'", ImageView.class);
    target.mAccountSnsInfo = Utils.findRequiredViewAsType(source, R.id.setting_account_sns_info, "field 'mAccountSnsInfo'", TextView.class);
    // Play option and video option rows with the text views that show the chosen quality.
    target.mPlayOptionSave = Utils.findRequiredViewAsType(source, R.id.setting_play_option_save, "field 'mPlayOptionSave'", LinearLayout.class);
    target.mPlayOptionDownloadQuality = Utils.findRequiredViewAsType(source, R.id.setting_play_option_quality, "field 'mPlayOptionDownloadQuality'", TextView.class);
    target.mVideoOption = Utils.findRequiredViewAsType(source, R.id.setting_video_option, "field 'mVideoOption'", LinearLayout.class);
    target.mVideoOptionQuality = Utils.findRequiredViewAsType(source, R.id.setting_video_option_quality, "field 'mVideoOptionQuality'", TextView.class);
    // Cache, notice, guide, policy, agreement, customer center and suggestion rows are all
    // required LinearLayouts.
    target.mLocalCacheBtn = Utils.findRequiredViewAsType(source, R.id.setting_cache_btn, "field 'mLocalCacheBtn'", LinearLayout.class);
    target.mCommonInfoNotiBtn = Utils.findRequiredViewAsType(source, R.id.setting_info_noti_btn, "field 'mCommonInfoNotiBtn'", LinearLayout.class);
    target.mUserGuide = Utils.findRequiredViewAsType(source, R.id.setting_use_guide, "field 'mUserGuide'", LinearLayout.class);
    target.mCommonInfoNotiImg = Utils.findRequiredViewAsType(source, R.id.setting_info_noti_icon, "field 'mCommonInfoNotiImg'", ImageView.class);
    target.mPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.setting_privacy_btn, "field 'mPrivacyPolicy'", LinearLayout.class);
    target.mUserAgreement = Utils.findRequiredViewAsType(source, R.id.setting_user_agreement, "field 'mUserAgreement'", LinearLayout.class);
    target.mCustomerCenter = Utils.findRequiredViewAsType(source, R.id.setting_customer_center_btn, "field 'mCustomerCenter'", LinearLayout.class);
    target.mBugReport = Utils.findRequiredViewAsType(source, R.id.setting_sugguestion_input_btn, "field 'mBugReport'", LinearLayout.class);
    // Version row and the text that shows the version.
    target.mCommonInfoVerBtn = Utils.findRequiredViewAsType(source, R.id.setting_info_ver_btn, "field 'mCommonInfoVerBtn'", LinearLayout.class);
    target.mCommonInfoVer = Utils.findRequiredViewAsType(source, R.id.setting_text_info_ver, "field 'mCommonInfoVer'", TextView.class);
    // Toggles must be SwitchCompat in the layout; any other class fails the type check and the
    // binding throws.
    target.mPlayListModeToggle = Utils.findRequiredViewAsType(source, R.id.switch_compat_play_list_mode, "field 'mPlayListModeToggle'", SwitchCompat.class);
    target.mPlayListMultiModeToggle = Utils.findRequiredViewAsType(source, R.id.switch_compat_play_list_multiple_mode, "field 'mPlayListMultiModeToggle'", SwitchCompat.class);
    target.mPlayListAppendOrderText = Utils.findRequiredViewAsType(source, R.id.setting_text_play_list_added_order, "field 'mPlayListAppendOrderText'", TextView.class);
    // Plain View lookups, like the other findRequiredView calls, accept any view class.
    target.mPlayListAppendOrderHolder = Utils.findRequiredView(source, R.id.setting_playlist_added_order_button, "field 'mPlayListAppendOrderHolder'");
    target.mPreventDuplicatedToggle = Utils.findRequiredViewAsType(source, R.id.switch_compat_prevent_duplicated, "field 'mPreventDuplicatedToggle'", SwitchCompat.class);
    target.mTimerBtn = Utils.findRequiredViewAsType(source, R.id.setting_timer_btn, "field 'mTimerBtn'", LinearLayout.class);
    target.mLockScreenToggle = Utils.findRequiredViewAsType(source, R.id.switch_compat_lock_screen, "field 'mLockScreenToggle'", SwitchCompat.class);
    // The lock screen description and both launch entries are also bound as plain Views.
    target.mLockScreenDescInfo = Utils.findRequiredView(source, R.id.setting_lock_screen_desc, "field 'mLockScreenDescInfo'");
    target.mLaunchAdvancedSetting = Utils.findRequiredView(source, R.id.setting_owntone_launch, "field 'mLaunchAdvancedSetting'");
    target.mLaunchPushSetting = Utils.findRequiredView(source, R.id.setting_push_launch, "field 'mLaunchPushSetting'");
    // The last lookup; a field bound here must also be nulled in unbind.
    target.mLandscapeToggle = Utils.findRequiredViewAsType(source, R.id.switch_compat_landscape, "field 'mLandscapeToggle'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // A second call throws instead of silently passing, which makes a repeated unbind show up at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled; the local copy still reaches the
    // fragment for the lines below.
    this.target = null;

    // Every field assigned in the constructor is nulled here in the same order; a field added to
    // one list must be added to the other.
    target.mAccountInfoBtn = null;
    target.mSelfAuthBtn = null;
    target.mSelfAuthBtnLink = null;
    target.mSelfAuthStatus = null;
    target.mAccountSnsBtn = null;
    target.mLoginInfo = null;
    target.mAccountTicketBtn = null;
    target.mAccountTicketInfo = null;
    target.mProfileInfoBtn = null;
    target.mProfileImg = null;
    target.mAccountDeviceBtn = null;
    target.mAccountDeviceInfo = null;
    target.mAccountDeviceInfoDetail = null;
    target.mAccountDeviceInfoImg = null;
    target.mAccountSnsInfo = null;
    target.mPlayOptionSave = null;
    target.mPlayOptionDownloadQuality = null;
    target.mVideoOption = null;
    target.mVideoOptionQuality = null;
    target.mLocalCacheBtn = null;
    target.mCommonInfoNotiBtn = null;
    target.mUserGuide = null;
    target.mCommonInfoNotiImg = null;
    target.mPrivacyPolicy = null;
    target.mUserAgreement = null;
    target.mCustomerCenter = null;
    target.mBugReport = null;
    target.mCommonInfoVerBtn = null;
    target.mCommonInfoVer = null;
    target.mPlayListModeToggle = null;
    target.mPlayListMultiModeToggle = null;
    target.mPlayListAppendOrderText = null;
    target.mPlayListAppendOrderHolder = null;
    target.mPreventDuplicatedToggle = null;
    target.mTimerBtn = null;
    target.mLockScreenToggle = null;
    target.mLockScreenDescInfo = null;
    target.mLaunchAdvancedSetting = null;
    target.mLaunchPushSetting = null;
    target.mLandscapeToggle = null;
  }
}
