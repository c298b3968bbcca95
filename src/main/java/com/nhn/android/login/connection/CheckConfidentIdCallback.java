/*
 * Parses a server reply that lists user IDs, marks each listed ID "y" in a per-instance map and
 * saves the whole map through AccountUtil. markNotConfident writes "n" entries into the same map,
 * so calling it before the reply is handled saves them along with the "y" entries; an ID in both
 * lists ends up "y".
 */
package com.nhn.android.login.connection;

import android.content.Context;

import com.nhn.android.login.account.AccountUtil;
import com.nhn.android.login.connection.callback.CommonConnectionCallBack;
import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.data.ResponseData.ResponseDataStat;
import com.nhn.android.login.logger.Logger;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckConfidentIdCallback extends CommonConnectionCallBack
{
    private Context context;

    private HashMap<String, String> idStatusMap = new HashMap<String, String>();

    public CheckConfidentIdCallback(Context context)
    {
        this.context = context;
    }

    @Override
    public void onResult(ResponseData data)
    {
        super.onResult(data);

        // Any other status leaves the map untouched and saves nothing.
        if (data.mStat.equals(ResponseData.ResponseDataStat.SUCCESS))
        {
            String resultStr = data.mContent;

            try
            {
                JSONObject resultJson = new JSONObject(resultStr);
                String retMsg = (String)resultJson.get("ret_msg");
                JSONArray retDataArray = (JSONArray)resultJson.get("ret_data");
                if ("success".equalsIgnoreCase(retMsg) && retDataArray != null)
                {
                    for (int i = 0; i < retDataArray.length(); i++)
                    {
                        String userId = (String)retDataArray.get(i);
                        this.idStatusMap.put(userId, "y");
                    }

                    AccountUtil.saveConfidentIdStatus(this.context, this.idStatusMap);

                }

            } catch (Exception e)
            {
                // A missing key or a non-string array element throws before the save, so nothing
                // is stored.
                Logger.logException(e);
            }

        }

    }

    public void markNotConfident(List<String> fix_user_id)
    {
        for (String id : fix_user_id)
        {
            this.idStatusMap.put(id, "n");
        }
    }

}
