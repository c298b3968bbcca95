/*
 * Forwards each cart request to the provider that the registry holds for the current cart type, so
 * callers can use one CartRequestProvider for MR and MP3 carts alike. setType must be called
 * first. Until then, or for a type the registry doesn't map, both templates return null.
 */
package com.nhn.android.music.mymusic.cart.request;

import com.nhn.android.music.api.parser.MusicCartDownloadRightInfoResponse;
import com.nhn.android.music.controller.MusicRestService;
import com.nhn.android.music.mymusic.cart.CartParameter;
import com.nhn.android.music.request.template.base.ServiceRequest;

/**
 * 카트의 종류에 따라서 Request Provider 를 가져온다.
 *
 * @see CartProviderRegistry
 */
public class CartRequestRouter implements CartRequestProvider {

    private final CartProviderRegistry registry;

    public CartRequestRouter(CartProviderRegistry providerRegistry) {
        this.registry = providerRegistry;
    }

    @Override
    public ServiceRequest trackListTemplate(final CartParameter param, final boolean inventoryEnable) {

        CartRequestProvider provider = registry.getProvider();
        if (provider != null) {
            return provider.trackListTemplate(param, inventoryEnable);
        }
        // Also reached after clearProviders, because the map lookup then finds nothing; callers
        // must check for null.
        return null;
    }

    public ServiceRequest trackListTemplateFor(final CartParameter param) {
        // Fixes inventoryEnable to true; for an MP3 type this syncs the download-manager rights
        // instead of updating the cart's rights.
        return trackListTemplate(param, true);
    }

    @Override
    public ServiceRequest<MusicCartDownloadRightInfoResponse, MusicRestService> rightInfoTemplate() {
        CartRequestProvider provider = registry.getProvider();
        if (provider != null) {
            return provider.rightInfoTemplate();
        }
        return null;
    }

    public void setType(String type) {
        registry.setType(type);
    }

    public String getType() {
        return registry.getType();
    }

    public void clearProviders() {
        registry.clearProviders();
    }

}
