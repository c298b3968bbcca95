/*
 * Links a scrollable list header to a RecyclerView and to an optional title bar. The scroll
 * listener, exposed through getTarget, records the first visible child's adapter position, top and
 * height in inherited fields. Unless the list rests at its very top, it then passes the child's
 * bottom edge and an inset to headerView.onScrolled. Scroll-state updates from the parent class
 * fade the title text out as parallaxRatio grows. Title-bar clicks are forwarded to whichever
 * listener was set.
 */
package com.nhn.android.music.view.component;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;

public class HeaderViewController extends ScrollableHeaderHolder implements OnTitleClickListener
{
    private final TitleViewHelper titleController;
    private OnTitleClickListener listener;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int scrollState)
        {
            // Stores the RecyclerView scroll state (0 is SCROLL_STATE_IDLE) in pinnedHeight;
            // isAtTop reads it back.
            pinnedHeight = scrollState;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            if (recyclerView == null)
            {
                return;
            }
            if (recyclerView.getChildCount() == 0 || !recyclerView.isEnabled())
            {
                return;
            }
            // Child 0 is the topmost attached view, so its adapter position and top show how far
            // the list has scrolled.
            ViewGroup child = (ViewGroup) recyclerView.getChildAt(0);
            currentOffset = recyclerView.getChildAdapterPosition(child);
            minOffset = child.getTop();
            maxOffset = child.getHeight();
            // Idle at position 0 with its top at 0 means nothing has moved, so the header isn't
            // updated.
            if (isAtTop())
            {
                return;
            }
            int topInset = 0;
            if (child.getId() == R.id.recyclerview_header_id && child.getChildCount() > 1)
            {
                View controlChild = child.getChildAt(0);
                final int controlChildId = controlChild.getId();
                if (controlChildId == R.id.scrollable_header_touch_dispatch_view)
                {
                    // The inset is the header's height minus the touch-dispatch view's height,
                    // e.g. 600 - 450 = 150; otherwise it stays 0.
                    topInset = child.getHeight() - controlChild.getHeight();
                }
            }
            headerView.onScrolled(child.getBottom(), topInset, currentOffset);

        }

        private boolean isAtTop()
        {
            return pinnedHeight == 0 && currentOffset == 0 && minOffset == 0;
        }
    };

    @Override
    public Object getTarget()
    {
        return getScrollListenerImpl();
    }

    public HeaderViewController(Fragment fragment, View header)
    {
        super(header);
        // Without a title view, the click listener and initial alpha are skipped, but setTitle
        // still reaches the helper if one exists.
        titleController = TitleViewHelper.ofFragment(fragment).bindTitleView(header, R.id.layout_titleview);
        if (!hasTitleView())
        {
            return;
        }
        titleController.setClickListener(this);
        // Title text starts fully transparent and stays hidden until the first onScrollState sets
        // its alpha.
        resetTitleAlpha(titleController.getTitleView());
    }

    public void resetTitleAlpha(@NonNull TitleView titleView)
    {
        if (titleView.getTextContainer() != null)
        {
            ViewCompat.setAlpha(titleView.getTextContainer(), 0);
        }
    }

    public void applyTitleAlpha(@NonNull TitleView titleView, float progress)
    {
        if (titleView.getTextContainer() != null)
        {
            // Alpha falls five times as fast as progress and stops at 0: progress 0.1 gives 0.5,
            // and 0.2 or more hides the text.
            float textProgress = Math.max(1F - (progress * 5), 0F);
            ViewCompat.setAlpha(titleView.getTextContainer(), textProgress);
        }
    }

    public boolean hasTitleView()
    {
        return titleController != null && titleController.getTitleView() != null;
    }

    @Override
    public final void onScrollState(boolean barStopped, float progress, float parallaxRatio)
    {
        // The parent's handling runs first; the title fade is added only when a title view is
        // bound.
        super.onScrollState(barStopped, progress, parallaxRatio);
        if (!hasTitleView())
        {
            return;
        }
        applyTitleAlpha(titleController.getTitleView(), parallaxRatio);
    }

    public RecyclerView.OnScrollListener getScrollListenerImpl()
    {
        return scrollListener;
    }

    public void setTitle(CharSequence title)
    {
        if (titleController != null)
        {
            titleController.setTitle(title);
        }
    }

    public void setTitleWithColor(CharSequence title, @ColorInt int color)
    {
        if (titleController != null)
        {
            titleController.setTitleColor(color);
        }
        setTitle(title);
    }

    public void setListener(OnTitleClickListener listener)
    {
        this.listener = listener;
    }

    public TitleViewHelper getTitleController()
    {
        return titleController;
    }

    @Override
    public boolean onClick(TitleView.ItemType it)
    {
        // False when no listener is set, so the click is reported as unhandled.
        return listener != null && listener.onClick(it);
    }

}
