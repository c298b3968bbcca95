/*
 * Shows the user's cloud music files as a track list that can be browsed folder by folder.
 * loadData first checks the user's cloud registration, and only a result code of 0 goes on to
 * request the list; other codes open the agreement screen or a dialog whose confirm button leaves
 * the screen. Each load builds two requests in order, the file count and then one page of tracks,
 * and both read the folder path on top of cloudState. The same stack decides whether a '..' parent
 * row is added, whether the total count gets one extra item and which play list source is used.
 * The static checkAccessAndRun shows a one-time notice and then checks the user's ticket before
 * calling the given listener.
 */
package com.nhn.android.music.mymusic.cloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.NdriveHelper;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.model.entry.NdriveTicketResponse;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.TrackBuilder;
import com.nhn.android.music.ndrive.listener.INCloudListListener;
import com.nhn.android.music.ndrive.model.NCloudListCountResult;
import com.nhn.android.music.ndrive.model.NCloudListResult;
import com.nhn.android.music.ndrive.model.NCloudRegisterUserResult;
import com.nhn.android.music.ndrive.model.NCloudResult;
import com.nhn.android.music.ndrive.service.NaverCloudService;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.DefaultTemplateResult;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.base.ParamCallbackRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.RequestManager;
import com.nhn.android.music.request.template.manager.SequentialRequestManager;
import com.nhn.android.music.utils.AdjustPaddingLayoutInflater;
import com.nhn.android.music.utils.DownloadHelper;
import com.nhn.android.music.utils.DownloadHelper$DOWNLOAD_REQUEST_TRACK_TYPE;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.diagnostics.MessageBuilder;
import com.nhn.android.music.utils.intent.IntentHelper;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment;
import com.nhn.android.music.view.activities.UserAgreementActivity;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.PairSelectionViewFactory;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.SortHeaderView;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.AnimationCallback;
import com.nhn.android.music.view.component.list.AnimationRunner;
import com.nhn.android.music.view.component.list.DefaultTrackListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.ListRecyclerViewContainer;
import com.nhn.android.music.view.component.list.NoOpSelectionListener;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.list.ViewTranslator;
import com.nhn.android.music.view.component.moremenu.MoreMenuActionHandler;
import com.nhn.android.music.view.component.moremenu.MoreMenuDialogBuilder;
import com.nhn.android.music.view.component.moremenu.MoreMenuId;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.ArrayList;
import java.util.List;
import com.nhn.android.music.api.rest.params.PagingParameter;

