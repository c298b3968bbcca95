/*
 * Runs a fallback action described by the failAction and failActionParam query parameters.
 * doProcess only calls isValidParam, which both parses the parameters and performs the action by
 * starting an activity. A false return, whether from missing input or an unmatched action, becomes
 * a bare Exception from doProcess. SHOWPAGE opens the player, the playlist or a saved update link,
 * and GOURL opens an http or https address with ACTION_VIEW.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.notice.NaverNoticeData;
import com.nhn.android.music.notice.NoticeUtil;
import com.nhn.android.music.player.MusicPlayerActivity;
import com.nhn.android.music.playlist.PlayListActivityResolver;
import com.nhn.android.music.utils.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class FailParseProcess extends UrlSchemeBaseProcess {

    private final Context context;

    private final Uri uri;

    private String failAction = "";
    private String failActionParam = "";

    public FailParseProcess(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void doProcess() throws Exception {
        Logger2.debug("UrlFailParseProcess", ">> doProcess()");

        if (false == isValidParam(uri)) {
            Logger2.error("UrlFailParseProcess", "++ !isValidParam(mParam)");
            throw new Exception();
        }
    }

    public boolean isValidParam(Uri uri) {

        boolean result = true;

        Logger2.debug("UrlFailParseProcess", ">> isValidParam()");

        String queryValue = uri.toString();
        int idx = queryValue.indexOf("?");
        if (idx < 0) {
            Logger2.error("UrlFailParseProcess", "parameter error!!!!");
            result = false;
            return result;
        }

        // Both parameters must be present and non-empty. failActionParam is then URL-decoded once
        // more as UTF-8 after getQueryParameter, so a leftover %2F becomes / before the value is
        // compared or parsed.
        failAction = uri.getQueryParameter("failAction");
        Logger2.debug("UrlFailParseProcess", "mFailAction = " + failAction);
        if (TextUtils.isEmpty(failAction) == true) {
            result = false;
            return result;
        } else {
            failActionParam = uri.getQueryParameter("failActionParam");
            if (TextUtils.isEmpty(failActionParam) == true) {
                result = false;
                return result;
            } else {
                try {
                    failActionParam = URLDecoder.decode(failActionParam, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    result = false;
                    return result;
                }
            }
        }

        Logger2.debug("UrlFailParseProcess", "mFailAction = " + failActionParam);

        if (failAction.equals("SHOWPAGE")) {
            // MUSICMAIN is recognised but returns false without starting anything, so doProcess
            // throws for it just as it does for an unknown page name.
            if (failActionParam.equals("MUSICMAIN")) {
                result = false;
                return result;
            } else if (failActionParam.equals("PLAYER")) {
                Intent intent = new Intent(context, MusicPlayerActivity.class);
                context.startActivity(intent);

                result = true;
                return result;
            } else if (failActionParam.equals("PLAYLIST")) {
                context.startActivity(new Intent(context, PlayListActivityResolver
                        .getPlayListActivity()));

                result = true;
                return result;
            } else if (failActionParam.equals("UPGRADE")) {
                String updateLink = "";
                // The update link comes from notice data saved earlier. If none is saved, or its
                // link turns out empty, nothing is started and false is returned.
                NaverNoticeData updateInfo = NoticeUtil.getSavedUpdateInfo(context);
                if (updateInfo != null) {
                    Uri linkUri = Uri.parse(updateInfo.getLinkURL());
                    updateLink = linkUri.toString();
                }

                if (TextUtils.isEmpty(updateLink) == true) {
                    Logger2.error("UrlFailParseProcess", "Update Link is empty!");
                    result = false;
                    return result;
                }

                Logger2.debug("UrlFailParseProcess", "updateLink : " + updateLink);

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateLink));
                context.startActivity(intent);

                result = true;
                return result;
            }
            result = false;
            return result;
        } else if (failAction.equals("GOURL")) {
            // getScheme returns null for a value with no scheme, and equalsIgnoreCase(null) is
            // false, so such input fails both comparisons. It is rejected along with schemes such
            // as ftp or file.
            Uri targetUri = Uri.parse(failActionParam);
            String targetScheme = targetUri.getScheme();
            if (!"http".equalsIgnoreCase(targetScheme) && !"https".equalsIgnoreCase(targetScheme)) {
                Logger2.error("UrlFailParseProcess", "unsupported url scheme");
                result = false;
                return result;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, targetUri);
            context.startActivity(intent);

            result = true;
            return result;
        }

        // A failAction other than SHOWPAGE or GOURL ends here with false.
        return false;
    }
}
