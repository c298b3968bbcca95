/*
 * Creates or renames an album from the name dialog and moves the dialog's host activity through
 * the outcome. Because it extends MyAlbumSaveRequest, a null album creates a new one and a
 * non-null album is modified. A progress dialog is shown at start and reset on completion. Success
 * returns the saved album to the caller as RESULT_OK and finishes the activity, while failures
 * only show a toast and leave the dialog open.
 */
package com.nhn.android.music.mymusic.myalbum;

import android.app.Activity;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.activity.ActivityUtils;

class MyAlbumCreateRequest extends MyAlbumSaveRequest {
    final MyAlbumNameInputListener owner;


    MyAlbumCreateRequest(MyAlbumNameInputListener owner, MyAlbum album, String albumName) {
        super(album, albumName);
        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(MyAlbumResponse response) {
        handleCreated(response);
    }

    @Override
    public void onStart() {
        ProgressDialogHelper.show(owner.activity);
    }

    public void handleCreated(MyAlbumResponse response) {
        // Skipped if the activity is finishing, so a late response does not touch a dead UI.
        if (ActivityUtils.isFragmentHost(owner.activity)) {
            owner.dialog.dismiss();
            owner.activity.setResult(Activity.RESULT_OK, MyAlbumIntentHelper.createIntentWithAlbum(response.getAlbumResult().getMyAlbum()));
            owner.activity.finish();
        }
    }

    /**
     * A name clash clears the input but keeps the dialog up, so the user can type another name.
     */
    @Override
    public boolean isConflict(RequestError error) {
        ToastUtils.showResToast(R.string.popup_make_mylist_samename);
        owner.dialog.clearInput();
        return false;
    }

    @Override
    public void onCancel() {
        ToastUtils.showResToast(R.string.error_cause_network_unavailable);
    }

    @Override
    public void onRequestError(RequestError error) {
        ToastUtils.showResToast(R.string.error_cause_internal_server_error);
    }

    @Override
    public void onComplete() {
        ProgressDialogHelper.reset();
    }
}
