package com.navercorp.npush;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the push library's receiving service (push service, not served). FcmMessaging
 * hands it the registration results as intents; a message intent carries its payload under
 * "fcm_bundle" and its type under "type".
 */
public abstract class FcmBaseIntentService extends IntentService {
    static final String ACTION_REGISTERED = "com.navercorp.npush.intent.REGISTERED";
    static final String ACTION_UNREGISTERED = "com.navercorp.npush.intent.UNREGISTERED";
    static final String ACTION_MESSAGE = "com.navercorp.npush.intent.MESSAGE";
    static final String ACTION_ERROR = "com.navercorp.npush.intent.ERROR";
    static final String EXTRA_TOKEN = "token";

    public FcmBaseIntentService() {
        super("FcmBaseIntentService");
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Context context = getApplicationContext();
        switch (intent.getAction()) {
            case ACTION_REGISTERED:
                onRegistered(context, intent.getStringExtra(EXTRA_TOKEN));
                break;
            case ACTION_UNREGISTERED:
                onUnregistered(context, intent.getStringExtra(EXTRA_TOKEN));
                break;
            case ACTION_MESSAGE:
                onMessage(context, intent, intent.getStringExtra("type"));
                break;
            case ACTION_ERROR:
                onError(context, intent.getStringExtra("errorId"), intent.getIntExtra("errorCode", 0));
                break;
            default:
                break;
        }
    }

    protected abstract void onRegistered(Context context, String token);

    protected abstract void onUnregistered(Context context, String token);

    protected abstract void onMessage(Context context, Intent intent, String type);

    protected abstract void onError(Context context, String errorId, int errorCode);
}
