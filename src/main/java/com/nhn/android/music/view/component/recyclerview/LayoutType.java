/*
 * Enumerates three list layout kinds as plain constants with no extra state.
 */
package com.nhn.android.music.view.component.recyclerview;

public enum LayoutType {
    LINEAR, STAGGERED, GRID
}
