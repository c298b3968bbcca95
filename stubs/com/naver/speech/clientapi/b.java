package com.naver.speech.clientapi;

/**
 * Stand-in for the speech client's event listener, kept under the name the app's code uses
 * (speech recognition service, not served). Events: a() inactive, b() ready, a(short[]) recorded
 * audio, a(String) partial result, c() end point detected, a(c) final result, a(int) error,
 * a(EndPointDetectType) end point detection type selected.
 */
public interface b {
    void a();

    void b();

    void a(short[] buffer);

    void a(String partialResult);

    void c();

    void a(c result);

    void a(int errorCode);

    void a(SpeechConfig.EndPointDetectType epdType);
}
