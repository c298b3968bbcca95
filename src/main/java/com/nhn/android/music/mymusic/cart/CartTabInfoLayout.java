/*
 * Dashboard panel above the cart list that shows ticket details for one of three ticket types
 * chosen by a string: MP3 ticket, single MP3 purchase, or rental. setTicketType must come first.
 * It stores the type and binds the full layout, or a no-ticket placeholder when CartManager has no
 * matching right. It then makes the panel visible and sets the bottom notice. Later refresh calls
 * re-bind only the changing numbers for the stored type. All figures are read from the shared
 * CartManager singleton, and taps on the ticket name or help icons are forwarded to a
 * CartActionListener.
 */
package com.nhn.android.music.mymusic.cart;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Right;

public class CartTabInfoLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Application context, used only for string lookups; colours come from the view's own
     * resources.
     */
    private Context context;
    private CartManager cartManager;
    /**
     * Selects the binding path: "MP3_TICKET", "MP3_EACH" or "MR"; any other value binds nothing.
     */
    private String ticketType;
    /**
     * Receives ticket-name and help-icon taps; while null, every tap is ignored.
     */
    private CartActionListener clickListener;

    /**
     * Holder for the inflated no-ticket placeholder, toggled against subtractionInfoLayout by
     * showNoTicketLayout and showContentLayout.
     */
    private ViewGroup noTicketLayout;
    private LinearLayout subtractionInfoLayout;
    private TextView ticketNameView;
    private TextView saveTermView;

    private LinearLayout ticketRemainLayout;
    private TextView ticketRemainTitleView;
    private TextView ticketRemainView;
    private TextView ticketRemainUnlimitView;

    private LinearLayout purchaseCountLayout;
    private TextView purchaseCountTitleView;
    private TextView purchaseCountView;

    private LinearLayout alreadyPurchasedCountLayout;
    private TextView alreadyPurchasedCountTitleView;
    private TextView alreadyPurchasedCountView;

    private LinearLayout totalPriceLayout;
    private TextView totalPriceView;
    private TextView additionalInfoView;

    private TextView restrictedMessageView;
    private View ticketBuyBottomTextHolder;

    public CartTabInfoLayout(Context context) {
        super(context);
    }

    /**
     * Inflates the dashboard into this view and looks up each child once; the panel starts hidden
     * until setTicketType binds a known type.
     */
    public CartTabInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cart_tab_content_layout, this, true);
        setVisibility(GONE);

        this.context = MusicApplication.getAppContext();
        cartManager = CartManager.getInstance();

        noTicketLayout = (ViewGroup) findViewById(R.id.layout_no_ticket);
        subtractionInfoLayout = (LinearLayout) findViewById(R.id.layout_subtraction_info);

        ticketNameView = (TextView) findViewById(R.id.textview_ticket_name);
        // Taps on the ticket name go to onClick, which forwards them unless the type is MP3_EACH.
        ticketNameView.setOnClickListener(this);

        saveTermView = (TextView) findViewById(R.id.textview_save_term);

        ticketRemainLayout = (LinearLayout) findViewById(R.id.layout_ticket_remain);

        ticketRemainTitleView = (TextView) findViewById(R.id.textview_ticket_remain_title);
        ticketRemainView = (TextView) findViewById(R.id.textview_ticket_remain);
        ticketRemainUnlimitView = (TextView) findViewById(R.id.textview_ticket_remain_unlimit);

        purchaseCountLayout = (LinearLayout) findViewById(R.id.layout_purchase_count);
        purchaseCountTitleView = (TextView) findViewById(R.id.textview_purchase_count_title);
        purchaseCountView = (TextView) findViewById(R.id.textview_purchase_count);

        alreadyPurchasedCountLayout = (LinearLayout) findViewById(R.id.layout_already_purchased_count);
        alreadyPurchasedCountTitleView = (TextView) findViewById(R.id.textview_already_purchased_count_title);
        alreadyPurchasedCountView = (TextView) findViewById(R.id.textview_already_purchased_count);
        totalPriceLayout = (LinearLayout) findViewById(R.id.layout_total_price);

        totalPriceView = (TextView) findViewById(R.id.textview_total_price);

        additionalInfoView = (TextView) findViewById(R.id.textview_additional_info);
        restrictedMessageView = (TextView) findViewById(R.id.textview_restricted_message);
        ticketBuyBottomTextHolder = findViewById(R.id.layout_ticket_buy_bottom_text_holder);

        // Help icon of the content layout; the placeholder's help icon is wired separately in
        // showNoTicketLayout because it is inflated later.
        TextView help = (TextView) findViewById(R.id.textview_additional_help_icon);
        help.setOnClickListener(this);
    }

    public void setOnCartTabInfoClickListener(CartActionListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.textview_ticket_name:
                // The single-purchase tab shows its name without the arrow drawable, and taps on
                // it are not forwarded.
                if (!TextUtils.equals(ticketType, "MP3_EACH")) {
                    clickListener.onCartCleared();
                }
                break;
            // help_icon exists only inside the placeholder layouts inflated by showNoTicketLayout;
            // both help icons report onCartChanged.
            case R.id.help_icon:
            case R.id.textview_additional_help_icon:
                clickListener.onCartChanged();
                break;
        }
    }

    public void refresh() {
        // Nothing has been bound yet if setTicketType was never called.
        if (TextUtils.isEmpty(ticketType)) {
            return;
        }

        // Re-binds only the numbers, not the visibility or labels set by setTicketType; an unknown
        // type returns before the bottom text is touched.
        switch (ticketType) {
            case "MP3_TICKET":
                bindPurchasedCount();
                break;
            case "MP3_EACH":
                bindTotalPrice();
                break;
            case "MR":
                bindRemainCount();
                break;
            default:
                return;
        }

        updateBottomText();
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;

        // ticketType must be non-null here, since a switch on a null String throws
        // NullPointerException.
        switch (this.ticketType) {
            case "MP3_TICKET":
                bindTicketInfo();
                break;
            case "MP3_EACH":
                bindSingleTab();
                break;
            case "MR":
                bindRentDashboard();
                break;
            // An unknown type is still stored, but nothing is bound and the panel's visibility
            // stays as it was.
            default:
                return;
        }

        // The panel appears only after the tab's views are filled in.
        setVisibility(VISIBLE);
        updateBottomText();
    }

    /**
     * Shows the restriction notice on the ticket tabs only while CartManager reports pending
     * tracks of that kind; for example, an MR tab shows the no-rent-track message while
     * hasPendingMr is true. The single-purchase tab always hides it.
     */
    void updateBottomText() {
        switch (ticketType) {
            case "MP3_TICKET":
                boolean hasPendingPaymentMp3Track = cartManager.hasPendingMp3();
                restrictedMessageView.setText(R.string.cart_included_only_single_download_track);
                ticketBuyBottomTextHolder.setVisibility(hasPendingPaymentMp3Track ? VISIBLE : GONE);
                break;
            case "MP3_EACH":
                ticketBuyBottomTextHolder.setVisibility(GONE);
                break;
            case "MR":
                boolean hasPendingPaymentMrTrack = cartManager.hasPendingMr();
                restrictedMessageView.setText(R.string.cart_included_no_rent_track);
                ticketBuyBottomTextHolder.setVisibility(hasPendingPaymentMrTrack ? VISIBLE : GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Rental tab: with no MR right the placeholder replaces the content. An unlimited right shows
     * the unlimited label and hides both count rows. A limited right shows the rows and fills them
     * through bindRemainCount.
     */
    private void bindRentDashboard() {
        Right right = cartManager.getMrRight();
        if (right == null) {
            showNoTicketLayout();
            return;
        }

        showContentLayout();

        // 총 결제 금액 항목 레이아웃
        totalPriceLayout.setVisibility(View.GONE);
        // 남은 횟수 항목 레이아웃
        ticketRemainLayout.setVisibility(View.VISIBLE);

        // 추가 정보
        additionalInfoView.setText(context.getString(R.string.cart_rerent_after_expire));

        ticketNameView.setVisibility(VISIBLE);
        ticketNameView.setText(right.getRightName());
        ticketNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_list_arrow, 0);
        // Rentals show the right's possible end date as the term, whereas the MP3 tabs show the
        // unlimited-term string.
        saveTermView.setText(right.getPossibleEndDate());

        if (right.isQuantityUnlimited()) {
            ticketRemainTitleView.setText(context.getString(R.string.cart_rent_ticket_subtraction_count));
            ticketRemainUnlimitView.setVisibility(View.VISIBLE);
            ticketRemainView.setVisibility(View.GONE);
            purchaseCountLayout.setVisibility(View.GONE);
            alreadyPurchasedCountLayout.setVisibility(View.GONE);
        } else {
            ticketRemainUnlimitView.setVisibility(View.GONE);
            ticketRemainView.setVisibility(View.VISIBLE);
            ticketRemainTitleView.setText(context.getString(R.string.cart_ticket_remain));

            purchaseCountLayout.setVisibility(View.VISIBLE);
            alreadyPurchasedCountLayout.setVisibility(View.VISIBLE);
            bindRemainCount();
        }
    }

    /**
     * Also called from refresh, so it repeats the right check and leaves the views untouched when
     * the right is missing or unlimited. Values come straight from CartManager: rest count 10, MR
     * used 3 and MR remaining 7 show as 10, 3 and 7 in the remain, already-rented and
     * expected-deduction rows.
     */
    private void bindRemainCount() {
        Right right = cartManager.getMrRight();
        if (right == null || right.isQuantityUnlimited()) {
            return;
        }

        int accountedRent = right.getRestCount();
        int usedRent = cartManager.getMrUsed();
        int mRRemaining = cartManager.getMrRemaining();

        // Concatenation turns the int into its decimal text; passing the int itself to setText
        // would be read as a string resource id.
        purchaseCountView.setText("" + mRRemaining);
        // The enabled colour is used on the ticket tabs; bindTotalPrice sets the default colour
        // for single purchases.
        purchaseCountView.setTextColor(getResources().getColor(R.color.cart_dashboard_text_enabled_color));

        ticketRemainView.setText("" + accountedRent);
        purchaseCountTitleView.setText(context.getString(R.string.cart_ticket_subtraction_expected_count));
        alreadyPurchasedCountTitleView.setText(context.getString(R.string.cart_already_rent_text));
        alreadyPurchasedCountView.setText("" + usedRent);
    }

    /**
     * MP3 ticket tab: with no MP3 right the placeholder is shown. Otherwise both count rows are
     * shown, the price row is hidden, and bindPurchasedCount fills in the numbers.
     */
    private void bindTicketInfo() {
        Right right = cartManager.getMp3Right();
        if (right == null) {
            showNoTicketLayout();
            return;
        }

        showContentLayout();

        // 티켓 이름
        ticketNameView.setVisibility(VISIBLE);
        ticketNameView.setText(right.getRightName());
        ticketNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_list_arrow, 0);

        // 남은 횟수 항목 레이아웃
        ticketRemainLayout.setVisibility(View.VISIBLE);

        // 선택 상품 총 건수, 이전 총 구매건수 레이아웃
        purchaseCountLayout.setVisibility(View.VISIBLE);
        alreadyPurchasedCountLayout.setVisibility(View.VISIBLE);

        // 총 결제 금액 항목 레이아웃
        totalPriceLayout.setVisibility(View.GONE);

        // 추가 정보
        additionalInfoView.setText(context.getString(R.string.cart_resave_during_one_year));

        saveTermView.setText(context.getString(R.string.cart_term_unlimit));

        ticketRemainTitleView.setText(context.getString(R.string.cart_ticket_remain));
        ticketRemainUnlimitView.setVisibility(GONE);
        ticketRemainView.setVisibility(VISIBLE);
        bindPurchasedCount();
    }

    /**
     * Also called from refresh, hence its own right check. The expected row shows
     * getMrRemainingAll, the remain row getMp3RestCount, and the already-purchased row
     * getMp3Total.
     */
    private void bindPurchasedCount() {
        if (cartManager.getMp3Right() == null) {
            return;
        }

        int ticketRemainCount = cartManager.getMp3RestCount();
        int totalCountMp3 = cartManager.getMp3Total();
        int totalPurchasableCount = cartManager.getMrRemainingAll();

        purchaseCountView.setText("" + totalPurchasableCount);
        purchaseCountView.setTextColor(getResources().getColor(R.color.cart_dashboard_text_enabled_color));
        ticketRemainView.setText("" + ticketRemainCount);
        purchaseCountTitleView.setText(context.getString(R.string.cart_ticket_subtraction_expected_count));
        alreadyPurchasedCountTitleView.setText(context.getString(R.string.cart_already_purchase_text));
        alreadyPurchasedCountView.setText("" + totalCountMp3);
    }

    /**
     * The single-purchase tab needs no right, so the content layout is always shown; the remain
     * row is hidden and the price row is shown.
     */
    private void bindSingleTab() {
        showContentLayout();
        // 티켓 이름
        ticketNameView.setVisibility(VISIBLE);
        ticketNameView.setText(R.string.cart_buy_single_tab);
        // No arrow drawable, matching onClick's refusal to forward taps on this tab's name.
        ticketNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // 남은 횟수 항목 레이아웃
        ticketRemainLayout.setVisibility(View.GONE);

        purchaseCountLayout.setVisibility(VISIBLE);
        alreadyPurchasedCountLayout.setVisibility(View.VISIBLE);
        totalPriceLayout.setVisibility(View.VISIBLE);

        // 추가 정보
        if (cartManager.hasAnyRight()) {
            additionalInfoView.setText(context.getString(R.string.cart_resave_unlimit));
        } else {
            additionalInfoView.setText(context.getString(R.string.cart_resave_unlimit_no_ticket));
        }

        bindTotalPrice();
    }

    /**
     * Has no right check, since single purchases need none.
     */
    private void bindTotalPrice() {
        int mp3Total = cartManager.getMp3Total();
        int mp3ArrangeCount = cartManager.getMp3RemainingExclusive();

        saveTermView.setText(context.getString(R.string.cart_term_unlimit));
        purchaseCountTitleView.setText(context.getString(R.string.cart_single_purchase_count));
        purchaseCountView.setText("" + mp3ArrangeCount);
        purchaseCountView.setTextColor(getResources().getColor(R.color.cart_dashboard_text_default_color));
        alreadyPurchasedCountTitleView.setText(context.getString(R.string.cart_already_purchase_text));
        alreadyPurchasedCountView.setText("" + mp3Total);

        long selectedTotal = cartManager.getSelectedTotal();
        // The selected total is passed as a long format argument to cart_price, so a total of 1200
        // fills the string's placeholder with 1200.
        totalPriceView.setText(context.getString(R.string.cart_price, selectedTotal));
    }

    /**
     * Removes earlier placeholder children first, so repeated binds don't stack copies.
     */
    private void showNoTicketLayout() {
        noTicketLayout.removeAllViews();

        // Only MP3_TICKET and MR have a placeholder layout; for any other type the holder stays
        // empty and helpIcon below is null.
        switch (ticketType) {
            case "MP3_TICKET":
                LayoutInflater.from(getContext()).inflate(R.layout.music_cart_dashboard_no_ticket_mp3, noTicketLayout);
                break;
            case "MR":
                LayoutInflater.from(getContext()).inflate(R.layout.music_cart_dashboard_no_ticket_rent, noTicketLayout);
                break;
            default:
                break;
        }

        TextView helpIcon = (TextView) noTicketLayout.findViewById(R.id.help_icon);
        if (helpIcon != null) {
            // Wired here because this icon did not exist when the constructor looked up views.
            helpIcon.setOnClickListener(this);
        }

        noTicketLayout.setVisibility(VISIBLE);
        subtractionInfoLayout.setVisibility(GONE);
    }

    private void showContentLayout() {
        noTicketLayout.setVisibility(GONE);
        subtractionInfoLayout.setVisibility(VISIBLE);
    }
}
