/*
 * Defines the action buttons a list screen can show, each pairing a label string resource with an
 * optional icon resource, and named groups of those buttons that share one background color.
 * ActionButtonsLayout reads a group's types in order to build one equal-width button per type and
 * reads each type's fields to set its label and icon. It also tags each button with the type's
 * name() and later turns that tag back into the constant, so renaming a constant changes the tags
 * the layout matches on.
 */
package com.nhn.android.music.view.component.list;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.nhn.android.music.R;

public enum ActionButtonType {

    ADD_TO_MY_ALBUM(R.string.action_button_add_to_my_list,0),
    DOWNLOAD(R.string.action_button_add_to_cart,0),
    ADD_TO_PLAYLIST(R.string.action_button_add_to_playlist,0),
    /**
     * PLAY is the only type with a nonzero icon, and the layout adds an icon only when iconResId >
     * 0, so 0 here means a text-only button.
     */
    PLAY(R.string.action_button_play, R.drawable.common_edit_btn_play_icon),
    MOVE(R.string.action_button_move, 0),
    DELETE(R.string.action_button_delete, 0),
    LIST_DELETE(R.string.action_button_list_delete, 0),
    LIKE_CANCEL(R.string.action_button_like_cancel, 0),
    COMPLETE(R.string.confirm,0),;

    /**
     * Package-private so ActionButtonsLayout.setup can read the label resource directly when it
     * builds the button.
     */
    @StringRes
    int stringResId;

    @DrawableRes
    int iconResId;

    ActionButtonType(int stringResId, int iconResId) {
        this.stringResId = stringResId;
        this.iconResId = iconResId;
    }

    /**
     * Each group is an ordered list of button types plus a background color; the order given here
     * is the order in which the buttons are added as children.
     */
    public enum Group {

        GROUP_DEFAULT(R.color.action_button_layout_default_color, ActionButtonType.PLAY, ActionButtonType.ADD_TO_PLAYLIST, ActionButtonType.ADD_TO_MY_ALBUM, ActionButtonType.DOWNLOAD),
        GROUP_PLAYLIST(R.color.action_button_layout_default_color, ActionButtonType.ADD_TO_MY_ALBUM, ActionButtonType.DOWNLOAD, ActionButtonType.DELETE),
        GROUP_ADD(R.color.action_button_layout_default_color, ActionButtonType.ADD_TO_MY_ALBUM, ActionButtonType.PLAY),
        GROUP_ADD_MY_ALBUM(R.color.action_button_layout_default_color, ActionButtonType.PLAY, ActionButtonType.ADD_TO_PLAYLIST,ActionButtonType.ADD_TO_MY_ALBUM),
        GROUP_ADD_PLAYLIST(R.color.action_button_layout_default_color, ActionButtonType.PLAY, ActionButtonType.ADD_TO_PLAYLIST),
        GROUP_ADD_DOWNLOAD(R.color.action_button_layout_default_color, ActionButtonType.PLAY, ActionButtonType.ADD_TO_PLAYLIST, ActionButtonType.DOWNLOAD),
        GROUP_DOWNLOAD(R.color.action_button_layout_default_color, ActionButtonType.DOWNLOAD, ActionButtonType.PLAY),
        GROUP_CART(R.color.action_button_layout_default_color, ActionButtonType.DOWNLOAD, ActionButtonType.DELETE),
        GROUP_COMPLETE(R.color.action_button_layout_default_color, ActionButtonType.COMPLETE),

        /**
         * The edit-style groups below use the edit background color instead of the default one.
         */
        GROUP_EDIT(R.color.action_button_layout_edit_color, ActionButtonType.DELETE, ActionButtonType.MOVE),
        GROUP_DELETE(R.color.action_button_layout_edit_color, ActionButtonType.DELETE),
        GROUP_LIST_DELETE(R.color.action_button_layout_edit_color, ActionButtonType.LIST_DELETE),
        GROUP_LIKE(R.color.action_button_layout_edit_color, ActionButtonType.LIKE_CANCEL),;

        @ColorRes
        int backgroundColorResId;

        ActionButtonType[] buttonTypes;

        /**
         * The varargs array is kept as passed, and getTypes hands out that same array, so callers
         * must not modify it or the group changes for every later user.
         */
        Group(int backgroundColorResId, ActionButtonType... buttonTypes) {
            this.backgroundColorResId = backgroundColorResId;
            this.buttonTypes = buttonTypes;
        }

        public int size() {
            // The layout uses this count as its weight sum, so each button gets an equal share of
            // the width, for example a quarter each for the four buttons of GROUP_DEFAULT.
            return buttonTypes.length;
        }

        @ColorRes
        public int getBackgroundColorResId() {
            return backgroundColorResId;
        }

        /**
         * 버튼 종류, 텍스트, 아이콘은 {@link ActionButtonType}에서 알 수 있다.
         */
        public ActionButtonType[] getTypes() {
            return buttonTypes;
        }
    }

}
