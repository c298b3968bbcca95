package com.nhn.android.login.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.logger.Logger;

/**
 * Holds one process-wide SharedPreferences file and Context shared by every PREF_KEY entry. Only
 * the first construction with a non-null context sets them.
 */
public class LoginDefaultPreferenceManager {

    protected static SharedPreferences sharedPreferences;
    protected static Context context;

    public LoginDefaultPreferenceManager(Context context) {
        // Once the shared file is open, later constructions change nothing, including the stored
        // context.
        if (LoginDefaultPreferenceManager.sharedPreferences == null) {
            LoginDefaultPreferenceManager.context = context;

            if (LoginDefaultPreferenceManager.context != null) {
                if (LoginDefaultPreferenceManager.sharedPreferences == null) {
                    LoginDefaultPreferenceManager.sharedPreferences = LoginDefaultPreferenceManager.context.getSharedPreferences("NaverLoginPreferenceData", Context.MODE_PRIVATE);
                }

                // Reading the stored data version needs sharedPreferences to be set already, so
                // this must stay after the assignment above.
                int dataVersion = (Integer) LoginDefaultPreferenceManager$PREF_KEY.PREF_DATA_VERSION.getValue();
                if (LoginDefine.DEVELOPER_VERSION) {
                    Logger.info("LoginDefaultPreferenceManager", "PreferenceDataVersion:" + dataVersion + "->" + 530);
                }
            } else {
                Logger.error("LoginDefaultPreferenceManager", "mContext is null!");
            }
        }
    }
}
