/*
 * Marker interface with no methods, used here as the model type for empty and unknown rows.
 */
package com.nhn.android.music.view.component.binder;

public interface ListItem {
}
