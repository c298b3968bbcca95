/*
 * Dispatches app links. It first unwraps links forwarded through a wrapper scheme, then rejects
 * any link that changes when URL-decoded and stripped of script-like content. The part before '?'
 * is mapped to a numeric action code, and the matching process object is built. That process runs
 * parseUri, setBundle and doProcess; if any step fails, the link goes to FailParseProcess when it
 * mentions failAction, and otherwise to the main screen. A few codes act directly and return no
 * process. All state is static and filled once in the static initializer.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.login.NLoginManager;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.RadioUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * url 제어 핸들러
 */
public class UrlSchemeHandler {

    private static final String TAG = "ah";

    /**
     * Maps the exact link text before '?' to an action code, so a difference in case or a trailing
     * slash finds no entry.
     */
    private static final HashMap<String, Integer> schemeIdMap = new HashMap<String, Integer>();

    /**
     * Applied in index order by sanitize, each on the output of the one before.
     */
    private static Pattern blockPatterns[];

    static {
        // scheme uri -> id 매핑
        int schemeUrisLength = UrlSchemeConstants.SCHEME_URIS.length;
        // The loop runs over SCHEME_URIS, so SCHEME_IDS needs at least as many entries in the same
        // order. If a URI repeats, the last id wins.
        for (int index = 0; index < schemeUrisLength; index++) {
            schemeIdMap.put(UrlSchemeConstants.SCHEME_URIS[index], UrlSchemeConstants.SCHEME_IDS[index]);
        }

        blockPatterns = new Pattern[11];
        // These remove inline script blocks, quoted src attributes (allowing line breaks around
        // '='), opening script tags, eval( and expression( calls, the javascript: and vbscript:
        // prefixes, and onload handlers.
        blockPatterns[0] = Pattern.compile("<script>(.*?)</script>", Pattern.CASE_INSENSITIVE);
        blockPatterns[1] = Pattern.compile("src[\r\n]*=[\r\n]*\\\'(.*?)\\\'", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
        blockPatterns[2] = Pattern.compile("src[\r\n]*=[\r\n]*\\\"(.*?)\\\"", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
        blockPatterns[3] = Pattern.compile("", Pattern.CASE_INSENSITIVE);
        blockPatterns[4] = Pattern.compile("<script(.*?)>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
        blockPatterns[5] = Pattern.compile("", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
        blockPatterns[6] = Pattern.compile("eval\\((.*?)\\)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
        blockPatterns[7] = Pattern.compile("expression\\((.*?)\\)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
        blockPatterns[8] = Pattern.compile("javascript:", Pattern.CASE_INSENSITIVE);
        blockPatterns[9] = Pattern.compile("vbscript:", Pattern.CASE_INSENSITIVE);
        blockPatterns[10] = Pattern.compile("onload(.*?)=", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
    }

    private UrlSchemeHandler() {
    }

    /**
     * Strips NUL characters, then applies every pattern once. If the result still contains
     * "javascript:", the whole pass repeats. For example, "javajavascript:script:" becomes
     * "javascript:" after one pass and "" after the second. That recheck is case-sensitive, while
     * the pattern removal is not.
     */
    private static String sanitize(String uri) {
        if (uri != null) {
            uri = uri.replaceAll("\0", "");
            for (Pattern pattern : blockPatterns) {
                Matcher matcher = pattern.matcher(uri);
                uri = matcher.replaceAll("");
            }
            if (uri.contains("javascript:")) {
                return sanitize(uri);
            }
        }
        return uri;
    }

    /**
     * Returns true only when sanitize leaves the decoded text unchanged, so any pattern match
     * rejects the link; for example, %3Cscript%3E in the query decodes to <script> and fails. A
     * malformed escape such as %zz makes URLDecoder throw IllegalArgumentException, which is not
     * caught here and reaches the catch in executeUriScheme.
     */
    private static boolean isSafeUri(String url) {
        String decodeUrl;
        try {
            decodeUrl = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return false;
        }
        String sanitizeUrl = sanitize(decodeUrl);

        return TextUtils.equals(decodeUrl, sanitizeUrl) ? true : false;
    }

    /**
     * urlscheme execute.
     *
     * @return true : 정상처리 false : 처리 불가.
     */
    public static boolean executeUriScheme(Context context, Uri uri, Bundle bundle) {

        Logger2.debug(TAG, ">> executeUriScheme() : " + uri);
        final Uri targetUri;
        final boolean isSafe;
        try {
            // scheme holds the full link text. For a wrapper link it is replaced by the decoded
            // inner link, so the check below runs on the same text that is parsed.
            String scheme = uri.toString();

            //카카오톡에서 export URI를 사용한 링크가 카카오톡을 태워서 호출되는 경우 처리함
            if (scheme.startsWith(context.getString(R.string.kakao_scheme)) &&  scheme.contains("comnhncorpnavermusic://")) {
                // Everything from the app's own scheme prefix onward is taken as the inner link,
                // with any text before it discarded.
                final int idx = scheme.indexOf("comnhncorpnavermusic://");
                String paramUrlSchemeUrl = scheme.substring(idx);

                // 인코딩된 값을 디코딩한다.
                paramUrlSchemeUrl = URLDecoder.decode(paramUrlSchemeUrl, "UTF-8");
                scheme = paramUrlSchemeUrl;

                targetUri = Uri.parse(paramUrlSchemeUrl);
            } else {
                targetUri = Uri.parse(scheme);
            }

            // For a wrapper link the text has already been decoded once, and isSafeUri decodes it
            // again before comparing. Any exception in this block, such as from a null uri or a
            // bad escape, opens the main screen and returns false. A rejected link instead returns
            // false without opening anything.
            isSafe = isSafeUri(scheme);
        } catch (Exception e) {
            startMainActivity(context);
            return false;
        }

        if (!isSafe) {
            return false;
        }

        // 100 means the text before '?' matched no known scheme, or parsing threw.
        int ActionCode = parseUrlString(targetUri);

        if (ActionCode == 100) {
            // An unknown link can still be redirected if its text contains failAction. If
            // FailParseProcess itself throws, the main screen opens. Either way the result is
            // false.
            if (includeFailAction(targetUri)) {
                UrlSchemeBaseProcess failProcess = new FailParseProcess(context, targetUri);

                try {
                    failProcess.doProcess();
                } catch (Exception e) {
                    startMainActivity(context);
                }
            } else {
                startMainActivity(context);
            }

            return false;
        }

        // createProcess returns null both for codes it handles inline and for unknown codes. A
        // false result here therefore does not always mean that nothing happened.
        UrlSchemeBaseProcess process = createProcess(context, ActionCode, targetUri);

        if (process == null) {
            return false;
        }

        return executeProcess(context, process, targetUri, bundle);
    }

    /**
     * contain 'failAction' string.
     */
    private static boolean includeFailAction(Uri uri) {
        Logger2.debug(TAG, ">> includeFailAction()");
        String uriString = "";
        try {
            uriString = uri.toString();
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
            return false;
        }

        // This is a plain substring test over the whole link, so failAction anywhere counts,
        // whether in the path, a parameter name or a parameter value.
        int index = uriString.indexOf("failAction");
        if (index < 0) {
            return false;
        }

        return true;
    }

    /**
     * Order matters: parseUri must set pageStackMaintain before doProcess builds its intents. Any
     * exception from the three calls, including a validation failure thrown by doProcess, goes to
     * the same fallback used for unknown links. True means doProcess returned normally.
     */
    private static boolean executeProcess(Context context, UrlSchemeBaseProcess process, Uri uri, Bundle bundle) {
        try {
            process.parseUri(uri);

            process.setBundle(bundle);

            process.doProcess();
        } catch (Exception e) {
            if (includeFailAction(uri)) {
                UrlSchemeBaseProcess failProcess = new FailParseProcess(context, uri);
                try {
                    failProcess.doProcess();
                } catch (Exception e2) {
                    startMainActivity(context);
                }
            } else {
                startMainActivity(context);
            }

            return false;
        }

        return true;
    }

    private static UrlSchemeBaseProcess createProcess(Context context, int actionCode, Uri uri) {

        UrlSchemeBaseProcess process;

        // Some codes share a handler: 1000 and 1017, 1022 and 1023, and 1030 and 1031. Codes 1018,
        // 1024 and 1045 do their work here and return null. The default also returns null after
        // opening the main screen, which covers a code that is in schemeIdMap but has no case
        // here.
        switch (actionCode) {
            case 1000: // listen
                process = new NaverMusicListenProcess(context, uri);
                break;
            case 1017: // navermusic/listen
                process = new NaverMusicListenProcess(context, uri);
                break;
            case 1003: // albumEnd
                process = new AlbumEndProcess(context, uri);
                break;
            case 1004: // artistEnd
                process = new ArtistEndProcess(context, uri);
                break;
            case 1005: // top100
                process = new Top100Process(context, uri);
                break;
            case 1006: // musicHome
                process = new MusicHomeProcess(context, uri);
                break;
            case 1007: // newAlbum
                process = new NewAlbumProcess(context, uri);
                break;
            case 1010: // genreMusic
                process = new GenreMusicProcess(context, uri);
                break;
            case 1011: // musicVideo
                process = new MusicVideoProcess(context, uri);
                break;
            case 10013: // myAlbum
                process = new MyAlbumListProcess(context, uri);
                break;
            case 1014: // purchaseMusic
                process = new UrlPurchaseMusicProcess(context, uri);
                break;
            case 10015: // playList
                process = new PlayListProcess(context, uri);
                break;
            case 1016: // playMusicVideo
                process = new PlayMusicVideoProcess(context, uri);
                break;
            case 1020: // webView
                process = new WebViewProcess(context, uri);
                break;
            case 1012: // favoriteMusic
                process = new FavoriteProcess(context, uri);
                break;
            case 1001: // myMusic
                process = new MyMusicProcess(context, uri);
                break;
            case 1018: { // pageClose
                try {
                    // Cookies are refreshed only when selfAuth is exactly "true". A failure is
                    // logged and swallowed, so the WEBVIEW_FINISH broadcast is still sent.
                    String selfAuthParam = uri.getQueryParameter("selfAuth");
                    if (selfAuthParam != null && selfAuthParam.equals("true")) {
                        LogInHelper.getInstance().refreshCookies();
                    }
                } catch (Exception e) {
                    Logger2.error(TAG, Log.getStackTraceString(e));
                }
                context.sendBroadcast(new Intent("WEBVIEW_FINISH"));
                return null;
            }
            case 1019: // purchaseTicket
                process = new UrlPurchaseTicketProcess(context, uri);
                break;
            case 1021: // mp3Download
                process = new Mp3DownloadProcess(context, uri);
                break;
            case 1022: // listenRadio
                process = new UrlRadioListenProcess(context, uri);
                break;
            case 1023: // listenRadioEx
                process = new UrlRadioListenProcess(context, uri);
                break;
            case 1024: // radioHome
                // Opens radio home directly. The null result makes executeUriScheme return false
                // even though a screen opened.
                RadioUtils.startRadioHome(context, true);
                process = null;
                break;
            case 1025: // listenLocalTop100
                process = new RadioListenProcess(context, uri);
                break;
            case 1026: // listenRecentRadio
                process = new UrlRadioRecentProcess(context, uri);
                break;
            case 1028: // listenMyList
                process = new UrlRadioMyAlbumProcess(context, uri);
                break;
            case 1029: // savedMusic
                process = new UrlSavedMusicProcess(context, uri);
                break;
            case 1030: // playlistCardEnd
            case 1031: // musicianLeaguePlaylistCardEnd
                process = new UrlCardEndProcess(context, uri);
                break;
            case 1032: // musicianLeaguePlayVideo
                process = new MusicVideoPlayProcess(context, uri);
                break;
            case 1033: // playlistTagEnd
                process = new UrlTagPlayProcess(context, uri);
                break;
            case 1034: // listenPlaylistTagEndAll
                process = new UrlListenTagProcess(context, uri);
                break;
            case 1035: // listenPlaylistTagEnd
                process = new TagEndProcess(context, uri);
                break;
            case 1037: // requestApi
                process = new UrlRequestProcess(context, uri);
                break;
            case 1038: // mainPlayer
                process = new UrlMusicPlayerProcess(context, uri);
                break;
            case 1039: // userEnd
                process = new UserEndProcess(context, uri);
                break;
            case 1036: // ageTopChart
                process = new ChartCardProcess(context, uri);
                break;
            case 1041: // musicianLeagueDownload
                process = new LeagueDownloadProcess(context, uri);
                break;
            case 1042: // playControl
                process = new UrlNSpeechControlProcess(context, uri);
                break;
            case 1043: // search
                process = new UrlNSpeechSearchProcess(context, uri);
                break;
            case 1044: // move
                process = new UrlNSpeechMoveProcess(context, uri);
                break;
            case 1040: // musicianTopChart
                process = new MusicianListProcess(context, uri);
                break;
            case 1045: { // modifyProfile
                // Refreshes login cookies without blocking, then broadcasts WEBVIEW_FINISH like
                // pageClose, but without any parameter check.
                NLoginManager.nonBlockingRefreshCookie(MusicApplication.getAppContext());
                context.sendBroadcast(new Intent("WEBVIEW_FINISH"));
                return null;
            }
            case 1046: // musicnsNow
                process = new MusicNowProcess(context, uri);
                break;
            case 1047: // listenAlbum
                process = new ListenAlbumProcess(context, uri);
                break;
            default:
                startMainActivity(context);
                process = null;
                break;
        }
        return process;
    }

    private static int parseUrlString(Uri uri) {
        Logger2.debug(TAG, ">> parseUrlString()");
        try {
            String uriString = uri.toString();
            int index = uriString.indexOf('?');

            //"?" 에서 이전까지의 string을 추린다.
            if (index > 0) {
                uriString = uriString.substring(0, index);
            }

            Integer actionCode = schemeIdMap.get(uriString);

            // An unknown path and any exception both give 100, which executeUriScheme treats as
            // unknown.
            if (actionCode == null) {
                return 100;
            }

            return actionCode;
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }

        return 100;
    }

    private static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainHolderActivity.class);
        // NEW_TASK allows starting from a non-activity context. CLEAR_TOP with SINGLE_TOP reuses
        // an existing main screen and removes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
