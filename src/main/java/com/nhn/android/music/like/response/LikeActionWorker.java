/*
 * Turns a like action response into a LikeActionResult and sets it as the request payload. The
 * payload is set even when the "result" fields cannot be read.
 */
package com.nhn.android.music.like.response;

import android.util.Log;

import com.nhn.android.music.like.data.LikeActionResult;
import com.nhn.android.music.request.MusicListRequest;
import com.nhn.android.music.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeActionWorker extends BaseJsonWorker {
    @Override
    protected void parseResponse(JSONObject response, MusicListRequest model) {
        LikeActionResult likeActionResult = new LikeActionResult();
        parseResult(response, likeActionResult);

        // The setters run only after all three reads succeed. One missing key leaves the status
        // code, count and flag all at their defaults, 0, 0 and null.
        try {
            JSONObject resultObj = response.getJSONObject("result");

            int resultStatusCode = resultObj.getInt("resultStatusCode");
            int likeItCount = resultObj.getInt("likeItCount");
            String likeItContentsYn = resultObj.getString("likeItContentsYn");

            likeActionResult.setResultStatusCode(resultStatusCode);
            likeActionResult.setLikeItCount(likeItCount);
            likeActionResult.setLikeItContentsYn(likeItContentsYn);
        } catch (JSONException e) {
            Logger2.error("LikeActionJsonWorker", Log.getStackTraceString(e));
        }

        model.setPayload(likeActionResult);
    }
}
