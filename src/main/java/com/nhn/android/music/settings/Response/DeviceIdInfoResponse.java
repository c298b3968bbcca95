/*
 * Response envelope for the device-ID hash lookup. Result wraps an optional DeviceIdInfo, and the
 * response exposes Result through RestApiResponse's getResult and setResult.
 */
package com.nhn.android.music.settings.Response;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class DeviceIdInfoResponse extends RestApiResponse<DeviceIdInfoResponse.Result> {

    @Root
    public static class Result {

        @Element(required = false)
        private DeviceIdInfo deviceIdInfo;

        /**
         * @return The DeviceIdInfo
         */
        public DeviceIdInfo getDeviceIdInfo() {
            return this.deviceIdInfo;
        }

    }

    /**
     * Optional, so a reply without a result element leaves this null and getResult returns null.
     */
    @Element(required = false)
    private Result result;

    @Override
    public Result getResult() {
        return this.result;
    }

    @Override
    public void setResult(Result result) {
        this.result = result;
    }


}
