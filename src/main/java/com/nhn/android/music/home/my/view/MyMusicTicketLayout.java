/*
 * Shows the user's profile and ticket summary in one card, or a not-logged-in prompt when no data
 * is given. The constructor inflates my_tab_ticket_item into this RelativeLayout and caches its
 * child views. After that, setTicket can be called any number of times to switch between the empty
 * prompt and the info view. setTicket also builds one accessibility description for the whole card
 * from the same text it shows.
 */
package com.nhn.android.music.home.my.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.home.my.MyTabData;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ResourceUtils;

/**
 * 나의 음악 이용권 관련
 */
public class MyMusicTicketLayout extends RelativeLayout {

    private TextView ticketDetail;

    private TextView ticketTitle;

    private ImageView userImage;

    private TextView userTitle;

    private TextView emptyText;

    private View infoView;

    public MyMusicTicketLayout(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor delegates here with null attrs, so both constructors inflate
     * and look up the children before setTicket can use them.
     */
    public MyMusicTicketLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated children directly to this layout, which is why the findViewById
        // calls below can find them.
        inflater.inflate(R.layout.my_tab_ticket_item, this);

        emptyText = (TextView) findViewById(R.id.empty_text);
        infoView = findViewById(R.id.info_view);
        userTitle = (TextView) findViewById(R.id.user_title);
        userImage = (ImageView) findViewById(R.id.user_img);
        ticketDetail = (TextView) findViewById(R.id.ticket_detail);
        ticketTitle = (TextView) findViewById(R.id.ticket_title);

    }

    /**
     * A null argument is treated as the logged-out state: only the prompt text with its arrow
     * drawable is shown, and the info view is hidden.
     */
    public void setTicket(MyTabData myTabData) {
        String hilightText = "";
        if (myTabData == null) {
            hilightText = getResources().getString(R.string.my_ticket_not_login_text);
            showDefaultProfileImage();
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(hilightText);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.my_arrow_gr, 0);
            infoView.setVisibility(View.GONE);
        } else {
            String leftTicketName = myTabData.getLeftTicketName();
            String rightAdditionalText = myTabData.getRightAdditionalText();
            // Falls back to the user id when the nickname is null or empty; for example, nickname
            // "" and id "abc" shows "abc".
            String nickName = TextUtils.isEmpty(myTabData.getNickname()) ? myTabData.getUserId() : myTabData.getNickname();

            // The spoken description joins name, ticket name and extra text in that order, the
            // same values set on the three text views below.
            hilightText = AccessibilityDescriptions.joinWithCommas(nickName, leftTicketName, rightAdditionalText);
            emptyText.setVisibility(View.GONE);
            infoView.setVisibility(View.VISIBLE);

            ticketDetail.setText(leftTicketName);
            ticketTitle.setText(rightAdditionalText);
            userTitle.setText(nickName);

            // Without a profile URL the default image is set directly; otherwise Glide loads the
            // URL cropped to a circle and shows the same default drawable while loading.
            if (TextUtils.isEmpty(myTabData.getProfileImage())) {
                showDefaultProfileImage();
            } else {
                MusicGlide.with(ResourceUtils.getAppContext())
                    .load(myTabData.getProfileImage())
                    .circleCrop()
                    .placeholder(R.drawable.my_noprofile)
                    .into(userImage);
            }
        }

        // Runs after both branches, so the card always gets a button description: either the
        // not-logged-in prompt or the joined text.
        AccessibilityDescriptions.setButtonDescription(this, hilightText);
    }

    private void showDefaultProfileImage() {
        userImage.setImageResource(R.drawable.my_noprofile);
    }

}
