/*
 * Handler that turns marquee scrolling on or off for one TextView, holding it weakly so pending
 * messages do not keep the view alive.
 */
package com.nhn.android.music.view.component;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class TextMarqueeHandler extends Handler {

    private WeakReference<TextView> textViewRef;

    public TextMarqueeHandler(TextView textView) {
        textViewRef = new WeakReference<TextView>(textView);
    }

    /**
     * Overrides dispatchMessage without calling super, so Runnables posted here never run. what 1
     * starts the marquee, which needs the view selected to scroll; what 2 restores end ellipsis. A
     * collected view or any other code is ignored.
     */
    @Override
    public void dispatchMessage(Message msg) {
        TextView textView = textViewRef.get();
        if (textView == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                textView.setSelected(true);
                break;
            case 2:
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setSelected(false);
                break;
        }
    }

}
