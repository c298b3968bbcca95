/*
 * Request batch for the add-tracks call: built from one tag/contents parameter set, it starts out
 * holding the single add-track-to-tag request and is passed whole to RequestManager.addAll.
 */
package com.nhn.android.music.tag.ui;

import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.tag.TagRequestFactory;
import com.nhn.android.music.tag.parameter.TagContentsParameter;

import java.util.ArrayList;

class TagAddRequestList extends ArrayList<BaseRequestTemplate> {
    private static final long serialVersionUID = 566116464156600708L;

    final TagTrackBrowserActivity activity;

    final TagContentsParameter params;

    TagAddRequestList(TagTrackBrowserActivity activity, TagContentsParameter params) {
        this.activity = activity;
        this.params = params;

        add(TagRequestFactory.addTrackToTagRequest(params));
    }
}
