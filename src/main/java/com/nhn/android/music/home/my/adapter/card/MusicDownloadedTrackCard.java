/*
 * Binds each row of a vertical linear card of downloaded tracks from a MyTabItemList. It sets the
 * title and artist text, a default thumbnail that Glide then replaces, and a source or license
 * label. Title and artist widths are balanced through one WidthBalancer per card, using the static
 * helpers on MusicTrackCard. Row and thumbnail taps go to the inherited clickListener, each with
 * its own event id. The label comes from bindAlbumAttr, which shows the expiry date for VALID
 * licenses and otherwise maps the source type to a string resource.
 */
package com.nhn.android.music.home.my.adapter.card;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.home.my.MyTabItem;
import com.nhn.android.music.home.my.MyTabItem.MusicSourceType;
import com.nhn.android.music.home.my.MyTabItemList;
import com.nhn.android.music.home.my.adapter.card.base.VerticalLinearCard;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ViewClickHelper;
import com.nhn.android.music.utils.WidthBalancer;

/**
 * 마보가 : 곡
 */
public class MusicDownloadedTrackCard extends VerticalLinearCard<MyTabItemList> {

    /**
     * Built once per card and shared by every row it binds, so each applyTextWidth call sees the
     * measurements stored by earlier calls.
     */
    private WidthBalancer sizeCalculator;

    public MusicDownloadedTrackCard(Context context) {
        super(context);
        // FIXME 카드의 가로사이즈 정보 리팩터링
        // 카드를 만들때마다 번거롭게 사이즈 계산하지 않도록 개선 필요.
        sizeCalculator = new WidthBalancer(MusicTrackCard.getTitleMaxWidth(context), 0.6f, 0.4f);
    }

    @Override
    protected View inflateView(Context context, ViewGroup parent) {
        return View.inflate(context, R.layout.my_tab_card_linear_downloaded_track, null);
    }

