/*
 * Static helpers that start sharing and related app hand-offs. requestShortUrl sends a target URL
 * to the short-URL service through a NetworkServiceRequest, shows a progress dialog while it runs,
 * and reports the result to an optional listener. shareContent either opens a tweet page in the
 * in-app web view or passes the content as extras to SnsPostActivity. Other helpers fill scheme
 * URL templates from string resources. openSearchApp launches the search app by its custom scheme,
 * or offers a dialog that opens its store page when nothing handles that scheme.
 */
package com.nhn.android.music.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.controller.MusicRestService;
import com.nhn.android.music.model.entry.ShortUrl;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.view.activities.WebViewLoaderActivity;
import com.nhn.android.music.view.component.DialogFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class ShareLauncher {

    /**
     * The listener may be null. On success it receives the ShortUrl; on a request error it gets
     * onFailure with null, so it never sees the RequestError itself.
     */
    public static void requestShortUrl(Context context, String targetUrl, final ResultListener<ShortUrl> listener) {

        // The parameters are final because the anonymous request reads them when it later runs.
        final ShareParameter params = ShareParameter.newInstance();
        params.setSvcCode("0025");
        params.setUrl(targetUrl);

        NetworkServiceRequest serviceRequest = new NetworkServiceRequest(MusicApiType.REQUEST_SHORT_URL, MusicRestService.class) {

            @Override
            protected void requestWith(Object obj, RequestResultHandler d) {
                // The service object is cast to MusicRestService, matching the class passed to the
                // constructor, and the enqueued call reports back through the given handler.
                callShareUrl((MusicRestService)obj, d);
            }

            protected void callShareUrl(MusicRestService musicRsService, RequestResultHandler d){
                musicRsService.getShareUrl(params).enqueue(new RetrofitCallback(d));
            }

            @Override
            public void onRequestSuccess(@NonNull Object obj) {
                onSuccess((ShortUrl) obj);
            }

            public void onSuccess(@NonNull ShortUrl shortUrl) {
                if (listener != null) {
                    listener.onSuccess(shortUrl);
                }
            }

            @Override
            public void onRequestError(RequestError error) {
                if (listener != null) {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onCancel() {
                // A cancelled request shows the network-not-connected toast and does not call the
                // listener.
                ToastUtils.showResToast(R.string.network_not_connect_toast_msg);
            }

            @Override
            public void onStart() {
                // The progress dialog is shown only when the context resolves to an activity that
                // ActivityUtils reports as a fragment host.
                final Activity activity = ActivityUtils.toActivity(context);
                if (ActivityUtils.isFragmentHost(activity)) {
                    ProgressDialogHelper.show(activity);
                }
            }

            @Override
            public void onComplete() {
                // Resets the progress dialog once the request has ended.
                ProgressDialogHelper.reset();
            }
        };
        serviceRequest.execute();
    }

    /**
     * Which target is used depends only on targetActionId; every value other than the checked one
     * opens SnsPostActivity.
     */
    public static void shareContent(Context context,
                                    int targetActionId,
                                    String title,
                                    String summary,
                                    String targetUrl,
                                    String imageUrl,
                                    String description) {

        // Twitter is shared through its web intent page instead of the post activity
        if (targetActionId == 7102) {

            // Title and summary are joined with no separator, and null or empty parts are skipped.
            // targetUrl, imageUrl and description are not used on this path.
            StringBuilder textToShare = new StringBuilder();
            if (!TextUtils.isEmpty(title)) {
                textToShare.append(title);
            }

            if (!TextUtils.isEmpty(summary)) {
                textToShare.append(summary);
            }

            try {
                // The joined text is URL-encoded as UTF-8 into the tweet query, so the text "Hello
                // World" becomes text=Hello+World.
                String shareUrl = String.format("http://twitter.com/intent/tweet?text=%s", URLEncoder.encode(textToShare.toString(), "utf-8"));

                Intent launchIntent = new Intent(context, WebViewLoaderActivity.class);

                launchIntent.putExtras(WebViewLoaderActivity.createExtras(shareUrl));
                context.startActivity(launchIntent);

            } catch (UnsupportedEncodingException e) {
                // Every Java runtime must support UTF-8, so this catch is not expected to run; if
                // it does, nothing is launched.
                e.printStackTrace();
            }
            return;
        }
        // Any other target goes to SnsPostActivity, whose onCreate reads these extra keys back.
        Intent intent = new Intent(context, SnsPostActivity.class);
        intent.putExtra("KEY_TITLE", title);
        intent.putExtra("KEY_SUB_TITLE", summary);
        intent.putExtra("KEY_URL_LINK", targetUrl);
        intent.putExtra("KEY_IMG_PATH", imageUrl);
        intent.putExtra("KEY_DESCRIPTION", description);
        context.startActivity(intent);
    }

    /**
     * Fills the share_listen_scheme resource template with the target id through String.format.
     */
    public static String getListenSchemeUrl(String targetId) {
        String formatFromXml = MusicApplication.getAppContext().getString(R.string.share_listen_scheme);
        return String.format(formatFromXml, targetId);
    }

    /**
     * The template receives two arguments in order: the int code, then the album id.
     */
    public static String getAlbumEndSchemeUrl(int code, String albumId) {
        String formatFromXml = MusicApplication.getAppContext().getString(R.string.share_album_end_scheme);
        return String.format(formatFromXml, code, albumId);
    }

    public static String asIs(String targetId) {
        return targetId;
    }

    /**
     * Checks for a handler of the search app's scheme first; if none exists, the install prompt is
     * shown instead of launching.
     */
    public static void openSearchApp(Activity activity) {
        if (isSearchAppInstalled(activity)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("naversearchapp://default?version=5"));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            activity.startActivity(intent);
        } else {
            showInstallSearchAppPopup(activity);
        }

    }

    private static boolean isSearchAppInstalled(Activity activity) {
        PackageManager pm = activity.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("naversearchapp://"));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);

        // The app counts as installed when at least one activity resolves the bare scheme intent.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return !resolveInfos.isEmpty();
    }

    /**
     * Only the positive button has a handler attached; it leads to the store page.
     */
    private static void showInstallSearchAppPopup(Activity activity) {
        DialogFactory.createDialog(activity)
                .content(activity.getString(R.string.popup_naver_app_install_info))
                .positiveText(activity.getString(R.string.popup_approval))
                .onPositive((dialog, which) -> onInstallConfirm(activity , dialog, which))
                .negativeText(activity.getString(R.string.popup_cancel))
                .show();
    }

    private static void onInstallConfirm(Activity activity, MaterialDialog materialDialog, DialogAction dialogAction) {
        openMarketForSearchApp(activity);
    }

    /**
     * Opens the store listing for the search app's package through the market scheme.
     */
    private static void openMarketForSearchApp(Activity activity) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nhn.android.search"));
        marketIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        activity.startActivity(marketIntent);
    }
}
