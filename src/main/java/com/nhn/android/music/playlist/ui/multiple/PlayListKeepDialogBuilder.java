/*
 * Fluent builder that fills one PlayListKeepDialogParams with listeners, a layout and a portrait
 * width. build then hands those params to a new PlayListKeepDialog. Each setter returns the
 * builder, so calls can be chained.
 */
package com.nhn.android.music.playlist.ui.multiple;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.DimenRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

public class PlayListKeepDialogBuilder {

    private PlayListKeepDialogParams params;

    public PlayListKeepDialogBuilder(@NonNull Context context) {
        params = new PlayListKeepDialogParams(context);
    }

    /**
     * Every call to build shares the same params object, so setters called after a build also
     * change dialogs already built, until they are created.
     */
    public PlayListKeepDialog build() {
        return new PlayListKeepDialog(params.context, params);
    }

    public PlayListKeepDialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
        params.setPositiveListener(listener);

        return this;
    }

    public PlayListKeepDialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
        params.setNegativeListener(listener);

        return this;
    }

    public PlayListKeepDialogBuilder setLayoutResId(@LayoutRes int layoutResId) {
        params.setLayoutResId(layoutResId);

        return this;
    }

    /**
     * The builder has no landscape setter. A zero landscape width makes the dialog use its default
     * major width.
     */
    public PlayListKeepDialogBuilder setPortraitDialogWidth(@DimenRes int dimenResId) {
        params.setPortraitDialogWidth(dimenResId);

        return this;
    }
}
