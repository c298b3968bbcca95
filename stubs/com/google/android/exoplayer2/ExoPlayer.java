package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

/** Part of a small replacement of ExoPlayer 2 (not served): a player of media sources. */
public interface ExoPlayer extends Player {

    /** Something that takes messages sent through the player. */
    interface ExoPlayerComponent {
        void handleMessage(int messageType, Object message) throws ExoPlaybackException;
    }

    /** A message for a component. */
    final class ExoPlayerMessage {
        public final ExoPlayerComponent target;
        public final int messageType;
        public final Object message;

        public ExoPlayerMessage(ExoPlayerComponent target, int messageType, Object message) {
            this.target = target;
            this.messageType = messageType;
            this.message = message;
        }
    }

    void prepare(MediaSource mediaSource);

    void sendMessages(ExoPlayerMessage... messages);

    void blockingSendMessages(ExoPlayerMessage... messages);
}
