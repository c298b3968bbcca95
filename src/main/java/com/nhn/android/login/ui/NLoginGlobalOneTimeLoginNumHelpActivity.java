/*
 * Shows the help page for the one-time login number, and sends the user on to the screen that
 * shows the number whether they press close, back or "don't show again". The "don't show again"
 * button first saves that choice through OneTimeLoginNumberManager. The next screen is the class
 * in LoginDefine.REPLACE_ACTIVITY_SHOW_OTN when that is set, and the default view activity
 * otherwise.
 */
package com.nhn.android.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.R$id;
import com.nhn.android.login.R$layout;
import com.nhn.android.login.data.OneTimeLoginNumberManager;

public class NLoginGlobalOneTimeLoginNumHelpActivity extends NLoginGlobalAppActiveCheckActivity implements View.OnClickListener {

    protected static final String       TAG = "NLoginGlobalOneTimeLoginNumHelpActivity";

    private OneTimeLoginNumberManager   otnManager    = new OneTimeLoginNumberManager();

    private LinearLayout                btnClose;

    private LinearLayout                btnDontShowCheck;

    private Context                     activityContext;

    @Override
    public void onBackPressed() {
        // Back does not just close this page; it opens the number screen the same way the buttons
        // do.
        startOneTimeLoginNumViewActivity();
    }

    @Override
    public void onClick(View v) {
        // Both buttons open the number screen; only the check button saves the no-show setting
        // first.
        if (btnClose == v || btnDontShowCheck == v) {
            if (btnDontShowCheck == v) {
                otnManager.setNoShowHelpPage(activityContext);
            }
            startOneTimeLoginNumViewActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R$layout.nloginresource_activity_otnlogin_help);

        activityContext = this;

        btnClose = (LinearLayout) findViewById(R$id.nloginglobal_otnloginhelppage_btn_close);
        btnDontShowCheck = (LinearLayout) findViewById(R$id.nloginglobal_otnloginhelppage_btn_dontshowcheck);

        btnClose.setOnClickListener(this);
        btnDontShowCheck.setOnClickListener(this);
    }

    /**
     * Starts the next screen without finishing this one.
     */
    private void startOneTimeLoginNumViewActivity() {
        Intent intent = new Intent(activityContext,
                LoginDefine.REPLACE_ACTIVITY_SHOW_OTN == null ? NLoginGlobalOneTimeLoginNumViewActivity.class : LoginDefine.REPLACE_ACTIVITY_SHOW_OTN);
        startActivity(intent);
    }

}
