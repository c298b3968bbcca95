/*
 * Holds the XML reply of the push popup call, wired to RestApiResponse's generic result accessors
 * like the other push responses. Result turns its Y/N flags into Boolean values, so callers get
 * true or false and never null. The code and message strings pass through unchanged.
 */
package com.nhn.android.music.push.response;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class PushPopupResponse extends RestApiResponse {
    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {
        return getPopupResult();
    }

    @Override
    public void setResult(Object object) {
        setPopupResult((Result) object);
    }

    public Result getPopupResult() {
        return result;
    }

    public void setPopupResult(Result result) {
        this.result = result;
    }


    @Root
    public static class Result {
        @Element(required = false)
        private String code;
        @Element(required = false)
        private String msg;
        @Element(required = false)
        private String isShowPopup;     // Y or N
        @Element(required = false)
        private String isActivated;
        @Element(required = false)
        private String isMarketingActivated;
        @Element(required = false)
        private String messageText;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * Only "Y" yields true. "N", any other value or a missing element yields false.
         * isActivated and getIsMarketingActivated below follow the same rule.
         */
        public Boolean isShowPopup() {
            return "Y".equals(isShowPopup);
        }

        public Boolean isActivated() {
            return "Y".equals(isActivated);
        }

        public Boolean getIsMarketingActivated() {
            return "Y".equals(isMarketingActivated);
        }

        public String getMessageText() {
            return messageText;
        }

       /**
        * Returns true only when code equals "SUCCESS" exactly.
        */
       public boolean isSuccess() {
            return "SUCCESS".equals(code);
        }
    }
}
