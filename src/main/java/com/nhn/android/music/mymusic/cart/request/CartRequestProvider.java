package com.nhn.android.music.mymusic.cart.request;

import com.nhn.android.music.api.parser.MusicCartDownloadRightInfoResponse;
import com.nhn.android.music.controller.MusicRestService;
import com.nhn.android.music.mymusic.cart.CartParameter;
import com.nhn.android.music.request.template.base.ServiceRequest;

/**
 * <pre>
 * 장바구니에 번들의 리스트를 가져오기 위한 서비스를 팩토리에 대한 인터페이스
 * </pre>
 */
public interface CartRequestProvider {

    /**
     * 장바구니 권한 조회
     */
    ServiceRequest<MusicCartDownloadRightInfoResponse, MusicRestService>
        rightInfoTemplate();

    /**
     * 장바구니에 번들 리스트를 가져오기 위한 서비스
     *
     * @param inventoryEnable true 경우, 다운로드 매니저에 담긴 곡. false 일 경우, 장바구니에 담긴 번들
     */
    ServiceRequest trackListTemplate(final CartParameter param, final boolean inventoryEnable);
}
