package com.nhn.android.music.playback.multitracker;

import com.google.android.exoplayer2.aa;
import com.google.android.exoplayer2.ad;

/**
 * Forwards every call to the wrapped player unchanged, so subclasses can override single methods.
 */
public class ForwardingPlayer implements com.google.android.exoplayer2.e {
    private aa player;

    public ForwardingPlayer(aa player) {
        this.player = player;
    }

    public int getCurrentWindow() {
        return player.c();
    }

    public void setAudioAttributes(com.google.android.exoplayer2.audio.c audioAttributes) {
        player.a(audioAttributes);
    }

    public void setVolume(float audioVolume) {
        player.a(audioVolume);
    }

    @Override
    public void a(com.google.android.exoplayer2.v listener) {
        player.a(listener);
    }

    @Override
    public void b(com.google.android.exoplayer2.v listener) {
        player.b(listener);
    }

    @Override
    public void a(com.google.android.exoplayer2.source.aa mediaSource) {
        player.a(mediaSource);
    }

    @Override
    public void a(boolean playWhenReady) {
        player.a(playWhenReady);
    }

    @Override
    public boolean a() {
        return player.a();
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        player.setRepeatMode(repeatMode);
    }

    @Override
    public void a(long positionMs) {
        player.a(positionMs);
    }

    @Override
    public void a(int windowIndex, long positionMs) {
        player.a(windowIndex, positionMs);
    }

    @Override
    public void b() {
        player.b();
    }

    @Override
    public void a(com.google.android.exoplayer2.g... messages) {
        player.a(messages);
    }

    @Override
    public void b(com.google.android.exoplayer2.g... messages) {
        player.b(messages);
    }

    @Override
    public ad j() {
        return player.j();
    }

    @Override
    public int d() {
        return player.d();
    }

    @Override
    public long e() {
        return player.e();
    }

    @Override
    public long f() {
        return player.f();
    }

    @Override
    public int h() {
        return player.h();
    }
}
