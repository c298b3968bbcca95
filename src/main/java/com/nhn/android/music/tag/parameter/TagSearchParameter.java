/*
 * General query parameter for tag endpoints. It adds name, creator, user, content, participant,
 * sort, contents paging, version and musician values to the inherited tag id. Setters store each
 * value under its RestParamKey and return the object, and getters read the stored strings back.
 */
package com.nhn.android.music.tag.parameter;

import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.rest.RestParamKey;

public class TagSearchParameter extends TagBaseParameter {


   /**
    * Unlike the concrete parameter classes beside it, this class has no private constructor, so
    * the implicit public one can also create instances.
    */
   public static TagSearchParameter newInstance() {
      return new TagSearchParameter();
   }

   @Override
   public RestApiParams setName(String name) {
      put(RestParamKey.NAME, name);
      return this;
   }

   public RestApiParams setCreatorId(String creator) {
      put(RestParamKey.CREATOR_ID, creator);
      return this;
   }

   public RestApiParams setUserId(String userId) {
      put(RestParamKey.USER_ID, userId);
      return this;
   }

   public RestApiParams setContentId(String contentOneId) {
      put(RestParamKey.CONTENT_ID, contentOneId);
      return this;
   }

   public RestApiParams setContentIds(String ids) {
      put(RestParamKey.CONTENTS_IDS, ids);
      return this;
   }

   public RestApiParams setParticipantId(String participantId) {
      put(RestParamKey.PARTICIPANT_ID, participantId);
      return this;
   }

   public RestApiParams setTaggerRange(String range) {
      put(RestParamKey.TAGGER_RANGE, range);
      return this;
   }

   /**
    * Setters return RestApiParams rather than TagSearchParameter, so after one call a chain sees
    * only RestApiParams methods. For example, setSort("x").setOrder("y") needs a cast or separate
    * statements.
    */
   public RestApiParams setSort(String sort) {
      put(RestParamKey.SORT, sort);
      return this;
   }

   public RestApiParams setOrder(String order) {
      put(RestParamKey.SORT_ORDER, order);
      return this;
   }

   /**
    * The ForContents setters write their own RestParamKey constants, kept apart from SORT and
    * SORT_ORDER.
    */
   public RestApiParams setStartForContents(int start) {
      put(RestParamKey.START_FOR_CONTENTS, start);
      return this;
   }

   public RestApiParams setDisplayForContents(int display) {
      put(RestParamKey.DISPLAY_FOR_CONTENTS, display);
      return this;
   }

   public RestApiParams setVersion(String version) {
      put(RestParamKey.V, version);
      return this;
   }

   public RestApiParams setMusicianType(String musicianType) {
      put(RestParamKey.MUSICIAN_TYPE, musicianType);
      return this;
   }

   /**
    * musicianId is put as an int, as are the two ForContents counts, while the other setters pass
    * strings.
    */
   public RestApiParams setMusicianId(int musicianId) {
      put(RestParamKey.MUSICIAN_ID, musicianId);
      return this;
   }

   public RestApiParams setSortForContents(String sort) {
      put(RestParamKey.SORT_FOR_CONTENTS, sort);
      return this;
   }

   public String getSortForContents() {
      return get(RestParamKey.SORT_FOR_CONTENTS);
   }

   public String getSort() {
      return get(RestParamKey.SORT);
   }

   public RestApiParams setOrderForContents(String order) {
      put(RestParamKey.SORT_ORDER_FOR_CONTENTS, order);
      return this;
   }

   public String getOrderForContents() {
      return get(RestParamKey.SORT_ORDER_FOR_CONTENTS);
   }

   public String getUserId() {
      return get(RestParamKey.USER_ID);
   }

   public String getParticipantId() {
      return get(RestParamKey.PARTICIPANT_ID);
   }

   public String getCreatorId() {
      return get(RestParamKey.CREATOR_ID);
   }

   public String getContentId() {
      return get(RestParamKey.CONTENT_ID);
   }

   /**
    * Every combination passes, including an empty parameter.
    */
   @Override
   public boolean validate() {
      return true;
   }
}
