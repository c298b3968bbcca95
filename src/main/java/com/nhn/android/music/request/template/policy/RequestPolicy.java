package com.nhn.android.music.request.template.policy;

import android.support.annotation.NonNull;

import com.nhn.android.music.request.template.RequestTemplate;
import com.nhn.android.music.request.template.TemplateResult;

/**
 * 요청별 파라미터를 처리한다.
 */
public interface RequestPolicy {
	/**
	 * Returns whether the result is acceptable as is; the shown implementations read false as a
	 * cue to call apply with the same result.
	 */
	boolean check(boolean success, TemplateResult result);

	/**
	 * 요청별 정책을 적용하여 결과를 변환한다.
	 * 
	 * @param sourceResult
	 */
	void apply(@NonNull RequestTemplate result, TemplateResult sourceResult);
}
