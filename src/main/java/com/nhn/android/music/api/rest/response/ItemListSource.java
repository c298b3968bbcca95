/*
 * Lets a converter read any response's items as one list.
 */
package com.nhn.android.music.api.rest.response;

import java.util.List;

public interface ItemListSource<T> {
    List<T> getItems();
}
