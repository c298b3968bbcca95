/*
 * Sends a screen-name statistic when a subclass page becomes visible to the user. Both view
 * creation and visibility-hint changes lead to updateScreenName. It returns early when the
 * fragment is detached or the subclass gives a null or empty name.
 */
package com.nhn.android.music.screenlock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.StatSender;

public abstract class LockScreenFragment extends Fragment {

    private static final String TAG = LockScreenFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Covers a page already marked visible before its view exists, where
        // setUserVisibleHint(true) may have run while detached and sent nothing.
        if (getUserVisibleHint()) {
            updateScreenName();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            updateScreenName();
        }
    }

    private void updateScreenName() {
        // A pager may set the visibility hint before the fragment is added; nothing is sent then,
        // and the view-creation path sends it later.
        if (!isAdded()) {
            return;
        }

        String screenName = getScreenName();
        // An empty or null name disables tracking for that subclass.
        if (screenName == null || screenName.isEmpty()) {
            return;
        }

        Logger2.debug(TAG, "[ScreenName]" + screenName);

        StatSender.send(screenName);
    }

    protected abstract String getScreenName();
}
