/*
 * Parameter object describing one content play: the content id, play state and play type. Each
 * value is stored and read back under its own RestParamKey through put and get.
 */
package com.nhn.android.music.tag.parameter;

import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.rest.RestParamKey;

/**
 * @file TagContentLogParameter.java
 * @desc 컨텐츠를 들을때 보내는 로그 파라미터.
 **/
public class TagContentLogParameter extends RestApiParams {

   private static final long serialVersionUID = -6908732269451806621L;

   /**
    * The constructor is private, so instances come only from newInstance.
    */
   private TagContentLogParameter() {}

   public static TagContentLogParameter newInstance() {
      return new TagContentLogParameter();
   }

   public void setContenId(String contentId) {
      put(RestParamKey.CONTENT_ID, contentId);
   }

   public String getContenId() {
      return get(RestParamKey.CONTENT_ID);
   }

   public void setPlayState(String playState) {
      put(RestParamKey.PLAY_STATE, playState);
   }

   public String getPlayState() {
      return get(RestParamKey.PLAY_STATE);
   }

   public void setPlayType(String playType) {
      put(RestParamKey.PLAY_TYPE, playType);
   }

   public String getPlayType() {
      return get(RestParamKey.PLAY_TYPE);
   }

   /**
    * validate returns true for any state, even when none of the three values has been set.
    */
   @Override
   public boolean validate() {
      return true;
   }
}
