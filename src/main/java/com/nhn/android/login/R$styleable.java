/*
 * Holds the arrays that code passes to obtainStyledAttributes and the indexes it then reads
 * attributes by, so an array and its indexes must always change together.
 */
package com.nhn.android.login;

/**
 * Attribute sets of the login module's views: each array lists its attributes' ids in rising order
 * (pinned in res/values/public_login.xml), each index names an attribute's place in its array.
 */
public final class R$styleable {
    public static final int[] NLoginGlobalCheckBoxView = { 0x7f010008 };
    public static final int NLoginGlobalCheckBoxView_nloginattr_text = 0;
    /**
     * Indexes follow array order: NLoginGlobalEditView_nloginattr_keyboard = 2 reads the third id
     * here, so adding an id in the middle means renumbering every later index.
     */
    public static final int[] NLoginGlobalEditView = { 0x7f010000, 0x7f010001, 0x7f010003, 0x7f010004 };
    public static final int NLoginGlobalEditView_nloginattr_hint = 0;
    public static final int NLoginGlobalEditView_nloginattr_is_password = 1;
    public static final int NLoginGlobalEditView_nloginattr_keyboard = 2;
    public static final int NLoginGlobalEditView_nloginattr_max_length = 3;
    public static final int[] NLoginGlobalFoundAndJoinView = { 0x7f010002 };
    public static final int NLoginGlobalFoundAndJoinView_nloginattr_is_show_forgot = 0;
    public static final int[] NLoginResourceMaxWidthLinearLayout = { 0x7f010005 };
    public static final int NLoginResourceMaxWidthLinearLayout_nloginattr_max_width = 0;
    /**
     * Two-entry set: padding_bottom is read at 0 and padding_top at 1, matching the order of the
     * ids in the array.
     */
    public static final int[] NLoginResourceSignInErrorView = { 0x7f010006, 0x7f010007 };
    public static final int NLoginResourceSignInErrorView_nloginattr_padding_bottom = 0;
    public static final int NLoginResourceSignInErrorView_nloginattr_padding_top = 1;
}
