/*
 * Shows the installed version, offers an update when a saved notice names a newer version code,
 * and links to license info, a search app and an app list web page. onCreate binds the views in
 * onEqualizerChanged, fills the version text and update button in showPlaylist, then attaches
 * handlers in hideLoading; each step needs the fields set by the one before. The installed version
 * comes from VersionUtils and the newer one from the update notice saved by NoticeUtil. That
 * notice is read once in onCreate, and the update click reads it again to get its link.
 */
package com.nhn.android.music.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.type.UrlApiType;
import com.nhn.android.music.notice.NaverNoticeData;
import com.nhn.android.music.notice.NoticeUtil;
import com.nhn.android.music.sns.ShareLauncher;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.VersionUtils;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.activities.WebViewLoaderActivity;

/**
 * 홈 메뉴 -> 설정메뉴 (음악플레이, 업데이트 등의 나의설정 정보 및 기능을 사용한다.)
 */
public class SettingVersionActivity extends ParentsActivity {

    private Button updateButton;

    private Button webButton;

    private Button appButton;

    private Button allAppsButton;

    private TextView currentVersionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Logger2.warn("SettingVersionActivity", ">> onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_version);

        setWindowStyle();

        onEqualizerChanged();

        showPlaylist();

        hideLoading();

        // Fades the screen in; finish uses the same pair on close.
        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }

    @Override
    public void onResume() {
        Logger2.warn("SettingVersionActivity", ">> onResume()");
        super.onResume();
    }

    private void onEqualizerChanged() {
        Logger2.warn("SettingVersionActivity", ">> connectViewComponent()");

        // Every field here is read by showPlaylist and hideLoading, so this lookup must run first.
        updateButton = (Button) findViewById(R.id.btn_new_version_update);
        webButton = (Button) findViewById(R.id.btn_naver_mobile_web);
        appButton = (Button) findViewById(R.id.btn_naver_app);
        allAppsButton = (Button) findViewById(R.id.btn_view_all_app);
        currentVersionText = (TextView) findViewById(R.id.text_current_version);
    }

    private void showPlaylist() {

        Logger2.warn("SettingVersionActivity", ">> initViewComponent()");

        // The version code, not the name, decides whether an update exists; names are only
        // displayed.
        String curVerName = VersionUtils.getVersionName(this);
        int curVer = VersionUtils.getVersionCode(this);

        // 최신 버전 Text 표시
        String upVerName = "0.0.0";
        // With no saved notice or an empty version field, upVer stays 0, so any installed code of
        // 0 or more disables the update button.
        int upVer = 0;
        NaverNoticeData updateNoticeData = NoticeUtil.getSavedUpdateInfo(this);

        if (updateNoticeData != null) {

            if (!TextUtils.isEmpty(updateNoticeData.getUpdateVersionName())) {
                upVerName = updateNoticeData.getUpdateVersionName();
            }

            if (!TextUtils.isEmpty(updateNoticeData.getUpdateVersion())) {
                upVer = Integer.parseInt(updateNoticeData.getUpdateVersion());
            }
        }

        // 현재 버전 Text 표시
        currentVersionText.setText(" " + curVerName);

        String newVersion = "";

        // Example: installed code 120 with saved code 125 enables the button and labels it with
        // the saved name. A saved code of 120 or lower disables it and shows the installed name
        // instead.
        if (curVer < upVer) {
            Logger2.warn("SettingVersionActivity", "newVersion is upVerName : " + upVerName);
            newVersion = getString(R.string.program_info_new_version_update, upVerName);
            updateButton.setEnabled(true);
        } else {
            Logger2.warn("SettingVersionActivity", "newVersion is curVerName : " + curVerName);
            newVersion = getString(R.string.program_info_new_version_update, curVerName);
            updateButton.setEnabled(false);
        }

        updateButton.setText(newVersion);

    }

    private void hideLoading() {
        Logger2.warn("SettingVersionActivity", ">> setEventHandler()");

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String updateLink = "";

                // The notice is read again at click time instead of reusing the one read in
                // onCreate.
                NaverNoticeData updateNoticeData = NoticeUtil.getSavedUpdateInfo(SettingVersionActivity.this);

                if (updateNoticeData != null) {
                    // With no saved notice this step is skipped and the link stays empty.
                    Uri uri = Uri.parse(updateNoticeData.getLinkURL());
                    updateLink = uri.toString();
                }

                // An empty link stops here, so no click code is sent and no activity starts.
                if (TextUtils.isEmpty(updateLink)) {
                    Logger2.error("SettingVersionActivity", "Update Link is empty!");
                    return;
                }

                NClickSender.getInstance().requestClick("set.nversion");
                Logger2.warn("SettingVersionActivity", "updateLink : " + updateLink);
                // ACTION_VIEW lets the system choose any installed app that handles the link.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateLink));
                startActivity(intent);
            }
        });

        webButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // This button opens the license information screen and sends set.licen.
                final Intent intent = new Intent(SettingVersionActivity.this, SettingLicenseInfoActivity.class);
                startActivity(intent);
                NClickSender.getInstance().requestClick("set.licen");
            }
        });

        appButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareLauncher.openSearchApp(SettingVersionActivity.this);
                NClickSender.getInstance().requestClick("set.app");
            }
        });

        allAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Intent intent = new Intent(SettingVersionActivity.this, WebViewLoaderActivity.class);
                // The page address comes from ServerApiHelper for the app list URL type and is
                // packed into extras by WebViewLoaderActivity.createExtras.
                intent.putExtras(WebViewLoaderActivity.createExtras(ServerApiHelper.getInstance().getUrlString(UrlApiType.NAVER_APP_LIST)));
                startActivity(intent);
                NClickSender.getInstance().requestClick("set.all");
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish so the fade pair applies to the closing transition.
        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }
}
