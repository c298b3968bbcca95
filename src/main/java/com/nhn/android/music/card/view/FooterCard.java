/*
 * Footer with an expandable company-info section and buttons that each open a server-provided URL
 * in WebViewLoaderActivity. ButterKnife binds the views and click handlers on inflation; each link
 * handler resolves one UrlApiType through ServerApiHelper and passes the string to openUrl.
 */
package com.nhn.android.music.card.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nhn.android.music.R;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.type.UrlApiType;
import com.nhn.android.music.view.activities.WebViewLoaderActivity;

public class FooterCard extends LinearLayout {
    @BindView(R.id.company_info_view)
    View companyView;
    @BindView(R.id.arrow_img)
    View arrowBtn;

    private ItemClickListener itemClickListener;

    public FooterCard(Context context) {
        super(context);
        initView(context);
    }

    protected void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true returns this view, so binding targets the footer
        // itself.
        ButterKnife.bind(inflater.inflate(R.layout.music_card_footer, this, true));
    }

    /**
     * Toggles the company info: opening sets the arrow scale to 1 and notifies the listener,
     * closing flips the arrow upside down with scale -1. The listener fires only on opening.
     */
    @OnClick
    public void clickCompanyInfoBtn() {
        if (companyView.getVisibility() != View.VISIBLE) {
            companyView.setVisibility(View.VISIBLE);
            arrowBtn.setScaleY(1.f);

            if (itemClickListener != null) {
                itemClickListener.onItemClick();
            }
        } else {
            companyView.setVisibility(View.GONE);
            arrowBtn.setScaleY(-1.0f);
        }
    }

    /**
     * Optional; when unset, opening the company info just skips the notification.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Each handler below differs only in the UrlApiType it resolves.
     */
    @OnClick
    public void clickRegisterNumberBtn() {
        openUrl(ServerApiHelper.getInstance().getUrlString(UrlApiType.REGISTER_NUMBER));
    }

    @OnClick
    public void clickPersonalDataBtn() {
        openUrl(ServerApiHelper.getInstance().getUrlString(UrlApiType.PRIVACY_POLICY));
    }

    @OnClick
    public void clickHelpViewBtn() {
        openUrl(ServerApiHelper.getInstance().getUrlString(UrlApiType.NAVER_HELP));
    }

    @OnClick
    public void clickErrorReportBtn() {
        openUrl(ServerApiHelper.getInstance().getUrlString(UrlApiType.NAVER_FAQ));
    }

    @OnClick
    public void clickMusicPolicyBtn(){
        openUrl(ServerApiHelper.getInstance().getUrlString(UrlApiType.USER_AGREEMENT));
    }

    @OnClick
    public void clickNpayPolicyBtn(){
        openUrl(ServerApiHelper.getInstance().getUrlString(UrlApiType.NPAY_POLICY));
    }

    /**
     * Puts the extras built by WebViewLoaderActivity.createExtras on an explicit intent and starts
     * it from this view's context.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(getContext(), WebViewLoaderActivity.class);
        Bundle bundle = WebViewLoaderActivity.createExtras(url);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }
}
