package com.nhn.android.music.notice;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nhn.android.music.AppHarness;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoticeJobTest {

    @Test
    public void theArchiveListsNoticesAndOpensOne() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.nhn.android.music.stub.MusicStubServer s = AppHarness.startServers();
        java.lang.reflect.Field f = s.getCatalogue().getClass().getDeclaredField("root");
        f.setAccessible(true);
        ((JsonObject) f.get(s.getCatalogue())).getAsJsonArray("cards").remove(0);
        MainHolderActivity main = AppHarness.startApp().get();
        NaverNoticeArchiveActivity archive = Robolectric.buildActivity(NaverNoticeArchiveActivity.class).setup().get();
        AppHarness.settle(3);
        System.out.println("TEXTS archive " + texts(archive.getWindow().getDecorView()));
        ListView list = archive.findViewById(R.id.naver_notice_listview);
        System.out.println("COUNT " + (list.getAdapter() == null ? -1 : list.getAdapter().getCount()));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(archive).getNextStartedActivity();
        NaverNoticeArchiveDetailActivity d = Robolectric.buildActivity(NaverNoticeArchiveDetailActivity.class, detail).setup().get();
        System.out.println("TEXTS detail " + texts(d.getWindow().getDecorView()));
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
