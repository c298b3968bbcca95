/*
 * Marker type for tab callbacks that adds nothing to PickerListener.
 */
package com.nhn.android.music.view.component;

public interface TabCallback extends PickerListener {

}
