/*
 * Binds one TagContent row of a tag's track list. bindItem runs the base bind and then
 * bindContent. bindContent reaches the track through TagContentItem and sets title, artist, adult
 * icon, thumbnail and accessibility text. The Glide request manager is created in onStart, or
 * lazily in getGlide if a bind comes first. Clicks are dispatched to TagListView by view id and
 * touches are passed straight on. ViewHolder makes one binder per holder, and
 * ViewHolder_ViewBinding assigns its views.
 */
package com.nhn.android.music.tag.ui;

import android.content.Context;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.Utils;

import com.bumptech.glide.request.RequestOptions;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.GlideRequests;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.tag.TagContent;
import com.nhn.android.music.tag.ui.view.TagListView;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;
import com.nhn.android.music.view.component.list.SelectionMode;

/**
 * Binds one track of a tag: thumbnail, title and artist. Touches go to the tag list (preview and
 * play), a row's click (where a tap plays) plays the tag from that row, the more button opens its
 * more menu; the registrant views stay as the layout has them, a subclass fills them.
 */
public class TagEndUnmodifiableTrackViewBinder extends DefaultListComponent<TagListView, TagContent> {
    private final ViewHolder holder;
    /**
     * Null until onStart or the first getGlide call.
     */
    private GlideRequests glide;

    public TagEndUnmodifiableTrackViewBinder(ViewHolder holder) {
        super(holder);
        this.holder = holder;
    }

    @Override
    public void onStart() {
        super.onStart();
        initialize();
    }

    public void initialize() {
        // Uses the application context, so requests follow the app's lifecycle rather than one
        // screen's.
        glide = MusicGlide.with(ResourceUtils.getAppContext());
    }

    protected Context getContext() {
        return holder.getContext();
    }

    protected GlideRequests getGlide() {
        // Lazy creation keeps bindContent working even when it runs before onStart.
        if (glide == null) {
            initialize();
        }
        return glide;
    }

    @Override
    public void onBindAt(TagListView tagListView, TagContent content, int position) {
        // bindItem is public, so the same two-step binding can also run outside onBindAt.
        bindItem(tagListView, content, position);
    }

    public void bindItem(TagListView tagListView, TagContent content, int position) {
        // The base DefaultListComponent binding runs first, then this row's texts and image.
        bind(tagListView, content, position);
        bindContent(tagListView, content);
    }

    /**
     * A content whose track is gone shows empty texts and no image.
     */
    protected void bindContent(TagListView tagListView, TagContent content) {
        // A missing TagContentItem and a missing track both end as a null track.
        Track track = content.getTagContentItem() != null ? content.getTagContentItem().getTrack() : null;
        String title = track != null ? track.getTrackTitle() : "";
        String artist = track != null ? track.getArtistsName() : "";

        holder.title.setText(title);
        holder.subtitle.setText(artist);
        // false is passed for a missing track, so every bind sets the adult flag explicitly
        // instead of keeping the recycled row's flag.
        applyAdultIcon(holder.title, track != null && track.isAdult());
        // A missing track loads a null URL, and the placeholder is what this row then shows
        // instead of a previous row's image.
        getGlide().load(track != null ? track.getThumbnailImageUrl() : null)
                .apply(RequestOptions.placeholderOf(R.drawable.list_img_thumbnail_null))
                .into(holder.thumbnailView.getImageView());

        // Uses the same title and artist as the texts, both empty when the track is missing.
        AccessibilityDescriptions.setItemDescription(holder.getView(), title, artist);
    }

    protected boolean isEditMode(TagListView tagListView) {
        return tagListView.getSelectionMode() == SelectionMode.EDIT;
    }

    @Override
    protected void onItemClick(View view, int which, TagListView tagListView, TagContent content, int index) {
        // which is the clicked view's id. btn_more goes to updateContent, checkable_layout goes to
        // insertContent, and any other id is ignored.
        if (which == R.id.btn_more) {
            tagListView.updateContent(content, index);
        } else if (which == R.id.checkable_layout) {
            tagListView.insertContent(content, index);
        }
    }

    @Override
    protected boolean onItemTouch(View view, MotionEvent event, TagListView tagListView, TagContent content,
            int index) {
        // The boolean from onTouchItem decides whether the touch event counts as consumed.
        return tagListView.onTouchItem(view, event, index);
    }

    public static class ViewHolder extends DefaultListViewHolder<TagListView, TagContent> {
        @BindView(R.id.track_thumb_view)
        public TrackThumbView thumbnailView;

        @BindView(R.id.title)
        public TextView title;

        @BindView(R.id.subtitle)
        public TextView subtitle;

        @BindView(R.id.tag_end_user_container)
        public View userContainer;

        @BindView(R.id.tag_end_user_profile_image)
        public ImageView profileImage;

        @BindView(R.id.tag_end_user_badge)
        public ImageView badgeImage;

        @BindView(R.id.tag_end_elapsed_time)
        public TextView elapsedTime;

        public ViewHolder(View view) {
            super(view);
        }

        @Override
        public ItemListener createListener(ItemListener itemListener) {
            return createBinder(itemListener);
        }

        /**
         * Builds a fresh binder around this holder; a holder subclass overrides this to return its
         * own binder.
         */
        public AbstractItemListener<TagListView, TagContent> createBinder(ItemListener<TagListView, TagContent> itemListener) {
            return new TagEndUnmodifiableTrackViewBinder(this);
        }
    }

    /** Binds the @BindView fields of TagEndUnmodifiableTrackViewBinder.ViewHolder from its layout; unbind() clears them. */
    public static class ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
      /**
       * Set to null by unbind, which is how a second unbind is detected.
       */
      private TagEndUnmodifiableTrackViewBinder.ViewHolder target;

      @UiThread
      public ViewHolder_ViewBinding(TagEndUnmodifiableTrackViewBinder.ViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is absent from the layout or the
        // view has another type.
        target.thumbnailView = Utils.findRequiredViewAsType(source, R.id.track_thumb_view, "field 'thumbnailView'", TrackThumbView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
        // userContainer is declared as a plain View, so no type check is made.
        target.userContainer = Utils.findRequiredView(source, R.id.tag_end_user_container, "field 'userContainer'");
        target.profileImage = Utils.findRequiredViewAsType(source, R.id.tag_end_user_profile_image, "field 'profileImage'", ImageView.class);
        target.badgeImage = Utils.findRequiredViewAsType(source, R.id.tag_end_user_badge, "field 'badgeImage'", ImageView.class);
        target.elapsedTime = Utils.findRequiredViewAsType(source, R.id.tag_end_elapsed_time, "field 'elapsedTime'", TextView.class);
      }

      @Override
      public void unbind() {
        TagEndUnmodifiableTrackViewBinder.ViewHolder target = this.target;
        // A second unbind throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.thumbnailView = null;
        target.title = null;
        target.subtitle = null;
        target.userContainer = null;
        target.profileImage = null;
        target.badgeImage = null;
        target.elapsedTime = null;

        // The base binding is released only after this class's own fields are cleared.
        super.unbind();
      }
    }
}
