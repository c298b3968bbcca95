package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.view.activities.WebViewLoaderActivity;

import java.net.URLDecoder;

public class WebViewProcess extends UrlSchemeBaseProcess {

    private Context context;
    private Uri uri;
    private String url = "";

    public WebViewProcess(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void doProcess() throws Exception {
        Logger2.debug("UrlWebViewProcess", ">> doProcess()");

        if (false == isValidParam(uri)) {
            Logger2.error("UrlWebViewProcess", "++ !isValidParam(mParam)");
            throw new Exception();
        }

        if (url.startsWith("http://") == false && url.startsWith("https://") == false) {
            return;
        }

        Intent intent = new Intent(MusicApplication.getAppContext(), WebViewLoaderActivity.class);
        intent.putExtras(WebViewLoaderActivity.createExtras(url));
        // FLAG_ACTIVITY_NEW_TASK lets the stored context start the activity even when that context
        // is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    public boolean isValidParam(Uri uri) throws Exception {

        boolean result = true;

        Logger2.debug("UrlWebViewProcess", ">> isValidParam()");

        String queryValue = uri.toString();
        int idx = queryValue.indexOf("?");
        if (idx < 0) {
            Logger2.error("UrlWebViewProcess", "parameter error!!!!");
            result = false;
            return result;
        }

        url = uri.getQueryParameter("url");
        url = URLDecoder.decode(url);
        Logger2.debug("UrlWebViewProcess", "url=" + url);
        if (TextUtils.isEmpty(url) == true) {
            Logger2.error("UrlWebViewProcess", "url is empty!!!!");
            result = false;
            return result;
        }

        return result;
    }
}
