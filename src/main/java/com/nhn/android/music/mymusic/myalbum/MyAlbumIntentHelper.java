/*
 * Packs album actions and album objects into Intent extras and Bundles under fixed string keys,
 * and reads them back out. Writers and readers must agree on these keys. Readers handle a null
 * bundle or intent by returning 0 or null.
 */
package com.nhn.android.music.mymusic.myalbum;

import android.content.Intent;
import android.os.Bundle;

import com.nhn.android.music.model.entry.MyAlbum;

/**
 * 나만의 앨범 관리 메소드 중 Intent 및 Bundle에 관련된 로직 정의
 */
public class MyAlbumIntentHelper {

    public static Intent createIntent(int actionType, String trackIds) {
        // Passes -1 as the album id, which fails the albumId > 0 check, so no MY_ALBUM_ID extra is
        // written and getAlbumId later reads 0.
        return createIntentWithId(actionType, -1, trackIds);
    }


    public static Intent createIntentWithId(int actionType, int albumId, String trackIds) {
        Intent intent = new Intent();
        intent.putExtra("ACTION_TYPE", actionType);
        if (albumId > 0) {
            intent.putExtra("MY_ALBUM_ID", albumId);
        }

        // Action type 2 stores the ids under TRACK_SEQS, which getTrackSeqs reads; any other type
        // uses TRACK_IDS. For example, createIntent(2, "5,9") fills only TRACK_SEQS, so
        // getTrackIds on its extras returns null.
        if(actionType == 2) {
            intent.putExtra("TRACK_SEQS", trackIds);
        } else {
            intent.putExtra("TRACK_IDS", trackIds);
        }

        return intent;
    }

    public static Intent createIntentWithAlbum(MyAlbum album) {
        Intent intent = new Intent();
        intent.putExtras(toBundle(album));
        return intent;
    }

    public static Bundle createBundle(int id, String title) {
        return toBundle(new MyAlbum(id, title));
    }

    public static Bundle toBundle(MyAlbum album) {
        Bundle result = new Bundle();
        result.putParcelable("MY_ALBUM", album);
        return result;
    }

    public static Bundle getExtrasFromIntent(Intent intent) {
        return intent == null ? null : intent.getExtras();
    }


    public static int getActionType(Bundle bundle) {
        return (bundle == null) ? 0 : bundle.getInt("ACTION_TYPE", 0);
    }

    public static String getTrackIds(Bundle bundle) {
        return (bundle == null) ? null : bundle.getString("TRACK_IDS");
    }

    public static String getTrackSeqs(Bundle bundle) {
        return (bundle == null) ? null : bundle.getString("TRACK_SEQS");
    }


    public static int getAlbumId(Bundle bundle) {
        return (bundle == null) ? 0 : bundle.getInt("MY_ALBUM_ID", 0);
    }


    public static MyAlbum getAlbumFromIntent(Intent intent) {
        return intent == null ? null : getAlbumFromBundle(intent.getExtras());
    }

    public static MyAlbum getAlbumFromBundle(Bundle bundle) {
        return bundle != null ? bundle.<MyAlbum>getParcelable("MY_ALBUM") : null;
    }
}
