/*
 * An AppCompatEditText that lets a listener intercept the Back key before the input method handles
 * it. On a Back key-down, onKeyPreIme returns the listener's onBackKey result, or false when no
 * listener is set.
 */
package com.nhn.android.music.player.eq;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class EqEditText extends AppCompatEditText {

    private BackKeyListener backKeyListener;

    public void setBackKeyListener(BackKeyListener backKeyListener) {
        this.backKeyListener = backKeyListener;
    }

    public EqEditText(Context context) {
        super(context);
    }

    public EqEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EqEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back key-up events and all other keys go to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            return backKeyListener != null ? backKeyListener.onBackKey() : false;
        }

        return super.onKeyPreIme(keyCode, event);
    }
}
