/*
 * AppCompat dialog that shows the default progress layout in the theme it is given. Touches
 * outside don't cancel it, though the back key still can.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;

import com.nhn.android.music.R;

class ProgressDialog extends AppCompatDialog
{
    ProgressDialog(Context context, int theme)
    {
        super(context, theme);
        disableTouchOutsideCancel();
    }

    private void disableTouchOutsideCancel()
    {
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_progress_layout);
    }
}
