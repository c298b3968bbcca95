package com.kakao.kakaolink.v2;

/** Stand-in for the Kakao SDK's share result (Kakao share service, not served). */
public class KakaoLinkResponse {
    private final String templateId;

    public KakaoLinkResponse(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateId() {
        return templateId;
    }
}
