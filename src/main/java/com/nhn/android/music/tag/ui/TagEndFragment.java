/*
 * Shows one tag's screen and the tracks tagged with it. The tag comes from the arguments, then
 * from a tag info request whose result decides the header kind and the adapter kind. Contents load
 * in two stages: a content-id request fills tagContentList and existingContentIds, and each list
 * request then fetches one page of those ids. Play, album, download, share, report, edit and
 * delete actions all read the shared fields tag, tagContentList, headerBinder and the paging
 * parameter. bindHeader must run after both the header binder and the tag exist, because it
 * restarts the content load.
 */
package com.nhn.android.music.tag.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.BusProvider;
import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.image.ImageSizeHelper;
import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.api.rest.RestClientFactory;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.api.type.WebViewApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LoginResultListener;
import com.nhn.android.music.controller.ToggleState;
import com.nhn.android.music.a.b.FilterChain;
import com.nhn.android.music.a.b.NotLocalFilter;
import com.nhn.android.music.a.b.PlayableFilter;
import com.nhn.android.music.a.a.Mapping;
import com.nhn.android.music.a.a.TagContentMapper;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.musicpreview.MusicPreviewManager;
import com.nhn.android.music.musicpreview.MusicPreviewManager.MusicPreviewState;
import com.nhn.android.music.mymusic.myalbum.MyAlbumChoiceListActivity;
import com.nhn.android.music.mymusic.myalbum.MyAlbumIntentHelper;
import com.nhn.android.music.playlist.InsertOption;
import com.nhn.android.music.playlist.InsertResultHelper;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.request.template.DefaultTemplateResult;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.request.template.callback.RequestListener;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.sns.ShareDialog;
import com.nhn.android.music.sns.SnsMessageBuilder;
import com.nhn.android.music.sns.SnsMessageType;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.TagContent;
import com.nhn.android.music.tag.TagContentCache;
import com.nhn.android.music.tag.DataChangeListener;
import com.nhn.android.music.tag.TagContentIdsRequest;
import com.nhn.android.music.tag.TagContentItem;
import com.nhn.android.music.tag.TagContentsLoader;
import com.nhn.android.music.tag.TagEndCreatorOnlySortType;
import com.nhn.android.music.tag.TagEndSortType;
import com.nhn.android.music.tag.TagIdPager;
import com.nhn.android.music.tag.TagInfoRequest;
import com.nhn.android.music.tag.TagRequestFactory;
import com.nhn.android.music.tag.TagSortable;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.tag.TrackTagUtils;
import com.nhn.android.music.tag.api.TagContentsApi;
import com.nhn.android.music.tag.parameter.TagSearchParameter;
import com.nhn.android.music.tag.response.TagContentIdsResponse;
import com.nhn.android.music.tag.response.TagContentsResponse;
import com.nhn.android.music.tag.response.TagResponse;
import com.nhn.android.music.tag.ui.view.LikeStickerImageView;
import com.nhn.android.music.tag.ui.view.TagInfoListener;
import com.nhn.android.music.tag.ui.view.MusicianTagEndHeaderViewBinder;
import com.nhn.android.music.tag.ui.view.DismissListener;
import com.nhn.android.music.tag.ui.view.TagListView;
import com.nhn.android.music.tag.ui.view.UserSelectionListener;
import com.nhn.android.music.tag.ui.view.TagEndHeaderViewBinder;
import com.nhn.android.music.utils.AdjustPaddingLayoutInflater;
import com.nhn.android.music.utils.CollectionUtils;
import com.nhn.android.music.utils.DownloadHelper;
import com.nhn.android.music.utils.ProgressController;
import com.nhn.android.music.utils.ProgressControllers;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ScreenNavigator;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.activities.WebViewLoaderActivity;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.HeaderViewController;
import com.nhn.android.music.view.component.HeaderVisibilityCallback;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.HeaderScrollHost;
import com.nhn.android.music.view.component.TitleView;
import com.nhn.android.music.view.component.TitleView.ItemType;
import com.nhn.android.music.view.component.TitleViewHelper;
import com.nhn.android.music.view.component.binder.ScrollableHeaderComponent;
import com.nhn.android.music.view.component.list.DefaultScrollableListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper.ChoiceMode;
import com.nhn.android.music.view.component.list.ListRecyclerViewContainer;
import com.nhn.android.music.view.component.list.NoOpSelectionListener;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.moremenu.AlbumArtistNavigator;
import com.nhn.android.music.view.component.moremenu.MoreMenuDialogBuilder;
import com.nhn.android.music.view.component.moremenu.MoreMenuItems;
import com.nhn.android.music.view.component.orientation.OrientationHelper;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Fragment for one tag's screen: loads the tag, picks a musician or regular header, pages tag
 * contents by id and handles play, add, download, share, report and delete. The tag content cache
 * listener is set in onCreate and onViewCreated and cleared in onDestroyView; the bus registration
 * spans onCreate to onDestroy.
 */
