/*
 * Shows one banner at a time from the card model's banner list, rotating through it across
 * visibility callbacks. onCardVisibilityChanged picks the index from two model flags, publishes
 * the chosen banner to BannerSubject, then sets the click action, background color and image from
 * it. The banner field is shared with the click listener, so a click acts on the banner shown
 * last.
 */
package com.nhn.android.music.card.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nhn.android.music.R;
import com.nhn.android.music.card.BannerSubject;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Banner;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.color.ColorHelper;
import com.nhncorp.nstatlog.ace.AceClient;

import java.util.List;

public class BannerCard extends MusicCard implements CardVisibilityListener {

    private View cardView;

    /**
     * Position in the card model's banner list; reset to 0 on visibility or a clear request, and
     * advanced by one, wrapping, when the model flags changed data.
     */
    private int bannerIndex;

    private ImageView bannerImageView;

    /**
     * Last banner shown; an early return before assignment leaves it as it was, so clicks still
     * target it.
     */
    Banner banner;

    public BannerCard(Context context) {
        super(context);
    }

    public BannerCard(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void initLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.music_card_banner, this);

        cardView = findViewById(R.id.card_view);
        bannerImageView = (ImageView)cardView.findViewById(R.id.banner_view);
        AccessibilityDescriptions.setLinkDescription(bannerImageView, "");
    }

    @Override
    public void onCardVisibilityChanged(boolean isVisible) {
        if (cardModel == null) {
            return;
        }
        // Becoming visible or a clear request restarts at the first banner and drops both flags,
        // so the notify step below cannot also advance the index in the same call.
        if (isVisible || cardModel.isClearData()) {
            bannerIndex = 0;
            cardModel.setClearData(false);
            cardModel.setNotifyDataChanged(false);
        }

        boolean isNotifyDataChanged = cardModel.isNotifyDataChanged();
        List<Banner> bannerList = cardModel.getCardCollectionBannerList();
        if (bannerList == null || bannerList.isEmpty()) {
            return;
        }

        // Notify advances one banner and wraps: with 3 banners, index 2 becomes 3, which is not
        // below 3, so it returns to 0.
        if (isNotifyDataChanged) {
            bannerIndex++;
            if (bannerIndex >= bannerList.size()) {
                bannerIndex = 0;
            }
            cardModel.setNotifyDataChanged(false);
        }
        if (bannerIndex >= 0 && bannerIndex < bannerList.size()) {
            banner = bannerList.get(bannerIndex);
        }
        if (banner == null) {
            return;
        }
        BannerSubject.onNext(banner);
        setViewClickListener(cardView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardModel != null && banner != null) {
                    cardModel.startLinkUrl(banner.getLinkUrl());
                    AceClient.getInstance().sendEvent("HOME", "BANNER", "CLICK", banner.getBannerSeq());
                }
            }
        }, true);
        // The banner's color string is parsed into the card's background color.
        cardView.setBackgroundColor(ColorHelper.parseColorSafe(banner.getBgColor()));
        setImage(banner.getImageUrl());
    }

    private void setImage(String imageUrl) {
        // An empty URL leaves whatever image the view already holds.
        if(TextUtils.isEmpty(imageUrl)) return;
        MusicGlide.with(ResourceUtils.getAppContext())
                .load(imageUrl)
                .into(bannerImageView);
    }

    @Override
    public CardVisibilityListener getICardView() {
        return this;
    }
}
