/*
 * Shows a home card for a tag, with title and subtitle, an official-registrant badge, play and
 * track counts, and images. It shows either one big image, when the card model has an image link,
 * or three album thumbnails taken from the tag's first three contents. initLayout inflates and
 * looks up the views. onCardVisibilityChanged picks the image mode, fills the texts and
 * descriptions, and rebinds the listen-all button. The card click opens the tag screen, and touch
 * previews the tag's tracks.
 */
package com.nhn.android.music.card.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.home.TagContentLoader;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.musicpreview.remote.TrackLoader;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagContent;
import com.nhn.android.music.tag.TagContentItem;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.CountFormatter;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ScreenNavigator;
import com.nhn.android.music.utils.StringUtils;

import java.util.List;

public class TagCard extends MusicCard implements CardVisibilityListener {

    private TextView titleView;
    private TextView subTitleView;
    private TextView playCountView;
    private TextView trackCountView;
    private TextView officialNameView;

    private ImageView officialIconView;
    private ImageView bigImageView;

    private View cardView;
    private View bigImageLayout;
    private View albumImagesLayout;

    /**
     * Exactly three thumbnails, and setImages fills every slot on each bind.
     */
    private ImageView[] albumImages;
    private ImageButton allListenButton;

    public TagCard(Context context) {
        super(context);
    }

