/*
 * Holds one provider request and its answer in package-private fields with no accessors, so only
 * classes of this package read or set them.
 */
package com.nhn.android.music.provider;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;

/**
 * Arguments of one asynchronous provider operation, carried to the worker thread in Message.obj,
 * and its result, carried back to the target handler in the same object.
 */
class AsyncQueryMessage {
    Uri uri;
    Handler target;
    String[] projection;
    String selection;
    String[] selectionArgs;
    String orderBy;
    Object result;
    Object cookie;
    ContentValues values;
}
