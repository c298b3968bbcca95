/*
 * Wraps the outcome of one Retrofit call as a TemplateResult. A success carries the parsed body
 * and the raw Response. A failure carries a RequestError built either from a thrown exception or
 * from an HTTP error status and its body. Error bodies are first parsed as an XML
 * RestApiErrorResponse; if that gives no message, the HTTP code becomes the status text instead.
 * Each recorded error is reported to NeloLog, with the request URL when it is known.
 */
package com.nhn.android.music.request.template;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nhn.android.music.api.rest.RestApiErrorResponse;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.diagnostics.MessageBuilder;
import com.nhncorp.nelo2.android.NeloLog;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class ApiResult<T> implements TemplateResult {

    private static final String TAG = "i";

    private T value;

    private RequestError error;

    private String requestUrl;

    private Response<T> response;

    ApiResult(T value, Response<T> response) {
        this.value = value;
        this.response = response;
    }

    public ApiResult(T value) {
        this(value, null);
    }

    /**
     * Only an HttpException produces an error. Any other Throwable, such as an IOException from a
     * dropped connection, leaves both value and error null, so getKey and getError return null and
     * nothing is logged.
     */
    ApiResult(@Nullable String requestUrl, Throwable t) {
        this.requestUrl = requestUrl;

        if (t instanceof HttpException) {
            HttpException exception = (HttpException) t;
            error = new RequestError(exception.code(), String.valueOf(exception.code()), exception.message());
            logError();
        }
    }

    ApiResult(@Nullable String requestUrl, int httpCode, ResponseBody body) {
        this.requestUrl = requestUrl;
        try {
            RestApiErrorResponse errorResponse = parseErrorResponse(body);
            if (errorResponse != null && errorResponse.getMessage() != null) {
                error = new RequestError(httpCode, errorResponse.getMessage().getApiStatusCode(),
                        errorResponse.getMessage().getText());
            } else {
                // Reached when the body parses but carries no message. The code doubles as the
                // status string, e.g. 404 gives RequestError(404, "404", ...).
                error = new RequestError(httpCode, String.valueOf(httpCode), body != null ? body.string() : "");
            }
        } catch (Exception e) {
            Logger2.logException(TAG, e, "Failed to read error ResponseBody as String");
            error = new RequestError(httpCode, String.valueOf(httpCode), "");
        } finally {
            // Runs in finally so the error is reported whether parsing succeeded or not.
            logError();
        }
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public RequestError getError() {
        return error;
    }

    @Override
    public String getKey() {
        // Null exactly when no error was recorded; otherwise the text form of the error's code.
        return error != null ? String.valueOf(error.getErrorCode()) : null;
    }

    private RestApiErrorResponse parseErrorResponse(ResponseBody body) throws IOException {
        // Builds a new Simple XML converter on every call. A null converter returns null, which
        // sends the caller to the fallback error.
        Converter converter = SimpleXmlConverterFactory.create(new Persister()).responseBodyConverter(RestApiErrorResponse.class, null, null);
        if (converter == null) {
            return null;
        }

        return (RestApiErrorResponse) converter.convert(body);
    }

    private void logError() {

        // Successes, and failures from non-HTTP exceptions, have no error and are not logged.
        if (error == null) {
            return;
        }

        MessageBuilder builder = MessageBuilder.create();
        if (!TextUtils.isEmpty(requestUrl)) {
            builder.appendKeyValue("request url", requestUrl);
        }

        builder.appendKeyValue("error", error);

        NeloLog.warn("REST_RESULT_ERROR", builder.toString());
    }
}
