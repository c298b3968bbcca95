/*
 * A side-menu row that shows either a status message or the signed-in user's name and ticket
 * details. The constructor looks up the child views once and picks the message text from the login
 * and network state. bind then shows either the message or the ticket block, depending on whether
 * data is present. Click handling comes from a UserBinder built around this holder.
 */
package com.nhn.android.music.sidemenu;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.home.my.MyTabData;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.StringUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

public class UserViewHolder extends BaseComponentViewHolder<SideMenuListener, Object> {
    TextView messageView;
    View ticketInfoHolder;
    TextView userNameView;
    TextView ticketTitleView;
    TextView ticketDetailView;
    ImageButton settingButton;


    public UserViewHolder(View view) {
        super(view);
        messageView = (TextView) view.findViewById(R.id.side_menu_message);
        ticketInfoHolder = view.findViewById(R.id.ticket_info_holder);
        userNameView = (TextView) view.findViewById(R.id.user_name);
        ticketTitleView = (TextView) view.findViewById(R.id.ticket_title);
        ticketDetailView = (TextView) view.findViewById(R.id.ticket_detail);
        settingButton = (ImageButton) view.findViewById(R.id.setting_btn);

        // The not-logged-in text is shown when the user is logged out or the network is down, so
        // an offline logged-in user sees the same text as a logged-out one.
        if (!LogInHelper.getInstance().isLoggedIn() || !NetworkStater.getInstance().isNetworkConnected()) {
            messageView.setText(R.string.my_ticket_not_login_text);
        } else {
            messageView.setText(R.string.my_ticket_login_text);
        }
    }

    /**
     * Null data shows only the message view; non-null data hides it and fills the ticket block.
     */
    void bind(MyTabData data) {
        ViewUtils.setVisible(messageView, data == null);
        ViewUtils.setVisible(ticketInfoHolder, data != null);

        // Login is checked again on each bind because the constructor's text may be stale. Only
        // the logged-out text is set here; otherwise the text stays as the constructor left it.
        if (!LogInHelper.getInstance().isLoggedIn()) {
            messageView.setText(R.string.my_ticket_not_login_text);
        }

        if (data == null) {
            return;
        }

        // The raw user id is used when the nickname is null or empty; a non-empty nickname is
        // trimmed.
        if (TextUtils.isEmpty(data.getNickname())) {
            userNameView.setText(data.getUserId());
        } else {
            userNameView.setText(StringUtils.trimOrEmpty(data.getNickname()));
        }

        ticketTitleView.setText(StringUtils.trimOrEmpty(data.getLeftTicketName()));

        // A valid ticket gets the my-ticket text; any other state gets the buy-ticket text.
        if (data.isTicketValid()) {
            ticketDetailView.setText(R.string.side_menu_user_my_ticket);
        } else {
            ticketDetailView.setText(R.string.side_menu_user_buy_ticket);
        }
    }

    @Override
    public ItemListener<SideMenuListener, Object> createListener(ItemListener listener) {
        return new UserBinder(this);
    }

}
