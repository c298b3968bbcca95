/*
 * A panel with a progress bar and a two-colour "current / total" count for a file move. It is
 * inflated from a layout resource and starts hidden. updateProgress resets the bar's maximum and
 * position and rebuilds the count text on every call. show, hide and isShowing switch the panel
 * between VISIBLE and GONE, so a hidden panel takes no space in its parent.
 */
package com.nhn.android.music.settings.filemove;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhn.android.music.R;

public class StoredMusicFileMoveProgressView extends LinearLayout {

    private ProgressBar progressBar;

    private TextView countTextView;

    public StoredMusicFileMoveProgressView(Context context) {
        this(context, null);
    }

    public StoredMusicFileMoveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.setting_file_move_progress, this);
        bindViews();
    }

    /**
     * Hiding is the last step of setup, so every new panel starts GONE until show() is called.
     */
    private void bindViews() {
        progressBar = (ProgressBar) findViewById(R.id.progress);
        countTextView = (TextView) findViewById(R.id.textview_progress_count);
        hide();
    }

    public void updateProgress(int currentCount, int totalCount) {
        // If either child view is missing from the inflated layout, updates are silently ignored.
        if (progressBar == null || countTextView == null) {
            return;
        }
        // The maximum is set before the position, so the position is measured against the new
        // total. For example, 3 of 10 fills 30% of the bar.
        progressBar.setMax(totalCount);
        progressBar.setProgress(currentCount);
        SpannableStringBuilder countText = new SpannableStringBuilder();
        countText.append(String.valueOf(currentCount));
        // The current count gets its own green span, running from index 0 to the end of the
        // number.
        countText.setSpan(new ForegroundColorSpan(Color.parseColor("#38b65f")), 0, countText.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // lastSpanIndex marks where the white span starts. For a current count of 3 it is 1, and
        // the span covers " / " plus the formatted total string.
        int lastSpanIndex = countText.length();
        countText.append(" / ");
        // The total goes through a string resource with a format argument, so the wording around
        // the number comes from resources.
        countText.append(getResources().getString(R.string.mr_download_count_text, totalCount));
        countText.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), lastSpanIndex, countText.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        countTextView.setText(countText);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }
}
