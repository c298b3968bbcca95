/*
 * Declares an empty interface with no methods, usable only as a type marker.
 */
package com.nhn.android.music.view.component.recyclerview;

public interface AdapterMarker {
}
