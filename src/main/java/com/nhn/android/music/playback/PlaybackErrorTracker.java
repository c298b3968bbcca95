/*
 * Process-wide store of PlaybackErrorInfo records grouped by integer type, kept in a static sparse
 * array. Every access holds the class lock. Errors are appended per type, then counted, listed per
 * type or all together, and wiped by clear.
 */
package com.nhn.android.music.playback;

import android.support.v4.util.SparseArrayCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlaybackErrorTracker {
    /**
     * Keyed by error type. A type gets a list only when its first error is added, and clear drops
     * every list.
     */
    private static final SparseArrayCompat<List<PlaybackErrorInfo>> errorsByType = new SparseArrayCompat<List<PlaybackErrorInfo>>();

    public static synchronized void addError(int type, String errorMessage) {
        // Passes a null code, so the stored entry prints without its code part.
        addError(type, null, errorMessage);
    }

    public static synchronized void addError(int type, String code, String errorMessage) {
        List<PlaybackErrorInfo> errors = errorsByType.get(type);
        if (errors == null) {
            // A copy-on-write list lets callers iterate a list from getErrors outside the lock
            // while more errors are being added.
            errors = new CopyOnWriteArrayList<PlaybackErrorInfo>();
            errors.add(new PlaybackErrorInfo(type, code, errorMessage));
            errorsByType.put(type, errors);
        } else {
            errors.add(new PlaybackErrorInfo(type, code, errorMessage));
        }
    }

    public static synchronized int getErrorCount(int type) {
        List<PlaybackErrorInfo> errors = getErrors(type);
        return errors.size();
    }

    public static synchronized boolean hasErrors() {
        return errorsByType.size() > 0;
    }

    public static synchronized List<PlaybackErrorInfo> getErrors(int type) {
        List<PlaybackErrorInfo> errors = errorsByType.get(type);
        if (errors == null) {
            // An unknown type gets a fresh empty list that is not stored, so adding to it changes
            // nothing here and getErrorCount gives 0. A known type returns the live stored list.
            return new ArrayList<PlaybackErrorInfo>();
        } else {
            return errors;
        }
    }

    public static synchronized List<PlaybackErrorInfo> getAllErrors() {
        List<PlaybackErrorInfo> errors = new ArrayList<PlaybackErrorInfo>();
        int length = errorsByType.size();
        // SparseArrayCompat keeps keys sorted, so lists are joined in ascending type order, each
        // keeping its insertion order.
        for (int index = 0; index < length; index++) {
            List<PlaybackErrorInfo> errorListPerType = errorsByType.valueAt(index);
            if (errorListPerType != null && errorListPerType.size() > 0) {
                errors.addAll(errorListPerType);
            }
        }
        return errors;
    }

    public static synchronized void clear() {
        errorsByType.clear();
    }

}
