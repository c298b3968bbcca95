/*
 * Text view that passes two events to optional listeners: text edits that change the length, and
 * size changes. Each listener lives in one field, so setting a new one replaces the old, and
 * setting null turns that callback off.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.nhn.android.music.view.listener.SizeChangeListener;

public class CustomTextView extends AppCompatTextView {
    private OnTextChangedListener onTextChangedListener;
    private SizeChangeListener layoutSizeChangedListener;

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    public void setLayoutSizeChangedListener(SizeChangeListener listener) {
        this.layoutSizeChangedListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only a change in length is reported. Replacing "ab" with "cd" gives lengthBefore 2 and
        // lengthAfter 2, so no callback fires. Typing one new character gives 0 and 1, so it does.
        if (onTextChangedListener != null && lengthBefore != lengthAfter) {
            onTextChangedListener.onTextChanged();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the new width and height are passed on; the old size is dropped.
        if (layoutSizeChangedListener != null) {
            layoutSizeChangedListener.onSizeChanged(w, h);
        }
    }
}
