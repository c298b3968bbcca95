/*
 * Handles the purchase-music link. It reads an optional comma-separated trackIds query value into
 * a list of integers, then opens the purchase/rent list screen. The list is passed as an extra
 * only when it has at least one entry. doProcess validates before launching, so trackIds is filled
 * before startPurchaseActivity reads it. pageStackMaintain comes from the base class and is set
 * only if parseUri ran first.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.mymusic.purchase.PurchaseRentListHolderFragment;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.intent.IntentHelper;

import java.util.ArrayList;

public class UrlPurchaseMusicProcess extends UrlSchemeBaseProcess {

    /**
     * Null until isValidParam6 sees a non-empty trackIds value, and empty when no piece parses.
     */
    private ArrayList<Integer> trackIds;

    private Context context;
    private Uri uri;

    public UrlPurchaseMusicProcess(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /**
     * Always returns true, so doProcess never throws here; the work is the side effect of filling
     * trackIds. Pieces that fail to parse are dropped, so "3,x,7" yields [3, 7].
     */
    public boolean isValidParam6(Uri uri) {
        Logger2.debug("UrlPurchaseMusicProcess", ">> isValidParam()");
        String trackIDs = uri.getQueryParameter("trackIds");
        Logger2.debug("UrlPurchaseMusicProcess", "trackIds=" + trackIDs);
        if (!TextUtils.isEmpty(trackIDs)) {
            final String[] ids = trackIDs.split(",");
            if (ids != null && ids.length > 0) {
                trackIds = new ArrayList<>(ids.length);
                for (String id : ids) {
                    try {
                        trackIds.add(Integer.parseInt(id));
                    } catch (Exception e) {
                        //invalid
                    }
                }
            }
        }

        return true;
    }

    @Override
    public void doProcess() throws Exception {
        Logger2.debug("UrlPurchaseMusicProcess", ">> doProcess()");
        if (!isValidParam6(uri)) {
            Logger2.error("UrlPurchaseMusicProcess", "++ !isValidParam(mParam)");
            throw new Exception();
        }

        startPurchaseActivity();
    }

    private void startPurchaseActivity() {
        Intent i = IntentHelper.createIntent(
                MusicApplication.getAppContext(), PurchaseRentListHolderFragment.class, pageStackMaintain);
        // An all-invalid value such as "a,b" leaves an empty list, and the screen then opens
        // exactly as it would with the parameter missing.
        if (trackIds != null && trackIds.size() > 0) {
            i.putExtra("EXTRA_PURCHASE_MUSIC_SELECTED_TRACKS", trackIds);
        }
        context.startActivity(i);
    }
}
