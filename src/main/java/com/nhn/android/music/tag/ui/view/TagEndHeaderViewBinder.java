/*
 * Binds a Tag to a scrollable header: the tag title with its content count, an owner label shown
 * only for official users, the like state, and a background image whose palette sets the header
 * colors. onBind ignores null and stored tags, and remembers the last bound tag so the header
 * image is fetched again only when its URL changes; onStop forgets it, so the next bind that gets
 * past those checks reloads the image. The image goes through ProfileImageTarget to
 * HeaderPaletteTarget, which sets the background drawable and a HeaderPalette, then starts the
 * background animation. LoggingLikePresenter adds a click log to each like state change.
 */
package com.nhn.android.music.tag.ui.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.transform.PaletteBitmap;
import com.nhn.android.music.like.LikePresenter;
import com.nhn.android.music.like.LikeViewController;
import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagSpans;
import com.nhn.android.music.tag.TagUtils;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.CountFormatter;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.utils.color.ColorHelper;
import com.nhn.android.music.utils.imagekey.StringImageKey;
import com.nhn.android.music.view.component.ScrollableHeaderView;
import com.nhn.android.music.view.component.TagTextView;
import com.nhn.android.music.view.component.binder.HeaderPalette;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.binder.PaletteTarget;
import com.nhn.android.music.view.component.binder.ScrollableHeaderComponent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.Utils;

public class TagEndHeaderViewBinder extends ScrollableHeaderComponent<UserSelectionListener, Tag> {

    final ViewHolder viewHolder;
    /**
     * Last tag passed to onBind; only its image URL is compared, to decide whether to load a new
     * header image.
     */
    private Tag lastTag;

    TagEndHeaderViewBinder(ViewHolder viewHolder) {
        super(viewHolder);
        this.viewHolder = viewHolder;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        lastTag = null;
    }

    @Override
    protected LikeViewController createLikeManager() {
        return new LoggingLikePresenter(this);
    }

    @Override
    public void onBindAt(@NonNull UserSelectionListener listener, @NonNull Tag item, int position) {
        onBind(listener, item);
    }

    @Override
    public void onBind(UserSelectionListener listener, @Nullable Tag tag) {
        // A stored tag returns before anything is written, so the header keeps whatever it showed
        // before.
        if (tag == null || tag.isStored()) {
            return;
        }

        final int entryCount = tag.getTagContentCount();
        // With, for example, 12 entries the title gets a second string from tag_text_count holding
        // the formatted 12; at zero only the title is set.
        if (entryCount > 0) {
            String str = ResourceUtils.getAppString(R.string.tag_text_count, CountFormatter.formatCount(tag.getTagContentCount()));
            viewHolder.tagName.setLazyText(TagSpans.spanTypefaceAt(tag.getTaggingMarkerTitle(), "#", "sans-serif"), str);
        } else {
            viewHolder.tagName.setLazyText(TagSpans.spanTypefaceAt(tag.getTaggingMarkerTitle(), "#", "sans-serif"));
        }

        // Uses the raw content count, so the description includes it even when it is zero.
        AccessibilityDescriptions.setResourceContentDescription(viewHolder.tagName, R.string
                .desc_tmpl_tag, AccessibilityDescriptions.stripMarkers(tag.getTaggingMarkerTitle()), tag.getTagContentCount());

        // Shown only for official users; for others the label is hidden and its text, icon and
        // listener are left as they were.
        ViewUtils.setVisible(viewHolder.extra, tag.isOfficialUser());
        if (tag.isOfficialUser()) {
            viewHolder.extra.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jamm_icon_official_user,
                    0, 0, 0);
            // Reads the registrant's nickname without a null check, so an official-user tag needs
            // a registrant.
            viewHolder.extra.setText(TagSpans.spanTypeface(tag.getRegistrant().getNickname(), "sans-serif"));
            viewHolder.extra.setOnClickListener(v -> onOwnerClicked(listener, tag, v));
            AccessibilityDescriptions.setButtonDescription(viewHolder.extra, tag.getRegistrant().getNickname());
        }

        bindLike(tag);

