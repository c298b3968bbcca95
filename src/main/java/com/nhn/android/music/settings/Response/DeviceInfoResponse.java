/*
 * Maps the XML reply of the device endpoints in DeviceApi into a Result. The Result holds
 * device-management flags, remaining and maximum counts, and the registered device list, and the
 * response exposes it through ApiMessageResponse's getResult and setResult. Every Result field is
 * optional, so absent elements keep their Java defaults of false, 0 or null.
 */
package com.nhn.android.music.settings.Response;

import com.nhn.android.music.api.rest.ApiMessageResponse;
import com.nhn.android.music.model.entry.Device;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class DeviceInfoResponse extends ApiMessageResponse<DeviceInfoResponse.Result> {

    @Root
    public static class Result {

        @Element(required = false)
        private boolean isChangable; // 기기변경 요구정보 생성 가능여부
        @Element(required = false)
        private boolean isInitializable; // 계정초기화 가능 여부
        /**
         * Null rather than empty when the reply has no device list element, so callers of
         * getDeviceList must handle null.
         */
        @ElementList(required = false)
        private List<Device> deviceList;
        @Element(required = false)
        private int restSwitchCount;
        @Element(required = false)
        private int restInitCount;
        @Element(required = false)
        private int maxSwitchCount;
        /**
         * Unlike the other counts, this one starts at 2, so a reply without the element reports 2
         * instead of 0.
         */
        @Element(required = false)
        private int maxRegisterCount = 2;
        @Element(required = false)
        private int maxInitcount;
        @Element(required = false)
        private boolean isRegistrable;
        @Element(required = false)
        private boolean isSwitchable;
        @Element(required = false)
        private boolean isChanged;

        public boolean isChanged() {
            return isChanged;
        }

        /**
         * This is the only Result field with a setter, and it changes the mapped value in place.
         */
        public void setChanged(boolean isChanged) {
            this.isChanged = isChanged;
        }

        public boolean isInitializable() {
            return isInitializable;
        }

        public int getRestSwitchCount() {
            return restSwitchCount;
        }

        public int getRestInitCount() {
            return restInitCount;
        }

        public int getMaxSwitchCount() {
            return maxSwitchCount;
        }

        public int getMaxRegisterCount() {
            return maxRegisterCount;
        }

        public int getMaxInitcount() {
            return maxInitcount;
        }

        public List<Device> getDeviceList() {
            return deviceList;
        }
    }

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
