/*
 * Builds the server request URLs for adding, cancelling, bulk cancelling and looking up likes, and
 * hands them to WorkApiHelper or LikeInfoCache. Add and cancel send the content id, token and
 * timestamp and can toast the outcome. On success they remove the cache entry keyed by that
 * request URL, then pass the payload, or null on failure, to a LikeResultListener. Info lookups go
 * through LikeInfoCache, which is told whether to refresh.
 */
package com.nhn.android.music.like;

import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.WorkApiHelper;
import com.nhn.android.music.api.type.LikeApiType;
import com.nhn.android.music.callback.LegacyDownloadListener;
import com.nhn.android.music.like.data.LikeActionResult;
import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.like.data.LikeInfoCache;
import com.nhn.android.music.request.MusicListRequest;
import com.nhn.android.music.request.template.DefaultTemplateResult;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ToastUtils;

import java.util.List;

public class LikeApi {

    /**
     * When info is null or its content id is empty, no request is made and the listener is never
     * called.
     */
    public static void requestLike(final LikeInfo info, final LikeResultListener listener, final boolean isShowToast) {
        if (info == null || TextUtils.isEmpty(info.getContentsId())) {
            return;
        }

        ApiUrlBuilder urlBuilder = ServerApiHelper.getInstance().getUrl(LikeApiType.LIKE_ACTION);
        // timeLineShare is always sent as N.
        urlBuilder.appendParam("timeLineShare", "N");
        urlBuilder.appendParam("contentsId", info.getContentsId());
        urlBuilder.appendParam("likeItToken", info.getLikeItToken());
        urlBuilder.appendParam("timestamp", String.valueOf(info.getTimestamp()));
        final String url = urlBuilder.toString();

        // Here onItemSucceeded carries the success payload and onItemFailed reports failure.
        WorkApiHelper.getLikeAction(url, new LegacyDownloadListener() {

            @Override
            public void onItemSucceeded(MusicListRequest request) {
                if (isShowToast) {
                    ToastUtils.showResToast(R.string.intro_like_do_it);
                }
                // The cache entry stored under this exact action URL is dropped before the
                // listener hears of the result.
                LikeInfoCache.getInstance().removeByUrl(url);
                // The payload is cast to LikeActionResult. The failure path passes null instead,
                // which LikeManager treats as a failed add.
                listener.onLikeResult((LikeActionResult) request.getPayload());
            }

            @Override
            public void onItemFailed(MusicListRequest request) {
                if (isShowToast) {
                    ToastUtils.showResToast(R.string.intro_like_result_fail);
                }
                listener.onLikeResult(null);
            }

        });
    }

    /**
     * Same flow as requestLike, but against the cancel endpoint, without timeLineShare, and with
     * the cancel toast on success.
     */
    public static void requestCancel(final LikeInfo info, final LikeResultListener listener,
            final boolean isShowToast) {
        if (info == null || TextUtils.isEmpty(info.getContentsId())) {
            return;
        }

        ApiUrlBuilder urlBuilder = ServerApiHelper.getInstance().getUrl(LikeApiType.LIKE_CANCEL);
        urlBuilder.appendParam("contentsId", info.getContentsId());
        urlBuilder.appendParam("likeItToken", info.getLikeItToken());
        urlBuilder.appendParam("timestamp", String.valueOf(info.getTimestamp()));
        final String url = urlBuilder.toString();

        WorkApiHelper.cancelLike(url, new LegacyDownloadListener() {

            @Override
            public void onItemSucceeded(MusicListRequest request) {
                if (isShowToast) {
                    ToastUtils.showResToast(R.string.intro_like_cancel);
                }
                LikeInfoCache.getInstance().removeByUrl(url);
                listener.onLikeResult((LikeActionResult) request.getPayload());
            }

            @Override
            public void onItemFailed(MusicListRequest request) {
                if (isShowToast) {
                    ToastUtils.showResToast(R.string.intro_like_result_fail);
                }
                listener.onLikeResult(null);
            }
        });
    }

    /**
     * Cancels many likes in one call by joining the ids with commas: [a, b] becomes
     * contentsIds=a,b. A null or empty list sends nothing and never calls the handler.
     */
    public static void requestMultiCancel(final List<String> list, final RequestResultHandler handler) {
        if (list == null || list.size() == 0) {
            return;
        }

        ApiUrlBuilder urlBuilder = ServerApiHelper.getInstance().getUrl(LikeApiType.LIKE_MULTI_CANCEL);
        urlBuilder.appendParam("contentsIds", TextUtils.join(",", list));
        String url = urlBuilder.toString();

        WorkApiHelper.getLikeFailures(url, new LegacyDownloadListener() {
            @Override
            public void onItemSucceeded(MusicListRequest request) {
                // On success every listed id is removed from the cache and the raw payload is
                // wrapped for the handler. On failure the handler gets null.
                LikeInfoCache.getInstance().removeAll(list);
                handler.onSuccess(new DefaultTemplateResult<>(request.getPayload()));
            }

            @Override
            public void onItemFailed(MusicListRequest request) {
                handler.onFailure(null);
            }
        });
    }

    /**
     * Delegates with refresh set to false.
     */
    public static void requestInfo(final String contentsId, LikeInfoCallback callback, boolean showProgress) {
        requestInfo(contentsId, false, callback, showProgress);
    }

    /**
     * An empty id returns without any callback.
     */
    public static void requestInfo(final String contentsId, boolean refresh, LikeInfoCallback callback,
            boolean showProgress) {
        if (TextUtils.isEmpty(contentsId)) {
            return;
        }

        ApiUrlBuilder urlBuilder = ServerApiHelper.getInstance().getUrl(LikeApiType.LIKE_INFO);
        urlBuilder.appendParam("contentsId", contentsId);
        urlBuilder.appendParam("pool", "common");

        // Only the callback's onSuccess is handed to the cache, so this path never calls the
        // callback's onFailure.
        LikeInfoCache.getInstance().fetch(urlBuilder.toString(), refresh, callback::onSuccess, showProgress);
    }
}
