/*
 * Home card that shows one linked item as an image, a title, an optional subtitle and a sticker.
 * initLayout runs during MusicCard's constructor: it inflates the layout, makes both the card view
 * and the card itself open the model's link on click, sets side padding by orientation and looks
 * up the child views. onCardVisibilityChanged, reached through bindCard with a non-null model,
 * loads the image. It then picks the background, the sticker and the title icon from the sticker
 * name.
 */
package com.nhn.android.music.card.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.utils.ResourceUtils;

public class LinkCard extends MusicCard implements CardVisibilityListener {

    ImageView mainImage;
    TextView titleView;
    TextView subTitleView;
    ImageView stickerView;

    public LinkCard(Context context) {
        super(context);
    }

    public LinkCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout(Context context) {
        // this.context is set by MusicCard before initLayout runs, and it is the same object as
        // the parameter.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.music_card_link, this);

        View view = findViewById(R.id.card_view);
        setViewClickListener(view, new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cardModel == null) {
                    return;
                }

                cardModel.startLink();
            }
        }, true);

        // landscape, portrait 별로 padding값 세팅
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.setPadding((int) getResources().getDimension(R.dimen.landscape_home_margin), 0, (int) getResources().getDimension(R.dimen.landscape_home_margin), 0);
        } else {
            view.setPadding((int) getResources().getDimension(R.dimen.relation_card_tag_left_margin), 0, (int) getResources().getDimension(R.dimen.relation_card_tag_left_margin), 0);
        }

        mainImage = (ImageView) findViewById(R.id.card_main_image);
        mainImage.setContentDescription(this.context.getString(R.string.card_image));
        titleView = (TextView) findViewById(R.id.card_main_title);
        subTitleView = (TextView) findViewById(R.id.card_sub_title);
        stickerView = (ImageView) findViewById(R.id.sticker_view);

    }

    /**
     * When animate is true, the old bitmap is cleared first, so a reused card does not show the
     * previous model's picture while the new one loads. An empty URL leaves the view as it is at
     * that point.
     */
    private void setImage(boolean animate){
        if(animate){
            mainImage.setImageBitmap(null);
        }
        String imgUrl = cardModel.getImgLink();

        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        // Glide gets the application context, so the request is tied to the application's
        // lifecycle rather than to this view's activity.
        MusicGlide
            .with(ResourceUtils.getAppContext())
            .load(imgUrl)
            .into(mainImage);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onCardVisibilityChanged(boolean isVisible) {

        setImage(isVisible);
        titleView.setText(cardModel.getTitle());
        // The accessibility text is the card_title string followed directly by the title, with no
        // separator added here.
        titleView.setContentDescription(getResources().getString(R.string.card_title) + cardModel.getTitle());
        // The subtitle is hidden when empty and shown again otherwise, so a reused card picks up
        // the current model's state.
        if (TextUtils.isEmpty(cardModel.getSubTitle())) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setText(cardModel.getSubTitle());
            subTitleView.setVisibility(View.VISIBLE);
        }

        // There are three cases. The issue sticker and any name that matches neither string show
        // the web icon with issue or event styling; the notice sticker clears the icon and uses
        // the notice colors. Every branch sets all three properties, so a reused card keeps
        // nothing from its previous model.
        String stickerName = cardModel.getSticker().getName();
            if (TextUtils.equals(stickerName, getResources().getString(R.string.home_link_card_issue))) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.web_bt), null);
                setBackgroundResource(R.color.link_card_bg);
                stickerView.setBackgroundResource(R.drawable.issue_stk);
            } else if (TextUtils.equals(stickerName, getResources().getString(R.string.home_link_card_notice))) {
                // setCompoundDrawables with nulls removes the web icon that an earlier issue or
                // event model may have set.
                titleView.setCompoundDrawables(null, null, null, null);
                setBackgroundResource(R.color.link_card_notice_bg);
                stickerView.setBackgroundResource(R.drawable.home_notice_stk);
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.web_bt), null);
                setBackgroundResource(R.color.c_00c73c);
                stickerView.setBackgroundResource(R.drawable.event_stk);
            }

    }

    @Override
    public CardVisibilityListener getICardView() {
        return this;
    }

}
