/*
 * Header view for the search list that shows the current query in three option rows, for track,
 * artist and album search, and reports which row was tapped. setTitle writes the same text into
 * all three rows and hides their container when the text is empty. One click listener maps the
 * track, artist and album buttons to onRefresh, onLoadMore and onDismiss of the TagEntryCallback.
 */
package com.nhn.android.music.tag.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.music.R;

public class TagSearchOptionSelectorView extends LinearLayout {

    TagEntryCallback menuClickListener;
    private View optionMenuContainer;
    private TextView artistTitle;
    private TextView albumTitle;
    private TextView trackTitle;
    private View trackSearchButton;
    private View artistSearchButton;
    private View albumSearchButton;

    public TagSearchOptionSelectorView(Context context) {
        super(context);
        initViews(context);
    }

    public TagSearchOptionSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // The clickListener field is already set when this runs, because instance field
        // initializers run after super() returns and before initViews in either constructor.
        LayoutInflater.from(getContext()).inflate(R.layout.tag_search_option_header, this);
        optionMenuContainer = findViewById(R.id.option_menu_container);
        artistTitle = (TextView) findViewById(R.id.tag_artist_title);
        albumTitle = (TextView) findViewById(R.id.tag_album_title);
        trackTitle = (TextView) findViewById(R.id.tag_track_title);

        artistSearchButton = findViewById(R.id.tag_artist_search_btn);
        artistSearchButton.setOnClickListener(clickListener);

        albumSearchButton = findViewById(R.id.tag_album_search_btn);
        albumSearchButton.setOnClickListener(clickListener);

        trackSearchButton = findViewById(R.id.tag_track_search_btn);
        trackSearchButton.setOnClickListener(clickListener);
    }

    public void setTitle(String title) {
        artistTitle.setText(title);
        albumTitle.setText(title);
        trackTitle.setText(title);
        // Null and empty text both hide the container, so no option row can be tapped without a
        // query.
        if (TextUtils.isEmpty(title)) {
            optionMenuContainer.setVisibility(GONE);
        } else {
            optionMenuContainer.setVisibility(VISIBLE);
        }
    }

    public void setOnMenuClickListener(TagEntryCallback menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    /**
     * Taps do nothing while no callback has been set through setOnMenuClickListener.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tag_track_search_btn: {
                    if (menuClickListener != null) {
                        menuClickListener.onRefresh();
                    }
                }
                break;

                case R.id.tag_artist_search_btn: {
                    if (menuClickListener != null) {
                        menuClickListener.onLoadMore();
                    }
                }
                break;

                case R.id.tag_album_search_btn: {
                    if (menuClickListener != null) {
                        menuClickListener.onDismiss();
                    }
                }
                break;
            }
        }
    };
}
