/*
 * Fetches one page of music items in a cloud-drive folder and passes the result to an optional
 * listener. requestWith builds the query with NdriveHelper.buildMusicListParams, adding sort and
 * paging to the folder parameters, and sends it through getMusicList. onSuccess hands the list
 * result to the listener. onError calls onDownloadFailed with null instead of the error.
 */
package com.nhn.android.music.controller;

import com.nhn.android.music.ndrive.listener.INCloudListListener;
import com.nhn.android.music.ndrive.model.NCloudListResult;
import com.nhn.android.music.ndrive.service.NaverCloudService;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

class ListRequest extends ServiceRequest<NCloudListResult, NaverCloudService> {
    final NdriveHelper helper;
    final String path;
    final int startNum;
    final int pagingRow;
    final String sortType;
    final INCloudListListener listener;

    ListRequest(NdriveHelper helper, ApiEndpointType endpointType, Class fallback, String path, int startNum, int pagingRow, String sortType, INCloudListListener listener) {
        super(endpointType, fallback);
        this.helper = helper;
        this.path = path;
        this.startNum = startNum;
        this.pagingRow = pagingRow;
        this.sortType = sortType;
        this.listener = listener;
    }

    @Override
    protected void requestWith(NaverCloudService apiInterface, RequestResultHandler resultHandler) {
        // Suppose sortType is "date", startNum is 1 and pagingRow is 50. The query then asks for
        // date order descending, starting at "1" with "50" rows. Any other sortType gives name
        // order ascending. The map is null when no user info is cached.
        apiInterface.getMusicList(helper.buildMusicListParams(path, startNum, pagingRow, sortType)).enqueue(new RetrofitCallback(resultHandler));
    }

    @Override
    public void onSuccess(NCloudListResult result) {
        if (listener != null) {
            listener.onDownloadCompleted(result);
        }
    }

    @Override
    public void onError(RequestError e) {
        if (listener != null) {
            listener.onDownloadFailed(null);
        }
    }
}
