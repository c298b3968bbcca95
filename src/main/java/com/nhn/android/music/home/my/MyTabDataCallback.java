/*
 * Result hooks for one async load: data, failed types, or loaded types.
 */
package com.nhn.android.music.home.my;

interface MyTabDataCallback<T> {
    void onSuccess(T data);

    void onFailed(MyTabItemType... types);

    void onTypesLoaded(MyTabItemType... types);
}
