/*
 * Handles the ticket link. It requires a query string whose mainType is PURCHASE or INFO, then
 * opens the ticket info screen with TICKET_TYPE 1 for INFO and 0 for PURCHASE. doProcess must
 * validate first, because isValidParam7 is what stores mainType. Any other value makes doProcess
 * throw, and executeProcess in UrlSchemeHandler turns that into its fallback handling.
 */
package com.nhn.android.music.urlsheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.AnimationConfig;
import com.nhn.android.music.R;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.view.activities.TicketInfoActivity;

/**
 * 티켓 구매하기.
 */
public class UrlPurchaseTicketProcess extends UrlSchemeBaseProcess {

    private Context context;

    private Uri uri;

    /**
     * Starts as an empty string, so the equals check in startTicketInfoActivity cannot meet null
     * on the normal path. isValidParam7 overwrites it; a null it stores only occurs when
     * validation fails and no screen is started.
     */
    private String mainType = "";

    public UrlPurchaseTicketProcess(Context context, Uri uri) {
        this.context = context;

        this.uri = uri;
    }

    @Override
    public void doProcess() throws Exception {
        Logger2.debug("UrlPurchaseTicketProcess", ">> doProcess()");

        if (!isValidParam7(uri)) {
            Logger2.error("UrlPurchaseTicketProcess", "++ !isValidParam(mParam)");
            throw new Exception();
        }

        processTicket();
    }

    private void processTicket() {
        startTicketInfoActivity();
    }

    private void startTicketInfoActivity() {
        Logger2.debug("UrlPurchaseTicketProcess", ">> startActivityAction()");

        Intent intent = new Intent(context, TicketInfoActivity.class);

        if (mainType.equals("INFO")) {
            intent.putExtra("TICKET_TYPE", 1);
        } else {
            intent.putExtra("TICKET_TYPE", 0);
        }

        // If the ticket screen is already open it is brought forward rather than stacked again,
        // and the transition is suppressed. Otherwise it slides in from the bottom. Either
        // transition applies only when animations are enabled and the context is an Activity.
        if (ActivityTrackerFacade.isActivityOpen(TicketInfoActivity.class.getName())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            if (AnimationConfig.animationEnabled && context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        } else {
            if (AnimationConfig.animationEnabled && context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.activity_hold);
            }
        }

        context.startActivity(intent);
    }

    public boolean isValidParam7(Uri uri) {
        Logger2.debug("UrlPurchaseTicketProcess", ">> isValidParam()");

        // Without a '?' there can be no mainType, so the link is rejected before the query is
        // read.
        if (uri.toString().indexOf("?") < 0) {
            Logger2.error("UrlPurchaseTicketProcess", "parameter error!!!!");
            return false;
        }

        mainType = uri.getQueryParameter("mainType");
        Logger2.debug("UrlPurchaseTicketProcess", "mType=" + mainType);
        if (TextUtils.isEmpty(mainType)) {
            Logger2.error("UrlPurchaseTicketProcess", "mType is empty!!!!");
            return false;
        }

        // The match is case-sensitive, so "info" is rejected and leads to the thrown exception in
        // doProcess.
        return mainType.equals("PURCHASE") || mainType.equals("INFO") ? true : false;
    }
}
