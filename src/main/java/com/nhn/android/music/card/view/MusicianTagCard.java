/*
 * Shows a home card for one musician tag: the card title, the artist name, play and track counts,
 * and a circular image with a ripple effect. initLayout inflates the views and attaches click and
 * touch handling to the inner card view. onCardVisibilityChanged binds the tag from the card
 * model. The click opens the tag screen, touch previews the tag's tracks, and the listen-all
 * button hands the tag to TagContentLoader. setExpanded and onDismiss start and stop the ripple.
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
import android.widget.TextView;

import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.transform.PaletteBitmap;
import com.nhn.android.music.home.TagContentLoader;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.musicpreview.remote.TrackLoader;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagUtils;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.CountFormatter;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ScreenNavigator;
import com.nhn.android.music.utils.imagekey.ImageKey;
import com.nhn.android.music.utils.imagekey.StringImageKey;
import com.nhn.android.music.view.component.CircularRippleView;

public class MusicianTagCard extends MusicCard implements CardCallback, CardVisibilityListener {

    /**
     * Kept for the inflater and for the ContentNavigator check in onCardClick.
     */
    private Context mContext;
    CircularRippleView ripple;
    TextView titleView;
    private TextView artistView;
    TextView playCountView;
    TextView trackCountView;
    private ImageButton allListenButton;

    View cardView;

    public MusicianTagCard(Context context) {
        super(context);
    }

    public MusicianTagCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout(Context context) {
        this.mContext = context;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.music_card_musicians, this);

        cardView = findViewById(R.id.card_view);
        // Click and touch go on the inner card view rather than on this card.
        setViewClickListener(cardView, view -> onCardClick(view), true);
        setViewOnTouchListener(cardView, (view, event) -> onTouchPreview(view, event));

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            cardView.setPadding((int) getResources().getDimension(R.dimen.landscape_home_margin),
                    0, (int) getResources().getDimension(R.dimen.landscape_home_margin), 0);
        } else {
            // Portrait uses separate left and right margin dimensions, unlike the single landscape
            // margin used on both sides.
            cardView.setPadding((int) getResources().getDimension(R.dimen.home_musicians_card_left_margin),
                    0, (int) getResources().getDimension(R.dimen.home_musicians_card_right_margin), 0);
        }

        titleView = (TextView) cardView.findViewById(R.id.musician_title);
        artistView = (TextView) cardView.findViewById(R.id.musician_artist);
        ripple = (CircularRippleView) cardView.findViewById(R.id.musician_img);
        playCountView = (TextView) cardView.findViewById(R.id.play_count);
        trackCountView = (TextView) cardView.findViewById(R.id.track_count);
        allListenButton = (ImageButton) cardView.findViewById(R.id.all_listen_btn);
    }

    private void onCardClick(View view) {
        if (cardModel == null) {
            return;
        }

        Tag tag = cardModel.getCardCollectionTag();

        // Navigation happens only when the card was inflated in a ContentNavigator; in any other
        // context the click does nothing.
        if (mContext instanceof ContentNavigator) {
            ScreenNavigator.openTag((ContentNavigator) mContext, tag);
        }
    }

    private boolean onTouchPreview(View view, MotionEvent event) {
        // The preview loads the tag's tracks through TrackLoader, using the card model current at
        // touch time.
        return MusicPreviewManager.getInstance().subscribeTracks(TrackLoader.loadTagTracks(cardModel.getCardCollectionTag())).handleTouch(view, event);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onCardVisibilityChanged(boolean visible) {
        Tag tag = cardModel.getCardCollectionTag();

        // Without a tag nothing is rebound, so the views keep the previous data.
        if (tag == null) {
            return;
        }

        String title = cardModel.getTitle();
        String artistName = TagUtils.getArtistName(tag);
        int playCount = tag.getPlayCount();
        int contentCount = tag.getTagContentCount();
        // The stripped artist name feeds both accessibility descriptions, while the visible artist
        // text keeps the raw name.
        String positiveName = AccessibilityDescriptions.stripParentheses(artistName);

        titleView.setText(title);

        if (artistView != null) {
            artistView.setText(artistName);
        }

        // Play count uses the Korean count format and the track count the plain one.
        playCountView.setText(CountFormatter.formatKoreanCount(playCount));
        trackCountView.setText(CountFormatter.formatCount(contentCount));
        // The listener is replaced on every bind so that it captures this bind's tag.
        allListenButton.setOnClickListener(view -> openTag(tag, view));

        String registerProfile = tag.getRegistrant().getProfileImageUrl();
        // The registrant's profile image is preferred; the artist's image link is used only when
        // the profile URL is empty or null.
        String imgLink = TextUtils.isEmpty(registerProfile) ?
                tag.getArtist().getImgLink() : registerProfile;

        ImageKey imageKey = new StringImageKey(imgLink);

        // Loaded as a PaletteBitmap and center cropped into a target that receives this card and
        // the ripple's inner image view.
        MusicGlide.with(ResourceUtils.getAppContext())
                .as(PaletteBitmap.class)
                .load(imageKey.getKey())
                .albumOptions(imageKey)
                .centerCrop()
                .into(new MusicianTagImageTarget(this, ripple.getImageView()));

        // Template arguments go in the order name, title, play count, track count.
        AccessibilityDescriptions.setLinkDescription(cardView, ResourceUtils.getAppString(R.string.desc_tmpl_play_track,
                positiveName, title, playCount, contentCount));

        AccessibilityDescriptions.setListenAllDescription(allListenButton, positiveName);
    }

    /**
     * Hands the tag to TagContentLoader; unlike the card click, it does not open the tag screen.
     */
    private static void openTag(Tag tag, View view) {
        TagContentLoader.loadTagContents(tag);
    }

    @Override
    public void setExpanded(boolean expand) {
        // The ripple starts for either value of expand; the null check covers calls made before
        // initLayout.
        if (ripple != null) {
            ripple.startRipple();
        }
    }

    @Override
    public void onDismiss() {
        // Stops the ripple that setExpanded started.
        if (ripple != null) {
            ripple.stopRipple();
        }
    }

    @Override
    public CardVisibilityListener getICardView() {
        return this;
    }

}
