/*
 * Likes one catalogue track through LikeManager, finds it on the my-likes screen, then cancels the
 * like from that list in edit mode. The like's result comes back through a callback and is read by
 * polling an AtomicReference. The unlike step depends on the like having reached the server,
 * because the list it edits is loaded from there.
 */
package com.nhn.android.music.mymusic;

import static com.nhn.android.music.mymusic.MyAlbumJobTest.lastToast;
import static com.nhn.android.music.mymusic.MyAlbumJobTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;
import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.LikeInfoCallback;
import com.nhn.android.music.like.LikeManager;
import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.mymusic.mylike.MyLikeHolderFragment;
import com.nhn.android.music.mymusic.mylike.MyLikeTrackListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.SelectionMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** Likes through the app: a track liked with the like button's code, listed, then unliked from the list. */
@RunWith(RobolectricTestRunner.class)
public class LikeJobTest {

    @Test
    public void likeATrackThenUnlikeItFromMyLikes() throws Exception {
        // Like requests are sent as the signed-in user, so the app is started and signed in first.
        MainHolderActivity main = AppHarness.startApp().get();
        MyAlbumJobTest.signIn();

        // Like: the state is fetched, then the like is sent, then the state is read again.
        AtomicReference<LikeInfo> liked = new AtomicReference<LikeInfo>();
        // The callback stores the result in an AtomicReference, a final holder the polling lambda
        // below can read. `onFailure` does nothing, so a failed like leaves it null and the wait
        // times out.
        LikeManager.getInstance().like(main, "TRACK_301", new LikeInfoCallback() {
            @Override
            public void onSuccess(LikeInfo info) {
                liked.set(info);
            }

            @Override
            public void onFailure() {
            }
        }, LikeActionType.Track, true);
        // Polls until `onSuccess` has run.
        assertTrue(AppHarness.await(() -> liked.get() != null, 10));
        assertTrue(liked.get().isLikeItContentsYn());
        // A count of 1 means this is the only like on the track.
        assertEquals(1, liked.get().getLikeitCount());
        // `lastToast` reads the app's own toast view, so this compares against its localized
        // "liked" message.
        assertEquals(main.getString(R.string.intro_like_do_it), lastToast());

        // The track is in my likes.
        main.showFragment(MyLikeHolderFragment.class);
        // Waits for the list load; "Harbor Lights" is the title served for track 301.
        assertTrue(AppHarness.await(() -> texts(main.getCurrentFragment().getView()).contains("Harbor Lights"), 10));

        // Unlike: edit mode on the track tab, check the track, cancel its like; the list reloads empty.
        MyLikeTrackListFragment tracks = (MyLikeTrackListFragment) main.getCurrentFragment().getChildFragmentManager()
                .getFragments().stream().filter(f -> f instanceof MyLikeTrackListFragment).findFirst().get();
        // Edit mode with multiple choice has to be on before rows can be checked.
        tracks.setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE, SelectionMode.EDIT);
        // Checks the first row, the liked track.
        tracks.getListContainer().getItemChoiceHelper().setItemChecked(0, true, true);
        // Cancels the like on the checked rows.
        tracks.onLikeCancel();
        assertTrue(AppHarness.await(() -> main.getString(R.string.intro_like_cancel).equals(lastToast()), 10));
        // The empty-list message shows only after the list has reloaded with no entries.
        assertTrue(AppHarness.await(() -> texts(tracks.getView()).contains(main.getString(R.string.no_my_like_list)), 10));
        assertFalse(texts(tracks.getView()).contains("Harbor Lights"));
    }
}
