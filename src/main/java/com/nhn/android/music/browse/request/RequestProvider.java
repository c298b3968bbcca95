/*
 * Contract for building a request template from a request key.
 */
package com.nhn.android.music.browse.request;

import com.nhn.android.music.request.template.BaseRequestTemplate;

public interface RequestProvider {
    BaseRequestTemplate createRequest(RequestKey requestInfo);
}
