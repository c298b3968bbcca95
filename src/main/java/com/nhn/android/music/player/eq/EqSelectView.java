/*
 * A two-page equalizer preset picker: it inflates its own layout, hosts a ViewPager whose first
 * page lists platform presets and whose second lists user presets, and keeps two text tabs and a
 * sliding bar in step with the pager. Tab clicks go through selectTab, and swipes go through the
 * page-change listener. Both end in setCurrentTab followed by updateTabColors, so currentTab is
 * the state that the colors, the bar position and the click guards all read. Row taps and the
 * close button report to an optional EqualizerController listener, and each call to it is
 * null-checked.
 */
package com.nhn.android.music.player.eq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playback.PlaybackService;
import com.nhn.android.music.playback.multitracker.EqualizerAdapter;
import com.nhn.android.music.playback.multitracker.EqualizerPreset;

import java.util.ArrayList;
import java.util.List;

public class EqSelectView extends LinearLayout {

    Context context;

    private View rootView;
    private ImageView closeButton;

    /**
     * Holds 0 for the platform tab and 1 for the user tab, though syncScrollBar and
     * updateTabColors treat any nonzero value as the user tab.
     */
    int currentTab = 0;
    private TextView defaultTab;
    private TextView userTab;
    private ViewPager pager;
    private EqPagerAdapter adapter;
    private LinearLayout scrollBarContainer;
    private View scrollBar;

    /**
     * May be null; every caller checks it before use.
     */
    EqualizerController listener;

    public EqSelectView(Context context) {
        super(context);

        initView(context);
    }

    public EqSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    @SuppressLint("NewApi")
    public EqSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    public void setListener(EqualizerController listener) {
        this.listener = listener;
    }

