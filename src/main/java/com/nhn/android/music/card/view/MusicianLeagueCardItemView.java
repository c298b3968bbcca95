/*
 * Draws one track row for the league card: a thumbnail loaded through MusicGlide, the track title
 * and the artist names. init inflates the row once, and setItemData stores a track and binds it.
 * Binding first splits the available width between title and artist through WidthBalancer, then
 * sets the texts and image. The base width comes from the screen width minus fixed margins and is
 * recomputed when the view's width changes after its first layout.
 */
package com.nhn.android.music.card.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.DisplayUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.WidthBalancer;

public class MusicianLeagueCardItemView extends RelativeLayout {

    public Resources res;
    public Context mContext;
    /**
     * Built in init from the screen-derived base width; only onSizeChanged updates it afterwards.
     */
    public WidthBalancer widthCalculator;

    ViewGroup centerHolder;

    ImageView thumbnailView;

    TextView titleView;

    TextView artistView;

    private Track item;

    public MusicianLeagueCardItemView(Context context) {
        super(context);
        init(context);
    }

    public MusicianLeagueCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        this.mContext = context;
        res = context.getResources();

        LayoutInflater myinflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        myinflater.inflate(R.layout.listitem_card_league_item, this);

        // Row height uses the same dimension as the league card's rows, and the card replaces
        // these params with LinearLayout ones.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.title_edit_btn_width));
        setLayoutParams(layoutParams);

        centerHolder = (ViewGroup) findViewById(R.id.center_holder);

        thumbnailView = (ImageView) findViewById(R.id.thumbnail_image);

        titleView = (TextView) findViewById(R.id.title);
        artistView = (TextView) findViewById(R.id.artist);
        widthCalculator = new WidthBalancer(getCalculatedBaseWidth(), 0.6f, 0.4f);
    }

    private void bindItem(boolean modifyMode) {
        if (item == null) {
            return;
        }

        // Max widths are set before the texts, from widths measured with each text view's own
        // paint.
        adjustTextWidths();

        titleView.setText(item.getTrackTitle());
        artistView.setText(item.getArtistsName());

        MusicGlide.with(ResourceUtils.getAppContext())
                .load(item.getThumbnailImageUrl())
                .defaultOptions()
                .into(thumbnailView);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // oldW is 0 on the first layout, so only later width changes reset the base width; the new
        // w itself is not used because the base width is always derived from the screen.
        if (w > 0 && oldW > 0) {
            if (widthCalculator != null) {
                widthCalculator.setBaseWidth(getCalculatedBaseWidth());
            }
        }
    }

    public int getCalculatedBaseWidth() {
        // The side margin is deducted twice, once per side; for example, a 1080 px screen with the
        // five deductions summing to 300 px yields a base width of 780 px.
        return DisplayUtils.getScreenWidth(mContext) -
                (res.getDimensionPixelSize(R.dimen.card_view_side_margin) +
                        res.getDimensionPixelSize(R.dimen.card_view_side_margin) +
                        res.getDimensionPixelSize(R.dimen.home_card_chart_item_left_holder) +
                        res.getDimensionPixelSize(R.dimen.home_card_chart_item_title_right_margin) +
                        res.getDimensionPixelSize(R.dimen._50px)
                );
    }

    public void adjustTextWidths() {
        float titleTextWidth = titleView.getPaint().measureText(item.getTrackTitle());
        float artistTextWidth = artistView.getPaint().measureText(item.getArtistsName());

        widthCalculator.setFirstMeasuredRatio(titleTextWidth);
        widthCalculator.setSecondMeasuredRatio(artistTextWidth);

        // Max widths change only when balanceWidths returns true; otherwise values from the
        // previous item stay, since rows are reused.
        if (widthCalculator.balanceWidths()) {
            titleView.setMaxWidth(widthCalculator.getFirstMaxWidth());
            artistView.setMaxWidth(widthCalculator.getSecondMaxWidth());
        }
    }

    public void setItemData(int position, Track item, boolean modifyMode) {
        // A null track is ignored and the row keeps showing its previous item.
        if (item == null) {
            return;
        }

        this.item = item;

        bindItem(modifyMode);
    }
}