    @Override
    protected View createChildView(final int parentPosition, final int position, final View view, final MyTabItemList items) {
        // The listeners below capture parentPosition, position, items and item as finals, so each
        // bind of a reused row installs fresh listeners for its current data.
        final MyTabItem item = items.getItem(position);

        final String title = item.getTitle();
        final String artist = item.getSubtitle();
        ViewClickHelper.setClickListener(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewClickHelper.isClickAllowed(v)) {
                    return;
                }

                if (clickListener != null) {
                    // Passes the outer row view rather than the clicked v, together with the title
                    // event id.
                    clickListener.onItemClick(view, parentPosition,
                        position, R.id.card_event_my_tab_track_title, items);
                }
            }
        });


        TextView titleTextView = (TextView) view.findViewById(R.id.title);
        TextView artistTextView = (TextView) view.findViewById(R.id.artist);
        ImageView thumbnailImageView = (ImageView) view.findViewById(R.id.thumbnail_image);

        // The title is applied before the artist, so when the artist call balances, the balancer
        // already holds this row's title measurement.
        MusicTrackCard.applyTextWidth(sizeCalculator, titleTextView, item.getTitle(), Gravity.LEFT);
        MusicTrackCard.applyTextWidth(sizeCalculator, artistTextView, item.getSubtitle(), Gravity.RIGHT);

        if (titleTextView != null) {
            titleTextView.setText(title);
        }

        if (artistTextView != null) {
            artistTextView.setText(artist);
        }

        if (thumbnailImageView != null) {
            // The default drawable goes in first, so a reused row never shows the previous track's
            // image while Glide loads the new one.
            thumbnailImageView.setImageResource(R.drawable.playlist_thumbnail_default_wt);
            thumbnailImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 아이템 타입이 로컬곡일 경우 클릭 이벤트를 전달하지 않음.
                    if (item.getTrack().isLocalMusicTrack()) {
                        return;
                    }

                    if (item.getMusicSourceType() == MusicSourceType.NDRIVE) {
                        return;
                    }

                    if (clickListener != null) {
                        clickListener.onItemClick(view, parentPosition,
                            position, R.id.card_event_my_tab_track_thumbnail, items);
                    }
                }
            });
        }

        // Runs before the Glide load, so the label is in place whatever the image request does.
        bindAlbumAttr(view, item);

        if (thumbnailImageView != null) {
            MusicGlide.with(getContext()).load(item.getThumbnailPath()).centerCrop().into(thumbnailImageView);
        }

        // 접근성
        AccessibilityDescriptions.setItemDescription(view, title, artist);
        // The artist is wrapped in a one-element array here, while MusicTrackCard passes the plain
        // string.
        AccessibilityDescriptions.setListDescription(thumbnailImageView, new String[]{artist});

        return view;
    }

    /**
     * The first bind inflates the ViewStub, which then takes the stub's place in the layout. Later
     * binds of the same row find no stub and reuse the inflated album_attr TextView.
     */
    private void bindAlbumAttr(View view, MyTabItem item) {

        // 마이 탭 트랙 소스 타입 표시.
        // ViewStub 연결
        ViewStub albumAttrViewStub = (ViewStub) view.findViewById(R.id.album_attr_viewstub);
        if (albumAttrViewStub != null) {
            albumAttrViewStub.inflate();
        }

        TextView albumAttr = (TextView) view.findViewById(R.id.album_attr);
        if (albumAttr == null) {
            // Without the label view there is nothing to show, so the lookups below are skipped.
            return;
        }

        int sourceAttrResId = getSourceAttrResId(item);
        DownloadTrack.NCFLicenseType licenseType = item.getLicenseType();

        // A VALID license always shows the expiry date, whatever the source type. Otherwise the
        // resource id decides: an MR item with an EXPIRED license shows
        // my_music_track_attr_expired, while an MR item with a null license gets 0 and the label
        // is hidden.
        if (licenseType == DownloadTrack.NCFLicenseType.VALID) {
            albumAttr.setText(item.getExpiredDate());
            albumAttr.setVisibility(View.VISIBLE);
        } else {
            if (sourceAttrResId > 0) {
                albumAttr.setText(sourceAttrResId);
            }
            albumAttr.setVisibility(sourceAttrResId <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 마이 탭의 트랙이 가지고 있는 음원 타입에 따른 리소스 아이디를 반환.
     *
     * @param item 마이 탭 트랙
     * @return 음원 타입에 따른 문자열 리소스 아이디
     */
    private int getSourceAttrResId(MyTabItem item) {
        MusicSourceType musicSourceType = item.getMusicSourceType();

        // With no source type there is no label, and 0 tells bindAlbumAttr to hide the view.
        if (musicSourceType == null) {
            return 0;
        }

        // 음원 타입에 따라 텍스트리소스 아이디를 설정
        int attrResId = 0;
        // Source types without a case here stay at 0 and so hide the label.
        switch (item.getMusicSourceType()) {
            case MP3:
                attrResId = R.string.my_music_track_attr_mp3;
                break;
            case NDRIVE:
                attrResId = R.string.my_music_track_attr_ndrive;
                break;
            case MR:
                // Only MR sources take their label from the license type. Other sources ignore the
                // license.
                attrResId = getLicenseAttrResId(item.getLicenseType());
                break;
            case MUSICIAN_LEAGUE:
                attrResId = R.string.my_like_type_musicianleague;
                break;
        }
        return attrResId;
    }

    /**
     * 다운로드 트랙의 라이센스 타입에 해당하는 string 리소스 아이디.
     *
     * @param licenseType 라이센스 타입
     * @return 리소스 아이디
     */
    private int getLicenseAttrResId(DownloadTrack.NCFLicenseType licenseType) {
        // Only EXPIRED and NOLICENSE produce a label. VALID and any other value return 0.
        if (licenseType == null) {
            return 0;
        }

        int attrResId = 0;
        switch (licenseType) {
            case EXPIRED:
                attrResId = R.string.my_music_track_attr_expired;
                break;
            case NOLICENSE:
                attrResId = R.string.my_music_track_attr_noauthorize;
                break;
        }
        return attrResId;
    }

    @Override
    protected int getChildLayoutId() {
        return R.layout.my_tab_card_tracks_item;
    }

    @Override
    protected int getEmptyLayoutId() {
        // Uses the downloads empty layout, whereas MusicTrackCard uses the recent-play one.
        return R.layout.my_tab_card_download_play_empty;
    }
}