public class TagEndFragment extends DefaultScrollableListFragment
    implements DataChangeListener,
    UserSelectionListener,
    TagListView, TagInfoListener {

    /**
     * Id used by every request. It comes from the parcelled tag when one is passed, otherwise from
     * the EXTRA_TAG_ID argument, and it stays set even when the passed tag is discarded.
     */
    private String tagId;
    /**
     * Current tag. It is null until the first tag response when no usable tag was passed, and each
     * loadTag response replaces it.
     */
    Tag tag;

    /**
     * Pager over the content-id string from the latest id request. Each list request takes its
     * next page, and its count drives the placeholder count, the empty case and the play-all
     * shortcut.
     */
    TagIdPager tagContentList;
    PlayListSource playListSource;
    /**
     * Split form of the latest content-id string. It is handed to the track browser, and
     * afterContentRemoved takes a deleted track's key out of it.
     */
    ArrayList<String> existingContentIds;
    /**
     * Shared content cache. This fragment is its listener while a view exists, so cache loads come
     * back through onDataChanged.
     */
    TagContentCache tagManager;
    /**
     * Null until onContainerViewCreated. Its concrete type, musician or regular, is fixed when it
     * is created, which is why loadTag may replace the whole fragment instead of rebinding.
     */
    ScrollableHeaderComponent headerBinder;
    private LikeStickerImageView likeStickerView;

    /**
     * Recreated on every activity result. handleBackKey dismisses it and clears the field.
     */
    private BigToastDialog feedbackDialog;
    /**
     * Set only when the host activity implements ContentNavigator, so every use checks for null.
     */
    private ContentNavigator activityCallback;

    /**
     * Progress shown while playTracksFrom loads all contents. Cancelling it cancels pendingLoader.
     */
    ProgressController loadingHelper;
    /**
     * Latest play-all loader. It is cancelled from the progress cancel callback and in
     * onDestroyView.
     */
    TagContentsLoader pendingLoader;

    /**
     * Subscription for the content id processing of the latest reload; disposed when a newer reload
     * starts its own and in onDestroyView, and checked before the list request is issued.
     */
    Disposable requestDisposable;

    /**
     * Runs the delete and tag-message requests. It is cancelled in onDestroyView so their
     * callbacks do not reach a destroyed view.
     */
    private ParallelRequestManager requestManager = ParallelRequestManager.create();

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();


    /**
     * Both paging hooks return a new parameter from updateCheckState. onCreate and updateSortItem
     * then write tag id and sort into the instance that getPagingParameter returns.
     */
    @Override
    public PagingParameter createPagingParameter() {
        return updateCheckState();
    }

    @Override
    public Object getPagingParameterObject() {
        return updateCheckState();
    }

    @Override
    public HeaderFooterAdapter createAdapter() {
        return loadIfReady();
    }

    /**
     * The parameter must be a TagSearchParameter, or the cast throws.
     */
    @Override
    protected List createRequests(RequestType type, Object parameter) {
        return prepareRequest(type, (TagSearchParameter) parameter);
    }

    @Override
    public List extractItems(Object response, RequestType request) {
        return convertResponse((TagContentsResponse) response, request);
    }

    @Override
    public int getTotalCount(Object response) {
        // Total count is the server's tag content total, not the number of ids in tagContentList.
        return ((TagContentsResponse) response).getResult().getTagContentsTotalCount();
    }

    public HeaderScrollHost getTitleBinder() {
        return getTitleViewBinder();
    }

    @Override
    protected HeaderScrollHost createTitleView(View view) {
        return createTitleViewBinder(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ContentNavigator) {
            activityCallback = (ContentNavigator) context;
        }
    }

    @Override
    public void onDetach() {
        activityCallback = null;
        super.onDetach();
    }

    /**
     * Returns a parameter with no tag id or sort set. Callers fill those in afterwards.
     */
    public TagSearchParameter updateCheckState() {
        return TagSearchParameter.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        tag = (Tag) args.getParcelable("EXTRA_TAG");
        // When a tag is parcelled, its id wins over any EXTRA_TAG_ID argument.
        tagId = (tag != null) ? tag.getTagId() : args.getString("EXTRA_TAG_ID");
        // Built with an empty title, which the loadTag response fills in.
        playListSource = PlayListSource.create("JAMM", tagId, "");
        // A passed tag without an image URL is dropped, so tag stays null until loadTag returns.
        // createHeaderBinder then picks the regular header, because isMusicianTag is false for a
        // null tag.
        if (tag != null) {
            if (TextUtils.isEmpty(tag.getImageUrl())) {
                tag = null;
            }
        }

        tagContentList = new TagIdPager();
        tagManager = TagContentCache.getInstance();
        // Set here and again in onViewCreated, because onDestroyView clears the listener and a
        // recreated view must register again.
        tagManager.setListener(this);

        // createArguments(Tag) stores no sort type, so find receives null for fragments opened
        // that way.
        TagEndSortType sortType = TagEndSortType
                .find(args.getSerializable("EXTRA_TAG_ITEMS_SORT_TYPE"));
        TagSearchParameter newParameter = (TagSearchParameter) getPagingParameter();
        newParameter.setTagId(tagId);
        newParameter.setSortForContents(sortType.getSortType());
        newParameter.setOrderForContents(sortType.getOrder());

        // Cancelling this progress cancels any play-all load in flight.
        loadingHelper = new HeaderVisibilityCallback() {
            @Override
            public void onCancelled() {
                if (pendingLoader != null) {
                    pendingLoader.cancel();
                }
            }
        };
        // Registered for login toggle events until onDestroy. See onLoginStateChanged.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (tagManager != null) {
            tagManager.setListener(this);
        }
        // Without an id no request is made. The dialog's dismissal leaves through attachToHolder.
        if (TextUtils.isEmpty(tagId)) {
            showNotExistsDialog();
            return;
        }

        loadTag(tagId);
    }

    @Override
    protected void onContainerViewCreated(View view, Bundle savedInstanceState) {
        super.onContainerViewCreated(view, savedInstanceState);
        // Used by setDismissListener, so that method needs this view to exist.
        likeStickerView = (LikeStickerImageView) view.findViewById(R.id.like_feedback);
        // The header kind is decided by isMusicianTag at this moment. A later tag response that
        // changes the kind triggers replaceWithTagFragment.
        headerBinder = createHeaderBinder();
        bindHeader();
    }

    private ScrollableHeaderComponent createHeaderBinder() {
        if (isMusicianTag()) {
            return (MusicianTagEndHeaderViewBinder) MusicianTagEndHeaderViewBinder
                .createViewHolder(getHeaderScrollHost().getHeaderView())
                .initListener();

        }

        return (TagEndHeaderViewBinder) TagEndHeaderViewBinder
                .createViewHolder(getHeaderScrollHost().getHeaderView())
                .initListener();
    }

    /**
     * Needs non-null headerBinder and tag. Musician tags switch to the musician sort and
     * creator-only tags to the creator-only default; other tags keep the sort from the arguments.
     * It then restarts the content load with INIT, so every rebind reloads the list.
     */
    final void bindHeader() {
        headerBinder.onBind(this, tag);
        if (tag.isMusicnsTag()) {
            updateSortItem(TagEndCreatorOnlySortType.MUSICIAN_TYPE);
        } else {
            if (tag.isCreatorOnlyTag()) {
                updateSortItem(TagEndCreatorOnlySortType.DEFAULT_TYPE);
            }
        }

        setTitle((CharSequence) tag.getTaggingMarkerTitle());
        updateTitleItems();
        loadData(RequestType.INIT);
    }

    /**
     * Stops every pending callback before the view goes away: the play-all loader, the cache
     * listener, the content-id subscription and the parallel requests.
     */
    @Override
    public void onDestroyView() {
        TagEndTrackListAdapter listAdapter;
        if ((listAdapter = (TagEndTrackListAdapter) getAdapter()) != null) {
            listAdapter.initHeaderView();
        }

        if (headerBinder != null) {
            headerBinder.onStop();
        }

        if (pendingLoader != null) {
            pendingLoader.cancel();
        }

        if (tagManager != null) {
            tagManager.setListener((DataChangeListener) null);
        }

        if (activityCallback != null) {
            activityCallback.hideLoading();
        }

        // Disposing also makes handleContentsLoaded return early if a result is already queued on
        // the main thread.
        if (requestDisposable != null) {
            requestDisposable.dispose();
            requestDisposable = null;
        }

        requestManager.cancelAll();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate, so login events keep arriving
        // while only the view is recreated.
        disposables.clear();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Builds a fresh source from the current tag's id and title, so it needs a non-null tag.
     * playTracksFrom uses the playListSource field instead.
     */
    protected PlayListSource getPlayListSource() {
        return PlayListSource.create("JAMM", tag.getTagId(),
                tag.getTaggingMarkerTitle());
    }

    /**
     * Maps the checked list items to Track objects, in the order getCheckedItems returns them.
     */
    private List<Track> getSelectedTracks() {
        return Mapping.map(new TagContentMapper(), getCheckedItems());
    }

    @Override
    public void onPlay() {
        List<Track> tracks = getSelectedTracks();
        PlayListManager.listenPlayList(getPlayListSource(), tracks,
                InsertOption.CMD_TYPE_LISTEN_SELECTION, result -> handleListenResult(result));
    }

    private void handleListenResult(int result) {
        // Any result other than -1 clears the selection. A result of -1 leaves it in place.
        if (result != -1) {
            clearChoice();
        }
    }

    @Override
    public void onAddToPlaylist() {
        List<Track> tracks = getSelectedTracks();
        PlayListManager.addToPlayList(getPlayListSource(), tracks, new InsertResultHelper() {
            @Override
            public void onPlayListEvent(int resultCode, int playAction,
                    String oldTrackId, int oldPosition, int newPosition) {
                if (resultCode != -1) {
                    clearChoice();
                }
            }
        });
    }

    @Override
    public void onAddToAlbum() {
        // PlayableFilter splits the selection into accepted and rejected tracks. With none
        // selected the choice is simply cleared; with none accepted a not-supported toast appears.
        // If some pass and some fail, for example 5 selected with 2 rejected, a partial toast
        // shows and the album chooser still opens.
        final FilterChain h = new PlayableFilter(getSelectedTracks());
        if (h.getTotalCount() == 0) {
            clearChoice();
            return;
        }

        // hasAccepted means "some track passed the filter"; when it is false no selected
        // track qualifies.
        if (!h.hasAccepted()) {
            ToastUtils.showResToast(R.string.popup_add_to_my_album_not_supported);
            clearChoice();
            return;
        }

        if (h.getRejectedCount() > 0) {
            ToastUtils.showResToast(R.string.popup_add_to_my_album_available_tracklist);
        }

        // The chooser opens only after the choice-clearing animation ends. Its result arrives
        // under request code 9993 in onActivityResult.
        clearChoiceWithCallback(new NoOpSelectionListener() {
            @Override
            public void onAnimationEnd(boolean singleMode) {
                Intent intent = MyAlbumIntentHelper.createIntent(1,
                        h.joinItemIds());
                intent.setComponent(
                        new ComponentName(getActivity(), MyAlbumChoiceListActivity.class));
                startActivityForResult(intent, 9993);
            }
        });
    }

    @Override
    public void onDownload() {
        // NotLocalFilter keeps the tracks the filter accepts. When none pass, a toast shows; when
        // logged in, the download starts after choice mode closes; otherwise a login dialog
        // appears.
        final FilterChain h = new NotLocalFilter(getSelectedTracks());
        if (!h.hasAccepted()) {
            ToastUtils.showResToast(R.string.playlist_empty_download_track);
            clearChoice();
        } else if (LogInHelper.getInstance().isLoggedIn()) {
            setChoiceMode(ChoiceMode.NONE, SelectionMode.NONE,
                    new NoOpSelectionListener() {
                        @Override
                        public void onAnimationEnd(boolean singleMode) {
                            DownloadHelper.distributeTracks(getActivity(), h.getAccepted());
                        }
                    });
        } else {
            PopupDialogHelper.showLoginDialog((di, i) -> onLoginPrompt(di, i), null);
        }
    }

    /**
     * Only the positive button leads on. After login, retryDownload re-enters onDownload, which
     * re-runs the filter on the selection at that time.
     */
    private void onLoginPrompt(DialogInterface di, int i) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            LogInHelper.getInstance().runIfLoggedIn(getActivity(), () -> retryDownload(di));
        }
    }

    private void retryDownload(DialogInterface di) {
        onDownload();
        di.dismiss();
    }

    /**
     * Inflates through a padding-adjusting wrapper around the given inflater.
     */
    protected View inflateView(LayoutInflater inflater, @LayoutRes int resId, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return AdjustPaddingLayoutInflater.wrapWithPadding(inflater, 1)
                .inflate(resId, root, attachToRoot);
    }

    public HeaderViewController getTitleViewBinder() {
        return (HeaderViewController) super.getHeaderScrollHost();
    }

    public static Bundle createArguments(String id) {
        // Defaults are POPULAR sort and the guide flag off.
        return createArguments(id, TagEndSortType.POPULAR, false);
    }

    public static Bundle createArguments(String id, TagEndSortType sortType) {
        return createArguments(id, sortType, false);
    }

    public static Bundle createArguments(String id, TagEndSortType sortType,
            boolean preventShowGuide) {
        Bundle args = new Bundle();
        args.putString("EXTRA_TAG_ID", id);
        args.putSerializable("EXTRA_TAG_ITEMS_SORT_TYPE", sortType);
        args.putBoolean("EXTRA_TAG_PREVENT_SHOW_GUIDE",
                preventShowGuide);
        return args;
    }

    /**
     * Marks the tag stored before parcelling it; loadTag's onComplete checks that flag. Only the
     * tag is stored, so onCreate takes the id from it and no sort type is present.
     */
    public static Bundle createArguments(Tag tag) {
        Bundle bundle = new Bundle();
        if (tag != null) {
            tag.setStored(true);
            bundle.putParcelable("EXTRA_TAG", tag);
        }
        return bundle;
    }

    /**
     * Builds a fragment key from the class name and the id. For example, id "123" gives
     * "com.nhn.android.music.tag.ui.TagEndFragment_123".
     */
    public static String buildKey(String keyName) {
        return TagEndFragment.class.getName() + "_" + keyName;
    }

    public HeaderViewController createTitleViewBinder(View view) {
        // friendView is looked up once, when this controller is built, and stays null if there is
        // no title view.
        return new HeaderViewController(this, view) {
            private View friendView = hasTitleView() ? getTitleController().getItemView(ItemType.FRIEND)
                    : null;

            @Override
            public void applyTitleAlpha(@NonNull TitleView titleView, float alpha) {
                super.applyTitleAlpha(titleView, alpha);
                if (friendView == null) {
                    return;
                }

                // Negative alphas are clamped to 0. For example, -0.2 gives 0 and disables the
                // friend item, while 0.5 keeps it enabled, so a hidden item cannot be tapped.
                float friendAlpha = Math.max(alpha, 0.0f);
                ViewCompat.setAlpha(friendView, friendAlpha);
                friendView.setEnabled(friendAlpha > 0.0f);
            }

            @Override
            public boolean onClick(ItemType type) {
                return onTitleClick(type);
            }
        };
    }

    @Override
    public boolean onTitleClick(ItemType type) {
        // SHARE, FRIEND and MORE are handled here and return true. Any other type goes to the
        // superclass.
        switch (type) {
            case SHARE:
                SnsMessageType messageType = SnsMessageType.TAG;
                // Musician tags are shared with the MUSICNS message type, all other tags with TAG.
                if (tag.isMusicnsTag()) {
                    messageType = SnsMessageType.MUSICNS;
                }

                ShareDialog.show(getActivity(), SnsMessageBuilder
                        .create(messageType).fromObject(tag));
                return true;

            case FRIEND:
                Dialog dialog = new Dialog(getActivity(), R.style.no_title_dialog);
                dialog.setContentView(R.layout.share_friend_popup);
                dialog.setCancelable(true);
                dialog.show();
                return true;

            case MORE:
                showReportMenu();
                return true;
        }

        return super.onTitleClick(type);
    }

    public List convertResponse(TagContentsResponse response, RequestType request) {
        return response.getResult().getTagContents();
    }

    /**
     * SHARE is always shown. FRIEND appears only when the open range is "OURSELVES", and MORE (the
     * report menu) only for tags whose user is not official. It does nothing while the controller
     * or tag is null.
     */
    private void updateTitleItems() {
        TitleViewHelper titleView;
        HeaderViewController headerViewHelper = getTitleViewBinder();
        if (headerViewHelper == null || tag == null) {
            return;
        }

        if (headerViewHelper.hasTitleView()) {
            titleView = headerViewHelper.getTitleController();
            titleView.showItems(ItemType.SHARE);
            if (TextUtils.equals("OURSELVES", tag.getOpenRange())) {
                titleView.showItems(ItemType.FRIEND);
            }

            if (!tag.isOfficialUser()) {
                titleView.showItems(ItemType.MORE);
            }
        }
    }

    /**
     * True only for musician tags that either carry a message or can be modified by the current
     * user. isModifiableByUser is true for any tag that is not creator-only, so such a musician
     * tag qualifies even with an empty message.
     */
    final boolean isMusicianTag() {
        if (tag == null) {
            return false;
        }

        if (!tag.isMusicnsTag()) {
            return false;
        }

        return !TextUtils.isEmpty(tag.getMessage()) || isModifiableByUser();
    }

    /**
     * Used when a regular header exists but the loaded tag needs the musician header. The screen
     * is replaced by a new instance carrying the loaded tag under its key; without a navigator or
     * tag, the fragment just leaves through attachToHolder.
     */
    final void replaceWithTagFragment() {
        if (activityCallback == null || tag == null) {
            attachToHolder();
            return;
        }

        activityCallback.showFragmentWithTag(TagEndFragment.class, createArguments(tag),
                TagEndFragment.buildKey(tag.getTagId()), true);
    }

    /**
     * Fetches the tag. The response either inflates the content layout, rebinds the header, or
     * replaces the fragment; the error callbacks show a dialog or an empty view.
     */
    private void loadTag(String tagName) {
         new TagInfoRequest(tagName) {
             @Override
             public void onRequestSuccess(@NonNull TagResponse result) {
                 onTagLoaded(result);
             }

             public void onTagLoaded(@NonNull TagResponse response) {
                 // The response may arrive after the fragment is detached or its view destroyed;
                 // the view must not be touched then.
                 if (!isAdded() || getView() == null) {
                     return;
                 }

                 Tag tagResult = response.getResult().getTag();
                 // The title is copied into playListSource and tag is replaced before
                 // isMusicianTag runs below, because that check reads the new tag.
                 playListSource.setTitle(tagResult.getTaggingMarkerTitle());
                 tag = tagResult;
                 if (headerBinder == null) {
                     // No header exists yet, so the layout that matches the header kind is
                     // inflated.
                     int layoutId = isMusicianTag() ? R.layout.musician_tag_end : R.layout.tag_end;
                     inflateContent(layoutId);
                 } else {
                     // A header's kind cannot change in place, so a regular header facing a
                     // musician tag forces a new fragment. Every other case rebinds, which also
                     // restarts the content load.
                     if (isMusicianTag() && !(headerBinder instanceof MusicianTagEndHeaderViewBinder)) {
                         replaceWithTagFragment();
                     } else {
                         bindHeader();
                     }
                 }
             }

             @Override
             public void onStart() {
                 ProgressControllers.show(getProgressView(), getActivity());
             }

             @Override
             public void onComplete() {
                 // Progress is dismissed here only when the tag is null or marked stored.
                 // Otherwise the content-id request's callbacks dismiss it.
                 if ((tag == null) || (tag.isStored())) {
                     ProgressControllers.dismiss(getProgressView());
                 }
             }

             @Override
             public boolean isNotFound(RequestError error) {
                 // Shows the not-exists dialog, whose dismissal leaves the screen, and returns
                 // false.
                 hideLoading();
                 showNotExistsDialog();
                 return false;
             }

             @Override
             public boolean isServerError(RequestError error) {
                 // An empty server message returns true with no UI. A non-empty one is shown in a
                 // dialog that leaves the screen on dismissal, and false is returned.
                 if (TextUtils.isEmpty(error.getErrorMessage())) {
                     return true;
                 }

                 hideLoading();
                 showErrorDialog(error.getErrorMessage());
                 return false;
             }

             @Override
             public void onRequestError(RequestError error) {
                 hideLoading();
                 OrientationHelper.showEmptyView(getView(), EmptyViewBuilder.forServerFailed());
             }

             @Override
             public void onCancel() {
                 hideLoading();
                 OrientationHelper.showEmptyView(getView(), EmptyViewBuilder.forListFailed());
             }
         }.execute();
    }

    /**
     * Guarded by isAdded because it needs getActivity for strings and the dialog.
     */
    final void showNotExistsDialog() {
        if (!isAdded()) {
            return;
        }

        DialogFactory.createDialog(getActivity())
            .content(getActivity().getString(R.string.not_exists_tag))
            .positiveText(getActivity().getString(R.string.confirm))
            .dismissListener((DialogInterface.OnDismissListener) di -> onNotExistsDismissed(di))
            .show();
    }

    /**
     * Dismissing the not-exists dialog leaves the screen, whichever way it is closed.
     */
    private void onNotExistsDismissed(DialogInterface di) {
        attachToHolder();
    }

    private void showErrorDialog(String message) {
        if (!isAdded()) {
            return;
        }

        DialogFactory.createDialog(getActivity())
            .content(message)
            .positiveText(getActivity().getString(R.string.confirm))
            .dismissListener((DialogInterface.OnDismissListener) di -> onErrorDismissed(di))
            .show();
    }

    /**
     * Dismissing the error dialog leaves the screen the same way.
     */
    private void onErrorDismissed(DialogInterface di) {
        attachToHolder();
    }

    @com.squareup.otto.Subscribe
    public void onLoginStateChanged(ToggleState event) {
        // Only the enabled state triggers work. The cache is cleared and the tag reloaded, because
        // ownership checks such as isModifiableByUser depend on the login id.
        if (event.isEnabled()) {
            if (tagManager != null) {
                tagManager.clear();
            }
            loadTag(tagId);
        }
    }

    @Override
    protected void updateHeaderState() {
        super.updateHeaderState();
        // The tag header is shown again whenever the list header state updates, once a binder
        // exists.
        if (headerBinder != null) {
            headerBinder.show();
        }
    }

    /**
     * Creates the adapter if needed. Request types for which RequestType.isReload is false go
     * straight to requestData and use the existing pager; reload types first fetch the full
     * content-id string.
     */
    public final void loadData(final RequestType type) {
        if (getAdapter() == null) {
            setupAdapter();
        }

        if (!RequestType.isReload(type)) {
            requestData(type);
            return;
        }

        TagSearchParameter parameter = (TagSearchParameter) getPagingParameter();
        new TagContentIdsRequest(parameter) {
            public void onContentIdsLoaded(@NonNull TagContentIdsResponse result) {
                final String contentIds = result.getResult().getContentIds();
                // The id string is split and stored on the computation thread, and the result is
                // delivered on the main thread.
                io.reactivex.Observable contentIdsObservable = io.reactivex.Observable
                    .defer((Callable) () -> storeContentIds(contentIds))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                // A previous reload's subscription is disposed, so only the latest id string
                // drives the list request.
                if (requestDisposable != null) {
                    requestDisposable.dispose();
                }
                requestDisposable = contentIdsObservable.subscribe(
                    (io.reactivex.functions.Consumer<String>) s -> handleContentsLoaded(type, s),
                    (io.reactivex.functions.Consumer<Throwable>) e -> handleContentsError(e));
            }

            private io.reactivex.ObservableSource storeContentIds(String contentIds) throws Exception {
                return io.reactivex.Observable.just(contentIds)
                    .map((io.reactivex.functions.Function<String, String>) s -> fetchTagContents(s));
            }

            // Runs on the computation thread and writes existingContentIds and the pager, which
            // the main thread reads in handleContentsLoaded.
            private String fetchTagContents(String contentIds) throws Exception {
                existingContentIds = TrackTagUtils.splitToList(contentIds);
                tagContentList.setSource(contentIds);
                return contentIds;
            }

            private void handleContentsLoaded(RequestType type, String s) throws Exception {
                // Skips results of a subscription disposed by a newer reload or by onDestroyView.
                if (requestDisposable.isDisposed()) {
                    return;
                }
                TagEndTrackListAdapter trackListAdapter =
                    (TagEndTrackListAdapter) getAdapter();
                if (trackListAdapter != null) {
                    // At most 10 placeholders are inserted. For example, 25 ids give 10 and 3 ids
                    // give 3.
                    trackListAdapter.insertPlaceholders(Math.min(
                        10,
                        tagContentList.getCount()));
                }

                // A tag that is not creator-only with zero ids requests the EMPTY type.
                // Creator-only tags always pass the original type, even with zero ids.
                if (!tag.isCreatorOnlyTag()) {
                    if (tagContentList.getCount() == 0) {
                        requestData(RequestType.EMPTY);
                    } else {
                        requestData(type);
                    }
                } else {
                    requestData(type);
                }

                // With zero ids no page will load content, so the progress is dismissed here.
                if (tagContentList.getCount() == 0) {
                    ProgressControllers.dismiss(getProgressView());
                }
            }

            private void handleContentsError(Throwable e) throws Exception {
            }

            @Override
            public void onRequestSuccess(@NonNull TagContentIdsResponse result) {
                onContentIdsLoaded(result);
            }

            @Override
            public void onStart() {
                // Only the INIT type shows progress, so other reload types load without it.
                if (RequestType.INIT == type) {
                    ProgressControllers.show(getProgressView(), getActivity());
                }
            }

            @Override
            public void onComplete() {
                // Dismisses only while no content-id subscription has been made and the pager is
                // empty.
                if (requestDisposable == null && tagContentList.getCount() == 0) {
                    ProgressControllers.dismiss(getProgressView());
                }
            }

            @Override
            public void onRequestError(RequestError error) {
                hideLoading();
                showErrorView();
            }

            @Override
            public void onCancel() {
                hideLoading();
                showEmptyView(EmptyViewBuilder.forListFailed());
            }
        }.execute();
    }

    @Override
    protected HeaderRegistry createHeaderView(Context context) {
        // The selection header starts on the default sort type. Each click goes to onHeaderAction
        // with the clicked view id as the position argument.
        HeaderRegistry view = PairSelectionViewFactory.create(context, TagEndSortType.DEFAULT_TYPE);
        view.setOnHeaderClickListener((adapter, v, id) -> onHeaderAction(adapter, v, id));
        return view;
    }

    private void onHeaderAction(SelectionHeaderAdapter adapter, View v, int position) {
        switch (position) {
        case R.id.close_btn:
            setChoiceMode(ChoiceMode.NONE);
            break;
        case R.id.play_all_btn:
            onEmptyAction();
            NClickSender.getInstance().requestClick("tag.aplay");
            break;

        case R.id.choice_btn:
            toggleChoiceMode();
            break;

        case R.id.all_check_btn:
            setChoiceListener(adapter);
            break;

        // Reads the sort chosen in the header, writes it into the paging parameter, and reloads
        // from the id request with INIT, because the id order depends on the sort.
        case R.id.sort_btn:
            TagSortable newSortType = (TagSortable) ((SortHeaderView) adapter)
                    .getSortItem();
            updateSortItem(newSortType);
            loadData(RequestType.INIT);

            trackSortAnalytics(newSortType);
        }
    }

    /**
     * Any sort that is not a TagEndSortType is cast to TagEndCreatorOnlySortType. POPULAR and
     * ADDED send the same events in both branches, and DATE is only handled for TagEndSortType.
     */
    private void trackSortAnalytics(TagSortable sort) {
        if (sort instanceof TagEndSortType) {
            switch ((TagEndSortType) sort) {
            case POPULAR:
                NClickSender.getInstance().requestClick("tag.favorite");
                break;
            case ADDED:
                NClickSender.getInstance().requestClick("tag.order");
                break;
            case DATE:
                NClickSender.getInstance().requestClick("tag.new");
                break;
            default:
                break;
            }
        } else {
            switch ((TagEndCreatorOnlySortType) sort) {
            case POPULAR:
                NClickSender.getInstance().requestClick("tag.favorite");
                break;
            case ADDED:
                NClickSender.getInstance().requestClick("tag.order");
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onEmptyAction() {
        playTracksFrom(0);
    }

    /**
     * Returns early when there is no adapter or initFooterView returns true. When the adapter
     * holds as many items as there are ids, those items are played directly; otherwise all ids are
     * loaded first. For example, 20 loaded of 40 ids uses the loader.
     */
    private void playTracksFrom(final int position) {
        TagEndTrackListAdapter li = (TagEndTrackListAdapter) getAdapter();
        if ((li == null) || li.initFooterView()) {
            return;
        }

        // all contents are already loaded: play them directly
        if ((li.getDataCount() >= tagContentList.getCount())) {
            List tracks = Mapping.map(new TagContentMapper(), li.getItems());
            if (!CollectionUtils.isEmpty(tracks)) {
                PlayListManager.listenPlayList(playListSource, tracks,
                        position, null, null);
                return;
            }
        }

        // Replaces any earlier loader reference. The joined ids cover every page, not only the
        // loaded ones.
        pendingLoader = new TagContentsLoader(tagId, tagContentList.join(),
                new RequestListener() {
                    @Override
                    public void onRequestSuccess(Object result) {
                        List<Track> tracks = (List) result;
                        // Dismissed before the isAdded check, so the progress closes even when the
                        // fragment has been detached.
                        ProgressControllers.dismiss(loadingHelper);

                        if (!isAdded()) {
                            return;
                        }

                        if (tracks != null && tracks.size() > 0) {
                            PlayListManager.listenPlayList(playListSource, tracks,
                                    position, null, null);
                        }
                    }

                    @Override
                    public void onStart() {
                        ProgressControllers.showAnimated(loadingHelper, getActivity(), true);
                    }

                    @Override
                    public void onComplete() {
                        ProgressControllers.dismiss(loadingHelper);
                    }

                    @Override
                    public void onRequestError(RequestError error) {
                        ToastUtils.showResToast(R.string.error_cause_internal_server_error);
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.showResToast(R.string.error_cause_network_unavailable);
                    }
                });
        pendingLoader.requestTagContents();
    }

    /**
     * Returns no adapter while the tag is unknown. Users who can modify the tag get the modifiable
     * adapter, and both kinds share the pager and play source.
     */
    public TagEndTrackListAdapter loadIfReady() {
        if (tag == null) {
            return null;
        }

        if (isModifiableByUser()) {
            return new TagEndModifiableTrackListAdapter(getActivity(), this,
                    playListSource, tagContentList);
        }

        return new TagEndTrackListAdapter(getActivity(), this,
                playListSource, tagContentList);
    }

    private boolean isModifiableByUser() {
        return isOwnerOfTag(LogInHelper.getInstance().getLoginId());
    }

    /**
     * Tags that are not creator-only return true for any id. Creator-only tags compare the id with
     * the registrant's user id through TextUtils.equals.
     */
    private boolean isOwnerOfTag(final String userId) {
        if (tag != null && tag.isCreatorOnlyTag()) {
            return TextUtils.equals(userId, tag.getRegistrant().getUserId());
        } else {
            return true;
        }
    }

    /**
     * Builds one request per page. nextPage advances the pager, so each call fetches the following
     * ids; an empty page answers with an empty response and makes no network call.
     */
    protected List<BaseRequestTemplate> prepareRequest(RequestType type, TagSearchParameter parameter) {
        return java.util.Collections.singletonList(new ServiceRequest<TagContentsResponse, TagContentsApi>(RestfulApiType.TAG,
                                TagContentsApi.class) {
            @Override
            protected void requestWith(TagContentsApi api, RequestResultHandler handler) {
                String ids = tagContentList.nextPage();
                if (!TextUtils.isEmpty(ids)) {
                    api.getTagContents(parameter.getTagId(), ids)
                            .enqueue(new RetrofitCallback(handler));
                } else {
                    handler.onSuccess(new DefaultTemplateResult<>(
                            TagContentsResponse.createEmpty()));
                }
            }

            @Override
            protected retrofit2.Retrofit createRetrofit(ApiEndpointType config) {
                // The Retrofit client is built with an image size helper for this context.
                return RestClientFactory
                        .createRetrofit(config,
                                ImageSizeHelper.create(config, getContext()));
            }

            @Override
            public void onSuccess(TagContentsResponse result) {
                // When logged in, a page's success also makes the cache load that same page's
                // contents. Cache changes reach the list through onDataChanged.
                if (result != null && LogInHelper.getInstance().isLoggedIn()) {
                    tagManager.loadTagContents(parameter.getTagId(), tagContentList.currentPage());
                }
            }
        });
    }

    /**
     * Updates the shared paging parameter and the header's shown sort. It does not reload; callers
     * run loadData or loadTag afterwards.
     */
    private void updateSortItem(TagSortable sortType) {
        TagSearchParameter params = (TagSearchParameter) getPagingParameter();
        params.setSortForContents(sortType.getSortType());
        params.setOrderForContents(sortType.getOrder());

        ListRecyclerViewContainer listHeaderContainer = (ListRecyclerViewContainer) getContainer();
        if (listHeaderContainer != null) {
            listHeaderContainer.getPairSelectionViewGroup().setSortItem(sortType);
        }
    }

    protected boolean hasContent() {
        // True only after the pager has pages and a current page exists.
        return tagContentList.getPageCount() > 0 && tagContentList.currentPage() != null;
    }

    @Override
    protected void hideLoading() {
        super.hideLoading();
        // Force-dismisses the progress view in addition to the superclass's loading state.
        ProgressControllers.dismissForced(getProgressView(), true);
    }

    @Override
    public void onDataChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected int getExtraSpace() {
        return R.string.empty_list_tracks;
    }

    @Override
    public boolean handleBackKey() {
        // An open feedback dialog is closed but does not consume the key. The code goes on to the
        // checks below.
        if (feedbackDialog != null && feedbackDialog.isShowing()) {
            feedbackDialog.dismiss();
            feedbackDialog = null;
        }

        ListRecyclerViewContainer headerContainer = (ListRecyclerViewContainer) getContainer();
        // In choice mode it returns false without consuming.
        if ((headerContainer != null) && headerContainer.isChoiceModeEnabled()) {
            return false;
        }
        if ((headerBinder != null) && (headerBinder instanceof MusicianTagEndHeaderViewBinder)) {
            // In the musician header's edit mode, back leaves edit mode and consumes the key.
            if (((MusicianTagEndHeaderViewBinder) headerBinder).isEditMode()) {
                onFlagChanged(false);
                return true;
            }
        }
        return super.handleBackKey();
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_tag_end_fragment, new Object[0]);
    }

    protected boolean isHeaderSticky() {
        return true;
    }

    protected boolean hasScrollableHeader() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return -1;
    }

    protected int getEmptyLayoutId() {
        return R.layout.tag_end_view_stub;
    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder holder) {
    }

    public void onListRefreshed() {
    }

    @Override
    public TagContent findContent(String contentId) {
        // Looks the content up in the shared cache, not in the adapter.
        return tagManager.getTagContent(contentId);
    }

    @Override
    public boolean onTouchItem(View v, MotionEvent event, int position) {
        // Preview touch handling runs only when canPopBackStack is true; otherwise it returns
        // false.
        if (!canPopBackStack()) {
            return false;
        }

        return MusicPreviewManager.getInstance()
                    .subscribeTracks(io.reactivex.Observable.fromCallable(()
                        -> getPreviewTracks()))
                    .subscribeState(state -> onPreviewStateChanged(state))
                    .handleTouch(v, event);
    }

    private List getPreviewTracks() throws Exception {
        return Mapping.map(new TagContentMapper(), getItems());
    }

    private void onPreviewStateChanged(MusicPreviewState musicPreviewState) throws Exception {
        // Each preview state change rebinds the preview to the recycler view and the highlight
        // view.
        MusicPreviewManager.getInstance()
            .bindViews(((ListRecyclerViewContainer) getContainer()).getRecyclerView(),
                    findHighlightView(getContainer()));
    }

    /**
     * Opens the track browser with the ids already in this tag. Its result comes back under
     * request code 1.
     */
    @Override
    public void refreshList() {
        if (tag == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), TagTrackBrowserActivity.class);

        intent.putExtra("EXTRA_KEY_BROWSE_MODE", 0);
        intent.putExtra("EXTRA_KEY_TAG_ID", tag.getTagId());
        intent.putExtra("EXTRA_KEY_TAG_NAME", tag.getTagName());
        intent.putStringArrayListExtra("EXTRA_KEY_EXIST_CONTENT_IDS", existingContentIds);

        startActivityForResult(intent, 1);
        NClickSender.getInstance().requestClick("tag.add");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new feedback dialog is built for every result, but only an OK result for request code
        // 1 shows it.
        feedbackDialog = new BigToastDialog(getActivity());

        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // After tracks are added, the sort switches to DATE and the tag is reloaded.
                    // The rebind then reloads contents under that sort.
                    updateSortItem(TagEndSortType.DATE);
                    loadTag(tagId);

                    feedbackDialog.setContent(getString(R.string.tag_add_track_noti_title), null, false);
                    feedbackDialog.show();
                }
                break;

            case 9993:
                if (resultCode == Activity.RESULT_OK) {
                    // An OK result from the album chooser (9993) clears the selection.
                    clearChoice();
                }
                break;
            }
    }

    @Override
    public void onUserSelected(TagUser user) {
        // The profile click is logged only when navigation succeeded.
        if (ScreenNavigator.openTagUser(activityCallback, user)) {
            NClickSender.getInstance().requestClick("tag.profile");
        }
    }

    private void showReportMenu() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        DialogFactory.createDialog(activity)
            .content(R.string.popup_tag_report)
            .positiveText(R.string.popup_approval)
            .onPositive((dialog, which) -> onReportConfirmed(dialog, which))
            .negativeText(R.string.popup_cancel)
            .show();
    }

    private void onReportConfirmed(MaterialDialog dialog, DialogAction which) {
        // The click is logged before any check. Without a network the flow stops; without a login
        // the page opens after a successful login with needLoadInfo false; when logged in it opens
        // with true.
        NClickSender.getInstance().requestClick("tag.report");

        if (!PopupDialogHelper.checkNetworkAvailable()) {
            return;
        }

        if (!LogInHelper.getInstance().isLoggedIn()) {
            LogInHelper.getInstance().loginActivity(getActivity(),
                (LoginResultListener) z -> onReportLoginResult(z));
            return;
        }

        openReportPage(true);
    }

    private void onReportLoginResult(boolean result) {
        if (result) {
            openReportPage(false);
        }
    }

    /**
     * Needs an activity that hosts fragments. The report URL carries this fragment's tagId as the
     * "tagId" parameter.
     */
    private void openReportPage(boolean needLoadInfo) {
        Activity activity = getActivity();
        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }

        Intent intent = new Intent(activity, WebViewLoaderActivity.class);
        ApiUrlBuilder builder = ServerApiHelper.getInstance()
                .getUrl(WebViewApiType.REPORT_MALICIOUS_TAG);
        builder.appendParam("tagId", tagId);

        intent.putExtras(WebViewLoaderActivity.createExtras(builder.toString(),
                needLoadInfo));
        activity.startActivity(intent);
    }

    /**
     * Called after a server delete. It decrements the tag's content count locally and rebinds the
     * header without a refetch, and removes the track key so the browser no longer lists it as
     * existing. It needs non-null tag, headerBinder and existingContentIds.
     */
    public void afterContentRemoved(TagContent content) {
        if (getContainer() != null) {
            getContainer().updateHeaderView();
            getContainer().updateFooterView();
        }
        updateSelectionState();

        tag.setTagContentCount(tag.getTagContentCount() - 1);
        headerBinder.onBind(this, tag);

        TagContentItem item = content.getTagContentItem();
        if (item != null) {
            existingContentIds.remove(TrackTagUtils.getTrackKey(item.getTrack()));
        }
        NClickSender.getInstance().requestClick("tag.sdel");
    }

    /**
     * Transitions are re-enabled before leaving the screen.
     */
    public void finishAfterDelete() {
        if (activityCallback != null) {
            activityCallback.setTransitionsEnabled(true);
        }

        attachToHolder();
    }

    @Override
    public TagEndSortType getSortType() {
        return TagEndSortType.find(((TagSearchParameter) getPagingParameter()).getSortForContents(),
                ((TagSearchParameter) getPagingParameter()).getOrderForContents());
    }

    @Override
    public boolean isSortable() {
        // Needs an adapter whenever the tag is known. Sorting is offered only while the adapter's
        // max count is below the tag's max content count.
        return tag != null && getAdapter().getMaxCount() < tag.getMaxTagContentCount();
    }

    @Override
    public void setDismissListener(DismissListener dismissListener) {
        // Relies on likeStickerView from onContainerViewCreated. The listener is added before the
        // animation starts.
        likeStickerView.addDismissListener(dismissListener);
        likeStickerView.animateIn();
    }

    public String getKey() {
        return buildKey(tagId);
    }

    @Override
    public void addContent(TagContent content) {
        // Opens the tag content menu for this tag's id.
        AlbumArtistNavigator.showTagContentMenu(getActivity(), tagId, content);
    }

    @Override
    public void insertContent(TagContent content, int position) {
        // Plays starting at the given position, through the same path as play-all.
        playTracksFrom(position);
    }

    @Override
    public void removeContent(TagContent content) {
        TagContentItem item = content.getTagContentItem();
        Track track = item.getTrack();
        AlbumArtistNavigator.showMoreMenu(getActivity(), track);
    }

    /**
     * Builds the track's more menu. The user's own contents get the delete variant, tags of
     * official users get no report entry, and all others get the report variant.
     */
    @Override
    public void updateContent(TagContent content, int itemIndex) {
        FragmentActivity activity = getActivity();
        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }

        TagContentItem item = content.getTagContentItem();
        Track track = item.getTrack();
        MoreMenuDialogBuilder builder =
                new MoreMenuDialogBuilder(activity).setTarget(track)
                    .setImageUrl(track.getThumbnailImageUrl())
                    .setTitle(track.getTrackTitle())
                    .setSubtitle(track.getArtistsName())
                    .setListener(new TagTrackMoreMenu(activity,
                            content, getAdapter().getMaxCount(),
                            itemIndex, this));
        if (LogInHelper.getInstance().isLoggedIn()
                && TextUtils.equals(content.getRegistrant().getUserId(),
                LogInHelper.getInstance().getLoginId())) {
            builder.setMenuList(MoreMenuItems.getTrackMenusWithDelete(track));
            NClickSender.getInstance().requestClick("tag.smore");
        } else {
            if (tag.isOfficialUser()) {
                builder.setMenuList(MoreMenuItems.getTrackMenus(track));
            } else {
                builder.setMenuList(MoreMenuItems.getTrackMenusWithReport(track));
            }
        }

        builder.build().show();
    }

    @Override
    public void replaceContent(TagContent content, int itemIndex) {
        // Deletes on the server first; the list changes only on success. itemIndex is the index
        // captured when the request was made.
        requestManager.request(TagRequestFactory.deleteTrackFromTagRequest(
                content.getTagId(), content.getContentId()),
                new DefaultRequestListener() {
                    @Override
                    public void onRequestSuccess(Object result) {
                        handleDeleteResponse((RestApiResponse) result);
                    }

                    public void handleDeleteResponse(RestApiResponse result) {
                        TagEndTrackListAdapter adapter =
                                (TagEndTrackListAdapter) getAdapter();
                        // The deleted item leaves the list at its index.
                        TagContent content = (TagContent) adapter.removeItemAt(itemIndex);

                        if (content != null) {
                            // Only a non-null removed item counts as consumed and updates the
                            // header and ids.
                            adapter.incrementConsumed();
                            afterContentRemoved(content);
                        }
                        adapter.notifyDataSetChanged();
                        // When the adapter's max count reaches zero the screen is left.
                        if (adapter.getMaxCount() == 0) {
                            finishAfterDelete();
                        }
                    }

                    @Override
                    public void onRequestError(RequestError error) {
                        ToastUtils.showResToast(R.string.tag_end_delete_item_error);
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.showResToast(R.string.no_list_failed_sub);
                    }
                });
    }

    @Override
    protected int getOverScrollMode() {
        // On API 23 and up this returns 0, which equals View.OVER_SCROLL_ALWAYS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return 0;
        }
        return super.getOverScrollMode();
    }

    @Override
    public void onCountChanged(int newFollowerCount) {
        // Navigates to the musician home, passing the given count.
        ScreenNavigator.openMusicianHome(activityCallback, newFollowerCount);
    }

    @Override
    public void onTextChanged(String tagMessage) {
        // Sends the new tag message. On success the musician header is rebound with the tag the
        // server returns and edit mode ends; failures only toast.
        requestManager.request(
                TagRequestFactory.putTagCommandRequest(tagId, tagMessage),
                new DefaultRequestListener() {
                    @Override
                    public void onRequestSuccess(Object result) {
                        if (headerBinder instanceof MusicianTagEndHeaderViewBinder) {
                            ((MusicianTagEndHeaderViewBinder) headerBinder)
                                    .bindTag(TagEndFragment.this, ((TagResponse) result).getResult()
                                            .getTag());
                        }

                        onFlagChanged(false);
                    }

                    @Override
                    public void onRequestError(RequestError error) {
                        ToastUtils.showResToast(R.string.no_list_internal_server_failed);
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.showResToast(R.string.no_list_failed_sub);
                    }
                });
    }

    /**
     * Entering edit mode dims the title to 0.3 and routes title clicks to isAllowedType. Leaving
     * it restores full alpha, exits the binder's edit mode, and routes clicks back to
     * onTitleClick.
     */
    @Override
    public void onFlagChanged(boolean editMode) {
        HeaderViewController headerViewHelper = getTitleViewBinder();
        if (headerViewHelper != null && headerViewHelper.hasTitleView()) {
            TitleViewHelper titleView = headerViewHelper.getTitleController();
            ViewCompat.setAlpha(titleView.getTitleView(), editMode ? 0.3f : 1f);
            if (editMode) {
                // title items are blocked while editing
                titleView.setClickListener(v -> isAllowedType(v));
            } else {
                if (headerBinder != null
                        && headerBinder instanceof MusicianTagEndHeaderViewBinder) {
                    ((MusicianTagEndHeaderViewBinder) headerBinder).exitEditMode();
                }

                titleView.setClickListener(v -> onTitleClick(v));
            }
        }
    }

    /**
     * Reports every type as handled and does nothing, so title taps have no effect while editing.
     */
    private static boolean isAllowedType(ItemType type) {
        return true;
    }
}
