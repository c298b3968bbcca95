/*
 * Request implementations report their TemplateResult through exactly one of these two callbacks.
 */
package com.nhn.android.music.request.template.callback;

import com.nhn.android.music.request.template.TemplateResult;

/**
 * handler에 success or failure입력을 요구
 */
public interface RequestResultHandler {

    public void onSuccess(TemplateResult result);

    public void onFailure(TemplateResult result);

}
