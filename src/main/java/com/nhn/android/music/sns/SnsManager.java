/*
 * A process-wide wrapper around the Facebook SDK's login state, reached through getInstance, which
 * returns the one instance held by FacebookSessionHolder. Login status comes from the SDK's
 * current access token. A user label is kept in preferences through setStoredUserId and cleared on
 * logout. requestProfile asks the Graph API for the current user's id, name and link.
 */
package com.nhn.android.music.sns;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.nhn.android.music.controller.PreferenceHelper;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class SnsManager {

    private static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");

    private int attemptCount = 0;

    SnsManager() {

    }

    public static SnsManager getInstance() {
        return FacebookSessionHolder.instance;
    }

    public boolean isLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null ? true : false;
    }

    /**
     * Does nothing when a token already exists. Otherwise it starts a login that asks for publish
     * permission, with friends as the audience, trying the native app first and then falling back.
     * The outcome arrives through the callback manager registered by the caller, not here.
     */
    public void login(Activity activity) {
        if (AccessToken.getCurrentAccessToken() == null) {
            LoginManager loginManager = LoginManager.getInstance();
            loginManager.setDefaultAudience(DefaultAudience.FRIENDS);
            loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
            loginManager.logInWithPublishPermissions(activity, PUBLISH_PERMISSIONS);
        }
    }

    public String getStoredUserId() {
        return PreferenceHelper.getInstance().getFacebookLoginId();
    }

    public void setStoredUserId(String userId) {
        PreferenceHelper.getInstance().setFacebookLoginId(userId);
    }

    public void logout() {
        LoginManager.getInstance().logOut();
        // Clearing the stored id keeps preferences in step with the SDK logout.
        setStoredUserId(null);
    }

    /**
     * Runs asynchronously. The callback fires only when a JSON result arrives and the callback is
     * non-null, so a failed request produces no call at all.
     */
    public void requestProfile(final ResultCallback<JSONObject> callback) {

        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject result, GraphResponse response) {
                        if (result != null && callback != null) {
                            callback.onResult(result);
                        }
                    }
                }
        );

        Bundle params = new Bundle();
        // Limits the Graph response to these three fields.
        params.putString("fields", "id,name,link");
        request.setParameters(params);
        request.executeAsync();
    }
}
