/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.nhn.android.music.tag;

public class TagPlaceholder {}
