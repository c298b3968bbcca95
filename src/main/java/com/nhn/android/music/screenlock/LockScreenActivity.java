/*
 * Activity that shows the player over the keyguard: onCreate builds a LockScreenViewPager in code,
 * fills its adapter with the page list for the mode read from ChannelManager, and opens on the
 * player page without animation. moveToPage lets pages jump to another page by its LockScreenPage
 * value.
 */
package com.nhn.android.music.screenlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.nhn.android.music.playlist.ChannelManager;
import com.nhn.android.music.screenlock.screenpager.LockScreenPagerAdapter;
import com.nhn.android.music.screenlock.screenpager.LockScreenViewPager;
import com.nhn.android.music.view.activities.ParentsActivity;

/**
 * Player shown over the lock screen: a vertical pager of the pages of the current mode (music or
 * radio), opened on the player page. Swiping to an empty page at either end closes it.
 */
public class LockScreenActivity extends ParentsActivity {

    private LockScreenViewPager viewPager;
    private LockScreenPagerAdapter pagerAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, LockScreenActivity.class);
        // NEW_TASK lets a context that isn't an activity start it; the other flags keep it out of
        // the recents list and skip the opening animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        viewPager = new LockScreenViewPager(this);
        // The pager is made in code, so it needs a generated id; a fragment pager adapter finds
        // its page fragments by the container's id.
        viewPager.setId(View.generateViewId());
        setContentView(viewPager);

        // Read once, and within this class the pages are set only here.
        boolean isRadio = ChannelManager.isRadioMode();
        pagerAdapter = new LockScreenPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setPages(LockScreenPage.getPageList(isRadio));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(pagerAdapter.getPlayerPosition(isRadio), false);
    }

    public LockScreenViewPager getViewPager() {
        return viewPager;
    }

    public LockScreenPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public void moveToPage(LockScreenPage page) {
        int position = pagerAdapter.getPosition(page);
        // A negative position, for a page not in the current list, is ignored.
        if (position >= 0) {
            viewPager.setCurrentItem(position, true);
        }
    }
}
