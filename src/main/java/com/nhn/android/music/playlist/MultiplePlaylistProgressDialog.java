/*
 * Progress dialog shown while the playlist switches modes. The flag given at construction picks
 * the enabling or the disabling message, which is set in onCreate once the layout is inflated.
 */
package com.nhn.android.music.playlist;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.widget.TextView;

import com.nhn.android.music.R;

class MultiplePlaylistProgressDialog extends AppCompatDialog {

    private boolean multipleEnabled;

    MultiplePlaylistProgressDialog(Context context, boolean multipleEnabled) {
        super(context, R.style.DefaultProgressBarTheme);
        this.multipleEnabled = multipleEnabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_playlist_multiple_option_progress_layout);

        TextView progressText = (TextView) findViewById(R.id.progress_text);
        // If the layout has no progress_text view, the dialog still shows, but with no message.
        if (progressText != null) {
            progressText.setText(multipleEnabled ? R.string.playlist_enabled_multiple_progress : R.string.playlist_disabled_multiple_progress);
        }
    }
}
