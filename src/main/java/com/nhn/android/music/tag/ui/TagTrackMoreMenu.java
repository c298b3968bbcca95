/*
 * Handles the more-menu of one track in a tag's list. Every choice first goes to the base handler
 * for the track's standard actions. A report choice then passes the content to the list view's
 * addContent. A delete choice shows a confirmation dialog, and only its positive button calls
 * replaceContent with the stored index. A null callback turns both tag-specific actions into
 * no-ops.
 */
package com.nhn.android.music.tag.ui;

import android.app.Activity;
import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.R;
import com.nhn.android.music.tag.TagContent;
import com.nhn.android.music.tag.ui.view.TagListView;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhn.android.music.view.component.moremenu.MoreMenuActionHandler;
import com.nhn.android.music.view.component.moremenu.MoreMenuId;

class TagTrackMoreMenu extends MoreMenuActionHandler {
    private Context context;
    private TagContent tagContent;
    private TagListView callback;
    /**
     * Only picks the wording of the delete prompt.
     */
    private int position;
    /**
     * Passed unchanged to replaceContent on confirmation.
     */
    private int index;

    TagTrackMoreMenu(Activity context, TagContent tagContent, int position, int index, TagListView callback) {
        super(context, tagContent.getTagContentItem().getTrack());
        this.context = context;
        this.tagContent = tagContent;
        this.position = position;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void onMenuItemSelected(MoreMenuId id) {
        super.onMenuItemSelected(id);

        switch (id) {
            case REPORT_TRACK:
                if (callback != null) {
                    callback.addContent(tagContent);
                }
                break;
            case DELETE_TRACK_LIST:
                DialogFactory.createDialog(context)
                        .content(position == 1 ? R.string.tag_end_delete_last_item : R.string.tag_end_delete_item)
                        .positiveText(context.getResources().getString(R.string.popup_del))
                        .onPositive((dialog, which) ->
                                onDeleteConfirmed(dialog, which))
                        .negativeText(context.getResources().getString(R.string.popup_cancel))
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Runs only from the positive button; cancelling just closes the dialog.
     */
    private void onDeleteConfirmed(MaterialDialog dialog, DialogAction which) {
        if (callback != null) {
            callback.replaceContent(tagContent, index);
        }
    }
}
