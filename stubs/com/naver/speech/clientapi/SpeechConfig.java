package com.naver.speech.clientapi;

/** Stand-in for the speech client's recognition settings (speech recognition service, not served). */
public class SpeechConfig {
    public enum ServiceType { DICTATION, MUSICSEARCH, SEARCH }

    public enum LanguageType { KOREAN, ENGLISH, JAPANESE, CHINESE }

    public enum CaptureType { PRESS, CONTINUOUS }

    public enum WakewordType { NAVER, NONE }

    public enum EndPointDetectType {
        AUTO, MANUAL, HYBRID;

        public int toInteger() {
            return ordinal();
        }
    }

    final ServiceType serviceType;
    final LanguageType languageType;
    final CaptureType captureType;
    final WakewordType wakewordType;
    final boolean quiet;
    final boolean wakeword;
    final EndPointDetectType endPointDetectType;

    public SpeechConfig(ServiceType serviceType, LanguageType languageType, CaptureType captureType,
                        WakewordType wakewordType, boolean quiet, boolean wakeword,
                        EndPointDetectType endPointDetectType) {
        this.serviceType = serviceType;
        this.languageType = languageType;
        this.captureType = captureType;
        this.wakewordType = wakewordType;
        this.quiet = quiet;
        this.wakeword = wakeword;
        this.endPointDetectType = endPointDetectType;
    }
}
