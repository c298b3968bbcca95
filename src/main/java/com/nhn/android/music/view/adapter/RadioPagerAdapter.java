/*
 * Builds the pages of a horizontal station pager from a flat list of stations, each page a row of
 * equal-width cells filled in list order. Pager positions are mapped back to page indexes by
 * modulo, so many positions produce the same page content; instantiateItem builds one page per
 * position and destroyItem removes it. setItems only replaces the list. The pager shows the new
 * stations once notifyDataSetChanged makes it drop every page, because getItemPosition never keeps
 * one.
 */
package com.nhn.android.music.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.RadioStation;
import com.nhn.android.music.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of radio stations, three square cells a page. With more than one page the pager goes
 * round: it offers many repeats of the pages and starts in their middle, and every position maps
 * back to its page index.
 */
public class RadioPagerAdapter extends PagerAdapter {

    private static final int ITEMS_PER_PAGE = 3;
    private static final int LOOP_COUNT = 1000;

    private final Context context;
    private final List<RadioStation> items = new ArrayList<>();
    private PagerItemClickListener itemClickListener;

    public RadioPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the stations; null leaves the adapter empty. It does not notify the pager itself.
     */
    public void setItems(List<RadioStation> stations) {
        items.clear();
        if (stations != null) {
            items.addAll(stations);
        }
    }

    public void setOnPagerItemClickListener(PagerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public int getItemCount() {
        return items.size();
    }

    public int indexOf(RadioStation station) {
        return items.indexOf(station);
    }

    public int getPageCount() {
        // Ceiling division: 7 stations give (7 + 2) / 3 = 3 pages, 6 give 2, and none give 0.
        return (items.size() + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE;
    }

    public int getPageIndex(int position) {
        int pageCount = getPageCount();
        // With 3 pages, position 1501 maps to page 1501 % 3 = 1. With no pages every position maps
        // to page 0 instead of dividing by zero.
        return pageCount == 0 ? 0 : position % pageCount;
    }

    /**
     * The first page, in the middle of the repeats so the user can go either way.
     */
    public int getInitialPosition() {
        int pageCount = getPageCount();
        // With 3 pages this is 3 * 500 = 1500, which maps to page 0. A single page or none starts
        // at position 0.
        return pageCount > 1 ? pageCount * (LOOP_COUNT / 2) : 0;
    }

    @Override
    public int getCount() {
        int pageCount = getPageCount();
        // 3 pages give 3000 positions. One page gives 1, and an empty list still gives 1, so a
        // page of empty cells is shown.
        return pageCount > 1 ? pageCount * LOOP_COUNT : Math.max(pageCount, 1);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Every page has its three cells even when there are fewer stations, so the pager can be
     * measured before any station arrives.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.HORIZONTAL);
        // Index of the page's first station: page 2 starts at station 6, and with 7 stations the
        // cells for 7 and 8 get null and stay invisible.
        int first = getPageIndex(position) * ITEMS_PER_PAGE;
        for (int i = 0; i < ITEMS_PER_PAGE; i++) {
            int index = first + i;
            View cell = createCell(index < items.size() ? items.get(index) : null);
            // Only the first cell of a page gets this id, so looking the id up on a page finds
            // that cell.
            if (i == 0) {
                cell.setId(R.id.item1);
            }
            // Zero width with weight 1 splits the page width evenly among the three cells.
            page.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        container.addView(page);
        return page;
    }

    private View createCell(final RadioStation station) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Passes the width spec as the height too, so the image is measured as a square as
                // wide as its cell.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView nameView = new TextView(context);
        nameView.setId(R.id.item_text_holder);
        nameView.setGravity(Gravity.CENTER_HORIZONTAL);
        nameView.setSingleLine(true);
        // A blank cell still gets a one-space line, so it keeps the same height as a filled one.
        nameView.setText(station == null ? " " : station.getSeedTitle());
        cell.addView(nameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        if (station == null) {
            // INVISIBLE rather than GONE, so the empty cell keeps its share of the page's width
            // and height.
            cell.setVisibility(View.INVISIBLE);
            return cell;
        }

        MusicGlide.with(ResourceUtils.getAppContext())
                .load(station.getImageUrl())
                .into(imageView);
        // The listener is read at tap time, so a listener set after the page was built still
        // receives the tap.
        cell.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onPagerItemClick(RadioPagerAdapter.this, v, station);
            }
        });
        return cell;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Pages are rebuilt when the stations change.
     */
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and re-create
        // all of them.
        return POSITION_NONE;
    }
}
