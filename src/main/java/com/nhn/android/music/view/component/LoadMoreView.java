/*
 * A list footer that shows either a load-more row or a go-to-top row, based on how many of the
 * total items are loaded. After each load the owner calls setItemCount with the loaded and total
 * counts, which clears the request flag and chooses the row. requestLoad marks a request and
 * passes the current counts to the OnLoadRequestListener. A go-to-top tap and a load request each
 * send an NClick code chosen from the current fragment of a MainHolderActivity on top, or else
 * from the top activity itself.
 */
package com.nhn.android.music.view.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.album.AlbumEndFragment;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.chart.AgeTopChartHolderFragment;
import com.nhn.android.music.musician.fragment.MusicianHomeHolderFragment;
import com.nhn.android.music.radio.RadioSearchActivity;
import com.nhn.android.music.search.ui.MusicSearchHolderFragment;

/**
 * The view is built in code with the ListView it scrolls, so it has no XML constructor.
 */
@SuppressLint("ViewConstructor")
public class LoadMoreView extends LinearLayout {
    ListView listView;

    OnLoadRequestListener loadRequestListener;

    View goTopButton;
    
    View loadItemHolder;

    View goTopHolder;
    
    int fixMoreCount;

    int itemCount;

    int totalCount;

    /**
     * Set by requestLoad and cleared only by setItemCount.
     */
    boolean isRequesting;

    public LoadMoreView(Context context, ListView listView) {
        super(context);

        this.setOrientation(HORIZONTAL);
        this.setBackgroundResource(R.color.list_common_bg);
        setMinimumHeight((int) context.getResources().getDimension(R.dimen.common_listitem_height));

        this.listView = listView;

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.inc_common_list_loadmore_view, this, true);

        goTopButton = findViewById(R.id.go_top_btn);
        loadItemHolder = findViewById(R.id.loaditem_holder);
        goTopHolder = findViewById(R.id.go_top_holder);
        goTopHolder.setOnClickListener(goTopClickListener);
    }

    /**
     * Clearing the flag here is what allows the next requestLoad to go through.
     */
    public void setItemCount(int itemCount, int totalCount) {
        isRequesting = false;

        this.itemCount = itemCount;
        this.totalCount = totalCount;

        updateVisibility();
    }

    public void setListener(OnLoadRequestListener listener) {
        loadRequestListener = listener;
    }

    /**
     * With 40 of 120 loaded and no request pending this is true; with 120 of 120, or while a
     * request is pending, it is false.
     */
    public boolean canLoadMore() {
        return itemCount < totalCount && !isRequesting;
    }

    public void setGoTopBackGroundResource (int resId){
        if(this.goTopHolder != null){
            goTopHolder.setBackgroundResource(resId);
        }
    }
    
    /**
     * A total of 0 hides both rows, 120 of 120 shows go-to-top, and 40 of 120 shows the load row.
     * isRequesting plays no part, so a request does not change which row is shown.
     */
    private void updateVisibility() {
        if (totalCount == 0) {
            loadItemHolder.setVisibility(GONE);
            goTopHolder.setVisibility(GONE);
        } else if (itemCount >= totalCount) {
            loadItemHolder.setVisibility(GONE);
            goTopHolder.setVisibility(VISIBLE);
        } else {
            loadItemHolder.setVisibility(VISIBLE);
            goTopHolder.setVisibility(GONE);
        }
    }

    private final OnClickListener goTopClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == goTopHolder) {
                // Jumps straight to the first row with no smooth scroll.
                listView.setSelection(0);
                NClickSender.getInstance().requestClick(getTopNClicks());
            }
        }
    };

    /**
     * Returns an empty string when no fragment or activity matches; AgeTopChartHolderFragment has
     * a top code but no load-more code here.
     */
    private String getLoadMoreNClicks() {
        Fragment fragment = getCurrentFragment();
        String nclick = "";

        if (fragment == null) {
            Activity activity = ActivityTrackerFacade.getTopActivity();
            if (activity != null && activity instanceof RadioSearchActivity) {
                nclick = "nma.more";
            }
            return nclick;
        }

        if (fragment instanceof MusicSearchHolderFragment) {
            nclick = "sea.more";
        } else if (fragment instanceof MusicianHomeHolderFragment) {
            nclick = "art.more";
        } else if (fragment instanceof AlbumEndFragment) {
            nclick = "alb.more";
        }

        return nclick;
    }

    final String getTopNClicks() {
        Fragment fragment = getCurrentFragment();
        String nclick = "";

        if (fragment == null) {
            Activity activity = ActivityTrackerFacade.getTopActivity();
            if (activity != null && activity instanceof RadioSearchActivity) {
                nclick = "nma.top";
            }
            return nclick;
        }

        if (fragment instanceof MusicSearchHolderFragment) {
            nclick = "sea.top";
        } else if (fragment instanceof MusicianHomeHolderFragment) {
            nclick = "art.top";
        } else if (fragment instanceof AlbumEndFragment) {
            nclick = "alb.top";
        } else if (fragment instanceof AgeTopChartHolderFragment) {
            nclick = "age.top";
        }

        return nclick;
    }

    /**
     * Returns null unless the top activity is a MainHolderActivity, which routes the NClick lookup
     * to the activity check.
     */
    private Fragment getCurrentFragment() {
        if (ActivityTrackerFacade.getTopActivity() != null && ActivityTrackerFacade.getTopActivity() instanceof MainHolderActivity) {
            MainHolderActivity activity = (MainHolderActivity) ActivityTrackerFacade.getTopActivity();
            return activity.getCurrentFragment();
        }

        return null;
    }

    /**
     * Requests made while one is pending, or with no listener set, are dropped; the flag stays set
     * until setItemCount.
     */
    public void requestLoad() {
        if (isRequesting || loadRequestListener == null) {
            return;
        }

        isRequesting = true;

        updateVisibility();

        loadRequestListener.onLoadRequest(listView, itemCount, totalCount);
        NClickSender.getInstance().requestClick(getLoadMoreNClicks());
    }

    /**
     * 0 is stored as 100; any other value, negative included, is stored as given.
     */
    public void setFixMoreCount(int fixMoreCount) {
        if(0 == fixMoreCount){
            this.fixMoreCount = 100;
        }else{
            this.fixMoreCount = fixMoreCount;
        }
    }

}
