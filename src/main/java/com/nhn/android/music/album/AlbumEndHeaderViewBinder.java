/*
 * Binds an Album to the scrollable album header. onBind loads the cover through Glide into a
 * HeaderImageTarget and fills the title, artist and release date with accessibility descriptions.
 * It also sets sticker and divider visibility, wires the click listeners, refreshes the like state
 * and marks the binder as bound. onStart creates a TextMarqueeHandler on the title and onStop
 * clears its queued messages, so sendDelayedReloadMessage and getPalette only post after onStart
 * has run. The nested ViewHolder binds the header views and creates this binder as its listener,
 * and ViewHolder_ViewBinding looks up the same views by id and nulls them on unbind.
 */
package com.nhn.android.music.album;

import com.bumptech.glide.request.RequestOptions;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.transform.PaletteBitmap;
import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.LikeKeys;
import com.nhn.android.music.like.LikePresenter;
import com.nhn.android.music.like.LikeViewController;
import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.utils.imagekey.ImageKey;
import com.nhn.android.music.utils.imagekey.StringImageKey;
import com.nhn.android.music.view.component.ScrollableHeaderView;
import com.nhn.android.music.view.component.TextMarqueeHandler;
import com.nhn.android.music.view.component.binder.HeaderImageTarget;
import com.nhn.android.music.view.component.binder.ScrollableHeaderComponent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.nhn.android.music.tag.ui.view.ScrollableHeaderViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;
import android.support.annotation.UiThread;
import butterknife.internal.Utils;
import com.nhn.android.music.tag.ui.view.ScrollableHeaderViewHolder_ViewBinding;

@SuppressWarnings("WeakerAccess")
public class AlbumEndHeaderViewBinder extends ScrollableHeaderComponent<AlbumClickListener, Album> {

    /**
     * Created around the title view in each onStart and null before the first one, which is why
     * both posting methods check it.
     */
    private Handler handler;

    /**
     * Set at the end of onBind and not cleared anywhere in this class; isBound reports it.
     */
    private boolean bound;

    private ViewHolder viewHolder;

    public static ViewHolder createViewHolder(ScrollableHeaderView headerView) {
        ViewHolder holder = new ViewHolder(headerView);
        return holder;
    }

    public AlbumEndHeaderViewBinder(ViewHolder viewHolder) {
        super(viewHolder);
        this.viewHolder = viewHolder;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start replaces the previous handler; onStop has already removed the old handler's
        // pending work.
        this.handler = new TextMarqueeHandler(viewHolder.albumTitle);
        viewHolder.descriptionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (handler != null) {
            // A null token removes every pending callback and message, so a delayed message from
            // sendDelayedReloadMessage does not fire after stop.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onBind(AlbumClickListener listener, Album data) {
        // Image loading starts first; an empty image URL resets the header to the default
        // thumbnail instead.
        loadAlbumImage(data);

        viewHolder.albumTitle.setText(data.getTitle());
        viewHolder.albumTitle.setContentDescription(data.getTitle());
        viewHolder.artistName.setText(data.getArtistName());
        AccessibilityDescriptions.setArtistDescription(viewHolder.artistName, data.getArtistName());

        boolean noReleasedDateExists = TextUtils.isEmpty(data.getReleaseDate());
        if (!noReleasedDateExists) {
            // Every ".00" is removed from the date text, e.g. "2015.03.00" becomes "2015.03" and
            // "2015.00.00" becomes "2015".
            viewHolder.albumReleaseDate.setText(data.getReleaseDate().replace(".00", ""));
            viewHolder.albumReleaseDate.setContentDescription(
                    AccessibilityDescriptions
                            .joinWithCommas(getResources().getString(R.string.desc_release_date),
                                    viewHolder.albumReleaseDate.getText()));
        }
        // The date and its divider share one condition, so the divider is never shown without a
        // date.
        ViewUtils.setVisible(viewHolder.albumReleaseDate, !noReleasedDateExists);
        ViewUtils.setVisible(viewHolder.divider, !noReleasedDateExists);
        ViewUtils.setVisible(viewHolder.stickerHd, data.isHqs());
        // The plug sticker is shown only when the HQS sticker is not, so at most one of the two is
        // visible.
        ViewUtils.setVisible(viewHolder.stickerPlug, data.isPlugAlbum() && !data.isHqs());

        Artist artist = data.getArtist();
        // The artist name is tappable and shows the more-artist arrow only when the album has an
        // artist with a positive id; otherwise the arrow is removed and the view is hidden from
        // accessibility.
        if (artist != null && artist.getId() > 0) {
            viewHolder.artistName.setEnabled(true);
            viewHolder.artistName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_moreartist, 0);
        } else {
            viewHolder.artistName.setEnabled(false);
            viewHolder.artistName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            AccessibilityDescriptions.hideFromAccessibility(viewHolder.artistName);
        }

        // A missing date is passed as an empty string so the description template always receives
        // all three arguments.
        String releaseDate = noReleasedDateExists ? "" : data.getReleaseDate();
        AccessibilityDescriptions.setResourceContentDescription(viewHolder.descriptionLayout,
                R.string.desc_tmpl_album_release_date,
                data.getTitle(),
                AccessibilityDescriptions.stripParentheses(data.getArtistName()),
                releaseDate);

        // The lambdas capture this bind's listener and album, and rebinding replaces them.
        viewHolder.artistName.setOnClickListener(v -> notifyArtistClick(listener, data, v));
        viewHolder.albumIntroduce.setOnClickListener(v -> notifyIntroduceClick(listener, data, v));

        // Like state is looked up by a key built from the Album action type and the album id.
        toggleLike(data);
        bound = true;
    }


