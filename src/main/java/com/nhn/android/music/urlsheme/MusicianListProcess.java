/*
 * Opens the musician list screen with a sort order taken from the link's "sort" query value.
 * isValidParam maps the raw value through MusicianTagSortType and stores that type's own value in
 * sortType. startMusicianList then passes sortType on as the KEY_SORT_EXTRA extra.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.musician.fragment.MusicianListHolderFragment;
import com.nhn.android.music.musician.tag.MusicianTagSortType;
import com.nhn.android.music.utils.intent.IntentHelper;

public class MusicianListProcess extends UrlSchemeBaseProcess {

    private Context context;
    private Uri uri;

    private String sortType;

    public MusicianListProcess(Context context, Uri data) {
        this.context = context;
        this.uri = data;
    }
    @Override
    public void doProcess() throws Exception {

        if (!isValidParam(uri)) {
            throw  new Exception();
        }

        startMusicianList();
    }

    private void startMusicianList() {

        Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(),
                MusicianListHolderFragment.class, pageStackMaintain);

        intent.putExtra("KEY_SORT_EXTRA", sortType);
        context.startActivity(intent);
    }

    public boolean isValidParam(Uri uri) throws Exception {
        sortType = uri.getQueryParameter("sort");
        // The raw string, which is null when "sort" is absent, is looked up with findByValue and
        // replaced by the matching type's value. The method otherwise returns true, so doProcess
        // can only fail here by an exception.
        sortType = MusicianTagSortType.findByValue(sortType).getValue();
        return true;
    }
}
