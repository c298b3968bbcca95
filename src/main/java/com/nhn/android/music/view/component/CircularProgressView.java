/*
 * Circular progress widget that inflates a layout holding a ring ProgressBar and a text label. It
 * shows elapsed milliseconds in both and pushes an on or off state to the owning
 * WheelProgressButton whenever progress changes.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhn.android.music.R;

class CircularProgressView extends FrameLayout {
    final WheelProgressButton button;
    ProgressBar progressBar;
    TextView progressText;

    public CircularProgressView(WheelProgressButton button, Context context) {
        this(button, context, null);
    }

    public CircularProgressView(WheelProgressButton button, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.button = button;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_circular_progressbar, this, true);
        this.progressBar = (ProgressBar)findViewById(R.id.progressbar_circular);
        this.progressBar.setRotation(135f);
        this.progressText = (TextView)findViewById(R.id.textview_progress);
    }
    
    public void setProgressDrawable(Drawable drawable) {
        this.progressBar.setProgressDrawable(drawable);
    }

    public void setMax(int valueInMillis) {
        // Scales the max by 360/270 so a full duration fills 270 of 360 degrees: 2700 ms gives a
        // max of 3600, and progress 2700 then covers three quarters of the ring. The
        // multiplication runs first, in int arithmetic.
        this.progressBar.setMax(valueInMillis * 360 / 270);
    }

    public void setProgress(int currentInMillis) {
        this.progressBar.setProgress(currentInMillis);
        this.progressText.setText(String.valueOf(currentInMillis));


        // Any positive progress turns the button state on, and zero or negative turns it off, so
        // setting progress back to 0 also resets the button.
        if (currentInMillis > 0) {
            button.setState(true);
        } else {
            button.setState(false);
        }
    }
    
    /**
     * Passes the enabled state on to the label and the bar, so both follow this view.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        this.progressText.setEnabled(enabled);
        this.progressBar.setEnabled(enabled);
    }

}
