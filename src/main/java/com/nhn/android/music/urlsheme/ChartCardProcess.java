/*
 * Handles a chart link by reading its "duration" query value and normalizing it to MONTH, WEEK or
 * DAILY. It then stores the matching musician league sub tab in TabInfoManager and starts the
 * chart holder screen on its musician league top tab. doProcess must run isValidParam before
 * startChartActivity, because only isValidParam fills the duration field that startChartActivity
 * reads.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.chart.ChartHolderFragment;
import com.nhn.android.music.tabinfo.MusicTabConstants.MusicianLeagueTopSubTab;
import com.nhn.android.music.tabinfo.TabInfoManager;
import com.nhn.android.music.utils.intent.IntentHelper;
import com.nhn.android.music.view.component.list.TabArgs;
import com.nhn.android.music.utils.Logger2;

/**
 * method에 따른 연결된 액션 처리를 담당합니다.
 */
public class ChartCardProcess extends UrlSchemeBaseProcess{

    private final Context context;
    private final Uri uri;

    /**
     * Holds the normalized duration. It is null until isValidParam runs, and afterwards it is one
     * of MONTH, WEEK or DAILY.
     */
    private String duration;

    public ChartCardProcess(Context context, Uri data) {
        this.context = context;
        this.uri = data;
    }

    @Override
    public void doProcess() throws Exception {

        Logger2.debug("UrlCardEndProcess", ">> doProcess()");

        // isValidParam in this class returns true whenever it completes, so its real job here is
        // setting duration as a side effect.
        if (!isValidParam(uri)) {
            Logger2.error("UrlCardEndProcess", "++ !isValidParam(mParam)");
            throw new Exception();
        }

        startChartActivity();
    }

    private void startChartActivity() {
        // intent 준비
        Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(), ChartHolderFragment.class,
                TabArgs.createArguments(ChartHolderFragment.Tab.MUSICIAN_LEAGUE_TOP), pageStackMaintain);

        // The sub tab is written before startActivity so that it is already stored when the chart
        // screen opens. Any value other than MONTH or WEEK, including DAILY, selects the DAILY sub
        // tab.
        if (!TextUtils.isEmpty(duration)) {
            if (duration.equals("MONTH")) {
                TabInfoManager.getInstance().setTabInfo("TAG_MUSICIAN_LEAGUE_CHART_SUB_TAB_TYPE",
                        MusicianLeagueTopSubTab.MONTH.toString());
            } else if (duration.equals("WEEK")) {
                TabInfoManager.getInstance().setTabInfo("TAG_MUSICIAN_LEAGUE_CHART_SUB_TAB_TYPE",
                        MusicianLeagueTopSubTab.WEEK.toString());
            } else {
                TabInfoManager.getInstance().setTabInfo("TAG_MUSICIAN_LEAGUE_CHART_SUB_TAB_TYPE",
                        MusicianLeagueTopSubTab.DAILY.toString());
            }
        }

        context.startActivity(intent);
    }

    public boolean isValidParam(Uri uri) {

        // Example: "?duration=WEEK" gives WEEK, while a missing, empty or unknown value such as
        // "year" falls back to DAILY. Matching is case sensitive, so "week" also becomes DAILY.
        duration = uri.getQueryParameter("duration");
        if (TextUtils.isEmpty(duration)) {
            duration = "DAILY";
        } else if (duration.equals("MONTH")) {
            duration = "MONTH";
        } else if (duration.equals("WEEK")) {
            duration = "WEEK";
        } else {
            duration = "DAILY";
        }

        return true;
    }
}
