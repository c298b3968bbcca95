/*
 * Walks the settings screen as a signed-out user who then signs in. Each sub-screen is started
 * from the intent that clicking its row records on the main activity. After sign-in the test polls
 * the account and device labels, then opens the version, detail, device and file-manager screens
 * in turn. The openFrom helper turns a row id into a set-up activity and fails with the row's
 * resource name when nothing was started. The save-location step creates the stored path on disk,
 * moves one folder up in the file dialog and confirms, expecting the parent path to be stored.
 */
package com.nhn.android.music.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.graphics.ColorUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.login.ui.NLoginGlobalNormalSignInActivity;
import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.view.component.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The settings screen and the screens it opens, as the signed-in user uses them. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {

    /**
     * Clicks the row, takes the intent it started and builds that activity through create, start
     * and resume; the class is loaded by name from the intent's component, so an intent without a
     * component throws NullPointerException here.
     */
    private static Activity openFrom(MainHolderActivity main, int rowId) {
        main.findViewById(rowId).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The row's resource entry name becomes the failure message, naming which row started
        // nothing.
        assertNotNull(main.getResources().getResourceEntryName(rowId), started);
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> screen = (Class<Activity>) Class.forName(started.getComponent().getClassName());
            return Robolectric.buildActivity(screen, started).setup().get();
        } catch (ClassNotFoundException e) {
            // An unknown class name becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void settingsOpenTheirScreensRegisterTheDeviceAndMoveTheSaveLocation() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();
        main.findViewById(R.id.setting_btn).performClick();
        AppHarness.settle(2);
        // A title bar laid out with a title colour shows no user icon for it.
        TitleView coloured = new TitleView(main, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleViewTitle, "@string/setting_main_title")
                .addAttribute(R.attr.titleViewTitleIcon, "@color/white").build());
        // The icon attribute here is given a colour resource, and the user item must then stay
        // GONE.
        assertEquals(View.GONE, coloured.findItemView(TitleView.ItemType.USER).getVisibility());
        // Signed out, the side menu's log-in line opens the sign-in screen.
        main.findViewById(R.id.side_menu_message).performClick();
        AppHarness.settle(1);
        // Only the started intent's class is checked; the sign-in screen itself is not driven.
        assertEquals(NLoginGlobalNormalSignInActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // signIn reports whether the harness sign-in succeeded; the labels below are polled
        // because they refresh asynchronously.
        assertTrue(AppHarness.signIn());
        assertTrue(AppHarness.await(() -> AppHarness.USER.equals(
                ((TextView) main.findViewById(R.id.setting_text_account_user_num)).getText().toString()), 10));
        assertTrue(AppHarness.await(() -> main.getString(R.string.setting_text_my_device_not_registed)
                .equals(((TextView) main.findViewById(R.id.setting_account_device_info_detail)).getText().toString()), 10));
        // A plain sign-in changes no marketing setting, so no message about it pops up.
        AppHarness.settle(2);
        // Only a showing MaterialDialog whose text starts with "Marketing" fails this; any other
        // latest dialog, or none, passes.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertFalse(shown instanceof MaterialDialog && shown.isShowing()
                && ((MaterialDialog) shown).getContentView().getText().toString().startsWith("Marketing"));

        // The version screen shows the installed version, and its licences button opens them.
        Activity version = openFrom(main, R.id.setting_info_ver_btn);
        // The expected version text starts with a space before the number.
        assertEquals(" 1.0", ((TextView) version.findViewById(R.id.text_current_version)).getText().toString());
        // Its title bar's title reads at 4.5 or more on the theme's title bar colour.
        TypedValue bar = new TypedValue();
        // With resolveRefs true, the resolved colour ends up in bar.data.
        version.getTheme().resolveAttribute(R.attr.colorPrimary, bar, true);
        // The title is taken as the first child of the action bar view.
        TextView title = (TextView) ((ViewGroup) version.findViewById(R.id.action_bar)).getChildAt(0);
        // calculateContrast returns a ratio from 1 to 21 and throws IllegalArgumentException if
        // the background colour is not opaque.
        assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), bar.data) >= 4.5);
        version.findViewById(R.id.btn_naver_mobile_web).performClick();
        Intent licences = shadowOf(version).getNextStartedActivity();
        assertEquals(SettingLicenseInfoActivity.class.getName(), licences.getComponent().getClassName());
        // isFinishing false means the licences screen did not close itself during setup.
        assertFalse(Robolectric.buildActivity(SettingLicenseInfoActivity.class, licences).setup().get().isFinishing());

        // Each row must open a screen that stays open after setup.
        for (int row : new int[] { R.id.setting_video_option, R.id.setting_cache_btn, R.id.setting_timer_btn,
                R.id.setting_owntone_launch, R.id.setting_push_launch, R.id.setting_account_sns_btn }) {
            assertFalse(openFrom(main, row).isFinishing());
        }

        Activity devices = openFrom(main, R.id.setting_account_device_btn);
        // The register button shows only after the device screen loads, hence the poll.
        assertTrue(AppHarness.await(() -> devices.findViewById(R.id.setting_device_register_btn).isShown(), 10));
        devices.findViewById(R.id.setting_device_register_btn).performClick();
        ViewGroup list = devices.findViewById(R.id.setting_device_list);
        // Registering this device must leave exactly one row in the list.
        assertTrue(AppHarness.await(() -> list.getChildCount() == 1, 10));
        assertEquals(devices.getString(R.string.setting_text_my_device_registed),
                ((TextView) devices.findViewById(R.id.setting_device_status)).getText().toString());

        String oldPath = PreferenceHelper.getInstance().getSavePath();
        // Creates the stored folder so the file dialog opens on a folder that exists; the move up
        // starts from it.
        new File(oldPath).mkdirs();
        Activity fileManager = openFrom(main, R.id.setting_play_option_save);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Moving up once and confirming must store exactly the parent of the old path.
        dialog.findViewById(R.id.textview_up_location).performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppHarness.settle(1);
        assertEquals(new File(oldPath).getParent(), PreferenceHelper.getInstance().getSavePath());
        // Confirming also closes the file-manager screen.
        assertTrue(fileManager.isFinishing());
    }
}
