/*
 * Fetches one page of tag search results off the main thread and feeds them into the attaching
 * fragment's matched-tag list. Run execute with a String query and an Integer start offset. The
 * background step asks the search API for 20 tags sorted by relevance. Any exception is logged and
 * becomes null, which the result step ignores. On the main thread, the result step records the
 * total on the first page, shows the error panel when nothing matched, and otherwise appends tag
 * names with a flag for whether more pages remain.
 */
package com.nhn.android.music.tag.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.nhn.android.music.R;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.search.SearchApi;
import com.nhn.android.music.search.SearchTagResponse;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagUtils;
import com.nhn.android.music.tag.parameter.SearchTypeParameter;
import com.nhn.android.music.tag.response.TagVerificationResponse.TagNameVerificationCode;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ResourceUtils;

import java.util.List;

class SearchTagTask extends AsyncTask<Object, Void, SearchTagResponse> {
    final AbsAttachTagFragment fragment;

    SearchTagTask(AbsAttachTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected SearchTagResponse doInBackground(Object[] params) {
        return searchTag(params);
    }

    @Override
    protected void onPostExecute(SearchTagResponse result) {
        handleResult(result);
    }

    protected SearchTagResponse searchTag(Object... params) {
        try {
            // Expects exactly two arguments in this order. A missing or mistyped value throws, and
            // the catch below turns that into a null result.
            String query = (String) params[0];
            int start = (int) params[1];

            SearchApi restfulApi = RestClientFactory
                    .createRetrofit(RestfulApiType.SEARCH, ServerApiHelper.getInstance().getUrl(RestfulApiType.SEARCH))
                    .create(SearchApi.class);

            SearchTypeParameter parameter = SearchTypeParameter.newInstance();
            parameter.setQuery(query);
            parameter.setSort("RELEVANCE");
            parameter.setStart(start);
            // The page size; the more-pages check in handleResult compares against the total, not
            // this number.
            parameter.setDisplay(20);

            // Runs the call synchronously on the worker thread. Retrofit's body() is null for a
            // non-successful HTTP response, so that case also returns null.
            return restfulApi.searchOnlyTag(parameter).execute().body();
        } catch (Exception e) {
            Logger2.error(AbsAttachTagFragment.TAG, Log.getStackTraceString(e));
            return null;
        }
    }

    protected void handleResult(SearchTagResponse response) {
        if (response == null) {
            return;
        }

        SearchTagResponse.Result result = response.getTagResult();

        // A start of 1 marks the first page, so the total is stored only once per search and later
        // pages do not overwrite it.
        if (result.getStart() == 1) {
            fragment.matchedTagAdapter.setTotalCount(result.getTagTotalCount());
        }

        // No matches stops further loading and shows the invalid-name message with code NEW.
        if (result.getTagTotalCount() == 0) {
            fragment.matchedTagList.onItemsLoaded(false, null);
            fragment.setResultPanelStatus(AbsAttachTagFragment.ResultPanelStatus.SHOW_ERROR_TAG_RESULT);

            fragment.showErrorTagResult(TagNameVerificationCode.NEW,
                    ResourceUtils.getAppString(R.string.msg_invalid_tag_name));
            return;
        }

        List<Tag> tags = result.getTags();
        // Example: total 45 with 20 rows shown and 20 tags returned gives 40 < 45, so more are
        // requested later. With 40 shown and 5 returned, 45 is not below 45, so loading ends. If
        // the adapter already holds the total, the new page is dropped.
        int count = fragment.matchedTagAdapter.getCount();
        if (count < fragment.matchedTagAdapter.getTotalCount()) {
            if (count + tags.size() < fragment.matchedTagAdapter.getTotalCount()) {
                fragment.matchedTagList.onItemsLoaded(true, TagUtils.getTagNames(tags));
            } else {
                fragment.matchedTagList.onItemsLoaded(false, TagUtils.getTagNames(tags));
            }
        } else {
            fragment.matchedTagList.onItemsLoaded(false, null);
        }
    }
}
