/*
 * Adds content ids and an album id to the tag id and paging inherited from TagBaseParameter.
 */
package com.nhn.android.music.tag.parameter;

import android.text.TextUtils;

import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.rest.RestParamKey;

public class TagContentsParameter extends TagBaseParameter {


   private TagContentsParameter() {

   }

   public static TagContentsParameter newInstance() {

      return new TagContentsParameter();
   }

   public RestApiParams setContentsIds(String ids) {
      put(RestParamKey.CONTENTS_IDS, ids);
      return this;
   }

   public String getContentsIds() {
      return get(RestParamKey.CONTENTS_IDS);
   }


   public RestApiParams setMyAlbumId(int id) {
      put(RestParamKey.MY_ALBUM_ID, id);
      return this;
   }

   /**
    * Reads the album id back from the stored string. An unset or empty value gives -1, and so does
    * any value containing a non-digit, such as "-5" or "12a", while "42" gives 42. A digit string
    * beyond int range makes Integer.parseInt throw NumberFormatException.
    */
   public int getMyAlbumId() {
      String value = get(RestParamKey.MY_ALBUM_ID);
      int albumId = -1;
      if (TextUtils.isEmpty(value)) {
         return albumId;
      }

      if (TextUtils.isDigitsOnly(value)) {
         albumId = Integer.parseInt(value);
      }

      return albumId;
   }

   @Override
   public boolean validate() {
      return true;
   }
}
