/*
 * Composite view that stacks a TextView and an optional icon and copies standard text attributes
 * from XML onto the inner TextView. init builds both children and applies the attributes. setText
 * with an icon shows the icon at the top-left and sets an IconSpan sized to the icon width plus
 * padding, then centers the icon on the first line. The other setText paths hide the icon.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.music.utils.AccessibilityDescriptions;

import java.util.Arrays;

public class DrawableMultiLineTextView extends RelativeLayout {

    private TextView textView;

    private ImageView iconView;

    private int drawablePadding = -1;

    public DrawableMultiLineTextView(Context context) {
        super(context);

        init(context, null);
    }

    public DrawableMultiLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public DrawableMultiLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setEllipsize(TruncateAt.END);

        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);

        textView.setIncludeFontPadding(false);

        // obtainStyledAttributes needs attribute ids in ascending order, so the array is sorted
        // first. Index i of the TypedArray then matches sort[i], which is why the switch tests the
        // sorted value and not a fixed position.
        int[] sort = new int[] {
                android.R.attr.textColor, android.R.attr.maxLines, android.R.attr.textSize,
                android.R.attr.drawableLeft, android.R.attr.drawablePadding,
                android.R.attr.lines, android.R.attr.text, android.R.attr.importantForAccessibility,
        };
        Arrays.sort(sort);

        TypedArray ta = context.obtainStyledAttributes(attrs, sort);

        // Every requested attribute is visited whether it is set or not. Missing ones fall to
        // their defaults, while lines, text and the icon are left alone when absent.
        for (int i = 0, length = sort.length; i < length; i++) {

            switch (sort[i]) {
                case android.R.attr.textColor:
                    ColorStateList textColor = ta.getColorStateList(i);
                    textView.setTextColor(textColor);
                    break;
                case android.R.attr.maxLines:
                    // Without the attribute this returns 1, so the text is limited to one line
                    // unless XML says otherwise.
                    int maxLines = ta.getInt(i, 1);
                    if (maxLines > 0) {
                        textView.setMaxLines(maxLines);
                    }
                    break;
                case android.R.attr.lines:
                    int lines = ta.getInt(i, 0);

                    if (lines > 0) {
                        textView.setLines(lines);
                    }
                    break;
                case android.R.attr.drawablePadding:
                    // Because this case always runs, drawablePadding ends up as the XML value or
                    // the density default.
                    drawablePadding = ta.getDimensionPixelSize(i, getDefaultPadding(context));
                    break;
                case android.R.attr.textSize:
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ta.getDimensionPixelSize(i, getDefaultTextSize(context)));
                    break;
                case android.R.attr.drawableLeft:
                    Drawable drawable = ta.getDrawable(i);
                    if (drawable != null) {
                        iconView.setImageDrawable(drawable);
                    }
                    break;
                case android.R.attr.text:
                    if (ta.getText(i) != null)
                        textView.setText(ta.getText(i));
                    break;
                case android.R.attr.importantForAccessibility:
                    // Applied only on API 16 and above. When the attribute is absent, the value
                    // passed is IMPORTANT_FOR_ACCESSIBILITY_NO.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        AccessibilityDescriptions.setImportantForAccessibility(textView, ta.getInt(i,
                                View.IMPORTANT_FOR_ACCESSIBILITY_NO));
                    }
                    break;
                default:
                    break;
            }

        }
        // ta must not be read after recycle returns it to the system pool.
        ta.recycle();

        // With no layout rules, both children sit at the top-left. The icon is added second, so it
        // draws over the start of the text.
        super.addView(textView, createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(iconView, createLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int getDefaultPadding(Context context) {
        // The cast applies to density before the multiply. Density 1.5 gives 1 * 4 = 4 px and
        // density 2.75 gives 2 * 4 = 8 px; the text-size default works the same way with 13.
        return (int)context.getResources().getDisplayMetrics().density * 4;
    }

    private int getDefaultTextSize(Context context) {
        return (int)context.getResources().getDisplayMetrics().density * 13;
    }

    private LayoutParams createLayoutParams(int width, int height) {
        return new LayoutParams(width, height);
    }

    public void setText(Spannable text) {
        textView.setText(text);

        iconView.setVisibility(View.GONE);
    }

    public void setText(String text, boolean withIcon) {
        // Clearing first hides any icon left from an earlier call, so without the flag the text
        // shows alone.
        clearText();

        if (withIcon)
            setTextWithIcon(text);
        else
            textView.setText(text);
    }

    private void clearText() {
        textView.setText("");
        iconView.setVisibility(View.GONE);
    }

    public String getText() {
        String text = textView.getText().toString();

        // Empty text comes back as "".
        return TextUtils.isEmpty(text) ? "" : text;
    }

    /**
     * Needs an icon drawable set through drawableLeft. marginGap is the icon width plus padding,
     * for example 24 + 8 = 32 px, and it is handed to an IconSpan covering the whole text.
     */
    private void setTextWithIcon(String text) {
        SpannableString ss = new SpannableString(text);

        Drawable drawable = iconView.getDrawable();
        iconView.setVisibility(View.VISIBLE);

        int marginGap = drawable.getIntrinsicWidth() + getDrawablePadding();
        ss.setSpan(new IconSpan(this, 1, marginGap), 0, ss.length(), 0);

        textView.setText(ss);
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        float iconHeight = drawable.getIntrinsicHeight();
        float textViewHeight = textView.getLineHeight();

        // Centers the icon on the first line: a line height of 48 and an icon height of 24 give a
        // Y of 12. When the icon is taller than the line, its Y is left as it was.
        if (textViewHeight > iconHeight) {
            iconView.setY((textViewHeight - iconHeight) / 2f);
        }
    }

    private int getDrawablePadding() {
        // Falls back to 4 px when no padding value was stored.
        return drawablePadding != -1 ? drawablePadding : 4;
    }
}
