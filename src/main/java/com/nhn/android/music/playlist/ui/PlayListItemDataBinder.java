/*
 * Binds one play list row and wires its touch behaviour. onBindAt drives everything: thumbnail
 * loading, title and artist text with optional keyword highlight, sticker and adult icon, check
 * state, mode-dependent click listeners, play state, drag handle and accessibility text. The EVENT
 * listener supplies the UI mode, selectability, check state and per-item play state, and it
 * receives the play, select, check and drag callbacks. Subclasses change behaviour through
 * isChecked, onItemSelected and getItemBackground. PlayListItemView holds the row's child views,
 * and PlayListItemView_ViewBinding assigns the same fields explicitly and clears them on unbind.
 */
package com.nhn.android.music.playlist.ui;

import android.graphics.Color;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListItemHolder;
import com.nhn.android.music.playlist.filter.AbsPlayListFilterItem;
import com.nhn.android.music.playlist.filter.FilterType;
import com.nhn.android.music.playlist.ui.multiple.PlayListFilterView;
import com.nhn.android.music.playlist.ui.multiple.PlayListView;
import com.nhn.android.music.playlist.ui.single.ComponentHolder;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ImageLoadOptions;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.CheckableCustomLayout;
import com.nhn.android.music.view.component.CheckableRelativeLayout;
import com.nhn.android.music.view.component.EqAnimationView;
import com.nhn.android.music.view.component.StickerUtils;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.binder.TextIconListener;

public class PlayListItemDataBinder<EVENT extends PlayListView> extends TextIconListener<EVENT, PlayListItemHolder> {
    /**
     * Kept so the drag handle can pass it to startDrag; dragging is wired only when it is a
     * RecyclerView.ViewHolder.
     */
    private ComponentHolder holder;

    /**
     * Cast from holder.getHolderView(), so construction throws ClassCastException if the holder
     * view is not a PlayListItemView.
     */
    private PlayListItemView view;

    public PlayListItemDataBinder(ComponentHolder holder) {
        this.holder = holder;
        this.view = (PlayListItemView)holder.getHolderView();
    }

    /**
     * The holder parameter is the item holder and shadows the ComponentHolder field, and lambda
     * parameters named view shadow the field, which is why the row views are reached through
     * this.view.
     */
    @Override
    public void onBindAt(@NonNull EVENT event, PlayListItemHolder holder, int position) {
        PlayListItem playListItem = holder.getItem();
        Track track = playListItem.getTrack();
        ImageLoadOptions options = ImageLoadOptions.obtain();
        options.setSkipCache(track.isNdriveTrack());
        options.setDefaultDrawableResId(R.drawable.playlist_thumbnail_default_wt);
        options.setLowQuality(true);
        options.setImageSize(view.thumbnail.getResources().getDimensionPixelSize(R.dimen.playlist_track_thumbnail_size));

        MusicGlide.with(ResourceUtils.getAppContext())
                .load(track.getThumbnailImageUrl())
                .thumbnailOptions()
                .into(view.thumbnail.getImageView());

        // A thumbnail tap plays the item through the listener's onItemPlayed.
        view.thumbnailContainer.setOnClickListener((view) -> onItemClick(event, holder, view));

        // With a label, only the first case-sensitive occurrence of it in the title and in the
        // artist names is coloured.
        if (TextUtils.isEmpty(holder.getLabel())) {
            this.view.title.setText(playListItem.getTrackTitle());
            this.view.artist.setText(playListItem.getArtistsName());
        } else {
            this.view.title.setText(highlightKeyword(playListItem.getTrackTitle(), holder.getLabel()));
            this.view.artist.setText(highlightKeyword(playListItem.getArtistsName(), holder.getLabel()));
        }

        StickerUtils.setSticker(this.view.thumbnail, playListItem.getTrack());

        applyAdultIcon(this.view.title, track.isAdult());

        // Goes through the overridable isChecked, so the multiple binder can read the position as
        // packed group and child indices.
        this.view.checkableItemLayout.setChecked(isChecked(event, position));

        switch (event.getUiMode()) {
            // NORMAL and SEARCH share a layout: no drag handle and no checkbox. The checkbox
            // listener is cleared so a view bound earlier in EDIT mode no longer toggles. A row
            // tap selects the item only when the listener is selectable.
            case NORMAL:
            case SEARCH:
                ViewUtils.setVisible(this.view.dragHandle, false);
                ViewUtils.setVisible(this.view.checkBoxSelector, false);
                if (this.view.checkBoxSelector != null) {
                    this.view.checkBoxSelector.setOnClickListener(null);
                }
                this.view.checkableItemLayout.setBackgroundResource(getItemBackground());
                if (event.isSelectable()) {
                    this.view.checkableItemLayout.setOnClickListener((view) -> onCheckableClick(event, holder, view));
                }
                break;
            case EDIT:
                // The drag handle is hidden while a filter is active, so reordering happens only
                // on the unfiltered list.
                ViewUtils.setVisible(this.view.dragHandle, !isFilterApplied(event));
                ViewUtils.setVisible(this.view.checkBoxSelector, true);
                if (this.view.checkBoxSelector != null) {
                    this.view.checkBoxSelector
                            .setOnClickListener((view) -> onCheckBoxClick(event, position, view));

                    this.view.checkableItemLayout.setBackgroundResource(R.color.transparent);
                    if (event.isSelectable()) {
                        // A row tap is forwarded to the checkbox via performClick, so both taps
                        // reach onCheckBoxClick and toggle the same way.
                        this.view.checkableItemLayout.setOnClickListener((view) -> clickCheckBox(view));
                    }
                }
                break;
        }

        // Play state is bound after the checked state and listeners; it decides dimming, selection
        // highlight, progress and the equalizer animation.
        bindPlayState(event, event.getItemState(playListItem.getItemId()), holder);

        bindDragHandle(event);

        // The thumbnail's accessibility description is the artist names with parentheses stripped.
        AccessibilityDescriptions.setListDescription(this.view.thumbnail,
                new String[]{AccessibilityDescriptions.stripParentheses(playListItem.getArtistsName())});
    }

