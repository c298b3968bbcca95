/*
 * Empty public class; it declares nothing to call or set.
 */
package com.nhn.android.music;

public class EmptyMarkerTwo {
}
