/*
 * Signs tokens with a javax.crypto Mac built once, in the constructor, from the key the subclass
 * returns from getMacKey. Because getMacKey runs during superclass construction, it must not
 * depend on subclass fields. Any failure while building leaves mac null, and sign then returns the
 * token unchanged.
 */
package com.nhn.android.music.api.mac;

import com.nhn.android.music.utils.Logger2;

import javax.crypto.Mac;

/**
 * 이 모듈은 얄짤없이 여전히 naver 유틸리티를 사용한다.
 */
public abstract class MacSigner {

    private Mac mac;

    public MacSigner() {
        try {
            mac = com.naver.api.a.a_2.a(getMacKey());
        } catch (Exception e) {
            Logger2.error("MacLoader", e.getMessage());
        }
    }

    public String sign(String token) throws Exception {
        return (mac != null ? com.naver.api.a.a_2.b(mac, token) : token);
    }

    public String signSafely(String token) {
        try {
            return sign(token);
        } catch (Exception e) {
            Logger2.error("MacLoader", token);
        }

        return token;
    }

    protected abstract String getMacKey();
}
