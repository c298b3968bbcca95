package com.nhn.android.music.api;

import android.text.TextUtils;

/**
 * API 환경 서버 타입
 */
public enum ServerApiConstants$ServerEnvType {
    REAL, STAGE, DEV;

    /**
     * Name matching is exact and case-sensitive.
     */
    public static ServerApiConstants$ServerEnvType find(String name) {
        for (ServerApiConstants$ServerEnvType type : ServerApiConstants$ServerEnvType.values()) {
            if (TextUtils.equals(type.name(), name)) {
                return type;
            }
        }

        // An unknown or null name falls back to REAL.
        return ServerApiConstants$ServerEnvType.REAL;
    }
}
