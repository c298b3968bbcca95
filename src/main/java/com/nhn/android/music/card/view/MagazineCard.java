/*
 * Home card for a magazine entry backed by either an article or an artist. initLayout runs from
 * MusicCard's constructor. It inflates the layout, sets the click-to-link handler and padding by
 * orientation, and looks up the children under card_view. On binding, onCardVisibilityChanged sets
 * the titles, picks the image source and the badge, and loads the image through Glide as a
 * PaletteBitmap into a MagazineImageTarget that holds this card.
 */
package com.nhn.android.music.card.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.card.data.Article;
import com.bumptech.glide.request.RequestOptions;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.transform.PaletteBitmap;
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.imagekey.ImageKey;
import com.nhn.android.music.utils.imagekey.StringImageKey;

public class MagazineCard extends MusicCard implements CardVisibilityListener {

    /**
     * Holds the context passed to initLayout, which MusicCard supplies from its own constructor
     * argument.
     */
    Context layoutContext;

    ImageView badge;
    TextView mainTitle;
    TextView subTitle;
    TextView dateTitle;
    ImageView image;

    /**
     * Both are set from the model on every bind, and the article takes precedence when both are
     * present.
     */
    Article article;
    Artist artist;

    public MagazineCard(Context context) {
        super(context);
    }

    public MagazineCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout(Context context) {

        layoutContext = context;

        LayoutInflater inflater = (LayoutInflater) layoutContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.music_card_magazine, this);

        View v = findViewById(R.id.card_view);
        setViewClickListener(v, new OnClickListener() {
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
            v.setPadding((int) getResources().getDimension(R.dimen.landscape_home_margin), 0, (int) getResources().getDimension(R.dimen.landscape_home_margin), 0);
        } else {
            v.setPadding((int) getResources().getDimension(R.dimen.relation_card_tag_left_margin), 0, (int) getResources().getDimension(R.dimen.relation_card_tag_left_margin), 0);
        }

        badge = (ImageView) v.findViewById(R.id.badge);
        mainTitle = (TextView) v.findViewById(R.id.main_title);
        subTitle = (TextView) v.findViewById(R.id.sub_title);
        dateTitle = (TextView) v.findViewById(R.id.date_title);
        image = (ImageView) v.findViewById(R.id.image);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onCardVisibilityChanged(boolean isVisible) {

        mainTitle.setText(cardModel.getTitle());
        subTitle.setText(cardModel.getSubTitle());

        article = cardModel.getArticle();
        artist = cardModel.getArtist();

        // When neither is present, the badge is hidden and no image is requested, so the image
        // view keeps whatever it showed last.
        if(article == null && artist == null) {
            badge.setVisibility(View.GONE);
            return;
        }

        String url = null;
        if(article != null) {
            badge.setVisibility(View.VISIBLE);
            url = article.getMobileHeadImageUrl();
        } else {
            // The artist branch also removes mainTitle's compound drawables; the article branch
            // leaves them unchanged.
            badge.setVisibility(View.GONE);
            url = artist.getImgLink();
            mainTitle.setCompoundDrawables(null, null, null, null);
        }

        // The URL is wrapped in a StringImageKey, and the same key supplies both the album options
        // and the string that is loaded.
        ImageKey key = new StringImageKey(url);

        // dontAnimate turns off Glide's transition, so the loaded bitmap goes straight to the
        // target.
        MusicGlide
            .with(ResourceUtils.getAppContext())
            .as(PaletteBitmap.class)
            .albumOptions(key)
            .load(key.getKey())
            .apply(new RequestOptions().dontAnimate())
            .into(new MagazineImageTarget(this));
    }

    @Override
    public CardVisibilityListener getICardView() {
        return this;
    }
}
