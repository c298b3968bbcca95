/*
 * A tab identity with a name, plus the tab to use when no name matches.
 */
package com.nhn.android.music.view.component.list;

public interface TabType {
    TabType getDefaultValue();
    String name();
}
