/*
 * Holds file-list key names and sort orders, each pairing a sort value string with a numeric id.
 */
package com.nhn.android.music.api;

public class NdriveApiConstants {

    public static final String[] FILE_KEYS = {"protect", "file", "name", "date"};

    public enum SortOrder {
        NAME("name", 2), DATE("date", 3);

        String sortValue;
        int sortId = 0;

        SortOrder(String sortValue, int sortId) {
            setSortValue(sortValue, sortId);
        }

        /**
         * This method is public, so a call changes the constant's value and id for the whole
         * process.
         */
        public void setSortValue(String sortValue, int sortId) {
            this.sortValue = sortValue;
            this.sortId = sortId;
        }

        public String getSortValue() {
            return sortValue;
        }
    }
}
