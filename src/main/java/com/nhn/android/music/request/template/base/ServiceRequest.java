/*
 * Runs a single, parameterless request through a Retrofit service interface. The constructor
 * rejects null arguments, registers ApiResponsePolicy and builds the service once. Each execute
 * passes that service and a fresh RequestResultHandler to requestWith, and the handler sends
 * success to deliverResponse and failure to handleResult.
 */
package com.nhn.android.music.request.template.base;

import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RequestType;
import com.nhn.android.music.request.template.TemplateResult;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.policy.ApiResponsePolicy;

import retrofit2.Retrofit;

public abstract class ServiceRequest<RESPONSE, SERVICE> extends BaseRequestTemplate<RESPONSE> {

    private SERVICE service;

    public ServiceRequest(ApiEndpointType apiType, Class<SERVICE> serviceClass) {
        // Both arguments are required, so a missing endpoint or service class fails at
        // construction rather than at the first request.
        if (apiType == null || serviceClass == null) {
            throw new IllegalArgumentException("apiType or serviceClass is null");
        }
        // Registering the policy in the constructor puts it in place before any execute.
        addInterceptor(new ApiResponsePolicy());

        service = createRetrofit(apiType).create(serviceClass);
    }

    /**
     * The constructor calls this, so an override runs before subclass fields are assigned and must
     * not rely on them. The base URL is looked up from ServerApiHelper for apiType.
     */
    protected Retrofit createRetrofit(ApiEndpointType apiType) {
        return RestClientFactory.createRetrofit(apiType, ServerApiHelper.getInstance().getUrl(apiType));
    }

    @Override
    public void execute() {
        requestWith(service, new RequestResultHandler() {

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

    /**
     * This is called on every execute with the one service built in the constructor.
     */
    protected abstract void requestWith(SERVICE service, RequestResultHandler resultHandler);

}
