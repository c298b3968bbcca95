/*
 * Copies a SparseArrayCompat's values, in ascending key order, into a new ArrayList and drops the
 * keys; a null or empty array gives an empty list.
 */
package com.nhn.android.music.utils;

import android.support.v4.util.SparseArrayCompat;

import java.util.ArrayList;
import java.util.List;

public class SparseArrays {

    public static <T> List<T> toList(SparseArrayCompat<T> list) {
        int length = list != null ? list.size() : 0;
        if (length == 0) {
            return new ArrayList<T>();
        }

        List<T> dataList = new ArrayList<T>(length);
        for (int i = 0; i < length; i++) {
            dataList.add(list.valueAt(i));
        }
        return dataList;
    }
}
