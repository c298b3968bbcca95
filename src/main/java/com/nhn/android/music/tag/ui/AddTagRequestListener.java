/*
 * Handles the result of the add-tracks-to-tag request that TagTrackBrowserActivity sends. It
 * writes directly into that activity's progress dialog field and calls the activity's result,
 * finish and error-dialog methods. onStart swaps any showing dialog for an adding-track progress
 * message, and onComplete dismisses it. A success response is cast and passed to
 * onAddTrackSuccess, which closes the screen with RESULT_OK only when at least one track was
 * tagged.
 */
package com.nhn.android.music.tag.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.tag.response.TagAddTrackResponse;
import com.nhn.android.music.utils.MessageProgressDialog;
import com.nhn.android.music.utils.ToastUtils;

class AddTagRequestListener extends DefaultRequestListener {

    final TagTrackBrowserActivity activity;

    AddTagRequestListener(TagTrackBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(Object response) {
        // The cast assumes the request yields a TagAddTrackResponse; any other type throws
        // ClassCastException here.
        TagAddTrackResponse addResponse = (TagAddTrackResponse)response;

        onAddTrackSuccess(addResponse);
    }

    @Override
    public void onStart() {
        // Dismissing first means a repeated onStart does not leave an earlier dialog on screen
        // with nothing referencing it.
        if (activity.progressDialogHelper != null) {
            activity.progressDialogHelper.dismiss();
        }

        activity.progressDialogHelper =
                MessageProgressDialog.show(activity, activity.getString(R.string.msg_adding_track), true, false);
    }

    @Override
    public void onComplete() {
        if (activity.progressDialogHelper != null) {
            activity.progressDialogHelper.dismiss();
        }
    }

    public void onAddTrackSuccess(TagAddTrackResponse response) {
        TagAddTrackResponse.Result responseResult = response.getPayload();

        // A response with no payload is ignored: no toast, no dialog, and the browser stays open.
        if (responseResult == null) {
            return;
        }

        // Example: 3 tagged and 2 duplicated shows the partial-duplicate toast with 2, then closes
        // with RESULT_OK; 0 tagged shows the already-exists dialog whatever the duplicate count.
        int tagAddCount = responseResult.getTaggedCount();
        int tagDupCount = responseResult.getDuplicatedCount();

        // 추가된 태그가 있을 경우 성공으로 간주한다.
        if (tagAddCount > 0) {
            if (tagDupCount > 0) {
                ToastUtils.showToast(activity.getString(R.string.msg_remove_some_exist_tag_track, tagDupCount));
            }

            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        // 아무것도 추가되지 않았을 경우에는 모두 중복 태그. 성공이나 이미 존재한다는 메세지 표시
        else {
            activity.showErrorMessage(activity.getString(R.string.msg_already_exist_tag));
        }
    }

    @Override
    public void onRequestError(RequestError error) {
        // A null error, or one with an empty message, falls back to the generic attach-failure
        // text.
        if (error == null || TextUtils.isEmpty(error.getErrorMessage())) {
            activity.showErrorMessage(activity.getString(R.string.error_attach_content_for_tag));
        } else {
            activity.showErrorMessage(error.getErrorMessage());
        }

    }

    @Override
    public void onCancel() {
        // A cancelled request is reported with the network-disconnected message.
        activity.showErrorMessage(activity.getString(R.string.alert_network_disconneced));
    }

}
