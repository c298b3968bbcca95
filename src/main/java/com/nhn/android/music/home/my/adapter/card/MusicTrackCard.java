/*
 * Binds each row of a vertical linear card of tracks from a MyTabItemList: title, artist,
 * thumbnail and click forwarding to the inherited clickListener. Two package-level static helpers
 * are also used by MusicDownloadedTrackCard. getTitleMaxWidth derives the text width from the
 * screen and dimension resources. applyTextWidth measures a text and caps its TextView through a
 * shared WidthBalancer.
 */
package com.nhn.android.music.home.my.adapter.card;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.home.my.MyTabItem;
import com.nhn.android.music.home.my.MyTabItemList;
import com.nhn.android.music.home.my.adapter.card.base.VerticalLinearCard;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.DisplayUtils;
import com.nhn.android.music.utils.ViewClickHelper;
import com.nhn.android.music.utils.WidthBalancer;

/**
 * 마보가 : 곡
 */
public class MusicTrackCard extends VerticalLinearCard<MyTabItemList> {

    /**
     * One balancer for the whole card, so every row's measurements pass through the same instance
     * in bind order.
     */
    private WidthBalancer sizeCalculator;

    public MusicTrackCard(Context context) {
        super(context);
        // FIXME 카드의 가로사이즈 정보 리팩터링
        // 카드를 만들때마다 번거롭게 사이즈 계산하지 않도록 개선 필요.
        sizeCalculator = new WidthBalancer(getTitleMaxWidth(context), 0.6f, 0.4f);
    }

    @Override
    protected View inflateView(Context context, ViewGroup parent) {
        return View.inflate(context, R.layout.my_tab_card_linear_track, null);
    }

    @Override
    protected View createChildView(final int parentPosition, final int position, View view, final MyTabItemList items) {
        final MyTabItem item = items.getItem(position);

        ViewClickHelper.setClickListener(view, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ViewClickHelper.isClickAllowed(v)) {
                    return;
                }

                if (clickListener != null) {
                    // Forwards the clicked view v with the title event id, after the
                    // ViewClickHelper gate.
                    clickListener.onItemClick(v, parentPosition,
                        position, R.id.card_event_my_tab_track_title, items);
                }
            }
        });

        TextView titleTextView = (TextView) view.findViewById(R.id.title);
        TextView artistTextView = (TextView) view.findViewById(R.id.artist);
        ImageView thumbnailImageView = (ImageView) view.findViewById(R.id.thumbnail_image);
        final String title = item.getTitle();
        final String artist = item.getSubtitle();

        // The title is fed first as the left text and the artist second as the right text, so the
        // artist call balances with this row's title already measured.
        applyTextWidth(sizeCalculator, titleTextView, item.getTitle(), Gravity.LEFT);
        applyTextWidth(sizeCalculator, artistTextView, item.getSubtitle(), Gravity.RIGHT);

        if (titleTextView != null) {
            titleTextView.setText(title);
        }

        if (artistTextView != null) {
            artistTextView.setText(artist);
        }

        if (thumbnailImageView != null) {
            // The default image is set before the Glide load, so a reused row does not show a
            // stale thumbnail.
            thumbnailImageView.setImageResource(R.drawable.playlist_thumbnail_default_wt);
            thumbnailImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 아이템 타입이 로컬곡일 경우 클릭 이벤트를 전달하지 않음.
                    if (item.getTrack().isLocalMusicTrack()) {
                        return;
                    }

                    if (clickListener != null) {
                        clickListener.onItemClick(v, parentPosition,
                            position, R.id.card_event_my_tab_track_thumbnail, items);
                    }
                }
            });

            // The load stays inside the null check, so a layout without a thumbnail view still
            // binds its text.
            MusicGlide.with(getContext()).load(item.getThumbnailPath()).centerCrop().into(thumbnailImageView);
        }

        // 접근성
        AccessibilityDescriptions.setItemDescription(view, title, artist);
        AccessibilityDescriptions.setListDescription(thumbnailImageView, artist);

        return view;
    }

    /**
     * Subtracts four dimension resources from the screen width. For example, a 1080px screen with
     * 300px of margins gives 780px.
     */
    static int getTitleMaxWidth(Context context) {
        Resources resources = context.getResources();
        int imageThumbnailSize =
            resources.getDimensionPixelSize(R.dimen.home_card_chart_item_right_holder) +
            resources.getDimensionPixelSize(R.dimen.home_card_chart_item_left_holder) +
            resources.getDimensionPixelSize(R.dimen.home_card_chart_item_title_right_margin) +
            resources.getDimensionPixelSize(R.dimen._10px);
        return DisplayUtils.getScreenWidth(context) - imageThumbnailSize;
    }

    /**
     * Records the measured width as the first ratio for LEFT and as the second for RIGHT. Any
     * other alignment records nothing but still triggers a balance. If balanceWidths returns
     * false, the TextView keeps whatever max width it had, which may come from an earlier bind of
     * a reused row.
     */
    static void applyTextWidth(WidthBalancer widthBalancer, TextView textView, String text, int alignment) {
        if (textView == null) {
            return;
        }

        // The measurement uses this TextView's own paint, so the result reflects its font and
        // size.
        float measuredTextSize = textView.getPaint().measureText(text);

        if (alignment == Gravity.LEFT) {
            widthBalancer.setFirstMeasuredRatio(measuredTextSize);
        } else if (alignment == Gravity.RIGHT) {
            widthBalancer.setSecondMeasuredRatio(measuredTextSize);
        }

        if (!widthBalancer.balanceWidths()) {
            // 밸런싱하지 않음.
            return;
        }

        // Only applied after a successful balance, and each side reads the max width for its own
        // position.
        if (alignment == Gravity.LEFT) {
            textView.setMaxWidth(widthBalancer.getFirstMaxWidth());
        } else if (alignment == Gravity.RIGHT) {
            textView.setMaxWidth(widthBalancer.getSecondMaxWidth());
        }
    }

    @Override
    protected int getChildLayoutId() {
        return R.layout.my_tab_card_tracks_item;
    }

    @Override
    protected int getEmptyLayoutId() {
        // The empty state uses the recent-play layout.
        return R.layout.my_tab_card_recent_play_empty;
    }
}
