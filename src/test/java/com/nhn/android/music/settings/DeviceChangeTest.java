/*
 * Fills the signed-in account's two device slots by posting two device changes straight to the
 * local server with the user's login cookie, then opens the device registration screen. With the
 * list full, the register button stays hidden. Tapping the first row's change button replaces that
 * row's device: this device then counts as registered, the list still has two rows, and only
 * old-tablet remains of the two.
 */
package com.nhn.android.music.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nhn.android.music.AppHarness;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.LogInHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** With both device slots taken by other devices, this one can only take the place of one of them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceChangeTest {

    @Test
    public void aFullAccountOffersToReplaceADevice() throws Exception {
        AppHarness.startApp();
        assertTrue(AppHarness.signIn());
        for (String other : new String[] { "old-phone", "old-tablet" }) {
            // Each post carries the login cookie so the server ties the device to the signed-in
            // account; close releases the response, whose body is not needed.
            new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:8080/music/userInfo_changeDevice.xml")
                    .header("Cookie", LogInHelper.getInstance().getLoginCookie())
                    .post(new FormBody.Builder().add("hashedDeviceId", other).add("deviceName", other).build()).build()).execute().close();
        }

        SettingDeviceRegistActivity screen = Robolectric.buildActivity(SettingDeviceRegistActivity.class).setup().get();
        ViewGroup list = screen.findViewById(R.id.setting_device_list);
        assertTrue(AppHarness.await(() -> list.getChildCount() == 2, 10));
        assertFalse(screen.findViewById(R.id.setting_device_register_btn).isShown());
        // Child 0 of a row is taken as its name text and child 1 as its change button.
        Button change = (Button) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
        change.performClick();

        assertTrue(AppHarness.await(() -> screen.getString(R.string.setting_text_my_device_registed)
                .equals(((TextView) screen.findViewById(R.id.setting_device_status)).getText().toString()), 10));
        // Both row names are joined with "|" so that each assertion message shows the whole list.
        String rows = ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText() + "|"
                + ((TextView) ((ViewGroup) list.getChildAt(1)).getChildAt(0)).getText();
        assertFalse(rows, rows.contains("old-phone"));
        assertTrue(rows, rows.contains("old-tablet"));
        assertEquals(2, list.getChildCount());
    }
}
