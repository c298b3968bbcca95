package com.google.android.exoplayer2.audio;

/** Part of a small replacement of ExoPlayer 2 (not served): how the audio is used, for the platform player. */
public final class AudioAttributes {
    public final int contentType;
    public final int flags;
    public final int usage;

    private AudioAttributes(int contentType, int flags, int usage) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
    }

    /** The same attributes for the platform player. */
    public android.media.AudioAttributes getAudioAttributesV21() {
        // Builds a new platform object on every call, whereas ExoPlayer builds it once and then
        // returns the cached one.
        return new android.media.AudioAttributes.Builder()
                .setContentType(contentType)
                .setFlags(flags)
                .setUsage(usage)
                .build();
    }

    public static final class Builder {
        private int contentType = 0;
        private int flags = 0;
        private int usage = 1;

        public Builder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setUsage(int usage) {
            this.usage = usage;
            return this;
        }

        public AudioAttributes build() {
            return new AudioAttributes(contentType, flags, usage);
        }
    }
}
