package com.nhn.android.music.model.database;

/**
 * 컬럼 정의 클래스들의 공통 부모
 */
public class TableBase {

}
