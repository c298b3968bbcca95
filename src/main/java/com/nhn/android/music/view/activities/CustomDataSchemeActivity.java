/*
 * Routes every intent it receives, whether at creation or as a new intent, and then finishes
 * without showing any screen of its own. A search action opens the music search screen with the
 * query as a keyword. Any other non-view action brings the main holder activity forward. A view
 * intent, or one with no action, has its data URI and extras passed to UrlSchemeHandler. When the
 * handler reports it could not execute the URI, SchemeResultCache is told of a second match.
 */
package com.nhn.android.music.view.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.search.ui.MusicSearchHolderFragment;
import com.nhn.android.music.urlsheme.SchemeResultCache;
import com.nhn.android.music.urlsheme.UrlSchemeHandler;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.intent.IntentHelper;

public class CustomDataSchemeActivity extends ParentsActivity {
	@Override
    public void onCreate(Bundle savedInstanceState) {
        Logger2.debug("CustomDataSchemeActivity", ">> onCreate()");
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        if (dispatchIntent(intent)) {
            if (!UrlSchemeHandler.executeUriScheme(this, intent.getData(), intent.getExtras())) {
                SchemeResultCache.getInstance().notifySecondMatch();
            }
        }

        finish();
    }
	
	@Override
    protected void onNewIntent(Intent intent) {
        if (dispatchIntent(intent)) {
            if (!UrlSchemeHandler.executeUriScheme(this, intent.getData(), intent.getExtras())) {
            	SchemeResultCache.getInstance().notifySecondMatch();
            }
        }

        finish();
    }
	
	/**
	 * Returns true only for a null action or ACTION_VIEW. ACTION_SEARCH and every other non-null
	 * action start their own screen and return false, so the caller skips scheme handling but
	 * still finishes.
	 */
	private boolean dispatchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            startSearch(this, intent);
            return false;
        } else if (intent.getAction() != null && !Intent.ACTION_VIEW.equals(intent.getAction())) {
            startMainHolder(this);
            return false;
        }
        return true;
    }
	
	private void startMainHolder(Context context) {
        Intent intent = new Intent(context, MainHolderActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing main holder instance is reused and the
        // activities above it are dropped, rather than a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(intent);
    }

    private void startSearch(Context context, Intent intent) {
        Intent searchIntent = IntentHelper.createIntent(context, MusicSearchHolderFragment.class);
        // Without a QUERY extra, the search screen opens with no keyword.
        if (intent.hasExtra(SearchManager.QUERY)) {
            searchIntent.putExtras(MusicSearchHolderFragment.createKeywordArgs(intent.getStringExtra(SearchManager.QUERY)));
        }
        context.startActivity(searchIntent);
    }
}
