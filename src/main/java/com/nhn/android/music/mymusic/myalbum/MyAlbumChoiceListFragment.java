/*
 * Lists the user's albums in single-choice mode so that tracks named in the arguments can be added
 * to, or moved into, the chosen album. MyAlbumsRequest fetches the albums through MyAlbumApi, and
 * after each response the first album is preselected. onComplete reads the action type and hands
 * the selected album plus track ids or sequences to a MyAlbumTrackController. Its callbacks show a
 * toast and, when at least one track was saved, set RESULT_OK and finish the activity. A create
 * action opens MyAlbumPopupActivity and reloads the list when it returns OK.
 */
package com.nhn.android.music.mymusic.myalbum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.mymusic.MyAlbumApi;
import com.nhn.android.music.mymusic.MyMusicApiParameter;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ProgressControllers;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment;
import com.nhn.android.music.view.component.TitleView;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.TitleViewHelper;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.ListRecyclerViewContainer;

import java.util.List;

public class MyAlbumChoiceListFragment extends DefaultListFragment<MyMusicApiParameter, MyAlbumsResponse, MyAlbum>
        implements MyAlbumActionListener, MyAlbumListener {

    private MyAlbumTrackController presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is created before any view exists and reports back through this fragment
        // as its listener; onDestroy removes that link.
        presenter = new MyAlbumTrackController();
        presenter.setListener(this);
    }

    @Override
    public MyMusicApiParameter createParameter() {
        MyMusicApiParameter param = MyMusicApiParameter.newInstance();
        // The exclude-empty-list flag is sent as "N" with every album list request built from this
        // parameter.
        param.setExcludeEmptyList("N");
        return param;
    }

    @Override
    public void onDestroy() {
        // Clearing the listener before destruction keeps the results of a request still in flight
        // from reaching this fragment.
        presenter.clearListener();
        super.onDestroy();
    }

    @Override
    public ItemChoiceHelper.ChoiceMode getDefaultChoiceMode() {
        // Single choice mode; onComplete uses only the first selected album in any case.
        return ItemChoiceHelper.ChoiceMode.SINGLE;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleViewHelper.ofFragment(this)
                .bindTitleView(view, R.id.layout_titleview)
                .setClickListener(this::onTitleItemClick);
    }

    private boolean onTitleItemClick(TitleView.ItemType itemType) {
        // Back and close both finish the host activity without setting a result; other title items
        // return false and are not handled here.
        switch (itemType) {
            case BACK:
            case CLOSE:
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return true;
            default:
                return false;
        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.my_album_choice_list_fragment;
    }

    @Override
    public void showActionButtons() {
        super.showActionButtons();
        if (getDataCount() > 0) {
            getListContainer().setActionButtonsAlwaysOnTop(true);
            getListContainer().setActionButtonGroupVisible(getActionButtonGroup(), false);
        }
    }

    @Override
    protected MyAlbumChoiceListAdapter createAdapter() {
        return new MyAlbumChoiceListAdapter(getContext(), this);
    }

    @Override
    protected ActionButtonType.Group getActionButtonGroup() {
        return ActionButtonType.Group.GROUP_COMPLETE;
    }

    @Override
    public List<MyAlbum> extractItems(MyAlbumsResponse response, AbsRecyclerViewListFragment.RequestType requestType) {
        return response.getAlbumsResult().getMyAlbums();
    }

    @Override
    public int getTotalCount(MyAlbumsResponse response) {
        return response.getAlbumsResult().getMyAlbumTotalCount();
    }

    @Override
    protected List<BaseRequestTemplate> createRequests(AbsRecyclerViewListFragment.RequestType requestType, MyMusicApiParameter requestParameter) {
        // The request type is ignored, so initial and later loads build the same single album
        // request from the current parameter.
        MyAlbumsRequest request = new MyAlbumsRequest(this, RestfulApiType.MY_MUSIC, MyAlbumApi.class, requestParameter);
        return createRequestList(request);
    }

    protected boolean hasItems(EmptyViewBuilder emptyViewBuilder) {
        // True only for a non-null builder that reports a nonzero item count.
        return emptyViewBuilder != null && emptyViewBuilder.getItemCount() != 0;
    }


    @Override
    protected void handleResponse(AbsRecyclerViewListFragment.RequestType requestType, MyMusicApiParameter parameter, MyAlbumsResponse response) {
        // The base class stores the response first, so getDataCount already reflects it when
        // deciding whether to preselect.
        super.handleResponse(requestType, parameter, response);
        if (getDataCount() > 0) {
            selectFirstItem();
        }
    }

    private void selectFirstItem() {
        ListRecyclerViewContainer container = getListContainer();
        if (container != null && container.getItemChoiceHelper() != null) {
            // Preselecting position 0 means onComplete finds a selection even if the user taps
            // nothing.
            container.getItemChoiceHelper().setItemChecked(0, true, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9991 is the request code used in onCreateAlbumClick; after a successful create, the list
        // reloads from the start. The base implementation is not called.
        if (requestCode == 9991 && resultCode == Activity.RESULT_OK) {
            requestData(AbsRecyclerViewListFragment.RequestType.INIT);
        }
    }

    @Override
    public void onCreateAlbumClick() {
        // Example: with 100 albums already, the limit toast shows and no popup opens; at 99 the
        // popup opens.
        if (getTotalCount() >= 100) {
            ToastUtils.showResToast(R.string.popup_make_mylist_maxlimit);
            return;
        }
        Intent intent = new Intent(getActivity(), MyAlbumPopupActivity.class);
        startActivityForResult(intent, 9991);
    }

    @Override
    public void onAlbumSelected(MyAlbum album) {

    }

    @Override
    public void onAlbumDeleted(MyAlbum album) {

    }

    @Override
    public void onItemBound(RecyclerView.ViewHolder viewHolder) {

    }

    private void addAlbum(@NonNull List<MyAlbum> myAlbums) {
        // Action 1 needs track ids in the arguments; with none, nothing is sent and the screen
        // stays open.
        String trackIds = MyAlbumIntentHelper.getTrackIds(getArguments());
        if (TextUtils.isEmpty(trackIds)) {
            return;
        }

        // Only the first selected album is used; the outcome arrives in onTracksAdded.
        presenter.addTracks(myAlbums.get(0), trackIds);
    }

    private void moveAlbum(@NonNull List<MyAlbum> myAlbums) {
        // Moving uses track sequence values instead of ids, plus the source album id.
        String trackSeqs = MyAlbumIntentHelper.getTrackSeqs(getArguments());
        if (TextUtils.isEmpty(trackSeqs)) {
            return;
        }
        // The source album id is written into the list's own parameter object, so it also stays on
        // that object for later list requests.
        getParameter().setFromMyAlbumId(MyAlbumIntentHelper.getAlbumId(getArguments()));
        presenter.moveTracks(myAlbums.get(0), trackSeqs, (RestApiParams) getParameter());
    }

    @Override
    public void onComplete() {
        // Any type other than 1 or 2 does nothing.
        int type = MyAlbumIntentHelper.getActionType(getArguments());
        List<MyAlbum> albums = getSelectedItems();
        // No selection, as when the list is empty, ends here without any feedback.
        if (null == albums || albums.size() == 0) {
            return;
        }

        // 1: add tracks to the chosen album, 2: move tracks into it
        switch (type) {
            case 1:
                addAlbum(albums);
                break;
            case 2:
                moveAlbum(albums);
                break;
        }
    }

    public void finishWithResult() {
        Activity activity = getActivity();
        // Skips when detached or already finishing, so a late callback cannot set the result or
        // finish a second time.
        if (null == activity || activity.isFinishing()) {
            return;
        }

        // An empty intent with RESULT_OK tells the caller only that the change succeeded.
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }

    @Override
    public void onTracksAdded(MyAlbum album, MyAlbumTrackResult result) {
        String notice = "";
        // Zero saved tracks: the duplicate message shows and the screen stays open for another
        // choice.
        if (result.getSavedTrackCount() == 0) {
            notice = getString(R.string.popup_add_duplicate_mylist);
            ToastUtils.showToast(notice);

            return;
        }

        if (result.getDuplicatedTrackCount() > 0) {
            // Example: 5 tracks sent, 2 already present, 3 saved: the deduplication message with 3
            // is shown instead of the message naming the album.
            notice = getString(R.string.popup_add_deduplication_mylist, result.getSavedTrackCount());
        } else {
            notice = getString(R.string.popup_add_mylist, album.getTitle(), result.getSavedTrackCount());
        }

        ToastUtils.showToast(notice);
        finishWithResult();
    }

    @Override
    public void onTracksMoved(MyAlbum album, MyAlbumTrackResult result) {
        String notice = "";
        if (result.getSavedTrackCount() == 0) {
            // A move that saved nothing reuses the add-duplicate message.
            notice = getString(R.string.popup_add_duplicate_mylist);
            ToastUtils.showToast(notice);

            return;
        }

        if (result.getDuplicatedTrackCount() > 0) {
            // Same choice as in onTracksAdded, but with the move variants of the two messages.
            notice = getString(R.string.popup_move_deduplication_mylist, result.getSavedTrackCount());
        } else {
            notice = getString(R.string.popup_move_mylist, album.getTitle(), result.getSavedTrackCount());
        }
        ToastUtils.showToast(notice);

        finishWithResult();
    }

    @Override
    public void onRequestFailed() {
        // A failure only shows a toast; the screen stays open, so the user can confirm again.
        ToastUtils.showResToast(R.string.error_cause_internal_server_error);
    }

    @Override
    public void onRequestStart() {
        // Brackets the controller's add or move request with a progress view that onRequestEnd
        // dismisses.
        ProgressControllers.showAnimated(getProgressView(), getActivity(), true);
    }

    @Override
    public void onRequestEnd() {
        ProgressControllers.dismiss(getProgressView());
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_my_album_choice_list_fragment);
    }

    /**
     * Wraps one getMyAlbums call so the base list fragment can run it like its other requests.
     */
    static class MyAlbumsRequest extends ServiceRequest<MyAlbumsResponse, MyAlbumApi> {
    	final MyAlbumChoiceListFragment fragment;
    	final MyMusicApiParameter requestParameter;

    	MyAlbumsRequest( MyAlbumChoiceListFragment fragment, ApiEndpointType apiType, Class apiClass, MyMusicApiParameter parameter) {
    		super(apiType, apiClass);

    		this.fragment = fragment;
    		this.requestParameter = parameter;
    	}

    	@Override
    	protected void requestWith(MyAlbumApi musicApi, RequestResultHandler handler) {
    		// RetrofitCallback passes the asynchronous result to the handler that the request
    		// template supplies.
    		musicApi.getMyAlbums(requestParameter).enqueue(new RetrofitCallback(handler));
    	}

    }
}
