/*
 * Turns a like cancel response into a LikeActionResult holding the status code and the count, read
 * from "result.contents". The liked flag is never set. The result is set as the payload even when
 * parsing fails.
 */
package com.nhn.android.music.like.response;

import android.util.Log;

import com.nhn.android.music.like.data.LikeActionResult;
import com.nhn.android.music.request.MusicListRequest;
import com.nhn.android.music.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeCancelWorker extends BaseJsonWorker {
    @Override
    protected void parseResponse(JSONObject response, MusicListRequest model) {
        LikeActionResult likeActionResult = new LikeActionResult();
        parseResult(response, likeActionResult);

        try {
            JSONObject resultObj = response.getJSONObject("result");

            int resultStatusCode = resultObj.getInt("resultStatusCode");


            // Any missing key from here back to resultStatusCode throws before either setter runs,
            // so the count and status code are set together or not at all.
            JSONObject contentsObj = resultObj.getJSONObject("contents");
            int likeItCount = contentsObj.getInt("likeItCount");
            likeActionResult.setLikeItCount(likeItCount);

            likeActionResult.setResultStatusCode(resultStatusCode);
        } catch (JSONException e) {
            Logger2.error("LikeCancelJsonWorker", Log.getStackTraceString(e));
        }

        model.setPayload(likeActionResult);
    }
}