        // Binding the same tag again, or another with an equal URL, skips the load;
        // TextUtils.equals also treats two null URLs as equal.
        boolean imageUrlUpdated = lastTag == null || !TextUtils.equals(lastTag.getImageUrl(), tag.getImageUrl());
        if (imageUrlUpdated) {
            StringImageKey key = new StringImageKey(tag.getImageUrl());

            // The request skips animation and the memory cache but caches on disk, and the result
            // goes through ProfileImageTarget to a HeaderPaletteTarget for this binder.
            MusicGlide.with(ResourceUtils.getAppContext())
                    .createBuilder(PaletteBitmap.class)
                    .load(tag.getImageUrl())
                    .albumOptions(key)
                    .apply(new com.bumptech.glide.request.RequestOptions().dontAnimate())
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(new ProfileImageTarget(key, new HeaderPaletteTarget(this)));
        }

        // Stored even when no image was loaded, so the next bind compares against this tag.
        lastTag = tag;
    }

    /**
     * A null listener ignores the click; a musicns tag reports its artist id through
     * onCountChanged, and any other tag reports its registrant only if there is one.
     */
    private static void onOwnerClicked(UserSelectionListener listener, Tag tag, View v) {
        if (listener == null) {
            return;
        }

        if (tag.isMusicnsTag()) {
            listener.onCountChanged(TagUtils.getArtistId(tag));
        } else if (tag.getRegistrant() != null) {
            listener.onUserSelected(tag.getRegistrant());
        }
    }

    @Override
    public boolean isShowing() {
        return true;
    }

    public void bindLike(@NonNull Tag tag) {
        updateLike(tag.getLikeId());
    }


    public static ViewHolder createViewHolder(ScrollableHeaderView headerView) {
        return new ViewHolder(headerView);
    }

    /**
     * Like presenter that, after the base class applies the new like state, sends a click log
     * whose code is picked by isLiked.
     */
    static class LoggingLikePresenter extends LikePresenter {
        final TagEndHeaderViewBinder binder;

        LoggingLikePresenter(TagEndHeaderViewBinder binder) {
            super();
            this.binder = binder;
        }

        @Override
        protected void applyLikeState(@NonNull LikeInfo info, boolean isLiked) {
            super.applyLikeState(info, isLiked);
            NClickSender.getInstance().requestClick(isLiked ? "tag.unlike" : "tag.like");
        }
    }

    /**
     * Receives the loaded drawable and its swatch; a result that arrives after the header views
     * are cleared is dropped.
     */
    static class HeaderPaletteTarget extends PaletteTarget {
        final TagEndHeaderViewBinder binder;

        HeaderPaletteTarget(TagEndHeaderViewBinder binder) {
            super();
            this.binder = binder;
        }

        @Override
        protected void onPaletteReady(Drawable drawable, @Nullable Palette.Swatch swatch) {
            ImageView headerBackground = binder.viewHolder.mHeaderBackground;
            ImageView headerForeground = binder.viewHolder.mHeaderForeground;

            if (headerBackground == null || headerForeground == null) {
                return;
            }

            // Toolbar color is the swatch's RGB at half alpha, or transparent when no swatch was
            // found.
            int toolbar = (swatch == null) ? Color.TRANSPARENT : ColorHelper.withAlpha
                    (swatch.getRgb(), 0.5F);

            headerBackground.setImageDrawable(drawable);

            // The palette pairs the drawable with white and the toolbar color.
            binder.setPalette(new HeaderPalette(drawable, Color.WHITE, toolbar));

            if (binder.isShowing()) {
                binder.animateBackground();
            }
        }
    }

    public static class ViewHolder extends ScrollableHeaderViewHolder<UserSelectionListener, Tag> {
        @BindView(R.id.tag_name) public TagTextView tagName;
        @BindView(R.id.extra) public TextView extra;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public ItemListener<UserSelectionListener, Tag> createListener(ItemListener listener) {
            return new TagEndHeaderViewBinder(this);
        }
    }

    /**
     * Binds the two extra views after the base binding; unbind clears them, then the base fields,
     * and throws on a second call.
     */
    public static class ViewHolder_ViewBinding extends ScrollableHeaderViewHolder_ViewBinding {
        private ViewHolder holder;

        @UiThread
        public ViewHolder_ViewBinding(ViewHolder holder, View view) {
            super(holder, view);
            this.holder = holder;
            holder.tagName = Utils.findRequiredViewAsType(view, R.id.tag_name, "field \'tagName\'", TagTextView.class);
            holder.extra = Utils.findRequiredViewAsType(view, R.id.extra, "field \'extra\'", TextView.class);
        }

        @Override
        public void unbind() {
            ViewHolder holder = this.holder;
            if(holder == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.holder = null;
                holder.tagName = null;
                holder.extra = null;
                super.unbind();
            }
        }
    }
}
