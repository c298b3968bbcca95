/*
 * Adapts a callback-style request to BaseRequestTemplate. execute hands the subclass a
 * RequestResultHandler, and that handler's onSuccess and onFailure become deliverResponse and
 * handleResult on the template. getRequestType always reports REQUEST.
 */
package com.nhn.android.music.request.template.base;

import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RequestType;
import com.nhn.android.music.request.template.TemplateResult;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.policy.RequestPolicy;

/**
 * 콜백 방식 요청 기본 클래스
 * 
 */
public abstract class CallbackRequest<RESPONSE> extends BaseRequestTemplate<RESPONSE> {

    @Override
    public void execute() {
        request(new RequestResultHandler() {

            @Override
            public void onSuccess(TemplateResult result) {
                deliverResponse(result);
            }

            @Override
            public void onFailure(TemplateResult result) {
                handleResult(result);
            }

        });
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.REQUEST;
    }

    @Override
    public void addInterceptor(RequestPolicy policy) {

    }

    /**
     * Implementations report the outcome through the given handler. A new handler is created on
     * each execute.
     */
    protected abstract void request(RequestResultHandler resultHandler);

}
