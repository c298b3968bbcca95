/*
 * Draws a section index bar along the right edge of an ExpandableFilterGroupListView and turns
 * touches on it into group selections. The section labels and their group positions come from the
 * list's adapter when it implements SectionIndexer. Visibility runs through a Handler-driven state
 * machine: 0 hidden, 1 fading in, 2 fully shown, 3 holding for one second and then fading out.
 * Alpha is stepped every 10 ms, and the list is invalidated on each step. The owning list must
 * forward draw, onTouchEvent and onSizeChanged, and call show, hide or release as its scrolling
 * changes.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.SectionIndexer;

import com.nhn.android.music.playlist.ui.single.ExpandableFilterGroupListView;
import com.nhn.android.music.utils.Logger2;

public class IndexableScroller
{

    private static final String TAG = "at";

    private float density;

    private float scaledDensity;

    private float barWidth;

    private float padding;

    private float smallPadding;

    private int viewWidth;

    private int viewHeight;

    /**
     * One of 0 to 3 as above; change it only through setState so the pending fade message matches.
     */
    int state = 0;

    /**
     * Fade level from 0 to 1, scaling the bar and label paint alpha.
     */
    float alpha;

    private RectF bounds;

    /**
     * -1 while no section is touched; otherwise an index into sections.
     */
    private int selectedIndex = -1;

    private boolean touching = false;

    ExpandableFilterGroupListView listView = null;

    private SectionIndexer sectionIndexer = null;

    private String[] sections = null;

    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (state)
            {
                case 1:
                    // Each tick closes a fifth of the gap to 1: 0, 0.2, 0.36, 0.488 and so on,
                    // passing 0.9 after 11 ticks, about 110 ms.
                    alpha += (1f - alpha) * 0.2;
                    if (alpha > 0.9)
                    {
                        alpha = 1;
                        setState(2);
                    }

                    listView.invalidate();
                    // After the switch to state 2, this tick still queues one more message, which
                    // moves state 2 on to 3 and so starts the one-second hold.
                    scheduleFade(10);
                    break;
                case 2:
                    setState(3);
                    break;
                case 3:
                    // Each tick removes a fifth of alpha; from 1 it drops below 0.1 after 11 ticks
                    // (0.8^11 is about 0.086).
                    alpha -= alpha * 0.2;
                    if (alpha < 0.1)
                    {
                        alpha = 0;
                        // In state 0 the message queued just below finds no matching case, which
                        // ends the loop.
                        setState(0);
                    }

                    listView.invalidate();
                    scheduleFade(10);
                    break;
            }
        }
    };

    public IndexableScroller(Context context, ExpandableFilterGroupListView listView)
    {
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

        this.listView = listView;
        setAdapter(this.listView.getExpandableListAdapter());

        // Sizes are dp scaled to pixels, e.g. density 2 gives a 40 px bar with 20 px padding and
        // 10 px smallPadding.
        barWidth = 20 * density;
        padding = 10 * density;
        smallPadding = 5 * density;
        // Measured sizes are 0 if the list hasn't been measured yet; onSizeChanged rebuilds bounds
        // once it has.
        viewWidth = listView.getMeasuredWidth();
        viewHeight = listView.getMeasuredHeight();
        bounds = new RectF(viewWidth - padding - barWidth, padding, viewWidth - padding, viewHeight - padding);
    }

    public void draw(Canvas canvas)
    {
        if (state == 0)
        {
            return;
        }

        try
        {
            // With 8 or fewer sections the bar isn't drawn at all.
            if (sections != null && sections.length > 8)
            {
                Paint barPaint = new Paint();
                barPaint.setColor(Color.GRAY);
                // The bar's fill peaks at alpha 64 of 255, while the labels below fade up to fully
                // opaque.
                barPaint.setAlpha((int) (64 * alpha));
                barPaint.setAntiAlias(true);
                canvas.drawRoundRect(bounds, 5 * density, 5 * density, barPaint);

                if (selectedIndex >= 0)
                {
                    Paint selectedIndexBoxPaint = new Paint();
                    selectedIndexBoxPaint.setColor(Color.BLACK);
                    selectedIndexBoxPaint.setAlpha(96);
                    selectedIndexBoxPaint.setAntiAlias(true);
                    selectedIndexBoxPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));

                    Paint selectedIndexTextPaint = new Paint();
                    selectedIndexTextPaint.setColor(Color.WHITE);
                    selectedIndexTextPaint.setAntiAlias(true);
                    selectedIndexTextPaint.setTextSize(50 * scaledDensity);
                    float selectedIndexWidth = selectedIndexTextPaint.measureText(sections[selectedIndex]);

                    // The preview box is square, sized to the 50sp text height plus smallPadding
                    // above and below, and centred in the view.
                    float selectedIndexSize = smallPadding * 2 + selectedIndexTextPaint.descent()
                            - selectedIndexTextPaint.ascent();
                    RectF selectedIndexBounds = new RectF((this.viewWidth - selectedIndexSize) / 2,
                            (this.viewHeight - selectedIndexSize) / 2, (this.viewWidth - selectedIndexSize) / 2
                                    + selectedIndexSize, (this.viewHeight - selectedIndexSize) / 2
                                    + selectedIndexSize);
                    canvas.drawRoundRect(selectedIndexBounds, 5 * this.density, 5 * this.density,
                            selectedIndexBoxPaint);
                    canvas.drawText(sections[selectedIndex], selectedIndexBounds.left
                            + (selectedIndexSize - selectedIndexWidth) / 2 - 1, selectedIndexBounds.top + smallPadding
                            - selectedIndexTextPaint.ascent() + 1, selectedIndexTextPaint);
                }

                Paint indexPaint = new Paint();
                indexPaint.setColor(Color.WHITE);
                indexPaint.setAlpha((int) (255 * alpha));
                indexPaint.setAntiAlias(true);
                indexPaint.setTextSize(12 * this.scaledDensity);

                // The bar's height, less padding at top and bottom, is split into equal slots with
                // one label centred in each; getSectionForY uses the same split.
                float sectionHeight = (bounds.height() - 2 * padding) / sections.length;
                float paddingTop = (sectionHeight - (indexPaint.descent() - indexPaint.ascent())) / 2;
                for (int i = 0; i < sections.length; i++)
                {
                    float paddingLeft = (barWidth - indexPaint.measureText(sections[i])) / 2;
                    canvas.drawText(sections[i], bounds.left + paddingLeft, bounds.top + padding + i * sectionHeight
                            + paddingTop - indexPaint.ascent(), indexPaint);
                }
            }
        }
        catch (Exception exception)
        {

            // A drawing failure is logged, leaving this frame's index partly drawn rather than
            // failing the list's draw.
            Logger2.error(TAG, Log.getStackTraceString(exception));
        }
    }

    public boolean onTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // A press on the visible bar holds it fully shown, cancels any fade and jumps to
                // the touched section's group; the event is consumed.
                if (state != 0 && isInside(ev.getX(), ev.getY()))
                {
                    setState(2);
                    touching = true;
                    selectedIndex = getSectionForY(ev.getY());
                    listView.setSelectedGroup(sectionIndexer.getPositionForSection(selectedIndex));
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a touch has begun on the bar, every move is consumed, but the selection
                // follows only while the finger stays over the bar.
                if (touching)
                {
                    if (isInside(ev.getX(), ev.getY()))
                    {
                        selectedIndex = getSectionForY(ev.getY());
                        listView.setSelectedGroup(sectionIndexer.getPositionForSection(selectedIndex));
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touching)
                {
                    touching = false;
                    selectedIndex = -1;
                }
                // Lifting the finger starts the one-second hold before fading; ACTION_UP itself is
                // never consumed.
                if (state == 2)
                {
                    setState(3);
                }
                break;
        }

        return false;
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        this.viewWidth = w;
        this.viewHeight = h;
        bounds = new RectF(this.viewWidth - padding - barWidth, padding, this.viewWidth - padding, this.viewHeight
                - padding);
    }

    public void show()
    {
        // From hidden this fades in; during a hold or fade-out it snaps back to full alpha and
        // restarts the one-second hold. States 1 and 2 are left as they are.
        if (state == 0)
        {
            setState(1);
        }
        else if (state == 3)
        {
            setState(3);
        }
    }

    /**
     * A fast fling shows the bar so the index can be used instead of flinging further.
     */
    public void onFastFling()
    {
        show();
    }

    /**
     * Drops any pending fade message when the list stops using this scroller.
     */
    public void release()
    {
        // State 0 also hides the bar, since draw returns early.
        setState(0);
    }

    public void hide()
    {
        // Only a fully shown bar is sent to fade; a bar still fading in reaches state 2 and then
        // fades on its own.
        if (state == 2)
        {
            setState(3);
        }
    }

    public void setAdapter(ExpandableListAdapter adapter)
    {
        // An adapter without SectionIndexer leaves the previous indexer and sections in place.
        // getSections must return a String[], or the cast throws ClassCastException.
        if (adapter instanceof SectionIndexer)
        {
            sectionIndexer = (SectionIndexer) adapter;
            sections = (String[]) sectionIndexer.getSections();
        }
    }

    private void setState(int state)
    {
        // Out-of-range values are ignored, keeping the current state.
        if (state < 0 || state > 3)
        {
            return;
        }

        this.state = state;
        switch (this.state)
        {
            case 0:
                handler.removeMessages(0);
                break;
            case 1:
                alpha = 0;
                // Starts the fade-in tick at once, from fully transparent.
                scheduleFade(0);
                break;
            case 2:
                handler.removeMessages(0);
                break;
            case 3:
                alpha = 1;
                // Holds full alpha for 1000 ms before the first fade-out tick.
                scheduleFade(1000);
                break;
        }
    }

    private boolean isInside(float x, float y)
    {
        try
        {
            // Only the left edge and the vertical extent are checked, so the padding strip right
            // of the bar also counts as inside.
            return (x >= bounds.left && y >= bounds.top && y <= bounds.top + bounds.height());
        }
        catch (Exception exception)
        {
            Logger2.error(TAG, Log.getStackTraceString(exception));
        }

        return false;
    }

    private int getSectionForY(float y)
    {
        if (sections == null || sections.length == 0)
        {
            return 0;
        }

        // Example at density 1 with a 510 px high view: bounds run from 10 to 500, slots start at
        // 20, and each of 10 sections gets 47 px, so y 120 maps to (120 - 20) / 47 = 2. Points
        // above the first slot give 0, and points at or past the last slot's end give the last
        // index.
        if (y < bounds.top + padding)
        {
            return 0;
        }
        else if (y >= bounds.top + bounds.height() - padding)
        {
            return sections.length - 1;
        }
        else
        {
            return (int) ((y - bounds.top - padding) / ((bounds.height() - 2 * padding) / sections.length));
        }
    }

    private void scheduleFade(long duration)
    {
        // Removing first keeps at most one tick queued, so a new schedule replaces any earlier
        // one.
        handler.removeMessages(0);
        handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + duration);
    }
}
