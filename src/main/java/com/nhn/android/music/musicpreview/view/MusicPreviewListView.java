/*
 * Overlays a preview list on a RecyclerView. It records the on-screen bounds of each visible data
 * row, maps every raw touch point to one of those rows, moves a highlight box over that row, shows
 * the row's thumbnail and asks the presenter to play the item. Touches go through handleTouch into
 * findItemAt and highlightItemAt. Lifting or cancelling the finger hides the view, and hiding
 * stops playback. Row bounds are measured from a runnable posted to the list after setup. They are
 * keyed by data position, which is the adapter position minus the number of leading non-data rows.
 */
package com.nhn.android.music.musicpreview.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.music.R;
import com.nhn.android.music.musicpreview.MusicPreviewList;
import com.nhn.android.music.musicpreview.MusicPreviewView;
import com.nhn.android.music.musicpreview.data.PreviewItem;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.component.EqAnimationView;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.recyclerview.ViewType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MusicPreviewListView extends HighlightView implements MusicPreviewList {
    @BindView(R.id.preview_list_item_holder) View mHighlightedViewHolder;
    @BindView(R.id.album_thumb_image) ImageView mAlbumImg;
    @BindView(R.id.title) TextView mTrackTitle;
    @BindView(R.id.artist) TextView mArtistName;
    @BindView(R.id.preview_eq_animation_view) EqAnimationView mEqAnimationView;

    private AnimatorSet animatorSet;

    /**
     * Global visible bounds of each measured data row, keyed by data position; replaced wholesale
     * by updateItemRects and scanned by findItemAt.
     */
    private SparseArray<Rect> itemRects;
    /**
     * Data positions the presenter reported as unplayable; nothing in this class removes entries,
     * so a row stays disabled for the life of this view.
     */
    private Set<Integer> disabledPositions;

    /**
     * Screen origin of rootView, captured once in the constructor; positionHighlight subtracts it
     * to place the highlight box inside rootView.
     */
    private int[] location = new int[2];

    /**
     * -1 means nothing is highlighted; otherwise it lets repeated MOVE events over the same row
     * return early.
     */
    private int highlightedPosition = -1;
    /**
     * Last raw touch point, kept so updateItemRects can highlight the row already under the finger
     * once measuring finishes.
     */
    private Point touchPoint;

    RecyclerView recyclerView;
    private MusicPreviewView presenter;
    /**
     * Number of leading non-data adapter rows; adapter position = data position + itemOffset.
     */
    private int itemOffset = 0;

    public MusicPreviewListView(@NonNull Context context, RecyclerView recyclerView, ViewGroup rootView) {
        super(context, rootView);
        this.recyclerView = recyclerView;
        rootView.getLocationOnScreen(location);

        inflateContent();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.preview_dialog_list_layout;
    }

    @Override
    protected void setupContent(View target) {
        ButterKnife.bind(this, target);

        // Example: adapter rows header, header, data, ... give an offset of 2, so data position 0
        // is adapter position 2.
        itemOffset = findItemOffset(recyclerView);

        itemRects = new SparseArray<>(0);
        disabledPositions = new HashSet<>(3);

        touchPoint = new Point();

        animatorSet = new AnimatorSet();

        final MusicPreviewListView listView = this;
        // Posted to the list's queue rather than run now, so rows are measured after pending
        // layout work, when their visible bounds are available.
        recyclerView.post(() -> {
            listView.updateItemRects();
        });
    }

    @Override
    protected void onShown() {

    }


    @Override
    public void show() {
        // Every show asks the presenter to load the list again; hide pairs with this by stopping
        // playback.
        super.show();
        if(presenter != null) {
            presenter.loadList();
        }
    }

    @Override
    public void hide() {
        super.hide();
        if(presenter != null) {
            presenter.stopPlayback();
        }
    }

    @Override
    protected void onHidden() {

    }


    @Override
    public void setPreviewItems(List<PreviewItem> items) {

    }

    /**
     * Consumes every event by returning true. DOWN and MOVE resolve the row under the finger
     * again, so dragging across rows switches the preview. UP and CANCEL end the preview. Other
     * actions only update touchPoint.
     */
    @Override
    public boolean handleTouch(MotionEvent ev) {
        int action = ev.getAction();

        touchPoint.set((int)ev.getRawX(), (int)ev.getRawY());

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int itemPosition = findItemAt(ev.getRawX(), ev.getRawY());
                highlightItemAt(itemPosition);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endPreview();
                break;
        }

        return true;
    }

    /**
     * Highlights a data row, shows its thumbnail, replays the pop animation and starts playback.
     * The same position returns early, so moving within one row does not restart playback. -1 or a
     * disabled row clears the highlight instead. Any other position must be a key of itemRects,
     * because positionHighlight reads its rect directly.
     */
    public void highlightItemAt(int position) {
        if (highlightedPosition == position) {
            return;
        }

        if(position == -1 || disabledPositions.contains(position)) {
            clearHighlight();
            return;
        }

        highlightedPosition = position;


        positionHighlight(itemRects.get(position));
        updateAlbumImage(position);

        if(disabledPositions.contains(position)) {
            mEqAnimationView.setVisibility(View.INVISIBLE);
        } else {
            mEqAnimationView.setVisibility(View.VISIBLE);
        }

        // Cancelling first makes the scale and elevation animation restart from the beginning for
        // each newly highlighted row.
        animatorSet.cancel();
        animatorSet.start();

        mHighlightedViewHolder.setVisibility(View.VISIBLE);

        if(presenter != null) {
            presenter.playItem(position);
        }
    }

    @Override
    public void clearHighlight() {
        // Reset so the next highlightItemAt call is not skipped, even for the same item.
        highlightedPosition = -1;
        mHighlightedViewHolder.setVisibility(View.INVISIBLE);

        if(presenter != null) {
            presenter.stopPlayback();
        }
    }


    /**
     * Marks a data row unplayable and shows a toast with the reason. A repeat call for the same
     * row returns early, so the toast appears once per row. Reason -2 picks the unsupported-type
     * message, and any other value keeps the rights/adult warning. A row highlighted right now
     * stays highlighted, and only its EQ animation is hidden.
     */
    @Override
    public void setItemDisabled(int position, int reason) {
        if (disabledPositions.contains(position)) {
            return;
        }

        disabledPositions.add(position);

        if (highlightedPosition == position) {
            mEqAnimationView.setVisibility(View.INVISIBLE);
        }

        @StringRes int reasonRes = R.string.warn_failed_no_right_or_isnt_adult;

        switch (reason) {
            case -2:
                reasonRes = R.string.preview_unsupported_type;
                break;
        }

        // Dismissing first lets the new reason replace a toast that is still showing.
        ToastUtils.dismissToast();
        ToastUtils.showResToast(reasonRes);
    }

    @Override
    public void showPreview(PreviewItem previewItem) {
        // A null item leaves the previous title and artist on screen.
        if(previewItem == null) {
            return;
        }

        mTrackTitle.setText(previewItem.getTitle());
        mArtistName.setText(previewItem.getArtistName());
    }

    /**
     * State 0 starts the EQ animation and 1 stops it; any other value is ignored.
     */
    @Override
    public void highlightItem(int state) {
        switch (state) {
            case 0:
                mEqAnimationView.startAnimation();
                break;

            case 1:
                mEqAnimationView.stopAnimation();
                break;
        }
    }

    @Override
    public void endPreview() {
        // Ending only hides the overlay; hide in turn tells the presenter to stop playback.
        hide();
    }

    @Override
    public void setPresenter(MusicPreviewView presenter) {
        this.presenter = presenter;
    }


    /**
     * Rebuilds itemRects from the rows currently visible and turns adapter positions into data
     * positions by subtracting itemOffset. The first row in range, if it is a data row, also sets
     * up the album-image animation. The method ends by highlighting whatever row lies under the
     * last touch point, which covers a finger that was already down before measuring finished.
     */
    private void updateItemRects() {
        // The size is only an initial capacity, clamped to 0 when the offset exceeds the child
        // count.
        itemRects = new SparseArray<>(Math.max(recyclerView.getChildCount() - itemOffset, 0));

        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

        // From the first visible data row to the last visible one, both included; footers left out.
        int first = Math.max(layoutManager.findFirstVisibleItemPosition() - itemOffset, 0);
        // Example: with itemOffset 1 and adapter rows 3 to 7 visible, pos runs from 2 to 6, and
        // each row is looked up at pos + 1.
        for(int pos = first; pos <= layoutManager.findLastVisibleItemPosition() - itemOffset; pos++) {
            if (!ViewType.isDataType(recyclerView.getAdapter().getItemViewType(pos + itemOffset))) {
                continue;
            }
            View itemView = recyclerView.findViewHolderForLayoutPosition(pos + itemOffset).itemView;

            Rect rect = new Rect();
            // Only the visible part of the row is taken, so a row partly scrolled off yields a
            // clipped rect.
            itemView.getGlobalVisibleRect(rect);

            itemRects.put(pos, rect);

            if(pos == first) {
                highlightAlbumImage(itemView);
            }
        }

        int itemPosition = findItemAt(touchPoint.x, touchPoint.y);
        highlightItemAt(itemPosition);
    }

    /**
     * Sizes mAlbumImg to the row's thumbnail and adds 1.2x scale and elevation animators (400 ms)
     * to the shared animatorSet, which highlightItemAt replays. If the row has no thumbnail view,
     * nothing changes.
     */
    private void highlightAlbumImage(View itemView) {
        TrackThumbView v =(TrackThumbView)itemView.findViewById(R.id.track_thumb_view);

        if(v != null) {
            ViewGroup.LayoutParams layoutParams = mAlbumImg.getLayoutParams();
            layoutParams.height = v.getHeight();
            layoutParams.width = v.getWidth();

            mAlbumImg.setLayoutParams(layoutParams);

            // The pivot sits at the centre so the scale grows evenly on all sides; a 100x100
            // thumbnail pivots at (50, 50).
            mAlbumImg.setPivotX(layoutParams.width / 2);
            mAlbumImg.setPivotY(layoutParams.height / 2);

            int px16dp = ResourceUtils.getAppDimensionPixelSize(R.dimen.highlight_elevation_z);
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(mAlbumImg, "scaleX", 1.2f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(mAlbumImg, "scaleY", 1.2f);
            ObjectAnimator animatorZ = ObjectAnimator.ofFloat(mAlbumImg, "translationZ", px16dp);

            animatorSet.setDuration(400);
            animatorSet.play(animatorX).with(animatorY).with(animatorZ);
        }
    }

    /**
     * Moves the highlight box onto itemRect, converting it to rootView-relative coordinates, and
     * resizes the box to match. Example: a rect at left 40, top 300 with rootView at (0, 100) puts
     * the box at (40, 200).
     */
    private void positionHighlight(Rect itemRect) {
        mHighlightedViewHolder.setX(itemRect.left - location[0]);
        mHighlightedViewHolder.setY(itemRect.top - location[1]);

        ViewGroup.LayoutParams layoutParams = mHighlightedViewHolder.getLayoutParams();
        layoutParams.width = itemRect.width();
        layoutParams.height = itemRect.height();

        mHighlightedViewHolder.setLayoutParams(layoutParams);
    }

    /**
     * Shows the drawable of the row's first direct TrackThumbView child in mAlbumImg. It hides
     * mAlbumImg when the row has no view holder, is not a ViewGroup or has no such direct child.
     */
    private void updateAlbumImage(int position) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(position + itemOffset);
        if(viewHolder == null || !(viewHolder.itemView instanceof ViewGroup)) {
            mAlbumImg.setVisibility(View.GONE);
            return;
        }

        ViewGroup itemView = (ViewGroup) viewHolder.itemView;

        for(int j = 0; j < itemView.getChildCount(); j++) {
            View child = itemView.getChildAt(j);

            if(child instanceof TrackThumbView) {
                TrackThumbView v = (TrackThumbView) child;

                mAlbumImg.setImageDrawable(v.getImageView().getDrawable());
                mAlbumImg.setVisibility(View.VISIBLE);
                return;
            }
        }

        mAlbumImg.setVisibility(View.GONE);
    }

    /**
     * Returns the data position of the first rect that contains the point, with coordinates
     * truncated to int, or -1 when no rect does.
     */
    private int findItemAt(float x, float y) {
        for (int i = 0; i < itemRects.size(); i++) {
            int itemPos = itemRects.keyAt(i);

            if (itemRects.get(itemPos).contains((int)x, (int)y)) {
                return itemPos;
            }
        }

        return -1;
    }

    /**
     * Returns the index of the first data-type row, which is the count of leading non-data rows;
     * an empty adapter or one without data rows gives 0.
     */
    private int findItemOffset(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (ViewType.isDataType(adapter.getItemViewType(i))) {
                return i;
            }
        }

        return 0;
    }
}
