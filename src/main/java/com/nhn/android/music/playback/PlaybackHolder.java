package com.nhn.android.music.playback;

// PlaybackService 싱글톤 인스턴스 보관
class PlaybackHolder {

    /**
     * Created when this class is first loaded, so the instance is made lazily and only once.
     */
    static final PlaybackService instance = new PlaybackService();
}
