/*
 * Opens the notice archive screen, waits for its list of two notices, then opens the first one's
 * detail screen from the intent the archive starts. The detail activity is built by hand from that
 * intent because Robolectric only records started activities. The expected titles and body are
 * those served for the notices.
 */
package com.nhn.android.music.notice;

import static com.nhn.android.music.AppHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.music.AppHarness;
import com.nhn.android.music.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The notice archive through the app: it lists the notices and opens one. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobTest {

    @Test
    public void archiveListsNoticesAndOpensOne() throws Exception {
        // Starts the app for its setup; the main activity itself is not used.
        AppHarness.startApp();
        NaverNoticeArchiveActivity archive = Robolectric.buildActivity(NaverNoticeArchiveActivity.class).setup().get();
        ListView list = archive.findViewById(R.id.naver_notice_listview);
        // Waits until the adapter is set and two rows are laid out.
        assertTrue(await(() -> list.getAdapter() != null && list.getChildCount() == 2, 10));
        // Reads the notice text of the second row.
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.naver_notice_list_item_notice)).getText().toString().contains("Tags are here"));

        // Clicking the first row makes the archive start the detail activity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Builds the detail screen from the intent the click recorded.
        NaverNoticeArchiveDetailActivity detail = Robolectric.buildActivity(NaverNoticeArchiveDetailActivity.class,
                shadowOf(archive).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) detail.findViewById(R.id.naver_notice_detail_title)).getText().toString().contains("Service maintenance on Dec 20"));
        // The body must match exactly, line break included.
        assertEquals("The music service paused for maintenance\nfrom 02:00 to 04:00.",
                ((TextView) detail.findViewById(R.id.naver_notice_detail_content)).getText().toString());
    }
}
