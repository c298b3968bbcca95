/*
 * Collects the settings for a list's empty placeholder through chainable setters and plain
 * getters, for other code to read when it builds the view. These cover layout, image, title,
 * subtitle, text, colour, visibility flags, placement and margins. Each setter stores its argument
 * unchecked and returns the same builder, so calls chain in any order and a later call overwrites
 * an earlier one. The static factories each return a new builder with a preset combination, which
 * callers can go on adjusting without touching other instances.
 */
package com.nhn.android.music.view.component;

import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.Gravity;

import com.nhn.android.music.R;

public class EmptyViewBuilder
{
    /**
     * Resource ids stay 0 until set; 0 is never a valid Android resource id, so readers can treat
     * it as none given.
     */
    private int layoutResId;
    private int imageResId;
    private int titleResId;
    private int subtitleResId;
    private int textResId;
    /**
     * Colours are packed ARGB ints; 0 until set, which is fully transparent.
     */
    private int textColor;
    private int backgroundColor;

    /**
     * Title, subtitle and button start visible; presets switch off the parts they don't use.
     */
    private boolean titleVisible = true;
    private boolean subtitleVisible = true;
    private boolean buttonVisible = true;

    /**
     * Whether a list's selection header stays shown above this empty view; off by default.
     */
    private boolean selectionViewVisible = false;

    /**
     * Height of the empty view row in a list; 0 keeps the layout's height.
     */
    private int emptyViewHeight;

    /**
     * In a ListView the empty row fills the space left below the rows unless this is off.
     */
    private boolean fillRemainingSpace = true;

    /**
     * Where the empty view sits in its row: 1 top, 2 centre, 3 bottom, 0 as laid out.
     */
    private int precedence;

    private boolean resizable;

    /**
     * NO_GRAVITY by default, leaving placement to the layout; takes android.view.Gravity flags.
     */
    private int gravity = Gravity.NO_GRAVITY;
    /**
     * 0 unless set; forListFailed sets 1 and forServerFailed sets 2.
     */
    private int offset = 0;
    /**
     * Margins are raw ints with no unit conversion here, and default to 0.
     */
    private int topMargin;
    private int bottomMargin;
    private int sideMargin;
    /**
     * Number of list items behind this empty view; 0 unless set.
     */
    private int itemCount;

    public EmptyViewBuilder setOffset(int offset)
    {
        this.offset = offset;
        return this;
    }

    public EmptyViewBuilder setLayoutResId(@LayoutRes int layoutResId)
    {
        this.layoutResId = layoutResId;
        return this;
    }

    public EmptyViewBuilder setImageResId(@DrawableRes int imageResId)
    {
        this.imageResId = imageResId;
        return this;
    }

    public EmptyViewBuilder setTitleResId(@StringRes int titleResId)
    {
        this.titleResId = titleResId;
        return this;
    }

    public EmptyViewBuilder setTextResId(@StringRes int textResId)
    {
        this.textResId = textResId;
        return this;
    }

    public EmptyViewBuilder setSubtitleResId(@StringRes int subtitleResId)
    {
        this.subtitleResId = subtitleResId;
        return this;
    }

    public EmptyViewBuilder setTextColor(int textColor)
    {
        this.textColor = textColor;
        return this;
    }

    public EmptyViewBuilder setTitleVisible(boolean titleVisible)
    {
        this.titleVisible = titleVisible;
        return this;
    }

    public EmptyViewBuilder setSubtitleVisible(boolean subtitleVisible)
    {
        this.subtitleVisible = subtitleVisible;
        return this;
    }

    public EmptyViewBuilder setGravity(int gravity)
    {
        this.gravity = gravity;
        return this;
    }

    public EmptyViewBuilder setTopMargin(int topMargin)
    {
        this.topMargin = topMargin;
        return this;
    }

    public EmptyViewBuilder setBottomMargin(int bottomMargin)
    {
        this.bottomMargin = bottomMargin;
        return this;
    }

    public EmptyViewBuilder setSideMargin(int sideMargin)
    {
        this.sideMargin = sideMargin;
        return this;
    }

    /**
     * Getters return fields exactly as stored, with no fallback for values never set.
     */
    public int getLayoutResId()
    {
        return layoutResId;
    }

