/*
 * Base class for content fragments in the main holder activity. It sends a screen name to
 * statistics whenever the fragment is visible, whether because its view is built while visible or
 * because its visibility hint turns true. It records itself as the previous page on pause. It
 * pushes bottom-region settings to the hosting activity each time it is attached or unhidden.
 * Activity launches go through startActivitySafely, which checks that something resolves the
 * intent first. Subclasses must supply getScreenName and may override the hook methods at the end,
 * whose defaults show the bottom region, refresh on create and turn everything else off.
 */
package com.nhn.android.music;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.miniplayer.BottomRegionPanelContentView;
import com.nhn.android.music.tracking.SpLogManager;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.RadioUtils;
import com.nhn.android.music.utils.StatSender;
import com.nhn.android.music.utils.StatusBarUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.CastSupportFragment;

import java.util.List;

public abstract class CommonContentFragment extends CastSupportFragment {
    private static final String TAG = CommonContentFragment.class.getSimpleName();
    /**
     * Only the two final accessors below read or write this flag, so nothing in this class acts on
     * it; it starts true.
     */
    private boolean dataRefreshEnabled = true;

    /**
     * Returned by getAnimationType; the base returns ANIMATION_NONE, so any other value comes from
     * an override.
     */
    public enum FragmentAnimationType {
        ANIMATION_NONE,
        ANIMATION_UP_DOWN,
        ANIMATION_LEFT_RIGHT
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ProgressDialogHelper.reset runs on every view creation unless a subclass makes
        // shouldRefreshOnCreate return false.
        if (shouldRefreshOnCreate()) {
            ProgressDialogHelper.reset();
        }
        // A fragment that is already visible when its view is built reports its screen name here,
        // without waiting for a visibility-hint change.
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

    /**
     * setUserVisibleHint can be called before the fragment is attached, so the isAdded check keeps
     * that early call from sending anything; a null or empty name from getScreenName also sends
     * nothing.
     */
    private void updateScreenName() {
        if (!isAdded()) {
            return;
        }

        String screenName = getScreenName();
        if (screenName != null && !screenName.isEmpty()) {
            Logger2.debug(TAG, "[ScreenName]" + screenName);
            StatSender.send(screenName);
        }
    }

    protected abstract String getScreenName();

    @Override
    public void onPause() {
        // Each pause stores this fragment's concrete class as the previous page in SpLogManager.
        SpLogManager.getInstance().setPrevPage(getClass());
        super.onPause();
    }

    /**
     * Asks the holder activity to remove this fragment; it does nothing when the activity is
     * missing or is not a MainHolderActivity.
     */
    public void attachToHolder() {
        if (getActivity() == null || !(getActivity() instanceof MainHolderActivity)) {
            return;
        }

        MainHolderActivity holder = ((MainHolderActivity) getActivity());
        holder.removeFragment(this);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every plain startActivity call from this fragment goes through the checked path with
        // setConsoleFlag true, so no animation flag is added.
        startActivitySafely(intent, true);
    }

    /**
     * Does nothing when detached. It starts the intent only if at least one activity resolves it
     * with MATCH_DEFAULT_ONLY; when none does, or when the launch still throws
     * ActivityNotFoundException, a toast with the init-error string is shown instead. With
     * setConsoleFlag false, FLAG_ACTIVITY_NO_ANIMATION is added to the caller's own intent object
     * before starting.
     */
    public void startActivitySafely(Intent intent, boolean setConsoleFlag) {
        Activity activity = getActivity();
        if (activity != null) {
            List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (list == null || list.size() == 0) {
                ToastUtils.showResToast(R.string.popup_ncf_httpd_init_error);
                return;
            }
            try {
                if (!setConsoleFlag) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                }

                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showResToast(R.string.popup_ncf_httpd_init_error);
            }
        }
    }

    public BottomRegionPanelContentView.DisplayMode getDisplayMode() {
        // The radio player panel is chosen while radio is playing or paused, and the mini player
        // otherwise.
        return RadioUtils.isRadioPlayingOrPaused() ? BottomRegionPanelContentView.DisplayMode.RADIO_PLAYER_MODE
                : BottomRegionPanelContentView.DisplayMode.MINI_PLAYER_MODE;
    }

    public FragmentAnimationType getAnimationType() {
        return FragmentAnimationType.ANIMATION_NONE;
    }

    public boolean isActivityGone() {
        // True when the fragment is detached or its activity is finishing.
        return (getActivity() == null || getActivity().isFinishing());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Refreshing on attach and again whenever the fragment is unhidden keeps the host's bottom
        // region matched to the fragment now on screen.
        refreshBottomRegion();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.debug(TAG, "## onHiddenChanged : " + hidden);
        if (!hidden) {
            refreshBottomRegion();
        }
    }

    public void refreshBottomRegion() {
        // Sends this fragment's inset value and bottom-region visibility to the host; nothing
        // happens when the activity does not implement SelectionListener.
        if (getRegionHost() != null) {
            getRegionHost().onSelectionChanged(getBottomInset(), shouldShowBottomRegion());
        }
    }

    public SelectionListener getRegionHost() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof SelectionListener) {
            return (SelectionListener) activity;
        }
        return null;
    }

    public final void setDataRefreshEnabled(boolean dataRefreshEnabled) {
        this.dataRefreshEnabled = dataRefreshEnabled;
    }

    public final boolean isDataRefreshEnabled() {
        return dataRefreshEnabled;
    }

    public void requestDataRefresh() {
        // Only logs in the base class; any actual reload comes from an override.
        Logger2.debug(TAG, "## onRequestDataRefresh");
    }

    protected int getBottomInset() {
        // The inset value is taken from StatusBarUtils colors: the scrim color when isTabletLayout
        // is true and the default status bar color otherwise; isTabletLayout is false unless
        // overridden.
        return isTabletLayout() ? StatusBarUtils.getScrimColor()
                : StatusBarUtils.getDefaultStatusBarColor();
    }

    protected boolean isBottomPanelHidden() {
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    protected boolean isActivityReady(Activity activity) {
        return true;
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    public boolean shouldShowMiniPlayer() {
        return false;
    }

    public String getTitleOverride() {
        return null;
    }

    protected String[] getRequiredPermissions() {
        return null;
    }

    protected boolean isTabletLayout() {
        return false;
    }

    protected boolean shouldShowBottomRegion() {
        return true;
    }

    /**
     * Read by onCreateView; returning false skips the ProgressDialogHelper reset there.
     */
    public boolean shouldRefreshOnCreate() {
        return true;
    }
}
