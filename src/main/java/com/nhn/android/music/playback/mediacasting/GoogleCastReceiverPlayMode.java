/*
 * Play modes of the Cast receiver player, each tied to a string resource for its label. Static
 * helpers parse a mode from text, step to the next mode and say which modes support lyrics and
 * photos. getId gives the lowercase name, which find accepts back.
 */
package com.nhn.android.music.playback.mediacasting;

import android.support.annotation.NonNull;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.EnumUtils;

/**
 * GoogleCast Receiver 플레이어 플레이 모드.
 */
public enum GoogleCastReceiverPlayMode {
    NORMAL(R.string.cast_playmode_normal),
    PHOTO(R.string.cast_playmode_photo),
    VIDEO(R.string.cast_playmode_mv);

    private int textResId;

    GoogleCastReceiverPlayMode(int textResId) {
        this.textResId = textResId;
    }

    /**
     * 플레이 모드 리소스 id 반환
     *
     * @return 플레이 모드 리소스 id
     */
    public int getTextResId() {
        return textResId;
    }

    /**
     * 일치하는 플레이 모드 반환
     * 기본 값은 {@link #NORMAL}
     *
     * @param name 플레이 모드 문자열
     * @return 플레이 모드
     */
    @NonNull
    public static GoogleCastReceiverPlayMode find(String name) {
        // Compares case-insensitively against constant names, so "photo" gives PHOTO; a null or
        // unknown name such as "mv" falls back to NORMAL.
        for (GoogleCastReceiverPlayMode mode : values()) {
            if (mode.name().equalsIgnoreCase(name)) {
                return mode;
            }
        }
        return NORMAL;
    }

    /**
     * An identity test over the arguments; an empty argument list returns false.
     */
    public boolean contains(GoogleCastReceiverPlayMode... modes) {
        for (GoogleCastReceiverPlayMode mode : modes) {
            if (mode == this) {
                return true;
            }
        }
        return false;
    }

    /**
     * E.g. VIDEO gives "video".
     */
    public String getId() {
        return name().toLowerCase();
    }

    @NonNull
    public static GoogleCastReceiverPlayMode next(GoogleCastReceiverPlayMode current) {
        return EnumUtils.nextEnum(GoogleCastReceiverPlayMode.values(), current);
    }

    /**
     * NORMAL and PHOTO support lyrics; VIDEO and null do not.
     */
    public static boolean isSupportedLyrics(GoogleCastReceiverPlayMode playMode) {
        if (playMode == null) {
            return false;
        }

        switch (playMode) {
            case NORMAL:
            case PHOTO:
                return true;
            default:
                return false;
        }
    }

    /**
     * Same split as isSupportedLyrics: VIDEO and null return false.
     */
    public static boolean isSupportedPhoto(GoogleCastReceiverPlayMode playMode) {
        if (playMode == null) {
            return false;
        }

        switch (playMode) {
            case NORMAL:
            case PHOTO:
                return true;
            default:
                return false;
        }
    }
}
