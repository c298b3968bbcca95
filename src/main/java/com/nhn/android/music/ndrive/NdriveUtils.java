/*
 * Decides whether the logged-in user owns an ndrive URL by comparing the user id taken from the
 * URL with the login id.
 */
package com.nhn.android.music.ndrive;

import android.text.TextUtils;

import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.NdriveHelper;

public class NdriveUtils {

    public static boolean hasAuthority(String ndriveUrl) {
        if (LogInHelper.getInstance().isLoggedIn()) {
            String ndriveId = NdriveHelper.getInstance().getUserIdFromUrl(ndriveUrl);
            String nClickId = LogInHelper.getInstance().getLoginId();
            // Both ids must be non-empty and equal; a logged-out user always gets false.
            return !TextUtils.isEmpty(ndriveId) && !TextUtils.isEmpty(nClickId) && nClickId.equals(ndriveId);
        }
        return false;
    }
}
