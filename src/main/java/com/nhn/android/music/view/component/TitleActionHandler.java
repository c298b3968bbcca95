/*
 * Default title bar click handling that acts on the activity hosting the title view. Back pops a
 * fragment or finishes the activity, menu calls the equalizer hook, and search opens search and
 * reports a click through NClickSender.
 */
package com.nhn.android.music.view.component;

import android.app.Activity;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.component.TitleView.ItemType;

class TitleActionHandler implements OnTitleClickListener {
    final TitleView titleView;

    TitleActionHandler(TitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public boolean onClick(ItemType item) {
        // Assumes the title view's context is an Activity; any other context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) titleView.getContext();
        switch (item) {
            case BACK:
                if (activity instanceof MainHolderActivity) {
                    ((MainHolderActivity)activity).popFragment();
                }
                else if (activity instanceof ParentsActivity) {
                    activity.finish();
                }
                break;

            case MENU:
                if (activity instanceof MainHolderActivity) {
                    ((MainHolderActivity)activity).onEqualizerChanged();
                }
                break;

            case SEARCH:
                if (activity instanceof ParentsActivity) {
                    ((ParentsActivity) activity).openSearch();
                    NClickSender.getInstance().requestClick("lnb.search");
                }
                break;

        }
        // Every item is reported as handled, even when no branch matched the activity type.
        return true;
    }
}
