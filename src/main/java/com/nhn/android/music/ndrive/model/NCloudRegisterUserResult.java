/*
 * XML binding for a user-account reply: under the "data" root sit the inherited result block and a
 * response block holding the account fields as strings. The response is Serializable and carries
 * the same fields and agreement getters as UserInfo, so it can be passed between components as a
 * value.
 */
package com.nhn.android.music.ndrive.model;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "data")
public class NCloudRegisterUserResult extends NCloudResult<NCloudRegisterUserResult.Response> {
    @Element(required = false)
    private Response response;

    @Override
    public Response getResponse() {
        return response;
    }

    @Override
    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Every element is optional, so an absent element leaves its field null.
     */
    @Root
    public static class Response implements Serializable {
        @Element(required = false)
        private String userid;
        @Element(required = false)
        private String useridx;
        @Element(required = false)
        private String setidc;
        @Element(required = false)
        private String islow;
        @Element(required = false)
        private String cmsdomain;

        public String getUserid() {
            return userid;
        }

        public String getUseridx() {
            return useridx;
        }

        public String getSetidc() {
            return setidc;
        }

        public String getIslow() {
            return islow;
        }

        public String getCmsdomain() {
            return cmsdomain;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUseridx(String useridx) {
            this.useridx = useridx;
        }

        public void setSetidc(String setidc) {
            this.setidc = setidc;
        }

        public void setIslow(String islow) {
            this.islow = islow;
        }

        public void setCmsdomain(String cmsdomain) {
            this.cmsdomain = cmsdomain;
        }

        /**
         * The agreement title and text are not parsed from the XML; they are read from the app's
         * string resources on each call, so they follow the current resource configuration and
         * need the application context to be available.
         */
        public String getAgreementtitle() {
            return MusicApplication.getAppContext().getResources().getString(R.string.USER_AGREEMENT_TITLE);
        }

        public String getAgreement() {
            return MusicApplication.getAppContext().getResources().getString(R.string.USER_AGREEMENT_MESSAGE);
        }

        /**
         * Prints only the five bound fields; the agreement strings are not included.
         */
        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("Response{");
            sb.append("userid='").append(userid).append('\'');
            sb.append(", useridx='").append(useridx).append('\'');
            sb.append(", setidc='").append(setidc).append('\'');
            sb.append(", islow='").append(islow).append('\'');
            sb.append(", cmsdomain='").append(cmsdomain).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
