/*
 * Shows a dialog with no title whose only content is a ListView over EqualizerTypeAdapter, built
 * in onCreate. A tap on a row first dismisses the dialog and then passes that row's EqualizerType
 * to the listener. With a null listener the tap only closes the dialog.
 */
package com.nhn.android.music.player.eq;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

/**
 * Lets the user pick which equalizer to open: a row per EqualizerType. A pick closes the dialog
 * and is handed to the listener.
 */
public class EqualizerDialog extends Dialog {

    private final EqualizerItemClickListener listener;

    public EqualizerDialog(Context context, EqualizerItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because Android needs window features set before the
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final EqualizerTypeAdapter adapter = new EqualizerTypeAdapter(this, getContext());
        ListView listView = new ListView(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (listener != null) {
                listener.onItemClick(adapter.getEqualizerType(position));
            }
        });
        setContentView(listView);
    }
}
