/*
 * Binds each item of a horizontal category card as a tag tile showing title, thumbnail, track
 * count and play button. A row tap forwards the thumbnail event, then sends an analytics click
 * code chosen by getTagType(). The play button forwards its own event id. The title is drawn two
 * ways depending on isMusicns(), and the accessibility text reuses the same title, count and
 * recency.
 */
package com.nhn.android.music.home.my.adapter.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.home.my.MyTabItem;
import com.nhn.android.music.home.my.MyTabItemList;
import com.nhn.android.music.home.my.adapter.card.base.HorizontalCategoryCard;
import com.nhn.android.music.tag.TagSpans;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ElapsedTimeUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewClickHelper;
import com.nhn.android.music.view.component.DrawableMultiLineTextView;

/**
 * Only the child view binding and layout id are overridden. Everything else comes from
 * HorizontalCategoryCard.
 */
public class MyTagCategoryCard extends HorizontalCategoryCard {

    public MyTagCategoryCard(Context context) {
        super(context);
    }

    @Override
    protected View createChildView(final int parentPosition, final int position, final View view, final MyTabItemList items) {
        final MyTabItem item = items.getItem(position);

        ViewClickHelper.setClickListener(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewClickHelper.isClickAllowed(v)) {
                    return;
                }

                if (clickListener != null) {
                    // The forward happens before the tag-type check, so a null tag type still
                    // delivers the click and only skips analytics. Tag types other than CREATED
                    // and LIKED send no code.
                    clickListener.onItemClick(view, parentPosition,
                        position, R.id.card_event_my_tab_tag_thumbnail, items);
                }

                if (getTagType() == null) {
                    return;
                }

                switch (getTagType()) {
                    case CREATED:
                        NClickSender.getInstance().requestClick("hmy.mtlistj");
                        break;
                    case LIKED:
                        NClickSender.getInstance().requestClick("hmy.mtlistf");
                        break;
                }
            }
        });

        // 아이템 타이틀(태그명)
        DrawableMultiLineTextView titleTextView = (DrawableMultiLineTextView) view.findViewById(R.id.album_title);
        String title = item.getTitle();
        int trackCount = item.getTrackCount();
        // isRecent is true when the registration date is within a day. It feeds both the musicns
        // title and the "New" word in the description.
        boolean isRecent = ElapsedTimeUtils.isWithinDay(item.getRegistDate());

        // Musicns items get the plain title with the recency flag. Others become "#" + title,
        // passed to TagSpans.spanTypefaceAt with "#" and "sans-serif"; "jazz" becomes "#jazz".
        if (item.isMusicns()) {
            titleTextView.setText(title, isRecent);
        } else {
            titleTextView.setText(TagSpans.spanTypefaceAt("#" + title, "#", "sans-serif"));
        }

        // 대표이미지
        ImageView thumbnailImageView = (ImageView) view.findViewById(R.id.thumbnail_image);

        // The views found here are used without null checks, so my_tab_card_tags_item must contain
        // all of them. Glide uses the app context with a transparent placeholder.
        MusicGlide.with(ResourceUtils.getAppContext())
            .load(item.getThumbnailPath())
            .placeholder(R.color.transparent)
            .into(thumbnailImageView);

        // 곡갯수
        TextView countTextView = (TextView) view.findViewById(R.id.tag_track_count);
        // 태그 재생버튼
        ImageView tagPlayBtn = (ImageView) view.findViewById(R.id.tag_card_play_btn);

        countTextView.setText(String.valueOf(trackCount));
        // Unlike the row tap, the play button is not gated by ViewClickHelper.isClickAllowed.
        tagPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, parentPosition, position, R.id.card_event_my_tab_tag_play, items);
                }

            }
        });

        // 접근성
        String plainTitle = AccessibilityDescriptions.stripMarkers(title);
        // The markers are stripped from the title first. The array order of count, "New" or empty,
        // then title must match the placeholders in desc_my_jamm.
        AccessibilityDescriptions.setResourceDescription(view, R.string.desc_my_jamm,
            new Object[]{trackCount, isRecent ? "New" : "", plainTitle});
        AccessibilityDescriptions.setPlayButtonDescription(tagPlayBtn, plainTitle);

        return view;
    }

    @Override
    protected int getChildLayoutId() {
        return R.layout.my_tab_card_tags_item;
    }
}
