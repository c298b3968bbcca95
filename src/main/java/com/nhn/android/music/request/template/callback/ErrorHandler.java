package com.nhn.android.music.request.template.callback;

import com.nhn.android.music.request.template.RequestError;

/**
 * 에러 처리 핸들러.
 * 
 */
public interface ErrorHandler {

    /**
     * Each check returns whether onRequestError should run. ErrorDispatcher chooses the check by
     * status code.
     */
    public boolean isBadRequest(RequestError error);

    public boolean isConflict(RequestError error);

    public boolean isUnauthorized(RequestError error);

    public boolean isForbidden(RequestError error);

    public boolean isNotFound(RequestError error);

    public boolean isServerError(RequestError error);

}
