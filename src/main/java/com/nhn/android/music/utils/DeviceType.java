/*
 * Two values telling a tablet device from a handset.
 */
package com.nhn.android.music.utils;

public enum DeviceType {
    Tablet, Handset
}
