/*
 * Reads a whole JSON response into a string and parses it. If the top-level "success" is true, it
 * calls parseResponse, which subclasses override to set the request payload. The return value is
 * that flag. Read and JSON errors are logged and yield false. parseResult copies "code" and
 * "message" into a result.
 */
package com.nhn.android.music.like.response;

import com.nhn.android.music.like.data.BaseResult;
import com.nhn.android.music.model.BaseListWorker;
import com.nhn.android.music.request.MusicListRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseJsonWorker extends BaseListWorker {
    @Override
    public boolean parseJson(MusicListRequest r, InputStream inputStream) {
        // A cancelled request returns false without reading the stream.
        if (canceled) {
            return false;
        }

        boolean success = false;

        InputStreamReader isr = new InputStreamReader(inputStream);
        // Reads in chunks of up to 1048576 chars.
        char[] buf = new char[0x100000];
        BufferedReader reader = new BufferedReader(isr);
        StringBuilder sb = new StringBuilder();
        int readLength;
        try {
            while ((readLength = reader.read(buf)) != -1) {
                // A full chunk is appended whole. A shorter read appends only its first readLength
                // chars, so leftover chars from an earlier, longer read are never added.
                if (readLength == 0x100000) {
                    sb.append(buf);
                } else {
                    for (int i = 0; i < readLength; i++) {
                        sb.append(buf[i]);
                    }
                }
            }

            String data = sb.toString();

            JSONObject obj = new JSONObject(data);

            try {
                // A missing or non-boolean "success" leaves it false, so the response counts as
                // failed and parseResponse is skipped.
                success = obj.getBoolean("success");
            } catch (Exception e) {
            }

            if (success) {
                parseResponse(obj, r);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return success;
    }

    @Override
    protected void parseResponse(JSONObject response, MusicListRequest model) {

    }

    /**
     * Copies each field only when it is present as a string; a missing field leaves the result's
     * value unchanged. Returns the same object it was given.
     */
    protected BaseResult parseResult(JSONObject response, BaseResult result) {

        try {
            result.setCode(response.getString("code"));
        } catch (Exception e) {

        }

        try {
            result.setMessage(response.getString("message"));
        } catch (Exception e) {

        }

        return result;
    }
}
