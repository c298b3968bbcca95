/*
 * Checked text view that scrolls its text as a marquee while checked and cuts it with an ellipsis
 * at the end otherwise.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 체크되었을 경우 MARQUEE되도록 하기 위해 적용할 Class<br/>
 * - 체크되지 않았을 경우 {@link TextUtils.TruncateAt#END}가 사용된다.
 */
public class CheckedMarqueeTextView extends AppCompatCheckedTextView {

    public CheckedMarqueeTextView(Context context) {
        this(context, null);
    }

    public CheckedMarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (checked) {
            // The ellipsize check skips redundant work; setSelected(true) is needed because a
            // TextView runs its marquee only while selected or focused.
            if (getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
                setSelected(true);
            }
        } else if (getEllipsize() != TextUtils.TruncateAt.END) {
            setEllipsize(TextUtils.TruncateAt.END);
            setSelected(false);
        }
    }

}
