package com.nhn.android.music;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nhn.android.music.urlsheme.UrlSchemeConstants;
import com.nhn.android.music.view.activities.CustomDataSchemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UrlSchemeJobTest {

    @Test
    public void eachSchemeOpensItsScreen() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.nhn.android.music.stub.MusicStubServer s = AppHarness.startServers();
        java.lang.reflect.Field f = s.getCatalogue().getClass().getDeclaredField("root");
        f.setAccessible(true);
        ((JsonObject) f.get(s.getCatalogue())).getAsJsonArray("cards").remove(0);
        ActivityController<MainHolderActivity> c = AppHarness.startApp();
        MainHolderActivity main = c.get();
        String q = "?version=3&albumId=201&artistId=101&trackIds=301,302&tagId=501&tagName=rainy_day&trackId=301&videoId=401&seed=102&type=artist&genre=1&url=http%3A%2F%2F127.0.0.1%3A8080%2Fhelp&query=Paper&command=playNextTrack&to=myAlbum&myAlbumId=1&userId=djrain&domain=DOMESTIC&sort=POPULAR&contentId=1";
        for (String scheme : UrlSchemeConstants.SCHEME_URIS) {
            String out;
            try {
                Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + q));
                Robolectric.buildActivity(CustomDataSchemeActivity.class, view).setup();
                AppHarness.settle(1);
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                out = started == null ? "NOTHING" : started.getComponent() + " " + started.getStringExtra("EXTRA_CLASSNAME") + " " + (started.getExtras() == null ? "" : started.getExtras().keySet());
                if (started != null && started.getComponent().getClassName().equals(MainHolderActivity.class.getName())) {
                    c.newIntent(started);
                    AppHarness.settle(2);
                    out += " -> " + (main.getCurrentFragment() == null ? null : main.getCurrentFragment().getClass().getSimpleName());
                    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    if (next != null) out += " then " + next.getComponent();
                }
            } catch (Throwable e) {
                out = "FAILED " + e;
                e.printStackTrace(System.out);
            }
            System.out.println("SCHEME " + scheme + " : " + out);
        }
    }
}
