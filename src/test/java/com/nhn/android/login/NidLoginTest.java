/*
 * Runs the login library against a loopback sign-in stub that knows exactly one account. The stub
 * is reached through the "nid.login.server" system property, which is set before each test and
 * cleared after it. The password test checks that a refused login leaves NLoginManager signed out
 * and that a correct one signs it in. The token test obtains a token and a secret, logs in with
 * them, and expects the token with one extra digit to be refused.
 */
package com.nhn.android.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.nhn.android.login.connection.NaverLoginConnection;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.stub.NidLoginStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Password login as the login screen sends it, against the loopback sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NidLoginTest {
    private NidLoginStubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new NidLoginStubServer(Collections.singletonMap("musicfan", "right-pass"));
        // The property is filled from getBaseUrl only after start, so the login connection targets
        // this server's address.
        server.start(5000, true);
        System.setProperty("nid.login.server", server.getBaseUrl());
        context = RuntimeEnvironment.getApplication();
        // Configures the login library for the app before any login call is made.
        NLoginConfigurator.setConfiguration(context, "MUSICAPP", "001", false, false);
    }

    @After
    public void tearDown() {
        System.clearProperty("nid.login.server");
        server.stop();
    }

    private LoginResult login(String password) {
        // Only the password varies between calls; the user id is the single account the stub
        // accepts.
        return NaverLoginConnection.loginWithPassword(context, null, "musicfan", password, null, null, false, true, null);
    }

    @Test
    public void wrongPasswordIsRefusedAndRightPasswordLogsIn() {
        // The wrong password is tried first, so the signed-out check runs before any successful
        // login in this test.
        assertTrue(login("wrong-pass").isLoginFail());
        assertFalse(NLoginManager.isLoggedIn());
        assertTrue(login("right-pass").isLoginSuccess());
        assertTrue(NLoginManager.isLoggedIn());
    }

    @Test
    public void issuedTokenLogsInAndAForgedOneIsRefused() {
        LoginResult issued = NaverLoginConnection.requestTokenLogin(context, "musicfan", "right-pass", null, null, false, false,
                true, null, null);
        String token = issued.mLoginResultInfo.mResultToken;
        String secret = issued.mLoginResultInfo.mResultTokenSecret;
        assertTrue(issued.isLoginSuccess() && token != null);
        assertTrue(NaverLoginConnection.loginWithToken(context, "musicfan", token, secret, true, null, null).isLoginSuccess());
        // Appending "0" alters only the token and keeps the secret, so the refusal must come from
        // the token check alone.
        assertFalse(NaverLoginConnection.loginWithToken(context, "musicfan", token + "0", secret, true, null, null).isLoginSuccess());
    }
}
