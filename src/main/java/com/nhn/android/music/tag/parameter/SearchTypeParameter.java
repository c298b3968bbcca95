/*
 * Paging parameter object for searches. Each setter stores one query value under its key, and
 * sortValue is kept in a field beside those entries. Because the constructor is private, outside
 * code gets instances only from newInstance.
 */
package com.nhn.android.music.tag.parameter;

import com.nhn.android.music.api.rest.RestParamKey;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.view.component.list.ValueOption;

/**
 * @feature 검색 Parameter
 **/
public class SearchTypeParameter extends ListPagingParameter {

   public static final String LIMIT_TITLE = "TITLE";
   public static final String LIMIT_ARTIST_NAME = "ARTIST_NAME";
   public static final String LIMIT_ALBUM_TITLE = "ALBUM_TITLE";
   public static final String LIMIT_NONE = "NONE";
   /**
    * Stored under this literal lower-case key rather than a RestParamKey constant.
    */
   private static final String USER_ID = "userid";

   private ValueOption sortValue;

   private static final long serialVersionUID = -3267626609642395134L;

   private SearchTypeParameter() {
   }

   public static SearchTypeParameter newInstance() {
      return new SearchTypeParameter();
   }

   public void setQuery(String query) {
      put(RestParamKey.QUERY, query);
   }

   public void setLimit(String limit) {
      put(RestParamKey.LIMIT, limit);
   }

   public void setQ(String q) {
      put(RestParamKey.Q, q);
   }

   /**
    * sortValue is held in a field instead of being put, so unlike the other setters it adds no
    * entry of its own.
    */
   public void setSortValue(ValueOption sortValue) {
      this.sortValue = sortValue;
   }

   public ValueOption getSortValue() {
      return sortValue;
   }

   public void setUserID(String userID) {
      put(USER_ID, userID);
   }

   public void setSearchDate(String searchDate) {
      put(RestParamKey.SEARCH_DATE, searchDate);
   }

   @Override
   public boolean validate() {
      return true;
   }
}
