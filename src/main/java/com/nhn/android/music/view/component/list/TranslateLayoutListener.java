/*
 * One-shot global-layout listener that ViewTranslator registers for offset options other than 0
 * and 2. After the first layout pass it applies the initial translationY when the option is 1,
 * then unregisters itself so that later layouts do not move the view again.
 */
package com.nhn.android.music.view.component.list;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewTreeObserver;

class TranslateLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ViewTranslator outer;

    final int offsetOption;

    final View view;

    final int offset;

    TranslateLayoutListener(ViewTranslator viewTranslator, int offsetOption, View view, int offset) {
        this.outer = viewTranslator;
        this.offsetOption = offsetOption;
        this.view = view;
        this.offset = offset;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {

        if (offsetOption == 1) {
            ViewCompat.setTranslationY(view, offset);
        }

        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        // removeOnGlobalLayoutListener exists only from API 16; older releases need the deprecated
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            viewTreeObserver.removeOnGlobalLayoutListener(this);
        } else {
            viewTreeObserver.removeGlobalOnLayoutListener(this);
        }
    }
}
