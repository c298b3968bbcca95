package com.nhn.android.music.mymusic.local;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.ItemListener;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;

import java.util.List;

/**
 * Lists the artists on the device, with a sort header and no item selection. Tapping an artist
 * opens its track list.
 */
public class LocalMusicArtistListFragment extends DefaultListFragment<ListPagingParameter, List<Artist>, Artist>
        implements ItemListener<Artist> {

    private ContentNavigator host;
    private ListPagingParameter pagingParameter;


    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createListAdapter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ContentNavigator, or this cast throws
        // ClassCastException at attach time.
        host = (ContentNavigator) context;
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_local_music_artist_list_fragment, new Object[0]);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sort is set here, before the header is built, because the header reads it to choose
        // its starting option.
        pagingParameter = ListPagingParameter.newInstance();
        pagingParameter.setSort(LocalMusicArtistListFragment$Sort.DATE.getValue());
    }

    protected BaseSelectableListAdapter createListAdapter() {
        return new LocalMusicArtistListFragment$1(this, getContext(), this);
    }

    @Override
    public ItemChoiceHelper.ChoiceMode getDefaultChoiceMode() {
        return ItemChoiceHelper.ChoiceMode.NONE;
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder()
                .setImageResId(R.drawable.empty_artist_b)
                .setTitleResId(R.string.empty_list_local));
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        HeaderRegistry headerRegistry = new HeaderRegistry();

        // The sort header is registered only for the NONE selection mode, which matches the NONE
        // choice mode below.
        headerRegistry.addHeader(SelectionMode.NONE.ordinal(),
                new LocalMusicArtistListFragment$2(this, context,
                        LocalMusicArtistListFragment$Sort.findByValue(pagingParameter.getSort()))
        );

        headerRegistry.setOnHeaderClickListener((headerAdapter, button, resId) -> {
            if (resId == R.id.sort_btn) {
                // The new sort replaces the old one and the list reloads from the start with INIT.
                pagingParameter.setSort(((SortHeaderView) headerAdapter).getSortItem().getValue());
                requestData(AbsRecyclerViewListFragment.RequestType.INIT);
            }
        });

        return headerRegistry;
    }

    @Override
    public int getTotalCount(List<Artist> data) {
        return data.size();
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(AbsRecyclerViewListFragment.RequestType requestType,
                                                 ListPagingParameter requestParameter) {
        // A single request reads the artists from local media, sorted by the current sort value.
        return createRequestList(new LocalMusicArtistListFragment$3(this, requestParameter));
    }

    @Override
    public List<Artist> extractItems(List<Artist> data, AbsRecyclerViewListFragment.RequestType requestType) {
        return data;
    }

    @Override
    public ListPagingParameter createParameter() {
        return pagingParameter;
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onItemUpdated(int position, Artist artist) {
        // host is null while detached, so a late click skips navigation but is still counted.
        if (host != null) {
            // Artist id and name are joined into one key. That key is both the argument and the
            // tag of the detail fragment, so reopening the same artist reuses the tag.
            String combinedId = MediaItemData.combinedId(artist.getId(), artist.getName());
            Bundle arguments = MediaItemBundle.createArguments("ARTIST", combinedId);
            host.showFragmentWithTag(LocalMusicEndArtistListFragment.class, arguments,
                    LocalMusicEndArtistListFragment.buildKey(combinedId), true);
        }

        NClickSender.getInstance().requestClick("pho.artistlist");
    }

    @Override
    public boolean onItemTouched(View v, MotionEvent event, Artist data) {
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the activity reference stops it from being held after detach.
        host = null;
    }
}
