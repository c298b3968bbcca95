/*
 * Drives the My tab's load rounds and pushes their results to the attached view. requestItems
 * starts a round with a millisecond timestamp as requestId, may first ask for the like summary,
 * then queues a batch of per-type requests in MyTabRequestQueue. setRequestId, when given the
 * current id, starts the next queued request, and finishRequest ends the round once nothing is
 * left. Lists arriving in onItemsLoaded are compared with the stored copy and kept in itemLists by
 * type id, while lists from an older requestId are dropped. requestState blocks a new round while
 * one is starting or running. A round that set needsReload saves itemLists through MyTabCache when
 * it finishes, and attachView reads that cache back to show tabs early.
 */
package com.nhn.android.music.home.my;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.SparseArrayCompat;
import android.util.SparseIntArray;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.tracking.SpLogManager;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.NetworkStater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyTabPresenter implements MyTabViewCallback {
    private static final String TAG = "MyTabPresenter";

    /**
     * Outcome of comparing an incoming list with the stored one; applyItemState uses it to decide
     * whether the list replaces the stored copy.
     */
    enum StoredItemState {
        NEW,
        EXISTS,
        CHANGED,
        DELETED
    }

    // View
    private MyTabView view;

    // Broadcast
    private BroadcastReceiver forceRequestReceiver = new MyTabForceRequestReceiver(this);
    private LocalBroadcastManager localBroadcastManager;

    // Data
    private MyTabRequestQueue requestQueue = new MyTabRequestQueue();
    /**
     * Types that produced any result this round, stored or not; setTabTypes hands it to
     * extractTypes to pick which tabs to show.
     */
    private Set<MyTabItemType> changedTypes = new HashSet<MyTabItemType>();
    /**
     * Latest accepted list per type, keyed by MyTabItemType.getId(); reset() clears it and
     * fetchItems saves it.
     */
    private SparseArrayCompat<MyTabItemList> itemLists = new SparseArrayCompat<MyTabItemList>();
    /**
     * Last count seen per count-type key, so getTabTypes reports only types whose count moved.
     */
    private SparseIntArray lastCounts = new SparseIntArray();
    private MyTabCache itemCache = new MyTabCache();

    // Request
    private RequestState requestState = RequestState.PENDING;
    /**
     * Id of the round whose requests are queued; set only when executeRequests has something to
     * queue, and 0 after reset.
     */
    private long requestId;
    /**
     * New lists with at least one valid item this round. While it is zero, setLoadingState(false,
     * ...) does not hide loading and setRefreshState never turns edit mode on.
     */
    private int newItemCount;
    /**
     * Set once a round takes the like path; nothing in this class sets it back to false, including
     * reset().
     */
    private boolean likeRequested;
    /**
     * Tab types of the running round; getPageNumber returns positions in this array.
     */
    private MyTabItemType[] currentTypes;

    /**
     * Package-visible so MyTabLikeRequestCallback can write both; likeResponse is cleared when a
     * round finishes.
     */
    MyTabLikeResponse likeResponse;
    boolean needsReload;

    public MyTabPresenter() {
        localBroadcastManager = LocalBroadcastManager.getInstance(MusicApplication.getAppContext());
        resetState();
    }

    public void attachView(MyTabView view) {
        this.view = view;
        // Registered here and removed in detachView, so force-refresh broadcasts only act while a
        // view is attached.
        registerForceRequestReceiver();
        loadCachedItems();
    }

    public void detachView() {
        this.view = null;
        unregisterForceRequestReceiver();
    }

    public boolean isAttached() {
        return this.view != null;
    }

    public boolean isLikeRequested() {
        return likeRequested;
    }

    private long getCurrentTime() {
        return System.currentTimeMillis();
    }

    // Request & Receiver

    private void registerForceRequestReceiver() {
        localBroadcastManager.registerReceiver(forceRequestReceiver, new IntentFilter("com.nhn.android.music.home.my.FORCE_REQUEST"));
    }

    private void unregisterForceRequestReceiver() {
        localBroadcastManager.unregisterReceiver(forceRequestReceiver);
    }

    // Item Cache

    private void loadCachedItems() {
        // Cached tabs are shown only when logged in, connected and the player is not yet ready;
        // otherwise nothing is shown from the cache.
        if (!LogInHelper.getInstance().isLoggedIn() || !NetworkStater.getInstance().isNetworkConnected()) {
            return;
        }

        if (MusicApplication.isPlayerReady()) {
            return;
        }

        try {
            SparseArrayCompat<MyTabItemList> cache = itemCache.load();
            if (cache != null && cache.size() > 0) {
                view.showTabs(cache);
            }
        } catch (Exception e) {
            Logger2.error(TAG, e.getLocalizedMessage());
        }
    }

    private void fetchItems() {
        try {
            if (!LogInHelper.getInstance().isLoggedIn()) {
                return;
            }

            // The callback releases the cache whatever the success flag says.
            itemCache.save(itemLists, success -> saveItems(success));

        } catch (Exception e) {
            Logger2.error(TAG, e.getLocalizedMessage());
        }
    }

    private void saveItems(boolean success) {
        itemCache.release();
    }

    private boolean isViewReady() {
        // Ready means attached and still empty. Only then does requestItems take the like path;
        // otherwise requests are created with isLocalRequested true.
        return view != null && view.isEmpty();
    }

    // Request

    private MyTabItemType[] getTypesToRequest() {
        boolean isLoggedIn = LogInHelper.getInstance().isLoggedIn();
        boolean isNetworkConnected = NetworkStater.getInstance().isNetworkConnected();
        // The ONLINE group needs both login and network; if either is missing, the OFFLINE group
        // is used.
        return isLoggedIn && isNetworkConnected
                ? MyTabItemTypeGroups.ONLINE
                : MyTabItemTypeGroups.OFFLINE;
    }

    public final boolean isRequestRunning() {
        return RequestState.isRunning(requestState);
    }

    public final void refresh() {
        refreshAll(true);
    }

    public final void refreshAll(boolean isPullToRefresh) {
        // Only PENDING or FINISHED pass, so a refresh during a starting or running round is
        // dropped, not deferred.
        if (!RequestState.canExecuteRequests(requestState)) {
            return;
        }

        // reset() forces the state back to PENDING, so the round below starts as STARTING, not
        // RESTARTING.
        reset();

        if (isPullToRefresh) {
            showLoading();
        }

        requestItems();
    }

    public final void requestItems() {
        if (!RequestState.canExecuteRequests(requestState)) {
            return;
        }

        MyTabItemType[] tabTypes = getTypesToRequest();
        if (MyTabItemType.isEmpty(tabTypes)) {
            finishRequest();
            return;
        }

        // The start time in milliseconds becomes the round id. Results carrying any other id are
        // ignored by applyItemState and setRequestId.
        final long requestId = getCurrentTime();

        // From PENDING this moves to STARTING, and from FINISHED to RESTARTING. The difference
        // decides in executeRequests whether every type or only itemTypes is queued.
        startRequest();

        if (!isViewReady()) {
            // When reached from refreshAll the state is STARTING, so executeRequests queues all of
            // tabTypes and PRIORITY does no filtering.
            executeRequests(requestId, tabTypes, true, MyTabItemTypeGroups.PRIORITY);

        } else {
            likeRequested = true;

            // The summary request goes first, and its callback resumes the round through
            // executeRequests; until then the state stays STARTING or RESTARTING.
            if (MyTabItemTypeArrays.containsAny(MyTabItemTypeGroups.LIKE_SUMMARY, tabTypes)) {
                MyTabRequestHelper.requestMyTabLikes(MyTabPresenter.this,
                        new MyTabLikeRequestCallback(MyTabPresenter.this, requestId, tabTypes));

            } else if (MyTabItemTypeArrays.containsAny(MyTabItemTypeGroups.LIKES, tabTypes)) {
                // Without a summary, the LIKES path flags the save at round end and shows the
                // loading state right away.
                needsReload = true;
                setEmptyState(true);
                executeRequests(requestId, tabTypes, false, MyTabItemTypeGroups.LIKES);

            } else {
                executeRequests(requestId, tabTypes, false, MyTabItemTypeGroups.LIKES);
            }
        }
    }

    void executeRequests(long requestId, MyTabItemType[] tabTypes, boolean isLocalRequested,
            MyTabItemType... itemTypes) {

        // Before execution (PENDING or STARTING), every tab type is queued. After that, only what
        // MyTabItemTypeArrays.extractTypes selects from a copy of tabTypes using itemTypes is
        // queued.
        MyTabItemType[] executedTypes =
                RequestState.isBeforeExecution(requestState)
                        ? tabTypes
                        : MyTabItemTypeArrays.extractTypes(new ArrayList<MyTabItemType>(Arrays.asList(tabTypes)), itemTypes);

        if (Logger2.isEnabled()) {
            Logger2.debug(TAG, "executeRequests:" + Arrays.toString(executedTypes));
        }

        requestQueue.addRequests(MyTabRequestHelper.createRequests(requestId, 1, isLocalRequested, MyTabPresenter.this, executedTypes));

        // Checked before the state moves to RUNNING below, so the view is cleared only while the
        // round is still PENDING or STARTING.
        if (RequestState.isBeforeExecution(requestState) && view != null) {
            view.showEmpty();
        }

        // The round's id and tab types are recorded only when something was queued; an empty batch
        // ends the round instead.
        if (requestQueue.hasPendingRequests()) {
            this.requestId = requestId;
            this.currentTypes = tabTypes;

            setRequestState(RequestState.RUNNING);
            // Starts only the head of the queue; the rest wait for setRequestId.
            requestQueue.startIfReady();

        } else {
            finishRequest();
        }
    }

    // Loading

    private void showLoading() {
        if (view != null) {
            view.showError();
        }
    }

    private void hideLoading() {
        if (view != null) {
            view.hideError();
        }
    }

    // Actions

    public final void handleItemAction(MyTabItemType type, MyTabItem tabItems, int layoutTypeId) {
        // Only these three types have an action; any other type is ignored.
        switch (type) {
            case MY_ALBUM:
                MyTabRequestHelper.loadItemTracks(MyTabPresenter.this, type, tabItems);
                return;
            case SAVED_MUSIC:
                MyTabRequestHelper.downloadTracks(MyTabPresenter.this, type, layoutTypeId);
                return;
            case RECENTLY_PLAYED_MUSIC:
                MyTabRequestHelper.addItemTracks(MyTabPresenter.this, type, tabItems, layoutTypeId);
                return;
        }
    }

    // States

    private void setRequestState(RequestState requestState) {
        // STARTING and RUNNING apply only from the listed states. From FINISHED they become
        // RESTARTING and RERUNNING, and from any other state nothing changes, e.g. RUNNING asked
        // while RESTARTING leaves RESTARTING. Every other target is set as given.
        switch (requestState) {
            case STARTING:
                switch (this.requestState) {
                    case PENDING:
                        this.requestState = requestState;
                        break;
                    case FINISHED:
                        this.requestState = RequestState.RESTARTING;
                        break;
                }
                break;
            case RUNNING:
                switch (this.requestState) {
                    case PENDING:
                    case STARTING:
                        this.requestState = requestState;
                        break;
                    case FINISHED:
                        this.requestState = RequestState.RERUNNING;
                        break;
                }
                break;
            default:
                this.requestState = requestState;
                break;
        }
        Logger2.debug(TAG, "setRequestState:" + requestState + "->" + this.requestState);
    }

    private void applyItemState(StoredItemState storedState, MyTabItemList itemList) {
        // Lists from an older round are dropped, so late responses cannot overwrite the current
        // data.
        if (itemList.getRequestId() != requestId) {
            return;
        }

        switch (storedState) {
            case NEW:
            case CHANGED:
            case DELETED:
                Logger2.debug(TAG, "updateItem:"
                        + itemList.getItemType()
                        + "," + itemList.getItemType().getId()
                        + "," + itemList.getOrder());

                // A new, changed or emptied list replaces the stored copy with a fresh create
                // date.
                itemList.setCreateDate(System.currentTimeMillis());
                itemLists.put(itemList.getItemType().getId(), itemList);

                changedTypes.add(itemList.getItemType());

                // Only first-time lists with valid items raise newItemCount; e.g. a NEW list with
                // 0 valid items adds nothing.
                if (storedState == StoredItemState.NEW) {
                    newItemCount += itemList.getValidItemSize() > 0 ? 1 : 0;
                }
                break;
            // An unchanged list is not stored again, but it still counts as a type with results
            // for setTabTypes.
            case EXISTS:
                changedTypes.add(itemList.getItemType());
                break;
        }
    }

    // Listener

    private StoredItemState getStoredItemState(MyTabItemList newItemList) {
        MyTabItemList storedItemList = itemLists.get(newItemList.getItemType().getId());
        // Any type with no stored list is NEW; a stored one starts as EXISTS and may be refined
        // below.
        StoredItemState storedItemState = storedItemList == null
                ? StoredItemState.NEW
                : StoredItemState.EXISTS;

        switch (storedItemState) {
            case NEW:
                break;
            case EXISTS:
                // Checked before isChanged, so a stored list with 3 items followed by a response
                // with total count 0 is DELETED, even if isChanged would also hold.
                if (storedItemList.getItemSize() > 0 && newItemList.getTotalCount() == 0) {
                    storedItemState = StoredItemState.DELETED;

                } else if (storedItemList.isChanged(newItemList)) {
                    storedItemState = StoredItemState.CHANGED;
                }
                break;
        }

        return storedItemState;
    }

    @Override
    public void onItemsLoaded(MyTabItemList itemList) {
        if (itemList == null) {
            return;
        }

        StoredItemState storedState = getStoredItemState(itemList);
        applyItemState(storedState, itemList);
    }

    @Override
    public MyTabItemType[] getTabTypes(SparseIntArray counts) {
        Set<MyTabItemType> set = new HashSet<MyTabItemType>();
        for (int i = 0; i < counts.size(); i++) {
            int type = counts.keyAt(i);

            // The -1 default makes a key seen for the first time count as changed, e.g. a first
            // count of 0 differs from -1.
            int lastCount = lastCounts.get(type, -1);
            int newCount = counts.get(type);
            if (lastCount != newCount) {
                MyTabCountType countType = MyTabCountType.find(type);
                // Keys that MyTabCountType.find does not know are skipped, but they are still
                // recorded below.
                if (countType != null) {
                    set.add(countType.getItemType());
                }
            }

            // Stored for every key, changed or not, so the next call compares against this one.
            lastCounts.put(type, newCount);
        }

        // The HashSet merges keys that map to the same item type; the returned order is not
        // defined.
        return set.toArray(new MyTabItemType[0]);
    }

    @Override
    public void setRequestId(long requestId) {
        // A stale id never starts queued requests; it only closes the round when the queue is
        // already empty.
        if (this.requestId != requestId) {
            if (!requestQueue.hasPendingRequests()) {
                finishRequest();
            }
            return;
        }
        // For the current id the next queued request starts; when startIfReady finds none, the
        // round finishes.
        if (!requestQueue.startIfReady()) {
            finishRequest();
        }
    }

    private void startRequest() {
        setRequestState(RequestState.STARTING);
        // Cleared per round, so only paths taken in this round ask finishRequest to save.
        needsReload = false;
        SpLogManager.getInstance().didLoadDataWithUrl(ServerApiHelper.getInstance().getUrlString(MusicApiType.MY_LIKE_SUMMARY));
    }

    private void finishRequest() {
        this.likeResponse = null;
        hideLoading();
        setRequestState(RequestState.FINISHED);
        // The state is already FINISHED here, so a refresh triggered during the save is accepted.
        if (needsReload) {
            fetchItems();
        }
        SpLogManager.getInstance().didLoadDataWithUrl(ServerApiHelper.getInstance().getUrlString(MusicApiType.MY_LIKE_SUMMARY));
    }

    @Override
    public void setTabTypes(MyTabItemType... tabTypes) {
        if (view == null) {
            return;
        }

        MyTabItemType[] extractedTypes = MyTabItemTypeArrays.extractTypes(changedTypes, tabTypes);
        if (extractedTypes == null) {
            return;
        }

        SparseArrayCompat<MyTabItemList> lists = MyTabItemListUtils.selectLists(itemLists, extractedTypes);
        view.showTabs(lists);
    }

    private boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void setEmptyState(boolean isShown) {
        setLoadingState(isShown, false);
    }

    @Override
    public void setLoadingState(boolean isShown, boolean animated) {
        if (!isViewAttached()) {
            return;
        }

        if (isShown) {
            view.setLoading(true, animated);
            view.setEditMode(false);
        }

        // Loading is hidden only after the round stored at least one new non-empty list; with
        // newItemCount 0, a call with false does nothing.
        if (!isShown && newItemCount > 0) {
            view.setLoadingVisible(false);
            view.setRefreshing(false);
        }
    }

    @Override
    public void setRefreshState(boolean refreshing) {
        if (!isViewAttached()) {
            return;
        }

        // Edit mode turns on only during a RUNNING round (not RERUNNING) with new items; turning
        // refresh off always turns it off.
        if (refreshing && RequestState.isRunning(requestState) && newItemCount > 0) {
            view.setEditMode(true);
        }

        if (!refreshing) {
            view.setEditMode(false);
        }
    }

    @Override
    public void addItems(MyTabItemType type, MyTabItem tabItem, List<Track> tracks, int trackIndex) {
        // Maps the item type to a play-list source. MY_ALBUM uses the item's numeric id and its
        // title with a MY_ prefix, and any other type passes null.
        PlayListManager.listenPlayList(MyTabItemType.MY_ALBUM == type
                ? PlayListSource.create("ML", tabItem.getNumericId(), "MY_" + tabItem.getTitle())
                : MyTabItemType.RECENTLY_PLAYED_MUSIC == type
                ? PlayListSource.create("GROUP_RECENTLY_PLAY", "\ucd5c\uadfc \uc7ac\uc0dd\ud55c \uc74c\uc545")
                : MyTabItemType.SAVED_MUSIC == type
                ? PlayListSource.create("GROUP_SAVED_MUSIC", "\ub2e4\uc6b4\ub85c\ub4dc\ud55c \uc74c\uc545") : null,
                tracks, trackIndex, null, null);
    }

    @Override
    public int getPageNumber(MyTabItemType type, int defaultValue) {
        // Before a round records its types, or after reset, the caller's default is returned.
        if (currentTypes == null) {
            return defaultValue;
        }

        // Returns the first index of type in the round's tab types, e.g. 2 for the third type.
        for (int i = 0; i < currentTypes.length; i++) {
            if (currentTypes[i] == type) {
                return i;
            }
        }
        return defaultValue;
    }

    private void resetState() {
        // Only request bookkeeping is reset here; needsReload and likeRequested keep their values.
        setRequestState(RequestState.PENDING);
        this.requestId = 0;
        this.newItemCount = 0;
        this.likeResponse = null;
        this.currentTypes = null;
    }

    public void reset() {
        resetState();
        itemLists.clear();
        lastCounts.clear();
        changedTypes.clear();
        // Dropping queued requests keeps an old round's requests from starting after reset.
        requestQueue.clearRequests();
        if (view != null) {
            view.refresh();
        }
    }
}
