/*
 * Tracks whether the logged-in user is a musician by keeping a hashed login id in the private
 * preferences file "musician_id". init must run with a non-null context first. Until then
 * isCurrentMusician returns false and requestMusicianId returns at once. requestMusicianId fetches
 * the user's tag profile through a parallel request manager and, when the grade resolves to
 * MUSICNS, stores the hash under "id". isCurrentMusician compares the current login's hash with
 * that stored value. One shared instance comes from getInstance.
 */
package com.nhn.android.music.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat;
import android.text.TextUtils;

import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.tag.TagUserGradeType;
import com.nhn.android.music.tag.api.UserTagApi;
import com.nhn.android.music.tag.response.TagUserResponse;
import com.nhn.android.music.utils.HashKeyGenerator;

import java.util.concurrent.atomic.AtomicBoolean;

public class MusicianIdManager {
    /**
     * Set only by loadPreferences. Every method checks it before touching preferences, which stays
     * null until init succeeds.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    private ParallelRequestManager requestManager;

    SharedPreferences preferences;

    /**
     * Package-private so that SingletonHolder can build the one shared instance. The request
     * manager is created here, so it exists even before init.
     */
    MusicianIdManager() {
        requestManager = ParallelRequestManager.create();
        requestManager.setCacheMillis(1000L);
    }

    public static void init(Context context) {
        getInstance().loadPreferences(context);
    }

    private void loadPreferences(Context context) {
        if (context == null) {
            return;
        }

        preferences = context.getSharedPreferences("musician_id", Context.MODE_PRIVATE);
        // compareAndSet leaves the flag true on later calls. A repeated init still replaces
        // preferences with a fresh lookup.
        initialized.compareAndSet(false, true);
    }

    private boolean isInitialized() {
        return initialized.get();
    }

    public static MusicianIdManager getInstance() {
        return SingletonHolder.instance;
    }

    public boolean isCurrentMusician() {
        if (!isInitialized()) {
            return false;
        }

        if (!LogInHelper.getInstance().isLoggedIn()) {
            return false;
        }

        String myId = LogInHelper.getInstance().getLoginId();
        if (TextUtils.isEmpty(myId)) {
            return false;
        }

        String myKey = HashKeyGenerator.hashString(myId);
        // Returns null when nothing has been saved, and TextUtils.equals of a hash with null is
        // false, so a user is never treated as a musician before a successful fetch.
        String musicianKey = preferences.getString("id", null);

        return TextUtils.equals(myKey, musicianKey);
    }

    public void requestMusicianId() {
        if (!isInitialized()) {
            return;
        }

        if (!LogInHelper.getInstance().isLoggedIn()) {
            return;
        }

        // Returns while a fetch is in flight, so a second call cannot cancel it through the
        // cancel(true) below.
        if (requestManager.isRunning()) {
            return;
        }

        final String musicianId = LogInHelper.getInstance().getLoginId();
        if (TextUtils.isEmpty(musicianId)) {
            return;
        }

        // Clears anything left from a previous run before the single profile request is queued and
        // the listener is replaced.
        requestManager.cancel(true);
        requestManager.add(new ServiceRequest<TagUserResponse, UserTagApi>(RestfulApiType.TAG, UserTagApi.class) {
            @Override
            protected void requestWith(UserTagApi api, RequestResultHandler resultHandler) {
                api.getProfile(musicianId).enqueue(new RetrofitCallback(resultHandler));
            }
        });

        requestManager.setListener(new DefaultRequestListener() {
            @Override
            public void onRequestSuccess(Object response) {
                saveMusicianId((TagUserResponse) response);
            }

            public void saveMusicianId(TagUserResponse data) {
                TagUser tagUser = data.getPayload().getTagUser();
                // A missing user, or any grade other than MUSICNS, leaves an earlier stored hash
                // untouched.
                if (tagUser == null) {
                    return;
                }

                TagUserGradeType gradeType = TagUserGradeType.resolveType(tagUser.getGrade());
                if (gradeType != TagUserGradeType.MUSICNS) {
                    return;
                }

                // musicianId was captured when the request was built, so the stored hash belongs
                // to that login rather than whoever is logged in when the response arrives.
                String musicianKey = HashKeyGenerator.hashString(musicianId);
                String oldKey = preferences.getString("id", null);

                // Skips the write when the same hash is already stored.
                if (TextUtils.equals(musicianKey, oldKey)) {
                    return;
                }

                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("id", musicianKey);
                // apply queues the write asynchronously, so the caller does not block on disk.
                SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
            }
        });

        requestManager.execute();
    }
}
