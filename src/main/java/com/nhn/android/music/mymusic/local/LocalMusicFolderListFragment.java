/*
 * Lists the folders that hold local music and opens a track list for a folder when onItemUpdated
 * is called for it. The attached context is cast to ContentNavigator in onAttach and cleared in
 * onDetach; between those calls onItemUpdated builds FOLDER arguments from the folder path and
 * asks the host to show LocalMusicEndListFragment under a tag from buildKey. Each request loads a
 * new MediaItemFolderData through MediaItemLoader with the current sort and keeps only the first
 * emitted item. When the ABC sort is chosen, extractItems also orders the loaded folders by name
 * in memory.
 */
package com.nhn.android.music.mymusic.local;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.R;
import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.DefaultTemplateResult;
import com.nhn.android.music.request.template.base.DisposableRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.ItemListener;
import com.nhn.android.music.view.component.list.ListSelectionHeaderView;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.list.binder.DefaultListLocalDirectoryItemViewBinder;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

public class LocalMusicFolderListFragment extends DefaultListFragment<ListPagingParameter, List<FolderItem>, FolderItem> implements ItemListener<FolderItem> {
    /**
     * Null before onAttach and after onDetach. onItemUpdated checks for null before navigating.
     */
    private ContentNavigator host;

    private ListPagingParameter pagingParameter;

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createListAdapter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement ContentNavigator makes this cast throw a
        // ClassCastException.
        host = (ContentNavigator) context;
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_local_music_folder_list_fragment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagingParameter = ListPagingParameter.newInstance();
        // Starts on DATE, so the first load orders by date_added, newest first.
        pagingParameter.setSort(Sort.DATE.getValue());
    }

    protected BaseSelectableListAdapter createListAdapter() {
        return new BaseSelectableListAdapter(getContext(), this) {
            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
                return DefaultListLocalDirectoryItemViewBinder.createViewHolder(parent);
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return createEmptyHolder(parent, viewType);
            }
        };
    }

    @Override
    public ItemChoiceHelper.ChoiceMode getDefaultChoiceMode() {
        // Folders are only opened, never selected, so the list stays out of choice mode.
        return ItemChoiceHelper.ChoiceMode.NONE;
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder().setImageResId(R.drawable.empty_song_b).setTitleResId(R.string.empty_list_local));
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        HeaderRegistry headerRegistry = new HeaderRegistry();
        // Only one header is registered, under the NONE selection mode, and it starts on the sort
        // currently held by pagingParameter.
        headerRegistry.addHeader(SelectionMode.NONE.ordinal(), new SortHeaderView(context, Sort.findByValue(pagingParameter.getSort())) {
            @Override
            protected void onHeaderAttached(ListSelectionHeaderView itemView) {
                // Hides the choice and play-all buttons, so the sort button is the only action
                // this header offers.
                itemView.hideButtons(R.id.choice_btn, R.id.play_all_btn);
            }
        });

        headerRegistry.setOnHeaderClickListener((header, view, actionId) -> {
            switch (actionId) {
                case R.id.sort_btn: {
                    // The sort goes straight onto pagingParameter, the instance createParameter
                    // returns, before the INIT reload.
                    pagingParameter.setSort(((SortHeaderView) header).getSortItem().getValue());
                    requestData(AbsRecyclerViewListFragment.RequestType.INIT);
                    break;
                }
            }
        });
        return headerRegistry;
    }

    @Override
    public List<FolderItem> extractItems(List<FolderItem> list, AbsRecyclerViewListFragment.RequestType requestType) {
        // Collections.sort reorders the loaded list in place and is stable, so folders with equal
        // names keep their loaded order.
        if (Sort.findByValue(pagingParameter.getSort()) == Sort.ABC) {
            Collections.sort(list, LocalMusicFolderListFragment::compareByTitle);
        }

        return list;
    }

    private static int compareByTitle(FolderItem o1, FolderItem o2) {
        // String.compareTo orders by UTF-16 code units and is case-sensitive, so "Zoo" sorts
        // before "apple".
        return o1.getName().compareTo(o2.getName());
    }

    @Override
    public int getTotalCount(List<FolderItem> list) {
        return list.size();
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(AbsRecyclerViewListFragment.RequestType type, ListPagingParameter parameter) {
        return createRequestList(new DisposableRequest() {
            @Override
            public boolean isLocal() {
                return true;
            }

            @Override
            protected Disposable subscribe(RequestResultHandler handler) {
                // A new MediaItemFolderData is created for each request, so no loaded data is
                // shared between loads.
                return MediaItemLoader.loadInto(parameter.getSort(), new MediaItemFolderData())
                        .firstElement()
                        .subscribe(data -> emitFolders(handler, data), e -> emitError(handler, e), () -> deliverResponse(handler));
            }

            private void emitFolders(RequestResultHandler handler, MediaItemData data) throws Exception {
                handler.onSuccess(new DefaultTemplateResult<> (data.getList()));
            }

            private void emitError(RequestResultHandler handler, Throwable e) throws Exception {
                // The failure result carries no data, and the throwable is not passed to the
                // handler.
                handler.onFailure(new DefaultTemplateResult());
            }

            private void deliverResponse(RequestResultHandler handler) throws Exception {
                // An empty success is sent on completion only when no data came, the same as in
                // the track list.
                handler.onSuccess(new DefaultTemplateResult(Collections.emptyList()));
            }
        });
    }

    @Override
    public ListPagingParameter createParameter() {
        return pagingParameter;
    }

    @Override
    public boolean onItemTouched(View itemView, MotionEvent touchEvent, FolderItem model) {
        return false;
    }

    @Override
    public void onItemUpdated(int adapterPosition, FolderItem model) {
        // Once the fragment is detached, host is null and the update is ignored.
        if (host != null) {
            String path = model.getPath();
            Bundle args = MediaItemBundle.createArguments("FOLDER", path);
            // The tag from buildKey(path) differs for each path, so each folder's track list is
            // shown under its own tag.
            host.showFragmentWithTag(LocalMusicEndListFragment.class, args, LocalMusicEndListFragment.buildKey(path), true);
        }
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference means the fragment no longer holds the detached context.
        host = null;
    }

    /**
     * ABC's value is passed to the loader like DATE's, and extractItems also sorts the folders by
     * name whenever ABC is selected.
     */
    enum Sort implements ValueOption {
        DATE(R.string.text_sorting_release, "date_added COLLATE LOCALIZED DESC"),

        ABC(R.string.text_sorting_folder_title, "title COLLATE LOCALIZED ASC"),;

        @StringRes
        int id;
        String value;

        Sort(int id, String value) {
            this.id = id;
            this.value = value;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public ValueOption[] getValues() {
            return Sort.values();
        }

        /**
         * A null or unmatched string falls back to DATE.
         */
        public static LocalMusicFolderListFragment.Sort findByValue(String s) {
            for (LocalMusicFolderListFragment.Sort sort : values()) {
                if (TextUtils.equals(sort.getValue(), s)) {
                    return sort;
                }
            }

            return DATE;
        }
    }
}
