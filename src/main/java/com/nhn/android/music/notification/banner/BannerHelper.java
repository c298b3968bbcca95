/*
 * Decides whether to show a startup banner dialog and handles what the user does with it. show()
 * stops early on a null banner, a missing image or link URL, a banner the user opted out of within
 * the last three days, or a context that is not a fragment-hosting activity. The dialog's listener
 * opens the link and logs a click event. It can also save "<bannerSeq>@<yyyy-MM-dd>" to
 * preferences, and wasShownRecently later reads that same string back. Dates are day strings in
 * the default locale and time zone.
 */
package com.nhn.android.music.notification.banner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.model.entry.Banner;
import com.nhn.android.music.utils.UrlNavigator;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhncorp.nstatlog.ace.AceLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BannerHelper {
    public static void show(Context context, Banner banner) {

        if (banner == null) {
            return;
        }

        if (!isValid(banner)) {
            return;
        }

        // Three days of suppression: after an opt-out on day D, the banner stays hidden on D, D+1
        // and D+2 and reappears on D+3.
        if (BannerHelper.wasShownRecently(banner.getBannerSeq(), 3)) {
            return;
        }

        final Activity activity = ActivityUtils.toActivity(context);
        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }

        new BannerDialog(activity, banner, new BannerListener() {
            @Override
            public void openLink(String url) {
                // The link opens in the activity resolved above, captured by this anonymous
                // listener.
                UrlNavigator.openUrl(activity, url);
                AceLogger.getInstance().sendEvent("MAIN", "POPUP", "CLICK", "CONTENT");
            }

            @Override
            public void dismissWithOption(boolean checked, String bannerSeq) {
                if (checked) {
                    // Only a checked box writes a record, tagged with today's date. Closing with
                    // the box unchecked leaves any earlier record unchanged.
                    String bannerInfo = bannerSeq.concat("@").concat(BannerHelper.getToday());
                    PreferenceHelper.getInstance().setBannerDialogCheckedDate(bannerInfo);
                }
            }
        }).show();

    }

    private static boolean isValid(Banner banner) {
        if (banner == null) {
            return false;
        }

        if (TextUtils.isEmpty(banner.getImageUrl())) {
            return false;
        }

        if (TextUtils.isEmpty(banner.getLinkUrl())) {
            return false;
        }

        return true;
    }

    /**
     * A single stored string is compared. It counts only when its sequence part equals bannerSeq
     * exactly and its date part has the yyyy-MM-dd shape. Any other form means not shown recently.
     */
    private static boolean wasShownRecently(String bannerSeq, int days) {
        // stored as "<bannerSeq>@<yyyy-MM-dd>"
        String bannerInfo = PreferenceHelper.getInstance().getBannerDialogCheckedDate();
        if (bannerInfo == null) {
            return false;
        }

        String[] bannerInfos = bannerInfo.split("@");
        if ((bannerInfos.length < 2) || (!bannerSeq.equals(bannerInfos[0]))) {
            return false;
        }

        // The pattern check comes before parsing, so parseDateMillis's fallback of 0 is not
        // reached through a malformed stored date.
        if (!bannerInfos[1].matches("\\d{4}-\\d{2}-\\d{2}")) {
            return false;
        }

        long today = parseDateMillis(getToday());
        // Both values are midnight-based day starts, so the test is whole-day. For days = 3,
        // before is D plus 72 hours, and the check holds while today is earlier than D+3.
        long before = parseDateMillis(bannerInfos[1]) + (1000L * 60 * 60 * 24 * days);
        return before > today;
    }

    /**
     * Formats the current date as yyyy-MM-dd. The same pattern is used when writing and when
     * parsing stored records.
     */
    static String getToday() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();

        return sf.format(today);
    }

    /**
     * Returns epoch milliseconds at the start of the given day in the default time zone, or 0 when
     * the text does not parse.
     */
    private static long parseDateMillis(String date) {
        try {
            return (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date)).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
