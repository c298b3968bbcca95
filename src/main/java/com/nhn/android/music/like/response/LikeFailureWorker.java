/*
 * Turns a response listing content ids whose like action failed into a LikeFailureResult and sets
 * it as the request payload. The ids are copied from "result.failContentsIds", with the status
 * code and the number of ids. The payload is set even when parsing fails.
 */
package com.nhn.android.music.like.response;

import android.util.Log;

import com.nhn.android.music.like.data.LikeFailureResult;
import com.nhn.android.music.request.MusicListRequest;
import com.nhn.android.music.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikeFailureWorker extends BaseJsonWorker {
    /**
     * Log tag for parse errors.
     */
    private static final String TAG = "f";

    @Override
    protected void parseResponse(JSONObject response, MusicListRequest model) {
        LikeFailureResult likeFailureResult = new LikeFailureResult();
        parseResult(response, likeFailureResult);

        try {
            JSONObject resultObj = response.getJSONObject("result");

            int resultStatusCode = resultObj.getInt("resultStatusCode");
            JSONArray failContentsIdsArray = resultObj.getJSONArray("failContentsIds");

            List<String> failContentsIds = new ArrayList<>();
            // Each element is read as a string, so the count equals the array length: ["a","b"]
            // gives a count of 2.
            for (int i = 0; i < failContentsIdsArray.length(); i++) {
                failContentsIds.add(failContentsIdsArray.getString(i));
            }

            // All three setters run after the loop. A missing key or unreadable element leaves the
            // id list null, the count 0 and the status code 0, with only code and message filled.
            likeFailureResult.setFailContentsIds(failContentsIds);
            likeFailureResult.setFailureCount(failContentsIdsArray.length());
            likeFailureResult.setResultStatusCode(resultStatusCode);
        } catch (JSONException e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }

        model.setPayload(likeFailureResult);
    }
}