    /**
     * All three constructors end here. The order matters: scrollBarContainer and scrollBar must be
     * found before syncScrollBar runs, and rootView is added to this layout only after it is fully
     * wired.
     */
    private void initView(final Context context) {
        this.context = context;
        rootView = View.inflate(this.context, R.layout.equalizer_select_layout, null);

        closeButton = (ImageView) rootView.findViewById(R.id.eq_edit_close_btn);
        FrameLayout listLayout = (FrameLayout) rootView.findViewById(R.id.eq_select_con);
        // Returning true consumes every touch on the list container, so the event is not handed on
        // from there.
        listLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        initPlayback();

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 세팅화면 닫기
                setVisibility(GONE);

                if (listener != null) {
                    // Closing also sends an empty preset key to the listener.
                    listener.setPreset("");
                }
            }
        });

        pager = (ViewPager) rootView.findViewById(R.id.eq_edit_pager);
        adapter = new EqPagerAdapter(this, this.context);
        pager.setAdapter(adapter);
        pager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
            }
        });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
                updateTabColors();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A zero pixel offset means the pager is at rest. Without this early return,
                // resting on page 1 would report offset 0 and pull the bar back to the left edge.
                if (positionOffsetPixels == 0) {
                    return;
                }

                // 스크롤 수치
                moveScrollBar(positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                }
                // 이동이 멈춘 경우
                else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // 스크롤바 위치 재설정
                    syncScrollBar();
                }
            }
        });

        defaultTab = (TextView) rootView.findViewById(R.id.eq_edit_tab_default);
        defaultTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already active does nothing, so no click event is logged
                // either.
                if (currentTab == 0) return;

                selectTab(0, true);
                NClickSender.getInstance().requestClick("peq.pre");
            }
        });
        userTab = (TextView) rootView.findViewById(R.id.eq_edit_tab_usersetting);
        userTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab == 1) return;

                selectTab(1, true);
                NClickSender.getInstance().requestClick("peq.my");
            }
        });

        scrollBarContainer = (LinearLayout) rootView.findViewById(R.id.scroll_bar_range_con);
        scrollBar = rootView.findViewById(R.id.horizontal_scroll_bar);
        syncScrollBar();

        addView(rootView);
    }

    /**
     * Tab 0 places the bar at the left end and any other tab at the right end.
     */
    final void syncScrollBar() {
        if (currentTab == 0) {
            moveScrollBar(0.0f);
        } else {
            moveScrollBar(1.0f);
        }
    }

    private void moveScrollBar(float offset) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scrollBar.getLayoutParams();
        // The free travel is the container's measured width minus the bar's width. For example, a
        // 300 px container with a 100 px bar at offset 0.5 gives a leftMargin of 100. This assumes
        // the bar's width is a fixed pixel size and that its parent uses FrameLayout parameters.
        layoutParams.leftMargin = (int) ((scrollBarContainer.getMeasuredWidth() - layoutParams.width) * offset);
        scrollBar.setLayoutParams(layoutParams);
    }

    /**
     * Highlights the active tab. Switching to the user tab also reloads both preset lists, so user
     * presets edited elsewhere appear.
     */
    protected void updateTabColors() {
        if (currentTab == 0) {
            defaultTab.setTextColor(context.getResources().getColor(R.color.eq_green_color));
            userTab.setTextColor(context.getResources().getColor(R.color.eq_sub_text_color));
        } else {
            defaultTab.setTextColor(context.getResources().getColor(R.color.eq_sub_text_color));
            userTab.setTextColor(context.getResources().getColor(R.color.eq_green_color));

            adapter.resetPages();
        }

        initPlayback();
    }

    final void setCurrentTab(int tabNum) {
        currentTab = tabNum;
    }

    public void refreshPages() {
        adapter.resetPages();
    }

    /**
     * Any pageNum other than 0 selects page 1. setCurrentItem may also fire onPageSelected, and
     * refresh calls updateTabColors again, so the colors and lists can be updated more than once
     * per call.
     */
    public void selectTab(int pageNum, boolean needSmoothScroll) {
        setCurrentTab(pageNum);

        if (pageNum == 0) {
            pager.setCurrentItem(0, needSmoothScroll);
        } else {
            pager.setCurrentItem(1, needSmoothScroll);
        }
        updateTabColors();

        refresh();

        // A smooth scroll moves the bar through onPageScrolled, but a jump produces no scroll
        // offsets, so the bar must be placed directly.
        if (!needSmoothScroll) {
            syncScrollBar();
        }

        setVisibility(View.VISIBLE);
    }

    /**
     * Reloads both adapters from the player's current state, then tells the pager its data
     * changed.
     */
    public void refresh() {
        updateTabColors();
        refreshPages();
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks the service singleton for its playback manager without keeping the result; it runs at
     * startup and on every tab color update.
     */
    void initPlayback() {
        PlaybackService.getInstance().getPlaybackManager();
    }

    /**
     * Page 0 lists the platform presets (chosen by index), page 1 the user presets (chosen by key)
     * under an edit entry; the current preset's row is shown selected.
     */
    static class EqPagerAdapter extends PagerAdapter {
        final EqSelectView owner;
        private final Context context;
        /**
         * One adapter per pager position, created once, so list data survives when the pager
         * destroys and recreates a page view.
         */
        private final PresetListAdapter[] pages = new PresetListAdapter[2];

        EqPagerAdapter(EqSelectView owner, Context context) {
            this.owner = owner;
            this.context = context;
            pages[0] = new PresetListAdapter(false);
            pages[1] = new PresetListAdapter(true);
        }

        void resetPages() {
            for (PresetListAdapter page : pages) {
                page.reload();
            }
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ListView itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final PresetListAdapter page = pages[position];
            // A fresh ListView is built on each instantiation but bound to the long-lived adapter
            // for that position.
            ListView listView = new ListView(context);
            if (page.user) {
                View editRow = LayoutInflater.from(context).inflate(R.layout.list_picker_item, listView, false);
                ((TextView) editRow.findViewById(R.id.title)).setText(R.string.edit_btn);
                editRow.setOnClickListener(v -> {
                    if (owner.listener != null) {
                        owner.listener.reset();
                    }
                });
                // The header is registered as not selectable, so taps on it go only to its own
                // click listener, which asks the controller to reset, and never reach the item
                // listener.
                listView.addHeaderView(editRow, null, false);
            }
            listView.setAdapter(page);
            listView.setOnItemClickListener((AdapterView<?> parent, View view, int pos, long id) -> {
                // List positions count header rows. On the user page, which has one header,
                // tapping position 1 gives index 0, the first user preset; on the platform page
                // the index equals the position.
                int index = pos - listView.getHeaderViewsCount();
                if (owner.listener == null || index < 0 || index >= page.getCount()) {
                    return;
                }
                if (page.user) {
                    owner.listener.setPreset(page.keys.get(index));
                } else {
                    // The platform page passes the row index, narrowed to short, to setBandLevel.
                    owner.listener.setBandLevel((short) index);
                }
                // Reloading re-reads the player's current preset name, so the highlighted row
                // follows the choice just made.
                page.reload();
            });
            container.addView(listView);
            return listView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; the adapter stays in pages for reuse.
            container.removeView((View) object);
        }

        class PresetListAdapter extends BaseAdapter {
            final boolean user;
            /**
             * Parallel to names. keys holds the values matched against the player's current preset
             * name, and names holds the display text.
             */
            final List<String> keys = new ArrayList<>();
            private final List<String> names = new ArrayList<>();
            /**
             * -1 means no row matches the current preset, so no row is drawn selected.
             */
            private int selected = -1;

            PresetListAdapter(boolean user) {
                this.user = user;
                // Filling the list in the constructor requires the multi-tracker player to be
                // available when the pager adapter is created.
                reload();
            }

            void reload() {
                EqualizerAdapter equalizer = PlaybackControl.getMultiTrackerPlayer();
                keys.clear();
                names.clear();
                selected = -1;
                String current = equalizer.getPresetName();
                if (user) {
                    ArrayList<String> presetKeys = equalizer.getPresetNames();
                    if (presetKeys != null) {
                        for (String key : presetKeys) {
                            EqualizerPreset preset = equalizer.getPreset(key);
                            keys.add(key);
                            // If the player returns no preset for a key, the key itself is shown.
                            names.add(preset != null ? preset.getName() : key);
                        }
                    }
                } else {
                    // The platform page lists one row per entry from 0 to getNumBands() minus 1,
                    // using the same string as both key and label.
                    for (short i = 0; i < equalizer.getNumBands(); i++) {
                        String name = equalizer.getBandName(i);
                        keys.add(name);
                        names.add(name);
                    }
                }
                if (current != null) {
                    // indexOf picks the first match, so with duplicate keys only the earliest row
                    // is highlighted.
                    selected = keys.indexOf(current);
                }
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                return names.size();
            }

            @Override
            public Object getItem(int position) {
                return names.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(context).inflate(R.layout.list_picker_item, parent, false);
                TextView title = (TextView) view.findViewById(R.id.title);
                title.setText(names.get(position));
                // Set on every bind, because a recycled convertView may still carry the selected
                // state of another row.
                view.setSelected(position == selected);
                return view;
            }
        }
    }
}