public class CloudListFragment extends DefaultTrackListFragment
        implements CloudPathListener, AnimationRunner {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cloudState is created here, before any load or view callback reads it; a stack with no
        // entries stands for the cloud root.
        cloudState = new CloudPathStack();
    }

    @Override
    public CloudParameter createParameter() {
        // Every new parameter starts sorted by name (Sort.ABC, value "name"); the header's sort
        // button overwrites it later.
        CloudParameter param = CloudParameter.newInstance();
        //noinspection ConstantConditions
        param.setSort(Sort.ABC.getValue());

        return param;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected RequestManager createRequestManager() {
        // createRequests supplies its templates in a fixed order, count first and list second, and
        // this manager receives that list.
        return SequentialRequestManager.create();
    }

    @Override
    protected CloudListAdapter createAdapter() {
        return new CloudListAdapter(getContext(), this);
    }

    @Override
    protected void setEmptyView() {
        showEmptyView(new EmptyViewBuilder()
                .setImageResId(R.drawable.empty_song_b)
                .setTitleResId(R.string.no_ndrive_music)
                .setSubtitleResId(R.string.no_ndrive_music_desc));
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, @LayoutRes int layout, @Nullable ViewGroup root, boolean attachToRoot) {
        return AdjustPaddingLayoutInflater.wrapWithPadding(inflater, 0).inflate(layout, root, attachToRoot);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.naver_cloud_list_fragment;
    }

    public int getHeaderHeight() {
        // Height of the title view in pixels; it is both the distance the ViewTranslator moves the
        // list and the value getTopOffset returns.
        return ResourceUtils.getDimensionPixelSize(R.dimen.titleview_height);
    }

    @Override
    protected void setupContainer(View root) {
        super.setupContainer(root);
        // show and hide delegate to this translator, so choice-mode animations need the container
        // to have been set up first.
        choiceHelper = new ViewTranslator(getListContainer(), getHeaderHeight());
    }

    @Override
    public void listenAllTracks() {
        CloudListAdapter adapter = (CloudListAdapter) getAdapter();
        if (adapter == null) {
            return;
        }

        List<Track> tracks = adapter.getItems();
        // Nothing plays when the adapter has no item list; playback starts at index 0 with the
        // current folder's play list source.
        if (tracks != null) {
            PlayListManager.listenPlayList(getPlayListSource(), tracks, 0, null, null);
        }
    }

    @Override
    protected HeaderRegistry createRegistry(Context context) {
        //noinspection ConstantConditions
        HeaderRegistry registry = PairSelectionViewFactory.create(context,
                Sort.findByValue(((CloudParameter) getParameter()).getSort()));
        // Header button clicks are routed by view id to onHeaderClick.
        registry.setOnHeaderClickListener(((adapter, v, eventType) -> onHeaderClick(adapter, v, eventType))
        );
        return registry;
    }

    /**
     * Dispatches on the clicked button id: choice and close switch between multiple selection and
     * none, all-check toggles every item, play-all plays the loaded list, and sort stores the new
     * sort and reloads. Ids not listed here are ignored.
     */
    private void onHeaderClick(SelectionHeaderAdapter adapter, View view, int viewId) {
        switch (viewId) {
            case R.id.choice_btn:
                setChoiceMode(ItemChoiceHelper.ChoiceMode.MULTIPLE);
                break;
            case R.id.all_check_btn:
                toggleAllItems(adapter);
                NClickSender sender = NClickSender.getInstance();
                getListContainer().getCheckedItemCount();
                sender.requestClick("ndr.adeselct");
                break;
            case R.id.play_all_btn:
                listenAllTracks();
                NClickSender.getInstance().requestClick("ndr.aplay");
                break;
            case R.id.close_btn:
                setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
                break;
            case R.id.sort_btn:
                String value = ((SortHeaderView) adapter).getSortItem().getValue();
                //noinspection ConstantConditions
                ((CloudParameter) getParameter()).setSort(value);
                // INIT reload so the list is fetched again from the start; the list request reads
                // the sort from getParameter(), which now holds the new value.
                requestData(AbsRecyclerViewListFragment.RequestType.INIT);
                // findByValue maps unknown values to ABC, so only the two known sorts reach this
                // switch and one of the two click codes is always sent.
                switch (Sort.findByValue(value)) {
                    case ABC:
                        NClickSender.getInstance().requestClick("ndr.opabc");
                        break;
                    case DATE:
                        NClickSender.getInstance().requestClick("ndr.opnew");
                        break;
                }

                break;
        }
    }

    @Override
    public List extractItems(Object response, AbsRecyclerViewListFragment.RequestType requestType) {
        // The response is the list result handed back by the second request in createRequests.
        NCloudListResult entry = (NCloudListResult) response;
        List<Track> tracks = entry.getResponse().getTracks();

        // At the root the tracks are returned unchanged, with no parent row.
        if (cloudState.size() == 0) return tracks;

        // Inside a folder, a ".." entry leads back to the parent
        if (AbsRecyclerViewListFragment.RequestType.isReload(requestType)) {
            // Built from an empty TrackBuilder with only folderType 0 and displayName '..' set;
            // the response's list is changed in place.
            Track dummyChild = new TrackBuilder().build();
            dummyChild.setIntegerValue("folderType", 0);
            dummyChild.setValue("displayName", "..");
            tracks.add(0, dummyChild);
        }

        return tracks;
    }

    @Override
    public void loadData() {
        // The list is loaded once the user's cloud registration answers (code 0).
        requestUserRegistration();
    }

    /**
     * Asks for the user's cloud registration info; answers arrive on the anonymous listener, whose
     * handlers turn the result code into a list load, the agreement screen or a dialog.
     */
    public void requestUserRegistration() {
        NdriveHelper.getInstance().requestUserInfo(new INCloudListListener() {
            @Override
            public void notifyRequestFullUrl(String s) {

            }

            @Override
            public void onDownloadCompleted(Object o) {
                handleRegisterResult((NCloudRegisterUserResult) o);
            }

            @Override
            public void onDownloadFailed(Object o) {
                handleRegisterFailure((NCloudRegisterUserResult) o);
            }

            public void handleRegisterResult(NCloudRegisterUserResult entry) {
                // The answer can arrive after the fragment is gone, so nothing is shown unless it
                // is still alive.
                if (!IntentHelper.isFragmentAlive(CloudListFragment.this)) return;

                switch (entry.getResultCode()) {
                    // Registered user: load the list from the start.
                    case 0:
                        requestData(AbsRecyclerViewListFragment.RequestType.INIT);
                        break;
                    // These codes lead to the user agreement screen
                    case 28:
                    case 31:
                        // The agreement screen is started for a result with request code 1.
                        Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                        startActivityForResult(intent, 1);
                        break;
                    case 20002:
                        // 20002 means the cloud is tied to another ID; the dialog needs the login
                        // ID and the reserved ID from the result.
                        showAlreadyRegistered(entry);
                        break;
                    default:
                        // Any other code: whichever of the response and result parts are present
                        // go into one log message, then an error dialog is shown whose confirm
                        // leaves the screen.
                        MessageBuilder builder = MessageBuilder.create();
                        NCloudRegisterUserResult.Response response = entry.getResponse();
                        if (response != null) {
                            builder.append(response);
                        }

                        NCloudResult.Result result = entry.getResult();
                        if (result != null) {
                            builder.append(result);
                        }

                        NeloLog.warn("CLOUD_REGISTER_USER_RESULT", builder.toString());
                        showRegisterError(entry);
                        break;
                }
            }

            public void handleRegisterFailure(NCloudRegisterUserResult entry) {
                // Logged before the alive check, so a failure is recorded even when the fragment
                // is already gone.
                NeloLog.warn("CLOUD_REGISTER_USER_RESULT", "FAILED");
                if (!IntentHelper.isFragmentAlive(CloudListFragment.this)) return;

                // Network error dialog; confirming it leaves the screen through close().
                DialogFactory.createDialog(getActivity())
                        .content(R.string.network_not_connect)
                        .positiveText(getString(R.string.ok_text))
                        .onPositive((dialog, action) -> onRegisterErrorConfirmed(dialog, action))
                        .show();
            }

        });
    }

    @Override
    protected ActionButtonType.Group getActionButtonGroup() {
        return ActionButtonType.Group.GROUP_ADD_DOWNLOAD;
    }

    @Override
    protected PlayListSource getPlayListSource() {
        // peek gives the folder being shown; an empty or null path means the root.
        String path = cloudState.peek();

        if (TextUtils.isEmpty(path)) {
            // The root uses the group source without a path; a folder uses the CLOUD source that
            // carries its path.
            return PlayListSource.create("GROUP_CLOUD", "네이버 클라우드 음악");
        }

        return PlayListSource.create("CLOUD", path, "네이버 클라우드 음악");
    }

    protected int getTopOffset() {
        return getHeaderHeight();
    }

    /**
     * Builds the two requests run for each load, both scoped to the path on top of cloudState at
     * the time they run.
     */
    @Override
    protected List<BaseRequestTemplate> createRequests(final AbsRecyclerViewListFragment.RequestType rq,
            final Object pagingParam) {
        final CloudParameter param = (CloudParameter) pagingParam;
        List<BaseRequestTemplate> requestTemplates = new ArrayList<>();

        // First request: asks for the file count of the current path. Success passes the count on
        // as the result; failure reports onFailure with null.
        requestTemplates.add(new ParamCallbackRequest<Object, Integer>() {
            @Override
            protected void requestWith(RequestResultHandler callback, Object object) {
                NdriveHelper.getInstance()
                        .requestMusicListCount(cloudState.peek(), new INCloudListListener() {
                            @Override
                            public void onDownloadCompleted(Object o) {
                                onCountLoaded((NCloudListCountResult) o);
                            }

                            @Override
                            public void onDownloadFailed(Object o) {
                                onCountFailed((NCloudListCountResult) o);
                            }

                            @Override
                            public void notifyRequestFullUrl(String s) {
                            }

                            public void onCountLoaded(NCloudListCountResult entry) {
                                callback.onSuccess(new DefaultTemplateResult<Integer>(
                                        entry.getResponse().getFileCount()));
                            }

                            public void onCountFailed(NCloudListCountResult entry) {
                                callback.onFailure(null);
                            }

                        });
            }

            @Override
            public void onSuccess(Integer o) {
                // The stored count does not include the '..' row; getTotalCount adds it inside a
                // folder.
                cloudFileCount = o;
            }
        });

        // Second request: loads one page of the current path's list with the start and display
        // values of the paging parameter and the sort held by the fragment's parameter.
        requestTemplates.add(new ParamCallbackRequest<Integer, INCloudListListener>() {
            @Override
            protected void requestWith(RequestResultHandler callback, Integer object) {
                NdriveHelper.getInstance().requestMusicList(cloudState.peek(), new INCloudListListener() {
                    @Override
                    public void onDownloadCompleted(Object o) {
                        onListLoaded((NCloudListResult) o);
                    }

                    @Override
                    public void onDownloadFailed(Object o) {
                        onListFailed((NCloudListResult) o);
                    }

                    @Override
                    public void notifyRequestFullUrl(String s) {
                    }

                    public void onListLoaded(NCloudListResult entry) {
                        callback.onSuccess(new DefaultTemplateResult<NCloudListResult>(entry));
                    }

                    public void onListFailed(NCloudListResult entry) {
                        callback.onFailure(null);
                    }

                }, param.getStart(), param.getDisplay(),
                        ((CloudParameter) CloudListFragment.this.getParameter()).getSort());
            }

        });
        return requestTemplates;
    }

    @Override
    public int getTotalCount(Object entry) {
        // Inside a folder the '..' row added by extractItems counts as one more item; a folder
        // with 12 files reports 13, while the root with 12 files reports 12.
        if (cloudState.size() > 0) return cloudFileCount + 1;

        return cloudFileCount;
    }

    /**
     * An empty path means going up one level: the stack is popped and the list reloads only when
     * something was popped, and no click code is sent. A non-empty path is pushed, the list
     * reloads only when the push is accepted, and the click code is sent either way.
     */
    @Override
    public void onPathSelected(String parentPath) {
        if (TextUtils.isEmpty(parentPath)) {
            if (cloudState.pop()) requestData(AbsRecyclerViewListFragment.RequestType.INIT);
            return;
        } else {
            if (cloudState.push(parentPath)) requestData(AbsRecyclerViewListFragment.RequestType.INIT);
        }

        NClickSender.getInstance().requestClick("ndr.list");

    }

    @Override
    public boolean handleBackKey() {
        // The parent gets the back key first; only when it does not handle it is one folder level
        // popped here.
        boolean backPressed = super.handleBackKey();
        if (!backPressed) {
            // At the root pop returns false, so false is returned and the back press goes on past
            // this screen.
            if (cloudState.pop()) {
                requestData(AbsRecyclerViewListFragment.RequestType.INIT);
                return true;
            }
        }

        return backPressed;
    }

    public boolean hasHeaderView() {
        return true;
    }

    @Override
    protected void prepareParameter(AbsRecyclerViewListFragment.RequestType type, PagingParameter param) {
        super.prepareParameter(type, param);

        // Whenever anything is checked as a request is prepared, choice mode is turned off.
        if (getCheckedCount() > 0) {
            setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE);
        }
    }

    /**
     * Number of items the adapter holds, or 0 when there is no adapter.
     */
    private int getTrackCount() {
        final CloudListAdapter adapter = (CloudListAdapter) getAdapter();
        if (adapter == null) return 0;

        List<Track> tracks = adapter.getItems();
        return tracks.size();
    }

    @Override
    protected void handleResponse(AbsRecyclerViewListFragment.RequestType type, PagingParameter param, Object entry) {
        super.handleResponse(type, param, entry);

        final ListRecyclerViewContainer parentView = getListContainer();
        if (parentView == null) return;

        final HeaderRegistry headerRegistry = parentView.getPairSelectionViewGroup();

        // In both the normal and the selection header, the all-check, play-all and choice buttons
        // are enabled only when the list holds at least one item.
        headerRegistry.setButtonsEnabled(SelectionMode.NONE.ordinal(), getTrackCount() > 0,
                R.id.all_check_btn, R.id.play_all_btn, R.id.choice_btn);

        headerRegistry.setButtonsEnabled(SelectionMode.SELECTION.ordinal(), getTrackCount() > 0,
                R.id.all_check_btn, R.id.play_all_btn, R.id.choice_btn);
    }

    @Override
    public void downloadTracks() {
        // The selection is read before choice mode is cleared on the next line, while the items
        // are still checked.
        final List<Track> posList = getSelectedItems();
        setChoiceMode(ItemChoiceHelper.ChoiceMode.NONE, SelectionMode.NONE, new NoOpSelectionListener() {
            @Override
            public void onAnimationEnd(boolean includeHeaderView) {
                FragmentActivity activity = getActivity();
                DownloadHelper.checkNdriveTicket(activity, isAvailable -> downloadList(posList, isAvailable));
            }

            private void downloadList(List<Track> list, boolean haveTicket) {
                DownloadHelper.requestDownloadTracks(getActivity(), list, DownloadHelper$DOWNLOAD_REQUEST_TRACK_TYPE.NDRIVE);
            }
        });
    }

    @Override
    public void onTrackLongPressed(Track track) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        new MoreMenuDialogBuilder(activity)
                .setTarget(track)
                .setImageUrl(track.getThumbnailImageUrl())
                .setTitle(track.getTrackTitle())
                .setSubtitle(track.getArtistsName())
                .setMenus(new MoreMenuId[]{MoreMenuId.SAVE})
                .setListener(new MoreMenuActionHandler(activity, track))
                .build()
                .show();

    }

    @Override
    public boolean onTrackTouched(View view, MotionEvent event, Track item, int position) {
        // Returning false leaves the touch event unconsumed.
        return false;
    }

    /**
     * Uses the server's result message, or a fixed login error string when that message is null or
     * empty; confirming the dialog leaves the screen.
     */
    private void showRegisterError(NCloudRegisterUserResult entry) {
        String errorMessage = entry.getResultMessage();
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getString(R.string.popup_ndrive_login_error);
        }

        DialogFactory.createDialog(getActivity())
                .content(errorMessage)
                .positiveText(getString(R.string.ok_text))
                .onPositive((dialog, action) -> onRegisterErrorConfirmed(dialog, action))
                .show();
    }

    /**
     * Leaves the cloud screen the way the back key does.
     */
    private void close() {
        // Does nothing when the fragment is no longer attached.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private void onRegisterErrorConfirmed(MaterialDialog dialog, DialogAction action) {
        close();
    }

    /**
     * Without a login only a login-required popup is shown and the screen stays open. With a login
     * the message names the current login ID and the reserved ID from the result, and confirming
     * it leaves the screen.
     */
    private void showAlreadyRegistered(NCloudRegisterUserResult entry) {
        if (!LogInHelper.getInstance().isLoggedIn()) {
            PopupDialogHelper.showDialog(R.string.msg_login_require);
            return;
        }

        PopupDialogHelper.showMessageDialog(getResources()
                .getString(R.string.ndrive_already_reg,
                        LogInHelper.getInstance().getLoginId(),
                        entry.getResult().getReservedid()),
                (dialog, action) -> onAlreadyRegisteredConfirmed(dialog, action));
    }

    private void onAlreadyRegisteredConfirmed(MaterialDialog dialog, DialogAction action) {
        close();
    }

    /**
     * Runs the listener only after access is granted, and does nothing for a null or finishing
     * activity or a null listener. On the first call a notice dialog is shown and the flag is
     * saved at once, so the notice appears once even if the dialog is dismissed; only its confirm
     * button goes on to the ticket check. Later calls go straight to the ticket check.
     */
    public static void checkAccessAndRun(Activity activity, CloudAuthorizationListener listener) {
        if (activity == null || activity.isFinishing() || listener == null) return;

        if (!PreferenceHelper.getInstance().isNdriveFirstNotice()) {
            DialogFactory.createDialog(activity)
                    .content(R.string.popup_ndrive_first_access)
                    .positiveText(activity.getString(R.string.confirm))
                    .onPositive((dialog, action) -> confirmAccess(listener, dialog, action))
                    .show();
            PreferenceHelper.getInstance().setNdriveFirstNotice(true);
            return;
        }

        requestTicket(listener);
    }

    /**
     * The dialog and action are unused; confirming simply continues with the ticket check.
     */
    private static void confirmAccess(CloudAuthorizationListener listener,
                                      MaterialDialog dialog, DialogAction action) {
        requestTicket(listener);
    }

    /**
     * This and the next three overrides keep the parent's behavior and send a click-stats code
     * after it.
     */
    @Override
    public void addAllToPlayList() {
        super.addAllToPlayList();

        NClickSender.getInstance().requestClick("ndr.tadd");
    }

    @Override
    public void listenSelectedTracks() {
        super.listenSelectedTracks();
        NClickSender.getInstance().requestClick("ndr.tplay");
    }

    @Override
    public void addToMyAlbum() {
        super.addToMyAlbum();
        NClickSender.getInstance().requestClick("ndr.tsave");
    }

    @Override
    protected void onLoadMore(boolean selection, int headers) {
        super.onLoadMore(selection, headers);

        NClickSender.getInstance().requestClick("ndr.more");
    }

    /**
     * Fetches the user's ticket info through the cloud service. A user who is not a paid user sees
     * a no-ticket popup and the listener is not called; a paid user triggers onAuthorized; a
     * cancelled request shows the network error popup.
     */
    private static void requestTicket(CloudAuthorizationListener listener) {

        new NetworkServiceRequest<NdriveTicketResponse, NaverCloudService>(MusicApiType.MUSIC, NaverCloudService.class) {

            @Override
            public void onRequestSuccess(@NonNull NdriveTicketResponse entry) {
                if (!entry.getTypedResult().isPayedUser()) {
                    PopupDialogHelper.showDialog(R.string.popup_ndrive_no_ticket_access);
                    return;
                }

                if (listener != null) {
                    listener.onAuthorized();
                }
            }

            @Override
            protected void requestWith(NaverCloudService service, RequestResultHandler callback) {
                service.getNdriveTicketInfo().enqueue(new RetrofitCallback(callback));
            }

            @Override
            public void onCancel() {
                PopupDialogHelper.showDialog(R.string.network_not_connect);
            }
        }.execute();
    }

    @Override
    public void show(AnimationCallback callback) {
        choiceHelper.show(callback);
    }

    @Override
    public void hide(AnimationCallback callback) {
        choiceHelper.hide(callback);
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_cloud_list_fragment);
    }

    /**
     * Moves the list container by the header height when choice mode shows or hides.
     */
    private ViewTranslator choiceHelper;
    /**
     * Stack of folder paths with the shown folder on top; read by both requests, extractItems,
     * getTotalCount and getPlayListSource.
     */
    CloudPathStack cloudState;
    /**
     * File count from the last count request, without the '..' row.
     */
    int cloudFileCount;
}
