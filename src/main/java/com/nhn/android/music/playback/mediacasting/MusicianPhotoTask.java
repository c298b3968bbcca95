/*
 * Photo request for one musician that appends the returned photos to a list shared with the other
 * tasks and with the completion callback.
 */
package com.nhn.android.music.playback.mediacasting;

import com.nhn.android.music.musician.MusicianPhotoResponse;
import com.nhn.android.music.musician.MusicianType;

import java.util.List;

final class MusicianPhotoTask extends MusicianPhotoRequestTask {

    final List photos;

    MusicianPhotoTask(MusicianType type, int id, List list) {
        super(type, id);
        this.photos = list;
    }

    @Override
    public void onRequestSuccess(MusicianPhotoResponse result) {
        this.handlePhotosResponse(result);
    }

    @SuppressWarnings("unchecked")
    public void handlePhotosResponse(MusicianPhotoResponse response) {
        if (!response.getResult().hasContents()) {
            return;
        }
        // The cap is checked before adding, so a list holding 100 still accepts a whole response:
        // 100 plus 80 gives 180.
        if (photos.size() > 100) {
            return;
        }
        this.photos.addAll(response.getResult().getMusicianPhotos());
    }

}
