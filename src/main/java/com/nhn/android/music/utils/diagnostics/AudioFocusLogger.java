package com.nhn.android.music.utils.diagnostics;

import android.text.TextUtils;

/**
 * 오디오 포커싱 관련 로거
 */
public class AudioFocusLogger {

    /**
     * The message is logged with the call stack prepended, under the AudioFocus tag.
     */
    public static void log(String message, Object... args) {
        String caller = buildStackTrace(message);
        timber.log.Timber.tag("AudioFocus").i(caller, args);
    }

    /**
     * 현재 메서드를 호출한 caller들을 재조립해서 새로운 stack trace 문자열을 조립한다.
     *
     * @return 조립된 새로운 stack trace
     */
    public static String buildStackTrace(String message) {
        StackTraceElement[] stackTraces = new Exception().getStackTrace();

        StringBuilder b = new StringBuilder();
        if (!TextUtils.isEmpty(message)) {
            b.append(message).append("\n");
        }

        // 앞의 두 원소(이 메서드와 log)는 건너뛴다.
        int callStackEnd = 8;

        if (stackTraces.length > 2) {
            for (int index = 2; index < Math.min(stackTraces.length, callStackEnd); index++) {
                b.append(stackTraces[index]).append("\n");
            }
        }

        return b.toString();
    }
}
