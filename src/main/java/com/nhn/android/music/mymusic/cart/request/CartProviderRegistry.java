package com.nhn.android.music.mymusic.cart.request;

import android.text.TextUtils;

import com.nhn.android.music.mymusic.cart.CartKey;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * 장바구니에 번들 리스트를 서비스로 요청하기 위한 정보를 관리하는 클래스
 * </pre>
 *
 * MR 과 MP3 는 호출하는 API 와 Return Type 이 다르기 때문에,
 * MrCartRequestProvider 와 Mp3CartRequestProvider 로 나뉜다.
 * @see MrCartRequestProvider
 * @see Mp3CartRequestProvider
 */
public class CartProviderRegistry {

    private Map<String, CartRequestProvider> providers = new HashMap<>();
    private String type;

    /**
     * MP3_TICKET and MP3_EACH map to separate but identical MP3 providers; both use the same MP3
     * endpoints.
     */
    private CartProviderRegistry() {
        providers.put("MR", new MrCartRequestProvider());
        providers.put("MP3_TICKET", new Mp3CartRequestProvider());
        providers.put("MP3_EACH", new Mp3CartRequestProvider());
    }

    public static CartProviderRegistry create() {
        return new CartProviderRegistry();
    }

    /**
     * Only the key is stored; it is not checked against the map here, so an unknown key surfaces
     * later as a null provider.
     */
    public void setType(@CartKey String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * A null or empty type returns null, and so does a type with no entry, such as any key after
     * clearProviders.
     */
    public CartRequestProvider getProvider() {
        if (!TextUtils.isEmpty(type)) {
            return providers.get(type);
        }
        return null;
    }

    public void clearProviders() {
        providers.clear();
    }

}
