/*
 * Screens server responses and turns rejected ones into request errors. check fails a successful
 * call whose value is missing, a RestApiResponse without a result, or an ApiMessageResponse with
 * neither a result nor a result code. apply hands the template a wrapped result whose getError
 * builds a RequestError, with status 200, from the response's own message or error, or a fixed
 * rejection when none is present.
 */
package com.nhn.android.music.request.template.policy;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nhn.android.music.api.rest.ApiMessageError;
import com.nhn.android.music.api.rest.ApiMessageResponse;
import com.nhn.android.music.api.rest.RestApiMessage;
import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RequestTemplate;
import com.nhn.android.music.request.template.TemplateResult;

/**
 * 서버 API 응답을 처리한다.
 */
public class ApiResponsePolicy implements RequestPolicy {
	@Override
	public boolean check(boolean success, TemplateResult result) {
		// An unsuccessful call always passes check; only successful ones are screened.
		if (success) {
			if (result == null || result.getValue() == null) {
				return false;
			}

			Object value = result.getValue();
			if (value instanceof RestApiResponse) {
				RestApiResponse response = (RestApiResponse) value;
				if (response.getResult() == null) {
					return false;
				}
			}
			if (value instanceof ApiMessageResponse) {
				ApiMessageResponse response = (ApiMessageResponse) value;

				// Both branches return false, so once result is null and resultCode is empty, the
				// error field makes no difference.
				if (response.getResult() == null && TextUtils.isEmpty(response.getResultCode())
						&& response.getError() == null) {
					return false;
				} else if (response.getResult() == null && TextUtils.isEmpty(response.getResultCode())
						&& response.getError() != null) {
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public void apply(@NonNull RequestTemplate result, final TemplateResult sourceResult) {
		// The wrapper reads sourceResult on every call, so it reflects that object's current
		// state.
		TemplateResult copyResult = new TemplateResult() {
			@Override
			public Object getValue() {
				return (sourceResult != null) ? sourceResult.getValue() : null;
			}

			@Override
			public String getKey() {
				return (sourceResult != null) ? sourceResult.getKey() : null;
			}

			private RequestError rejectError() {
				return new RequestError(200, "500", "reject : no result");
			}

			@Override
			public RequestError getError() {
				if (sourceResult == null) {
					return rejectError();
				}

				Object value = sourceResult.getValue();
				if (value instanceof RestApiResponse) {
					RestApiResponse response = (RestApiResponse) value;
					RestApiMessage message = response.getMessage();

					if (message == null) {
						return rejectError();
					}

					// The code and text come from the response's own message, while the status is
					// fixed at 200.
					return new RequestError(200, message.getApiStatusCode(), message.getText());

				} else if (value instanceof ApiMessageResponse) {
					ApiMessageResponse response = (ApiMessageResponse) value;
					ApiMessageError message = response.getError();

					if (message == null) {
						return rejectError();
					}

					return new RequestError(200, message.getCode(), message.getMsg());
				}

				return rejectError();
			}
		};

		result.handleResult(copyResult);

	}
}
