/*
 * Starts the whole app through AppHarness and exercises shared screen machinery in one test
 * method, since startApp is meant to run once per JVM. It opens a tabbed album list, selects the
 * second tab and checks that tab's accessibility description. Signed in, it opens the my tab from
 * the side menu and checks the profile row and the footer menu. It then loads the profile directly
 * and fetches an album description page from the API stub. After each step the main looper is
 * settled, so network answers reach the views.
 */
package com.nhn.android.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.FragmentTabLayout;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.music.album.ReleaseAlbumListHolderFragment;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.type.UrlApiType;
import com.nhn.android.music.home.my.MyMusicLoader;
import com.nhn.android.music.profile.ProfileData;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.TemplateResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

/** What every screen needs from the app shell: tabbed lists, the my tab, and the url_* pages. */
@RunWith(RobolectricTestRunner.class)
public class AppShellJobTest {

    @Test
    public void tabbedListMyTabAndUrlPagesWork() throws Exception {
        MainHolderActivity main = AppHarness.startApp().get();

        // A tabbed list screen opens, the second tab is chosen, the tabs are described, the looper settles.
        main.showFragment(ReleaseAlbumListHolderFragment.class);
        AppHarness.settle(2);
        FragmentTabLayout tabs = (FragmentTabLayout) main.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        tabs.getTabAt(1).select();
        AppHarness.settle(1);
        // The tab layout's first child is taken as the strip of tab views; the selected second
        // tab's description must contain a comma followed by the desc_tab string.
        assertTrue(String.valueOf(((ViewGroup) tabs.getChildAt(0)).getChildAt(1).getContentDescription())
                .contains("," + main.getString(R.string.desc_tab)));

        // Signed in, the my tab (opened from the side menu) fills its profile row, loads its cards
        // and lists its menu rows in the footer.
        assertTrue(AppHarness.signIn());
        // The argument names the side-menu entry, and navigation happens only after signIn
        // succeeded above.
        main.navigateToMenuItem("MY_MUSIC");
        AppHarness.settle(3);
        ListView list = (ListView) main.findViewById(R.id.list_view);
        assertEquals("Music Fan", ((TextView) list.findViewById(R.id.user_title)).getText().toString());
        // Selecting the last item scrolls the footer into the laid-out rows, so findViewById can
        // reach the menu container.
        list.setSelection(list.getCount() - 1);
        AppHarness.settle(1);
        ViewGroup menu = (ViewGroup) list.findViewById(R.id.menu_container);
        // Two menu rows are expected, the second being the purchase list.
        assertEquals(2, menu.getChildCount());
        assertEquals(main.getString(R.string.my_music_purchase_list),
                ((TextView) menu.getChildAt(1).findViewById(R.id.button_title)).getText().toString());

        // The profile and a description page resolve on the API host, the page for the id given.
        AtomicReference<Object> profile = new AtomicReference<>();
        // Both callbacks store a non-null value, so the await below also ends on failure; the
        // ProfileData cast then fails the test at once instead of after a timeout.
        MyMusicLoader.loadProfile(new RequestResultHandler() {
            public void onSuccess(TemplateResult result) { profile.set(result.getValue()); }
            public void onFailure(TemplateResult result) { profile.set("failed"); }
        });
        assertTrue(AppHarness.await(() -> profile.get() != null, 10));
        assertEquals("Music Fan", ((ProfileData) profile.get()).getNickName());
        // The URL string is a format pattern whose single placeholder is filled with album id 202.
        String page = String.format(ServerApiHelper.getInstance().getUrlString(UrlApiType.ALBUM_DESCRIPTION), 202);
        try (InputStream in = new URL(page).openStream()) {
            // With the \A delimiter, Scanner returns the whole body as one token, so "Paper Moon"
            // may appear anywhere in the page.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Paper Moon"));
        }
        assertNotNull(main.getContentHolder());
    }
}
