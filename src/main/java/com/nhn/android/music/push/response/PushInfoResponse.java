/*
 * Holds the XML reply of the push info call, parsed with Simple XML. The generic getResult and
 * setResult of RestApiResponse are routed to the typed Result field, so base-class code and
 * callers see the same object. Result carries the device's registered settings. The activation,
 * marketing and manner-mode flags stay as raw strings, unlike the popup response, which turns them
 * into booleans.
 */
package com.nhn.android.music.push.response;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class PushInfoResponse extends RestApiResponse {
    /**
     * With required set to false, a missing result element leaves this field null instead of
     * failing the parse.
     */
    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getInfoResult();
    }

    @Override
    public void setResult(Object object) {
        setInfoResult((Result) object);
    }

    public Result getInfoResult() {
        return result;
    }

    public void setInfoResult(Result result) {
        this.result = result;
    }

    @Root
    public static class Result {

        @Element(required = false)
        private String code;
        @Element(required = false)
        private String msg;
        @Element(required = false)
        private String deviceToken;
        @Element(required = false)
        private String platformType;
        @Element(required = false)
        private String deviceId;
        @Element(required = false)
        private String isActivated;
        @Element(required = false)
        private String isMarketingActivated;
        @Element(required = false)
        private String routeType;
        @Element(required = false)
        private String isMannerMode;


        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        public String getPlatformType() {
            return platformType;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getIsActivated() {
            return isActivated;
        }

        public String getIsMarketingActivated() {
            return isMarketingActivated;
        }

        public String getRouteType() {
            return routeType;
        }

        public String getIsMannerMode() {
            return isMannerMode;
        }

        /**
         * Only the exact code "SUCCESS" counts as success. A missing code is null and gives false.
         */
        public boolean isSuccess() {
            return "SUCCESS".equals(code);
        }
    }
}
