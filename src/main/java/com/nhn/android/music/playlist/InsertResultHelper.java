/*
 * Turns the outcome of inserting tracks into a playlist into a toast or dialog when fewer tracks
 * went in than were requested. onInsertResult reads the requested and accepted counts and a flag
 * word from the result, and uses the top activity as the dialog host. It branches first on whether
 * any track was accepted, then on which flag bits are set. The dialogs that offer self-auth share
 * dialogCallback, which opens the self-auth web page. Subclasses still supply onPlayListEvent.
 */
package com.nhn.android.music.playlist;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.HelperWebView;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.component.DialogFactory;

public abstract class InsertResultHelper implements PlayListEventListener {

    /**
     * Built once per instance and reused by every self-auth dialog; the positive button routes to
     * openHelpPage.
     */
    private com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback dialogCallback = (dialog, which) -> openHelpPage(dialog, which);

    /**
     * Does nothing unless a non-empty self-auth URL exists and the top activity is a
     * ParentsActivity, because that activity launches the web view and receives its result.
     */
    private static void openHelpPage(MaterialDialog dialog, DialogAction which) {

        String url = LogInHelper.getInstance().getSelfAuthUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Activity activity = ActivityTrackerFacade.getTopActivity();
        if (activity == null || !(activity instanceof ParentsActivity)) {
            return;
        }

        ParentsActivity parentsActivity = (ParentsActivity)activity;

        Intent intent = new Intent(parentsActivity, HelperWebView.class);
        intent.putExtra("url", url);
        // The result comes back to that activity's onActivityResult tagged with this request code,
        // so any handling there has to check for the same code.
        parentsActivity.startActivityForResult(intent, 7759);
    }

