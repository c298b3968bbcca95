/*
 * Query parameters for the verify endpoints in TagApi: a content id and a tag type. They are set
 * through chainable setters, and instances are created only through newInstance.
 */
package com.nhn.android.music.tag.parameter;

import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.rest.RestParamKey;

/**
 * @file TagVerifyParameter.java
 * @desc 태그명 검색 체크 및 태깅 권한 체크.
 **/
public class TagVerifyParameter extends RestApiParams {

   private static final long serialVersionUID = 6018902912617526431L;

   private TagVerifyParameter() {
   }

   public static TagVerifyParameter newInstance() {
      return new TagVerifyParameter();
   }



   public RestApiParams setContentId(String contentOneId) {
      put(RestParamKey.CONTENT_ID, contentOneId);
      return this;
   }

   /**
    * getContenId reads the same CONTENT_ID key that setContentId writes.
    */
   public String getContenId() {
      return get(RestParamKey.CONTENT_ID);
   }

   public RestApiParams setTagType(String tagType) {
      put(RestParamKey.TAG_TYPE, tagType);
      return this;
   }

   /**
    * Always passes, whatever has been set.
    */
   @Override
   public boolean validate() {
      return true;
   }
}
