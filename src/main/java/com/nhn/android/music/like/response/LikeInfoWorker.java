/*
 * Turns a response for one item's like state into a LikeInfo and sets it as the request payload.
 * Timestamp and token are optional, the count and contents id come from "result.likeItContent",
 * and the flag from "result.likeItContentsYn". A parse failure still sets the partly filled object
 * as the payload.
 */
package com.nhn.android.music.like.response;

import android.util.Log;

import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.request.MusicListRequest;
import com.nhn.android.music.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 좋아요 데이터 검색(on-demmand)
 */
public class LikeInfoWorker extends BaseJsonWorker {

    private static final String TAG = "e";

    @Override
    protected void parseResponse(JSONObject response, MusicListRequest model) {
        LikeInfo likeInfo = new LikeInfo();
        parseResult(response, likeInfo);

        JSONObject resultObj = null;

        try {
            resultObj = response.getJSONObject("result");

            // Both keys are optional, so when absent the timestamp stays 0 and the token null.
            if (resultObj.has("timestamp")) {
                likeInfo.setTimestamp(resultObj.getLong("timestamp"));
            }

            if (resultObj.has("likeItToken")) {
                likeInfo.setLikeItToken(resultObj.getString("likeItToken"));
            }

            // If this object or its count or contentsId is missing, the method stores what it has
            // and returns, so the liked flag is never read and stays false.
            JSONObject likeItContentObj = resultObj.getJSONObject("likeItContent");

            likeInfo.setLikeitCount(likeItContentObj.getLong("likeItCount"));
            likeInfo.setContentsId(likeItContentObj.getString("contentsId"));
        } catch (JSONException e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
            model.setPayload(likeInfo);
            return;
        }

        try {
            // The flag comes from "result", not from "likeItContent". "Y" or "y" gives true. Any
            // other value, or a missing key, leaves it false.
            String likeItContentsYn = resultObj.getString("likeItContentsYn");
            likeInfo.setLikeItContentsYn(likeItContentsYn.equalsIgnoreCase("y"));
        } catch (JSONException e) {
        }

        model.setPayload(likeInfo);
    }
}
