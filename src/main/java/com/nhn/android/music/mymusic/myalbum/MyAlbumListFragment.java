/*
 * Shows the user's own albums as a one-column list and lets the user open, play, reorder, delete
 * or add albums. Each load uses one shared parameter set to start 1 and display 100. The base list
 * fragment drives loading through createParameter, createRequests, extractItems and getTotalCount.
 * After each load, handleResponse enables the title bar's edit item only when the list has rows.
 * Tapping that item switches between plain mode and a multiple-choice EDIT mode, whose header and
 * drag handles come from the registry and the adapter. onHashChanged sends the current order to
 * the server as a comma-joined id string, the same string that feeds the digest.
 */
package com.nhn.android.music.mymusic.myalbum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.BusProvider;
import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.EmptyMarkerThree;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.mymusic.MyAlbumApi;
import com.nhn.android.music.mymusic.MyMusicApiParameter;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RawRetrofitCallback;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.task.RecentRadioTask;
import com.nhn.android.music.utils.AdjustPaddingLayoutInflater;
import com.nhn.android.music.utils.DigestUpdatable;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.EmptyHeaderView;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderGroup;
import com.nhn.android.music.view.component.TitleView.ItemType;
import com.nhn.android.music.view.component.TitleViewHelper;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.AnimationCallback;
import com.nhn.android.music.view.component.list.AnimationRunner;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.ItemChoiceHelper.ChoiceMode;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.ViewTranslator;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;
import com.nhncorp.nelo2.android.NeloLog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class MyAlbumListFragment extends DefaultListFragment<MyMusicApiParameter, MyAlbumsResponse, MyAlbum>
        implements MyAlbumListener, AnimationRunner {

    /**
     * One parameter object is built in onCreate and handed out by createParameter for every
     * request, so all loads share its start, display and empty-list settings.
     */
    private MyMusicApiParameter apiParameter;
    private TitleViewHelper titleView;
    /**
     * Slides the list container when AnimationRunner show or hide is called; it is created in
     * setupContainer, so show and hide rely on the view having been set up.
     */
    private ViewTranslator selectionDelegate;
    /**
     * The host activity, held only between onAttach and onDetach and null outside that span.
     */
    private ContentNavigator navigator;

    @Override
    protected HeaderFooterAdapter createAdapter() {
        return createMyAlbumListAdapter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiParameter = MyMusicApiParameter.newInstance();
        apiParameter.setStart(1);
        apiParameter.setDisplay(100);
        apiParameter.setExcludeEmptyList("N");
        // Registered here and unregistered in onDestroy, so the subscriber below receives bus
        // events for the fragment's whole life, even while its view is gone.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ContentNavigator; any other context makes this cast throw
        // ClassCastException.
        navigator = (ContentNavigator)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        navigator = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Any EmptyMarkerThree posted on the bus reloads the list from scratch with an INIT request.
     */
    @com.squareup.otto.Subscribe
    public void onItemChangedEvent(EmptyMarkerThree event) {
        requestData(AbsRecyclerViewListFragment.RequestType.INIT);
    }

    protected MyAlbumListAdapter createMyAlbumListAdapter() {
        // The anonymous subclass ties long-press dragging to the current selection mode, so rows
        // can be dragged only while the fragment is in EDIT mode.
        return new MyAlbumListAdapter(getContext(), this) {
            @Override
            public boolean isLongPressDraggable() {
                return getSelectionMode() == SelectionMode.EDIT;
            }
        };
    }

    protected int getColumnCount() {
        return 1;
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, @LayoutRes int layoutId, @Nullable ViewGroup parent, boolean attachToParent) {
        return AdjustPaddingLayoutInflater.wrapWithPadding(inflater, 0).inflate(layoutId, parent, attachToParent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.my_album_list_fragment;
    }

    public int getTitleViewHeight() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.titleview_height);
    }

    @Override
    protected void setupContainer(View view) {
        super.setupContainer(view);
        // Built after the base has set up the container, because it needs the list container, the
        // title bar height in pixels and the column count of 1.
        selectionDelegate = new ViewTranslator(getListContainer(), getTitleViewHeight(), getColumnCount());
    }

    @Override
    public ItemChoiceHelper.ChoiceMode getDefaultChoiceMode() {
        return ItemChoiceHelper.ChoiceMode.NONE;
    }

    @Override
    public SelectionMode getDefaultSelectionMode() {
        return SelectionMode.NONE;
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        // Headers are keyed by SelectionMode ordinal: NONE shows an empty header and EDIT shows
        // the sort header group, whose clicks go to handleItemAction.
        HeaderRegistry headerRegistry = new HeaderRegistry();
        headerRegistry.addHeader(SelectionMode.NONE.ordinal(), new EmptyHeaderView(context));
        headerRegistry.addHeader(SelectionMode.EDIT.ordinal(), new SortHeaderGroup(context));

        headerRegistry.setOnHeaderClickListener(this::handleItemAction);
        return headerRegistry;
    }

    /**
     * The all-check button toggles every item and sends a click log, and the close button drops
     * choice mode back to NONE; any other id is ignored.
     */
    private void handleItemAction(SelectionHeaderAdapter adapter, View v, int id) {
        switch (id) {
            case R.id.all_check_btn: {
                toggleAllItems(adapter);
                NClickSender clickSender = NClickSender.getInstance();
                getListContainer().getCheckedItemCount();
                clickSender.requestClick("mle.adeselct");
                break;
            }
            case R.id.close_btn: {
                setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
                break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = TitleViewHelper.ofFragment(this).bindTitleView(view, R.id.layout_titleview);
        titleView.setClickListener(this::onTitleItemSelected);
        // Edit starts disabled and stays so until a response shows that the list has rows.
        setEditEnabled(false);
    }

    /**
     * The EDIT item toggles modes: from any other mode it enters multiple choice with EDIT
     * selection and reapplies list padding, and from EDIT it returns both to NONE. Returns true
     * only for EDIT, leaving every other title item unhandled here.
     */
    private boolean onTitleItemSelected(ItemType type) {
        switch (type) {
            case EDIT: {
                if (getSelectionMode() != SelectionMode.EDIT) {
                    setChoiceMode(ChoiceMode.MULTIPLE, SelectionMode.EDIT);
                    applyListPadding();
                } else {
                    setChoiceMode(ChoiceMode.NONE, SelectionMode.NONE);
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Sends the whole list to the server as an id string built from the current item order. An
     * empty string, meaning no items remain, calls deleteMyAlbums; otherwise editMyAlbums receives
     * the full list, so ids 5, 12 and 7 in that order become "5,12,7".
     */
    @Override
    protected void onHashChanged() {
        final String albumIds = getSelectedAlbumIds();

        new NetworkServiceRequest<RestApiResponse, MyAlbumApi>(RestfulApiType.MY_MUSIC, MyAlbumApi.class) {
            @Override
            protected void requestWith(MyAlbumApi service, RequestResultHandler handler) {
                if (TextUtils.isEmpty(albumIds)) {
                    service.deleteMyAlbums().enqueue(new RawRetrofitCallback(handler));
                } else {
                    service.editMyAlbums(albumIds).enqueue(new RawRetrofitCallback(handler));
                }
            }
        }.execute();
    }

    /**
     * Joins the ids of all loaded items in list order, separated by commas with no spaces; an
     * empty list gives an empty string.
     */
    private String getSelectedAlbumIds() {
        StringBuilder builder = new StringBuilder();
        for (MyAlbum album : getItems()) {
            if (builder.length() > 0)
                builder.append(",");

            builder.append(album.getId());
        }

        return builder.toString();
    }

    /**
     * Hashes the same id string that onHashChanged sends, so any change in order or membership
     * changes the digest.
     */
    private void updateDigest(MessageDigest digest) throws UnsupportedEncodingException {
        digest.update(getSelectedAlbumIds().getBytes());
    }

    @Override
    public DigestUpdatable getDigestSource() {
        return this::updateDigest;
    }

    @Override
    protected ActionButtonType.Group getActionButtonGroup() {
        return ActionButtonType.Group.GROUP_LIST_DELETE;
    }

    /**
     * The items here and the total count below both come from the response's album result.
     */
    @Override
    public List<MyAlbum> extractItems(MyAlbumsResponse response, AbsRecyclerViewListFragment.RequestType loadType) {
        return response.getAlbumsResult().getMyAlbums();
    }

    @Override
    public int getTotalCount(MyAlbumsResponse response) {
        return response.getAlbumsResult().getMyAlbumTotalCount();
    }

    /**
     * Played albums are tagged with the "ML" source type plus the album's id and title.
     */
    protected PlayListSource createPlayListSource(MyAlbum myAlbum) {
        return PlayListSource.create("ML", myAlbum.getId(), myAlbum.getTitle());
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(RequestType loadType, final MyMusicApiParameter parameter) {
        return createRequestList(new ServiceRequest<MyAlbumsResponse, MyAlbumApi>(RestfulApiType.MY_MUSIC, MyAlbumApi.class) {
            @Override
            protected void requestWith(MyAlbumApi service, RequestResultHandler handler) {
                service.getMyAlbums(parameter).enqueue(new RetrofitCallback(handler));
            }
        });
    }

    /**
     * Null-safe: a missing builder counts as having no content.
     */
    protected boolean hasContent(EmptyViewBuilder emptyView) {
        return emptyView != null && emptyView.getItemCount() != 0;
    }

    @Override
    public MyMusicApiParameter createParameter() {
        // Returns the same instance from onCreate every time, not a fresh copy.
        return apiParameter;
    }

    @Override
    protected void handleResponse(RequestType loadType, MyMusicApiParameter parameter, MyAlbumsResponse response) {
        super.handleResponse(loadType, parameter, response);
        // Re-checked after each load so the edit item is usable only when rows exist.
        setEditEnabled(!isListEmpty());
    }

    /**
     * Depends on titleView having been bound in onViewCreated; if the title bar has no EDIT item
     * view, nothing changes.
     */
    private void setEditEnabled(boolean enable) {
        View view = titleView.getItemView(ItemType.EDIT);
        if (view != null) {
            view.setEnabled(enable);
        }
    }

    @Override
    protected void refreshHeader() {
        // Runs before the base refresh so the edit item matches whether the list is currently
        // empty.
        setEditEnabled(!isListEmpty());
        super.refreshHeader();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9991 is the request code that onCreateAlbumClick uses; only an OK result from that popup
        // triggers a full reload, and other results are ignored.
        if ((requestCode == 9991) && (resultCode == Activity.RESULT_OK)) {
            requestData(RequestType.INIT);
        }
    }

    @Override
    public void onCreateAlbumClick() {
        // When getDataCount reports 100 or more, the limit toast shows and the popup never opens;
        // at 99 one more album can still be added.
        if (getDataCount() >= 100) {
            ToastUtils.showResToast(R.string.popup_make_mylist_maxlimit);
            return;
        }
        Intent intent = new Intent(getActivity(), MyAlbumPopupActivity.class);
        startActivityForResult(intent, 9991);
        NClickSender.getInstance().requestClick("mle.mladd");
    }

    @Override
    public void onAlbumSelected(final MyAlbum album) {
        // navigator is null after onDetach, so a late tap opens nothing, but the click is still
        // logged.
        if (navigator != null) {
            Bundle bundle = MyAlbumIntentHelper.toBundle(album);
            navigator.showFragmentWithArgs(MyAlbumTrackListFragment.class, bundle);
        }
        NClickSender.getInstance().requestClick("mle.list");
    }

    // Loads the album's tracks and starts playing them.
    @Override
    public void onAlbumDeleted(final MyAlbum album) {
        // Albums with no tracks do nothing, which matches the dimmed play button the row binder
        // shows for them.
        if (album == null || album.getTrackCount() == 0)
            return;

        // An id of 0 is treated as a load error: the toast shows and no task starts.
        if (album.getId() == 0) {
            ToastUtils.showResToast(R.string.shortcut_error_loading_mylist);
            return;
        }

        // The track list arrives later through the callback, possibly after the screen is gone,
        // which onTrackListLoaded checks for.
        new RecentRadioTask(album.getId(), (success, tracks) -> onTrackListLoaded(album, success, tracks)).startTask();

        NClickSender.getInstance().requestClick("mls.mlplay");
    }

    /**
     * Returns early if the activity is gone when the task finishes, shows the error toast on
     * failure, and otherwise plays the tracks from index 0 with this album as the source.
     */
    private void onTrackListLoaded(MyAlbum album, boolean success, ArrayList tracks) {
        if (isActivityGone())
            return;

        if (!success) {
            ToastUtils.showResToast(R.string.shortcut_error_loading_mylist);
            return;
        }
        PlayListSource source = createPlayListSource(album);
        PlayListManager.listenPlayList(source, tracks, 0, null, null);
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_my_album_list_fragment);
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder viewHolder) {
        // Called by the row binder when a move handle is pressed in edit mode; a drag starts only
        // when the base has an ItemTouchHelper and a holder was given.
        ItemTouchHelper helper = getItemTouchHelper();
        if (helper != null && viewHolder != null) {
            helper.startDrag(viewHolder);
        }
    }

    @Override
    public void onDelete() {
        // Reloads the items and leaves choice mode, then sends a click log and a warning-level log
        // entry.
        reloadItems();
        setChoiceMode(ChoiceMode.NONE);
        NClickSender.getInstance().requestClick("mle.del");
        NeloLog.warn("MY_ALBUM_LIST_DELETE", "deleted myAlbumList");
    }

    /**
     * show and hide only forward to the translator built in setupContainer.
     */
    @Override
    public void show(AnimationCallback callback) {
        selectionDelegate.show(callback);
    }

    @Override
    public void hide(AnimationCallback callback) {
        selectionDelegate.hide(callback);
    }

}
