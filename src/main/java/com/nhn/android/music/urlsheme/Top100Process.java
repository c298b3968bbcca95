/*
 * Opens the chart screen from a deep link and can select a sort. isValidParam needs a '?' in the
 * URI and fills domain from the domain parameter, falling back to Sort.TOTAL's value when it is
 * missing or empty. doProcess therefore throws a bare Exception only when the '?' is missing.
 * openScreen then builds the chart arguments and starts ChartHolderFragment with the inherited
 * pageStackMaintain flag.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.chart.ChartHolderFragment;
import com.nhn.android.music.chart.ChartHolderFragment.Tab;
import com.nhn.android.music.chart.ChartTrackListFragment.Sort;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.intent.IntentHelper;
import com.nhn.android.music.view.component.list.TabArgs;

public class Top100Process extends UrlSchemeBaseProcess {

    private Context context;
    private Uri uri;
    private String domain;

    public Top100Process(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void doProcess() throws Exception {
        Logger2.debug("UrlTop100Process", ">> doProcess()");

        if (false == isValidParam(uri)) {
            Logger2.error("UrlTop100Process", "++ !isValidParam(mParam)");
            throw new Exception();
        }

        openScreen();
    }

    private void openScreen() {

        Bundle arguments = new Bundle();
        // If findByValue recognises domain, the REAL_TOP tab is selected with that sort's value. A
        // null result leaves the empty Bundle, and the chart opens without tab arguments.
        Sort sort = Sort.findByValue(domain);

        if (sort != null) {
            arguments = TabArgs.createArgumentsWithKey(Tab.REAL_TOP, sort.getValue());
        }

        Intent intent = IntentHelper.createIntent(
                MusicApplication.getAppContext(),
                ChartHolderFragment.class, arguments, pageStackMaintain);

        context.startActivity(intent);
    }

    public boolean isValidParam(Uri uri) {

        boolean result = true;

        Logger2.debug("UrlTop100Process", ">> isValidParam()");

        String queryValue = uri.toString();
        int idx = queryValue.indexOf("?");
        if (idx < 0) {
            Logger2.error("UrlTop100Process", "parameter error!!!!");
            result = false;
            return result;
        }

        domain = uri.getQueryParameter("domain");
        Logger2.debug("UrlTop100Process", "domain=" + domain);
        // Because of this default, a URI such as ...?x=1 still opens the chart with the total
        // sort.
        if (TextUtils.isEmpty(domain) == true) {
            domain = Sort.TOTAL.getValue();
        }

        return result;
    }
}
