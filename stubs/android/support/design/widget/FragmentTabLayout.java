/*
 * Control starts at setupWithViewPager, which must come after the pager has its adapter, since the
 * adapter is read only then and watched for changes. Each adapter change rebuilds every tab and
 * keeps the selection by tag. A tap selects with fromUser true and moves the pager. A page change
 * selects with fromUser false, and the resulting page event finds the position already selected,
 * so it does not come back as a second selection.
 */
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement of the maker's tab layout kept in the design support package (not served): a
 * scrollable row of text tabs over a ViewPager. Tabs come from the pager's adapter (titles, and
 * tags, descriptions and the initially selected tab from PagerAdapterAddition), follow the page,
 * tell an OnTabSelectedListener about selections and draw an indicator under the selected tab.
 */
public class FragmentTabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = TabLayout.MODE_SCROLLABLE;
    public static final int MODE_FIXED = TabLayout.MODE_FIXED;
    public static final int GRAVITY_FILL = TabLayout.GRAVITY_FILL;
    public static final int GRAVITY_CENTER = TabLayout.GRAVITY_CENTER;

    /** What the pager adapter tells about each tab beside its title. */
    public interface PagerAdapterAddition {
        String getDesc(int position);

        String getTag(int position);

        boolean isSelect(int position);
    }

    /** Told when a tab is selected, unselected or selected again. */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** Keeps the selected tab in step with the pager's page. */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final FragmentTabLayout tabLayout;

        public TabLayoutOnPageChangeListener(FragmentTabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Tab tab = tabLayout.getTabAt(position);
            if (tab != null && tabLayout.getSelectedTabPosition() != position) {
                tabLayout.selectTab(tab, false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /** One tab: its title, tag and place in the row. */
    public final class Tab {
        private final TextView view;
        private CharSequence text;
        private String tag;
        private int position;

        Tab(CharSequence text, String tag) {
            this.text = text;
            this.tag = tag;
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            view.setText(text);
            view.setOnClickListener(v -> selectTab(this, true));
        }

        public int getPosition() {
            return position;
        }

        public CharSequence getText() {
            return text;
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            view.setText(text);
            return this;
        }

        public String getTag() {
            return tag;
        }

        public Tab setContentDescription(CharSequence description) {
            view.setContentDescription(description);
            return this;
        }

        public boolean isSelected() {
            return getSelectedTabPosition() == position;
        }

        public void select() {
            selectTab(this, true);
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final LinearLayout strip;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromAdapter();
        }

        @Override
        public void onInvalidated() {
            populateFromAdapter();
        }
    };
    private int mode = MODE_FIXED;
    private int gravity = GRAVITY_FILL;
    private ColorStateList textColors;
    private float textSizePx;
    private int selectedPosition = -1;
    private OnTabSelectedListener tabSelectedListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;

    public FragmentTabLayout(Context context) {
        this(context, null);
    }

    public FragmentTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FragmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        indicatorPaint.setColor(Color.BLACK);
        strip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                if (selectedPosition >= 0 && selectedPosition < getChildCount()) {
                    View selected = getChildAt(selectedPosition);
                    canvas.drawRect(selected.getLeft(), getHeight() - indicatorHeight, selected.getRight(), getHeight(),
                            indicatorPaint);
                }
            }
        };
        strip.setOrientation(LinearLayout.HORIZONTAL);
        strip.setWillNotDraw(false);
        super.addView(strip, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textSizePx = new TextView(context).getTextSize();
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        applyLayout();
    }

    public void setTabGravity(int gravity) {
        this.gravity = gravity;
        applyLayout();
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        textColors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selectedColor, normalColor});
        for (Tab tab : tabs) {
            tab.view.setTextColor(textColors);
        }
    }

    /** Text size in pixels. */
    public void setTabTextSize(int textSize) {
        textSizePx = textSize;
        for (Tab tab : tabs) {
            tab.view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        strip.invalidate();
    }

    public void setTabStripContainerPadding(int left, int top, int right, int bottom) {
        strip.setPadding(left, top, right, bottom);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    /** The pager listener setupWithViewPager installs; a TabLayoutOnPageChangeListener by default. */
    public void setOnPageChangedListener(ViewPager.OnPageChangeListener listener) {
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        if (viewPager != null && listener != null) {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        viewPager = pager;
        pagerAdapter = pager != null ? pager.getAdapter() : null;
        if (pager == null) {
            return;
        }
        if (pageChangeListener == null) {
            pageChangeListener = new TabLayoutOnPageChangeListener(this);
        }
        pager.addOnPageChangeListener(pageChangeListener);
        if (pagerAdapter != null) {
            pagerAdapter.registerDataSetObserver(adapterObserver);
        }
        populateFromAdapter();
    }

    private void populateFromAdapter() {
        String selectedTag = selectedPosition >= 0 && selectedPosition < tabs.size() ? tabs.get(selectedPosition).tag : null;
        tabs.clear();
        strip.removeAllViews();
        selectedPosition = -1;
        if (pagerAdapter == null) {
            return;
        }
        PagerAdapterAddition addition = pagerAdapter instanceof PagerAdapterAddition ? (PagerAdapterAddition) pagerAdapter : null;
        int select = -1;
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Tab tab = new Tab(pagerAdapter.getPageTitle(i), addition != null ? addition.getTag(i) : String.valueOf(i));
            if (addition != null) {
                tab.setContentDescription(addition.getDesc(i));
                if (select < 0 && addition.isSelect(i)) {
                    select = i;
                }
            }
            if (selectedTag != null && selectedTag.equals(tab.tag)) {
                select = i;
            }
            addTab(tab);
        }
        applyLayout();
        if (select < 0 && viewPager != null) {
            select = viewPager.getCurrentItem();
        }
        if (select >= 0 && select < tabs.size()) {
            selectTab(tabs.get(select), true);
        }
    }

    private void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        if (textColors != null) {
            tab.view.setTextColor(textColors);
        }
        tab.view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tab.view.setPadding(padding, padding, padding, padding);
        strip.addView(tab.view);
    }

    private void applyLayout() {
        boolean fill = mode == MODE_FIXED && gravity == GRAVITY_FILL;
        setFillViewport(mode == MODE_FIXED);
        strip.setGravity(gravity == GRAVITY_CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        for (Tab tab : tabs) {
            LinearLayout.LayoutParams params = fill
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tab.view.setLayoutParams(params);
        }
    }

    void selectTab(Tab tab, boolean fromUser) {
        int previous = selectedPosition;
        if (previous == tab.position) {
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabReselected(tab);
            }
            return;
        }
        if (previous >= 0 && previous < tabs.size()) {
            tabs.get(previous).view.setSelected(false);
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabUnselected(tabs.get(previous));
            }
        }
        selectedPosition = tab.position;
        tab.view.setSelected(true);
        strip.invalidate();
        animateToTab(tab.position);
        if (tabSelectedListener != null) {
            tabSelectedListener.onTabSelected(tab);
        }
        if (fromUser && viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
    }

    /** Scrolls the row so the tab at the position is centred as far as the row allows. */
    public void animateToTab(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        View view = tabs.get(position).view;
        if (view.getWidth() == 0) {
            // Not laid out yet (or hidden): try again once, after the tab's next layout.
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    v.removeOnLayoutChangeListener(this);
                    animateToTab(position);
                }
            });
            return;
        }
        smoothScrollTo(view.getLeft() + view.getWidth() / 2 - getWidth() / 2, 0);
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }
}
