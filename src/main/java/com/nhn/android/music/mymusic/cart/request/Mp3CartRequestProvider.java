package com.nhn.android.music.mymusic.cart.request;

import android.support.annotation.NonNull;

import com.nhn.android.music.api.parser.MusicCartDownloadRightInfoResponse;
import com.nhn.android.music.api.parser.MusicCartDownloadTrackListResponse;
import com.nhn.android.music.api.type.CartApiType;
import com.nhn.android.music.mymusic.cart.CartManager;
import com.nhn.android.music.mymusic.cart.CartParameter;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

/**
 * <pre>
 * 장바구니에 MP3 곡 리스트를 가져오기 위한 서비스 팩토리 클래스
 * </pre>
 *
 * @see NetworkServiceRequest
 */
public class Mp3CartRequestProvider implements CartRequestProvider {

    @Override
    public ServiceRequest rightInfoTemplate() {
        return createRightInfoTemplate();
    }

    @Override
    public ServiceRequest trackListTemplate(final CartParameter param, final boolean inventoryEnable) {
        return createTrackListTemplate(param, inventoryEnable);
    }

    /**
     * 캐시앤클라우드 Mp3 곡 리스트 서비스 템플릿
     *
     * @param param           MP3 곡 리스트를 가져오기 위한 매개변수
     * @param inventoryEnable true 경우, 다운로드 매니저에 담긴 곡. false 일 경우, 장바구니에 담긴 치켓 및 단품 Mp3 곡
     */
    public NetworkServiceRequest createTrackListTemplate(final CartParameter param, final boolean inventoryEnable) {
        // The track ids are sent as one form field; the same request serves both the download
        // manager and the cart, and only the success handling below differs by inventoryEnable.
        return new NetworkServiceRequest<MusicCartDownloadTrackListResponse, CartApi>(CartApiType.MUSIC, CartApi.class) {
            @Override
            protected void requestWith(CartApi cartApi, RequestResultHandler RequestResultHandler) {
                cartApi.getCartDownloadTrackList(param.getTrackIds())
                        .enqueue(new RetrofitCallback(RequestResultHandler));
            }

            @Override
            public void onRequestSuccess(@NonNull MusicCartDownloadTrackListResponse response) {

                // Exactly one of the two update paths runs per response; the count refresh below
                // always runs after it, so counts reflect whichever list was just updated.
                if (inventoryEnable) { // 다운로드 매니저에 담긴 곡의 Mp3 곡 권한 상태를 갱신한다.
                    CartManager.getInstance().syncMp3Downloads(response.getItems());
                } else { // 트랙 정보에 담긴 개별의 Mp3 권한을 설정한다.
                    CartManager.getInstance().updateMp3Rights(response.getItems());
                }
                // 현재 장바구니 또는, 다운로드 매니저에 담긴 곡의 카운트를 갱신한다.
                CartManager.getInstance().refreshCounts();
            }

        };
    }

    /**
     * 캐시앤크라우드 Mp3 곡을 다운로드 및 스트리밍 권한 조회 템플릿
     */
    public NetworkServiceRequest createRightInfoTemplate() {
        // Uses the MUSIC API type, the same as the track list request, so both calls reach the
        // same cart endpoint family.
        return new NetworkServiceRequest<MusicCartDownloadRightInfoResponse, CartApi>(CartApiType.MUSIC, CartApi.class) {

            @Override
            protected void requestWith(CartApi cartApi, RequestResultHandler RequestResultHandler) {
                cartApi.getCartDwonloadRightInfo().enqueue(new RetrofitCallback(RequestResultHandler));
            }

            // Clearing on start means that if the request fails, no MP3 rights remain rather than
            // stale ones from a previous query.
            @Override
            public void onStart() {
                // 서비스 요청이 시작될 때, 기존 Mp3 권한 정보를 지운다.
                CartManager.getInstance().clearMp3Rights();
            }

            @Override
            public void onRequestSuccess(@NonNull MusicCartDownloadRightInfoResponse response) {
                // 캐시앤크라우드 Mp3 곡을 다운로드 및 스트리밍의 권한 상태를 지정한다.
                CartManager.getInstance().setMp3RightInfo(response.getRightInfoResult());
            }

        };
    }

}
