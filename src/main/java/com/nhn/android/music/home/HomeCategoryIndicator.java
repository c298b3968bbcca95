/*
 * Three-button tab strip for the home categories. initViews inflates the layout and gives each
 * button a light-typeface label and the same IndicatorClickListener. That listener maps the
 * clicked id to a HomeCategoryType and calls whatever listener was set through
 * setOnItemClickListener. Clicks do not change the highlight, so the owner must call
 * setSelectedCategory.
 */
package com.nhn.android.music.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.TagSpans;

public class HomeCategoryIndicator extends LinearLayout {

    /**
     * Package-private so IndicatorClickListener can read it on each click; while it is null,
     * clicks are ignored.
     */
    HomeCategoryClickListener listener;

    private TextView homeButton;

    private TextView jammButton;

    private TextView myButton;

    /**
     * Field initializers run before the constructor body, so this instance exists by the time
     * initViews attaches it to the buttons.
     */
    private OnClickListener clickListener = new IndicatorClickListener(this);

    public HomeCategoryIndicator(Context context) {
        super(context);
        initViews(context, null);
    }

    public HomeCategoryIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.home_category_indicator, this);

        homeButton = (TextView) findViewById(R.id.home_indicator_home_btn);
        homeButton.setText(TagSpans.spanTypeface(context.getString(R.string.main_category_home), "sans-serif-light"));
        homeButton.setOnClickListener(clickListener);

        jammButton = (TextView) findViewById(R.id.home_indicator_jamm_btn);
        jammButton.setText(TagSpans.spanTypeface(context.getString(R.string.main_category_musicns), "sans-serif-light"));
        jammButton.setOnClickListener(clickListener);

        myButton = (TextView) findViewById(R.id.home_indicator_my_btn);
        myButton.setText(TagSpans.spanTypeface(context.getString(R.string.main_category_my), "sans-serif-light"));
        myButton.setOnClickListener(clickListener);
    }

    public void setSelectedCategory(MainHomeFragment.HomeCategoryType type) {
        // All three buttons are cleared first so that at most one stays selected; a type that
        // matches no case leaves none selected.
        homeButton.setSelected(false);
        jammButton.setSelected(false);
        myButton.setSelected(false);

        switch (type) {
            case TODAY:
                homeButton.setSelected(true);
                break;
            case TAG:
                jammButton.setSelected(true);
                break;
            case MY_MUSIC:
                myButton.setSelected(true);
                break;
        }
    }

    public void setOnItemClickListener(HomeCategoryClickListener listener) {
        this.listener = listener;
    }
}
