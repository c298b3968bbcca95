/*
 * Binds one chart Track into a row showing a thumbnail, title, artist, current rank and rank
 * change. The constructor computes the horizontal space left for text: screen width minus fixed
 * margins and widths, stored as the WidthBalancer's base width. Each bind measures the title and
 * artist text and lets the balancer split that space, capping each TextView's maximum width. Rank
 * change is shown as an up or down triangle, and is hidden for new tracks or no change.
 */
package com.nhn.android.music.card.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.DisplayUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.WidthBalancer;
import com.nhn.android.music.view.component.binder.ItemViewHolder;

public class ChartTrackViewHolder extends ItemViewHolder<Track> {

    private ImageView thumbnail;

    private TextView title;

    private TextView artist;

    private TextView rankNumber;

    private TextView rankVariation;

    static public ChartTrackViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_card_chart_item_view, parent, false);
        return new ChartTrackViewHolder(view);
    }

    /**
     * Field initializers run before the constructor body, so this helper already exists when
     * applyItemWidth sets its base width.
     */
    private WidthBalancer textWidthHelper = new WidthBalancer(0, 0.6f, 0.4f);

    public ChartTrackViewHolder(View itemView) {
        super(itemView);

        // Runs once per holder, so the width budget reflects the screen width at creation time.
        applyItemWidth(itemView.getContext());

        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail_image);

        title = (TextView) itemView.findViewById(R.id.title);
        artist = (TextView) itemView.findViewById(R.id.artist);
        rankNumber = (TextView) itemView.findViewById(R.id.chart_num);
        rankVariation = (TextView) itemView.findViewById(R.id.chart_text);

    }

    @Override
    public void bind(Track track) {

        // A null track leaves the row showing its previous content.
        if (track == null) {
            return;
        }

        updateTextWidths(track);

        Context context = itemView.getContext();

        title.setText(track.getTrackTitle());
        artist.setText(track.getArtistsName());

        if (track.getRankVariation() > 0) {
            rankVariation.setVisibility(View.VISIBLE);
            rankVariation.setTextColor(context.getResources().getColor(R.color.green_face));
            // A positive change shows an up triangle with the number in green, for example "▲ 2".
            rankVariation.setText("\u25B2 " + track.getRankVariation());
        } else if (track.getRankVariation() < 0) {
            rankVariation.setVisibility(View.VISIBLE);
            // A negative change shows a down triangle with its magnitude, so -3 displays "▼ 3".
            rankVariation.setText("\u25BC " + track.getRankVariation() * -1);
            rankVariation.setTextColor(context.getResources().getColor(R.color.subtext2));
        } else {
            rankVariation.setVisibility(View.GONE);
        }

        // Checked after the change branches, so a new track hides the change whatever its value.
        if (track.isNewTrack()) {
            rankVariation.setVisibility(View.GONE);
        }

        MusicGlide.with(ResourceUtils.getAppContext())
                .load(track.getThumbnailImageUrl())
                .defaultOptions()
                .into(thumbnail);

        // A rank of 0 hides the rank number instead of showing "0".
        if (track.getCurrentRank() == 0) {
            rankNumber.setVisibility(View.GONE);
        } else {
            rankNumber.setVisibility(View.VISIBLE);
            rankNumber.setText(String.valueOf(track.getCurrentRank()));
        }
    }

    private void applyItemWidth(Context context) {
        // Subtracts two side margins and six fixed widths from the screen width, for example 1080
        // - (2×40 + 300) = 700 px.
        int totalWidth = DisplayUtils.getScreenWidth(context)
                - (context.getResources().getDimensionPixelSize(R.dimen.card_view_side_margin) * 2
                + context.getResources().getDimensionPixelSize(R.dimen.home_card_chart_item_right_holder)
                + context.getResources().getDimensionPixelSize(R.dimen.home_card_chart_item_left_holder)
                + context.getResources().getDimensionPixelSize(R.dimen.home_card_chart_item_number_max_width)
                + context.getResources().getDimensionPixelSize(R.dimen.home_card_chart_item_rank_right_margin)
                + context.getResources().getDimensionPixelSize(R.dimen.home_card_chart_item_title_right_margin)
                + context.getResources().getDimensionPixelSize(R.dimen._10px));

        if (textWidthHelper != null) {
            textWidthHelper.setBaseWidth(totalWidth);
        }
    }

    /**
     * Measures the pixel width of the full title and artist text with each view's own paint. New
     * maximum widths are applied only when balanceWidths returns true; otherwise the previous caps
     * remain.
     */
    private void updateTextWidths(Track track) {
        float widthForTitle = title.getPaint().measureText(track.getTrackTitle());
        float widthForArtist = artist.getPaint().measureText(track.getArtistsName());

        textWidthHelper.setFirstMeasuredRatio(widthForTitle);
        textWidthHelper.setSecondMeasuredRatio(widthForArtist);

        if (textWidthHelper.balanceWidths()) {
            title.setMaxWidth(textWidthHelper.getFirstMaxWidth());
            artist.setMaxWidth(textWidthHelper.getSecondMaxWidth());
        }

    }

}
