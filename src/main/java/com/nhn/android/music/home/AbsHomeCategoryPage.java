/*
 * Base fragment for each home category page. It sends the page's screen name through StatSender
 * whenever the page is visible, and it keeps a selected flag that subclasses hear of only through
 * dispatchSelected. It also keeps a refresh timestamp that isRefreshStale measures. Subclasses
 * supply the screen name and the hooks for loading, login and back navigation.
 */
package com.nhn.android.music.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.utils.StatSender;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.view.activities.BaseFragment;
import com.nhn.android.music.view.listener.PositionListener;

public abstract class AbsHomeCategoryPage extends BaseFragment implements PositionListener{
    private static final String logTag = AbsHomeCategoryPage.class.getSimpleName();

    private boolean selected;

    public abstract void onLoadResult(boolean position, boolean isChanged);
    public abstract void onSelectedChanged(boolean highlight);
    public abstract void reloadItems(boolean less);
    public abstract void onLoginResult(boolean show);
    public abstract void refreshPage();
    public abstract boolean isBackAllowed();
    public abstract String getScreenName();

    private long lastRefreshTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setUserVisibleHint can arrive before the fragment is added, and showError then returns
        // early, so a page that is already visible when its view is created is reported here
        // instead.
        if(getUserVisibleHint()) showError();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) showError();
    }

    private void showError() {
        // Before attachment nothing is logged or sent; the view-creation path covers that case
        // later.
        if(!isAdded()) return;

        String screenName = getScreenName();
        // A null or empty screen name skips both the debug log and the stat send.
        if(screenName != null && !screenName.isEmpty()) {
            Logger2.debug(logTag, "[ScreenName]" + screenName);
            StatSender.send(screenName);
        }
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * setSelected only stores the flag; pages learn of it when this forwards the stored value.
     */
    final void dispatchSelected() {
        onSelectedChanged(selected);
    }

    // Stale after ten minutes since the last refresh.
    protected boolean isRefreshStale(){
        // Math.abs also makes a clock moved backwards by ten minutes or more read as stale. While
        // lastRefreshTime is still 0, before showEmpty has run, any current time is stale.
        long diff =  Math.abs(System.currentTimeMillis() - this.lastRefreshTime);
        return (diff >= 600000L);
    }

    public void showEmpty(){
        // Recording the current time makes isRefreshStale return false for the next 600000 ms.
        this.lastRefreshTime = System.currentTimeMillis();
    }
}