    /**
     * Artist-name taps go to the listener's onAlbumClick along with the tapped view.
     */
    private static void notifyArtistClick(AlbumClickListener listener, Album data, View v) {
        listener.onAlbumClick(v, data);
    }

    /**
     * Introduction taps go to the listener's onAlbumLongClick.
     */
    private static void notifyIntroduceClick(AlbumClickListener listener, Album data, View v) {
        listener.onAlbumLongClick(v, data);
    }

    @Override
    protected LikeViewController createLikeManager() {
        // After the base presenter applies the like state, a click-tracking event is sent whose
        // code is chosen by isLiked.
        return new LikePresenter() {
            @Override
            protected void applyLikeState(LikeInfo likeInfo, boolean isLiked) {
                super.applyLikeState(likeInfo, isLiked);
                NClickSender.getInstance().requestClick(isLiked ? "alb.likeoff" : "alb.like");
            }
        };
    }

    /**
     * The position is ignored and binding is identical to onBind.
     */
    @Override
    public void onBindAt(AlbumClickListener listener, Album data, int position) {
        onBind(listener, data);
    }

    // Posts message 1 to the title handler after two seconds.
    void sendDelayedReloadMessage() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, 2000L);
        }
    }

    // Posts message 2 to the title handler right away.
    void getPalette() {
        if (handler != null) {
            handler.sendEmptyMessage(2);
        }
    }

    boolean isBound() {
        return bound;
    }

    /**
     * Refreshes the like view for this album's key; onBind also calls it as its last step.
     */
    public void toggleLike(Album data) {
        updateLike(LikeKeys.makeKey(LikeActionType.Album, data.getId()));
    }

    /**
     * Used when the album has no image URL: shows the default thumbnail and clears the background.
     */
    @Override
    protected void resetHeader() {
        setDefaultImage();
        clearBackground();
    }

    private void setDefaultImage() {
        // The null check covers a holder whose fields were cleared by
        // ViewHolder_ViewBinding.unbind.
        if (viewHolder.albumImage != null) {
            viewHolder.albumImage.setImageResource(R.drawable.album_thumbnail_default);
            viewHolder.albumImage.setVisibility(View.VISIBLE);
        }
    }

    private void loadAlbumImage(Album data) {
        if (TextUtils.isEmpty(data.getImageUrl())) {
            resetHeader();
        } else {
            // One StringImageKey supplies the load URL and the album options, and it is also
            // handed to the target.
            ImageKey key = new StringImageKey(data.getImageUrl());
            // Files go to the disk cache but the memory cache is skipped, so each bind reloads
            // from disk or network while empty_album is shown.
            MusicGlide.with(ResourceUtils.getAppContext())
                    .as(PaletteBitmap.class)
                    .load(key.getKey())
                    .albumOptions(key)
                    .apply(new RequestOptions().dontAnimate())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.empty_album)
                    .into(new HeaderImageTarget(this, viewHolder, viewHolder.albumImage, key));
        }
    }

    /**
     * createListener returns a new AlbumEndHeaderViewBinder tied to this holder and ignores the
     * listener passed in.
     */
    public static class ViewHolder extends ScrollableHeaderViewHolder<AlbumClickListener, Album> {

        @BindView(R.id.thumbnail_image)
        public ImageView albumImage;

        @BindView(R.id.album_description)
        public ViewGroup descriptionLayout;

        @BindView(R.id.album_title)
        public TextView albumTitle;

        @BindView(R.id.artist_name)
        public TextView artistName;

        @BindView(R.id.album_release_date)
        public TextView albumReleaseDate;

        @BindView(R.id.album_introduce)
        public TextView albumIntroduce;

        @BindView(R.id.music_plug)
        public TextView stickerHd;

        @BindView(R.id.hqs)
        public TextView stickerPlug;

        @BindView(R.id.divider)
        public View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields right after the base constructor runs.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public ItemListener<AlbumClickListener, Album> createListener(ItemListener listener) {
            return new AlbumEndHeaderViewBinder(this);
        }

    }

    /**
     * Looks up each header view by id as a typed required view, and on unbind nulls every field
     * before delegating to the base binding.
     */
    public static class ViewHolder_ViewBinding extends ScrollableHeaderViewHolder_ViewBinding {
      private ViewHolder target;

      @UiThread
      public ViewHolder_ViewBinding(ViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup requires the view to exist with the given type; the string names the field
        // in the failure message.
        target.descriptionLayout = Utils.findRequiredViewAsType(source, R.id.album_description, "field 'descriptionLayout'", ViewGroup.class);
        target.albumTitle = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'albumTitle'", TextView.class);
        target.artistName = Utils.findRequiredViewAsType(source, R.id.artist_name, "field 'artistName'", TextView.class);
        target.albumReleaseDate = Utils.findRequiredViewAsType(source, R.id.album_release_date, "field 'albumReleaseDate'", TextView.class);
        target.albumIntroduce = Utils.findRequiredViewAsType(source, R.id.album_introduce, "field 'albumIntroduce'", TextView.class);
        target.stickerHd = Utils.findRequiredViewAsType(source, R.id.music_plug, "field 'stickerHd'", TextView.class);
        target.stickerPlug = Utils.findRequiredViewAsType(source, R.id.hqs, "field 'stickerPlug'", TextView.class);
        target.albumImage = Utils.findRequiredViewAsType(source, R.id.thumbnail_image, "field 'albumImage'", ImageView.class);
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
      }

      @Override
      public void unbind() {
        ViewHolder target = this.target;
        // A second unbind throws because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.descriptionLayout = null;
        target.albumTitle = null;
        target.artistName = null;
        target.albumReleaseDate = null;
        target.albumIntroduce = null;
        target.stickerHd = null;
        target.stickerPlug = null;
        target.albumImage = null;
        target.divider = null;

        super.unbind();
      }
    }
}
