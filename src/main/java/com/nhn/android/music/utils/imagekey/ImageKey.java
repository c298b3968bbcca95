package com.nhn.android.music.utils.imagekey;

import com.bumptech.glide.load.Option;
import com.nhn.android.music.utils.DigestUpdatable;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/** 이미지 요청을 구분하기 위한 key를 반환 */
public interface ImageKey extends Option.CacheKeyUpdater<ImageKey>, DigestUpdatable {

    /** 썸네일 등을 구분하기 위한 고유 key */
    String getKey();

    /** 저장된 값과 상관없이 key 만으로 digest 를 갱신한다. */
    @Override
    default void update(byte[] bytes, ImageKey imageKey, MessageDigest digest) {
        // Only the key feeds the digest, so two ImageKeys with equal getKey() produce the same
        // signature even if their sizes differ.
        try {
            updateKey(digest);
        } catch (UnsupportedEncodingException ex) {
            // An encoding failure is only logged; the digest is then left without the key bytes.
            ex.printStackTrace();
        }
    }

    /** 크기 까지 포합된 key */
    String getFullKey();

    /** 유효성을 검사한다. */
    boolean isValid();
}
