/*
 * Shows the tracks of one of the user's own albums as a selectable, reorderable list. When the
 * container view is created, the album is read from the fragment arguments, its id is stored on
 * the paging parameter and the header is bound. When the fragment view is created, the album
 * details are fetched. On success the album is replaced with the server copy and the first track
 * page is requested, which passes through createRequests, handleResponse and handleTrackResponse.
 * Header buttons switch between normal, selection and EDIT modes, and the action buttons act on
 * the checked tracks. Deleting, moving or renaming reloads the list through refreshAfterChange and
 * posts an EmptyMarkerThree event on the shared bus.
 */
package com.nhn.android.music.mymusic.myalbum;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.BusProvider;
import com.nhn.android.music.EmptyMarkerThree;
import com.nhn.android.music.R;
import com.nhn.android.music.a.b.FilterChain;
import com.nhn.android.music.a.b.NotLocalFilter;
import com.nhn.android.music.a.b.PlayableFilter;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.image.ImageSizeHelper;
import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.mymusic.MyAlbumApi;
import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.playlist.InsertOption;
import com.nhn.android.music.playlist.InsertResultHelper;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RawRetrofitCallback;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.utils.AdjustPaddingLayoutInflater;
import com.nhn.android.music.utils.CollectionUtils;
import com.nhn.android.music.utils.DigestUpdatable;
import com.nhn.android.music.utils.DownloadHelper;
import com.nhn.android.music.utils.ProgressControllers;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.StatusBarUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.TrackUtils;
import com.nhn.android.music.utils.intent.IntentHelper;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderGroupWithLayoutOverride;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.HeaderScrollHost;
import com.nhn.android.music.view.component.HeaderViewController;
import com.nhn.android.music.view.component.SortHeaderGroup;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.SortableHeaderView;
import com.nhn.android.music.view.component.TitleView;
import com.nhn.android.music.view.component.TitleViewHelper;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.EmptyViewListener;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.AnimationRunner;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.DefaultScrollableListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.ListRecyclerViewContainer;
import com.nhn.android.music.view.component.list.NoOpSelectionListener;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.TrackItemListener;
import com.nhn.android.music.view.component.list.ValueOption;
import com.nhn.android.music.view.component.list.ViewTranslator;
import com.nhn.android.music.view.component.list.binder.DefaultListTrackItemViewBinder;
import com.nhn.android.music.view.component.moremenu.AlbumArtistNavigator;
import com.nhn.android.music.view.component.moremenu.MoreMenuActionHandler;
import com.nhn.android.music.view.component.moremenu.MoreMenuDialogBuilder;
import com.nhn.android.music.view.component.moremenu.MoreMenuItems;
import com.nhn.android.music.view.component.orientation.OrientationHelper;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;
import com.nhn.android.music.view.listener.BackKeyHandler;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyAlbumTrackListFragment extends DefaultScrollableListFragment implements MyAlbumMarker, BackKeyHandler, TrackItemListener {

    /**
     * The album being shown. It is first read from the arguments, then replaced by the first album
     * in the server's details response, and its title and track count are updated after edits. It
     * stays null when the arguments carry no album.
     */
    MyAlbum album;
    private TitleViewHelper titleView;
    /**
     * Playback source built from the tag "ML" and the album's id and title. It is rebuilt whenever
     * the album is replaced and is passed to every PlayListManager call in this fragment.
     */
    PlayListSource playListSource;
    /**
     * Created only when the arguments hold an album with a positive id, so it is null on the error
     * path; onDestroyView checks for null before using it.
     */
    MyAlbumTrackListHeaderViewBinder headerBinder;
    /**
     * Tracks chosen in onMove, held until the move screen returns with request code 9994. They are
     * then handed to applyItems and the list is emptied.
     */
    private List<Track> pendingTracks = new ArrayList<>();
    /**
     * Runs the album-details request. cancelAll in onDestroyView stops its callbacks from touching
     * views that no longer exist.
     */
    private ParallelRequestManager templateManager = ParallelRequestManager.create();

    @Override
    public PagingParameter createPagingParameter() {
        // Each call goes through updateCheckState, which asks MyAlbumParameter.newInstance for a
        // parameter; the album id is set later on the one getPagingParameter returns.
        return updateCheckState();
    }

    @Override
    public Object getPagingParameterObject() {
        return updateCheckState();
    }

    @Override
    protected HeaderFooterAdapter createAdapter() {
        // The adapter comes from addFooterView, which builds the selectable track adapter below.
        return addFooterView();
    }

    @Override
    protected void handleResponse(RequestType requestType, PagingParameter parameter, Object response) {
        // The casts rely on createPagingParameter returning a MyAlbumParameter and on
        // createRequests producing a TrackListResponse.
        MyAlbumParameter mineParameter = (MyAlbumParameter) parameter;
        handleTrackResponse(requestType, mineParameter, (TrackListResponse) response);
    }

    @Override
    public HeaderScrollHost createTitleView(View headerView) {
        return createTitleViewHolder(headerView);
    }

    /**
     * Factory for the paging parameter used by both paging hooks above.
     */
    public MyAlbumParameter updateCheckState() {
        return MyAlbumParameter.newInstance();
    }

    /**
     * Builds the header binder from the header scroll host's view, so it can only run after
     * super.onContainerViewCreated has created that host.
     */
    private MyAlbumTrackListHeaderViewBinder loadIfReady() {
        return (MyAlbumTrackListHeaderViewBinder) MyAlbumTrackListHeaderViewBinder.createViewHolder(getHeaderScrollHost().getHeaderView()).initListener();
    }

    public HeaderViewController createTitleViewHolder(View headerView) {
        return new HeaderViewController(this, headerView);
    }

    protected AnimationRunner createAnimationRunner(ListRecyclerViewContainer listContainer) {
        // The translator is offset by the title view height and the footer type, so list moves
        // account for the title bar.
        ViewTranslator animationRunner = new ViewTranslator(listContainer, getTitleViewHeight(), getFooterType());
        // inital transition speed
        animationRunner.setAnimationDuration(0);
        return animationRunner;
    }

    @Override
    protected void onContainerViewCreated(View rootView, Bundle savedInstanceState) {
        super.onContainerViewCreated(rootView, savedInstanceState);
        initTitleView(rootView);
        album = MyAlbumIntentHelper.getAlbumFromBundle(getArguments());
        // An id of zero or below counts as no album, the same test onViewCreated uses to skip the
        // details request.
        if (album != null && album.getId() > 0) {
            ((MyAlbumParameter) getPagingParameter()).setMyAlbumId(album.getId());
            playListSource = PlayListSource.create("ML", album.getId(), album.getTitle());
            headerBinder = loadIfReady();
            // Header touches are forwarded to handleHeaderTouch with a second argument of 0.
            headerBinder.setTouchListener((v, event) -> handleHeaderTouch(event, 0));
            headerBinder.onBind(this, album);
            setTitle(album.getTitle());
        } else {
            // no valid album to show
            showErrorView();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Without a valid album the error view is already showing, so no details request is sent.
        super.onViewCreated(view, savedInstanceState);
        if (album == null || album.getId() <= 0) {
            return;
        }
        templateManager.run(new NetworkServiceRequest<MyAlbumsResponse, MyAlbumApi>(RestfulApiType.MY_MUSIC, MyAlbumApi.class) {

            @Override
            protected void requestWith(MyAlbumApi service, RequestResultHandler handler) {
                requestMyAlbums(service, handler);
            }

            protected void requestMyAlbums(MyAlbumApi service, RequestResultHandler handler) {
                // The album id is sent as its decimal string form, for example 42 becomes "42".
                service.getMyAlbums(String.valueOf(album.getId())).enqueue(new RetrofitCallback(handler));
            }

            @Override
            public void onRequestSuccess(@NonNull MyAlbumsResponse response) {
                onMyAlbumsResponse(response);
            }

            public void onMyAlbumsResponse(@NonNull MyAlbumsResponse receivedAlbum) {
                List<MyAlbum> myAlbums = receivedAlbum.getAlbumsResult().getMyAlbums();
                // An empty or missing album list is treated like a server failure, so no tracks
                // are requested.
                if (myAlbums == null || myAlbums.size() == 0) {
                    hideLoading();
                    OrientationHelper.showEmptyView(getView(), EmptyViewBuilder.forServerFailed());
                    return;
                }

                // Only the first album of the response is used. It replaces the argument copy, so
                // the title and other fields now come from the server.
                album = myAlbums.get(0);

                playListSource = PlayListSource.create("ML", album.getId(), album.getTitle());
                headerBinder.onBind(MyAlbumTrackListFragment.this, album);
                setTitle(album.getTitle());
                // The first track page is requested only after the details arrive, so the list
                // stays empty until then.
                loadInitialTracks();
            }

            @Override
            public void onStart() {
                // The loading state started here is ended by every outcome below: success through
                // the track load, or an empty view on error.
                showLoading();
            }

            @Override
            public boolean isUnauthorized(RequestError error) {
                // Unauthenticated responses get their own empty view with offset 2, an error image
                // and sign-in texts. The method returns false.
                hideLoading();
                EmptyViewBuilder emptyViewBuilder = new EmptyViewBuilder();
                emptyViewBuilder.setOffset(2);
                emptyViewBuilder.setImageResId(R.drawable.ic_recommend_error);
                emptyViewBuilder.setTitleResId(R.string.no_list_unauthenticated);
                emptyViewBuilder.setSubtitleResId(R.string.no_list_unauthenticated_sub);
                OrientationHelper.showEmptyView(getView(), emptyViewBuilder);
                return false;
            }

            @Override
            public void onRequestError(RequestError errorData) {
                hideLoading();
                OrientationHelper.showEmptyView(getView(), EmptyViewBuilder.forServerFailed());
            }

            @Override
            public void onCancel() {
                // A cancelled request shows the list-failed empty view, not the server-failed one
                // used for errors.
                hideLoading();
                OrientationHelper.showEmptyView(getView(), EmptyViewBuilder.forListFailed());
            }
        });
    }

    final void loadInitialTracks() {
        // A full INIT reload through requestData, which in turn calls createRequests.
        requestData(RequestType.INIT);
    }

    protected View inflateContent(LayoutInflater inflater, @LayoutRes int layoutRes, @Nullable ViewGroup root, boolean attachToRoot) {
        // The content is inflated through an inflater wrapped with AdjustPaddingLayoutInflater,
        // using padding argument 1.
        return AdjustPaddingLayoutInflater.wrapWithPadding(inflater, 1).inflate(layoutRes, root, attachToRoot);
    }

    protected BaseSelectableListAdapter addFooterView() {
        // Holder roles are crossed by name. Item rows come from createEmptyHolder, which builds a
        // track row, and the load-more slot comes from createDefaultHolder, which builds the
        // empty-album message.
        return new BaseSelectableListAdapter(getContext(), this) {
            @Override
            public RecyclerView.ViewHolder createLoadMoreViewHolder(ViewGroup parent, int viewType) {
                return createDefaultHolder(parent, viewType);
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return createEmptyHolder(parent, viewType);
            }

            @Override
            public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
                return DefaultListTrackItemViewBinder.createViewHolder(parent);
            }

            @Override
            public BaseComponentViewHolder createDefaultHolder(ViewGroup parent, int viewType) {
                // The message is pushed down by the total header height, so it appears below the
                // header and not behind it.
                final int topMargin = getTotalHeight();
                //@formatter:off
                return EmptyViewListener.createHolder(parent, new EmptyViewBuilder()
                                .setImageResId(R.drawable.mylist_empty_list)
                                .setTopMargin(topMargin)
                                .setTitleResId(R.string.my_album_empty_tracks)
                                .setSubtitleResId(R.string.my_album_empty_tracks_desc));
                //@formatter:on
            }

            @Override
            public boolean isLongPressDraggable() {
                // Long-press dragging is on only in EDIT mode; onItemBound starts the drag itself.
                return getSelectionMode() == SelectionMode.EDIT;
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes match the ones passed to startActivityForResult: 9992 from the rename
        // popup and 9994 from the move screen. 9993 from onAddToAlbum has no case here.
        switch (requestCode) {
            case 9992:
                if (resultCode == Activity.RESULT_OK) {
                    MyAlbum editedAlbum = MyAlbumIntentHelper.getAlbumFromIntent(data);
                    if (editedAlbum != null) {
                        // Only the title is copied from the edited album; the other fields stay as
                        // they were.
                        album.setTitle(editedAlbum.getTitle());
                        refreshAfterChange();
                    }
                }
                break;

            case 9994:
                if (resultCode == Activity.RESULT_OK) {
                    // The pending tracks are applied before the reload, and the list is cleared so
                    // a later result cannot apply them again.
                    if (pendingTracks != null && pendingTracks.size() > 0) {
                        applyItems(pendingTracks);
                        pendingTracks.clear();
                    }

                    refreshAfterChange();
                }
                break;

        }

        // Any successful result, whatever its request code, posts the bus event, including 9993.
        if (resultCode == Activity.RESULT_OK) {
            BusProvider.getBus().post(new EmptyMarkerThree());
        }
    }

    /**
     * Needs album and headerBinder to be non-null. The count is read from the adapter before the
     * reload, the header is rebound, the selection is dropped and the list is fetched again from
     * the first page.
     */
    final void refreshAfterChange() {
        album.setTrackCount(getAdapter().getMaxCount());
        headerBinder.onBind(this, album);
        setTitle(album.getTitle());
        clearChoice();
        requestData(RequestType.INIT);
    }

    @Override
    protected HeaderRegistry createHeaderView(Context context) {
        HeaderRegistry handler = createSelectionHandler(context);
        // Dispatches on the id of the header control that was clicked.
        handler.setOnHeaderClickListener((headerView, view, action) -> {
            switch (action) {
                case R.id.close_btn:
                    clearChoice();
                    break;
                case R.id.all_check_btn:
                    // setChoiceListener is called with the header view first, so the checked count
                    // read afterwards reflects the new state. A count of 0 sends the deselect
                    // click code, any other count sends the select code, and the prefix depends on
                    // whether EDIT mode is on.
                    setChoiceListener(headerView);
                    if (getSelectionMode() == SelectionMode.EDIT) {
                        NClickSender.getInstance().requestClick(((ListRecyclerViewContainer) getContainer()).getCheckedItemCount() == 0 ?
                                                                "mfe.adeselct" :
                                                                "mfe.aselect");
                    } else {
                        NClickSender.getInstance().requestClick(((ListRecyclerViewContainer) getContainer()).getCheckedItemCount() == 0 ?
                                                                "mlf.adeselct" :
                                                                "mlf.aselect");
                    }
                    break;
                case R.id.play_all_btn:
                    // This reuses the play-all path, which sends the same click code itself, so
                    // that code is sent twice for this button.
                    onEmptyAction();
                    NClickSender.getInstance().requestClick("mlf.aplay");
                    break;

                case R.id.sort_btn:
                    // The sort button toggles EDIT mode: entering it turns on multiple choice and
                    // shows the action buttons, and leaving it turns choice off.
                    if (getSelectionMode() != SelectionMode.EDIT) {
                        setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE, SelectionMode.EDIT);
                        showActionButtons();
                    } else {
                        setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE, SelectionMode.NONE);
                    }
                    break;
                case R.id.choice_btn:
                    toggleChoiceMode();
                    break;

            }
        });
        return handler;
    }

    private HeaderRegistry createSelectionHandler(Context context) {
        // Headers are keyed by SelectionMode ordinal, so each of the three modes has exactly one
        // header view. The view types differ by isPlayMode, but in both branches EDIT uses
        // SortHeaderGroup.
        HeaderRegistry selectionHandler = new HeaderRegistry();
        if (!isPlayMode()) {
            selectionHandler.addHeader(SelectionMode.NONE.ordinal(), new SortableHeaderView(context, EditSort.EDIT));
            selectionHandler.addHeader(SelectionMode.SELECTION.ordinal(), new SortableHeaderView(context, EditSort.EDIT));
            selectionHandler.addHeader(SelectionMode.EDIT.ordinal(), new SortHeaderGroup(context));
        } else {
            selectionHandler.addHeader(SelectionMode.NONE.ordinal(), new SortHeaderView(context, EditSort.EDIT));
            selectionHandler.addHeader(SelectionMode.SELECTION.ordinal(), new HeaderGroupWithLayoutOverride(context));
            selectionHandler.addHeader(SelectionMode.EDIT.ordinal(), new SortHeaderGroup(context));
        }

        return selectionHandler;
    }

    protected void initTitleView(View rootView) {
        // Binds the title bar at R.id.layout_titleview; its item clicks go to onTitleItemSelected.
        titleView = TitleViewHelper.ofFragment(this)
                                   .bindTitleView(rootView, R.id.layout_titleview);
        titleView.setClickListener(itemType -> onTitleItemSelected(itemType));
    }

    private boolean onTitleItemSelected(TitleView.ItemType itemType) {
        switch (itemType) {
            // Deleting everything asks for confirmation first, through showDeleteAllDialog.
            case DELETE:
                showDeleteAllDialog();
                return true;
            case MODIFY:
                if (album != null) {
                    // Opens the rename popup with the album. The result returns to
                    // onActivityResult as request code 9992.
                    Intent intent = MyAlbumIntentHelper.createIntentWithAlbum(album);
                    intent.setComponent(new ComponentName(getActivity(), MyAlbumPopupActivity.class));
                    startActivityForResult(intent, 9992);
                } else {
                    // With no album, only the click code is sent and the item is reported as not
                    // handled.
                    NClickSender.getInstance().requestClick("mfe.chname");
                    return false;
                }
                return true;
            default:
                return false;
        }
    }

    private TitleView.ItemType[] getTitleItemTypes() {
        // The title bar's idle item set holds only the delete-all action.
        return new TitleView.ItemType[] {TitleView.ItemType.DELETE};
    }

    @Override
    protected void onEmptyViewCreated(EmptyViewBuilder eventResult) {
        super.onEmptyViewCreated(eventResult);
        // Once the empty view is shown, the title bar falls back to the delete-only item set.
        titleView.showItems(getTitleItemTypes());
    }

    @Override
    protected void onChoiceCleared() {
        ((ListRecyclerViewContainer) getContainer()).resetSelectionViews();
        // Clearing the choice resets the selection views in the container and restores the
        // delete-only title items.
        titleView.showItems(getTitleItemTypes());
    }

    private void showDeleteAllDialog() {
        // The dialog is not cancelable, so it closes only through one of its two buttons. Only the
        // positive button goes on to the delete request.
        DialogFactory.createDialog(getActivity())
                     .title(R.string.popup_list_item_del_all)
                     .positiveText(getString(R.string.popup_del_all))
                     .onPositive((dialog, which) -> onDeleteAllConfirmed(dialog, which))
                     .negativeText(getString(R.string.popup_cancel))
                     .cancelable(false)
                     .show();
    }

    private void onDeleteAllConfirmed(MaterialDialog dialog, DialogAction which) {
        new NetworkServiceRequest<RestApiResponse, MyAlbumApi>(RestfulApiType.MY_MUSIC, MyAlbumApi.class) {

            @Override
            protected void requestWith(MyAlbumApi service, RequestResultHandler handler) {
                requestDeleteAll(service, handler);
            }

            protected void requestDeleteAll(MyAlbumApi service, RequestResultHandler handler) {
                // This call passes only the album id, with no sequence list, unlike onDelete's
                // call.
                service.deleteMyAlbumTracks(((MyAlbumParameter) getPagingParameter()).getMyAlbumId()).enqueue(new RawRetrofitCallback(handler));
            }

            @Override
            public void onStart() {
                // The progress dialog shown here is reset in onComplete.
                ProgressDialogHelper.show(getActivity());
            }

            @Override
            public void onRequestSuccess(RestApiResponse response) {
                onDeleteSuccess(response);
            }

            @Override
            public void onComplete() {
                ProgressDialogHelper.reset();
            }

            public void onDeleteSuccess(RestApiResponse model) {
                // The request is asynchronous, so the fragment may be gone when the reply arrives;
                // in that case nothing is touched.
                if (!IntentHelper.isFragmentAlive(MyAlbumTrackListFragment.this)) {
                    return;
                }

                HeaderFooterAdapter adapter = getAdapter();
                if (adapter != null) {
                    // The items are cleared first so refreshAfterChange writes a track count of 0
                    // to the album before reloading.
                    adapter.clearItems();
                    adapter.notifyDataSetChanged();
                }
                refreshAfterChange();
                BusProvider.getBus().post(new EmptyMarkerThree());
            }

            @Override
            public void onCancel() {
                // A cancelled request shows a server-instability toast and leaves the list
                // unchanged.
                ToastUtils.showResToast(R.string.popup_server_instability);
            }

            @Override
            public void onRequestError(RequestError errorData) {
                ToastUtils.showResToast(R.string.tag_end_delete_item_error);
            }
        }.execute();
    }

    @Override
    public DigestUpdatable getFilter() {
        // The ids are joined once when the filter is made, so the digest describes the items at
        // that moment, not later ones (none before the adapter is set).
        String joined = TrackUtils.joinTrackIds(getItems());

        return new DigestUpdatable() {
            @Override
            public void updateKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
                // String.getBytes with no argument uses the platform default charset, so the
                // digest bytes depend on that charset.
                messageDigest.update(joined.getBytes());
            }
        };
    }

    @Override
    public List extractItems(Object newItem, RequestType requestType) {
        // Each page's items are the tracks of the typed result, and the total in getTotalCount
        // comes from the same result.
        return ((TrackListResponse) newItem).getTypedResult().getTracks();
    }

    @Override
    public int getTotalCount(Object newItem) {
        return ((TrackListResponse) newItem).getTypedResult().getTrackTotalCount();
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(RequestType requestType, Object parameter) {
        // The parameter is the paging parameter that holds the album id set in
        // onContainerViewCreated.
        final MyAlbumParameter param = (MyAlbumParameter) parameter;
        //@formatter:off
        ServiceRequest<TrackListResponse, MyAlbumApi> rootRequest = new ServiceRequest<TrackListResponse, MyAlbumApi>(RestfulApiType.MY_MUSIC, MyAlbumApi.class) {
                @Override
                protected void requestWith(MyAlbumApi service, RequestResultHandler handler) {
                    // The album id goes into the call both on its own and inside the parameter
                    // object.
                    service.getMyAlbumTracks(param.getMyAlbumId(), param).enqueue(new RetrofitCallback(handler));
                }

                @Override
                protected Retrofit createRetrofit(ApiEndpointType apiEndpointType) {
                    // Retrofit is built with an ImageSizeHelper made from the endpoint type and
                    // the fragment's context.
                    return RestClientFactory.createRetrofit(apiEndpointType, ImageSizeHelper.create(apiEndpointType, getContext()));
                }
       };
       //@formatter:on
        return Collections.<BaseRequestTemplate>singletonList(rootRequest);
    }

    protected int getSpanCount() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return 0;
        } else {
            return StatusBarUtils.getScrimColor();
        }
    }

    @Override
    protected int getFooterType() {
        return 1;
    }

    protected boolean hasFooterView() {
        return true;
    }

    protected boolean hasTitleView() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_album_end;
    }

    /**
     * A ValueOption with a single value, used to label the header views built in
     * createSelectionHandler. getValue gives "EDIT" and getId gives the edit-button string
     * resource.
     */
    enum EditSort implements ValueOption {
        EDIT;

        @Override
        public String getValue() {
            return EDIT.name();
        }

        @Override
        public ValueOption[] getValues() {
            return values();
        }

        @Override
        public int getId() {
            return R.string.edit_btn;
        }
    }

    @Override
    protected String getScreenName() {
        // The screen name is read from a string resource; no format arguments are passed.
        return ResourceUtils.getString(R.string.screen_my_album_track_list_fragment, new Object[0]);
    }

    public boolean isSortable() {
        return true;
    }

    public void onPrepareRefresh() {
    }

    @Override
    public void onTrackClickAt(Track track, int position) {
        //@formatter:off
        PlayListManager.listenPlayList(playListSource, getItems(), position, null, null);
        //@formatter:on
    }

    @Override
    public void onTrackClick(Track track) {
        // Opens the album or artist screen for the track and records a click code.
        AlbumArtistNavigator.navigate(getActivity(), track);
        NClickSender.getInstance().requestClick("mlf.album");
    }

    @Override
    public void onTrackLongPressed(Track track) {
        final FragmentActivity activity = getActivity();
        // A detached fragment has no activity for the dialog, so the long-press does nothing.
        if (activity == null) {
            return;
        }

        new MoreMenuDialogBuilder(activity).setTarget(track)
                                           .setImageUrl(track.getThumbnailImageUrl())
                                           .setTitle(track.getTrackTitle())
                                           .setSubtitle(track.getArtistsName())
                                           .setMenuList(MoreMenuItems.getTrackMenus(track))
                                           .setListener(new MoreMenuActionHandler(activity, track))
                                           .build()
                                           .show();

        NClickSender.getInstance().requestClick("mlf.smore");
    }

    @Override
    public boolean onTrackTouched(View view, MotionEvent event, Track track, int position) {
        // Preview touches are handled only when canPopBackStack is true; otherwise the touch is
        // reported as not consumed.
        if (!canPopBackStack()) {
            return false;
        }
        return MusicPreviewManager.getInstance()
                                  .subscribeTracks(Observable.fromCallable(() -> getItems()))
                                  .subscribeState(state -> handlePreviewState(state))
                                  .handleTouch(view, event);
    }

    /**
     * The state value is not used; every state change rebinds the recycler view and the highlight
     * view found in the container.
     */
    private void handlePreviewState(MusicPreviewManager.MusicPreviewState state) throws Exception {
        ViewGroup highlightView = findHighlightView(getContainer());
        MusicPreviewManager.getInstance().bindViews(((ListRecyclerViewContainer) getContainer()).getRecyclerView(), highlightView);
    }

    protected void handleTrackResponse(RequestType requestType, MyAlbumParameter param, TrackListResponse response) {
        // The superclass first applies the response to the list, so isListEmpty below reflects the
        // new data.
        super.handleResponse(requestType, param, response);

        if (isListEmpty()) {
            // For an empty list the title bar is given MODIFY and then the delete-only set. A
            // non-empty list fades in both items in the right holder.
            titleView.showItems(TitleView.ItemType.MODIFY);
            titleView.showItems(getTitleItemTypes());
        } else {
            titleView.fadeInItems(R.id.right_holder, TitleView.ItemType.MODIFY, TitleView.ItemType.DELETE);
        }
    }

    @Override
    protected ActionButtonType.Group getActionButtonGroup() {
        // EDIT mode gets the edit button group; every other mode gets the default group.
        if (getSelectionMode() == SelectionMode.EDIT) {
            return ActionButtonType.Group.GROUP_EDIT;
        }
        return ActionButtonType.Group.GROUP_DEFAULT;
    }

    @Override
    protected void onContentChanged() {
        super.onContentChanged();
        List<Track> tracks = getItems();
        // An empty list sends no edit request.
        if (!tracks.isEmpty()) {

            MyAlbumParameter requestParameter = (MyAlbumParameter) getPagingParameter();
            // The affected range is the whole list. For 3 tracks the maximum index is 3 and the
            // sequences of all three tracks are joined and sent in list order.
            requestParameter.setAffectedMaxIndexOfTracks(tracks.size());

            new MyAlbumEditRequest((MyAlbumParameter) getPagingParameter(), TrackUtils.joinTrackSeqs(tracks)).execute();
        }
    }

    @Override
    public void onEmptyAction() {
        List<Track> tracks = getItems();
        if (tracks != null) {
            // Plays every track from index 0. A result other than OK clears the selection.
            PlayListManager.listenPlayList(playListSource, tracks, 0, null, resultCode -> onPlayListResult(resultCode));
        }
        NClickSender.getInstance().requestClick("mlf.aplay");
    }

    private void onPlayListResult(int result) {
        if (result != Activity.RESULT_OK) {
            clearChoice();
        }
    }

    @Override
    public void onAddToPlaylist() {
        // Only the checked tracks are added; a result other than OK clears the selection and
        // success keeps it.
        List<Track> checked = getCheckedItems();
        if (checked != null) {
            PlayListManager.addToPlayList(playListSource, checked, new InsertResultHelper() {
                @Override
                public void onPlayListEvent(int resultCode, int count, String uri, int errorCount, int rejectReason) {
                    if (resultCode != Activity.RESULT_OK) {
                        clearChoice();
                    }
                }
            });
        }
        NClickSender.getInstance().requestClick("mlf.tadd");
    }

    @Override
    public void onPlay() {
        List<Track> checked = getCheckedItems();
        if (checked != null) {
            // Plays only the checked tracks with the listen-selection command. A result other than
            // OK clears the selection through onAddToPlayListResult.
            PlayListManager.listenPlayList(playListSource, checked, InsertOption.CMD_TYPE_LISTEN_SELECTION, resultCode -> onAddToPlayListResult(resultCode));
        }
        NClickSender.getInstance().requestClick("mlf.tplay");
    }

    private void onAddToPlayListResult(int result) {
        if (result != Activity.RESULT_OK) {
            clearChoice();
        }
    }

    @Override
    public void onDownload() {
        FilterChain filter = new NotLocalFilter(getCheckedItems());
        // hasAccepted false here is treated as nothing downloadable: a toast is shown, choice
        // cleared and no download screen opens.
        if (!filter.hasAccepted()) {
            ToastUtils.showResToast(R.string.playlist_empty_download_track);
            clearChoice();
            return;
        }

        // Downloads start only after the animation back to no choice has ended, using the tracks
        // the filter accepted.
        setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE, SelectionMode.NONE, new NoOpSelectionListener() {
            @Override
            public void onAnimationEnd(boolean isEmpty) {
                DownloadHelper.distributeTracks(getActivity(), filter.getAccepted());
            }
        });

        NClickSender.getInstance().requestClick("mlf.tsave");
    }

    @Override
    public void onAddToAlbum() {
        FilterChain filter = new PlayableFilter(getCheckedItems());

        // With nothing checked, the selection is only cleared, without any toast.
        if (filter.getTotalCount() == 0) {
            clearChoice();
            return;
        }

        if (!filter.hasAccepted()) {
            ToastUtils.showResToast(R.string.popup_add_to_my_album_not_supported);
            clearChoice();
            return;
        }

        // A partly playable selection shows a toast but goes on with only the accepted tracks.
        if (filter.getRejectedCount() > 0) {
            ToastUtils.showResToast(R.string.popup_add_to_my_album_available_tracklist);
        }

        clearChoiceWithCallback(new NoOpSelectionListener() {
            @Override
            public void onAnimationEnd(boolean isEmpty) {
                // Opens the album chooser with mode 1 and the accepted track ids, once the
                // selection animation has finished.
                Intent intent = MyAlbumIntentHelper.createIntent(1, filter.joinItemIds());
                intent.setComponent(new ComponentName(getActivity(), MyAlbumChoiceListActivity.class));
                // 앨범추가 레이어가 뜬다.
                startActivityForResult(intent, 9993);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the header binder and cancels the album-details request so no callback runs after
        // the view is gone.
        if (headerBinder != null) {
            headerBinder.onStop();
        }
        if (templateManager != null) {
            templateManager.cancelAll();
        }
    }

    @Override
    public void onDelete() {
        NClickSender.getInstance().requestClick("mfe.del");
        // The sequences are joined before the request is built, so changes to the checked set
        // while the request runs do not change what is deleted.
        String joinedSeqs = TrackUtils.joinTrackSeqs(getCheckedItems());
        new NetworkServiceRequest<RestApiResponse, MyAlbumApi>(RestfulApiType.MY_MUSIC, MyAlbumApi.class) {

            @Override
            protected void requestWith(MyAlbumApi service, RequestResultHandler handler) {
                requestDelete(service, handler);
            }

            protected void requestDelete(MyAlbumApi service, RequestResultHandler handler) {
                service.deleteMyAlbumTracks(((MyAlbumParameter) getPagingParameter()).getMyAlbumId(), joinedSeqs).enqueue(new RawRetrofitCallback(handler));
            }

            @Override
            public void onStart() {
                // The animated progress shown here is dismissed in onComplete.
                ProgressControllers.showAnimated(getProgressView(), getActivity(), true);
            }

            @Override
            public void onRequestSuccess(RestApiResponse response) {
                onDeleteSuccess(response);
            }

            @Override
            public void onComplete() {
                ProgressControllers.dismiss(getProgressView());
            }

            public void onDeleteSuccess(RestApiResponse model) {
                if (!IntentHelper.isFragmentAlive(MyAlbumTrackListFragment.this)) {
                    return;
                }

                // After the checked items are reloaded, refreshAfterChange updates the header
                // count and fetches the list again, and other screens are told through the bus
                // event.
                reloadCheckedItems();
                refreshAfterChange();
                BusProvider.getBus().post(new EmptyMarkerThree());
            }

            @Override
            public void onCancel() {
                // A cancelled delete shows a network-unavailable toast and leaves the list as it
                // was.
                ToastUtils.showResToast(R.string.error_cause_network_unavailable);
            }

            @Override
            public void onRequestError(RequestError errorData) {
                ToastUtils.showResToast(R.string.tag_end_delete_item_error);
            }
        }.execute();
    }

    @Override
    public void onMove() {
        // pendingTracks 현재 move할 track들을 저장해둡니다.
        NClickSender.getInstance().requestClick("mfe.move");
        // The album id is taken from the arguments, not from the album field that the details
        // response may have replaced.
        MyAlbum selectAlbum = MyAlbumIntentHelper.getAlbumFromBundle(getArguments());
        if (selectAlbum == null) {
            return;
        }

        List<Track> tracks = getCheckedItems();
        if (CollectionUtils.isEmpty(tracks)) {
            return;
        }

        String joinedSeqs = TrackUtils.joinTrackSeqs(tracks);
        // The held list is replaced, not appended to, so only the latest move's tracks are applied
        // when 9994 returns.
        pendingTracks.clear();
        pendingTracks.addAll(tracks);

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Opens the chooser in mode 2 with the source album id and the joined sequences. Choice
        // mode is turned off right after the screen is launched.
        Intent intent = MyAlbumIntentHelper.createIntentWithId(2, selectAlbum.getId(), joinedSeqs);
        intent.setComponent(new ComponentName(activity, MyAlbumChoiceListActivity.class));
        startActivityForResult(intent, 9994);

        setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE, SelectionMode.NONE);
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder viewHolder) {
        ItemTouchHelper itemTouchHelper = getItemTouchHelper();
        // Starts a drag on the bound holder only when a touch helper exists and the holder is
        // non-null.
        if (itemTouchHelper != null && viewHolder != null) {
            itemTouchHelper.startDrag(viewHolder);
        }
    }
}
