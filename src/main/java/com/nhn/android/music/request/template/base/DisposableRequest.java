package com.nhn.android.music.request.template.base;

import com.nhn.android.music.request.template.RequestType;
import com.nhn.android.music.request.template.TemplateResult;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.policy.RequestPolicy;

import io.reactivex.disposables.Disposable;

public abstract class DisposableRequest<RESPONSE> extends BaseRequestTemplate<RESPONSE> {

    private Disposable disposable;

    @Override
    public void execute() {
        // A second execute disposes the running subscription first. At most one subscription is
        // held, and the earlier one can no longer deliver.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        disposable = subscribe(new RequestResultHandler() {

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

    /**
     * This does nothing before execute or after disposal, so calling it twice is harmless.
     */
    @Override
    public void onFinish() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.REQUEST;
    }

    @Override
    public void addInterceptor(RequestPolicy policy) {

    }

    /**
     * The returned Disposable is kept for execute and onFinish to dispose; null is tolerated.
     */
    protected abstract Disposable subscribe(RequestResultHandler resultHandler);

}