    public TagCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.music_card_tag, this);

        cardView = findViewById(R.id.card_view);
        // The whole card opens the tag screen, but only when the card's context is a
        // ContentNavigator.
        setViewClickListener(this, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardModel == null) {
                    return;
                }

                Tag tag = cardModel.getCardCollectionTag();

                if (TagCard.this.context instanceof ContentNavigator) {
                    ScreenNavigator.openTag((ContentNavigator) TagCard.this.context, tag);
                }
            }
        }, true);
        setViewOnTouchListener(this, (view, event) -> onTouchPreview(view, event));

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            cardView.setPadding((int) getResources().getDimension(R.dimen.landscape_home_margin),
                    0, (int) getResources().getDimension(R.dimen.landscape_home_margin), 0);
        } else {
            cardView.setPadding((int) getResources().getDimension(R.dimen.relation_card_tag_left_margin),
                    0, (int) getResources().getDimension(R.dimen.relation_card_tag_left_margin), 0);
        }

        titleView = (TextView) findViewById(R.id.card_main_title);
        subTitleView = (TextView) findViewById(R.id.card_sub_title);
        View tagDetailLayout = findViewById(R.id.tag_detail_layout);
        tagDetailLayout.setVisibility(View.VISIBLE);
        playCountView = (TextView) tagDetailLayout.findViewById(R.id.tag_play_count);
        trackCountView = (TextView) tagDetailLayout.findViewById(R.id.tag_track_count);
        officialNameView = (TextView) tagDetailLayout.findViewById(R.id.tag_official);
        officialIconView = (ImageView) tagDetailLayout.findViewById(R.id.tag_official_view);

        allListenButton = (ImageButton) findViewById(R.id.all_listen_btn);
        allListenButton.setVisibility(View.VISIBLE);

        bigImageLayout = findViewById(R.id.tag_big_image);
        bigImageView = (ImageView) bigImageLayout.findViewById(R.id.card_main_image);

        albumImagesLayout = findViewById(R.id.tag_image_3);
        albumImages = new ImageView[3];
        albumImages[0] = (ImageView) albumImagesLayout.findViewById(R.id.tag_album_image1);
        albumImages[1] = (ImageView) albumImagesLayout.findViewById(R.id.tag_album_image2);
        albumImages[2] = (ImageView) albumImagesLayout.findViewById(R.id.tag_album_image3);
    }

    private boolean onTouchPreview(View view, MotionEvent event) {
        return MusicPreviewManager.getInstance()
                .subscribeTracks(TrackLoader.loadTagTracks(cardModel.getCardCollectionTag())).handleTouch(view, event);
    }

    /**
     * Fills all three slots: slot i shows the album image of content i's track, or empty_tag when
     * there are fewer than i+1 contents or the content, item or track is null. Example: with two
     * contents, slots 0 and 1 load images and slot 2 gets the default.
     */
    private void setImages(Tag tag) {
        List<TagContent> contents = tag.getTagContents();

        int size = contents.size();
        for (int i = 0; i < 3; i++) {
            if (i >= size) {
                setDefaultThumbnailImage(i);
                continue;
            }

            TagContent content = contents.get(i);
            if (content == null || content.getTagContentItem() == null) {
                setDefaultThumbnailImage(i);
                continue;
            }

            TagContentItem item = content.getTagContentItem();
            if (item == null) {
                setDefaultThumbnailImage(i);
                continue;
            }

            Track track = item.getTrack();
            if (track == null) {
                setDefaultThumbnailImage(i);
                continue;
            }

            // empty_tag also serves as the placeholder while the album image loads.
            MusicGlide.with(ResourceUtils.getAppContext())
                    .load(track.getAlbumImageUrl())
                    .placeholder(R.drawable.empty_tag)
                    .into(albumImages[i]);
        }
    }

    private void setBigImage(boolean refresh) {
        // Clearing first keeps the previous card's image from showing while the new one loads.
        if (refresh) {
            bigImageView.setImageBitmap(null);
        }

        String thumbnail = cardModel.getImgLink();

        // An empty link leaves the view as it is, already cleared if refresh was set.
        if (TextUtils.isEmpty(thumbnail)) {
            return;
        }

        MusicGlide.with(ResourceUtils.getAppContext())
                .load(thumbnail)
                .placeholder(R.drawable.transparent)
                .into(bigImageView);
    }

    private void setDefaultThumbnailImage(int index) {
        albumImages[index].setImageResource(R.drawable.empty_tag);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onCardVisibilityChanged(boolean visible) {
        final Tag tag = cardModel.getCardCollectionTag();

        if (tag == null) {
            return;
        }

        String title = cardModel.getTitle();
        String subTitle = StringUtils.defaultIfEmpty(cardModel.getSubTitle(), "");
        String positiveTitle = AccessibilityDescriptions.stripMarkers(title);
        int playCount = tag.getPlayCount();
        int contentCount = tag.getTagContentCount();

        // A card image link switches to the single big image; without one, the three album
        // thumbnails show instead.
        if (TextUtils.isEmpty(cardModel.getImgLink())) {
            albumImagesLayout.setVisibility(View.VISIBLE);
            bigImageLayout.setVisibility(View.GONE);

            setImages(tag);

        } else {
            albumImagesLayout.setVisibility(View.GONE);
            bigImageLayout.setVisibility(View.VISIBLE);

            // visible is passed as refresh, so the old bitmap is cleared only when the card
            // becomes visible.
            setBigImage(visible);
        }

        String accessibilityDesc;
        // Official tags show the registrant's nickname and icon and use a description template
        // that includes the nickname; other tags hide both views.
        if (tag.isOfficialUser()) {
            String official = tag.getRegistrant().getNickname();

            officialNameView.setVisibility(View.VISIBLE);
            officialNameView.setText(official);

            officialIconView.setVisibility(View.VISIBLE);
            officialIconView.setImageResource(R.drawable.official_icon);

            accessibilityDesc = ResourceUtils.getAppString(R.string.desc_tmpl_card_official_play_track,
                    positiveTitle, subTitle, official, playCount, contentCount);
        } else {
            officialIconView.setVisibility(View.GONE);
            officialNameView.setVisibility(View.GONE);

            accessibilityDesc = ResourceUtils.getAppString(R.string.desc_tmpl_card_play_track,
                    positiveTitle, subTitle, playCount, contentCount);
        }

        titleView.setText(title);

        if (TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
        }

        // Rebound on each bind so the listener captures this bind's tag; it loads the tag contents
        // and does not open the tag screen.
        allListenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TagContentLoader.loadTagContents(tag);
            }
        });

        // Play count uses the Korean count format and the track count the plain one.
        playCountView.setText(CountFormatter.formatKoreanCount(playCount));
        trackCountView.setText(CountFormatter.formatCount(contentCount));
        AccessibilityDescriptions.setLinkDescription(cardView, accessibilityDesc);
        AccessibilityDescriptions.setListenAllDescription(allListenButton, positiveTitle);
    }

    @Override
    public CardVisibilityListener getICardView() {
        return this;
    }
}
