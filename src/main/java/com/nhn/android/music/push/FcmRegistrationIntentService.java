/*
 * Handles push registration requests on the IntentService worker thread, driven by the int extra
 * "actionType": 0 registers with FcmMessaging under the sender id, and 1 unregisters.
 */
package com.nhn.android.music.push;

import android.app.IntentService;
import android.content.Intent;

import com.navercorp.npush.FcmMessaging;

public class FcmRegistrationIntentService extends IntentService {

    private static final String serviceName = FcmRegistrationIntentService.class.getSimpleName();

    public FcmRegistrationIntentService() {
        super(serviceName);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if (intent == null) {
            return;
        }

        // -1 is the fallback when the extra is absent, so such intents return early; a null intent
        // or any value other than 0 or 1 also does nothing.
        final int actionType = intent.getIntExtra("actionType", -1);

        if (actionType == -1) {
            return;
        }

        switch (actionType) {
            case 0:
                FcmMessaging.register(getApplicationContext(), "YOUR_FCM_SENDER_ID");
                break;
            case 1:
                FcmMessaging.unregister(getApplicationContext());
                break;
        }
    }
}
