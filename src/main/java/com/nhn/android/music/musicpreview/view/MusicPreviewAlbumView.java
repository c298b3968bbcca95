/*
 * Full-window overlay that lays out up to 12 preview items in a grid and follows a finger through
 * handleTouch using raw screen coordinates. It enlarges a copy of the item under the finger and
 * asks the presenter to play it. show attaches the view and asks the presenter to load items.
 * setPreviewItems sets the columns and then waits for the RecyclerView to have a height before
 * resizing it. After that layout, observeLayout records each cell's screen rectangle, which
 * findItemAt uses to map touches to positions. Presenter callbacks then mark items disabled, show
 * titles and start or stop the EQ indicator.
 */
package com.nhn.android.music.musicpreview.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.musicpreview.MusicPreviewList;
import com.nhn.android.music.musicpreview.MusicPreviewView;
import com.nhn.android.music.musicpreview.data.PreviewItem;
import com.nhn.android.music.musicpreview.data.PreviewViewHolder;
import com.nhn.android.music.utils.DeviceUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.SystemBarUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.EqAnimationView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 앨범 이미지 뷰와 오버래이 리스트를 갖는 album preview 뷰.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MusicPreviewAlbumView extends HighlightView implements MusicPreviewList {

    private static final String TAG = MusicPreviewAlbumView.class.getSimpleName();

    @BindView(R.id.preview_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.preview_recycler_holder)
    View mRecyclerHolder;

    @BindView(R.id.preview_track_info_holder)
    View mTrackTitleHolder;

    @BindView(R.id.preview_track_title_text_view)
    TextView mTrackTitle;

    @BindView(R.id.preview_artist_name_text_view)
    TextView mArtistName;

    @BindView(R.id.preview_eq_animation_view)
    EqAnimationView mEqAnimationView;

    @BindView(R.id.track_list_loading_progressbar)
    ContentLoadingProgressBar mItemLoadProgressBar;

    @BindView(R.id.preview_highlighted_view)
    ImageView mHighlightedAlbumImg;

    @BindView(R.id.preview_highlighted_view_holder)
    View mHighlightedViewHolder;

    @BindView(R.id.top_margin_guide)
    Guideline mTopMarginGuideline;

    @BindView(R.id.bottom_margin_guide)
    Guideline mBottomMarginGuideline;

    private PreviewListAdapter adapter;

    private GridLayoutManager layoutManager;

    /**
     * Screen-space rectangles of the laid-out cells, keyed by layout position; observeLayout
     * rebuilds them and findItemAt searches them with raw touch coordinates.
     */
    SparseArray<Rect> itemRects;

    /**
     * Last raw touch point, kept so that once the grid is laid out the item under the finger can
     * be selected without waiting for a new touch event.
     */
    Point touchPoint;

    private AnimatorSet animatorSet;

    /**
     * Positions the presenter reported as unplayable; they are never highlighted, and each one
     * triggers its toast only once.
     */
    private Set<Integer> disabledPositions;

    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;

    /**
     * True when the last setPreviewItems received exactly one item; findItemAt then maps every
     * touch to position 0.
     */
    private boolean singleItem;

    /**
     * System UI flags captured in setupContent, before onShown switches to fullscreen, so onHidden
     * can restore them.
     */
    private int initialSystemUiVisibility = -1;

    private MusicPreviewView presenter;

    public MusicPreviewAlbumView(Context context) {
        super(context);
        inflateContent();
    }

    @Override
    public void setPresenter(MusicPreviewView presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        final int action = event.getAction();
        // Raw coordinates are screen-based, matching the global rectangles stored in itemRects.
        touchPoint.set((int) event.getRawX(), (int) event.getRawY());
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A result of -1, when the finger is between or outside cells, clears the
                // highlight and stops playback.
                selectItem(findItemAt(event.getRawX(), event.getRawY()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling the gesture closes the whole preview.
                endPreview();
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void endPreview() {
        hide();
    }

    @Override
    protected void setupContent(View contentView) {
        ButterKnife.bind(this, contentView);

        // Starts transparent so showContent fades it in from 0.
        contentView.setAlpha(0);

        ((ConstraintLayout.LayoutParams) mTopMarginGuideline.getLayoutParams()).guideBegin = visibleFrame.top;
        // guideBegin was just set to visibleFrame.top; passing the params back through
        // setLayoutParams makes the guideline move on the next layout.
        mTopMarginGuideline.setLayoutParams(mTopMarginGuideline.getLayoutParams());

        mItemLoadProgressBar.setIndeterminate(true);
        mItemLoadProgressBar.getIndeterminateDrawable().setColorFilter(getResources()
                .getColor(R.color.green_face), PorterDuff.Mode.SRC_IN);

        // The grid starts with one column; setPreviewItems replaces this once items arrive.
        int initialSpanCount = 1;

        layoutManager = new GridLayoutManager(getContext(), initialSpanCount);

        adapter = new PreviewListAdapter();

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        itemRects = new SparseArray<>();
        touchPoint = new Point();
        disabledPositions = new HashSet<>(0);
        animatorSet = new AnimatorSet();

        // Captured here, before onShown applies fullscreen flags.
        initialSystemUiVisibility = getWindowSystemUiVisibility();

        int elevation = ResourceUtils.getDimensionPixelSize(R.dimen.highlight_elevation_z);
        ViewCompat.setElevation(mRecyclerView, elevation);
    }

    @Override
    public void show() {

        // super.show only posts the attach, so the list load below starts before the view is
        // actually in the window.
        super.show();

        if (presenter != null) {
            presenter.loadList();
        }
    }

    @Override
    public void hide() {

        // Playback stops right away, while the detach happens later in the posted runnable.
        super.hide();

        if (presenter != null) {
            presenter.stopPlayback();
        }
    }

    @Override
    protected void onShown() {
        if (!DeviceUtils.isFullscreenAvailable()) {
            return;
        }

        setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        // In portrait, the bottom guideline is raised by the navigation bar height so the grid
        // ends above that height.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            ((ConstraintLayout.LayoutParams) mBottomMarginGuideline.getLayoutParams()).guideEnd = SystemBarUtils
                    .getNavigationBarHeightFromMetrics();
            mBottomMarginGuideline.setLayoutParams(mBottomMarginGuideline.getLayoutParams());
        }
    }

    @Override
    protected void onHidden() {
        if (!DeviceUtils.isFullscreenAvailable()) {
            return;
        }

        setSystemUiVisibility(initialSystemUiVisibility);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.preview_dialog_grid_layout;
    }

    @Override
    protected void showContent(View contentView) {
        // Animates from the current alpha, so a fade interrupted midway continues from where it
        // stopped.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(contentView, "Alpha", contentView
                .getAlpha(), 1);

        alphaAnimator.setDuration(300);
        alphaAnimator.start();
    }

    @Override
    protected void hideContent(View contentView) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(contentView, "Alpha", contentView
                .getAlpha(), 0);

        alphaAnimator.setDuration(300);
        alphaAnimator.start();
    }

    @Override
    public void setPreviewItems(List<PreviewItem> items) {
        // At most 12 items are shown: 20 items keep the first 12, and 5 keep all 5. subList is a
        // view over items, not a copy.
        List<PreviewItem> subList = items.subList(0, Math.min(12, items.size()));

        // The column count becomes the grid's span count; the other value is passed on as the row
        // count for the width calculation.
        int spanCount = SpanCountHelper.getColumnCount(subList.size());
        int rowCount = SpanCountHelper.getSpanCount(subList.size());

        layoutManager.setSpanCount(spanCount);

        adapter.setTracks(subList);
        adapter.notifyDataSetChanged();

        mItemLoadProgressBar.hide();

        // Sizing is posted because the RecyclerView has not yet measured the new items.
        scheduleGridLayout(spanCount, rowCount);

        // singleItem is set on every call, so a later call with more items resets it.
        singleItem = subList.size() == 1;
    }

    private void scheduleGridLayout(int spanCount, int rowCount) {
        mRecyclerView.post(() -> layoutGrid(spanCount, rowCount));
    }

    private void layoutGrid(int spanCount, int rowCount) {
        // Zero height means the view has not been measured yet. The layout is retried after 10 ms
        // by posting again, and this repeats until the view has a height.
        if (mRecyclerView.getHeight() == 0) {
            mRecyclerView.postDelayed(() -> retryGridLayout(spanCount, rowCount), 10);
            return;
        }

        int height = mRecyclerHolder.getHeight() - mRecyclerHolder.getPaddingTop() - mRecyclerHolder
                .getPaddingBottom();
        // Content height beyond the holder's inner height, in pixels; positive when the rows do
        // not fit.
        int verticalOverflow = mRecyclerView.computeVerticalScrollRange() - height;

        // Example: 120 px of overflow with 3 columns and 4 rows gives 120*3/4 = 90 px; with no
        // overflow the offset is 0.
        int spaceOffset = verticalOverflow > 0 ? verticalOverflow * spanCount / rowCount : 0;

        int marginPixel = ResourceUtils.getDimensionPixelSize(R.dimen
                .highlight_item_grid_view_side_margin);

        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        // The width shrinks by the larger of that offset and the side margin: with a 40 px margin,
        // 90 px is subtracted, or 40 when nothing overflows. The subtraction starts from the
        // current width.
        params.width = mRecyclerView.getWidth() - Math.max(spaceOffset, marginPixel);

        mRecyclerView.setLayoutParams(params);
        mRecyclerView.setVisibility(VISIBLE);

        // Cell rectangles are read only after the resized grid finishes its next layout.
        observeLayout();
    }

    private void retryGridLayout(int spanCount, int rowCount) {
        scheduleGridLayout(spanCount, rowCount);
    }

    public void selectItem(final int position) {
        // Repeated MOVE events over the same cell return here, so the item is not restarted.
        if (selectedPosition == position) {
            return;
        }

        // Empty space or a disabled cell clears the highlight instead of playing.
        if (position == -1 || disabledPositions.contains(position)) {
            clearHighlight();
            return;
        }

        ViewUtils.setVisibility(View.VISIBLE, mTrackTitleHolder, mArtistName);

        selectedPosition = position;
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForLayoutPosition(position);
        // If no bound holder is found for the position, no highlight is drawn, but playItem below
        // is still called.
        if (viewHolder instanceof PreviewViewHolder) {
            PreviewViewHolder previewViewHolder = (PreviewViewHolder) viewHolder;

            // A selected holder already has its image. Otherwise, previewViewHolder.title is
            // loaded through MusicGlide and shown when the resource is ready.
            if (previewViewHolder.selected) {
                showHighlight(previewViewHolder.imageView.getDrawable(), position);
            } else {
                MusicGlide.with(getContext())
                        .load(previewViewHolder.title)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                                showHighlight(resource, position);
                            }
                        });
            }
        }

        if (presenter != null) {
            presenter.playItem(position);
        }
    }

    @Override
    public void clearHighlight() {
        mEqAnimationView.stopAnimation();

        // Resetting to -1 lets the next touch on any cell, including the same one, select it
        // again.
        selectedPosition = -1;

        ViewUtils.setVisibility(View.INVISIBLE, mTrackTitleHolder, mArtistName,
                mHighlightedViewHolder);

        if (presenter != null) {
            presenter.stopPlayback();
        }
    }

    private void showHighlight(Drawable image, int position) {
        mHighlightedAlbumImg.setImageDrawable(image);
        // The rectangle comes from itemRects, so this depends on observeLayout having recorded
        // this position.
        Rect rect = itemRects.get(position);

        // The holder is placed at the cell's screen-space left and top.
        mHighlightedViewHolder.setX(rect.left);
        mHighlightedViewHolder.setY(rect.top);
        mHighlightedViewHolder.setVisibility(View.VISIBLE);

        if (disabledPositions.contains(position)) {
            mEqAnimationView.setVisibility(View.INVISIBLE);
        } else {
            mEqAnimationView.setVisibility(View.VISIBLE);
        }

        // Cancel then start replays the scale-and-lift animation configured in animateHighlight
        // for each new selection.
        animatorSet.cancel();
        animatorSet.start();
    }

    @Override
    public void setItemDisabled(int position, int errorCode) {
        // Each position is disabled, and its toast shown, only once.
        if (disabledPositions.contains(position)) {
            return;
        }

        disabledPositions.add(position);

        // If this item is the current selection, only the EQ indicator is hidden; the highlight
        // stays.
        if (selectedPosition == position) {
            mEqAnimationView.setVisibility(View.INVISIBLE);
        }

        // Error code -2 selects the unsupported-type message; every other code keeps the default
        // message.
        int resId = R.string.warn_failed_no_right_or_isnt_adult;
        switch (errorCode) {
            case -2:
                resId = R.string.preview_unsupported_type;
                break;
        }

        // The previous toast is dismissed so that rapid failures show only the latest message.
        ToastUtils.dismissToast();
        ToastUtils.showResToast(resId);
    }

    @Override
    public void showPreview(PreviewItem item) {
        // A null item leaves the current title and artist text unchanged.
        if (item == null) {
            return;
        }

        mTrackTitle.setText(item.getTitle());
        mArtistName.setText(item.getArtistName());
    }

    @Override
    public void highlightItem(int playStatus) {
        // 1 starts the EQ animation, 0 stops it, and any other value is ignored.
        switch (playStatus) {
            case 1:
                mEqAnimationView.startAnimation();
                break;
            case 0:
                mEqAnimationView.stopAnimation();
                break;
        }
    }

    private void observeLayout() {

        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // The listener removes itself first, so it runs once per layoutGrid call.
                mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Rebuilt from scratch so rectangles from an earlier layout do not survive.
                itemRects = new SparseArray<>(mRecyclerView.getChildCount());

                for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                    // Child index i is used as the layout position, and getGlobalVisibleRect gives
                    // screen coordinates.
                    View view = mRecyclerView.findViewHolderForLayoutPosition(i).itemView;
                    Rect rect = new Rect();

                    view.getGlobalVisibleRect(rect);

                    itemRects.put(i, rect);

                    // The first cell sets the highlight image size and the scale-up: 5% for a lone
                    // item, 8% otherwise. For example, a 200 px cell grows to 216 px.
                    if (i == 0) {
                        resizeHighlight(rect);
                        float scaleDiff = mRecyclerView.getChildCount() == 1 ? 0.05f : 0.08f;
                        animateHighlight(scaleDiff);
                    }
                }

                // Selects whatever lies under the last touch, so a finger that is already down
                // when the grid appears gets its item.
                int position = findItemAt(touchPoint.x, touchPoint.y);
                selectItem(position);
            }
        });
    }

    private void animateHighlight(float scaleDiff) {
        int elevation = ResourceUtils.getDimensionPixelSize(R.dimen.highlight_elevation_z);

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mHighlightedViewHolder,
                "scaleX", 1 + scaleDiff);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mHighlightedViewHolder,
                "scaleY", 1 + scaleDiff);
        // Lifts the holder by the same dimension used for the grid's elevation in setupContent.
        ObjectAnimator translateZ = ObjectAnimator.ofFloat(mHighlightedViewHolder,
                "translationZ", elevation);

        animatorSet.setDuration(250);
        // Only configures the shared set; showHighlight starts it.
        animatorSet.play(animatorX).with(animatorY).with(translateZ);
    }

    private void resizeHighlight(Rect rect) {
        // Matches the highlight image to the cell size, so the scale animation grows it from the
        // cell's own size.
        ViewGroup.LayoutParams params = mHighlightedAlbumImg.getLayoutParams();
        params.width = rect.width();
        params.height = rect.height();
        mHighlightedAlbumImg.setLayoutParams(params);
    }

    /**
     * Returns the key of the first recorded cell that contains the point, or -1 when no cell does
     * or before any layout.
     */
    private int findItemAt(float x, float y) {
        // a single item is selected wherever the touch is
        if (itemRects.size() > 0 && singleItem) {
            return 0;
        }

        for (int i = 0; i < itemRects.size(); i++) {
            int key = itemRects.keyAt(i);
            if (itemRects.get(key).contains((int) x, (int) y)) {
                return key;
            }
        }

        return -1;
    }
}
