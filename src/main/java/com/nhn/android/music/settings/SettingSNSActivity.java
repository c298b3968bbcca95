/*
 * Shows whether a Facebook account is linked and lets the user log in or out through SnsManager.
 * onCreate creates a CallbackManager, registers it with the Facebook LoginManager and routes
 * activity results to it, so a login comes back through onSuccess into onEqualizerChanged. That
 * method requests the profile, stores its name as the user id and posts isLoaded to the main
 * thread, which writes the id and the login or logout label. Logout runs through SnsLogOutHelper,
 * whose completion callback also calls isLoaded, and onResume refreshes the labels each time the
 * screen returns.
 */
package com.nhn.android.music.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.sns.ResultCallback;
import com.nhn.android.music.sns.SnsManager;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.StringUtils;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.listener.ActivityResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 홈 메뉴 -> 설정메뉴 (음악플레이, 업데이트 등의 나의설정 정보 및 기능을 사용한다.)
 */
public class SettingSNSActivity extends ParentsActivity {

    private TextView facebookIdText;

    private TextView facebookStatusText;

    SnsManager snsManager;

    CallbackManager callbackManager;

    /**
     * Passed to SnsLogOutHelper so the labels are redrawn once logout completes.
     */
    SnsLogOutCallback loginStateListener = new SnsLogOutCallback() {
        @Override
        public void onComplete() {
            isLoaded();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_sns);

        setWindowStyle();

        Logger2.warn("SettingSNSActivity", ">> onCreate()");

        snsManager = SnsManager.getInstance();

        // callbackManager is assigned a few steps later, but this listener reads it only when an
        // activity result arrives, by which time onCreate has finished.
        setActivityResultListener(new ActivityResultListener() {
            @Override
            public boolean onActivityResult(ParentsActivity activity, int requestCode, int resultCode, Intent data) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
                return false;
            }
        });

        callbackManager = CallbackManager.Factory.create();
        // Only a successful login triggers a profile request; cancel and error leave the labels as
        // they are.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object o) {
                onLoginResult((LoginResult) o);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
            }

            public void onLoginResult(LoginResult loginResult) {
                onEqualizerChanged();
            }
        });

        // An existing session gets its profile requested at once, so the stored user id is
        // refreshed on open.
        if (snsManager.isLoggedIn()) {
            onEqualizerChanged();
        }

        // Binds the two text views; this must happen before hideLoading attaches the click handler
        // to facebookStatusText.
        showPlaylist();

        hideLoading();

        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }

    @Override
    public void onResume() {

        Logger2.warn("SettingSNSActivity", ">> onResume()");

        super.onResume();

        isLoaded();
    }

    private void showPlaylist() {

        facebookIdText = (TextView) findViewById(R.id.facebook_id);
        facebookStatusText = (TextView) findViewById(R.id.facebook_status);
    }

    private void hideLoading() {

        facebookStatusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Logger2.warn("SettingSNSActivity", ">> onClick()");

                // Without a network the tap is dropped before any click code is sent.
                if (!PopupDialogHelper.checkNetworkAvailable()) return;

                NClickSender.getInstance().requestClick("set.fb");

                // The same label works as a toggle: when logged in it starts the logout helper
                // with 0 and loginStateListener; otherwise it starts the SnsManager login flow.
                if (snsManager.isLoggedIn()) {
                    new SnsLogOutHelper(SettingSNSActivity.this, 0, loginStateListener);
                } else {
                    snsManager.login(SettingSNSActivity.this);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passing the result on lets the Facebook SDK finish a login and call the registered
        // callback.
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onEqualizerChanged() {
        Logger2.warn("SettingSNSActivity", ">> requestUserData()");
        // The label update is posted to a main-looper Handler, so it runs on the main thread
        // whatever thread delivers the profile result.
        snsManager.requestProfile(new ResultCallback<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                try {
                    String userName = result.getString("name");
                    // An empty or null name leaves the stored id and the labels untouched.
                    if (StringUtils.isEmptyOrNull(userName)) {
                        return;
                    }

                    snsManager.setStoredUserId(userName);

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isLoaded();
                        }
                    });

                } catch (JSONException e) {
                    // A profile without a name key ends here and is only logged.
                    Logger2.error("SettingSNSActivity", Log.getStackTraceString(e));
                }
            }

        });
    }

    /**
     * Treats the user as logged in only when the session is active and a non-empty id is stored;
     * an active session with no stored id still shows the login label.
     */
    final void isLoaded() {
        boolean isUserLoggedIn = snsManager.isLoggedIn() && !TextUtils.isEmpty(snsManager.getStoredUserId());
        if (isUserLoggedIn) {
            facebookIdText.setText(StringUtils.defaultIfEmpty(snsManager.getStoredUserId(), ""));
            facebookStatusText.setText(getResources().getString(R.string.text_logout));
        } else {
            facebookIdText.setText("");
            facebookStatusText.setText(getResources().getString(R.string.setting_request_sns_login));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Calling this after super.finish applies the fade pair to the closing transition,
        // matching the one used on open.
        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }



}
