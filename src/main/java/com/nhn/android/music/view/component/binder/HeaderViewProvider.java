/*
 * Supplies the ScrollableHeaderView that ScrollableHeaderListener registers itself on for size
 * changes.
 */
package com.nhn.android.music.view.component.binder;

import com.nhn.android.music.view.component.ScrollableHeaderView;

public interface HeaderViewProvider {

    ScrollableHeaderView getHeaderView();

}
