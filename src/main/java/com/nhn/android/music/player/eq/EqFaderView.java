/*
 * Builds one equalizer band column: a vertical seek bar, a frequency label, a gain readout, and a
 * bubble that shows the gain while the user drags. setup must run before the other methods,
 * because it creates the seek bar they use and stores the band limits that setFaderBarPosition
 * reads. A gain maps onto seek bar progress by adding half the band range, so the bar's middle
 * stands for 0, and readouts divide by 100 to show dB. Changes and releases go to the
 * FaderChangeListener, if one is set.
 */
package com.nhn.android.music.player.eq;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.verticalseekbar.VerticalSeekBar;
import com.nhn.android.music.view.component.verticalseekbar.VerticalSeekBarListener;

/**
 * EQ 화면에서 FAER Bar 구성
 */
public class EqFaderView extends RelativeLayout {
    private LinearLayout container;

    FaderSeekBar fader;

    private short minValue;
    private short maxValue;

    /**
     * Optional, but the gain readout under the bar updates only while it is set.
     */
    FaderChangeListener faderChangeListener;

    public EqFaderView(Context context) {
        super(context);
    }

    public EqFaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, int frequency, short gainMilliBel, final short bandMinValue, final short bandMaxValue) {
        // The column takes an equal weighted share of its LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);

        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER_HORIZONTAL);

        container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);

        container.setBackgroundColor(0x00000000);

        fader = new FaderSeekBar(this, context);

        LinearLayout.LayoutParams faderseekbarLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        faderseekbarLayoutParams.weight = 1.0f;
        faderseekbarLayoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.equalizer_fader_seek_bar_top_margin), 0,
                (int) getResources().getDimension(R.dimen.equalizer_fader_seek_bar_bottom_margin));
        fader.setLayoutParams(faderseekbarLayoutParams);
        fader.setProgressDrawable(getResources().getDrawable(R.drawable.vertical_eq_fader_selector_wt));
        fader.setBackgroundColor(0x00000000);

        // Progress runs from 0 to range, and offset = range / 2 stands for 0 gain. Example: limits
        // -1500 and 1500 give range 3000 and offset 1500, so a gain of 600 sets progress 2100. A
        // band with no positive range starts at 0.
        int range = bandMaxValue - bandMinValue;
        int offset = 0;
        short startValue = gainMilliBel;

        if (range > 0) {
            offset = range / 2;
        } else {
            startValue = 0;
        }

        final TextView gainValue = new TextView(context);//fader value
        RelativeLayout.LayoutParams gainValueLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        gainValueLayoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen._3px));
        gainValue.setLayoutParams(gainValueLayoutParams);

        // Integer division truncates toward zero: 600 shows as 6dB and -1550 as -15dB.
        gainValue.setText("" + startValue / 100 + "dB");
        gainValue.setTextSize(12);
        gainValue.setTextColor(getResources().getColor(R.color.eq_black_color_opa50));

        fader.setMax(range);
        fader.setThumb(getResources().getDrawable(R.drawable.eq_fader_thumb_wt));
        fader.setProgress(startValue + offset);

        // Added in this order, the bar sits on top, with the frequency label and then the gain
        // readout below it.
        container.addView(fader);

        TextView gainLabel = new TextView(context);
        gainLabel.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        gainLabel.setTextColor(getResources().getColor(R.color.eq_black_color));
        // Frequency is read in millihertz. 1000000 and above is divided by 1000000 as a float with
        // KHz, so 14000000 gives 14.0KHz. 1000 and above is divided by 1000 with Hz, so 60000
        // gives 60Hz. Smaller values keep mHz.
        gainLabel.setText(frequency >= 1000000 ? frequency / 1000000.0f + "KHz" : frequency >= 1000 ? frequency / 1000 + "Hz" : frequency + "mHz");
        gainLabel.setTextSize(12);
        gainLabel.setSingleLine();

        container.addView(gainLabel);
        container.addView(gainValue);

        addView(container);

        // The bubble sits above the column and stays hidden until a drag moves the bar.
        TextView selectedGainValue = new TextView(context);//focus value
        selectedGainValue.setTypeface(Typeface.DEFAULT_BOLD);
        selectedGainValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        selectedGainValue.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_rounded_shadow));
        selectedGainValue.setVisibility(View.GONE);

        addView(selectedGainValue);

        final TextView finalSelectedGainValue = selectedGainValue;
        final Context finalContext = context;
        final int finalOffset = offset;

        fader.setOnSeekBarChangeListener(new VerticalSeekBarListener() {

            @Override
            public void onStartTrackingTouch(VerticalSeekBar verticalSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(VerticalSeekBar verticalSeekBar) {
                // On release the listener is told first, then the bubble fades out and is hidden.
                if (faderChangeListener != null) {
                    faderChangeListener.onFaderReleased();
                }

                Animation fadeOutAnimation = AnimationUtils.loadAnimation(finalContext, R.anim.eq_fader_btn_label_fade_out);
                finalSelectedGainValue.startAnimation(fadeOutAnimation);
                finalSelectedGainValue.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress, boolean fromUser) {
                // user 버튼이 눌린 상태
                if (fromUser) {
                    // The bubble's top margin is the thumb's center minus half its height, which
                    // is the thumb's top edge, less a small gap.
                    Rect thumbBound = fader.getThumb().getBounds();

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen._54px),
                            (int) getResources().getDimension(R.dimen._33px));

                    layoutParams.addRule(ABOVE, fader.getId());
                    layoutParams.addRule(CENTER_HORIZONTAL);
                    layoutParams.setMargins(0, (int) (thumbBound.centerY() - ((float) thumbBound.height()/ 2.0f) - finalContext.getResources()
                            .getDimension(R.dimen._4px)), 0, 0);

                    finalSelectedGainValue.setLayoutParams(layoutParams);
                    finalSelectedGainValue.setTextColor(Color.WHITE);
                    // The bubble puts a space after the sign: progress 2100 with offset 1500 gives
                    // 600 / 100 = 6, shown as "+ 6".
                    finalSelectedGainValue.setText(formatGain((progress - finalOffset) / 100, " "));
                    finalSelectedGainValue.setGravity(Gravity.CENTER);
                    finalSelectedGainValue.setVisibility(View.VISIBLE);
                }

                if (faderChangeListener != null) {
                    faderChangeListener.onFaderChanged(progress, fromUser);
                    // The readout has no space and adds dB, so the same progress shows "+6dB".
                    gainValue.setText(formatGain((progress - finalOffset) / 100, "") + "dB");
                }
            }
        });

        // init
        minValue = bandMinValue;
        maxValue = bandMaxValue;
    }

    /**
     * A positive gain gets "+", a negative gain gets "-" before its absolute value, and zero gets
     * no sign. For example, -3 with a space gives "- 3".
     */
    final String formatGain(int gain, String space) {
        String prefix = "";

        if (gain > 0) {
            prefix = "+";
        } else if (gain < 0) {
            prefix = "-";
        }

        return (prefix + space + Math.abs(gain));
    }

    /**
     * Uses the limits stored by setup and the same offset as there; with no positive range the bar
     * goes to 0. The fader null check covers calls made before setup.
     */
    public void setFaderBarPosition(short value) {
        int range = maxValue - minValue;
        int offset = 0;

        if (range > 0) {
            offset = range / 2;
        } else {
            value = 0;
        }

        if (fader != null) {
            fader.setMax(range);
            fader.setProgress(offset + value);
        }
    }

    /**
     * This and the getters below need setup to have run, because fader is null until then.
     */
    public void setFaderHilight(boolean state) {
        fader.setHighlighted(state);
    }

    public void setOnFaderChangeListener(FaderChangeListener listener) {
        faderChangeListener = listener;
    }

    public int getProgress() {
        return fader.getProgress();
    }

    public int getFaderHeight() {
        return fader.getHeight();
    }

    /**
     * The band's vertical bar; highlighted (the selected state of its drawables) while the
     * equalizer is on.
     */
    static class FaderSeekBar extends VerticalSeekBar {
        FaderSeekBar(EqFaderView owner, Context context) {
            super(context);
        }

        void setHighlighted(boolean highlighted) {
            setSelected(highlighted);
        }
    }
}
