/*
 * Plain holder of a list of artists and a count, with no logic.
 */
package com.nhn.android.music.model.entry;

import java.util.ArrayList;

public class ArtistPage {
    ArrayList<Artist> artists;
    int count;
}
