package com.nhn.android.music.mymusic.mylike;

import com.nhn.android.music.R;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.callback.RequestListener;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;

/**
 * Progress and result feedback for cancelling playlist likes.
 */
class MyLikePlaylistListFragment$3 implements RequestListener {
    final MyLikePlaylistListFragment fragment;

    MyLikePlaylistListFragment$3(MyLikePlaylistListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        ProgressDialogHelper.show(fragment.getActivity());
    }

    @Override
    public void onComplete() {
        // Runs after success or error, so the dialog is always dismissed and selection cleared.
        ProgressDialogHelper.reset();
        fragment.setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
    }

    @Override
    public void onSuccess3(Object data) {
        ToastUtils.showResToast(R.string.intro_like_cancel);
        // The list is reloaded only on success so that removed items disappear; on error the list
        // is left as it was.
        fragment.loadData();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError2(RequestError error) {
        ToastUtils.showResToast(R.string.intro_like_result_fail);
    }
}
