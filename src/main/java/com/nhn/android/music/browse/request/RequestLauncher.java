/*
 * Starts requests through a ParallelRequestManager created once per launcher. A request is either
 * built from a provider and key or passed in as a ready template, and its results go to the given
 * listener.
 */
package com.nhn.android.music.browse.request;

import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.callback.RequestListener;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;

public class RequestLauncher {
    private ParallelRequestManager templateManager;

    public RequestLauncher() {
        templateManager = ParallelRequestManager.create();
    }

    public <T> void request(RequestProvider provider, RequestKey requestInfo, RequestListener<T> requestListener) {
        // A null provider is dropped silently, so the listener is never called.
        if (provider == null) {
            return;
        }

        BaseRequestTemplate<T> request = provider.createRequest(requestInfo);
        templateManager.runWith(request, requestListener);
    }

    public <T> void request(BaseRequestTemplate request, RequestListener<T> requestListener) {
        // A null template is likewise dropped without any callback.
        if (request == null) {
            return;
        }

        templateManager.runWith(request, requestListener);
    }
}