    /**
     * Nothing is shown for a null result, when every requested track was accepted, when there is
     * no top activity, or when the flag word is zero. Otherwise at most one message is chosen.
     * Within each branch the flag bits are tested in a fixed order and the first set bit wins, so
     * flags 0x30, for example, take the 0x10 branch and never reach 0x20.
     */
    @Override
    public void onInsertResult(InsertResult insertResult) {
        if (insertResult == null) {
            return;
        }

        InsertOption cmdType = insertResult.getOption();

        int resultCode = insertResult.getFlags();
        int requestCount = insertResult.getTrackCount();
        int insertCount = insertResult.getValidTrackCount();

        // Equal counts mean no track was rejected, so there is nothing to report.
        if (requestCount == insertCount) {
            return;
        }

        // Dialogs need a live activity as context, so without one the whole report is dropped,
        // toasts included.
        Activity activity = ActivityTrackerFacade.getTopActivity();
        if (activity == null) {
            return;
        }

        // A zero flag word carries no reason for the shortfall, so nothing is shown even though
        // tracks were dropped.
        if (resultCode == 0) {
            return;
        }

        // Partial success uses toasts for most reasons, and dialogs only for the self-auth case
        // and for the final fallback.
        if (insertCount > 0) { // 일부 적용

            // Bit 4 selects its own set of texts for the bits tested below it. For example, flags
            // 0x24 with 3 of 5 tracks accepted skip 0x10 and 8, match 0x20 and show the self-auth
            // dialog.
            if ((resultCode & 4) != 0) {

                if ((resultCode & 0x10) != 0) {
                    ToastUtils.showResToastWithCancel(R.string.warn_failed_add_some_tracks_no_right_or_isnt_adult, false);
                } else if ((resultCode & 8) != 0) {
                    ToastUtils.showResToastWithCancel(R.string.warn_failed_add_some_tracks_no_right_or_isnt_adult, false);
                } else if ((resultCode & 0x20) != 0) {

                    // 본인 인증 필요한 곡이 포함된 경우, 본인 인증 Dialog.
                    DialogFactory.createDialog(activity).content(R.string.warn_failed_some_need_self_auth_some)
                                .positiveText(activity.getString(R.string.btn_self_auth)).onPositive(dialogCallback)
                                .negativeText(activity.getString(R.string.btn_cancel)).show();

                } else if ((resultCode & 0x40) != 0) {
                    ToastUtils.showResToastWithCancel(R.string.warn_failed_add_some_tracks_no_right_or_isnt_adult, false);
                } else {
                    ToastUtils.showResToastWithCancel(R.string.popup_disable_service_some, false);
                }

            } else if ((resultCode & 0x10) != 0) {
                ToastUtils.showResToastWithCancel(R.string.warn_failed_add_some_adult_tracks, false);
            } else if ((resultCode & 8) != 0) {
                ToastUtils.showResToastWithCancel(R.string.warn_failed_add_some_adult_tracks, false);
            } else if ((resultCode & 0x20) != 0) { // 본인 인증 필요한 곡이 포함된 경우, 본인 인증 Dialog.

                DialogFactory.createDialog(activity)
                        .content(R.string.warn_failed_add_some_need_self_auth_tracks)
                        .positiveText(activity.getString(R.string.btn_self_auth)).onPositive(dialogCallback)
                        .negativeText(activity.getString(R.string.btn_cancel)).show();
            } else if ((resultCode & 0x40) != 0) {
                ToastUtils.showResToastWithCancel(R.string.warn_failed_add_some_adult_tracks, false);
            } else if ((resultCode & 0x80) != 0) {
                ToastUtils.showResToastWithCancel(R.string.msg_avoid_tracks_duplicated, false);
            } else if ((resultCode & 0x100) == 0) {
                // Only reached when bit 0x100 is clear; if it is set and every earlier bit is
                // clear, the partial case shows nothing.
                if ((resultCode & 0x200) != 0) {
                    ToastUtils.showResToastWithCancel (R.string.msg_avoid_tracks_ignore_artist, false);
                } else {
                    // Fallback for any flag word whose set bits none of the checks above
                    // recognise, such as 0x1 alone.
                    DialogFactory.createDialog(activity).content(R.string.warn_failed_add_playlist).positiveText(R.string.confirm).show();
                }
            }

        } else { // 추가된 곡이 없는 경우
            // With no track accepted, the exact values -1, -2 and -3 are matched whole before any
            // bit test. As two's-complement negatives they all have bit 4 set, so matching them
            // here keeps them out of the bit branches.
            switch (resultCode) {

                case -3:
                    DialogFactory.createDialog(activity).content(R.string.msg_warn_need_login_play_track).positiveText(R.string.confirm).show();
                    break;

                case -2:
                    DialogFactory.createDialog(activity).content(R.string.network_not_connect).positiveText(R.string.confirm).show();
                    break;

                case -1:
                    DialogFactory.createDialog(activity).content(R.string.msg_warn_couldnt_get_track_data_from_server).positiveText(R.string.confirm).show();
                    break;

                default:
                    // Same bit order as the partial case, but every outcome here is a dialog
                    // rather than a toast.
                    if ((resultCode & 4) != 0) {
                        if ((resultCode & 0x10) != 0) {
                            DialogFactory.createDialog(activity).content(R.string.warn_failed_no_right_or_isnt_adult).positiveText(
                                    R.string.confirm).show();
                        } else if ((resultCode & 8) != 0) {
                            DialogFactory.createDialog(activity).content(R.string.warn_failed_no_right_or_isnt_adult).positiveText(
                                    R.string.confirm).show();
                        } else if ((resultCode & 0x20) != 0) {
                            DialogFactory.createDialog(activity).content(R.string.warn_failed_some_need_self_auth_some).positiveText(
                                    activity.getString(R.string.btn_self_auth)).onPositive(dialogCallback).negativeText(
                                    activity.getString(R.string.btn_cancel)).show();
                        } else if ((resultCode & 0x40) != 0) {
                            DialogFactory.createDialog(activity).content(R.string.warn_failed_play_track_with_group_id).positiveText(
                                    R.string.confirm).show();
                        } else {
                            // With bit 4 and no more specific bit set, the text depends on whether
                            // the command was a plain add or any other option.
                            if (cmdType == InsertOption.CMD_TYPE_ADD) {
                                DialogFactory.createDialog(activity).content(R.string.popup_disable_service_all).positiveText(
                                        R.string.confirm).show();
                            } else {
                                DialogFactory.createDialog(activity).content(R.string.popup_disable_service_play_all).positiveText(
                                        R.string.confirm).show();
                            }
                        }
                    } else if ((resultCode & 0x10) != 0) {
                        DialogFactory.createDialog(activity).content(R.string.msg_parent_advisory_1).positiveText(R.string.confirm).show();
                    } else if ((resultCode & 8) != 0) {
                        DialogFactory.createDialog(activity).content(R.string.msg_parent_advisory_1).positiveText(R.string.confirm).show();
                    } else if ((resultCode & 0x20) != 0) {
                        DialogFactory.createDialog(activity).content(R.string.msg_parent_advisory_2).positiveText(activity.getString(
                                R.string.btn_self_auth)).onPositive(dialogCallback).negativeText(activity.getString(R.string.btn_cancel)).show();
                    } else if ((resultCode & 0x40) != 0) {
                        DialogFactory.createDialog(activity).content(R.string.warn_failed_play_track_with_group_id).positiveText(
                                R.string.confirm).show();
                    } else if ((resultCode & 0x100) == 0) {
                        // As in the partial case, a set 0x100 with no earlier bit suppresses the
                        // message. Flags such as 0x80 or 0x200 alone, which get their own toasts
                        // when some tracks were added, end here at the generic dialog.
                        DialogFactory.createDialog(activity).content(R.string.warn_failed_add_playlist).positiveText(R.string.confirm).show();
                    }
                    break;
            }
        }
    }

}
