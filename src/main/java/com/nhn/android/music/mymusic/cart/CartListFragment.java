/*
 * Shows the user's track cart in three tabs ("MR", "MP3_TICKET", "MP3_EACH"), lets the user select
 * or delete tracks, and runs the download flow for the selected ones. Picking a tab sets the
 * router's type, fetches that tab's rights info, and only then loads the list, whose items come
 * from the CartManager singleton. A download runs through a fixed chain: startDownload, the tab's
 * savability check, storage, network, the device check, then processCartDownload, which branches
 * per tab to a save-inventory or purchase step and finally hands Track objects to
 * MusicDownloadService. The router type, the shared CartManager state and the
 * additionalPurchase/additionalCount pair carry state between these steps.
 */
package com.nhn.android.music.mymusic.cart;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.BusProvider;
import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.parser.MusicCartDownloadRightInfoResponse;
import com.nhn.android.music.api.parser.MusicCartSaveInventoryResponse;
import com.nhn.android.music.api.parser.MusicCartTabResponse;
import com.nhn.android.music.api.rest.params.PagingParameter;
import com.nhn.android.music.api.type.CartApiType;
import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.api.type.WebViewApiType;
import com.nhn.android.music.controller.Job;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LoginStateListener;
import com.nhn.android.music.controller.MusicDownloadService;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.entry.CartTrack;
import com.nhn.android.music.model.entry.Device;
import com.nhn.android.music.model.entry.DownloadSaveInventory;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.NaverDialog;
import com.nhn.android.music.model.entry.Right;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.TrackContainer;
import com.nhn.android.music.mymusic.cart.request.CartApi;
import com.nhn.android.music.mymusic.cart.request.CartProviderRegistry;
import com.nhn.android.music.mymusic.cart.request.CartRequestRouter;
import com.nhn.android.music.mymusic.purchase.PurchaseRentListHolderFragment;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.ResponseListener;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.request.template.callback.RequestListener;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.settings.Response.DeviceInfoResponse;
import com.nhn.android.music.settings.SettingDeviceRegistActivity;
import com.nhn.android.music.settings.api.DeviceApi;
import com.nhn.android.music.utils.AdjustPaddingLayoutInflater;
import com.nhn.android.music.utils.CollectionUtils;
import com.nhn.android.music.utils.DialogHelper;
import com.nhn.android.music.utils.FileUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment;
import com.nhn.android.music.view.activities.AbsRecyclerViewListFragment.RequestType;
import com.nhn.android.music.view.activities.HelperWebView;
import com.nhn.android.music.view.activities.TicketInfoActivity;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhn.android.music.view.component.EmptyHeaderView;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.EmptyViewContainer;
import com.nhn.android.music.view.component.HeaderGroupWithLayoutOverride;
import com.nhn.android.music.view.component.HeaderRegistry;
import com.nhn.android.music.view.component.SelectionHeaderAdapter;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.ActionButtonType;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.DefaultListFragment;
import com.nhn.android.music.view.component.list.ItemChoiceHelper;
import com.nhn.android.music.view.component.list.ListRecyclerViewContainer;
import com.nhn.android.music.view.component.list.SelectionMode;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;
import com.nhn.android.music.view.component.tab.TabContainer;
import com.nhn.android.music.view.component.tab.TabSelectionListener;
import com.nhn.android.music.view.component.tab.TabSpec;
import com.nhn.android.music.view.listener.BackKeyHandler;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements CartItemView, CartActionListener and BackKeyHandler on top of the shared list
 * fragment. Every switch on cartRouter.getType() matches the same three tag strings, and an
 * unknown type falls through without action.
 */
