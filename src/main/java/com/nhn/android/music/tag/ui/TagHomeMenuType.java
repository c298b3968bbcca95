/*
 * Plain enum of five tag home menus, with no fields or behavior.
 */
package com.nhn.android.music.tag.ui;

/**
 * Menus of the tag home; each opens its own list screen.
 */
public enum TagHomeMenuType {
    NEW_TAG, HOT_TAG, HOT_DJ, MY_TAG, MUSICNS
}
