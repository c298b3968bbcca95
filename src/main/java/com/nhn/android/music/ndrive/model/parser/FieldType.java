/*
 * Four field categories; the ordinals run from 0 to 3 in this order.
 */
package com.nhn.android.music.ndrive.model.parser;

public enum FieldType {

    NOTDEFINED, // 0
    PSEUDOPRMIMITIVE, // 1
    COMPOSITE, // 2
    COLLECTION;

}
