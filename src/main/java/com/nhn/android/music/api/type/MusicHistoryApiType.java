/*
 * Music recognition history endpoints for reading results, inserting and deleting, all on the
 * MUSIC_RECOGNITION_HISTORY authority.
 */
package com.nhn.android.music.api.type;

import com.nhn.android.music.R;
import com.nhn.android.music.api.ServerApiAuthority;

public enum MusicHistoryApiType implements ApiEndpointType {
    MUSIC_HISTORY_RESULT(R.string.api_music_history_result),
    MUSIC_HISTORY_INSERT(R.string.api_music_history_insert),
    MUSIC_HISTORY_DELETE(R.string.api_music_history_delete);

    /**
     * This is the same for every constant because it is fixed at declaration.
     */
    public final ServerApiAuthority authority = ServerApiAuthority.MUSIC_RECOGNITION_HISTORY;
    /**
     * Holds a string resource id, not the path text.
     */
    public final int path;

    MusicHistoryApiType(int path) {
        this.path = path;
    }

    @Override
    public ServerApiAuthority getAuthority() {
        return authority;
    }

    @Override
    public int getPath() {
        return path;
    }
}
