/*
 * Gives a FrameLayout the ActivityComponent lifecycle with do-nothing defaults, so a page view can
 * be handed to component-driving code and override only the calls it needs. The three constructors
 * pass straight to FrameLayout. start, pause and destroy do nothing, both boolean hooks return
 * false, and getState returns null.
 */
package com.nhn.android.baseui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.nhn.android.baseapi.ActivityComponent;
import com.nhn.android.baseapi.ComponentState;

public class BasePageView extends FrameLayout implements ActivityComponent {

    public BasePageView(Context context)
    {
        super(context);
    }

    public BasePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void start()
    {
    }

    @Override
    public void destroy()
    {
    }

    @Override
    public void pause()
    {
    }

    @Override
    public boolean handleBack()
    {
        return false;
    }

    @Override
    public boolean dispatchActivityResult(int requestCode, int resultCode, Intent data)
    {
        return false;
    }

    @Override
    public ComponentState getState() {
        return null;
    }
}
