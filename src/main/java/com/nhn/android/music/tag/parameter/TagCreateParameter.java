/*
 * Query parameters sent when creating a tag through TagApi.createTag: the tagger range and the
 * AMONG_OURSELVES value, each set by a chainable setter.
 */
package com.nhn.android.music.tag.parameter;

import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.rest.RestParamKey;

public class TagCreateParameter extends RestApiParams {

   private static final long serialVersionUID = 691810718005521011L;

   private TagCreateParameter() {
   }

   public static TagCreateParameter newInstance() {
      return new TagCreateParameter();
   }

   public RestApiParams setTaggerRange(String range) {
      put(RestParamKey.TAGGER_RANGE, range);
      return this;
   }

   public RestApiParams setAmongOurselves(String move) {
      put(RestParamKey.AMONG_OURSELVES, move);
      return this;
   }

   /**
    * Accepts any state, including one with neither value set.
    */
   @Override
   public boolean validate() {
      return true;
   }
}
