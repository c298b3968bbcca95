/*
 * Push parameters prefilled with app version, platform type and OS, so callers add only
 * per-request values. The OS value has no separator, so release "13" gives "Android13"; the app
 * version joins prefix and version name with "/".
 */
package com.nhn.android.music.push;

import android.os.Build;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.utils.VersionUtils;

public class PushRegisterParameter extends PushParameter {

    private static final String APP_VER_PREFIX = "ExampleTunes/Android";
    private static final String OS_PREFIX = "Android";
    private static final String PLAT_FORM_TYPE = "GCM";

    private PushRegisterParameter() {
        setAppVer(APP_VER_PREFIX + "/" + VersionUtils.getVersionName(MusicApplication.getAppContext()));
        setPlatFormType(PLAT_FORM_TYPE);
        setOs(OS_PREFIX + Build.VERSION.RELEASE);
    }

    public static PushRegisterParameter newInstance() {
        return new PushRegisterParameter();
    }
}