    private static void onItemClick(@NonNull PlayListView listener, PlayListItemHolder holder, View view) {
        listener.onItemPlayed(holder);
    }

    private static void onCheckableClick(@NonNull PlayListView listener, PlayListItemHolder holder, View view) {
        listener.onItemSelected(holder);
    }

    private void onCheckBoxClick(@NonNull PlayListView listener, int position, View view) {
        // The unchecked cast holds because the listener is always the EVENT given to onBindAt.
        onItemSelected(view, (EVENT)listener, position);
    }

    private void clickCheckBox(View view) {
        this.view.checkBoxSelector.performClick();
    }

    /**
     * Dragging needs a drag handle view, a RecyclerView.ViewHolder to hand to startDrag, and EDIT
     * mode.
     */
    private void bindDragHandle(PlayListView listener) {
        if (this.view.dragHandle == null) {
            return;
        }

        if (holder instanceof RecyclerView.ViewHolder == false) {
            return;
        }

        if (listener.getUiMode() == PlayListUiMode.EDIT) {
            this.view.dragHandle.setOnTouchListener((view, motionEvent) -> onDragHandleTouch(listener, view, motionEvent));
        }
    }

    private boolean onDragHandleTouch(PlayListView listener, View v, MotionEvent event) {

        // A drag starts on finger down and that event is consumed; all other touch actions fall
        // through.
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
            listener.startDrag((RecyclerView.ViewHolder)holder);
            return true;
        }
        return false;
    }

    /**
     * A filter counts as applied only when the listener is a PlayListFilterView whose filter type
     * is not NONE.
     */
    private boolean isFilterApplied(PlayListView listener) {
        if (listener instanceof PlayListFilterView) {
            PlayListFilterView view = (PlayListFilterView)listener;
            return FilterType.NONE != view.getFilterType();
        }

        return false;
    }

    /**
     * Base lookup by flat position; MultiplePlayListItemDataBinder overrides it to use packed
     * group and child indices.
     */
    protected boolean isChecked(@NonNull EVENT listener, int position) {
        return listener.isItemChecked(position);
    }

    /**
     * Called from the checkbox click; the base version reports the flat position to onItemClicked.
     */
    protected void onItemSelected(View view, @NonNull EVENT listener, int position) {
        listener.onItemClicked(view, position);
    }

    /**
     * Colours the first occurrence of the label. For example, "Love Song" with the label "Song"
     * gives start 5 and a span over 5 to 9. When the label is absent, the text comes back
     * unstyled. The length check keeps an empty label, which indexOf finds at 0, from producing a
     * zero-length span.
     */
    private Spannable highlightKeyword(String data, String spannableLabel) {
        Spannable spannable = new SpannableString(data);
        int start = data.indexOf(spannableLabel);
        if (start == -1) {
            return spannable;
        }
        int spannableLength = spannableLabel.length();
        if (spannableLength > 0) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#00c73c"));
            spannable.setSpan(foregroundColorSpan, start, start + spannableLength,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannable;
    }

    /**
     * isEditMode is true for both EDIT and SEARCH, so the progress bar only shows in NORMAL mode.
     * The first argument to isPlayable is the listener's offline flag.
     */
    private void bindPlayState(EVENT event, PlayListItemState state, PlayListItemHolder holder) {
        PlayListItem item = holder.getItem();
        boolean playable = isPlayable(event.isOfflineMode(), isFilterApplied(event), item);
        boolean isEditMode = event.getUiMode() != PlayListUiMode.NORMAL;

        // Unplayable rows are dimmed to half alpha and their text is disabled.
        ViewCompat.setAlpha(this.view.thumbnail, playable ? 1.0f : 0.5f);
        this.view.title.setEnabled(playable);
        this.view.artist.setEnabled(playable);

        // An unplayable or unselected row resets every selected flag and hides progress and the
        // equalizer, since a reused view may still show another item's playback.
        if (playable == false || state.isSelected() == false) {
            holder.setSelected(false);
            this.view.title.setSelected(false);
            this.view.artist.setSelected(false);
            this.view.progressBar.setVisibility(View.GONE);
            this.view.eqAnim.setVisibility(View.GONE);
            return;
        }

        holder.setSelected(true);
        this.view.title.setSelected(true);
        this.view.artist.setSelected(true);

        // Title and artist were just marked selected, which lets the MARQUEE ellipsize of state 1
        // scroll. State 1 also runs the equalizer animation. State 2 shows the progress with a
        // stopped equalizer, and state 0 zeroes and hides both. Any other value leaves ellipsize,
        // progress and equalizer as they were.
        switch (state.getPlayState()) {
            case 2:
                this.view.title.setEllipsize(TextUtils.TruncateAt.END);
                this.view.artist.setEllipsize(TextUtils.TruncateAt.END);
                this.view.progressBar.setProgress(state.getProgress());
                this.view.progressBar.setSecondaryProgress(state.getSecondaryProgress());
                this.view.progressBar.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
                this.view.eqAnim.setVisibility(View.VISIBLE);
                this.view.eqAnim.stopAnimation();
                break;

            case 1:
                this.view.title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                this.view.artist.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                this.view.progressBar.setProgress(state.getProgress());
                this.view.progressBar.setSecondaryProgress(state.getSecondaryProgress());
                this.view.progressBar.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
                this.view.eqAnim.setVisibility(View.VISIBLE);
                this.view.eqAnim.startAnimation();
                break;

            case 0:
                this.view.title.setEllipsize(TextUtils.TruncateAt.END);
                this.view.artist.setEllipsize(TextUtils.TruncateAt.END);
                this.view.progressBar.setProgress(0);
                this.view.progressBar.setSecondaryProgress(0);
                this.view.progressBar.setVisibility(View.GONE);
                this.view.eqAnim.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Default row background, used only in NORMAL and SEARCH modes;
     * TransparentBackgroundDataBinder overrides it.
     */
    @DrawableRes
    protected int getItemBackground() {
        return R.drawable.default_list_item_background;
    }

    /**
     * An item without a track is never playable. When the first flag is set, only tracks that have
     * a download file link or are local music pass. When a filter is applied, only items whose
     * filter state is NOT_FILTERED pass.
     */
    private boolean isPlayable(boolean editMode, boolean isFilterApplied, PlayListItem playListItem) {
        Track track = playListItem.getTrack();
        if (track == null) {
            return false;
        }

        if (editMode && !(track.hasLinkToDownloadFile() || track.isLocalMusicTrack())) {
            return false;
        }

        if (isFilterApplied) {
            return playListItem.getFilterState() == AbsPlayListFilterItem.FilterState.NOT_FILTERED;
        }

        return true;
    }

    /**
     * Child views of one row, bound by ButterKnife. checkBoxSelector, dragHandle and divider are
     * nullable because a layout may omit them, which is why the binder null-checks the first two
     * before use. The progress bar max is set to 1000, so PlayListItemState progress values are on
     * a 0 to 1000 scale; for example, 250 fills a quarter of the bar.
     */
    public static class PlayListItemView {
        @BindView(R.id.item_layout)
        CheckableCustomLayout checkableItemLayout;

        @BindView(R.id.title_container)
        ViewGroup titleContainer;

        @BindView(R.id.thumbnail_container)
        ViewGroup thumbnailContainer;

        @BindView(R.id.track_thumbnail)
        TrackThumbView thumbnail;

        @BindView(R.id.playing_animation)
        EqAnimationView eqAnim;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.artist)
        TextView artist;

        @BindView(R.id.progress_bar)
        ProgressBar progressBar;

        @Nullable
        @BindView(R.id.checkable_selector)
        CheckableRelativeLayout checkBoxSelector;

        @Nullable
        @BindView(R.id.drag_handle)
        ImageView dragHandle;
        
        @Nullable
        @BindView(R.id.divider)
        View divider;

        View rootView;

        public PlayListItemView(View root) {
            this.rootView = root;
            ButterKnife.bind(this, rootView);
            progressBar.setMax(1000);
        }

        public CheckableCustomLayout getCheckableItemLayout() {
            return checkableItemLayout;
        }

        public View getDivider() {
            return divider;
        }

        public void setProgressValues(int progress, int secondaryProgress) {
            progressBar.setProgress(progress);
            progressBar.setSecondaryProgress(secondaryProgress);
        }
    }

    /**
     * Required views are looked up with findRequiredViewAsType, which fails if the id is missing
     * or has the wrong type. Optional ones become null when absent, and the divider is a plain
     * findViewById lookup.
     */
    public static class PlayListItemView_ViewBinding implements Unbinder {
        private PlayListItemDataBinder.PlayListItemView target;

        @UiThread
        public PlayListItemView_ViewBinding(PlayListItemDataBinder.PlayListItemView target, View source) {
            this.target = target;

            target.checkableItemLayout = Utils
                    .findRequiredViewAsType(source, R.id.item_layout, "field 'checkableItemLayout'", CheckableCustomLayout.class);
            target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", ViewGroup.class);
            target.thumbnailContainer =
                    Utils.findRequiredViewAsType(source, R.id.thumbnail_container, "field 'thumbnailContainer'", ViewGroup.class);
            target.thumbnail = Utils.findRequiredViewAsType(source, R.id.track_thumbnail, "field 'thumbnail'", TrackThumbView.class);
            target.eqAnim = Utils.findRequiredViewAsType(source, R.id.playing_animation, "field 'eqAnim'", EqAnimationView.class);
            target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
            target.artist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artist'", TextView.class);
            target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
            target.checkBoxSelector = Utils
                    .findOptionalViewAsType(source, R.id.checkable_selector, "field 'checkBoxSelector'", CheckableRelativeLayout.class);
            target.dragHandle = Utils.findOptionalViewAsType(source, R.id.drag_handle, "field 'dragHandle'", ImageView.class);
            target.divider = source.findViewById(R.id.divider);
        }

        @Override
        @CallSuper
        public void unbind() {
            PlayListItemDataBinder.PlayListItemView target = this.target;
            // A second unbind throws, because the target was already cleared on the first call.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.target = null;

            // Every field is nulled so the row views are no longer referenced after unbinding.
            target.checkableItemLayout = null;
            target.titleContainer = null;
            target.thumbnailContainer = null;
            target.thumbnail = null;
            target.eqAnim = null;
            target.title = null;
            target.artist = null;
            target.progressBar = null;
            target.checkBoxSelector = null;
            target.dragHandle = null;
            target.divider = null;
        }
    }
}
