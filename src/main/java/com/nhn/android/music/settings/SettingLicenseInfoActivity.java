/*
 * Builds the licence screen in code with no layout resource. Each LICENSES pair becomes a name
 * line, a licence line and a blank line in one TextView, which sits inside a ScrollView so a long
 * list can scroll. Both opening and closing use the settings fade transition.
 */
package com.nhn.android.music.settings;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.view.activities.ParentsActivity;

/**
 * 설정 -> 버전 정보 -> 오픈소스 라이선스: lists the open source libraries the app is built with and
 * the licence each one is published under.
 */
public class SettingLicenseInfoActivity extends ParentsActivity {

    /**
     * Each row is {library names, licence}; onCreate reads only index 0 and 1, so a row needs at
     * least two elements and any extra ones are ignored.
     */
    private static final String[][] LICENSES = {
            {"Android Support Library", "Apache License 2.0"},
            {"Glide", "BSD, part MIT and Apache License 2.0"},
            {"glide-transformations", "Apache License 2.0"},
            {"OkHttp, Okio, Retrofit, Otto", "Apache License 2.0"},
            {"RxJava, RxAndroid", "Apache License 2.0"},
            {"Gson", "Apache License 2.0"},
            {"Simple XML", "Apache License 2.0"},
            {"Butter Knife", "Apache License 2.0"},
            {"Timber", "Apache License 2.0"},
            {"Material Dialogs", "MIT License"},
            {"MaterialProgressBar", "Apache License 2.0"},
            {"Volley", "Apache License 2.0"},
            {"NanoHTTPD", "BSD 3-Clause License"},
            {"log4j, android-logging-log4j", "Apache License 2.0"},
            {"jaudiotagger", "LGPL 2.1"},
            {"Facebook SDK", "Facebook Platform License"},
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StringBuilder text = new StringBuilder();
        for (String[] license : LICENSES) {
            // E.g. two rows give "A\nL1\n\nB\nL2\n\n"; the trim below removes the trailing blank
            // line.
            text.append(license[0]).append('\n').append(license[1]).append("\n\n");
        }

        TextView licenseText = new TextView(this);
        // Four times the list icon padding, in pixels, on every side.
        int padding = getResources().getDimensionPixelSize(R.dimen.list_item_icon_padding) * 4;
        licenseText.setPadding(padding, padding, padding, padding);
        licenseText.setText(text.toString().trim());

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(licenseText);
        // The ScrollView becomes the whole content view.
        setContentView(scrollView);

        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so leaving fades like entering.
        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }
}
