/*
 * Inflates a seek bar with a floating label and optional end texts. On each progress change it
 * forwards the callback to an outer listener, then sets the label to the formatted progress and
 * moves the label to follow the thumb.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nhn.android.music.R;

public class LabeledSeekBar extends RelativeLayout {

    SeekBar seekBar;
    TextView labelView;
    SeekBar.OnSeekBarChangeListener userSeekListener;
    /**
     * Default formatter shows the progress as a plain decimal number.
     */
    LabelFormatter labelFormatter = new LabelFormatter() {
        @Override
        public String getLabel(int progress) {
            return Integer.toString(progress);
        }
    };

    private TextView leftEndTextView;
    private TextView rightEndTextView;

    public LabeledSeekBar(Context context) {
        super(context);
        initView(context);
    }

    public LabeledSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LabeledSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.labeled_seek_bar, this, true);

        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        labelView = (TextView) findViewById(R.id.label_text_view);
        leftEndTextView = (TextView) findViewById(R.id.left_end_text_view);
        rightEndTextView = (TextView) findViewById(R.id.right_end_text_view);

        // The bar keeps this inner listener and passes each callback to userSeekListener, so
        // replacing the outer listener never breaks the label updates.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (userSeekListener != null) {
                    userSeekListener.onProgressChanged(seekBar, progress, fromUser);
                }

                labelView.setText(labelFormatter.getLabel(progress));

                float thumbX = getThumbX(seekBar, progress);
                labelView.setX(thumbX);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (userSeekListener != null) {
                    userSeekListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (userSeekListener != null) {
                    userSeekListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    public TextView getmLabel(){
        return labelView;
    }
    public void setLabelFormatter(LabelFormatter formatter) {
        this.labelFormatter = formatter;
    }
    /**
     * The label update is posted because getThumbX reads the bar's and label's widths. Running it
     * as a later message means it happens after this call returns, not from inside it.
     */
    public void setProgress(final int progress) {
        if(seekBar!=null) {
            seekBar.setProgress(progress);
        }
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                labelView.setText(labelFormatter.getLabel(progress));
                float thumbX = getThumbX(seekBar, progress);
                labelView.setX(thumbX);
            }
        });
    }

    public void setMax(int max) {
        if (seekBar != null) {
            seekBar.setMax(max);
        }
    }
    public void setProgressDrawable(Drawable bg){
        if(seekBar!=null) {
            seekBar.setProgressDrawable(bg);
        }
    }
    public void setThumb(Drawable thumb){
        if(seekBar!=null) {
            seekBar.setThumb(thumb);
        }
    }

    public void setLabelBackgroundResource(@DrawableRes int resId){
        if (labelView != null) {
            labelView.setBackgroundResource(resId);
        }
    }

    /**
     * The text is padded by the bar's left padding so it lines up with the start of the track. The
     * right end text uses the bar's right padding in the same way.
     */
    public void setLeftEndTextView(String text) {
        if(leftEndTextView != null && seekBar != null) {
            leftEndTextView.setText(text);
            leftEndTextView.setPadding(seekBar.getPaddingLeft(),0,0,0);
            leftEndTextView.setVisibility(VISIBLE);
        }
    }

    public void setRightEndTextView(String text) {
        if(rightEndTextView != null & seekBar != null) {
            rightEndTextView.setText(text);
            rightEndTextView.setPadding(0,0,seekBar.getPaddingRight(),0);
            rightEndTextView.setVisibility(VISIBLE);
        }
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener seekListener) {
        userSeekListener = seekListener;
    }

    /**
     * Maps progress onto the bar's width minus its padding, then subtracts half the label width to
     * center the label. Example: max 100, progress 50, width 400, padding 20 each side and label
     * 60 give 180 + 20 - 30 = 170.
     */
    final float getThumbX(SeekBar seekBar, int progress) {
        final float progressRatio = (float) progress / (float) seekBar.getMax();
        final float thumbPaddingLeft = seekBar.getPaddingLeft();
        final float thumbPaddingRight = seekBar.getPaddingRight();
        final float widthWithoutPadding = seekBar.getWidth() - (thumbPaddingLeft + thumbPaddingRight);
        final float thumbWidth = labelView.getWidth() / 2;
        return (widthWithoutPadding * progressRatio) + seekBar.getPaddingLeft() - thumbWidth;
    }

}
