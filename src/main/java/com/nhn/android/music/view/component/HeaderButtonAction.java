/*
 * Operation run on each list selection header view of one header, with the button ids chosen by
 * the caller.
 */
package com.nhn.android.music.view.component;

import com.nhn.android.music.view.component.list.ChoiceButtonIds;
import com.nhn.android.music.view.component.list.ListSelectionHeaderView;

interface HeaderButtonAction {
    void apply(ListSelectionHeaderView child, @ChoiceButtonIds int... buttonIds);
}
