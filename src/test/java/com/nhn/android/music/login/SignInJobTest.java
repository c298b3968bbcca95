/*
 * Exercises the login library's own activities under Robolectric: a reflection check of its
 * numeric resource ids, the simple-id screen with no saved accounts, and a full sign-in and
 * sign-out. Activities the app starts are not run automatically. Each test reads the recorded
 * start intent, builds that activity itself with Robolectric.buildActivity, drives its views, and
 * passes the finished screen's result code back through receiveResult so the app's callback fires.
 * The helpers type and error wrap the field and error-message lookups used by the sign-in test.
 */
package com.nhn.android.music.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.TextView;

import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.R$id;
import com.nhn.android.login.account.AccountConstants;
import com.nhn.android.login.data.LoginErrorCode;
import com.nhn.android.login.ui.NLoginGlobalDefaultAddIdActivity;
import com.nhn.android.login.ui.NLoginGlobalDefaultSelectSimpleIdActivity;
import com.nhn.android.login.ui.NLoginGlobalLogoutDialog;
import com.nhn.android.login.ui.NLoginGlobalNormalSignInActivity;
import com.nhn.android.login.ui.NLoginGlobalSignInInfoActivity;
import com.nhn.android.login.ui.view.NLoginGlobalEditView;
import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.controller.LogInHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

/** Sign-in and sign-out as the user does them: the login library's screens, started by the app. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    /**
     * Sets text directly on the library's edit view; the cast fails if the id names a different
     * view type.
     */
    private static void type(Activity screen, int field, String text) {
        ((NLoginGlobalEditView) screen.findViewById(field)).setText(text);
    }

    private static String error(Activity screen) {
        // The message view is looked up inside the error holder, so the text is read from that
        // holder's copy only.
        return ((TextView) screen.findViewById(R$id.nloginglobal_normal_signin_error_msg)
                .findViewById(R$id.nloginresource_view_sign_in_error_msg)).getText().toString();
    }

    /** Every id the login module holds as a number names the resource of its own name. */
    @Test
    public void loginResourceIdsKeepTheirValues() throws Exception {
        // The application's resources hold the merged ids of the login module.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Only these resource classes are checked; any other nested R class is left alone.
        for (String type : new String[] { "layout", "id", "string", "dimen", "drawable", "style", "color", "xml" }) {
            for (Field f : Class.forName("com.nhn.android.login.R$" + type).getFields()) {
                // Only single int fields are compared; array fields have another type and are
                // skipped.
                if (f.getType() == int.class) {
                    // Maps each number back to its entry name and reports type/name on a mismatch.
                    // A number with no resource makes getResourceEntryName throw, which also fails
                    // the test.
                    assertEquals(type + "/" + f.getName(), f.getName(), res.getResourceEntryName(f.getInt(null)));
                }
            }
        }
    }

    /** With no saved id, choosing a simple id opens the add-id screen, once. */
    @Test
    public void selectSimpleIdWithNoSavedIdOpensAddIdOnce() {
        AccountManager accounts = NLoginGlobalStatus.getAccountManager();
        // Every account of the login type is removed, so the screen finds no saved id.
        for (Account account : accounts.getAccountsByType(AccountConstants.ACCOUNT_TYPE)) {
            accounts.removeAccountExplicitly(account);
        }
        // setup() runs the activity through create, start and resume, which is where it starts the
        // add-id screen.
        Activity screen = Robolectric.buildActivity(NLoginGlobalDefaultSelectSimpleIdActivity.class).setup().get();
        assertEquals(NLoginGlobalDefaultAddIdActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // getNextStartedActivityForResult removes what it returns, so null here shows there was no
        // second, duplicate start.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void signInRefusesEmptyAndWrongPasswordsThenSignsInAndOut() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        // Stays null until LogInHelper calls back, so the later wait tells "not called yet" apart
        // from false.
        AtomicReference<Boolean> result = new AtomicReference<>();
        LogInHelper.getInstance().loginActivity(main, result::set);
        // Lets the start request be recorded before it is read.
        AppHarness.settle(1);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NLoginGlobalNormalSignInActivity.class.getName(), started.intent.getComponent().getClassName());
        // Built with the app's own intent, so the screen sees the extras the app sent.
        Activity screen = Robolectric.buildActivity(NLoginGlobalNormalSignInActivity.class, started.intent).setup().get();

        type(screen, R$id.nloginglobal_normal_signin_textview_id, AppHarness.USER);
        screen.findViewById(R$id.nloginglobal_normal_signin_bt_signin).performClick();
        // With only the id typed, the screen shows its local empty-password message, compared to
        // the library's text for that error code.
        assertEquals(LoginErrorCode.NORMAL_SIGNIN_INPUT_PASSWORD.getValue(screen), error(screen));

        type(screen, R$id.nloginglobal_normal_signin_textview_pw, "not-" + AppHarness.PASSWORD);
        screen.findViewById(R$id.nloginglobal_normal_signin_bt_signin).performClick();
        // The refusal arrives asynchronously, so the test waits for it; the screen must stay open.
        assertTrue(AppHarness.await(() -> error(screen).contains("wrong"), 10));
        assertFalse(screen.isFinishing());

        type(screen, R$id.nloginglobal_normal_signin_textview_pw, AppHarness.PASSWORD);
        screen.findViewById(R$id.nloginglobal_normal_signin_bt_signin).performClick();
        assertTrue(AppHarness.await(screen::isFinishing, 10));
        // Robolectric does not deliver the result on its own. receiveResult hands the screen's
        // result code back with the original intent, which lets main's onActivityResult reach
        // LogInHelper's callback.
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), null);
        assertTrue(AppHarness.await(() -> Boolean.TRUE.equals(result.get()), 10));
        assertTrue(LogInHelper.getInstance().isLoggedIn());
        // The signed-in id must be the one typed above.
        assertEquals(AppHarness.USER, LogInHelper.getInstance().getLoginId());

        AtomicReference<Boolean> changed = new AtomicReference<>();
        LogInHelper.getInstance().startLoginInfoActivity(main, changed::set);
        // The info screen is started for a result, so its intent is taken from the same queue.
        Intent info = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity infoScreen = Robolectric.buildActivity(NLoginGlobalSignInInfoActivity.class, info).setup().get();
        infoScreen.findViewById(R$id.nloginglobal_signin_info_btn_signout).performClick();
        // The logout dialog appears asynchronously after the sign-out click.
        assertTrue(AppHarness.await(() -> ShadowDialog.getLatestDialog() instanceof NLoginGlobalLogoutDialog, 10));
        ShadowDialog.getLatestDialog().findViewById(R$id.nloginglobal_dialog_logout_ok).performClick();
        assertTrue(AppHarness.await(infoScreen::isFinishing, 10));
        // As with sign-in, the result is passed back by hand so the changed callback runs.
        shadowOf(main).receiveResult(info, shadowOf(infoScreen).getResultCode(), null);
        assertTrue(AppHarness.await(() -> Boolean.TRUE.equals(changed.get()), 10));
        // Both the library and the app's helper must report signed out.
        assertFalse(NLoginManager.isLoggedIn());
        assertFalse(LogInHelper.getInstance().isLoggedIn());
    }
}
