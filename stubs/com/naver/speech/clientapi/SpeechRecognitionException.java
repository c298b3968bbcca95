package com.naver.speech.clientapi;

/** Stand-in for the speech client's exception (speech recognition service, not served). */
public class SpeechRecognitionException extends Exception {
    public SpeechRecognitionException(String message) {
        super(message);
    }
}
