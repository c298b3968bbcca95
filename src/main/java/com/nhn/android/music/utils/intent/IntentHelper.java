/*
 * Builds intents that all open MainHolderActivity, carrying the requested class name and an
 * optional fragment token as extras. It also reports which fragment is currently shown. The
 * createIntent overloads only fill in defaults for buildMainIntent. getCurrentFragment asks
 * ActivityTrackerFacade for the top activity and reads its current fragment only when that
 * activity is a MainHolderActivity.
 */
package com.nhn.android.music.utils.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.MainHolderActivity;

public class IntentHelper {

    private static final String TAG = "a";

    public static Intent createIntent(Context context, Class intentClass) {
        return createIntent(context, intentClass, false);
    }

    public static Intent createIntent(Context context, Class intentClass, boolean clearTop) {
        return buildMainIntent(context, intentClass, null, clearTop, null);
    }

    /**
     * 옵션의 bundle과 clearTask 여부를 설정하기 위함.
     */
    public static Intent createIntent(Context context, Class intentClass, Bundle bundle, boolean clearTask) {
        // The clearTask argument is passed as the clearTop flag, so it selects the same flag set
        // as in the other overloads.
        return buildMainIntent(context, intentClass, bundle, clearTask, null);
    }

    /**
     * 특정 fragment를 가리키게 하기 위함.
     */
    public static Intent createIntent(Context context, Class intentClass, boolean clearTop, String fragmentToken) {
        return buildMainIntent(context, intentClass, null, clearTop, fragmentToken);
    }

    public static Intent buildMainIntent(Context context, Class intentClass, Bundle bundle, boolean clearTop,
            String fragmentToken) {

        Intent intent = new Intent(context, MainHolderActivity.class);
        // The target class travels only as its name; the activity launched is always
        // MainHolderActivity.
        intent.putExtra("EXTRA_CLASSNAME", intentClass.getName());

        if (!TextUtils.isEmpty(fragmentToken)) {
            intent.putExtra("EXTRA_FRAGMENT_TOKEN", fragmentToken);
        }

        if (bundle != null) {
            // Bundle extras are added last, so a bundle key equal to an extra set above replaces
            // it.
            intent.putExtras(bundle);
        }

        if (clearTop) {
            // setFlags replaces all flags with REORDER_TO_FRONT alone, while the else branch adds
            // SINGLE_TOP, NEW_TASK and CLEAR_TOP to any existing flags.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    public static Fragment getCurrentFragment() {
        boolean isMainHolderActivity = ActivityTrackerFacade.getTopActivity() != null
                && ActivityTrackerFacade.getTopActivity() instanceof MainHolderActivity;
        if (isMainHolderActivity) {
            MainHolderActivity mainActivity = (MainHolderActivity) ActivityTrackerFacade.getTopActivity();
            Fragment currentFragment = mainActivity.getCurrentFragment();
            return currentFragment;
        }
        return null;
    }

    public static boolean isCurrentFragmentOf(Class<? extends Fragment> fragmentClass) {
        Fragment currentFragment = getCurrentFragment();
        // The class must match exactly; a subclass of fragmentClass does not count.
        return currentFragment != null && currentFragment.getClass() == fragmentClass;
    }

    public static boolean isFragmentAlive(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        if (!fragment.isAdded()) {
            return false;
        }
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return true;
    }
}
