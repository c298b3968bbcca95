/*
 * Manages the header area of a MyTabListView: a vertical container attached as a list header that
 * holds the banner and ticket sections. When online, dispatchConnectedState inflates the ticket
 * stub and then calls updateConnectionState. That method hides both inflated views when the
 * network is unavailable and shows them otherwise. The getOrCreate methods return the inflated
 * view if it exists, or inflate its stub on first use.
 */
package com.nhn.android.music.home.my;

import android.view.View;

public class MyTabListHeaderViewHelper extends MyTabListHolder<MyTabListView, VerticalLinearLayout> {

    MyTabListHeaderViewHelper(MyTabListView view) {
        super(view, new VerticalLinearLayout(view.getContext()));

        // A missing list or one that already has an adapter gets no header, so the sections are
        // built but never shown.
        if (getView() == null || getView().getAdapter() != null) {
            return;
        }

        getView().addHeaderView(getContainer());
    }

    private void showHeader(MyTabListHeaderType headerType) {
        // Visibility here is set on the inflated content ids, while showHeaders and hideHeaders
        // act on the outer section ids.
        showViews(headerType.getInflatedId());
    }

    private void hideHeader(MyTabListHeaderType headerType) {
        hideViews(headerType.getInflatedId());
    }

    public void updateConnectionState(MyTabConnectedState state) {
        switch (state) {
            case NETWORK_UNAVAILABLE:
                hideHeader(MyTabListHeaderType.BANNER);
                hideHeader(MyTabListHeaderType.TICKET);
                break;
            case LOGGED_IN:
            case NOT_LOGGED_IN:
                View object = findView(MyTabListHeaderType.TICKET.getInflatedId());

                // The ticket stub is inflated only when its view cannot yet be found, so the show
                // calls below have content to act on.
                if (object == null) {
                    inflateStub(MyTabListHeaderType.TICKET);

                }

                showHeader(MyTabListHeaderType.BANNER);
                showHeader(MyTabListHeaderType.TICKET);
                break;
        }
    }

    public void dispatchConnectedState(MyTabConnectedState state) {
        switch (state) {
            case NETWORK_UNAVAILABLE:
                updateConnectionState(state);
                break;

            case LOGGED_IN:
            case NOT_LOGGED_IN:
                inflateStub(MyTabListHeaderType.TICKET);
                updateConnectionState(state);
                break;
            default:
                break;
        }
    }

    public View getTicketView() {
        View object = findView(MyTabListHeaderType.TICKET.getInflatedId());
        return object;
    }

    public View getOrCreateTicketView() {
        View view = getTicketView();
        if (view != null) {
            return view;
        }

        return inflateStub(MyTabListHeaderType.TICKET);
    }

    public View getBannerView() {
        View object = findView(MyTabListHeaderType.BANNER.getInflatedId());
        return object;
    }

    public View getOrCreateBannerView() {
        View view = getBannerView();
        if (view != null) {
            return view;
        }

        return inflateStub(MyTabListHeaderType.BANNER);
    }

    public void showContent(MyTabListHeaderType contentType) {
        // The enum index is passed as the position, 0 for BANNER and 1 for TICKET.
        addView(contentType.getId(), contentType.layout, contentType.index);
    }

    public void showHeaders(MyTabListHeaderType... inContentTypes) {
        for (MyTabListHeaderType headerType : inContentTypes) {
            showViews(headerType.getId());
        }
    }

    public void hideHeaders(MyTabListHeaderType... inContentTypes) {
        for (MyTabListHeaderType contentType : inContentTypes) {
            hideViews(contentType.getId());
        }
    }
}
