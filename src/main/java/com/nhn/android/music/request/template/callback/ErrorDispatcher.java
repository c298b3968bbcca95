/*
 * Maps a RequestError's HTTP status code to one ErrorHandler check and returns that check's
 * answer. Callers use the answer to decide whether onRequestError runs.
 */
package com.nhn.android.music.request.template.callback;

import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.utils.ArrayUtils;

/**
 * 에러 dispatch
 * 
 */
public class ErrorDispatcher {

    public static boolean dispatchError(ErrorHandler errorHandler, RequestError error) {
        if (error == null) {
            // error일 상황이 아닌데 error가 null이면 핸들러가 알아서 처리하라고 위임
            return true;
        }
        switch (error.getStatusCode()) {
        case 200:
            if (ArrayUtils.containsObject(new String[] { "ER310", "NOT_LOGIN" },
                    error.getErrorCode())) {

                // 상태 코드가 200인 로그인 에러는 isForbidden에 위임
                return errorHandler.isForbidden(error);
            }
            // Any other error code with status 200 leaves the switch and is judged by
            // isServerError at the end.
            break;
        case 400:
            return errorHandler.isBadRequest(error);
        case 401:
            return errorHandler.isUnauthorized(error);
        case 403:
            return errorHandler.isForbidden(error);
        case 404:
            return errorHandler.isNotFound(error);
        case 409:
            return errorHandler.isConflict(error);
        case 500:
            return errorHandler.isServerError(error);

        // Unlisted statuses, for example 502, are also treated as server errors.
        default:
            return errorHandler.isServerError(error);
        }
        return errorHandler.isServerError(error);
    }

}
