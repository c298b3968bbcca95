/*
 * Maps an index to the text label shown for it.
 */
package com.nhn.android.music.view.component;

public interface LabelProvider {
    String getLabel(int index);
}
