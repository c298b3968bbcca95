/*
 * A value option that also supplies a sort type and an order.
 */
package com.nhn.android.music.tag;

import com.nhn.android.music.view.component.list.ValueOption;

public interface TagSortable extends ValueOption {

    String getSortType();

    String getOrder();
}
