package com.kakao.message.template;

/** Stand-in for the Kakao SDK's message template base (Kakao share service, not served). */
public abstract class TemplateParams {
    /** The message as plain text: what a share to the KakaoTalk app carries. */
    public abstract String toText();
}
