/*
 * Routes non-web and market URLs from a WebView to other apps. isMatchedURL selects them (anything
 * UrlHelper does not call web, or a market web URL), and processURL launches them. An intent: URI
 * goes to the app that resolves it, or else to the market details page for its package. An
 * unparseable string falls back to a plain VIEW or SENDTO intent, and a dialog appears when that
 * fails for a phone link on a device without telephony.
 */
package com.nhn.android.login.ui.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import java.net.URISyntaxException;

/**
 * Android  Market 처리를 한다.
 * ==========================================================
 * <p/>
 */
@SuppressLint("DefaultLocale")
public class SimpleAndroidMarketPlugIn {

    private Context context = null;

    public SimpleAndroidMarketPlugIn(Context context) {
        this.context = context;
    }

    public static void showTelephonyError(Context context) {
        AlertDialog.Builder oDialog = new AlertDialog.Builder(context);
        oDialog.setTitle("3G 미 지원 알림");
        oDialog.setIcon(android.R.drawable.ic_dialog_info);
        oDialog.setMessage("3G가 지원되지 않는 기기 입니다." + "통화나 메시지와 같은 기능은 이용할 수 없습니다.");
        oDialog.setPositiveButton("확인", null);
        oDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the search key while the dialog is open; other keys fall
                // through.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) // Search key blocking
                    return true;
                else
                    return false;
            }
        });
        oDialog.show();
    }

    /**
     * Checks whether the device supports telephony.
     */
    public static boolean supportsTelephony(Context context) {
        PackageManager pm = context.getPackageManager();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Either the declared telephony feature or a phone type other than none counts as support.
        boolean u1 = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        boolean u2 = tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
        return u1 || u2;
    }


    public boolean isMatchedURL(String urlString) {
        String tempString = urlString.toLowerCase();
        return !UrlHelper.isWeb(tempString) || UrlHelper.isMarketWeb(tempString);
    }

    public boolean processURL(WebView webview, String urlString, Object object) {

        try {
            Intent intent = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and, from API 15, the selector leaves only the action, data
            // and categories to pick the target, so the page's URI cannot name a specific
            // component.
            intent.setComponent(null);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                intent.setSelector(null);
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
            } else {
                // With no matching activity, the package named in the URI is opened on its market
                // details page. If nothing handles that either, the error is only printed and true
                // is still returned.
                String packageName = intent.getPackage();
                Intent installIntent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + packageName));
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                else
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                try {
                    context.startActivity(installIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        } catch (URISyntaxException ex) {
            ex.printStackTrace();
            String url = urlString.toLowerCase();
            String action;
            // Reached when the string is not a valid intent URI; phone-message URLs use SENDTO and
            // all others VIEW, built on the unparsed original string.
            if (UrlHelper.isPhoneMessage(url))
                action = Intent.ACTION_SENDTO;
            else
                action = Intent.ACTION_VIEW;

            Intent intent = new Intent(action, Uri.parse(urlString));
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                // The dialog is shown only when the device lacks telephony and the URL is
                // phone-related; that case returns true, while other failures return false.
                if (!supportsTelephony(context) && UrlHelper.isPhoneRelatedUrl(url)) {
                    showTelephonyError(context);
                    return true;
                } else
                    e.printStackTrace();
            }
            return false;
        }
    }
}
