/*
 * Reads a successful JSON response and passes one display name to onConsumerName. It prefers
 * consumer_name and falls back to service_name; subclasses override onConsumerName to receive the
 * name.
 */
package com.nhn.android.login.connection.callback;

import android.text.TextUtils;

import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.data.ResponseData.ResponseDataStat;
import com.nhn.android.login.logger.Logger;

import org.json.JSONObject;

public class GetConsumerNameCallback extends CommonConnectionCallBack {

    @Override
    public void onResult(ResponseData res) {
        super.onResult(res);

        // Only a SUCCESS status is parsed; any other status ends here without calling
        // onConsumerName.
        if (res.mStat.equals(ResponseDataStat.SUCCESS)) {
            String contents = res.mContent;

            try {
                JSONObject jsonObject = new JSONObject(contents);

                // get throws for a missing key and the casts throw for a wrong type; both cases
                // land in the catch below.
                String resultCode = (String)jsonObject.get("result_code");
                JSONObject data = (JSONObject)jsonObject.get("data");

                if ("success".equalsIgnoreCase(resultCode) && data != null) {
                    String consumerName = (String)data.get("consumer_name");
                    String serviceName = (String)data.get("service_name");

                    // If both names are empty, no callback fires at all.
                    if (TextUtils.isEmpty(consumerName)) {
                        // consumerName 우선, 없을 경우 service name.
                        if (!TextUtils.isEmpty(serviceName))
                            onConsumerName(serviceName);
                    }
                    else {
                        onConsumerName(consumerName);
                    }
                }
            }
            catch (Exception e) {
                // Parse errors are only logged, so onConsumerName is not called for a malformed
                // body.
                Logger.logException(e);
            }
        }
    }


    /**
     * 조회된 consumer name 또는 service name 전달.
     */
    protected void onConsumerName(String name) {}

}
