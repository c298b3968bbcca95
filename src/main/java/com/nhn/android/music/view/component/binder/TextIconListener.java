/*
 * Listener base with helpers that show an adult or video badge, with its padding, as the
 * right-hand compound drawable of a TextView.
 */
package com.nhn.android.music.view.component.binder;

import android.widget.TextView;

import com.nhn.android.music.R;

public class TextIconListener<E, T> extends AbstractItemListener<E, T> {

    protected void applyAdultIcon(TextView view, boolean isAdult) {
        if (isAdult) {
            // Only the right drawable is set, and passing 0 for the other three removes any left,
            // top or bottom drawable.
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_adult, 0);
            view.setCompoundDrawablePadding((int) (view.getResources().getDimension(
                    R.dimen.list_item_icon_padding)));
        } else {
            // Clearing sets all four to 0. The two helpers share the right slot, so the last call
            // wins, and hiding one badge removes the other as well.
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    protected void applyVideoIcon(TextView textView, boolean show) {
        if (show) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.video_icon, 0);
            textView.setCompoundDrawablePadding((int) textView.getResources().getDimension(
                    R.dimen.list_item_video_icon_padding));
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

}
