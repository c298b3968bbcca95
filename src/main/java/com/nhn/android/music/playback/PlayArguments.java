/*
 * Groups the bitrate, command and auto-play flag of one play request into a single mutable object.
 */
package com.nhn.android.music.playback;

/**
 * Play arguments carried in Message.obj for codes 0 and 1 of BackgroundHandler.
 */
class PlayArguments {

    StreamingBitrate bitrate;
    String command;
    boolean autoPlay;

    /**
     * Parameter order is bitrate, autoPlay, command, unlike the field order.
     */
    PlayArguments(StreamingBitrate bitrate, boolean autoPlay, String command) {
        this.bitrate = bitrate;
        this.command = command;
        this.autoPlay = autoPlay;
    }
}
