/*
 * Collects the dialog text, button labels and button PendingIntents through chained setters, then
 * packs them into an Intent that starts SimpleDialogActivity. createIntent reads the fields when
 * it is called. Content is always written, even when null. Labels are added only when non-empty
 * and pending intents only when non-null, so the receiving activity can test for each extra to see
 * which buttons were configured.
 */
package com.nhn.android.music.popup;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Builds an intent to start dialog activity
 */
public class DialogIntentBuilder {

    String content;
    String positiveLabel;
    String negativeLabel;
    String neutralLabel;

    /**
     * Button actions, stored by reference and put into the intent as Parcelable extras.
     */
    PendingIntent positiveIntent;
    PendingIntent negativeIntent;
    PendingIntent neutralIntent;

    /**
     * Snapshot of the current fields: setters called after this returns do not change an intent
     * that was already built.
     */
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, SimpleDialogActivity.class);

        intent.putExtra("dialog_content", content);

        if (!TextUtils.isEmpty(positiveLabel)) {
            intent.putExtra("dialog_positive_label", positiveLabel);
        }
        if (!TextUtils.isEmpty(negativeLabel)) {
            intent.putExtra("dialog_negative_label", negativeLabel);
        }
        if (!TextUtils.isEmpty(neutralLabel)) {
            intent.putExtra("dialog_neutral_label", neutralLabel);
        }

        if (positiveIntent != null) {
            intent.putExtra("dialog_positive_intent", positiveIntent);
        }
        if (negativeIntent != null) {
            intent.putExtra("dialog_negative_intent", negativeIntent);
        }
        if (neutralIntent != null) {
            intent.putExtra("dialog_neutral_intent", neutralIntent);
        }
        // NEW_TASK allows starting from a non-Activity context, NO_HISTORY drops the activity once
        // the user leaves it, SINGLE_TOP reuses an instance already on top of the stack, and
        // EXCLUDE_FROM_RECENTS keeps it out of the recents list.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        return intent;
    }

    public DialogIntentBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public DialogIntentBuilder setPositiveLabel(String label) {
        this.positiveLabel = label;
        return this;
    }

    public DialogIntentBuilder setNeutralLabel(String label) {
        this.neutralLabel = label;
        return this;
    }

    public DialogIntentBuilder setPositiveIntent(PendingIntent intent) {
        this.positiveIntent = intent;
        return this;
    }

    public DialogIntentBuilder setNeutralIntent(PendingIntent intent) {
        this.neutralIntent = intent;
        return this;
    }
}
