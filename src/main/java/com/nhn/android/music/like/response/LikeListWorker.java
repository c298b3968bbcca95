package com.nhn.android.music.like.response;

import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.music.like.LikeKeys;
import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.like.data.LikeListResult;
import com.nhn.android.music.request.MusicListRequest;
import com.nhn.android.music.utils.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a list response into a LikeListResult holding one LikeInfo for each entry of
 * "result.contents" and sets it as the request payload. Each entry gets its contents id with the
 * prefix removed by LikeKeys.stripPrefix, its count and its liked flag. Missing fields inside an
 * entry are skipped one by one, but a missing status code, message or array stops parsing and
 * leaves contents empty.
 */
public class LikeListWorker extends BaseJsonWorker {

    private static final String TAG = "d";

    @Override
    protected void parseResponse(JSONObject response, MusicListRequest model) {
        LikeListResult likeListResult = new LikeListResult();
        parseResult(response, likeListResult);

        try {
            JSONObject resultObj = response.getJSONObject("result");

            // Both are required: if either is missing, the contents array is not read and the list
            // stays empty.
            int resultStatusCode = resultObj.getInt("resultStatusCode");
            String resultMessage = resultObj.getString("resultMessage");

            likeListResult.setResultStatusCode(resultStatusCode);
            likeListResult.setResultMessage(resultMessage);

            JSONArray contentsArray = resultObj.getJSONArray("contents");

            // An empty array leaves contents empty.
            if (contentsArray != null && contentsArray.length() > 0) {
                for (int i = 0; i < contentsArray.length(); i++) {
                    // An element that is not an object throws out of the loop, and the entries
                    // added before it are kept.
                    JSONObject jsonObject = contentsArray.getJSONObject(i);

                    LikeInfo likeInfo = new LikeInfo();

                    // Each field has its own try, so a missing field keeps its default, such as a
                    // null id, a count of 0 or false, and the entry is still added.
                    try {
                        String contentsId = jsonObject.getString("contentsId");

                        contentsId = LikeKeys.stripPrefix(contentsId);

                        // An id that is empty after stripping is not stored, so contentsId stays
                        // null.
                        if (!TextUtils.isEmpty(contentsId)) {
                            likeInfo.setContentsId(contentsId);
                        }

                    } catch (JSONException e) {
                    }

                    try {
                        long likeCount = jsonObject.getLong("likeItCount");
                        likeInfo.setLikeitCount(likeCount);
                    } catch (JSONException e) {
                    }

                    try {
                        // The list uses the key "likeItYn", unlike the "likeItContentsYn" read by
                        // LikeInfoWorker; "y" in any case gives true.
                        String likeItContentsYn = jsonObject.getString("likeItYn");
                        likeInfo.setLikeItContentsYn(likeItContentsYn.equalsIgnoreCase("y"));
                    } catch (JSONException e) {
                    }


                    // Entries are added even with no field read, so the list has one LikeInfo for
                    // each object element parsed.
                    likeListResult.getContents().add(likeInfo);

                }
            }
        } catch (JSONException e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }

        model.setPayload(likeListResult);
    }
}
