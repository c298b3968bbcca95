/*
 * Final class declaring no constants or other members.
 */
package com.nhn.android.music;

public final class MusicConstants {

}
