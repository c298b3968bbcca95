/*
 * Holds the domestic/oversea enum that selects the new-album card's tab.
 */
package com.nhn.android.music.card.view;

public class BrandNewAlbum {

    public static enum BrandNewAlbumType {
        DOMESTIC, OVERSEA
    }
}
