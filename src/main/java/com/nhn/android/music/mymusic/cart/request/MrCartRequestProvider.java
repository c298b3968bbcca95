package com.nhn.android.music.mymusic.cart.request;

import android.support.annotation.NonNull;

import com.nhn.android.music.api.parser.MusicCartDownloadRightInfoResponse;
import com.nhn.android.music.api.parser.MusicCartMrDownloadTrackListResponse;
import com.nhn.android.music.api.type.CartApiType;
import com.nhn.android.music.mymusic.cart.CartManager;
import com.nhn.android.music.mymusic.cart.CartParameter;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

/**
 * <pre>
 * 장바구니에 MR 곡 리스트를 가져오기 위한 서비스 팩토리 클래스
 * </pre>
 *
 * @see NetworkServiceRequest
 */
public class MrCartRequestProvider implements CartRequestProvider {

    @Override
    public ServiceRequest rightInfoTemplate() {
        return createMrRightInfoTemplate();
    }

    @Override
    public ServiceRequest trackListTemplate(final CartParameter param, final boolean inventoryEnable) {
        return createMrTrackListTemplate(param, inventoryEnable);
    }

    /**
     * 캐시앤클라우드 MR 곡 리스트 서비스 템플릿
     *
     * @param param           MR 곡 리스트를 가져오기 위한 매개변수
     * @param inventoryEnable MR 곡 리스트에서는 사용하지 않는다.
     */
    public NetworkServiceRequest createMrTrackListTemplate(final CartParameter param, final boolean inventoryEnable) {
        // inventoryEnable is captured but never read; MR results always go to syncMrDownloads
        // regardless of its value.
        return new NetworkServiceRequest<MusicCartMrDownloadTrackListResponse, CartApi>(CartApiType.MUSIC, CartApi.class) {

            @Override
            protected void requestWith(CartApi cartApi, RequestResultHandler responseHandler) {
                cartApi.getCartMrDownloadTrackList(param.getTrackIds())
                        .enqueue(new RetrofitCallback(responseHandler));
            }

            // Unlike the MP3 provider there is no cart-versus-inventory branch; counts are
            // refreshed after every successful sync.
            @Override
            public void onRequestSuccess(@NonNull MusicCartMrDownloadTrackListResponse response) {

                // 응답받은 MR 곡 목록을 반영한다.
                CartManager.getInstance().syncMrDownloads(response.getItems());
                // 현재 장바구니 또는, 다운로드 매니저에 담긴 곡의 카운트를 갱신한다.
                CartManager.getInstance().refreshCounts();
            }

        };
    }

    /**
     * 캐시앤크라우드 MR곡 해당 곡의 다운로드 및 스트리밍 권한 조회 템플릿
     */
    public NetworkServiceRequest createMrRightInfoTemplate() {
        // Returns the same response type as the MP3 rights request, but it calls the MR-specific
        // endpoint and stores the result through setMrRightInfo.
        return new NetworkServiceRequest<MusicCartDownloadRightInfoResponse, CartApi>(CartApiType.MUSIC, CartApi.class) {
            @Override
            protected void requestWith(CartApi cartApi, RequestResultHandler RequestResultHandler) {
                cartApi.getCartMrDownloadRightInfo().enqueue(new RetrofitCallback(RequestResultHandler));
            }

            @Override
            public void onRequestSuccess(@NonNull MusicCartDownloadRightInfoResponse response) {
                // 캐시앤크라우드 Mr 곡을 다운로드 및 스트리밍의 권한 상태를 지정한다.
                CartManager.getInstance().setMrRightInfo(response.getRightInfoResult());
            }

            // Existing MR rights are cleared before the response arrives, so a failed request
            // leaves them empty rather than stale.
            @Override
            public void onStart() {
                // 서비스 요청이 시작될 때, 기존 MR 권한 정보를 지운다.
                CartManager.getInstance().clearMrRights();
            }

        };
    }


}
