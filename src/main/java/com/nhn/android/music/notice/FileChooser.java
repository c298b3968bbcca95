/*
 * Opens the system content picker for images on behalf of a WebView file input and returns the
 * chosen URIs to the WebView's callback. Either open method starts the picker with request code
 * 0x80 and keeps the callback it was given. The hosting Activity must forward its onActivityResult
 * here, which answers the stored callback once and then clears it.
 */
package com.nhn.android.music.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public class FileChooser {

    Context context = null;
    /**
     * Array-form callback, answered on LOLLIPOP and later; fileCallback above is answered on older
     * platforms.
     */
    ValueCallback<Uri> fileCallback = null;
    ValueCallback<Uri[]> fileCallbacks = null;

    public FileChooser(Context context) {
        this.context = context;
    }

    public void openChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        getContentIntent.setType("image/*");

        // The context must be an Activity, because the result comes back through that Activity's
        // onActivityResult.
        Activity activity = (Activity)this.context;

        activity.startActivityForResult(
                Intent.createChooser(getContentIntent, "Select File")
                , 0x80);

        fileCallbacks = filePathCallback;
    }

    public void openChooserSingle(ValueCallback<Uri> uploadMsg) {
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        getContentIntent.setType("image/*");

        Activity activity = (Activity)this.context;

        activity.startActivityForResult(
                Intent.createChooser(getContentIntent, "Select File")
                , 0x80);

        fileCallback = uploadMsg;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results with other request codes belong to other screens and are ignored.
        if( requestCode == 0x80 ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri[] uris;

                if (fileCallbacks == null)
                    return;

                // parseResult turns the result code and intent into the URI array, or null when
                // the pick was cancelled.
                uris = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);

                fileCallbacks.onReceiveValue(uris);
                // Clearing the callback means a later duplicate result cannot answer the same
                // request twice.
                fileCallbacks = null;
            } else {
                Uri uri;

                if (fileCallback == null)
                    return;

                // A cancelled pick or missing intent gives the WebView null.
                uri = (intent != null && resultCode == Activity.RESULT_OK) ? intent.getData() : null;

                fileCallback.onReceiveValue(uri);
                fileCallback = null;
            }
        }
    }
}
