/*
 * Paging parameter base shared by TagSearchParameter and TagContentsParameter. It stores the tag
 * id under RestParamKey.ID and returns itself from setTagId so calls can be chained.
 */
package com.nhn.android.music.tag.parameter;

import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.rest.RestParamKey;
import com.nhn.android.music.api.rest.params.PagingParameter;

public abstract class TagBaseParameter extends PagingParameter {

   public RestApiParams setTagId(String tagId) {
      put(RestParamKey.ID, tagId);
      return this;
   }

   public String getTagId() {
      return get(RestParamKey.ID);
   }
}
