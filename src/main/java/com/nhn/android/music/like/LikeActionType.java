package com.nhn.android.music.like;

/**
 * Each constant carries the server type string used as the key prefix. Player reuses "TRACK", so a
 * key built for Player resolves back to Track.
 */
public enum LikeActionType {
  /**
   * 곡 (음원)
   */
  Track("TRACK"),
  /**
   * 앨범
   */
  Album("ALBUM"),
  /**
   * 아티스트
   */
  Artist("ARTIST"),
  /**
   * 음악 재생 화면
   */
  Player("TRACK"),
  /**
   * 좋아요 카드
   */
  Card("CARD"),
  /**
   * 뮤직비디오
   */
  VideoMV("VIDEO_MV"),
  /**
   * 뮤지션리그
   */
  MusicianLeague("MUSICIANLEAGUE_CONTENTS"),
  /**
   * 뮤지션리그 유저
   */
  MusicianLeagueUser("MUSICIANLEAGUE_USER"),
  /**
   * 뮤직빌 Tag
   */
  Tag("TT_TAG"),
  /**
   * 뮤직빌 User
   */
  TagUser("TT_USER"),;

  private String type;

  LikeActionType(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }
}
