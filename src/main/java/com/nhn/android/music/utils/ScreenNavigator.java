/*
 * Opens content screens (musician home, tag, tag user profile, album) by building a fragment
 * argument Bundle and a tag derived from the content id. Both are then handed to either a
 * ContentNavigator or ActivityUtils.showContentFragment. Each method returns false for a negative
 * id or missing required input, and the navigator-based methods also return false when the
 * navigator is null. Every musician path builds its fragment tag with
 * MusicianHomeHolderFragment.buildFragmentTag, so a given musician id gets the same tag whichever
 * method opens it.
 */
package com.nhn.android.music.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.album.AlbumEndFragment;
import com.nhn.android.music.musician.MusicianHomeTabType;
import com.nhn.android.music.musician.MusicianType;
import com.nhn.android.music.musician.fragment.MusicianFragmentArgs;
import com.nhn.android.music.musician.fragment.MusicianHomeHolderFragment;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.tag.ui.TagEndFragment;
import com.nhn.android.music.tag.ui.TagUserArguments;
import com.nhn.android.music.tag.ui.TagUserProfileHolderFragment;
import com.nhn.android.music.utils.activity.ActivityUtils;

/**
 * 뮤직, 태그, 태그 사용자, 아티스트, 앨범, 뮤지션 홈 화면 이동에 공통으로 사용되는 유틸 기능 제공
 */
public class ScreenNavigator {

    /**
     * Always opens the ARTIST type on the MUSICNS tab. Only negative ids are rejected, so an id of
     * 0 passes the check.
     */
    public static boolean openMusicianHome(ContentNavigator contentNavigator, int musicianId) {
        if (musicianId < 0) {
            return false;
        }

        if (contentNavigator != null) {
            MusicianType type = MusicianType.ARTIST;
            MusicianHomeTabType tab = MusicianHomeTabType.MUSICNS;
            Bundle args = MusicianFragmentArgs.createArgumentsWithTab(musicianId, type, tab);
            String tag = MusicianHomeHolderFragment.buildFragmentTag(musicianId);
            contentNavigator.showFragmentWithTag(MusicianHomeHolderFragment.class, args, tag, true);
            return true;
        }

        return false;
    }

    /**
     * Unlike the id-based methods, no id range check is made here. The fragment key comes from
     * tag.getTagId().
     */
    public static boolean openTag(ContentNavigator contentNavigator, Tag tag) {
        if (tag == null) {
            return false;
        }
        if (contentNavigator != null) {
            final Bundle arguments = TagEndFragment.createArguments(tag);
            final String key = TagEndFragment.buildKey(tag.getTagId());
            contentNavigator.showFragmentWithTag(TagEndFragment.class, arguments, key, true);
            return true;
        }
        return false;
    }

    /**
     * 태그 사용자 홈으로 이동한다.
     *
     * @param navigator 콘텐츠 화면 이동 인터페이스
     * @param user 태그 사용자
     * @return 사용자 홈으로 이동 성공한 경우 true
     */
    public static boolean openTagUser(ContentNavigator navigator, TagUser user) {
        // TextUtils.isEmpty is true for a null or empty id. Either case returns false before the
        // navigator is consulted, since the key is built from that id.
        if (user == null || TextUtils.isEmpty(user.getUserId())) {
            return false;
        }

        if (navigator != null) {
            Bundle args = TagUserArguments.createUserArguments(user);
            String tag = TagUserProfileHolderFragment.getPrefixedKey(user.getUserId());
            // The fragment class is chosen per user by getProfileClass, while the key depends only
            // on the user id.
            navigator.showFragmentWithTag(TagUserProfileHolderFragment.getProfileClass(user), args, tag, true);
            return true;
        }

        return false;
    }

    public static boolean openAlbum(Activity activity, int albumId) {
        if (albumId < 0) {
            return false;
        }
        // The result of showContentFragment is passed through, so false can also come from there.
        return ActivityUtils.showContentFragment(activity, AlbumEndFragment.class,
                AlbumEndFragment.createArguments(albumId), AlbumEndFragment.getFragmentTag(albumId), true);
    }

    /**
     * Delegates with the ARTIST type and no tab, ending in openMusicianWithTab.
     */
    public static boolean openArtist(Activity activity, int artistId) {
        return openMusician(activity, artistId, MusicianType.ARTIST);
    }

    /**
     * 지정된 Musician의 홈으로 이동
     */
    public static boolean openMusician(Activity activity, int musicianId, MusicianType type) {
        return openMusicianWithTab(activity, musicianId, type, null);
    }

    public static boolean openMusicianWithTab(Activity activity, int musicianId, MusicianType type,
            MusicianHomeTabType musicianTab) {
        if (musicianId < 0) {
            return false;
        }

        // A null tab uses createArguments, which takes no tab. Otherwise createArgumentsWithTab
        // receives the given tab.
        Bundle args = musicianTab == null ?
                MusicianFragmentArgs.createArguments(musicianId, type) :
                MusicianFragmentArgs.createArgumentsWithTab(musicianId, type, musicianTab);

        return ActivityUtils.showContentFragment(activity, MusicianHomeHolderFragment.class, args,
                MusicianHomeHolderFragment.buildFragmentTag(musicianId), true);
    }
}
