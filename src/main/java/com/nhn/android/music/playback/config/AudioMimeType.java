/*
 * Enumerates the audio formats the player can identify, each pairing a numeric id with its MIME
 * type string, and maps ids back to formats through a lookup.
 */
package com.nhn.android.music.playback.config;

public enum AudioMimeType {
    MP3(1, "audio/mpeg"), FLAC(2, "audio/flac"), WAV(3, "audio/x-wav"), OGG(4, "audio/ogg"), OGX(5, "application/ogg"),
    AAC(6, "audio/aac"), AAC_ADTS(7, "audio/aac-adts"), MP4A(8, "audio/mp4a-latm"), MP4(9, "audio/mp4");

    private final int id;
    private final String typeName;

    AudioMimeType(int id, String typeName) {
        this.id = id;
        this.typeName = typeName;
    }

    /**
     * Scans values() in declaration order; an id with no match, such as 0 or 10, returns null, so
     * callers must check.
     */
    public static AudioMimeType find(int id) {
        for (AudioMimeType mimeType : AudioMimeType.values()) {
            if (id == mimeType.id) {
                return mimeType;
            }
        }
        return null;
    }

    public String getTypeName() {
        return typeName;
    }
}
