/*
 * An empty class that declares no fields or methods.
 */
package com.nhn.android.music.model.database;

public class TableMarker {
}
