/*
 * Wraps a message type, id, data object and play mode in one JSON object, whose text form is
 * returned by toString.
 */
package com.nhn.android.music.playback.mediacasting;

import com.nhn.android.music.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleCastMessage {
    private static final String TAG = GoogleCastMessage.class.getSimpleName();
    private JSONObject json = new JSONObject();

    public GoogleCastMessage(int messageType, String messageId, JSONObject messageData, String messagePlayMode) {
        try {
            json.put("messageType", messageType);
            json.put("messageId", messageId );
            json.put("messageData", messageData);
            // On Android, putting a null value removes the key instead of storing null, so a null
            // messageData or messagePlayMode is left out of the output.
            json.put("messagePlayMode", messagePlayMode);

        } catch (JSONException e) {
            // The error is only logged; the object keeps whatever keys were added before the
            // failure, and toString still returns them.
            Logger2.error(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }

}
