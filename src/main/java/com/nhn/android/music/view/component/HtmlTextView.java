/*
 * Sets its text from the first attribute of the HtmlTextView styleable, parsed as HTML into styled
 * text when the view is built.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;

import com.nhn.android.music.ResourceIds;

public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context) {
        this(context, null);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Index 0 is the first attribute in the ResourceIds.HtmlTextView array. When it is absent,
        // no text is set and any plain text from XML stays.
        TypedArray arr = context.obtainStyledAttributes(attrs, ResourceIds.HtmlTextView, 0, 0);

        try {
            String html = arr.getString(0);
            if (html != null) {
                setText(Html.fromHtml(html));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The attribute array is recycled in every case, including when parsing throws.
            if (arr != null) {
                arr.recycle();
            }
        }
    }
}
