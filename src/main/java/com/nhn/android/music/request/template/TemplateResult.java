package com.nhn.android.music.request.template;

/**
 * A null value means failure; getError then describes it.
 */
public interface TemplateResult<V> {

    V getValue();

    String getKey();

    RequestError getError();
}
