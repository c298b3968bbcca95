/*
 * Handles an app URL-scheme request by reading the Uri's "url" query parameter, fetching that
 * address with cookie headers and showing the dialog the server returns. doProcess checks the
 * incoming Uri and hands the target to requestTargetUrl. requestTargetUrl enqueues a
 * MusicListRequest on an XmlListWorker only when the host matches one of the API hosts. On
 * success, the listener may dispatch a returned scheme message before showing the dialog.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.music.api.ServerApiAuthority;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.parser.DialogActionParser;
import com.nhn.android.music.callback.LegacyDownloadListener;
import com.nhn.android.music.controller.RequestHeaderHelper;
import com.nhn.android.music.model.XmlListWorker;
import com.nhn.android.music.model.entry.DialogInfo;
import com.nhn.android.music.request.MusicListRequest;
import com.nhn.android.music.utils.DialogHelper;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.activity.ActivityUtils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 서버로 요청 내용 전송하여 알림.
 */
public class UrlRequestProcess extends UrlSchemeBaseProcess {

    static final String TAG = "ad";

    /**
     * Kept so the anonymous listener in doProcess can use it when the request completes.
     */
    final Context context;

    private final Uri uri;

    public UrlRequestProcess(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void doProcess() throws Exception {
        if (uri == null) {
            Logger2.error(TAG, "parameter == null");
            return;
        }

        // A Uri without "?" has no query, so there is no "url" parameter to read.
        if (uri.toString().indexOf("?") < 0) {
            Logger2.error(TAG, "parameter error!!!!");
            return;
        }

        final String targetUrl = uri.getQueryParameter("url");

        if (TextUtils.isEmpty(targetUrl)) {
            Logger2.error(TAG, "targetUrl is empty!!!!");
            return;
        }

        requestTargetUrl(targetUrl, new LegacyDownloadListener() {

            @Override
            public void onItemSucceeded(MusicListRequest request) {
                // The payload is what DialogActionParser built; a null payload ends the callback
                // with nothing shown.
                DialogInfo dialogInfo = (DialogInfo) request.getPayload();
                if (dialogInfo == null) {
                    return;
                }
                String message = dialogInfo.getMessage();
                if (!TextUtils.isEmpty(message)) {

                    // Only messages in the app's own scheme are dispatched; the dialog below is
                    // shown either way.
                    if (message.startsWith("comnhncorpnavermusic://")) {
                        UrlSchemeHandler.executeUriScheme(context, Uri.parse(message), null);
                    }
                }
                if (context == null) {
                    return;
                }
                DialogHelper.showMessageDialog(ActivityUtils.toActivity(context), dialogInfo.getDialog(), 2);
            }

            @Override
            public void onItemFailed(MusicListRequest request) {
                Logger2.error(TAG, "requestMessage : onListFailed()");

            }
        });

    }

    /**
     * The listener gets no callback when the host is rejected or the URL is malformed, since both
     * paths return before enqueueing.
     */
    public static void requestTargetUrl(String targetUrl, LegacyDownloadListener legacyDownloadListener) {

        XmlListWorker<DialogActionParser> worker = new XmlListWorker<DialogActionParser>(new DialogActionParser());

        try {
            // A string without a known protocol, such as "h/a", throws here and is only logged.
            URL url = new URL(targetUrl);
            // The login cookie goes only to the app's own hosts.
            if (!isAppHost(url.getHost())) {
                Logger2.error(TAG, "targetUrl is not an app host!!!!");
                return;
            }
            MusicListRequest request = new MusicListRequest(url,
                    worker, legacyDownloadListener);
            // request 헤더에 쿠키 정보를 붙여서 보낸다.
            request.setHeaders(RequestHeaderHelper.getCookieHeaders());
            worker.enqueue(request);
        } catch (MalformedURLException e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Parses each authority's URL and skips null ones. Comparison ignores case, so "Api.Host"
     * matches a URL whose host is "api.host"; false if none match.
     */
    private static boolean isAppHost(String host) {
        for (ServerApiAuthority authority : ServerApiAuthority.values()) {
            String apiUrl = ServerApiHelper.getInstance().getUrlString(authority);
            if (apiUrl != null && host.equalsIgnoreCase(Uri.parse(apiUrl).getHost())) {
                return true;
            }
        }
        return false;
    }
}
