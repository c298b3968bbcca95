/*
 * Text view meant to act as a button. At construction it marks itself for accessibility as a
 * button described by its current text.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.nhn.android.music.utils.AccessibilityDescriptions;

/**
 * <pre>
 * 버튼 역할을 하면서도 텍스트뷰로 구성해야 하는 경우가 있다.
 * 여기에 들어갈 수 있는 버튼은 텍스트로만 구성되어야 한다.
 * </pre>
 */
public class ButtonLikeTextView extends AppCompatTextView {
    public ButtonLikeTextView(Context context) {
        this(context, null);
    }

    public ButtonLikeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonLikeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        applyTextStyle();
    }

    private void applyTextStyle() {
        CharSequence text = getText();
        if (text != null) {
            // Uses only the text present at construction, such as text from XML. Text set later
            // does not change the description.
            AccessibilityDescriptions.setButtonDescription(this, text.toString());
        }
    }
}