public class CartListFragment extends DefaultListFragment implements CartItemView,
		CartActionListener, BackKeyHandler {
	private static final String TAG = "CartListFragment";

	/**
	 * Holds the current tab type, set in onTabSelected. It builds both the rights-info and the
	 * track-list request templates for that type. Its providers are released in onDestroy.
	 */
	CartRequestRouter cartRouter;
	/**
	 * Shared singleton that holds the cart tracks, their selection and the rights counters that
	 * every savability check reads.
	 */
	CartManager cartManager;

	TabContainer tabContainer;

	private CartTabInfoLayout cartTabInfoLayout;

	private EmptyViewContainer emptyViewContainer;
    /**
     * The one parameter object handed out by createParameter for every list request.
     * prepareParameter overwrites its track ids with the whole cart, and
     * requestMp3DownloadTrackList overwrites them with the ids to download.
     */
    CartParameter cartParameter;
	/**
	 * Set only by the buy button of the shortage dialog. It switches requestMp3TicketDownload,
	 * requestMp3DownloadTrackList and requestMp3Download to their limited variants. startDownload
	 * and the download-completion job reset it.
	 */
	boolean additionalPurchase = false;
	// number of tracks requested when buying only as many as the remaining tickets allow
	int additionalCount = 0;
    private ContentNavigator contentNavigator;
	private LoginStateListener loginStateListener;

	/**
	 * The listener is registered in onCreate and removed in onDestroy. A login re-fetches the
	 * rights info for the current tab, and that reloads the list. A logout does nothing.
	 */
	public CartListFragment() {
		loginStateListener = isLoggedIn -> {
			if (isLoggedIn) {
				requestRefreshRightInfo();
			}
		};
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement ContentNavigator, or this cast throws
		// ClassCastException. onDetach clears the reference again.
		contentNavigator = (ContentNavigator) context;
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Created here so that the tab listener wired in setupContainer and the cleanup in
        // onDestroy find a router to use.
        cartRouter = new CartRequestRouter(CartProviderRegistry.create());
        cartManager = CartManager.getInstance();
        cartParameter = CartParameter.newInstance();

		// Both registrations are undone in onDestroy. The bus registration is what delivers
		// CartPlaceholder events to onRequestSubtractionEvent.
		LogInHelper.getInstance().addLoginStateListener(loginStateListener);
		BusProvider.getInstance().register(this);
	}

	@Override
	protected void setupContainer(View view) {
		super.setupContainer(view);

		cartTabInfoLayout = (CartTabInfoLayout) view.findViewById(R.id.cart_tab_info);
        cartTabInfoLayout.setOnCartTabInfoClickListener(this);

		tabContainer = (TabContainer) view.findViewById(R.id.tab_container);
		tabContainer.setTabSelectedListener(new TabSelectionListener() {
			@Override
			public void onTabVisibilityChanged(boolean visible, String tabTag) {
				// A visibility change for the tab that is already current is ignored, so no tab
				// switch and no repeated click log happen.
				if (TextUtils.equals(tabContainer.getCurrentTabTag(), tabTag)) {
					return;
				}

				tabContainer.setCurrentTab(tabTag);

				// An empty resolved id means the tag is unknown, so no click log is sent. The
				// switch below only picks the log code for each tab.
				String viewId = CartTabType.resolveTabType(tabTag);
				if (TextUtils.isEmpty(viewId)) {
					return;
				}

				switch(viewId) {
					case "MR":
						NClickSender.getInstance().requestClick("crt.savt");
						break;
					case "MP3_EACH":
						NClickSender.getInstance().requestClick("crt.eacht");
						break;
					case "MP3_TICKET":
						NClickSender.getInstance().requestClick("crt.mp3passt");
						break;
					default:
						break;
				}
			}

			@Override
			public void onTabSelected(String tag) {
				// The type is set before the rights refresh because rightInfoTemplate is built
				// from the router's current type. The refresh then loads the list through
				// requestData(INIT).
				cartRouter.setType(CartTabType.resolveTabType(tag));
				requestRefreshRightInfo();
			}
		});

		// Three tabs, each with weight 1/3, in the order rent, MP3 ticket, MP3 single. commitTabs
		// runs once after all three are added.
		tabContainer.addTab(createTabSpec("MR", R.string.tab_title_cart_rent), createTabLayoutParams(3));
		tabContainer.addTab(createTabSpec("MP3_TICKET", R.string.tab_title_cart_mp3), createTabLayoutParams(3));
		tabContainer.addTab(createTabSpec("MP3_EACH", R.string.tab_title_cart_mp3_single), createTabLayoutParams(3));
		tabContainer.commitTabs();

		emptyViewContainer = (EmptyViewContainer) view.findViewById(R.id.error_view);

		view.findViewById(R.id.purchase_list_btn).setOnClickListener(this::onPurchaseListClick);

        // Counters are reset and every track is deselected each time the container is set up, so a
        // rebuilt view starts with no selection.
        cartManager.resetCounts();
		cartManager.selectAll(false);
	}

	private void onPurchaseListClick(View view) {
        if(contentNavigator!=null) {
            contentNavigator.showFragment(PurchaseRentListHolderFragment.class);
        }
	}

	@Override
	public ItemChoiceHelper.ChoiceMode getDefaultChoiceMode() {
		return ItemChoiceHelper.ChoiceMode.MULTIPLE;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// A tab id passed in the arguments picks the tab directly. Otherwise the server is asked
		// for the default tab. No list request is made here, because shouldLoadOnCreate returns
		// false.
		String ticketId = CartTabArguments.getTabIdFromArgs(getArguments());
		if (TextUtils.isEmpty(ticketId)) {
			requestDefaultTab();
		} else if (tabContainer != null) {
			tabContainer.setCurrentTab(ticketId);
		}
	}

	@Override
	public void onDestroy() {
        // Releases the router's providers and removes both onCreate registrations, so the shared
        // singletons stop referring to this fragment.
        cartRouter.clearProviders();
		LogInHelper.getInstance().removeLoginStateListener(loginStateListener);
		BusProvider.getInstance().unregister(this);
		super.onDestroy();
	}

    @Override
    public void onDetach() {
        super.onDetach();

        // With the navigator cleared, onPurchaseListClick does nothing after detach.
        contentNavigator = null;
    }

    @Override
	protected void setEmptyView() {
        // The bottom margin uses the mini player control panel height dimension.
        showEmptyView(new EmptyViewBuilder()
                        .setImageResId(R.drawable.empty_song_b)
                        .setTitleResId(R.string.alert_no_cart_tracklist)
                        .setSubtitleResId(R.string.alert_no_cart_tracklist_sub)
                        .setBottomMargin(ResourceUtils.getDimensionPixelSize(R.dimen.mini_player_ctrl_panel_height_exclude_seekbar))
        );
	}

	/**
	 * Shows the list-failed empty view. showErrorState below shows the server-failed variant. Both
	 * do nothing if the error view was not found in the layout.
	 */
	protected void showNetworkErrorView() {
		if (emptyViewContainer != null) {
			emptyViewContainer.setEmptyView(EmptyViewBuilder.forListFailed());
			emptyViewContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showErrorState() {
		if (emptyViewContainer != null) {
			emptyViewContainer.setEmptyView(EmptyViewBuilder.forServerFailed());
			emptyViewContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public String getCartTabId() {
		// Returns null only before onCreate has built the router.
		return cartRouter != null ? cartRouter.getType() : null;
	}

	@com.squareup.otto.Subscribe
	public void onRequestSubtractionEvent(CartPlaceholder event) {
		processCartDownload();
	}

	@Override
	public PagingParameter createParameter() {
		// Always returns the same instance, so paging state and track ids persist across requests.
		return cartParameter;
	}

	@Override
	protected HeaderRegistry createRegistry(Context context) {
		HeaderRegistry registry = new HeaderRegistry();
		// Headers are keyed by SelectionMode ordinals. handleResponse looks up the SELECTION
		// header with the same key.
		registry.addHeader(SelectionMode.NONE.ordinal(), new EmptyHeaderView(context));
		registry.addHeader(SelectionMode.SELECTION.ordinal(), new HeaderGroupWithLayoutOverride(context) {
			@Override
			protected @LayoutRes int getLayoutRes() {
				return R.layout.view_common_default_list_choice_cart_header;
			}
		});
		registry.setOnHeaderClickListener((SelectionHeaderAdapter adapter, View view, int viewId) -> onHeaderClick(adapter, view, viewId));
		return registry;
	}

	private void onHeaderClick(SelectionHeaderAdapter adapter, View view, int viewId) {
		switch (viewId) {
			// Only the all-check button is handled. Other header clicks are ignored.
			case R.id.all_check_btn:
				toggleAllItems(adapter);
				break;
			default:
		}
	}

	@Override
	public void setActionButtonsEnabled(boolean selectMode) {
		super.setActionButtonsEnabled(selectMode);
		if (cartManager.getSelectedCount() > 0) {
			setActionButtonsEnabled(true, new ActionButtonType[]{ActionButtonType.DELETE});
		}
	}

	@Override
	public List extractItems(Object loader, AbsRecyclerViewListFragment.RequestType requestType) {
		// The list content always comes from CartManager, not from the loader or response object.
		return cartManager.getCartTracks();
	}

	@Override
	public int getTotalCount(Object loader) {
		return cartManager.getCount();
	}

	/**
	 * Returns true only if the tab's rights total is above zero, the cart is not empty, and the
	 * tab rule holds. In MR, with no "only"/"both" rights flags and 3 used, selecting 3 passes and
	 * selecting 2 fails. MP3_EACH needs only a positive getMrRemainingExclusive. An unknown type
	 * leaves the total at 0, so the result is false.
	 */
	protected boolean isDownloadAvailable() {
		boolean hasBoth = cartManager.hasBothRights();
		int selectedCount = cartManager.getSelectedCount();
		int rightsTotal = 0;

		boolean checkAll = false;
		switch (cartRouter.getType()) {
		case "MR":
			boolean hasOnlyMr = cartManager.hasOnlyMrRight();
			int usedCount = cartManager.getMrUsed();
			rightsTotal = cartManager.getMrTotal();

			checkAll = hasOnlyMr || hasBoth || (selectedCount > 0 && selectedCount == usedCount);
			break;
		case "MP3_TICKET":
			boolean hasOnlyMp3 = cartManager.hasOnlyMp3Right();
			int mp3Total = cartManager.getMp3Total();
			rightsTotal = cartManager.getMp3RemainingAll();

			checkAll = hasOnlyMp3 || hasBoth || (selectedCount > 0 && selectedCount == mp3Total);
			break;
		case "MP3_EACH":
			rightsTotal = cartManager.getMrRemainingExclusive();
			checkAll = true;
			break;
		default:
			break;
		}

		return (rightsTotal > 0 && cartManager.getCount() > 0) ? checkAll : false;
	}

	/**
	 * A null entry is ignored. The toggle goes to CartManager, and the tab info re-reads it
	 * through refresh.
	 */
	protected void onItemClick(final int position, final CartTrack cartTrackEntry) {
		if (cartTrackEntry == null) {
			return;
		}

		NClickSender.getInstance().requestClick("crt.list");
		cartManager.toggleTrack(cartTrackEntry);
		cartTabInfoLayout.refresh();
	}

	@Override
	protected void onAllItemsChecked() {
		super.onAllItemsChecked();
		// Mirrors the list's select-all into CartManager, so the download checks see every track
		// selected.
		cartManager.selectAll(true);
		cartTabInfoLayout.refresh();
		NClickSender.getInstance().requestClick("crt.aselect");
	}

	@Override
	protected void onFirstPositionClicked() {
		super.onFirstPositionClicked();
		// Clears CartManager's selection, keeping it in step with the list.
		cartManager.selectAll(false);
		cartTabInfoLayout.refresh();
		NClickSender.getInstance().requestClick("crt.adeselct");
	}

	/**
	 * The tracks are removed from CartManager before the counts reset and the reload, so the
	 * reloaded list no longer contains them. Choices are cleared only after the reload, and the
	 * action buttons are then recomputed from isDownloadAvailable.
	 */
	@Override
	public void onDelete() {
		// remove checked track list
		cartManager.removeTracks(getSelectedItems());
		cartManager.resetCounts();
		reloadItems();
		clearChoices();

		cartTabInfoLayout.refresh();
		setActionButtonsEnabled(isDownloadAvailable());

		if (isListEmpty()) {
			showEmptyState();
		}

		NClickSender.getInstance().requestClick("crt.del");
	}

	@Override
	public void downloadTracks() {
		startDownload();
	}

	@Override
	public void onCartCleared() {
		showTicketInfo();
		NClickSender.getInstance().requestClick("crt.buyinfo");
	}

	@Override
	public void onCartChanged() {
		if (ActivityUtils.isFragmentHost(getActivity())) {
			String cartType = cartRouter.getType();
			new CartHelpDialog(getActivity(), cartType);
			NClickSender.getInstance().requestClick("crt.help");
		}
	}

	@Override
	protected HeaderFooterAdapter createAdapter() {
		// Item rows and empty rows are both built by CartTrackItemViewBinder, so every position
		// gets a cart track view.
		return new BaseSelectableListAdapter(getContext(),
				this) {

			@Override
			public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int layoutType) {
				return createEmptyHolder(parent, layoutType);
			}

			@Override
			public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int layoutType) {
				return CartTrackItemViewBinder.createViewHolder(parent);
			}

		};
	}

	/**
	 * Every list request sends the ids of all cart tracks, not only the selected ones.
	 */
	protected void prepareParameter(RequestType requestType, CartParameter param) {
		super.prepareParameter(requestType, param);
		param.setTrackIds(cartManager.getAllTrackIds());
	}

	/**
	 * The tab info is told the current type first. With nothing selected, setAllItemsChecked runs
	 * and the method returns early, so refreshAllChecked and updateActionButtons run only when
	 * some item is selected. Without a SELECTION header, nothing after the type update runs.
	 */
	protected void handleResponse(RequestType requestType, CartParameter param, Object result) {
		super.handleResponse(requestType, param, result);

		cartTabInfoLayout.setTicketType(cartRouter.getType());

		SelectionHeaderAdapter headerAdapter = getHeaderAt(SelectionMode.SELECTION.ordinal());
		if (headerAdapter == null) {
			return;
		}

		int selectedCount = getSelectedItems().size();
		if (selectedCount == 0) {
			setAllItemsChecked(headerAdapter, true);
			return;
		}

		ListRecyclerViewContainer listRecyclerViewContainer = getListContainer();
		if (listRecyclerViewContainer != null) {
			listRecyclerViewContainer.refreshAllChecked();
		}
		updateActionButtons();
	}

	@Override
	protected ActionButtonType.Group getActionButtonGroup() {
		return ActionButtonType.Group.GROUP_CART;
	}

    @Override
    protected boolean shouldLoadOnCreate() {
        // The list has no request before its tab is known; it loads once the tab's rights arrive.
        return false;
    }

    /**
     * The list is always one template, built by the router for the current type and the shared
     * parameter.
     */
    protected List<BaseRequestTemplate> createRequestTemplates(AbsRecyclerViewListFragment.RequestType requestType, CartParameter cartParameter) {
        return createRequestList(cartRouter.trackListTemplateFor(cartParameter));
    }

	/**
	 * The flags are cleared first so a shortage choice from an earlier attempt cannot carry over.
	 * Then the network, login, per-tab check and storage checks run in that order, and each
	 * failing step stops the flow.
	 */
	private void startDownload() {
		additionalPurchase = false;
		additionalCount = 0;

		if (!PopupDialogHelper.checkNetworkAvailable()) {
			return;
		}

		if (!LogInHelper.getInstance().isLoggedIn()) {
			PopupDialogHelper.showDialog(R.string.msg_login_require);
			return;
		}

		if (!checkDownloadable()) {
			return;
		}

		checkStorageAndDownload();
	}

	/**
	 * Returns true when the download may go on right away. It returns false when a dialog was
	 * shown (some of which resume the flow from their OK button) or when the type is unknown. The
	 * click is logged whether or not the check passes.
	 */
	private boolean checkDownloadable() {
		boolean showPopup = false;
		switch (cartRouter.getType()) {
			case "MR":
				showPopup = checkRentSavable();
				NClickSender.getInstance().requestClick("crt.savstart");
				break;
			case "MP3_TICKET":
				showPopup = checkMp3TicketSavable();
				NClickSender.getInstance().requestClick("crt.mp3start");
				break;
			case "MP3_EACH":
				showPopup = checkMp3EachSavable();
				NClickSender.getInstance().requestClick("crt.mp3start");
				break;
			default:
				break;
		}
		return showPopup;
	}

	/**
	 * mrTotal == 0 ends with an alert. A selection count equal to getMrUsed passes at once.
	 * Otherwise the rent right must exist, and a limited right must cover the remaining tracks.
	 * For example, getMrRemaining 3 against a rest count of 2 shows the shortage alert. Finally, a
	 * selection that differs from mrTotal shows a dialog whose OK continues to the storage check.
	 */
	private boolean checkRentSavable() {
		int selectedCount = cartManager.getSelectedCount();
		int mrTotal = cartManager.getMrTotal();
		if (mrTotal == 0) {
			showAlertDialog(
					getString(R.string.alert_title_some_track_not_rent),
					getString(R.string.cart_rent_save_not_available_all), true, null, null);
			return false;
		}

		if (selectedCount == cartManager.getMrUsed()) {
			return true;
		}

		Right mr= cartManager.getMrRight();
		if (mr == null) {
			showAlertDialog(getString(R.string.alert_title_no_ticket),
					getString(R.string.cart_not_have_rent_ticket_alert), true, null, null);
			return false;
		}

		if (!mr.isQuantityUnlimited()) {
			int rightCount = cartManager.getMrRestCount();
			if (cartManager.getMrRemaining() > rightCount) {
				showShortageTicketAlert(getString(R.string.cart_not_enough_ticket_count));
				return false;
			}
		}

		if (mrTotal != selectedCount) {
			showAlertDialog(getString(R.string.alert_title_some_track_not_rent),
					getString(R.string.cart_rent_save_not_available_some), true, null,
                    this::onRentPartialConfirm);
			return false;
		}
		return true;
	}

	/**
	 * Checks that the activity is still present, because the dialog callback can arrive later.
	 * checkStorageAndDownload also checks the host.
	 */
	private void onRentPartialConfirm(MaterialDialog dialog, DialogAction which) {
		if(isActivityGone()){
			return;
		}
		checkStorageAndDownload();
	}

	/**
	 * A selection count equal to getMp3UsedAll alerts and stops, and one equal to getMp3Total
	 * passes. Without an MP3 right it alerts. If getMrRemainingAll exceeds the rest count, a rest
	 * count of 0 or less gives the no-ticket alert. Otherwise the shortage dialog asks for the
	 * difference, for example 5 remaining minus 3 left gives 2. A positive used count then shows a
	 * partial dialog whose OK continues.
	 */
	private boolean checkMp3TicketSavable() {
		int selectedCount = cartManager.getSelectedCount();
		int theirProductCount = cartManager.getMp3UsedAll();
		if (selectedCount == theirProductCount) {
			showAlertDialog(getString(R.string.alert_title_track_not_save),
					getString(R.string.cart_mp3_save_not_available_all), true, null, null);
			return false;
		}
		if (selectedCount == cartManager.getMp3Total()) {
			return true;
		}

		if (cartManager.getMp3Right() == null) {
			showAlertDialog(getString(R.string.alert_title_no_ticket), getString(R.string.cart_not_have_mp3_ticket_alert), true,
					null, null);
			return false;
		}

		int mp3Balance = cartManager.getMp3RestCount();
        int totalRemainingMp3 = cartManager.getMrRemainingAll();
        if (totalRemainingMp3 > mp3Balance) {
            if (mp3Balance <= 0) {
                showAlertDialog(getString(R.string.alert_title_no_ticket),
                        getString(R.string.cart_not_have_mp3_ticket_alert), true, null, null);
            } else {
				showShortageTicketDialog(totalRemainingMp3 - mp3Balance);
			}
			return false;
		}

		if (theirProductCount > 0) {
            showAlertDialog(getString(R.string.alert_title_track_not_save), getString(R.string.cart_mp3_save_not_available_some), true, null, this::onMp3TicketPartialConfirm);
			return false;
		}

		return true;
	}

	/**
	 * Resumes the flow at the storage check when the partial-save dialog's OK is pressed.
	 */
	private void onMp3TicketPartialConfirm(MaterialDialog dialog, DialogAction which) {
		checkStorageAndDownload();
	}

	/**
	 * A selection count equal to getMrUsedAll stops with an alert. Any positive count shows a
	 * dialog whose OK continues, and zero passes directly.
	 */
	private boolean checkMp3EachSavable() {
		int selectedCount = cartManager.getSelectedCount();

		int soldOutCount = cartManager.getMrUsedAll();
		if (selectedCount == soldOutCount) {
            showAlertDialog(getString(R.string.alert_title_track_not_save), getString(R.string.cart_mp3_save_not_available_all), true, null, null);
			return false;
		}

		if (soldOutCount > 0) {
            showAlertDialog(getString(R.string.alert_title_track_not_save), getString(R.string.cart_mp3_save_not_available_some), true, null, this::onMp3EachPartialConfirm);
			return false;
		}

		return true;
	}

	private void onMp3EachPartialConfirm(MaterialDialog dialog, DialogAction which) {
		checkStorageAndDownload();
	}

	// offers buying more tickets or downloading only as many tracks as the remaining tickets allow
	@SuppressWarnings("deprecation")
	private void showShortageTicketDialog(int needTicketCount) {

		// The view is inflated with the application's inflater and no parent. The dialog is only
		// shown while the host is usable, but the buttons below are wired either way.
		View customView = ((LayoutInflater) MusicApplication.getInstance()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.custom_vertical_button_alertdialog, null);

		if (ActivityUtils.isFragmentHost(getActivity())) {
			DialogFactory.createDialog(getActivity())
					.title(R.string.alert_title_shortage_ticket).cancelable(true).canceledOnTouchOutside(true)
					.customView(customView, true)
                    .positiveText(ResourceUtils.getString(R.string.btn_cancel)).show();
		}

		TextView textDescription = (TextView) customView
				.findViewById(R.id.textview_dialog);
		// needTicketCount fills the message, for example 2 when 5 tracks remain and 3 tickets are
		// left.
		textDescription.setText(ResourceUtils.getString(
				R.string.alert_not_enough_mp3_ticket_bottom, needTicketCount));

		// Left button opens ticket purchase. Right button downloads as many tracks as the
		// remaining tickets allow.
		Button buttonHelp = (Button) customView.findViewById(R.id.button_left);
		Button buttonBuy = (Button) customView.findViewById(R.id.button_right);

		buttonHelp.setOnClickListener(this::onTicketInfoClick);

		String buy = ResourceUtils.getString(
				R.string.buy_additional_ticket_buy_single, needTicketCount);
		// The colour span runs from character 8 to the end of the formatted label.
		SpannableStringBuilder sb = new SpannableStringBuilder(buy);
		int color = ResourceUtils.getColor(R.color.C_F17775);
		int length = buy.length();
		sb.setSpan(new ForegroundColorSpan(color), 8, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		buttonBuy.setText(sb);
		buttonBuy.setOnClickListener(this::onBuyAdditionalClick);
	}

	private void onTicketInfoClick(View view) {
		showTicketPurchase();
	}

	private void onBuyAdditionalClick(View view) {
		// The flag makes the MP3 ticket path limit the track ids to the remaining ticket count.
		// The storage, network and device checks then run again.
		additionalPurchase = true;
		checkStorageAndDownload();
	}

	/**
	 * Because && short-circuits, the SD card check only runs after the save-location check passes.
	 * Either failing check stops the flow.
	 */
	private void checkStorageAndDownload() {
		if (!ActivityUtils.isFragmentHost(getActivity())) {
			return;
		}

        if (PopupDialogHelper.checkSaveLocationAvailable(getActivity()) && PopupDialogHelper.checkSdcardAvailable(getActivity())) {
            checkNetworkAndDownload();
		}
	}

	private void checkNetworkAndDownload() {
		if (!ActivityUtils.isFragmentHost(getActivity())) {
			return;
		}

		// A true result proceeds now. Otherwise onNetworkDialogResult continues the flow only on
		// the positive button.
		if (PopupDialogHelper.checkNetworkOrShowDialog(getActivity(),
				this::onNetworkDialogResult, R.string.alert_allowing_3g_network_download)) {
			requestDeviceInfo();
		}
	}

	private void onNetworkDialogResult(MaterialDialog dialog, DialogAction which) {
		if (which == DialogAction.POSITIVE) {
			requestDeviceInfo();
		}
	}

	/**
	 * The download goes on only if the device list contains the current device. Otherwise the
	 * device registration screen opens with EXTRA_FROM_CART set. A null result or null list ends
	 * silently, and no error handler is overridden here.
	 */
	private void requestDeviceInfo() {
		new ServiceRequest<DeviceInfoResponse, DeviceApi>(
				MusicApiType.MUSIC, DeviceApi.class) {

			@Override
			protected void requestWith(
					DeviceApi musicDeviceApi,
					RequestResultHandler resultHandler) {
				musicDeviceApi.getMyDeviceInfo().enqueue(
						new RetrofitCallback(resultHandler));
			}

			@Override
			public void onSuccess(DeviceInfoResponse response) {
				DeviceInfoResponse.Result result = response.getResult();

				if (result == null || result.getDeviceList() == null) {
					return;
				}

				Iterator<Device> iter = result.getDeviceList().iterator();
				while (iter.hasNext()) {
					Device device = iter.next();
					if (device.isCurrentDevice()) {
						processCartDownload();
						return;
					}
				}

				if (!ActivityUtils.isFragmentHost(getActivity())) {
					return;
				}

				Bundle args = new Bundle();
				args.putBoolean("EXTRA_FROM_CART", true);

				Intent intent = new Intent(getActivity(),
						SettingDeviceRegistActivity.class);

				intent.putExtras(args);

				startActivity(intent);
			}

		}.execute();
	}

	/**
	 * The only dialog helper that takes a positive callback. The partial-save confirmations pass
	 * their resume methods through it. Nothing is shown once the host is gone.
	 */
	protected void showAlertDialog(String title, String message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener,
			MaterialDialog.SingleButtonCallback positiveListener) {
		if (!ActivityUtils.isFragmentHost(getActivity())) {
			return;
		}

		DialogFactory.createDialog(getActivity())
				.title(title).content(message).cancelable(cancelable).cancelListener(cancelListener)
                .positiveText(ResourceUtils.getString(R.string.ok_text))
                .onPositive(positiveListener).show();
	}

	/**
	 * The cancel label sits on the positive button and the buy label on the neutral one, so only
	 * the neutral button opens ticket purchase.
	 */
	protected void showShortageTicketAlert(String content) {
		if (!ActivityUtils.isFragmentHost(getActivity())) {
			return;
		}

		DialogFactory.createDialog(getActivity())
				.title(R.string.alert_title_shortage_ticket).content(content)
                .positiveText(ResourceUtils.getString(R.string.btn_cancel))
				.neutralText(ResourceUtils.getString(R.string.button_buy_ticket))
				.onNeutral(this::onBuyTicketClick).show();
	}

	private void onBuyTicketClick(MaterialDialog dialog, DialogAction which) {
		showTicketPurchase();
	}

	/**
	 * Shares TicketInfoActivity with showTicketPurchase and differs only by TICKET_TYPE 1 versus
	 * 0. Both need the host and a network connection.
	 */
	private void showTicketInfo() {
		if (ActivityUtils.isFragmentHost(getActivity())
				&& PopupDialogHelper.checkNetworkAvailable()) {
			Intent intent = new Intent(getActivity(), TicketInfoActivity.class);
			intent.putExtra("TICKET_TYPE", 1);
			startActivity(intent);
		}
	}

	protected void showTicketPurchase() {
		if (ActivityUtils.isFragmentHost(getActivity())
				&& PopupDialogHelper.checkNetworkAvailable()) {
			Intent intent = new Intent(getActivity(), TicketInfoActivity.class);
			intent.putExtra("TICKET_TYPE", 0);
			startActivity(intent);

			// Only the purchase entry logs a click.
			NClickSender.getInstance().requestClick("crt.buypass");
		}
	}

	/**
	 * Asks the server which tab to open first. On an error or a cancel it falls back to
	 * "MP3_EACH", and a cancel also shows the network error view.
	 */
	private void requestDefaultTab() {
		new NetworkServiceRequest(
				CartApiType.MUSIC, CartApi.class) {
			@Override
			protected void requestWith(Object api, RequestResultHandler resultHandler) {
				// The raw-typed override only casts and delegates to the CartApi overload below.
				requestWith((CartApi) api, resultHandler);
			}

			@Override
			public void onRequestSuccess(@NonNull Object response) {
				onResult((MusicCartTabResponse) response);
			}

			protected void requestWith(
					CartApi cartApi,
					RequestResultHandler resultHandler) {
				cartApi.getCartDefaultTab().enqueue(new RetrofitCallback(resultHandler));
			}

			@Override
			public void onCancel() {
				if (tabContainer != null) {
					tabContainer.setCurrentTab("MP3_EACH");
				}

				showNetworkErrorView();
			}

			public void onResult(
					@NonNull MusicCartTabResponse response) {
				String defaultTab = response.getTab();
				// Unlike the error and cancel handlers, this does not check tabContainer for null.
				tabContainer.setCurrentTab(defaultTab);
			}

			@Override
			public void onRequestError(RequestError error) {
				if (tabContainer != null) {
					tabContainer.setCurrentTab("MP3_EACH");
				}
			}
		}.execute();
	}

	/**
	 * Does nothing when the router returns no rights template. A success ignores the response body
	 * and starts the INIT list load. An error shows the network error view instead of loading.
	 */
	final void requestRefreshRightInfo(){
		BaseRequestTemplate requestTemplate = cartRouter.rightInfoTemplate();
		if (requestTemplate == null) {
			return;
		}
		requestTemplate.setListener(new ResponseListener<MusicCartDownloadRightInfoResponse>() {
			@Override
			public void onSuccess(
					MusicCartDownloadRightInfoResponse response) {
				requestData(RequestType.INIT);
			}

			@Override
			public void onError(RequestError error) {
				showNetworkErrorView();
			}
		});

		requestTemplate.execute();
	}

	@Override
	protected void hideLoading() {
		super.hideLoading();
		// The tab info bar is made visible whenever loading ends.
		if (cartTabInfoLayout != null) {
			cartTabInfoLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected View inflateLayout(LayoutInflater inflater, @LayoutRes int listContentId,
			@Nullable ViewGroup viewGroup, boolean alternateModeEnabled) {
		// The wrapped inflater applies the padding adjustment. Inflating with attachToRoot false
		// leaves attaching the view to the fragment framework.
		LayoutInflater adjustedInflater = AdjustPaddingLayoutInflater
				.wrapWithPadding(inflater);
		return adjustedInflater.inflate(listContentId,
				viewGroup, false);
	}

	private TabSpec createTabSpec(@CartTabTag String tag, int titleRes) {
		return tabContainer.newTabSpec(tag).setIndicator(ResourceUtils.getString(titleRes));
	}

	private LinearLayout.LayoutParams createTabLayoutParams(int columns) {
		// Zero width with weight 1/columns splits the row evenly. With 3 columns, each tab takes
		// about a third.
		return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f / columns);
	}

    /**
     * The per-tab final step, reached from requestDeviceInfo and from the bus event. An unknown
     * type does nothing.
     */
    final void processCartDownload() {
        switch (cartRouter.getType()) {
            case "MR":
                requestRentSaveInventory();
                break;
            case "MP3_TICKET":
                requestMp3TicketDownload();
                break;
            case "MP3_EACH":
                requestMp3EachPurchase();
                break;
            default:
                break;
        }
    }

	/**
	 * Only tracks with rights are sent, and an empty id string sends nothing. The server's dialog
	 * is shown first. Then nextAction START downloads, REFRESH reloads the list, and any other
	 * value is logged along with the ids.
	 */
	private void requestRentSaveInventory() {
		final String trackIds = cartManager.getTrackIdsWithRights();
		if (TextUtils.isEmpty(trackIds)) {
			return;
		}
		new ServiceRequest<MusicCartSaveInventoryResponse, CartApi>(
				CartApiType.MUSIC,	CartApi.class) {

			@Override
			protected void requestWith(
                    CartApi musicCartApi,
					RequestResultHandler resultHandler) {
				musicCartApi.postCartSaveInventory(trackIds).enqueue(
						new RetrofitCallback(resultHandler));
			}

			@Override
			public void onSuccess(
					MusicCartSaveInventoryResponse response) {
				ProgressDialogHelper.reset();

                MusicCartSaveInventoryResponse.Result result = response.getSaveInventoryResult();
				if (result == null) {
					PopupDialogHelper.showDialog(R.string.network_not_connect);
					return;
				}

                NaverDialog naverdialog = result.getDialog();
                String nextAction = result.getNextAction();
				DialogHelper.showMessageDialog(getActivity(), naverdialog, 1);

                if (DownloadSaveInventory.NextAction.START.toString().equals(nextAction)) {
					requestRentDownload();
                } else if (DownloadSaveInventory.NextAction.REFRESH.toString().equals(nextAction)) {
					refreshTrackList();
				} else {
					NeloLog.error("CART_SAVE_INVENTORY_ERROR", "nextAction : " + nextAction + "\nrequest trackId : " + trackIds);
				}
			}

			@Override
			public void onError(RequestError error) {
				ProgressDialogHelper.reset();
				PopupDialogHelper.showDialog(R.string.network_not_connect);
			}
		}.execute();
	}

	/**
	 * Normally all downloadable ids are used. In the additional case, additionalCount is taken
	 * from the remaining ticket count and the ids are limited to it. After the save-inventory step
	 * answers START, the track list is fetched for download.
	 */
	private void requestMp3TicketDownload() {
        String trackIds;
        if(!additionalPurchase) {
            trackIds = cartManager.getDownloadableTrackIds();
        } else {
            additionalCount = cartManager.getMp3RestCount();
            trackIds = cartManager.getTrackIdsLimited(additionalCount);
        }

        if (TextUtils.isEmpty(trackIds)) {
			return;
		}
        requestDownloadTrackList(trackIds, new TrackDownloadListener() {
            @Override
            public void onFailed() {
                // nothing to do
            }

            @Override
            public void onReady() {
                requestMp3DownloadTrackList();
            }
        });
	}

	/**
	 * Same save-inventory handling as the rent path, but against the download-track-list call.
	 * START is passed to the listener's onReady. An error only calls the listener's onFailed.
	 */
	private void requestDownloadTrackList(final String trackIds,  final TrackDownloadListener listener) {
		new ServiceRequest<MusicCartSaveInventoryResponse, CartApi>(
                CartApiType.MUSIC, CartApi.class) {

			@Override
			protected void requestWith(
                    CartApi musicCartApi,
					RequestResultHandler resultHandler) {
				musicCartApi.postCartDownloadTrackList(trackIds).enqueue(
						new RetrofitCallback(resultHandler));
			}

			@Override
			public void onSuccess(
					MusicCartSaveInventoryResponse response) {
				ProgressDialogHelper.reset();

                MusicCartSaveInventoryResponse.Result result = response.getSaveInventoryResult();
				if (result == null) {
					PopupDialogHelper.showDialog(R.string.network_not_connect);
					return;
				}

                NaverDialog naverdialog = result.getDialog();
                String nextAction = result.getNextAction();
                DialogHelper.showMessageDialog(getActivity(), naverdialog, 1);
                if (DownloadSaveInventory.NextAction.START.toString().equals(nextAction)) {
                    if (listener != null) {
                        listener.onReady();
                    }
                } else if (DownloadSaveInventory.NextAction.REFRESH.toString().equals(nextAction)) {
                    refreshTrackList();
                } else {
                    NeloLog.error("CART_SAVE_INVENTORY_ERROR", "nextAction : " + nextAction + "\nrequest trackId : " + trackIds);
                }
            }

            @Override
			public void onError(RequestError error) {
                if (listener != null) {
                    listener.onFailed();
                }
			}
		}.execute();
	}

	// reloads the track list under a progress dialog (a save-inventory answer of REFRESH)
	private void refreshTrackList() {
        // The listener only shows and resets the progress dialog. A null template skips the
        // reload.
        ServiceRequest requestTemplate = cartRouter.trackListTemplateFor(cartParameter);
        if (requestTemplate != null) {
            ParallelRequestManager.create().runWith(requestTemplate, new DefaultRequestListener() {
                @Override
                public void onStart() {
                    ProgressDialogHelper.show(getActivity());
                }

                @Override
                public void onComplete() {
                    ProgressDialogHelper.reset();
                }
            });
        }
	}

	// buys the selected single MP3 tracks on the web page unless all of them are already owned
	private void requestMp3EachPurchase() {
		// If the selection count equals getMp3Total, the download proceeds directly. Otherwise a
		// purchase web page opens with all MP3 track ids under request code 1, and
		// onActivityResult resumes with requestMp3DownloadTrackList on RESULT_OK.
		if (!ActivityUtils.isFragmentHost(getActivity())) {
			return;
		}

		int selectedCount = cartManager.getSelectedCount();
		int mp3Total = cartManager.getMp3Total();
		if (selectedCount == mp3Total) {
			requestMp3DownloadTrackList();
            return;
        }

        Intent intent = new Intent(getActivity(), HelperWebView.class);
        String trackIds = cartManager.getMp3TrackIds();
        ApiUrlBuilder builder = ServerApiHelper.getInstance().getUrl(WebViewApiType.PURCHASE_TRACK);
        builder.appendParam("trackIds", trackIds);
        intent.putExtra("url", builder.toString());
        startActivityForResult(intent, 1);
    }

	/**
	 * Only selected entries with a track are considered. Entries not allowed for mobile download
	 * are still queued for removal from the cart. Allowed tracks are changed in place with
	 * drmMusic true and purchaseMusicType 0. If none qualify, an alert is shown and the cart stays
	 * untouched.
	 */
	final void requestRentDownload() {
		Logger2.debug(TAG, "requestRentDownload");

		List<CartTrack> cartTracks = cartManager.getCartTracks();
		if (CollectionUtils.isEmpty(cartTracks)) {
			return;
		}

		ArrayList<Track> downloadRequestTrackList = new ArrayList<>();
		List<CartTrack> ccartTrackListRemoved = new ArrayList<>();

		for (CartTrack cartTrack : cartTracks) {
			if (cartTrack == null || !cartTrack.isSelected() || cartTrack.getTrack() == null) {
				continue;
			}

			if (!cartTrack.isMobileDownload()) {
				ccartTrackListRemoved.add(cartTrack);
				continue;
			}

			Track track = cartTrack.getTrack();
			track.setValue("drmMusic", String.valueOf(true));
			track.setValue("purchaseMusicType", String.valueOf(0));
			downloadRequestTrackList.add(track);
			ccartTrackListRemoved.add(cartTrack);
		}

		if (downloadRequestTrackList.size() <= 0) {
			if (!isActivityGone()) {
				showAlertDialog(ResourceUtils.getString(R.string.infomation),
						getString(R.string.alert_no_track_to_download), true, null, null);
			}
			return;
		}

		cartManager.removeTracks(ccartTrackListRemoved);

		downloadTracks(downloadRequestTrackList);
	}

	final void requestMp3DownloadTrackList() {
		// The ids depend on the tab, or on additionalCount in the additional case. An unknown type
		// leaves the string empty, and the request is still built with it.
		String trackIds = "";
		if(!additionalPurchase) {
			switch (cartRouter.getType()) {
				case "MP3_TICKET":
					trackIds = cartManager.getDownloadableTrackIds();
					break;
				case "MP3_EACH":
					trackIds = cartManager.getMp3TrackIds();
					break;
				default:
					break;
			}
		} else {
			trackIds = cartManager.getTrackIdsLimited(additionalCount);
		}

        // Writing into the shared parameter means the next list reload through prepareParameter
        // replaces these ids with the whole cart again.
        cartParameter.setTrackIds(trackIds);
        ServiceRequest template = cartRouter.trackListTemplate(cartParameter,  false);
        if (template != null) {
            ParallelRequestManager.create().runWith(template, new RequestListener() {
                @Override
                public void onStart() {
                    ProgressDialogHelper.show(getActivity());
                }

                @Override
                public void onComplete() {
                    ProgressDialogHelper.reset();
                }

                @Override
                public void onRequestSuccess(Object response) {
                    requestMp3Download();
                }

                @Override
                public void onRequestError(RequestError error) {
                    //nothing
                }

                @Override
                public void onCancel() {

                }
            });
		}
	}

	/**
	 * The additional case reads getDownloadableCartTracks instead of all cart tracks. A track
	 * without inventory is dropped from the cart when its tab's download flags are missing. The
	 * ticket tab needs either flag, and the single tab needs the Aodd flag.
	 */
	final void requestMp3Download() {
		Logger2.debug(TAG, "requestMP3Download");

		List<CartTrack> cartTracks;
		if (!additionalPurchase) {
			cartTracks = cartManager.getCartTracks();
		} else {
			cartTracks = cartManager.getDownloadableCartTracks();
		}

		if (cartTracks.size() <= 0) {
			return;
		}

		ArrayList<Track> downloadRequestTrackList = new ArrayList<>();
		List<CartTrack> cartTrackListRemoved = new ArrayList<>();

		DownloadedTrackList downloadedTrackList = DownloadedTrackList.getInstance();
		for (CartTrack cartTrack : cartTracks) {
			if (cartTrack == null || !cartTrack.isSelected() || cartTrack.getTrack() == null) {
				continue;
			}

			if (!cartTrack.hasInventory()) {
				if (TextUtils.equals(cartRouter.getType(), "MP3_TICKET") && !cartTrack.isPrddDownload() && !cartTrack.isAoddDownload()) {
					cartTrackListRemoved.add(cartTrack);
					continue;
				} else if (TextUtils.equals(cartRouter.getType(), "MP3_EACH") && !cartTrack.isAoddDownload()) {
					cartTrackListRemoved.add(cartTrack);
					continue;
				}
			}

			// A clone is edited, so the cart entry's own Track keeps its values.
			Track track = (Track) cartTrack.getTrack().clone();

			// skip tracks whose MP3 file is already downloaded
			DownloadTrack downloadTrack = downloadedTrackList.findByTrack(track);
			// A matching MP3 file that exists on disk is skipped and not queued for removal, so
			// that entry stays in the cart.
			if (downloadTrack != null && downloadTrack.isMp3()) {
				String path = downloadTrack.getFilePath();
				if (!TextUtils.isEmpty(path) && FileUtils.fileExists(path)
						&& downloadTrack.matchesQuality()) {
					continue;
				}
			}

			track.setIsRightAlive(true);
			track.setValue("drmMusic", String.valueOf(false));
			track.setValue("purchaseMusicType", cartTrack.getMaxCount() + "");

			downloadRequestTrackList.add(track);
			cartTrackListRemoved.add(cartTrack);
		}

		// With nothing to download, an alert is shown and the cart is not changed.
		if (downloadRequestTrackList.size() <= 0) {
			Logger2.debug(TAG, "requestMP3Download downloadRequestTrackList.size() <= 0");
			showAlertDialog(ResourceUtils.getString(R.string.infomation),
					ResourceUtils.getString(R.string.popup_noitem_todownload_all), true, null, null);
			return;
		}

		cartManager.removeTracks(cartTrackListRemoved);

        downloadTracks(downloadRequestTrackList);
    }

    final void showMp3EachTab() {
        tabContainer.setCurrentTab("MP3_EACH");
    }

	/**
	 * Registers a completion job on the download service. When it runs, it resets counts and
	 * unregisters itself. In the additional case it shows an alert that switches to the MP3_EACH
	 * tab on cancel or OK and clears both flags. Otherwise it clears the selection. isFinished
	 * reports false while the additional flag is still set.
	 */
	private void downloadTracks(ArrayList<Track> downloadRequestTrackList) {

		MusicDownloadService.getInstance();
        MusicDownloadService.setDownloadListener(new Job() {
            @Override
            public void execute() {
                cartManager.resetCounts();
                MusicDownloadService.getInstance();
                MusicDownloadService.setDownloadListener(null);
				if (additionalPurchase) {
                    String message = ResourceUtils.getString(R.string.alert_additional_purchase_need, additionalCount);
                    showAlertDialog(getString(R.string.alert_title_additional_purchase), message, true, (DialogInterface dialogInterface) -> {
						showMp3EachTab();
					},(MaterialDialog dialog, DialogAction which) -> {
						showMp3EachTab();
					});
					additionalPurchase = false;
					additionalCount = 0;
				} else {
					clearSelection();
				}
            }

            @Override
            public boolean isFinished() {
                return !additionalPurchase;
            }

		});

		// Request code 994 is not one of the codes matched in dispatchDownload, so the tracks go
		// to the download service.
		dispatchDownload(994, downloadRequestTrackList);
	}

	/**
	 * A user who is not an adult gets adult tracks filtered out, so 3 tracks with 1 adult become
	 * 2. Code 995 also marks a pending toast. Codes 991 to 993 add the tracks to the cart instead.
	 * Any other code asks the service to download and resets the progress dialog when it accepts.
	 */
	private void dispatchDownload(int requestCode, ArrayList<Track> tracks) {
		if (!LogInHelper.getInstance().isAdult()) {
			ArrayList<Track> adJustTrackList = new ArrayList<>();
			for (Track track : tracks) {
				if (!track.isAdult()) {
					adJustTrackList.add(track);
				}
			}
			tracks = adJustTrackList;
		}

		if (requestCode == 995) {
			DownloadedTrackList.getInstance().markToastPending();
		}

		switch (requestCode) {
			case 991:
			case 992:
			case 993:
				if (ActivityUtils.isFragmentHost(getActivity())) {
					CartManager.getInstance().addTracks(getActivity(), tracks);
				}
				break;
			default:
				if (MusicDownloadService.requestDownload(MusicApplication.getInstance(), tracks)) {
					ProgressDialogHelper.reset();
				}
				break;
		}
	}

	@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 is the one used by the purchase web page in requestMp3EachPurchase.
		if (requestCode == 1
				&& resultCode == Activity.RESULT_OK) {
			requestMp3DownloadTrackList();
		}
	}

	@Override
	protected String getScreenName() {
		return ResourceUtils.getString(R.string.screen_cart_list_fragment);
	}

    public int getTopOffset() {
		return 0;
	}

	@Override
	public void onItemBound(RecyclerView.ViewHolder viewHolder) {

	}

	protected void onRequestStarted(RequestType requestType) {

	}

	public int getBottomOffset() {
		return 0;
	}

	@Override protected int getLayoutRes() {
		return R.layout.music_cart_holder_view;
	}

	@Override public boolean isEditable() {
		return true;
	}

	public boolean isCheckBoxVisible() {
		return true;
	}

	public void onListRefreshed() {

	}

	/**
	 * These bridges cast the generic parameter to CartParameter and delegate to the typed
	 * overloads, which would throw ClassCastException for any other parameter type.
	 */
	@Override
	protected List<BaseRequestTemplate> createRequests(RequestType requestType, Object param) {
		return createRequestTemplates(requestType, (CartParameter) param);
	}

	@Override protected void prepareParameter(RequestType requestType, PagingParameter param) {
		prepareParameter(requestType, (CartParameter) param);
	}

	@Override public void showTrack(Track track) {

	}

	@Override protected void handleResponse(RequestType requestType, Object param, Object result) {
		handleResponse(requestType, ((CartParameter) param), result);
	}

	@Override protected void handleResponse(RequestType requestType, PagingParameter param, Object result) {
		handleResponse(requestType, ((CartParameter) param), result);
	}

	@Override protected void prepareParameter(RequestType requestType, Object loader) {
		prepareParameter(requestType, (CartParameter) loader);
	}

	/**
	 * Bridges the list's change callback to onItemClick. The index is passed along but onItemClick
	 * does not use it.
	 */
	@Override protected void onItemChanged(int index, TrackContainer target) {
		onItemClick(index, ((CartTrack) target));
	}

	public boolean isDraggable() {
		return false;
	}

}
