/*
 * Runs a sequential, parameterized request through a Retrofit service interface. The constructor
 * rejects null arguments, registers ApiResponsePolicy and builds the service once. Each doRequest
 * then passes that service, the step's param and a RequestResultHandler to requestWith, and the
 * handler's callbacks route to deliverResponse or handleResult.
 */
package com.nhn.android.music.request.template.base;

import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.request.template.SequentialRequestTemplate;
import com.nhn.android.music.request.template.TemplateResult;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.policy.ApiResponsePolicy;

import retrofit2.Retrofit;

public abstract class ParamServiceRequest<PARAM, RESPONSE, SERVICE> extends SequentialRequestTemplate<PARAM, RESPONSE> {

    private SERVICE service;

    public ParamServiceRequest(ApiEndpointType apiType, Class<SERVICE> serviceClass) {
        if (apiType == null || serviceClass == null) {
            throw new IllegalArgumentException("apiType or serviceClass is null");
        }
        // The policy is registered during construction, so it is in place before the first
        // doRequest.
        addInterceptor(new ApiResponsePolicy());

        service = createRetrofit(apiType).create(serviceClass);
    }

    /**
     * The constructor calls this, so an override runs before subclass fields are assigned and must
     * not depend on them. The base URL comes from ServerApiHelper for the given apiType.
     */
    protected Retrofit createRetrofit(ApiEndpointType apiType) {
        return RestClientFactory.createRetrofit(apiType, ServerApiHelper.getInstance().getUrl(apiType));
    }

    /**
     * Unlike ParamCallbackRequest.doRequest, this is not final, so a subclass override can skip
     * requestWith and the result routing.
     */
    @Override
    public void doRequest(PARAM param) {
        requestWith(service, new RequestResultHandler() {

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

    protected abstract void requestWith(SERVICE service, RequestResultHandler resultHandler, PARAM param);

}
