package com.nhn.android.music.utils;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * Span 관련 유틸
 */
public class SpanTextFactory {

    /**
     * A null target spans the whole src. A target that is not found gives start -1, and the
     * wrapper then skips the span.
     */
    public static SpannableWrapper buildSpannable(@NonNull String src, String target) {
        int start = target != null ? src.indexOf(target) : 0;
        int length = target != null ? target.length() : src.length();
        Spannable span = new SpannableString(src);
        return new SpannableWrapper(span, start, length);
    }

    /**
     * @param src      처리할 대상 문자열
     * @param target   컬러처리할 부분 문자열
     * @param colorRes 적용할 색상 값
     * @return spannable
     */
    public static Spannable highlightText(String src, String target, int colorRes) {
        return buildSpannable(src, target).setSpan(new ForegroundColorSpan(colorRes)).getSpannable();
    }
}
