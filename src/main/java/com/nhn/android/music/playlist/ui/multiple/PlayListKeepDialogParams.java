/*
 * Settings holder shared by PlayListKeepDialogBuilder and PlayListKeepDialog. The builder writes
 * the fields through the setters, and the dialog reads them directly within the package.
 */
package com.nhn.android.music.playlist.ui.multiple;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.DimenRes;
import android.support.annotation.LayoutRes;

class PlayListKeepDialogParams {
    /**
     * Used by the builder as the context for the dialog it creates.
     */
    Context context;

    /**
     * Zero means no layout was set; the dialog then dismisses itself on creation.
     */
    @LayoutRes
    int layoutResId;

    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;

    /**
     * A dimension resource id, not pixels. Zero means unset, and the dialog then uses its portrait
     * default.
     */
    @DimenRes
    int portraitDialogWidth;

    /**
     * Zero means unset, and the dialog then uses its landscape default.
     */
    @DimenRes
    int landscapeDialogWidth;

    public PlayListKeepDialogParams(Context context) {
        this.context = context;
    }

    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setPortraitDialogWidth(int portraitDialogWidth) {
        this.portraitDialogWidth = portraitDialogWidth;
    }

    public void setLandscapeDialogWidth(int landscapeDialogWidth) {
        this.landscapeDialogWidth = landscapeDialogWidth;
    }

    public void setLayoutResId(@LayoutRes int layoutResId) {
        this.layoutResId = layoutResId;
    }
}
