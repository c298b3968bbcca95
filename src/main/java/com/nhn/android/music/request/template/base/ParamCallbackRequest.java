/*
 * Runs one step of a SequentialRequestTemplate through a callback. doRequest passes the step's
 * param and a RequestResultHandler to requestWith, and the handler's onSuccess and onFailure feed
 * deliverResponse and handleResult.
 */
package com.nhn.android.music.request.template.base;

import com.nhn.android.music.request.template.SequentialRequestTemplate;
import com.nhn.android.music.request.template.TemplateResult;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

/**
 * 콜백 방식 요청 기본 클래스
 * 
 */
public abstract class ParamCallbackRequest<PARAM, RESPONSE> extends SequentialRequestTemplate<PARAM, RESPONSE> {

    /**
     * This is final, so subclasses change only the call made in requestWith and cannot bypass the
     * routing of results back to the template.
     */
    @Override
    public final void doRequest(PARAM param) {
        requestWith(new RequestResultHandler() {

            @Override
            public void onSuccess(TemplateResult result) {
                deliverResponse(result);
            }

            @Override
            public void onFailure(TemplateResult result) {
                handleResult(result);
            }

        }, param);
    }

    protected abstract void requestWith(RequestResultHandler resultHandler, PARAM param);

}
