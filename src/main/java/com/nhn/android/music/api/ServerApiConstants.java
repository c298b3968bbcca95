/*
 * Names the server environments and maps a name back to one of them.
 */
package com.nhn.android.music.api;

import android.text.TextUtils;

/**
 * 서버 API 정의
 */
public class ServerApiConstants {

    /**
     * API 환경 서버 타입
     */
    public enum ServerEnvType {
        REAL, STAGE, DEV;

        /**
         * Matches the exact, case-sensitive constant name; a null or unknown name falls back to
         * REAL.
         */
        public static ServerEnvType find(String name) {
            for (ServerEnvType type : ServerEnvType.values()) {
                if (TextUtils.equals(type.name(), name)) {
                    return type;
                }
            }

            return ServerEnvType.REAL;
        }
    }
}
