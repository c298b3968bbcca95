package com.nhn.android.music.tag;

public enum AreaType {

	/**
	 * 정의되지 않은 타입
	 */
	UNDEFINED,

	/**
	 * 뮤직앤플러스 Banner
	 */
	MUSICNS_TOP_BANNER,

	/**
	 * 러버스 추천(왕관/메달)
	 */
	ADMIN_RECOMMEND,

	/**
	 * 인기 DJ(사람 리스트)
	 */
	POPULAR_DJ,

	/**
	 * 테마 태그(4개씩 bar)
	 */
	THEME_TAG,

	/**
	 * 조회수 높은 태그(키워드 리스트)
	 */
	HOT_TAG,

	/**
	 * 주파수통신
	 */
	PERSONALIZED,

	/**
	 * 기타
	 */
	OTHER;

	/**
	 * The match is exact and case-sensitive. null or unknown names give UNDEFINED, never null.
	 */
	public static AreaType find(String focusName) {
		for (AreaType areaType : AreaType.values()) {
			if (areaType.name().equals(focusName)) {
				return areaType;
			}
		}

		return UNDEFINED;
	}
}