    public int getImageResId()
    {
        return imageResId;
    }

    public int getTitleResId()
    {
        return titleResId;
    }

    public int getSubtitleResId()
    {
        return subtitleResId;
    }

    public int getTextResId()
    {
        return textResId;
    }

    public int getTextColor()
    {
        return textColor;
    }

    public int getBackgroundColor()
    {
        return backgroundColor;
    }

    public boolean isTitleVisible()
    {
        return titleVisible;
    }

    public boolean isSubtitleVisible()
    {
        return subtitleVisible;
    }

    public EmptyViewBuilder setSelectionViewVisible(boolean selectionViewVisible)
    {
        this.selectionViewVisible = selectionViewVisible;
        return this;
    }

    public boolean isSelectionViewVisible()
    {
        return selectionViewVisible;
    }

    /**
     * Stored as given, with no check for negative values.
     */
    public EmptyViewBuilder setEmptyViewHeight(int emptyViewHeight)
    {
        this.emptyViewHeight = emptyViewHeight;
        return this;
    }

    public int getEmptyViewHeight()
    {
        return emptyViewHeight;
    }

    public EmptyViewBuilder setFillRemainingSpace(boolean fillRemainingSpace)
    {
        this.fillRemainingSpace = fillRemainingSpace;
        return this;
    }

    public boolean isFillRemainingSpace()
    {
        return fillRemainingSpace;
    }

    public EmptyViewBuilder setPrecedence(int precedence)
    {
        this.precedence = precedence;
        return this;
    }

    public int getPrecedence()
    {
        return precedence;
    }

    public EmptyViewBuilder setResizable(boolean resizable)
    {
        this.resizable = resizable;
        return this;
    }

    public boolean isResizable()
    {
        return resizable;
    }

    public boolean isButtonVisible()
    {
        return buttonVisible;
    }

    public int getGravity()
    {
        return gravity;
    }

    public int getOffset()
    {
        return offset;
    }

    public EmptyViewBuilder setItemCount(int itemCount)
    {
        this.itemCount = itemCount;
        return this;
    }

    public int getItemCount()
    {
        return itemCount;
    }

    public int getTopMargin()
    {
        return topMargin;
    }

    public int getBottomMargin()
    {
        return bottomMargin;
    }

    public int getSideMargin() {
        return sideMargin;
    }

    /**
     * Preset for an empty tag list: its own layout, grey text centred horizontally, and title and
     * subtitle switched off; image and text ids stay 0.
     */
    public static EmptyViewBuilder forEmptyTagList()
    {
        EmptyViewBuilder empty = new EmptyViewBuilder();
        empty.setLayoutResId(R.layout.tag_list_empty_view);
        empty.setTextColor(Color.parseColor("#999999"));
        empty.setGravity(Gravity.CENTER_HORIZONTAL);
        empty.setTitleVisible(false);
        empty.setSubtitleVisible(false);

        return empty;
    }

    /**
     * Preset for a failed list load: error image with the list-failed title and subtitle, and
     * offset 1; the layout id stays 0.
     */
    public static EmptyViewBuilder forListFailed()
    {
        EmptyViewBuilder empty = new EmptyViewBuilder();
        empty.setOffset(1);
        empty.setImageResId(R.drawable.ic_recommend_error);
        empty.setTitleResId(R.string.no_list_failed);
        empty.setSubtitleResId(R.string.no_list_failed_sub);
        return empty;
    }

    /**
     * Same image as forListFailed, differing only in its server-failure strings and in offset 2.
     */
    public static EmptyViewBuilder forServerFailed()
    {
        EmptyViewBuilder empty = new EmptyViewBuilder();
        empty.setOffset(2);
        empty.setImageResId(R.drawable.ic_recommend_error);
        empty.setTitleResId(R.string.no_list_server_failed);
        empty.setSubtitleResId(R.string.no_list_server_failed_sub);
        return empty;
    }

    /**
     * Only the image is set; every other field keeps its default, so title and subtitle stay
     * visible with ids of 0.
     */
    public static EmptyViewBuilder forEmptyRecommend()
    {
        EmptyViewBuilder empty = new EmptyViewBuilder();
        empty.setImageResId(R.drawable.ic_recommend_emptylist);
        return empty;
    }
}
